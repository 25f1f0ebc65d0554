/*
 * Drives the pay page activity under Robolectric through one long scenario that shares a single
 * activity and client. The web view and pay client are wired by hand, as onCreate wires them. The
 * test then checks four things in order: the loading dialog's timeout, a link handed to the
 * system, the back button's effect on the stored pay result and on a thread waiting on the
 * RemoteServiceBinder class monitor, and the client's cleanup on destroy. Order matters, because
 * later checks depend on the dialog and back state that earlier steps leave behind.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import app.device2.RemoteServiceBinder;
import app.device2.WebUtils;
import app.util.AppUtil2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  private static final String URL = "http://127.0.0.1/pay";

  @Test
  public void payPageRunsItsClientAndBackWakesTheWaitingCaller() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
        .putExtra("url", URL).putExtra("cookie", "session=1");
    // Only create() is run, so the activity never reaches start or resume while its fields are
    // filled by hand below.
    ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).create();
    WebViewActivity activity = controller.get();
    // the url extra's key and pattern are hidden: matcher(null) throws and onCreate finishes
    assertTrue(activity.isFinishing());
    assertNull(activity.webView);

    // joined as onCreate joins them
    activity.webView = WebUtils.openWebView(activity, URL, "session=1");
    // The client is also stored on activity.webViewClient, so that onBackPressed and destroy,
    // which the test calls on the activity, reach the same client whose fields the checks read.
    activity.webViewClient = new PayWebViewClient(activity);
    activity.webView.setWebViewClient(activity.webViewClient);
    PayWebViewClient client = (PayWebViewClient) activity.webViewClient;

    // Starting a page shows a new loading dialog; idling the main looper for 30 seconds runs its
    // timeout, which hides the dialog and clears client.loadingDialog.
    client.onPageStarted(activity.webView, URL, null);
    Dialog timedOut = ShadowDialog.getLatestDialog();
    assertTrue(timedOut.isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertFalse(timedOut.isShowing());
    assertNull(client.loadingDialog);

    // With the shadow told to run the client's page callbacks, loadUrl starts and finishes a page;
    // the finished page leaves its new dialog closed and nothing scheduled on the main looper.
    shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
    activity.webView.loadUrl(URL);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog loaded = ShadowDialog.getLatestDialog();
    assertNotSame(timedOut, loaded);
    assertFalse(loaded.isShowing());
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

    // the hidden link prefix is "": every link goes to the system once the app is signed
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
        .signatures = new Signature[] {new Signature("00")};
    // A true result means the web view does not load the link itself; the activity that was
    // started carries the link as its data string.
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1/next"));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("http://127.0.0.1/next", started.getDataString());
    assertEquals("", started.getAction());

    // The waiter blocks on the RemoteServiceBinder class monitor for up to 5 seconds; the
    // under-4-seconds check below shows that back woke it rather than the wait running out.
    Thread waiter = new Thread(() -> {
      synchronized (RemoteServiceBinder.class) {
        try {
          RemoteServiceBinder.class.wait(5000);
        } catch (InterruptedException ignored) {
        }
      }
    });
    long start = System.nanoTime();
    // Holding the monitor while starting the waiter, then waiting 100 ms, releases the monitor and
    // gives the waiter time to enter its own wait before back is pressed, so a notify is not sent
    // before anyone waits.
    synchronized (RemoteServiceBinder.class) {
      waiter.start();
      RemoteServiceBinder.class.wait(100);
    }
    activity.onBackPressed();
    waiter.join();
    assertTrue(System.nanoTime() - start < 4_000_000_000L);
    // With no page to go back to, back stores the cancelled result in the shared
    // AppUtil2.payResult.
    assertEquals(AppUtil2.cancelledPayResult(), AppUtil2.payResult);

    // with a page to go back to, back leaves the result alone until a page failed
    shadowOf(activity.webView).setCanGoBack(true);
    AppUtil2.payResult = "";
    activity.onBackPressed();
    assertEquals("", AppUtil2.payResult);
    // A received error marks a page as failed, so the next back stores the result that
    // formatPayResult builds from the same code and message.
    client.onReceivedError(activity.webView, -2, "offline", URL);
    activity.onBackPressed();
    assertEquals(AppUtil2.formatPayResult(6002, "network error", ""), AppUtil2.payResult);
    // Destroying the activity reaches the client, which then holds no handler.
    controller.destroy();
    assertNull(client.handler);
  }
}
