/*
 * Builds a Triple from a JSON object string by reading three keys with optString. Blank input
 * returns null directly; malformed JSON and any other exception are logged and also return null.
 */
package app.session2;

import app.util.AppUtil2;
import org.json.JSONObject;

public final class TripleJsonParser {

    /**
     * Per-position transform that only produces the three key names.
     */
    private static String decode(String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] arr = s.toCharArray();

        int idx = 0;

        for (char c : arr) {

            switch (idx % 4) {
                case 0:
                    sb.append((char) (c ^ 0xBA94ECB8));
                    break;
                case 1:
                    sb.append((char) (c ^ 0x56BA20BE));
                    break;
                case 2:
                    sb.append((char) (c ^ 0xAA0F5463));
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
     * Parses a JSON string into a Triple; returns null if the input is blank or invalid
     */
    public static Triple parseTriple(String jsonStr) {

        // Every failure path returns null, so callers must check for null.
        Triple obj = null;
        try {

            if (!AppUtil2.isBlank(jsonStr)) {
                final JSONObject json = new JSONObject(jsonStr);
                // Keys are read in field order; a missing key gives optString's default instead of
                // throwing.
                obj = new Triple(

                        json.optString(decode("").intern())
                        , json.optString(decode("").intern())
                        , json.optString(decode("").intern())
                );
            }

        } catch (Exception e) {
            // Logging here is the only trace of a parse failure.
            AppUtil2.logException(e);
        }

        return obj;
    }
}
