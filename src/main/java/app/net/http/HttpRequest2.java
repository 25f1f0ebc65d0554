package app.net.http;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Map;

/**
 * A request to send: its URL, a body to post (none for a GET), its options, content type and extra headers.
 */
public class HttpRequest2 {

    public String url;
    public byte[] body;
    public Map<String, String> params;
    /** The content type of the body. */
    public String contentType;
    /** Set to stop reading the response body. */
    public volatile boolean cancelled;
    private final ArrayList<Header> headers = new ArrayList<>();

    public ArrayList<Header> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    /** A cancelled request is over; its cookies are dropped. */
    public boolean isFinished() {
        return cancelled;
    }
}
