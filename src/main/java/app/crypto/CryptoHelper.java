package app.crypto;

import app.util.AppUtil2;

/**
 * Encrypts and decrypts stored values under a seed.
 */
public final class CryptoHelper {

    private static final byte[] SEED = {0x53, 0x2f, 0x71, 0x09, 0x4a, 0x66, 0x1d, 0x38, 0x27, 0x5c, 0x0e, 0x73, 0x41, 0x12, 0x6b, 0x30};

    /** The seed that the secure preferences are encrypted under. */
    public static String unpackSeed() {
        StringBuilder builder = new StringBuilder();
        for (byte part : SEED) {
            builder.append(String.format("%02x", part));
        }
        return builder.toString();
    }

    public static String encrypt(String seed, String text) {
        return AppUtil2.aesCipher(1, text, seed);
    }

    /** The plain text, or null when it was not encrypted under this seed. */
    public static String decrypt(String seed, String text) {
        return AppUtil2.aesCipher(2, text, seed);
    }
}
