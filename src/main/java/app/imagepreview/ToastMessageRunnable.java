/*
 * Shows a short toast with a fixed decoded message on the captured activity when run. Unlike
 * ExceptionToastRunnable, its text takes no format arguments.
 */
package app.imagepreview;

import android.app.Activity;
import android.widget.Toast;

public final class ToastMessageRunnable implements Runnable
{
    public final Activity activity;

    // Reverses the per-character XOR applied to obfuscated string literals
    private static String decode(String s)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // Uses the same per-index scheme as the other decode helpers with this class's
            // constants: three XOR constants chosen by index modulo 4, and a complement at
            // position 3.
            switch (i % 4)
            {
                case 0:
                    builder.append((char) (chars[i] ^ 0xb2f39a67));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0xb8e5107a));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x29b0b276));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public ToastMessageRunnable(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The text is decoded again on every run. intern() returns the pooled instance of the
        // result.
        Toast.makeText(activity, decode("").intern(), Toast.LENGTH_SHORT).show();
    }
}
