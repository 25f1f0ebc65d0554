/*
 * Turns a JSON object string into a Quintet by reading five string-valued keys with optString, so
 * absent keys become optString's default rather than errors.
 */
package app.session2;

import app.util.AppUtil2;
import org.json.JSONObject;

public final class QuintetJsonParser {

    /**
     * Character transform keyed on position mod 4; here it only produces the five JSON key names.
     */
    private static String decode(String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] arr = s.toCharArray();

        int idx = 0;

        for (char c : arr) {

            switch (idx % 4) {
                case 0:
                    sb.append((char) (c ^ 0xBA94ED15));
                    break;
                case 1:
                    sb.append((char) (c ^ 0x56BA1D04));
                    break;
                case 2:
                    sb.append((char) (c ^ 0xAA0EE326));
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
     * Parses a JSON string into a Quintet; returns null if the input is blank or invalid
     */
    public static Quintet parseQuintet(String jsonStr) {

        // Stays null unless parsing succeeds, so both blank input and malformed JSON return null.
        Quintet obj = null;
        try {

            if (!AppUtil2.isBlank(jsonStr)) {
                final JSONObject json = new JSONObject(jsonStr);
                // The argument order maps each key to a field position; optString converts
                // non-string values to their string form.
                obj = new Quintet(

                        json.optString(decode("").intern())
                        , json.optString(decode("").intern())
                        , json.optString(decode("").intern())
                        , json.optString(decode("").intern())
                        , json.optString(decode("").intern())
                );
            }

        } catch (Exception e) {
            // Any exception, such as a JSONException from a string that is not a JSON object, is
            // logged and swallowed.
            AppUtil2.logException(e);
        }

        return obj;
    }
}
