package app.auth;

/**
 * The result states of the pay page: the status code it hands back and the text that goes with it.
 */
public enum ErrorInfo {
    SUCCEEDED(9000, "succeeded"),
    PROCESSING(8000, "processing"),
    FAILED(4000, "failed"),
    PARAMS_ERROR(4001, "params error"),
    CANCELLED(6001, "cancelled"),
    NETWORK_ERROR(6002, "network error");

    public final int code;
    public final String text;

    ErrorInfo(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /** The state with the given code; an unknown code counts as failed. */
    public static ErrorInfo fromCode(int code) {
        for (ErrorInfo info : values()) {
            if (info.code == code) {
                return info;
            }
        }
        return FAILED;
    }
}
