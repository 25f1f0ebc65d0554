package app.agent.base.util;

/**
 * Builds the keys that the cache store files values under.
 */
public final class CacheKeys {

    public static String joinKey(String key, String keySub) {
        return key + "_" + keySub;
    }
}
