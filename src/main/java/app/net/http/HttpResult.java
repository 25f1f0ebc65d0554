/*
 * Holds a response's header map and body bytes behind the Response interface.
 */
package app.net.http;

import java.util.Map;

/**
 * A response of status 200 or 304: its headers and body.
 */
public class HttpResult implements Response {

    private final HeaderMap headers;
    private final byte[] body;

    public HttpResult(HeaderMap headers, int code, String message, byte[] body) {
        this.headers = headers;
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        // This is the HeaderMap's own map, so changes made through it show in the result.
        return headers.values;
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
