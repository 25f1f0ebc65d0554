/*
 * When run, shows a short toast with the downloadComplete string resource on the captured
 * activity, resolving the text at that moment.
 */
package app.imagepreview;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable
{
    public final Activity activity;

    public ToastRunnable(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, R.string.downloadComplete, Toast.LENGTH_SHORT).show();
    }
}
