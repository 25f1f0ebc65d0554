/*
 * WebView download listener that holds the download back and asks first. It shows an indefinite
 * snackbar in a CoordinatorLayout found in the activity. The message is formatted with the file
 * name guessed from the URL, and the action button carries every callback argument in a
 * DownloadClickListener, which does the real download. The snackbar is styled through SnackbarUtil
 * with the app before it is shown.
 */
package app.web.actions;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import net.fusionapp.core.FusionApp;

import app.web.SnackbarUtil;

public final class DownloadStarter implements DownloadListener {
    public final WebFragment.WebFragmentRef owner;
    public final WebView webView;

    // Restores an encoded resource id.
    private static int decodeId(int value) {
        int[] parts = new int[4];
        parts[3] = value >> 24 & 0xff;
        parts[2] = value >> 16 & 0xff;
        parts[1] = value >> 8 & 0xff;
        parts[0] = value & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0xc4ce0aca;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    public DownloadStarter(WebFragment.WebFragmentRef owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The layout is looked up on the activity each time, so the snackbar attaches to whichever
        // coordinator layout that id finds at that moment.
        CoordinatorLayout coordinatorLayout = owner.fragment.requireActivity().findViewById(decodeId(-1245459777));
        // Only the URL is used to guess the name, even though the content disposition and MIME
        // type are available here.
        String filename = URLUtil.guessFileName(url, null, null);

        WebFragment webFragment = owner.fragment;
        FusionApp app = webFragment.fusionApp;
        Snackbar snackbar = Snackbar.make(coordinatorLayout,
                webFragment.requireActivity().getString(decodeId(-1245328719), filename),
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE);
        snackbar.setAction(
                decodeId(-1245328663),
                new DownloadClickListener(owner, webView, url, userAgent, contentDisposition, mimeType, contentLength)
        );
        SnackbarUtil.applyStyle(app, snackbar);
        snackbar.show();
    }
}
