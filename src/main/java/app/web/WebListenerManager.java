/*
 * Sets a web view's page client, chrome client and download listener; each setter returns a
 * manager, so the calls chain, as WebFragment's setup does.
 */
package app.web;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Attaches the clients and listeners of a {@link WebView}.
 */
public interface WebListenerManager {

  WebListenerManager setWebViewClient(WebView webView, WebViewClient webViewClient);

  WebListenerManager setChromeClient(WebView webView, WebChromeClient webChromeClient);

  WebListenerManager setDownloadListener(WebView webView, DownloadListener listener);

}
