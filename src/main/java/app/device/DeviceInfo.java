/*
 * Collects a snapshot of the device into a new HashMap. It holds one fixed entry, two entries
 * whose text is chosen by DeviceCheck's su-binary and emulator tests, a run of android.os.Build
 * fields, a system property value from DeviceCheck, and CPU details from HardwareInfo. Every key
 * and every constant value passes through the private transform. The synchronized static method
 * locks DeviceInfo.class, the same monitor that SignedParams.loadParams takes, so the two never
 * run at the same time.
 */
package app.device;

import app.device3.DeviceCheck;
import app.env.HardwareInfo;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo {
    // Decodes an obfuscated string literal.
    private static String decode(String arg) {
        StringBuilder builder = new StringBuilder();
        char[] chars = arg.toCharArray();
        // The index modulo 4 selects an XOR with one of three constants or, at index 3, a bitwise
        // complement. The (char) cast keeps the low 16 bits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0xba947897));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56e41010));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0x20134c05));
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

    public DeviceInfo() { super();  }

    public static synchronized Map<String, String> collectDeviceInfo(Context context) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put(DeviceInfo.decode("").intern(), DeviceInfo.decode("").intern());
        // Each boolean check picks one of two transformed literals, so the map stores text rather
        // than a boolean.
        result.put(DeviceInfo.decode("").intern(), DeviceCheck.hasSuBinary() ? DeviceInfo.decode("").intern() : DeviceInfo.decode("").intern());
        result.put(DeviceInfo.decode("").intern(), DeviceCheck.isEmulator(context) ? DeviceInfo.decode("").intern() : DeviceInfo.decode("").intern());
        // Build values are read again on every call. Build.VERSION.SDK is the string form of the
        // API level.
        result.put(DeviceInfo.decode("").intern(), Build.BOARD);
        result.put(DeviceInfo.decode("").intern(), Build.BRAND);
        result.put(DeviceInfo.decode("").intern(), Build.DEVICE);
        result.put(DeviceInfo.decode("").intern(), Build.DISPLAY);
        result.put(DeviceInfo.decode("").intern(), Build.VERSION.INCREMENTAL);
        result.put(DeviceInfo.decode("").intern(), Build.MANUFACTURER);
        result.put(DeviceInfo.decode("").intern(), Build.MODEL);
        result.put(DeviceInfo.decode("").intern(), Build.PRODUCT);
        result.put(DeviceInfo.decode("").intern(), Build.VERSION.RELEASE);
        result.put(DeviceInfo.decode("").intern(), Build.VERSION.SDK);
        result.put(DeviceInfo.decode("").intern(), Build.TAGS);
        // All puts go into one map, so if two keys decoded to the same text, the later put would
        // overwrite the earlier value.
        result.put(DeviceInfo.decode("").intern(), DeviceCheck.getSystemProperty());
        result.put(DeviceInfo.decode("").intern(), HardwareInfo.getCpuInfo());
        return result;
    }
}
