/*
 * Sends web console messages to the Android log at info level under WebFragment.TAG. Each entry is
 * one line made of encoded separators, the level, the call stack formatted by the owner's
 * stackFormatter, and the message text.
 */
package app.web.actions;

import android.util.Log;

import app.web.ConsoleListener;

public final class ConsoleLogger implements ConsoleListener {
    /**
     * Fragment that supplies the stack formatter; it is read on every message, so a later change
     * to the formatter takes effect at once.
     */
    public final WebFragment owner;

    // Restores an encoded string constant.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Works in groups of four characters: the first three are XORed with constants, whose
            // low 16 bits survive the char cast, and the fourth is bitwise-complemented.
            switch (index % 4) {
                case 0:
                    {
                        builder.append((char) (chars[index] ^ 0xb2f40ea7));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0xb8bad480));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0xc4ce7f83));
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

    public ConsoleLogger(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean logMessage(String level, String[] stack, String message) {
        // The whole entry is built into one string so that a single Log.i call writes it as one
        // line.
        Log.i(WebFragment.TAG, decodeString("").intern()
                + level
                + decodeString("").intern()
                + owner.stackFormatter.format(stack)
                + decodeString("").intern()
                + message);
        // Returns false for every message, whatever its level or content.
        return false;
    }
}
