/*
 * Provides a lazily created installation identifier, cached in a static field and backed by
 * private SharedPreferences. The first call reads the stored id. If that is blank, it hashes a
 * random UUID through AppUtil2.digestHex, caches the result and writes it back, so later calls and
 * later process starts reuse the same value.
 */
package app.session2;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtil2;

import java.util.UUID;

/*
 * Retrieves the unique installation id
 */
public class InstallId {

    /**
     * Process-wide cache that getInstallId reads and writes under its class lock; a blank value
     * means the id has not been loaded yet.
     */
    public static String installId = "";

    /**
     * Per-position character transform: the index mod 4 selects an XOR mask, and every fourth
     * character is complemented instead.
     */
    private static String decode(String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] arr = s.toCharArray();

        int idx = 0;

        for (char c : arr) {

            switch (idx % 4) {
                case 0:
                    sb.append((char) (c ^ 0xBA94ED72));
                    break;
                case 1:
                    sb.append((char) (c ^ 0x56BA1BEA));
                    break;
                case 2:
                    sb.append((char) (c ^ 0xAA0ED80A));
                    break;
                default:
                    sb.append((char) (~c));
                    break;
            }

            idx++;
        }
        return sb.toString();
    }

    /**
     * Returns the cached installation id, generating and persisting a new one on first use
     */
    public static synchronized String getInstallId(final Context aContext) {

        if (AppUtil2.isBlank(installId)) {

            final SharedPreferences prefs = aContext.getSharedPreferences(
                    decode("").intern(),
                    Context.MODE_PRIVATE);

            // Falls back to the decoded default when no entry exists, so a blank result triggers
            // generation below.
            installId = prefs.getString(decode("").intern(), decode("").intern());

            if (AppUtil2.isBlank(installId)) {

                final String newId = AppUtil2.digestHex(UUID.randomUUID().toString());
                installId = newId;
                // If digestHex returns null, the field stays null and nothing is persisted, so the
                // next call tries again.
                if (newId != null) {
                    final SharedPreferences.Editor editor = aContext.getSharedPreferences(
                            decode("").intern(),
                            Context.MODE_PRIVATE).edit();
                    if (editor != null) {
                        editor.putString(decode("").intern(), newId);
                        // commit writes synchronously, so the id is on disk before the method
                        // returns.
                        editor.commit();
                    }
                }
            }
        }

        return installId;


    }
}
