package sdk.core.web.util;

import android.app.Activity;

/**
 * Closes the pay page once its result is set.
 */
public final class ResultTask implements Runnable {

    public final Activity activity;

    public ResultTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
