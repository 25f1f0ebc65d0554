package net.fusionapp.core.ui.fragment;

import android.webkit.WebView;

/**
 * What the program that hosts the web page sets to take over its URL loads.
 */
public interface WebInterface {

  boolean onUrlLoad(WebView view, String url);

}
