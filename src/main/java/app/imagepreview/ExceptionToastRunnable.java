/*
 * Shows a short toast on the captured activity whose text is a decoded format string filled in
 * with the exception's toString(). As a Runnable it can be handed to a thread or handler as one
 * unit of work, with the activity and exception fixed at construction.
 */
package app.imagepreview;

import android.app.Activity;
import android.widget.Toast;

public final class ExceptionToastRunnable implements Runnable
{
    public final Activity activity;
    public final Exception exception;

    // Reverses the per-character XOR applied to obfuscated string literals
    private static String decode(String s)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // Each character's rule depends on its index modulo 4: positions 0, 1 and 2 are XORed
            // with their own constant, and position 3 is bitwise-complemented. For example, index
            // 5 gives 5 % 4 = 1 and uses the second constant. The (char) cast keeps only the low
            // 16 bits of each int result.
            switch (i % 4)
            {
                case 0:
                    builder.append((char) (chars[i] ^ 0xb2f39aa5));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0xb8e50fbe));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x29b0b9c2));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public ExceptionToastRunnable(Activity activity, Exception exception)
    {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run()
    {
        String toastText = decode("").intern();
        // exception must be non-null, because toString() is called on it. Its text is the single
        // argument for the format's placeholder.
        Toast.makeText(activity, String.format(toastText, exception.toString()), Toast.LENGTH_SHORT).show();
    }
}
