package sdk.core.web.auth.log;

import android.util.Log;

/**
 * Writes events and errors of the pay page to the log.
 */
public final class ReportLogger {

    private static final String TAG = "ReportLogger";

    public static void log(String category, String key, String value) {
        Log.i(TAG, category + "/" + key + ": " + value);
    }

    public static void logError(String category, String key, Throwable throwable) {
        Log.e(TAG, category + "/" + key, throwable);
    }
}
