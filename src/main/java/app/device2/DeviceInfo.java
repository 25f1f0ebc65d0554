package app.device2;

import android.content.Context;
import android.provider.Settings;

import app.util.AppUtil2;

/**
 * The key that values cached on this device are encrypted under.
 */
public final class DeviceInfo {

    /** A stable key made from the device's Android id and the app's package. */
    public static String getDeviceKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AppUtil2.digestHex(androidId + context.getPackageName());
    }
}
