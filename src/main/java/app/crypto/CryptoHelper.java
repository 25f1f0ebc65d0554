package app.crypto;

import app.util.AppUtil2;

import javax.crypto.Cipher;

/**
 * Encrypts and decrypts stored values under a seed.
 */
public final class CryptoHelper {

    private static final String SEED = "532f71094a661d38275c0e7341126b30";

    /** The seed that the secure preferences are encrypted under. */
    public static String getSeed() {
        return SEED;
    }

    public static String encrypt(String seed, String text) {
        return AppUtil2.aesCipher(Cipher.ENCRYPT_MODE, text, seed);
    }

    /** The plain text, or null when it was not encrypted under this seed. */
    public static String decrypt(String seed, String text) {
        return AppUtil2.aesCipher(Cipher.DECRYPT_MODE, text, seed);
    }
}
