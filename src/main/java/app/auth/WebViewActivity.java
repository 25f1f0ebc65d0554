/*
 * Hosts the payment WebView. onCreate reads a URL and a second value from the launch extras,
 * finishes at once if the URL does not match a decoded pattern, and attaches a PayWebViewClient.
 * Back presses and teardown write AppUtil2.payResult and clean up the client's handler, dialog and
 * activity reference. finish notifies a thread waiting on the RemoteServiceBinder class monitor
 * before closing, so that thread wakes.
 */
package app.auth;

import app.util.AppUtil2;
import sdk.core.web.auth.log.ReportLogger;
import app.device2.RemoteServiceBinder;
import app.device2.WebUtils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Pattern;

public class WebViewActivity extends Activity {

    public WebViewClient webViewClient;
    public WebView webView;

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int index = 0;
        while (index < length) {
            char current = chars[index];
            switch (index++ % 4) {
                case 0:
                    builder.append((char) (current ^ 0xbfb1a519));
                    break;
                case 1:
                    builder.append((char) (current ^ 0x18454b2));
                    break;
                case 2:
                    builder.append((char) (current ^ 0x995888fb));
                    break;
                default:
                    builder.append((char) (current ^ -1));
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because window features must be requested before content is
        // set; a failure only leaves the title bar in place.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable ignored) {
        }

        super.onCreate(savedInstanceState);

        String url;
        String extraValue;
        try {
            Bundle extras = getIntent().getExtras();
            // Missing extras or a null URL throw inside this try, from getExtras or from matcher,
            // and the catch finishes the activity, just as a URL the pattern rejects does.
            url = extras.getString(decode("").intern());
            if (!Pattern
                    .compile(
                            decode("")
                                    .intern())
                    .matcher(url).matches()) {
                finish();
                return;
            }

            extraValue = extras.getString(decode("").intern());
        } catch (Exception e) {
            finish();
            return;
        }

        try {
            // If opening the WebView or attaching the client throws, the error is logged and the
            // activity finishes.
            webView = WebUtils.openWebView(this, url, extraValue);
            webViewClient = new PayWebViewClient(this);
            webView.setWebViewClient(webViewClient);
        } catch (Throwable e) {
            ReportLogger.logError(decode("").intern(),
                    decode("").intern(), e);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView's children and its parent's views are removed before destroy, and the field
        // is set to null afterwards.
        if (webView != null) {
            webView.removeAllViews();
            ViewParent parent = webView.getParent();
            ((ViewGroup) parent).removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ignored) {
            }

            webView = null;
        }

        // Cancels the pending timeout and dismisses the dialog, then sets handler and activity to
        // null so the client's page start and finish callbacks do nothing from then on.
        if (webViewClient != null) {
            PayWebViewClient client = (PayWebViewClient) webViewClient;
            client.handler.removeCallbacks(client.timeoutTask);
            if (client.loadingDialog != null) {
                client.loadingDialog.dismiss();
            }
            client.handler = null;
            client.activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With back history and no load error, a back press does nothing; after an error it
        // reports code 6002 and finishes; with no history it stores a cancelled result and
        // finishes.
        if (webView.canGoBack()) {
            if (!((PayWebViewClient) webViewClient).hasError) {
                return;
            }

            ErrorInfo errorInfo = ErrorInfo.fromCode(6002);
            AppUtil2.payResult = AppUtil2.formatPayResult(errorInfo.code, errorInfo.text, decode("").intern());
        } else {
            AppUtil2.payResult = AppUtil2.cancelledPayResult();
        }

        finish();
    }

    @Override
    public void finish() {
        // Wakes a thread waiting on the binder class.
        Class<RemoteServiceBinder> lockClass = RemoteServiceBinder.class;
        // notify wakes at most one thread waiting on that class monitor and may only be called
        // while holding the monitor, hence the synchronized block.
        synchronized (lockClass) {
            try {
                lockClass.notify();
            } catch (Exception ignored) {
            }
        }

        super.finish();
    }
}
