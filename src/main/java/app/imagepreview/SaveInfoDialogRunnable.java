/*
 * Shows an information dialog about the previewed image, then hides the dialog's progress bar. It
 * formats the bitmap's width and height with a decoded format string, puts the image URL, file
 * name, that size text and the caption into the saveInfoText resource, and displays the result in
 * a Material alert dialog with one OK button.
 */
package app.imagepreview;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class SaveInfoDialogRunnable implements Runnable
{
    public final ImagePreviewDialog dialog;
    public final String fileName;
    public final String caption;

    // Reverses the per-character XOR applied to obfuscated string literals
    private static String decode(String s)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // Uses the same per-index rule as the other decode helpers with this class's own
            // constants: three XOR constants by index modulo 4, a complement at position 3, and
            // the low 16 bits kept.
            switch (i % 4)
            {
                case 0:
                    builder.append((char) (chars[i] ^ 0xb2f39a0a));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0xb8e5141f));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x29b04163));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public SaveInfoDialogRunnable(ImagePreviewDialog imagePreviewDialog, String fileName, String caption)
    {
        dialog = imagePreviewDialog;
        this.fileName = fileName;
        this.caption = caption;
    }

    @Override
    public final void run()
    {
        // dialog.bitmap must be non-null, or getHeight throws before the alert is shown and before
        // the progress bar is hidden.
        int height = dialog.bitmap.getHeight();
        int width = dialog.bitmap.getWidth();

        // Width is passed before height, so a 1920 by 1080 bitmap supplies 1920 to the first
        // placeholder and 1080 to the second.
        var description = String.format(decode("").intern(), width, height);

        // The argument order has to match the saveInfoText placeholders: URL, file name, size
        // text, caption.
        var saveInfoText = dialog.activity.getString(R.string.saveInfoText, dialog.imageUrl, fileName, description, caption);

        new MaterialAlertDialogBuilder(dialog.activity)
                .setTitle(R.string.saveInfoTitle)
                .setMessage(saveInfoText)
                .setPositiveButton(android.R.string.ok, null)
                .show();

        // The bar is hidden only after the alert is shown, so an exception anywhere above leaves
        // it visible.
        dialog.progressBar.hide();
    }
}
