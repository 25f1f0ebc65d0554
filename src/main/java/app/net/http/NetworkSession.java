package app.net.http;

import android.content.Context;

/**
 * The client that requests of one context share, with the time spent and bytes read so far.
 */
public class NetworkSession {

    public final Context context;
    private final HttpClientFactory client = new HttpClientFactory();
    public long totalTimeMillis;
    public long totalBytes;

    public NetworkSession(Context context) {
        this.context = context;
    }

    public HttpClientFactory getClient() {
        return client;
    }

    /** Adds the time a request took until its response came. */
    public void addElapsed(long millis) {
        totalTimeMillis += millis;
    }
}
