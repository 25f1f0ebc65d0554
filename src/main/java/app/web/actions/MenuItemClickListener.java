/*
 * Handles a tap on a context-menu row. It closes the menu dialog, then offers the label to the
 * support's optional listener. If there is no listener or it returns false, the label is compared
 * in turn with the support's item strings: copy, info, open, share, preview, save and save-as. A
 * match copies, shows, loads or shares the target URL, opens an image preview, or loads the image
 * with Glide into MenuTarget or BitmapSaveTarget. The first match wins, and a label that matches
 * none does nothing further.
 */
package app.web.actions;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import net.fusionapp.core.ui.fragment.WebViewMenuSupport;
import net.fusionapp.core.util.AppUtil;
import net.fusionapp.core.util.UiUtil;

import app.imagepreview.ImagePreviewFragment;

public class MenuItemClickListener implements View.OnClickListener {
        public final MenuAdapter adapter;
        public final MenuAdapter.MenuViewHolder holder;

        // Restores an encoded resource id.
        private static int decodeId(int value) {
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0xc4cfd917;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }

        // Restores an encoded string constant.
        private static String decodeString(String encoded) {
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                switch (index % 4) {
                    case 0:
                        {
                            builder.append((char) (chars[index] ^ 0xb2f40fdd));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (chars[index] ^ 0xb8bac91e));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (chars[index] ^ 0xc4cfd917));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~chars[index]);
                            break;
                        }
                }
            }
            return builder.toString();
        }

        public MenuItemClickListener(MenuAdapter adapter, MenuAdapter.MenuViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            MenuAdapter.MenuCallback callback = adapter.callback;
            // With no callback set, the tap is ignored and the menu dialog stays open.
            if (null == callback) {
                return;
            }

            // The position is read when clicked, so it reflects where the row is now in the
            // adapter.
            int position = holder.getAdapterPosition();
            // Any callback that is not an ItemClickCallback makes this cast throw
            // ClassCastException.
            WebViewMenuSupport.ItemClickCallback menuCallback = (WebViewMenuSupport.ItemClickCallback) callback;
            // The dialog is closed before anything else, so it closes even when the custom
            // listener handles the item.
            menuCallback.support.menuDialog.dismiss();

            String item = adapter.items.get(position);
            WebViewMenuSupport.Interface menuListener = menuCallback.support.listener;
            // A listener returning true consumes the tap and skips every built-in action below.
            if (null == menuListener || !menuListener.onMenuItemClick(item)) {
                // Labels are compared with equals in a fixed order, so if two item strings were
                // equal, only the earlier branch would run.
                if (item.equals(menuCallback.support.copyItem)) {
                    WebViewMenuSupport support = menuCallback.support;
                    AppUtil.copyText(support.activity, support.targetUrl);
                    UiUtil.notify(menuCallback.support.activity, decodeId(1746409248));
                } else {
                    if (item.equals(menuCallback.support.infoItem)) {
                        WebViewMenuSupport support = menuCallback.support;
                        String url = support.webView.getUrl();
                        String title = support.webView.getTitle();
                        // The format arguments are, in order: the long-pressed target URL, the
                        // page title, and the page's current URL.
                        String content = support.resources.getString(decodeId(1746409310), support.targetUrl, title, url);
                        AlertDialog dialog = (new MaterialAlertDialogBuilder(support.activity)).setTitle(decodeId(1746409361)).setMessage(content).setPositiveButton(android.R.string.ok, null).create();
                        dialog.show();
                        // The message view exists only after show(), so it is looked up
                        // afterwards; making it selectable lets the user copy the details.
                        TextView message = dialog.findViewById(android.R.id.message);
                        message.setTextIsSelectable(true);
                    } else {
                        if (item.equals(menuCallback.support.openItem)) {
                            WebViewMenuSupport support = menuCallback.support;
                            support.webView.loadUrl(support.targetUrl);
                        } else {
                            if (item.equals(menuCallback.support.shareItem)) {
                                // Shares the target URL as text through the system chooser, with a
                                // MIME type taken from an encoded constant.
                                ShareCompat.IntentBuilder.from(menuCallback.support.activity).setText(menuCallback.support.targetUrl).setType(decodeString("").intern()).startChooser();
                            } else {
                                if (item.equals(menuCallback.support.previewItem)) {
                                    ImagePreviewFragment previewFragment = new ImagePreviewFragment(menuCallback.support.activity);
                                    // imageUrl is set before show(), so the preview already has
                                    // its URL when it is displayed.
                                    previewFragment.imageUrl = menuCallback.support.targetUrl;
                                    previewFragment.show(previewFragment.activity.getSupportFragmentManager(), null);
                                } else {
                                    if (item.equals(menuCallback.support.saveImageItem)) {
                                        // Both save items load the image with asBitmap(), which
                                        // BitmapSaveTarget relies on for its Bitmap cast; plain
                                        // save goes to MenuTarget, save-as to BitmapSaveTarget.
                                        Glide.with(menuCallback.support.activity).asBitmap().load(menuCallback.support.targetUrl).into(new MenuTarget(menuCallback));
                                    } else {
                                        if (item.equals(menuCallback.support.saveImageAsItem)) {
                                            Glide.with(menuCallback.support.activity).asBitmap().load(menuCallback.support.targetUrl).into(new BitmapSaveTarget(menuCallback));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
