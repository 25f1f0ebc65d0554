/*
 * Receives a loaded image and saves it to the activity's app-specific external Pictures folder.
 * The file is named after the long-pressed URL that the menu's WebViewMenuSupport holds, and a
 * NotifyTask wrapping this target is handed to saveBitmap along with the bitmap.
 */
package app.web.actions;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import net.fusionapp.core.ui.fragment.WebViewMenuSupport;

import java.io.File;

import app.imagepreview.ImagePreviewFragment;

/**
 * Saves the loaded image of the menu's URL to the app's pictures folder, then tells the user.
 */
public class MenuTarget extends SimpleTarget {
  public final WebViewMenuSupport.ItemClickCallback menu;

  public MenuTarget(WebViewMenuSupport.ItemClickCallback menu) {
    this.menu = menu;
  }

  @Override
  public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
    WebViewMenuSupport support = menu.support;
    File dir = support.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // With no disposition or MIME type given, the name comes from the URL's last path segment,
    // e.g. a URL ending in /img/cat.png gives cat.png.
    File file = new File(dir, URLUtil.guessFileName(support.targetUrl, null, null));
    ImagePreviewFragment.saveBitmap((Bitmap) resource, Uri.fromFile(file), support.activity, new NotifyTask(this));
  }
}
