package app.net.http;

import java.util.Map;

/**
 * A response of status 200 or 304: its headers, status code, reason phrase and body.
 */
public class HttpResult implements Response {

    private final HeaderMap headers;
    private final int code;
    private final String message;
    private final byte[] body;

    public HttpResult(HeaderMap headers, int code, String message, byte[] body) {
        this.headers = headers;
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers.values;
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
