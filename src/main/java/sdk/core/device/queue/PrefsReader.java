package sdk.core.device.queue;

import android.content.Context;

import app.prefs.PrefStore;
import app.session2.SessionCache;

/**
 * Entries of the session stores: one in a prefs file, and its copy in memory.
 */
public final class PrefsReader {

    /** Sets the entry of the prefs file back to the given value. */
    public static void resetEntry(Context context, String file, String key, String value) {
        PrefStore.writePref(context, file, key, value);
    }

    /** Sets the in-memory copy of the entry back to the given value. */
    public static void resetCachedEntry(String file, String key, String value) {
        SessionCache.putCachedValue(file + key, value);
    }
}
