package app.device2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The pay page's web view, and the signing facts of the app that hosts it.
 */
public final class WebUtils {

    /**
     * Puts a web view that runs scripts in a frame as the activity's content and loads the address
     * there; extra, when given, is the cookie text set for that address first.
     */
    public static WebView openWebView(Activity activity, String url, String extra) {
        FrameLayout frame = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(frame);
        webView.getSettings().setJavaScriptEnabled(true);
        if (!TextUtils.isEmpty(extra)) {
            CookieManager.getInstance().setCookie(url, extra);
        }
        webView.loadUrl(url);
        return webView;
    }

    /** The signing certificates of the activity's app, or null when the package manager does not know it. */
    public static AppSignatureInfo getSignatureInfo(Activity activity) {
        try {
            return new AppSignatureInfo(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static final class AppSignatureInfo {

        public final Signature[] signatures;

        public AppSignatureInfo(Signature[] signatures) {
            this.signatures = signatures;
        }

        /** Whether the signature check finds a fault: the app carries no signing certificate. */
        public boolean verifySignature() {
            return signatures == null || signatures.length == 0;
        }
    }
}
