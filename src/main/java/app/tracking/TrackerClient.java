package app.tracking;

import android.content.Context;

import app.prefs.PrefStore;
import app.util.AppUtil2;

import java.util.UUID;

/**
 * The ids the tracker keeps for this install: one per key, made on first use and kept in its prefs file.
 */
public final class TrackerClient {

    private static final String FILE = "tracker_ids";
    private static final String DEVICE_KEY = "device_id";

    public static synchronized String resolveId(Context context, String key) {
        String id = PrefStore.readPref(context, FILE, key);
        if (AppUtil2.isBlank(id)) {
            id = AppUtil2.digestHex(UUID.randomUUID().toString());
            PrefStore.writePref(context, FILE, key, id);
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        return resolveId(context, DEVICE_KEY);
    }
}
