package sdk.core.web.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinner with a message that shows while a page loads.
 */
public final class LoadingDialog extends ProgressDialog {

    public Activity activity;
    public boolean cancelable;

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        setMessage(message);
    }
}
