/*
 * Serves a small PNG from a local HTTP server and shows the image preview fragment on it. It then
 * walks through the menu: the info dialog, saving to a chosen Uri (first a writable file, then one
 * that cannot be opened), sharing through a FileProvider, and restoring the fragment after the
 * activity is recreated. Loading and writing finish outside the test's own steps, so the test
 * polls with await, which also drains the main looper so that posted results run.
 */
package app.imagepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewFragmentTest {

  /**
   * Polls up to 2000 times with 10 ms sleeps, about 20 seconds. Each round idles the main looper
   * so that callbacks posted from other threads run; the last assert fails the test if the
   * condition never became true.
   */
  private static void await(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void previewLoadsTheServedImageThenInfoSaveAndShareRun() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 40 by 20 image keeps a width of twice its height at whatever size it is scaled to, which
    // the ratio check below relies on.
    Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    // Port 0 lets the system pick a free port, read back with getAddress().getPort(); the handler
    // sends the PNG with its exact byte count.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/cat.png", exchange -> {
      exchange.sendResponseHeaders(200, png.size());
      exchange.getResponseBody().write(png.toByteArray());
      exchange.close();
    });
    server.start();
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    AppCompatActivity activity = controller.get();
    ImagePreviewFragment fragment = new ImagePreviewFragment(activity);
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
    fragment.imageUrl = url;
    fragment.show(activity.getSupportFragmentManager(), null);
    await(() -> fragment.dialog != null && fragment.dialog.bitmap != null);
    // The server stops once the bitmap has arrived, so the info, save and share steps below work
    // only from what was already loaded.
    server.stop(0);
    ImagePreviewDialog dialog = fragment.dialog;
    // Glide scales the image to the view; the zoom view shows the kept bitmap
    assertEquals(dialog.bitmap.getWidth(), 2 * dialog.bitmap.getHeight());
    assertEquals(dialog.bitmap, ((IBitmapDrawable) dialog.imageView.getDrawable()).getBitmap());

    // info: file name from the URL, size of the cached file; the WxH format is hidden, so "Size:" stays empty
    Dialog shown = fragment.getDialog();
    shown.findViewById(R.id.menu_info).performClick();
    // The info click opens another dialog; await waits until the latest dialog is no longer the
    // fragment's own.
    await(() -> ShadowDialog.getLatestDialog() != shown);
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertEquals("Address: " + url + "\nFile: cat.png\nSize: \n"
        + Formatter.formatFileSize(activity, dialog.getFile().length()), message.getText().toString());

    // save: the create-document intent is all hidden strings; the result writes the PNG to the chosen Uri
    shown.findViewById(R.id.menu_save).performClick();
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("", request.getAction());
    assertEquals("cat.png", request.getStringExtra(""));
    File chosen = File.createTempFile("saved", ".png");
    // onActivityResult is called directly with the chosen file's Uri; the test waits for the Saved
    // toast before it decodes the file.
    fragment.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
    await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
    // The decoded file has the kept bitmap's height, so the written PNG holds the loaded image.
    assertEquals(dialog.bitmap.getHeight(), BitmapFactory.decodeFile(chosen.getPath()).getHeight());

    // a Uri that cannot be opened ends in the exception toast (its format text is hidden)
    fragment.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(chosen, "x"))));
    await(() -> "".equals(ShadowToast.getTextOfLatestToast()));

    // share: a chooser around ACTION_SEND with a FileProvider Uri of the cached file
    shown.findViewById(R.id.menu_share).performClick();
    // createChooser wraps the send intent in EXTRA_INTENT, which is unwrapped to reach the stream
    // Uri. Reading that Uri through the content resolver then shows that the provider serves the
    // whole cached file.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("app.web.fileprovider", stream.getAuthority());
    try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
      assertEquals(dialog.getFile().length(), in.readAllBytes().length);
    }

    // rotation: the framework makes the shown fragment again through its no-arg constructor
    controller.recreate();
    // controller.get() is called again because recreate swaps in a new activity; the first
    // fragment in its manager is the restored preview.
    Fragment restored = controller.get().getSupportFragmentManager().getFragments().get(0);
    assertTrue(((ImagePreviewFragment) restored).getDialog().isShowing());
  }
}
