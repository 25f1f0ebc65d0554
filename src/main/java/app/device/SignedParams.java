/*
 * Computes a hex digest over a fixed, sorted set of request, device and app parameters. init fills
 * the shared static cache, a TreeMap, from RequestParams, DeviceInfo, AppUtil2 and AppInfo in that
 * order, so a later source overwrites an earlier one on equal keys. loadParams builds the cache on
 * first use and merges one constant entry on every call. getSignedParams copies only whitelisted
 * entries, renders them as a sorted query string and hashes it. The cache reflects the params of
 * the call that first built it; later params change nothing unless init runs again.
 */
package app.device;

import app.util.AppUtil2;
import support.text.QueryBuilder;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class SignedParams
{
    /**
     * Null until init runs; shared by every caller in the process.
     */
    public static Map<String, String> cache;
    /**
     * A whitelist of forty-four keys for the digest. Keys missing from the cache are skipped, not
     * added as empty values.
     */
    public static final String[] keys;

    static
    {
        keys = new String[]{
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern()};
    }

    public SignedParams()
    {
        super();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String arg)
    {
        StringBuilder builder = new StringBuilder();
        char[] chars = arg.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0xba9478b6));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56e40d27));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x2013313d));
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

    public static String toQueryString(Map<String, String> params)
    {
        // The keys are copied and sorted in natural String order, so the output does not depend on
        // the map's iteration order.
        StringBuffer buffer = new StringBuffer();
        ArrayList<String> keyList = new ArrayList<String>(params.keySet());
        Collections.sort(keyList);
        for(int i = 0; i < keyList.size(); i++)
        {
            String key = keyList.get(i);
            String val = params.get(key);
            // This first literal serves two purposes: it replaces a null value, and it is the
            // prefix of the first pair. From the second pair on, the prefix is a different
            // literal.
            String prefix = decode("").intern();
            if(val == null)
            {
                val = prefix;
            }

            // appendPair gets a fresh builder for each pair, and its return value is appended to
            // the shared buffer.
            StringBuilder builder = new StringBuilder();
            if(i != 0)
            {
                prefix = decode("").intern();
            }

            buffer.append(QueryBuilder.appendPair(builder, prefix, key, decode("").intern(), val));
        }

        return buffer.toString();
    }

    public static synchronized Map<String, String> loadParams(Context context, Map<String, String> params)
    {
        if(SignedParams.cache == null)
        {
            SignedParams.init(context, params);
        }

        HashMap<String, String> map;
        // Locks DeviceInfo.class while building the extra entry. Any Throwable from the put is
        // swallowed, so the merge below still runs.
        synchronized (DeviceInfo.class) {
            map = new HashMap<String, String>();

            try {
                map.put(decode("").intern(), decode("").intern());
            } catch (Throwable ignore) {

            }
        }

        // This runs on every call, so the extra entry overwrites any value that init stored under
        // that key.
        SignedParams.cache.putAll(map);
        return SignedParams.cache;
    }

    public static synchronized String getSignedParams(Context context, Map<String, String> params)
    {
        // After this call the cache is non-null, which the loop below relies on.
        SignedParams.loadParams(context, params);
        TreeMap<String, String> selected = new TreeMap<String, String>();
        String[] allKeys = SignedParams.keys;
        int count = allKeys.length;
        int i;
        for (i = 0; i < count; i++)
        {
            String key = allKeys[i];
            if(SignedParams.cache.containsKey(key))
            {
                selected.put(key, SignedParams.cache.get(key));
            }
        }

        // Example: if the only whitelisted keys present were b=2 and a=1, the TreeMap would order
        // them a then b, and the digest would cover the pair for a followed by the pair for b.
        return AppUtil2.digestHex(SignedParams.toQueryString(selected));
    }

    public static synchronized void init(Context context, Map<String, String> params)
    {
        // Replaces the cache completely. A naturally ordered TreeMap throws on a null key, so no
        // source map may contain one.
        SignedParams.cache = new TreeMap<String, String>();
        SignedParams.cache.putAll(RequestParams.build(context, params));
        SignedParams.cache.putAll(DeviceInfo.collectDeviceInfo(context));
        // Merged after DeviceInfo's map, so AppUtil2's values win on shared keys; AppInfo's
        // values, merged last, win over all of them.
        SignedParams.cache.putAll(AppUtil2.collectDeviceInfo(context));
        SignedParams.cache.putAll(AppInfo.collectAppInfo(context, params));
    }
}
