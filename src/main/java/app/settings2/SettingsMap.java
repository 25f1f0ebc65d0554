/*
 * Builds a lookup table from strings to int ids. The constructor makes five put calls on a
 * HashMap, taking each key from decodeString and each value from decodeInt.
 */
package app.settings2;

import java.util.HashMap;

public class SettingsMap {
    // Decodes an obfuscated resource id
    private static int decodeInt(int i2) {
        int[] iArr = new int[4];
        iArr[3] = (i2 >> 24) & 255;
        iArr[2] = (i2 >> 16) & 255;
        iArr[1] = (i2 >> 8) & 255;
        iArr[0] = i2 & 255;
        int i3 = 0x3a156f48;
        for (int i4 = 0; i4 < iArr.length; i4++) {
            iArr[i4] = iArr[i4] ^ i3;
        }
        return (iArr[0] & 255) | (iArr[1] & 255) << 8 | (iArr[2] & 255) << 16 | (iArr[3] & 255) << 24;
    }

    // Decodes an obfuscated string
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        int i2 = 0x3695deff;
        int i3 = 0x3a156f48;
        int i4 = 0x9fc06393;
        int i5 = 0;
        while (i5 < charArray.length) {
            switch (i5 % 4) {
                case 0:
                    sb.append((char) (charArray[i5] ^ i4));
                    break;
                case 1:
                    sb.append((char) (charArray[i5] ^ i2));
                    break;
                case 2:
                    sb.append((char) (charArray[i5] ^ i3));
                    break;
                default:
                    sb.append((char) (charArray[i5] ^ -1));
                    break;
            }
            i5++;
        }
        return sb.toString();
    }

    /**
     * Slot for one shared instance; the constructor does not set it.
     */
    public static SettingsMap instance;
    public HashMap<String, Integer> values;

    public SettingsMap() {
        // The field is null when construction begins, so each new object builds its own table.
        if (this.values == null) {
            this.values = new HashMap<>();
            this.values.put(decodeString("").intern(), decodeInt(926959652));
            this.values.put(decodeString("").intern(), decodeInt(926959653));
            this.values.put(decodeString("").intern(), decodeInt(926959675));
            this.values.put(decodeString("").intern(), decodeInt(926959666));
            this.values.put(decodeString("").intern(), decodeInt(926959674));
        }
    }
}
