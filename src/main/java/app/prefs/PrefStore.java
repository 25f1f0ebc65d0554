package app.prefs;

import android.content.Context;

/**
 * Reads and writes plain values in a named shared preferences file.
 */
public final class PrefStore {

    public static String readPref(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writePref(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
