/*
 * Shows a dialog of actions when a link or an image in the web view is long-pressed. The item
 * labels are read once from resources in the constructor. onLongClick picks the labels that fit
 * the hit test, stores the pressed URL in targetUrl and lists the labels through a MenuAdapter
 * whose callback holds this object, so item actions such as MenuTarget reach targetUrl and the
 * activity. WebFragment builds it and sets it as the web view's long-click listener.
 */
package net.fusionapp.core.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.web.R;
import app.web.actions.MenuAdapter;
import app.web.actions.WebFragment;

/**
 * Opens a menu of actions on a long press of a link or an image in the web view.
 */
public class WebViewMenuSupport implements View.OnLongClickListener {

  public final AppCompatActivity activity;
  public final WebView webView;
  public final Resources resources;
  public final WebFragment resultFragment;
  public final String copyItem;
  public final String infoItem;
  public final String openItem;
  public final String shareItem;
  public final String previewItem;
  public final String saveImageItem;
  public final String saveImageAsItem;
  public String targetUrl;
  public Dialog menuDialog;
  public Interface listener;

  public WebViewMenuSupport(AppCompatActivity activity, WebView webView, WebFragment resultFragment) {
    this.activity = activity;
    this.webView = webView;
    this.resultFragment = resultFragment;
    this.resources = activity.getResources();
    copyItem = resources.getString(R.string.copy_link);
    infoItem = resources.getString(R.string.page_info);
    openItem = resources.getString(R.string.open_link);
    shareItem = resources.getString(R.string.share_link);
    previewItem = resources.getString(R.string.preview_image);
    saveImageItem = resources.getString(R.string.save_image);
    saveImageAsItem = resources.getString(R.string.save_image_as);
  }

  @Override
  public boolean onLongClick(View view) {
    WebView.HitTestResult result = webView.getHitTestResult();
    int type = result.getType();
    List<String> items = new ArrayList<>();
    // Links give copy, info, open and share; images give preview, save and save as; an image
    // inside a link gets all seven, with the link items first.
    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
      items.addAll(Arrays.asList(copyItem, infoItem, openItem, shareItem));
    }
    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
      items.addAll(Arrays.asList(previewItem, saveImageItem, saveImageAsItem));
    }
    // Returning false on any other hit, such as plain text, lets the view's default long-press
    // handling run.
    if (items.isEmpty()) {
      return false;
    }
    // The URL is stored on this object rather than passed along, so a later long press replaces
    // the URL that item actions read.
    targetUrl = result.getExtra();
    MenuAdapter adapter = new MenuAdapter(items, activity.getLayoutInflater());
    adapter.callback = new ItemClickCallback(this);
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    // show() returns the dialog, which is kept in menuDialog; its title is the pressed URL.
    menuDialog = new MaterialAlertDialogBuilder(activity).setTitle(targetUrl).setView(list).show();
    return true;
  }

  /**
   * What the program that hosts the web page sets to take over a menu item.
   */
  public interface Interface {
    boolean onMenuItemClick(String item);
  }

  /**
   * Receives the result of a screen that a menu item started.
   */
  public interface ResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }

  /**
   * Gives menu item actions this support object, and through it targetUrl and the activity, as
   * MenuTarget uses them.
   */
  public static class ItemClickCallback implements MenuAdapter.MenuCallback {
    public final WebViewMenuSupport support;

    public ItemClickCallback(WebViewMenuSupport support) {
      this.support = support;
    }
  }
}
