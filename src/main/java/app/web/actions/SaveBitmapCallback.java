/*
 * Answers the screen that was started to save an image. Only request code 4 with RESULT_OK and a
 * non-null Intent writes the held bitmap to the returned URI, through the owner's activity, with a
 * completion that does nothing; any other result is ignored. WebFragment forwards results to it
 * when it is set as the fragment's resultCallback.
 */
package app.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import net.fusionapp.core.ui.fragment.WebViewMenuSupport;

import app.imagepreview.ImagePreviewFragment;

/**
 * Writes the bitmap to the document that the user created for it.
 */
public class SaveBitmapCallback implements WebViewMenuSupport.ResultCallback {
  public final BitmapSaveTarget target;
  public final Bitmap bitmap;

  public SaveBitmapCallback(BitmapSaveTarget target, Bitmap bitmap) {
    this.target = target;
    this.bitmap = bitmap;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
      ImagePreviewFragment.saveBitmap(bitmap, data.getData(), target.owner.support.activity, () -> { });
    }
  }
}
