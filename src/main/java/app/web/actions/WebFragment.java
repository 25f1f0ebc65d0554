/*
 * Builds the web page screen: onCreateView creates a FusionCoreWebView, gives it a URL load
 * handler and a console logger, and attaches its handler's delegate to this fragment and the
 * activity. It then applies settings and clients, installs the long-press menu and loads the home
 * URL. The fragment is also the permission interceptor for the AgentWeb and for downloads, and it
 * meets WebHandlerHost with Fragment's own startActivityForResult and requestPermissions.
 * File-chooser results go to the delegate and other results to resultCallback; pause and view
 * destruction are passed to the delegate as well. Every later callback uses webView, so
 * onCreateView must have run first.
 */
package app.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import net.fusionapp.core.FusionApp;
import net.fusionapp.core.ui.fragment.WebInterface;
import net.fusionapp.core.ui.fragment.WebViewMenuSupport;
import net.fusionapp.core.webcore.AgentWeb;
import net.fusionapp.core.webcore.FusionCoreWebView;
import net.fusionapp.core.webcore.PermissionInterceptor;

import app.web.DefaultWebHandler;
import app.web.R;
import app.web.WebConfigurator;
import app.web.WebHandlerHost;

/**
 * Shows the home page in a web view, with its settings, clients, downloads and long-press menu.
 */
public class WebFragment extends Fragment implements WebHandlerHost, PermissionInterceptor {

  public static final String TAG = "WebFragment";

  public final StackFormatter stackFormatter = new StackFormatter();
  public FusionApp fusionApp;
  public FusionCoreWebView webView;
  public AgentWeb webAgent;
  public WebViewMenuSupport menuSupport;
  public WebInterface webInterface;
  public WebViewMenuSupport.ResultCallback resultCallback;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    fusionApp = (FusionApp) requireActivity().getApplication();
    FusionCoreWebView webView = new FusionCoreWebView(requireContext());
    this.webView = webView;
    // The web view's clients read these listeners at each callback, so they must be set before the
    // home URL loads below.
    webView.urlLoadListener = new UrlLoadHandler(this, webView);
    webView.consoleListener = new ConsoleLogger(this);
    webView.webHandler.getOrCreateDelegate().attachActivity(this, requireActivity());
    webAgent = new AgentWeb(webView, this);
    // Applies the settings, then attaches the view's own webClient and chromeClient, which route
    // page events to the listeners and handler set above; bindAgent runs at once on webAgent.
    new WebConfigurator() {
      @Override
      public void bindAgent(AgentWeb agent) {
        FusionCoreWebView view = agent.webView;
        applySettings(view);
        setWebViewClient(view, view.webClient).setChromeClient(view, view.chromeClient)
            .setDownloadListener(view, new DownloadStarter(new WebFragmentRef(WebFragment.this), view));
      }
    }.bindAgent(webAgent);
    // The cast needs the hosting activity to be an AppCompatActivity, as MainActivity is.
    menuSupport = new WebViewMenuSupport((AppCompatActivity) requireActivity(), webView, this);
    webView.setOnLongClickListener(menuSupport);
    webView.loadUrl(getString(R.string.home_url));
    return webView;
  }

  /**
   * Requests every listed permission as soon as one of them isn't granted, and returns true. It
   * returns false when all are granted or the array is empty; e.g. {INTERNET} already granted
   * gives false, so a download goes ahead.
   */
  @Override
  public boolean intercept(String url, String[] permissions, String action) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(permissions, DefaultWebHandler.REQUEST_PERMISSIONS);
        return true;
      }
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or empty pick is sent as null rather than skipped.
    if (requestCode == DefaultWebHandler.REQUEST_FILE) {
      webView.webHandler.getOrCreateDelegate().handleResult(DefaultWebHandler.FILE_CHANNEL,
          resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : null);
    } else if (resultCallback != null) {
      resultCallback.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    webView.webHandler.getOrCreateDelegate().onPause();
  }

  @Override
  public void onDestroyView() {
    webView.webHandler.getOrCreateDelegate().release();
    super.onDestroyView();
  }

  /**
   * Writes a console message's source and line as one place.
   */
  public static final class StackFormatter {
    /**
     * E.g. {"app.js", "12"} gives "app.js:12".
     */
    public String format(String[] stack) {
      return TextUtils.join(":", stack);
    }
  }

  /**
   * Hands the fragment to the download actions.
   */
  public static final class WebFragmentRef {
    public final WebFragment fragment;

    public WebFragmentRef(WebFragment fragment) {
      this.fragment = fragment;
    }
  }
}
