/*
 * A web handler that answers page events with the attached activity. Alerts, confirms, prompts and
 * permission requests become AlertDialogs, and errors become toasts. Permission and file requests
 * go to the host with fixed request codes. attachActivity must come first, because the other
 * methods use host and activity. File callbacks wait in the handlers map under a channel until
 * handleResult takes them out, and the last dialog shown is kept so onPause and release can
 * dismiss it.
 */
package app.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the page's dialogs, permission requests, file choosers and errors with plain dialogs.
 */
public class DefaultWebHandler extends ChainedWebHandler {

  /**
   * Request codes passed to the host, so its permission results and activity results can be told
   * apart.
   */
  public static final int REQUEST_PERMISSIONS = 1;
  public static final int REQUEST_FILE = 2;
  public static final String FILE_CHANNEL = "file";

  public WebHandlerHost host;
  public Activity activity;
  public Dialog dialog;
  /**
   * Holds one callback per channel; registering again under the same channel replaces the earlier
   * callback.
   */
  public final Map<String, Handler.Callback> handlers = new HashMap<>();

  @Override
  public void attachActivity(WebHandlerHost webHandler, Activity activity) {
    this.host = webHandler;
    this.activity = activity;
    // ready comes from ChainedWebHandler and is set only once host and activity are in place.
    this.ready = true;
  }

  @Override
  public void onRequestPermissions(String[] permissions, String explanation, String onSuccessfulCallbackFuncName) {
    host.requestPermissions(permissions, REQUEST_PERMISSIONS);
  }

  @Override
  public void handleJsAlert(WebView view, String url, String message) {
    dialog = new AlertDialog.Builder(activity).setMessage(message)
        .setPositiveButton(android.R.string.ok, null).show();
  }

  @Override
  public void handleJsConfirm(WebView view, String url, String message, JsResult result) {
    // The back key or a touch outside also cancels, so the page's confirm always gets an answer.
    dialog = new AlertDialog.Builder(activity).setMessage(message)
        .setPositiveButton(android.R.string.ok, (d, which) -> result.confirm())
        .setNegativeButton(android.R.string.cancel, (d, which) -> result.cancel())
        .setOnCancelListener(d -> result.cancel()).show();
  }

  @Override
  public void handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    EditText input = new EditText(activity);
    input.setText(defaultValue);
    dialog = new AlertDialog.Builder(activity).setMessage(message).setView(input)
        .setPositiveButton(android.R.string.ok, (d, which) -> result.confirm(input.getText().toString()))
        .setNegativeButton(android.R.string.cancel, (d, which) -> result.cancel())
        .setOnCancelListener(d -> result.cancel()).show();
  }

  @Override
  public void handlePermissionRequest(WebView view, String origin, String[] resources, Handler.Callback onSuccessfulCallback) {
    // The origin is the title and each requested resource is one line. OK passes a message whose
    // obj is the resources array; Cancel passes an empty message.
    dialog = new AlertDialog.Builder(activity).setTitle(origin).setMessage(TextUtils.join("\n", resources))
        .setPositiveButton(android.R.string.ok,
            (d, which) -> onSuccessfulCallback.handleMessage(Message.obtain(null, 0, resources)))
        .setNegativeButton(android.R.string.cancel, (d, which) -> onSuccessfulCallback.handleMessage(Message.obtain()))
        .show();
  }

  @Override
  public void handleReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void handleFileChooser(WebView view, String accept, Handler.Callback filePathCallback) {
    // The callback is registered before the chooser starts, so it is in place when handleResult
    // brings the pick back.
    registerHandler(FILE_CHANNEL, filePathCallback);
    String[] types = TextUtils.isEmpty(accept) ? new String[] {"*/*"} : accept.split("\\s*,\\s*");
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
        .setType(types.length > 1 ? "*/*" : types[0]);
    if (types.length > 1) {
      intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
    }
    host.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE);
  }

  @Override
  public void handleResult(String action, String data) {
    // The callback is removed, not just read, so each one fires at most once; an action with no
    // callback is ignored.
    Handler.Callback callback = handlers.remove(action);
    if (callback != null) {
      // The data reaches the callback as the message's obj.
      callback.handleMessage(Message.obtain(null, 0, data));
    }
  }

  @Override
  public void onMessage(String requestMethod) {
    Log.d(className, requestMethod);
  }

  @Override
  public void registerHandler(String registerChannel, Handler.Callback titleCallback) {
    handlers.put(registerChannel, titleCallback);
  }

  @Override
  public void onPause() {
    // Only the last dialog shown is kept, so only that dialog is dismissed.
    dismissDialog(dialog);
  }

  @Override
  public void release() {
    dismissDialog(dialog);
    // Pending callbacks are dropped unanswered, and host and activity are let go.
    handlers.clear();
    host = null;
    activity = null;
  }
}
