/*
 * Routes a web view's page events. Its WebViewClient asks urlLoadListener about each navigation
 * and sends load errors to the web handler; its WebChromeClient sends console messages to
 * consoleListener, and JavaScript dialogs, permission requests and file choosers to the handler's
 * delegate. WebFragment attaches both clients to the view, and the listeners are read at each
 * callback, so they can be set at any time.
 */
package net.fusionapp.core.webcore;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.ChainedWebHandler;
import app.web.ConsoleListener;
import app.web.DefaultWebHandler;
import app.web.UrlLoadListener;

/**
 * A web view whose clients hand URL loads and console messages to its listeners, and the page's
 * dialogs, permission requests, file choosers and errors to its web handler.
 */
public class FusionCoreWebView extends WebView {

  public UrlLoadListener urlLoadListener;
  public ConsoleListener consoleListener;
  /**
   * A DefaultWebHandler held as a ChainedWebHandler; every client callback reaches it through
   * getOrCreateDelegate.
   */
  public final ChainedWebHandler webHandler = new DefaultWebHandler();

  public final WebViewClient webClient = new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // With no listener this returns false, and the web view loads the URL itself.
      return urlLoadListener != null && urlLoadListener.shouldOverrideUrl(request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      webHandler.getOrCreateDelegate().handleReceivedError(view, errorCode, description, failingUrl);
    }
  };

  public final WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
      // Passes the level name, a two-part source-and-line stack and the text; without a listener
      // it returns false, so the default console handling runs.
      return consoleListener != null && consoleListener.logMessage(message.messageLevel().name(),
          new String[] {message.sourceId(), String.valueOf(message.lineNumber())}, message.message());
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      webHandler.getOrCreateDelegate().handleJsAlert(view, url, message);
      // The alert is confirmed right after it is handed over, so the page's script goes on without
      // waiting for the delegate.
      result.confirm();
      return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      // Returning true leaves the JsResult to the delegate, which must confirm or cancel it for
      // the page to continue.
      webHandler.getOrCreateDelegate().handleJsConfirm(view, url, message, result);
      return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
      webHandler.getOrCreateDelegate().handleJsPrompt(view, url, message, defaultValue, result);
      return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
      webHandler.getOrCreateDelegate().handlePermissionRequest(FusionCoreWebView.this,
          request.getOrigin().toString(), request.getResources(), message -> {
            // A null message object denies the request; otherwise its String array is granted, so
            // the delegate can grant fewer resources than were asked for.
            if (message.obj == null) {
              request.deny();
            } else {
              request.grant((String[]) message.obj);
            }
            return true;
          });
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
      webHandler.getOrCreateDelegate().handleFileChooser(view, TextUtils.join(",", params.getAcceptTypes()),
          message -> {
            callback.onReceiveValue(message.obj == null ? null : new Uri[] {Uri.parse((String) message.obj)});
            return true;
          });
      return true;
    }
  };

  public FusionCoreWebView(Context context) {
    super(context);
  }
}
