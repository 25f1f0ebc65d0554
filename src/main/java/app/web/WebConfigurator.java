/*
 * Configures a WebView and attaches its clients. The three listener setters pass the client
 * straight to the WebView and return this, so calls can be chained. applySettings stores the
 * WebSettings in the settings field before calling getUserAgent, which reads that field to build a
 * static override map. On Android P and later it also works out the current process name and gives
 * non-main processes their own WebView data directory suffix.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import net.fusionapp.core.webcore.AgentWeb;

/**
 * Base configuration for a {@link WebView}: applies its settings and attaches its clients.
 */
public abstract class WebConfigurator implements WebSettingsConfig, WebListenerManager {

  @Override
  public WebListenerManager setWebViewClient(WebView webView, WebViewClient webViewClient) {
    webView.setWebViewClient(webViewClient);

    return this;
  }

  @Override
  public WebListenerManager setChromeClient(WebView webView, WebChromeClient webChromeClient) {
    webView.setWebChromeClient(webChromeClient);

    return this;
  }

  @Override
  public WebListenerManager setDownloadListener(WebView webView, DownloadListener listener) {
    webView.setDownloadListener(listener);

    return this;
  }

  public WebSettings settings;
  /**
   * This is the key looked up in userAgentOverrides; a value with no entry is used as the user
   * agent unchanged.
   */
  public String userAgent = decode("").intern();

  // Strings are stored masked per character position; this restores them.
  private static String decode(String encoded) {
    StringBuilder builder = new StringBuilder();
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      switch (index % 4) {
        case 0:
          builder.append((char) (chars[index] ^ 0x9fc1c10d));
          break;
        case 1:
          builder.append((char) (chars[index] ^ 0x34ef7ff1));
          break;
        case 2:
          builder.append((char) (chars[index] ^ 0x10fe06b8));
          break;
        default:
          builder.append((char) ~chars[index]);
          break;
      }
    }
    return builder.toString();
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void applySettings(WebView webView) {
    // This must be assigned before getUserAgent runs later in this method, because getUserAgent
    // reads settings.
    this.settings = webView.getSettings();

    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    settings.setSavePassword(false);
    // Use the network when connected, otherwise prefer the cache.
    ConnectivityManager connectivityManager =
        (ConnectivityManager) webView.getContext().getSystemService(decode("").intern());
    NetworkInfo networkInfo;
    // The short-circuit order keeps getActiveNetworkInfo off a null manager. For example, with no
    // active network the mode becomes LOAD_CACHE_ELSE_NETWORK, so cached pages load even when they
    // are stale.
    if (connectivityManager != null
        && (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
        && networkInfo.isConnected()) {
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    // Compatibility mode lets a secure page load some insecure subresources, such as images, while
    // others stay blocked.
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    settings.setTextZoom(100);
    settings.setDatabaseEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setSupportMultipleWindows(false);
    settings.setBlockNetworkImage(false);
    // File access stays on, but pages loaded from file: URLs may not read other file URLs or
    // content from other origins.
    settings.setAllowFileAccess(true);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setDomStorageEnabled(true);

    settings.setNeedInitialFocus(true);

    settings.setDefaultTextEncodingName(decode("").intern());
    settings.setGeolocationEnabled(true);
    // The same cache directory backs both the geolocation database and the app cache.
    String dir = WebConfig.getCachePath(webView.getContext());
    settings.setGeolocationDatabasePath(dir);
    settings.setAppCachePath(dir);

    settings.setUserAgentString(getUserAgent(userAgent));

    Log.v(decode("").intern(), decode("").intern() + settings.getUserAgentString());

    // androidp WebView 多进程适配
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Since Android P a WebView data directory cannot be shared between processes. The process
      // name is resolved here through up to three fallbacks in turn.
      Context context = webView.getContext();
      String fallbackName = decode("").intern();
      String processName;
      try {
        // This reads the first line of a per-pid file. A failed open, or a null readLine that
        // makes trim throw, lands in the catch and leaves fallbackName.
        String filePath = decode("").intern() + android.os.Process.myPid() + decode("").intern();
        BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));
        processName = reader.readLine().trim();
        reader.close();
      } catch (Exception e) {
        e.printStackTrace();
        processName = fallbackName;
      }
      // isEmpty covers both null and "". The scan keeps fallbackName unless a running process has
      // this pid and a non-null name.
      if (TextUtils.isEmpty(processName)) {
        ActivityManager am = (ActivityManager) context.getSystemService(decode("").intern());
        processName = fallbackName;
        if (am != null) {
          List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
          if (processInfo != null && processInfo.size() != 0) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
              if (info.pid == pid && info.processName != null) {
                processName = info.processName;
                break;
              }
            }
          }
        }
      }
      if (TextUtils.isEmpty(processName)) {
        processName = fallbackName;
        try {
          final Application app = (Application) context.getApplicationContext();
          // getField finds only public fields but also searches superclasses, while the
          // getDeclaredField and getDeclaredMethod lookups below search only the runtime class
          // itself. Any failure in the chain is printed and leaves fallbackName.
          Field outerField = app.getClass().getField(decode("").intern());
          outerField.setAccessible(true);
          Object outerValue = outerField.get(app);
          Field innerField = outerValue.getClass()
              .getDeclaredField(decode("").intern());
          innerField.setAccessible(true);
          Object innerValue = innerField.get(outerValue);
          processName = (String) innerValue.getClass()
              .getDeclaredMethod(decode("").intern())
              .invoke(innerValue);
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }
      // Only a process whose name differs from the package name gets a suffix, so the main process
      // keeps the default data directory.
      if (!context.getApplicationContext().getPackageName().equals(processName)) {
        try {
          WebView.setDataDirectorySuffix(processName);
        } catch (Exception e) {
          /* Ignored */
        }
      }
    }
  }

  /**
   * Because the map is static, every instance shares it and it is built once, by the first
   * getUserAgent call.
   */
  public static HashMap<String, String> userAgentOverrides;

  private String getUserAgent(String originalUA) {
    if (userAgentOverrides == null) {
      userAgentOverrides = new HashMap<>();
      // This captures the current default user agent with a suffix appended. Later instances reuse
      // this stored string even if their own WebView's default differs.
      String extendedUserAgent = this.settings.getUserAgentString()
          .concat(decode("").intern());
      userAgentOverrides.put(decode("").intern(), extendedUserAgent);
      userAgentOverrides.put(decode("").intern(), decode("").intern());
      userAgentOverrides.put(decode("").intern(), decode("").intern());
      userAgentOverrides.put(decode("").intern(), decode("").intern());
    }
    // For example, if the passed value equals the first key put above, the result is the extended
    // string; a value that is not a key comes back as is.
    return userAgentOverrides.containsKey(originalUA) ? userAgentOverrides.get(originalUA) : originalUA;
  }

  public abstract void bindAgent(AgentWeb webView);

}
