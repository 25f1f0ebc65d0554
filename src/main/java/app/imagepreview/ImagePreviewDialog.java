/*
 * Builds a full-screen dialog for previewing an image. The constructor inflates the layout, sets
 * the zoomable image view to fit the screen, and attaches info, save and share click listeners,
 * each given this builder. The public fields are shared state: the owning fragment sets imageUrl,
 * bitmap stays null until assigned from outside, and getFile turns the bitmap into a cache file
 * when first needed and keeps it in imageFile. show() then stretches the created window to match
 * the parent in both directions.
 */
package app.imagepreview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import app.files.CacheFiles;
import app.util.AppUtil2;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;

import net.fusionapp.core.util.UiUtil;

public class ImagePreviewDialog extends AlertDialog.Builder
{
    public ContentLoadingProgressBar progressBar;
    public Activity activity;
    public Fragment fragment;

    public String imageUrl;
    public Bitmap bitmap;
    public ImageViewTouch imageView;
    public File imageFile;

    public ImagePreviewDialog(@NonNull Fragment fragment, int theme)
    {
        // requireActivity throws if the fragment is not attached, so this builder can only be made
        // from an attached fragment, as onCreateDialog does.
        super(fragment.requireActivity(), theme);
        this.activity = fragment.requireActivity();
        this.fragment = fragment;
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a null parent and attachToRoot false the view is left unattached, and setView hands
        // it to the dialog to place in its own window.
        View view = inflater.inflate(R.layout.image_preview_dialog, null, false);
        setView(view);

        ImageViewTouch imageViewTouch = view.findViewById(R.id.image_view);
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.imageView = imageViewTouch;

        // Passing this builder rather than its current field values lets each listener read fields
        // such as imageUrl, bitmap and fragment at click time, after they have been filled in.
        view.findViewById(R.id.menu_info).setOnClickListener(new InfoClickListener(this));

        view.findViewById(R.id.menu_save).setOnClickListener(new SaveClickListener(this));

        view.findViewById(R.id.menu_share).setOnClickListener(new ShareClickListener(this));

        this.progressBar = view.findViewById(R.id.progress_bar);
    }

    // Writes the bitmap to a cache file once and reuses that file afterwards
    public final File getFile()
    {
        // A file already in imageFile is returned as is. Otherwise a cache file is created only
        // when bitmap is non-null, and the result, possibly null, is stored. A null result leaves
        // later calls free to try again once bitmap is set, but once a file exists, later changes
        // to bitmap are never written to it.
        File file = this.imageFile;
        if (file == null)
        {
            if (bitmap != null)
            {
                file = CacheFiles.newCacheFile(this.activity);
                if (bitmap != null)
                {
                    try
                    {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        AppUtil2.saveBitmapAsPng(bitmap, outputStream);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            else
            {
                file = null;
            }

            this.imageFile = file;
            return file;
        }
        return file;
    }

    @Override
    public AlertDialog show()
    {
        // The window settings below are applied after super.show() has created and shown the
        // dialog, so they act on that dialog's own window.
        AlertDialog dialog = super.show();
        Window window = dialog.getWindow();
        UiUtil.setTranslucentStatus(window);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions makes the dialog cover the screen. The changed params
        // only take effect through the setAttributes call.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }
}
