package app.net.http;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HTTP client of a session, and the headers that every request carries.
 */
public class HttpClientFactory extends DefaultHttpClient {

    public void setRetryHandler(HttpRequestRetryHandler handler) {
        setHttpRequestRetryHandler(handler);
    }

    public static void addDefaultHeader(HttpUriRequest request) {
        request.addHeader("User-Agent", System.getProperty("http.agent"));
    }

    /** Asks for a gzip body, which RequestTask.copyEntity unpacks. */
    public static void addAcceptHeader(HttpUriRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }
}
