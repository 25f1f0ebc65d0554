/*
 * Handles a web view's download requests by queueing a task built from the URL, unless the
 * permission interceptor stops it first. Subclasses decide how a request is built from the URL and
 * how it is queued, and the fields hold the activity and web view for them.
 */
package app.web;

import android.Manifest;
import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import net.fusionapp.core.webcore.PermissionInterceptor;

import a.d.a.q;

/**
 * Starts a download of the web view once the permission that it needs is granted.
 */
public abstract class WebTaskBase implements DownloadListener {

  public final Activity activity;
  public final WebView webView;
  public final PermissionInterceptor permissionInterceptor;

  public WebTaskBase(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
    this.activity = activity;
    this.webView = webView;
    this.permissionInterceptor = permissionInterceptor;
  }

  public abstract q createRequest(String url);

  public abstract void enqueueTask(q request);

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    // With no interceptor the download always goes ahead; a true answer, as WebFragment.intercept
    // gives when a listed permission isn't granted, returns without queueing anything.
    if (permissionInterceptor != null
        && permissionInterceptor.intercept(url, new String[] {Manifest.permission.INTERNET}, "download")) {
      return;
    }
    enqueueTask(createRequest(url));
  }
}
