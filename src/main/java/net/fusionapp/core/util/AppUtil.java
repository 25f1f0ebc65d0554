/*
 * Copies text to the system clipboard as a plain-text clip, using the text itself as the clip's
 * label.
 */
package net.fusionapp.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class AppUtil {

  public static void copyText(Context context, String text) {
    ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
  }
}
