/*
 * Click handler of the preview's info button. It needs the loaded bitmap, and it reads the size of
 * the image file in the runnable that ThreadSupport starts. Then it posts a SaveInfoDialogRunnable
 * with the file name and size.
 */
package app.imagepreview;

import android.text.format.Formatter;
import android.view.View;
import android.webkit.URLUtil;

import net.fusionapp.core.util.ThreadSupport;

public final class InfoClickListener implements View.OnClickListener
{
    public final ImagePreviewDialog dialog;

    public InfoClickListener(ImagePreviewDialog imagePreviewDialog)
    {
        dialog = imagePreviewDialog;
    }

    // Works out the file name and, off the UI thread, the size of the cached image file
    @Override
    public final void onClick(View v)
    {
        // Before the image has loaded there is nothing to describe, so the click does nothing and
        // the progress bar is not shown.
        if (dialog.bitmap == null)
        {
            return;
        }
        dialog.progressBar.show();
        // The name is guessed from the URL alone, since no content disposition or MIME type is
        // passed; a URL ending in "/cat.png" gives "cat.png".
        String fileName = URLUtil.guessFileName(dialog.imageUrl, null, null);

        ThreadSupport threadSupport = new ThreadSupport();
        threadSupport.setRunnable(() -> {
            // File.length gives 0 for a file that does not exist.
            long length = dialog.getFile().length();
            String caption = Formatter.formatFileSize(dialog.activity, length);
            threadSupport.post(new SaveInfoDialogRunnable(dialog, fileName, caption));
        });
        threadSupport.start();
    }
}
