/*
 * Reports device traits from fixed file paths and the Build fields; each check reads them afresh
 * on every call and keeps no state.
 */
package app.device3;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Checks of the device: a su binary, an emulator, and its build fingerprint.
 */
public final class DeviceCheck {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    /**
     * Gives true as soon as any of the five listed paths exists; File.exists also gives false for
     * a path the app cannot see.
     */
    public static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator(Context context) {
        // One marker is enough: a model of "Android SDK built for x86" or a hardware of "ranchu"
        // gives true. Only Build fields are read.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /** The build fingerprint that the system reports. */
    public static String getSystemProperty() {
        return Build.FINGERPRINT;
    }
}
