/*
 * Drives a payment page in a WebView and turns its navigations into a payment result for the host
 * activity. Page start shows a loading dialog and schedules timeoutTask on the main-looper
 * handler; page finish dismisses the dialog and cancels that task, so the two callbacks work as a
 * pair. shouldOverrideUrlLoading decides each navigation: external-scheme links go out through an
 * Intent, two fixed URLs store a cancelled result and finish the activity, result URLs are parsed
 * into AppUtil2.payResult and handed to a ResultTask, and any other URL is loaded in place.
 * WebViewActivity reads hasError and clears handler and activity when it is destroyed.
 */
package app.auth;

import app.util.AppUtil2;
import sdk.core.web.auth.log.ReportLogger;
import sdk.core.web.config.AppSettings;
import sdk.core.web.util.ResultTask;
import app.device2.WebUtils;
import sdk.core.web.widget.LoadingDialog;
import sdk.core.web.widget.ShowLoaderTask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

public final class PayWebViewClient extends WebViewClient {

    /**
     * Built with a reference to this client; it is posted 30 seconds after a page starts and
     * removed when the page finishes or the activity is destroyed.
     */
    public Runnable timeoutTask = new TimeoutTask(this);
    /**
     * Bound to the activity's main looper, so the timeout runs on the UI thread; once
     * WebViewActivity.onDestroy sets it to null, onPageStarted and onPageFinished no longer touch
     * the dialog or the timeout.
     */
    public Handler handler;
    public LoadingDialog loadingDialog;
    public Activity activity;
    /**
     * Set by onReceivedError and never reset in this class; WebViewActivity.onBackPressed uses it
     * to choose between staying on the page and reporting code 6002.
     */
    public boolean hasError = false;
    public boolean ignoreSslError = false;

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each char is XORed with one of four keys picked by its index modulo 4, so indices 0, 4
        // and 8 share the first key, and so on; the cast to char keeps only the low 16 bits of
        // each result.
        StringBuilder builder = new StringBuilder();
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int index = 0;
        while (index < length) {
            char current = chars[index];
            switch (index++ % 4) {
                case 0:
                    builder.append((char) (current ^ 0xbfb1a576));
                    break;
                case 1:
                    builder.append((char) (current ^ 0x184510d));
                    break;
                case 2:
                    builder.append((char) (current ^ 0x995817e8));
                    break;
                default:
                    builder.append((char) (current ^ -1));
                    break;
            }
        }
        return builder.toString();
    }

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
        // Requires a non-null activity; the handler uses that activity's main looper rather than
        // the calling thread's looper, so tasks posted to it run on the UI thread.
        handler = new Handler(this.activity.getMainLooper());
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // After the page loads in time, the dialog is dismissed and dropped so the next page start
        // builds a fresh one, and the pending timeout is cancelled.
        if (handler != null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;

            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (handler != null) {
            // The dialog is created lazily and reused across page starts until onPageFinished
            // clears it; cancelable lets the user dismiss it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity, decode("").intern());
                loadingDialog.cancelable = true;
            }
            LoadingDialog dialog = loadingDialog;
            Activity dialogActivity = dialog.activity;
            // The dialog is shown through its activity's runOnUiThread; with no activity nothing
            // is shown, but the timeout below is still scheduled.
            if (dialogActivity != null) {
                dialogActivity.runOnUiThread(new ShowLoaderTask(dialog));
            }
            // 30000 ms: if onPageFinished has not removed timeoutTask within 30 seconds, it runs
            // on the main thread.
            handler.postDelayed(timeoutTask, 30000L);
        }
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Decoded constants used to cut up a result URL: statusKey marks where the numeric status
        // starts, separator and delimiter bound the value taken in legacy parsing, and emptyResult
        // is the payload used for failure results.
        String delimiter = decode("").intern();
        String emptyResult = decode("").intern();
        String separator = decode("").intern();
        String statusKey = decode("").intern();
        // A null or empty URL skips every branch and falls through to return true, so nothing is
        // loaded and no result is stored.
        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase();
            String externalPrefix = decode("")
                    .intern();
            // URLs starting with either external prefix, compared case-insensitively, are sent to
            // another app instead of being loaded in the WebView.
            if (!lowerUrl.startsWith(externalPrefix.toLowerCase()) && !url.toLowerCase()
                    .startsWith(decode("")
                    .intern().toLowerCase())) {
                // Two fixed URLs, matched exactly, end the flow: a cancelled result is stored and
                // the activity finishes.
                if (!TextUtils.equals(url, decode("").intern()) &&
                        !TextUtils.equals(url, decode("")
                                .intern())) {
                    String resultPrefix = decode("").intern();
                    // Result URLs are parsed here; any other URL is loaded in this same WebView,
                    // and returning true keeps the default handling from loading it a second time.
                    if (url.startsWith(resultPrefix)) {
                        try {
                            // Skips 24 characters from where the prefix starts, then reads the
                            // integer that begins 10 characters after the last statusKey; a tail
                            // that is not a number throws and lands in the catch, which reports
                            // code 4001.
                            String tail = url.substring(url.indexOf(resultPrefix) + 24);
                            int code = Integer.parseInt(tail.substring(tail.lastIndexOf(statusKey) + 10));
                            String result;
                            ErrorInfo errorInfo;
                            // Only statuses 9000 and 8000 carry parsed data; any other status, for
                            // example 6001, is reported as code 4000 with the empty payload.
                            if (code != 9000 && code != 8000) {
                                errorInfo = ErrorInfo.fromCode(4000);
                                result = AppUtil2.formatPayResult(errorInfo.code, errorInfo.text, emptyResult);
                            } else {
                                String postData;
                                // Legacy parsing decodes the URL twice, keeps the text before the
                                // first separator from the twice-decoded form, then adds from the
                                // once-decoded form the value starting 12 characters after the
                                // separator up to the next delimiter, followed by everything from
                                // that delimiter on.
                                if (AppSettings.legacyParsing) {
                                    String decoded1 = URLDecoder.decode(url);
                                    String decoded2 = URLDecoder.decode(decoded1);
                                    String firstPart = decoded2.substring(decoded2.indexOf(resultPrefix) + 24,
                                            decoded2.lastIndexOf(statusKey)).split(separator)[0];
                                    int valueStart = decoded1.indexOf(separator) + 12;
                                    postData = firstPart + separator
                                            + decoded1.substring(valueStart, decoded1.indexOf(delimiter, valueStart))
                                            + decoded1.substring(decoded1.indexOf(delimiter, valueStart));
                                } else {
                                    // Default parsing decodes once and keeps the text between the
                                    // 24-character offset past the prefix start and the last
                                    // statusKey.
                                    String decoded1 = URLDecoder.decode(url);
                                    postData = decoded1.substring(decoded1.indexOf(resultPrefix) + 24,
                                            decoded1.lastIndexOf(statusKey));
                                }
                                errorInfo = ErrorInfo.fromCode(code);
                                result = AppUtil2.formatPayResult(errorInfo.code, errorInfo.text, postData);
                            }
                            // The result goes into the shared static AppUtil2.payResult before
                            // ResultTask is queued, for success and failure alike.
                            AppUtil2.payResult = result;
                        } catch (Exception e) {
                            ErrorInfo errorInfo = ErrorInfo.fromCode(4001);
                            AppUtil2.payResult = AppUtil2.formatPayResult(errorInfo.code, errorInfo.text, emptyResult);
                        }
                        activity.runOnUiThread(new ResultTask(activity));
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    AppUtil2.payResult = AppUtil2.cancelledPayResult();
                    activity.finish();
                }
            } else {
                // The Intent is sent only when signature info is found and verifySignature returns
                // false; a URL starting with the second prefix is first rewritten to the first
                // prefix, and any failure, such as no app handling the Intent, is swallowed.
                try {
                    WebUtils.AppSignatureInfo info = WebUtils.getSignatureInfo(activity);
                    if (info != null && !info.verifySignature()) {
                        String target = url.startsWith(decode("")
                                .intern())
                                ? url.replaceFirst(decode("")
                                .intern(), externalPrefix) : url;
                        Intent intent = new Intent(decode("")
                                .intern(), Uri.parse(target));
                        activity.startActivity(intent);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // Every path returns true, so the WebView never does its own loading for a URL that
        // reaches this method.
        return true;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only sets the flag; the error still goes to the default handling.
        hasError = true;
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        ReportLogger.log(decode("").intern(),
                decode("").intern(), decode("").intern());
        // After logging, the flag is cleared and the default WebViewClient handling applies, which
        // cancels the load.
        ignoreSslError = false;
        super.onReceivedSslError(webView, handler, error);
    }
}
