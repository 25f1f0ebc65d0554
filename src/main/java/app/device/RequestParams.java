/*
 * Assembles request parameters into a new HashMap: six values read from the caller's params
 * through AppUtil2.getMapValue, an install id from InstallId, two constant entries, and one
 * optional value. All keys and constants come from the private transform below. SignedParams.init
 * merges this map before the others, so later sources with equal keys replace these entries.
 */
package app.device;

import app.util.AppUtil2;
import app.session2.InstallId;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams
{
    public static synchronized Map<String, String> build(Context context, Map<String, String> params)
    {
        HashMap<String, String> result = new HashMap<String, String>();
        // All lookups happen before any put. The results are written under different keys and in a
        // different order; value6 goes in before value4 and value5. In a HashMap that order
        // changes nothing unless two keys coincide.
        String value1 = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String value2 = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String value3 = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String value4 = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String value5 = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String value6 = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        // This is the only call here that uses context.
        String installId = InstallId.getInstallId(context);
        String optionalValue = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        result.put(decode("").intern(), value1);
        result.put(decode("").intern(), value2);
        result.put(decode("").intern(), decode("").intern());
        result.put(decode("").intern(), installId);
        result.put(decode("").intern(), value3);
        result.put(decode("").intern(), value6);
        result.put(decode("").intern(), decode("").intern());
        result.put(decode("").intern(), value4);
        result.put(decode("").intern(), value5);
        // A blank optional value is left out entirely, so its key is absent rather than empty.
        // getSignedParams then skips it as well, because it only picks keys present in the cache.
        if(AppUtil2.isNotBlank(optionalValue)) {
            result.put(decode("").intern(), optionalValue);
        }

        return result;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String arg)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = arg.toCharArray();
        // Each character is XORed with one of three constants, or complemented at index 3, chosen
        // by the index modulo 4. The (char) cast keeps the low 16 bits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0xba947878));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56e4106e));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x20134fc0));
                    break;
                }
                default: {
                    builder.append((char) ~chars[i]);
                    break;
                }
            }
        }
        return builder.toString();
    }
}
