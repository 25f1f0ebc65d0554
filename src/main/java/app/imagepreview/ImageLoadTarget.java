/*
 * A Glide target that loads a bitmap into the preview dialog's image view and hands that bitmap
 * back to the dialog.
 */
package app.imagepreview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends BitmapImageViewTarget
{
    public final ImagePreviewDialog dialog;

    public ImageLoadTarget(ImagePreviewDialog imagePreviewDialog, ImageView imageView)
    {
        super(imageView);
        dialog = imagePreviewDialog;
    }

    // Keeps the loaded bitmap for info, save and share, shows it and ends the progress
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
    {
        // This is set before the view shows the image. The info action, which returns early while
        // dialog.bitmap is null, works as soon as the image is visible.
        dialog.bitmap = resource;
        super.onResourceReady(resource, transition);
        dialog.progressBar.hide();
    }
}
