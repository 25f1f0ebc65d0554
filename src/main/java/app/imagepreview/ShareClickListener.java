/*
 * Shares the preview's cached image file through a FileProvider content URI and the system
 * chooser.
 */
package app.imagepreview;

import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareClickListener implements View.OnClickListener
{
    public final ImagePreviewDialog dialog;

    public ShareClickListener(ImagePreviewDialog imagePreviewDialog)
    {
        dialog = imagePreviewDialog;
    }

    @Override
    public final void onClick(View v)
    {
        File file = dialog.getFile();
        // With no file there is nothing to share, so the click is ignored.
        if (file == null)
        {
            return;
        }
        // The authority must match a provider declared for the app, and the file must lie under
        // one of its configured paths. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(dialog.activity, "app.web.fileprovider", file);
        // The type is always image/png, whatever the file holds.
        new ShareCompat.IntentBuilder(dialog.activity)
                .setType("image/png")
                .setStream(uri)
                .startChooser();
    }
}
