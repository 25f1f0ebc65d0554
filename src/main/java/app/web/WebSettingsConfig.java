package app.web;

import android.webkit.WebView;

/**
 * Applies the settings of a {@link WebView}.
 */
public interface WebSettingsConfig {

  void applySettings(WebView webView);

}
