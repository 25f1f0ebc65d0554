package app.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * Base class for web handlers.
 * <p>
 * Each handler lazily creates a delegate handler, choosing the enhanced one
 * when the classes probed at class load are present.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ChainedWebHandler {

  public String className;

  /* Whether the classes probed below could be loaded */
  public static boolean optionalClassesPresent;

  static {
    try {
      Class.forName(decode("").intern());
      Class.forName(decode("").intern());
      optionalClassesPresent = true;
    } catch (Throwable ignored) {
      optionalClassesPresent = false;
    }
  }

  public ChainedWebHandler() {
    this.className = this.getClass().getSimpleName();
  }

  // Strings are stored masked per character position; this restores them.
  private static String decode(String encoded) {
    StringBuilder builder = new StringBuilder();
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      switch (index % 4) {
        case 0:
          builder.append((char) (chars[index] ^ 0x9fc1c12c));
          break;
        case 1:
          builder.append((char) (chars[index] ^ 0x34ef7f93));
          break;
        case 2:
          builder.append((char) (chars[index] ^ 0x10fdb43d));
          break;
        default:
          builder.append((char) ~chars[index]);
          break;
      }
    }
    return builder.toString();
  }

  /**
   * Guard flag
   */
  public volatile boolean ready = false;

  public abstract void onRequestPermissions(
      String[] permissions,
      String explanation,
      String onSuccessfulCallbackFuncName);

  /**
   * Lazily created delegate
   */
  public ChainedWebHandler next;

  public ChainedWebHandler getOrCreateDelegate() {
    if (this.next == null) {
      // use the enhanced handler only when the probed classes exist; otherwise fall back to the default one.
      this.next = optionalClassesPresent ? new EnhancedWebHandler() : new DefaultWebHandler();
    }
    return this.next;
  }

  public abstract void attachActivity(WebHandlerHost webHandler, Activity activity);

  public abstract void handleJsConfirm(
      WebView view, String url, String message, JsResult result);

  public abstract void handlePermissionRequest(
      WebView view, String origin, String[] resources, Handler.Callback onSuccessfulCallback);

  public abstract void handleJsAlert(WebView view, String url, String message);

  /**
   * Occurred when having received error.
   */
  public abstract void handleReceivedError(
      WebView webView, int errorCode, String description, String failingUrl);

  public abstract void handleJsPrompt(
      WebView view,
      String url,
      String message,
      String defaultValue,
      JsPromptResult result);

  public abstract void release();

  public abstract void handleFileChooser(
      WebView view, String accept, Handler.Callback filePathCallback);

  public abstract void onMessage(String requestMethod);

  public abstract void onPause();

  public abstract void handleResult(String action, String data);

  /**
   * Dismisses the dialog when it is showing.
   *
   * @param dialog the dialog to dismiss, may be null
   */
  public void dismissDialog(final Dialog dialog) {
    if (dialog == null) return;
    if (!dialog.isShowing()) return;
    dialog.dismiss();
  }

  public abstract void registerHandler(
      String registerChannel, Handler.Callback titleCallback);
}
