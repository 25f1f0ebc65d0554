/*
 * A job that writes a bitmap to a content URI. It reports the outcome through ThreadSupport.post:
 * first one of three toast runnables, then onComplete.
 */
package app.imagepreview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.util.AppUtil2;

import java.io.OutputStream;

import net.fusionapp.core.util.ThreadSupport;

public final class SaveBitmapRunnable implements Runnable
{
    public final Activity activity;
    public final Uri fileUri;
    public final ThreadSupport threadSupport;
    public final Bitmap bitmap;
    public final Runnable onComplete;

    public SaveBitmapRunnable(Activity activity, Uri fileUri, ThreadSupport threadSupport, Bitmap bitmap, Runnable onComplete)
    {
        this.activity = activity;
        this.fileUri = fileUri;
        this.threadSupport = threadSupport;
        this.bitmap = bitmap;
        this.onComplete = onComplete;
    }

    // Writes the bitmap as PNG to the chosen document, then tells the outcome on the UI thread
    @Override
    public final void run()
    {
        try
        {
            // This is inside the try, so a provider failure, such as a URI that can no longer be
            // opened, ends in the exception toast instead of escaping run.
            OutputStream outputStream = activity.getContentResolver().openOutputStream(fileUri);
            // The resolver can give null instead of throwing. That case gets its own message, and
            // nothing is written.
            if (outputStream == null)
            {
                threadSupport.post(new ToastMessageRunnable(activity));
            }
            else
            {
                // This call closes the stream itself, in a finally, even when compress or flush
                // throws.
                AppUtil2.saveBitmapAsPng(bitmap, outputStream);
                threadSupport.post(new ToastRunnable(activity));
            }
        }
        catch (Exception e)
        {
            threadSupport.post(new ExceptionToastRunnable(activity, e));
        }
        // It is posted on every path, after whichever outcome message, so onComplete runs whether
        // the write succeeded, found no stream or failed.
        threadSupport.post(onComplete);
    }
}
