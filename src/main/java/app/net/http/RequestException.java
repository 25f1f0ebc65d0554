package app.net.http;

/**
 * A failed request: its code (an HTTP status, or 0-9 for the failures that RequestTask tells apart) and message.
 */
public class RequestException extends RuntimeException {

    public final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }
}
