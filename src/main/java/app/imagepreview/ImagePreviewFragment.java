/*
 * Hosts the image preview as a dialog fragment. onCreateDialog builds an ImagePreviewDialog, keeps
 * it in the dialog field, and, when imageUrl is set, has Glide load that URL as a bitmap into an
 * ImageLoadTarget tied to the dialog. The save listener starts its request from this fragment with
 * request code 5, so the result comes back to onActivityResult here, which writes the dialog's
 * bitmap to the returned URI through saveBitmap while the progress bar is showing.
 */
package app.imagepreview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.Glide;

import net.fusionapp.core.util.ThreadSupport;

public class ImagePreviewFragment extends AppCompatDialogFragment
{
    public String imageUrl;
    public ImagePreviewDialog dialog;
    public AppCompatActivity activity;

    public ImagePreviewFragment()
    {
    }

    /**
     * activity is set only by this constructor. The no-argument constructor, which the framework
     * uses when it recreates a fragment, leaves it null.
     */
    public ImagePreviewFragment(AppCompatActivity activity)
    {
        this.activity = activity;
    }

    public static void saveBitmap(Bitmap bitmap, Uri fileUri, Activity activity, Runnable onComplete)
    {
        ThreadSupport threadSupport = new ThreadSupport();
        // The runnable is built with the same ThreadSupport instance it is then registered on, and
        // start() is called only after setRunnable.
        Runnable run = new SaveBitmapRunnable(activity, fileUri, threadSupport, bitmap, onComplete);
        threadSupport.setRunnable(run);
        threadSupport.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 5 with non-null data is handled. Any other
        // result, including a cancelled one, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 5 && data != null)
        {
            Bitmap bitmap = this.dialog.bitmap;
            if (bitmap != null)
            {
                // The bar is shown before the save starts and hidden by the onComplete callback.
                // When bitmap is null nothing is saved and the bar is left unchanged.
                this.dialog.progressBar.show();

                ImagePreviewFragment.saveBitmap(bitmap, data.getData(), activity, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ImagePreviewFragment.this.dialog.progressBar.hide();
                    }
                });
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        ImagePreviewDialog dialog = new ImagePreviewDialog(this, R.style.AppTheme_PureDark);
        this.dialog = dialog;

        // Without imageUrl no load is started, and the dialog is created with nothing put in its
        // image view.
        if (imageUrl != null)
        {
            dialog.imageUrl = imageUrl;

            Glide.with(dialog.activity)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new ImageLoadTarget(dialog, dialog.imageView));
        }

        return dialog.create();
    }
}
