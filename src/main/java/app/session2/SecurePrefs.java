/*
 * Stores string values encrypted in a private SharedPreferences file. Each caller key gets a
 * decoded prefix before use, and values pass through CryptoHelper with the seed from
 * CryptoHelper.getSeed(). Get and put must use the same seed and prefix for a value to round-trip.
 * All three methods lock on the class.
 */
package app.session2;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.CryptoHelper;
import app.util.AppUtil2;

/**
 * Secure Shared Prefs Helper
 * <p>
 * Stores encrypted values in shared preferences
 */
public final class SecurePrefs {

    /**
     * Position-mod-4 character transform that produces the file name, the key prefix and the
     * fallback strings.
     */
    private static String decode(String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] arr = s.toCharArray();

        int idx = 0;

        for (char c : arr) {

            switch (idx % 4) {
                case 0:
                    sb.append((char) (c ^ 0xBA94ED53));
                    break;
                case 1:
                    sb.append((char) (c ^ 0x56BA1C48));
                    break;
                case 2:
                    sb.append((char) (c ^ 0xAA0EDBC5));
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
     * Reads and decrypts a value from the secure shared preferences
     */
    public synchronized static String getSecureValue(final Context aContext, final String aKey) {
        final SharedPreferences prefs = aContext.getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE);
        String strKey = new StringBuilder(decode("").intern())
                .append(aKey)
                .toString();


        // A missing entry yields the decoded default. A blank stored value returns the fallback
        // without calling decrypt.
        String ret = prefs.getString(strKey, decode("").intern());
        if (AppUtil2.isBlank(ret)) {
            return decode("").intern();
        }

        // A failed or empty decryption also ends in the fallback rather than returning a blank
        // value.
        ret = CryptoHelper.decrypt(CryptoHelper.getSeed(), ret);
        if (AppUtil2.isBlank(ret)) {
            return decode("").intern();
        }

        return ret;
    }

    /*
     * Encrypts and stores a value in the secure shared preferences
     */
    public synchronized static void putSecureValue(final Context aContext, final String aKey, final String aValue) {
        // Every Throwable, including encryption failures, is swallowed, so callers get no sign
        // that the write did not happen.
        try {
            final SharedPreferences.Editor editor = aContext.getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).edit();
            if (editor != null) {
                // Must build the key exactly as getSecureValue does, or stored values cannot be
                // found.
                editor.putString(new StringBuilder(decode("").intern()).append(aKey).toString(),
                        CryptoHelper.encrypt(CryptoHelper.getSeed(), aValue));
                editor.commit();
            }
        } catch (Throwable ignored) {
        }
    }

    /*
     * Currently does nothing
     */
    public static synchronized void clear() {
    }

}
