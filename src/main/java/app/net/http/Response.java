package app.net.http;

/**
 * What a request brought back.
 */
public interface Response {
    byte[] getBody();
}
