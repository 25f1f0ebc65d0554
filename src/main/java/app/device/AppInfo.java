/*
 * Builds a map that describes the host app: its package name, the version name the package manager
 * reports, two fixed entries, and one value read from the caller's params. All keys and constant
 * values come from the private per-character transform. The method is static and synchronized, so
 * callers are serialized on AppInfo.class, and each call returns a new HashMap.
 */
package app.device;

import app.util.AppUtil2;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class AppInfo {
    // Decodes an obfuscated string literal.
    private static String decode(String arg) {
        StringBuilder builder = new StringBuilder();
        char[] chars = arg.toCharArray();
        // Each character is changed by its index modulo 4: XOR with one of three constants, or a
        // bitwise complement at index 3. The (char) cast keeps only the low 16 bits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0xba947859));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56e410cc));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x2013a23b));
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

    public AppInfo() {
        super();
    }

    public static synchronized Map<String, String> collectAppInfo(Context context, Map<String, String> params) {
        String versionName;
        // The value is read from params through AppUtil2.getMapValue with a key and a second
        // literal before the map exists. It is stored unchanged under the last key.
        String mapValue = AppUtil2.getMapValue(params, AppInfo.decode("").intern(), AppInfo.decode("").intern());
        HashMap<String, String> result = new HashMap<String, String>();
        result.put(AppInfo.decode("").intern(), context.getPackageName());
        try {
            // Any exception from the package lookup is caught and replaced with a constant, so the
            // map gets a version entry even when the lookup fails.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
        } catch (Exception e) {
            versionName = AppInfo.decode("").intern();
        }
        result.put(AppInfo.decode("").intern(), versionName);
        result.put(AppInfo.decode("").intern(), AppInfo.decode("").intern());
        result.put(AppInfo.decode("").intern(), AppInfo.decode("").intern());
        result.put(AppInfo.decode("").intern(), mapValue);
        return result;
    }
}
