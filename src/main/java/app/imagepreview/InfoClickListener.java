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
        ImagePreviewDialog imagePreviewDialog = dialog;
        if (imagePreviewDialog.bitmap == null)
        {
            return;
        }
        imagePreviewDialog.progressBar.show();
        String fileName = URLUtil.guessFileName(imagePreviewDialog.imageUrl, null, null);

        ThreadSupport threadSupport = new ThreadSupport();
        threadSupport.setRunnable(() -> {
            long length = imagePreviewDialog.getFile().length();
            String caption = Formatter.formatFileSize(imagePreviewDialog.activity, length);
            threadSupport.post(new SaveInfoDialogRunnable(imagePreviewDialog, fileName, caption));
        });
        threadSupport.start();
    }
}
