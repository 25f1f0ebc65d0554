/*
 * Handles the save button. It derives a file name from the dialog's image URL, builds an intent
 * from decoded action, category, MIME type and extra-key strings, and starts it from the dialog's
 * fragment with request code 5. The result returns to that fragment's onActivityResult, which does
 * the actual write.
 */
package app.imagepreview;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

public final class SaveClickListener implements View.OnClickListener
{
    public final ImagePreviewDialog dialog;

    // Reverses the per-character XOR applied to obfuscated string literals
    private static String decode(String s)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // Uses the same per-index scheme as the other decode helpers but with different
            // constants: index modulo 4 picks one of three XOR constants, or a bitwise complement
            // at position 3, and the char cast keeps the low 16 bits.
            switch (i % 4)
            {
                case 0:
                    builder.append((char) (chars[i] ^ 0xb2f39ac4));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0xb8e4be00));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x29cd5c46));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public SaveClickListener(ImagePreviewDialog imagePreviewDialog)
    {
        dialog = imagePreviewDialog;
    }

    @Override
    public final void onClick(View v)
    {
        // guessFileName gets no content disposition and no MIME type here, so it works from the
        // URL alone.
        String guessedName = URLUtil.guessFileName(dialog.imageUrl, null, null);

        if (guessedName == null)
        {
            // The fallback name is the current time in milliseconds followed by a decoded suffix.
            guessedName = System.currentTimeMillis() + decode("").intern();
        }

        Intent createDocumentIntent = new Intent(decode("").intern());
        createDocumentIntent.addCategory(decode("").intern());
        createDocumentIntent.setType(decode("").intern());
        createDocumentIntent.putExtra(decode("").intern(), guessedName);

        // Request code 5 must match the check in ImagePreviewFragment.onActivityResult. Starting
        // the request from the fragment, not the activity, sends the result to that fragment.
        dialog.fragment.startActivityForResult(createDocumentIntent, 5);
    }
}
