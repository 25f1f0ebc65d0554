/*
 * Keeps session state in static fields: five strings that setSession sets together from a Quintet,
 * plus a map of prefixed key-value pairs. Map access and the setters lock on the class, but the
 * fields and map are public, so direct access bypasses that lock. isCacheFresh is separate: it
 * reads a keep-alive interval and a per-key last-update timestamp from PrefStore and checks
 * whether the timestamp is recent enough.
 */
package app.session2;

import android.content.Context;

import app.prefs.PrefStore;
import app.util.AppUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory Cached Session Data
 *
 **/
public final class SessionCache {

    public static String accessToken = "";
    public static String userId = "";
    public static String refreshToken = "";
    public static String serverUrl = "";
    public static String serverTag = "";
    /**
     * Entries are put only through putCachedValue, which stores them under the decoded prefix plus
     * the caller's key.
     */
    public static Map<String, String> cache = new HashMap<>();

    /**
     * Transforms characters by position mod 4, using this class's own masks.
     */
    private static String decode(String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] arr = s.toCharArray();

        int idx = 0;

        for (char c : arr) {

            switch (idx % 4) {
                case 0:
                    sb.append((char) (c ^ 0xBA94ED91));
                    break;
                case 1:
                    sb.append((char) (c ^ 0x56B9CA2C));
                    break;
                case 2:
                    sb.append((char) (c ^ 0xA9F2359B));
                    break;
                default:
                    sb.append((char) (~c));
                    break;
            }

            idx++;
        }
        return sb.toString();
    }

    /*
     * Getter for in-memory  values
     */
    public static synchronized String getCachedValue(final String aKey) {
        // Callers pass the bare key; the prefix is added here so lookups match entries stored by
        // putCachedValue.
        final StringBuilder sb = new StringBuilder(decode("").intern()).append(aKey);
        if (cache.containsKey(sb.toString())) {
            String v = cache.get(sb.toString());
            // A blank stored value is reported the same way as an absent key, through the
            // fallback.
            return (AppUtil2.isNotBlank(v)) ? v : decode("").intern();
        }

        return decode("").intern();
    }

    /**
     * Setter for in-memory session values
     */
    public static synchronized void setSession(final Quintet aSessionData) {
        // The mapping is fixed by position: first, second, fourth, fifth and third go to access
        // token, user id, server URL, server tag and refresh token. A null argument throws
        // NullPointerException.
        accessToken = aSessionData.first;
        userId = aSessionData.second;
        serverUrl = aSessionData.fourth;
        serverTag = aSessionData.fifth;
        refreshToken = aSessionData.third;
    }

    /*
     * Setter for in-memory  values
     */
    public static synchronized void putCachedValue(final String aKey, final String aValue) {
        final StringBuilder sb = new StringBuilder(decode("").intern())
                .append(aKey);
        if (cache.containsKey(sb.toString())) {
            cache.remove(sb.toString());
        }

        //cache value saved
        cache.put(sb.toString(), aValue);
    }

    /**
     * Checks whether the last update time stored for the key lies within the keep-alive
     * interval (read from prefs, 24 hours by default)
     */
    public static synchronized boolean isCacheFresh(final Context aContext, final String aKey) {

        try {



            // Zero means never updated. Against a current epoch time, the freshness test then
            // fails unless the keep-alive exceeds that time.
            long lastUpdateMillis = 0;
            // we check if we have exceeded cache time (default: 24 hours)
            long keepAlive = 86400000L;
            try {
                final String sKeepAlive = PrefStore.readPref(aContext,
                        decode("").intern(),
                        decode("").intern());
                if (AppUtil2.isNotBlank(sKeepAlive)) {
                    try {
                        // Unparseable or negative values fall back to 24 hours (86,400,000 ms).
                        // Zero is accepted and makes every check return false, because no
                        // difference is below zero.
                        keepAlive = Long.parseLong(sKeepAlive);
                    } catch (Exception ignored) {
                        keepAlive = 86400000L;
                    }
                    if (keepAlive < 0) {
                        keepAlive = 86400000L;
                    }

                } else {
                    keepAlive = 86400000L;
                }
            } catch (Throwable ex) {

            }

            final long now = System.currentTimeMillis();
            try {

                // The timestamp key is the decoded prefix plus the caller's key, and it must match
                // whatever code writes that timestamp.
                final String currentKey = new StringBuilder(decode("").intern())
                        .append(aKey).toString();
                final String sLast = PrefStore.readPref(aContext,
                        decode("").intern(),
                        currentKey);
                if (!AppUtil2.isBlank(sLast)) {
                    // A non-numeric value throws here and is caught below, which resets the
                    // timestamp to zero.
                    lastUpdateMillis = Long.parseLong(sLast);
                }

            } catch (Throwable ignored) {

                lastUpdateMillis = 0;

            }

            // abs treats a timestamp in the future like one in the past. For example, now =
            // 1,000,000 and last = 1,500,000 gives 500,000, which counts as fresh under the
            // 86,400,000 default.
            return (Math.abs(now - lastUpdateMillis) < keepAlive);


        } catch (Throwable ex) {
            AppUtil2.logException(ex);
        }

        // Reached only if something outside the inner try blocks throws; the entry is then treated
        // as stale.
        return false;
    }

    /**
     * Getters only
     */
    public static synchronized String getServerUrl() {
        // Reads under the class lock, so it sees the values from the last completed setSession.
        return serverUrl;
    }

    public static synchronized String getServerTag() {
        return serverTag;
    }
}
