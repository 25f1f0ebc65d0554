/*
 * Collects device identifiers and queues a configuration report. loadConfig fills a ConfigInfo
 * with three ids and, if any of them is blank, calls reportData with state 0 and an empty map.
 * reportData compares the token stored in preferences with the current SessionToken; when a stored
 * token differs, it wipes two cached preference entries, a private SharedPreferences file and the
 * SessionCache fields, then saves the current token. It finally builds a request map and adds a
 * ConfigRequest to the shared RequestQueue, starting its worker thread if none exists.
 */
package sdk.init;

import app.util.AppUtil2;
import sdk.core.device.queue.PrefsReader;
import sdk.core.device.queue.QueueWorker;
import sdk.core.device.queue.RequestQueue;
import app.session.SessionToken;
import app.session2.InstallId;
import app.session2.QuintetJsonParser;
import app.session2.SecurePrefs;
import app.session2.SessionCache;
import app.session2.TripleJsonParser;
import sdk.core.device.sync.SyncLock;
import app.tracking.TrackerClient;
import app.prefs.PrefStore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    /**
     * Singleton slot that TokenProvider creates on first use, with double-checked locking on lock.
     */
    public static ConfigManager instance;
    public static Object lock = new Object();

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int index = 0;

        while(index < length) {
            char current = chars[index];
            switch(index++ % 4) {
            case 0:
                builder.append((char)(current ^ 0xba95d595));
                break;
            case 1:
                builder.append((char)(current ^ 0x553db4f0));
                break;
            case 2:
                builder.append((char)(current ^ 0xd357e51a));
                break;
            default:
                builder.append((char)(current ^ -1));
            }
        }

        return builder.toString();
    }

    public Context context;

    public ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this manager; any exception while reading the ids is swallowed, so the
     * caller can get a ConfigInfo with null fields.
     */
    public synchronized ConfigInfo loadConfig() {
        ConfigInfo configInfo = new ConfigInfo();
        try {
            configInfo.deviceId = TrackerClient.resolveId(context, decode("").intern());
            configInfo.uuid = InstallId.getInstallId(context);
            configInfo.pseudoId = TrackerClient.getDeviceId(context);

            // The empty block only waits until no other thread holds the SyncLock class monitor.
            synchronized (SyncLock.class) {
            }
            if (AppUtil2.isBlank(configInfo.pseudoId)
                    || AppUtil2.isBlank(configInfo.deviceId)
                    || AppUtil2.isBlank(configInfo.uuid)) {
                reportData(0, new HashMap<>(), null);
            }
        } catch (Throwable ignored) {
        }
        return configInfo;
    }

    public void reportData(int state, Map<String, String> params, ConfigCallback callback) {
        SessionToken session = SessionToken.instance;
        session.state = state;
        String storedToken = PrefStore.readPref(context, decode("").intern(),
                decode("").intern());
        String currentToken = session.getToken();

        // The wipe runs only when a token was stored earlier and it differs from the current one;
        // on first run, with nothing stored, only the save below happens.
        if (AppUtil2.isNotBlank(storedToken)) {
            if (!AppUtil2.isEqual(storedToken, currentToken)) {
                // Each reset runs under the monitor of a related class, so it cannot overlap other
                // code that synchronizes on the same class.
                synchronized (TripleJsonParser.class) {
                    PrefsReader.resetEntry(context, decode("").intern(), decode("").intern(), decode("").intern());
                    PrefsReader.resetCachedEntry(decode("").intern(), decode("").intern(), decode("").intern());
                }
                synchronized (QuintetJsonParser.class) {
                    PrefsReader.resetEntry(context, decode("").intern(), decode("").intern(), decode("").intern());
                    PrefsReader.resetCachedEntry(decode("").intern(), decode("").intern(), decode("").intern());
                }
                synchronized (SecurePrefs.class) {
                    // Clears a whole private preferences file and commits it synchronously while
                    // holding the SecurePrefs class monitor.
                    SharedPreferences.Editor editor = context.getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).edit();
                    if (editor != null) {
                        editor.clear();
                        editor.commit();
                    }
                }
                // The in-memory cache is emptied and its five string fields all get the same
                // decoded constant.
                SessionCache.cache.clear();
                String cleared = decode("").intern();
                SessionCache.accessToken = cleared;
                SessionCache.userId = cleared;
                SessionCache.serverUrl = cleared;
                SessionCache.serverTag = cleared;
                SessionCache.refreshToken = cleared;
            }
        }

        // Also true on first run (stored value blank, current token set), so the current token is
        // saved whenever the two differ, and the next call with the same token skips the wipe.
        if (!AppUtil2.isEqual(storedToken, currentToken)) {
            PrefStore.writePref(context, decode("")
                    .intern(), decode("").intern(), currentToken);
        }

        // Each value comes from getMapValue with params, a decoded key and a second decoded
        // constant; a blank first value is replaced by a decoded fallback.
        String firstValue = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String secondValue = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());
        String thirdValue = AppUtil2.getMapValue(params, decode("").intern(), decode("").intern());

        if (AppUtil2.isBlank(firstValue)) {
            firstValue = decode("").intern();
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(decode("").intern(), firstValue);
        requestParams.put(decode("").intern(), secondValue);
        requestParams.put(decode("").intern(), thirdValue);
        requestParams.put(decode("").intern(), decode("").intern());
        requestParams.put(decode("").intern(), decode("").intern());
        requestParams.put(decode("").intern(), decode("").intern());
        requestParams.put(decode("").intern(), decode("").intern());

        RequestQueue queue = RequestQueue.instance;
        ConfigRequest configRequest = new ConfigRequest(this, requestParams, null);
        // Adding to pending and checking workerThread both happen under the queue's monitor, so
        // two calls here cannot both start a worker.
        synchronized (queue) {
            queue.pending.add(configRequest);
            // Starts the worker thread on first use.
            if (queue.workerThread == null) {
                (queue.workerThread = new Thread(new QueueWorker(queue))).start();
            }
        }
    }

    /**
     * Holder for the three ids read by loadConfig; any of them can be null or blank.
     */
    public class ConfigInfo {

        public String pseudoId;
        public String deviceId;
        public String uuid;
    }

    public interface ConfigCallback {
        void onConfigLoaded(ConfigInfo info);
    }
}
