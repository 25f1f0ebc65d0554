/*
 * Starts MainActivity under Robolectric and tests its WebFragment in several areas. These are page
 * settings, console logging, link routing to webInterface, and the alert, confirm, permission and
 * file chooser dialogs. They also include the long-press menu with image saving, and a download
 * served by a local HTTP server. Some steps reach a layout or text that resolves to no resource
 * and throw Resources.NotFoundException, so the tests assert or wait for that throw and check what
 * was done before it. Files written outside the test thread are polled with waitFor.
 */
package app.web.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import app.web.MainActivity;
import app.web.R;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

  /**
   * setup() runs the activity through create, start and resume, so the fragment found in its
   * container is attached and its web view has loaded the start page.
   */
  private static WebFragment start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    return (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_fragment);
  }

  // Runs the main looper until the step that reaches an encoded resource id throws.
  private static void idleUntilHiddenId() throws InterruptedException {
    // Up to 100 rounds of 50 ms, about 5 seconds. Each round idles the main looper so that tasks
    // posted from other threads run, and the helper returns at the first NotFoundException; if
    // none comes, it throws AssertionError.
    for (int i = 0; i < 100; i++) {
      try {
        shadowOf(Looper.getMainLooper()).idle();
      } catch (Resources.NotFoundException expected) {
        return;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no hidden id reached");
  }

  /**
   * Polls for about 5 seconds until the file has any bytes; a missing file also reports length 0,
   * so both a missing and an empty file fail the assert.
   */
  private static void waitFor(File file) throws InterruptedException {
    for (int i = 0; i < 100 && file.length() == 0; i++) {
      Thread.sleep(50);
    }
    assertTrue(file.length() > 0);
  }

  @Test
  public void startShowsPageWithSettingsAndRoutesConsoleUrlAndAlert() {
    WebFragment fragment = start();
    ShadowWebView web = shadowOf(fragment.webView);
    assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
    assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
    assertEquals(100, fragment.webView.getSettings().getTextZoom());
    assertTrue(web.getDownloadListener() instanceof DownloadStarter);

    ShadowLog.clear();
    web.getWebChromeClient().onConsoleMessage(
        new ConsoleMessage("hello", "index.html", 7, ConsoleMessage.MessageLevel.LOG));
    ShadowLog.LogItem item = ShadowLog.getLogsForTag(WebFragment.TAG).get(0);
    // The logged text joins the level name, the source and line with a colon, and the message,
    // with nothing between the three parts.
    assertEquals("LOG" + "index.html:7" + "hello", item.msg);

    WebView view = fragment.webView;
    // With no webInterface set, a file link is not overridden, so the web view loads it itself.
    assertFalse(fragment.webView.webClient.shouldOverrideUrlLoading(view, request("file:///a.html")));
    String[] seen = new String[1];
    // The lambda records the url and returns true, so once it is set the client's answer comes
    // from webInterface.
    fragment.webInterface = (webView, url) -> (seen[0] = url) != null;
    assertTrue(fragment.webView.webClient.shouldOverrideUrlLoading(view, request("file:///b.html")));
    assertEquals("file:///b.html", seen[0]);

    boolean[] confirmed = new boolean[1];
    web.getWebChromeClient().onJsAlert(view, "file:///a.html", "hi there", new JsResult(
        new JsResult.ResultReceiver() {
          @Override
          public void onJsResultComplete(JsResult result) {
            confirmed[0] = result.getResult();
          }
        }));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("hi there", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // The receiver already saw a true result while the dialog is still showing, so the alert is
    // confirmed without any button press.
    assertTrue(confirmed[0]);
  }

  @Test
  public void longPressOpensMenuOnPressedUrlAndImageTargetsSave() throws Exception {
    WebFragment fragment = start();
    String url = "file:///android_asset/pic.png";
    // The hit test result makes the press look like a press on an image with this url, which
    // onLongClick stores in targetUrl.
    shadowOf(fragment.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
    // Robolectric's web view keeps no long-click listener, so the press is handed on as the view would
    assertTrue(fragment.menuSupport.onLongClick(fragment.webView));
    assertEquals(url, fragment.menuSupport.targetUrl);
    assertTrue(fragment.menuSupport.menuDialog.isShowing());
    // the menu's rows inflate a layout by an encoded id: the menu stops there
    assertThrows(Resources.NotFoundException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    fragment.menuSupport.menuDialog.dismiss();

    // MenuTarget given a 2x2 bitmap writes pic.png, the pressed url's last segment, into the
    // external Pictures folder. The test waits for that file, then for the later main-looper step
    // that throws.
    Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    new MenuTarget(new net.fusionapp.core.ui.fragment.WebViewMenuSupport.ItemClickCallback(fragment.menuSupport))
        .onResourceReady(bitmap, null);
    File saved = new File(fragment.requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pic.png");
    waitFor(saved);
    idleUntilHiddenId();

    // BitmapSaveTarget instead starts an activity for result to pick a place; passing a file Uri
    // back through onActivityResult with its request code writes the bitmap there.
    new BitmapSaveTarget(new net.fusionapp.core.ui.fragment.WebViewMenuSupport.ItemClickCallback(fragment.menuSupport))
        .onResourceReady(bitmap, null);
    assertNotNull(shadowOf(fragment.requireActivity()).getNextStartedActivityForResult());
    File chosen = File.createTempFile("chosen", ".png");
    fragment.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
    waitFor(chosen);
  }

  @Test
  public void downloadFromLoopbackPageReachesFile() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    byte[] body = "file body".getBytes();
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      WebFragment fragment = start();
      // INTERNET is granted before the download starts.
      shadowOf(fragment.requireActivity().getApplication()).grantPermissions(Manifest.permission.INTERNET);
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notes.txt";
      // the snackbar's text is looked up by an encoded id: the offer stops there
      assertThrows(Resources.NotFoundException.class,
          () -> shadowOf(fragment.webView).getDownloadListener().onDownloadStart(url, "", "", "text/plain", body.length));
      // The offer throws before any snackbar appears, so the click listener is built and clicked
      // directly. The body lands in external Downloads as notes.txt, named from the URL's last
      // segment.
      new DownloadClickListener(new WebFragment.WebFragmentRef(fragment), fragment.webView, url, "", "", "text/plain",
          body.length).onClick(null);
      idleUntilHiddenId();
      File file = new File(fragment.requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
      assertEquals("file body", new String(java.nio.file.Files.readAllBytes(file.toPath())));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void confirmCancelAndFileChooserResultReachThePage() {
    WebFragment fragment = start();
    WebView view = fragment.webView;
    // A JsResult with no receiver is enough here, because its shadow records the cancel for
    // wasCancelled.
    JsResult confirm = new JsResult(null);
    fragment.webView.chromeClient.onJsConfirm(view, "", "sure?", confirm);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Idling runs the work that the negative click posted, before the cancel is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(confirm).wasCancelled());

    boolean[] denied = new boolean[1];
    // A stub request for video capture; the negative button must lead to deny.
    fragment.webView.chromeClient.onPermissionRequest(new android.webkit.PermissionRequest() {
      public Uri getOrigin() { return Uri.parse("file:///"); }
      public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
      public void grant(String[] resources) { }
      public void deny() { denied[0] = true; }
    });
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(denied[0]);

    // accept is held in an array cell, so the single params object can return a different type
    // list on the second call.
    String[][] accept = {{"image/*"}};
    Uri[][] chosen = new Uri[2][];
    android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
      public String[] getAcceptTypes() { return accept[0]; }
      public int getMode() { return MODE_OPEN; }
      public boolean isCaptureEnabled() { return false; }
      public CharSequence getTitle() { return null; }
      public String getFilenameHint() { return null; }
      public Intent createIntent() { return null; }
    };
    Uri picked = Uri.parse("content://files/1");
    // With one accept type, the chooser wraps an intent of exactly that type; the Uri passed back
    // with REQUEST_FILE reaches the callback as a one-element array.
    fragment.webView.chromeClient.onShowFileChooser(view, uris -> chosen[0] = uris, params);
    Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
    assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    fragment.onActivityResult(app.web.DefaultWebHandler.REQUEST_FILE, Activity.RESULT_OK, new Intent().setData(picked));
    assertEquals(picked, chosen[0][0]);
    // chosen[1] starts as an empty array, so the null read after the cancelled result shows that
    // the callback was called with null rather than left uncalled.
    chosen[1] = new Uri[0];
    accept[0] = new String[] {"image/*", "application/pdf"};
    fragment.webView.chromeClient.onShowFileChooser(view, uris -> chosen[1] = uris, params);
    Intent several = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent
        .getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("*/*", several.getType());
    assertArrayEquals(accept[0], several.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    fragment.onActivityResult(app.web.DefaultWebHandler.REQUEST_FILE, Activity.RESULT_CANCELED, null);
    assertEquals(null, chosen[1]);
  }

  /**
   * A minimal WebResourceRequest for shouldOverrideUrlLoading: a main-frame GET with a gesture,
   * not a redirect, and no headers.
   */
  private static android.webkit.WebResourceRequest request(String url) {
    return new android.webkit.WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public java.util.Map<String, String> getRequestHeaders() { return null; }
    };
  }
}
