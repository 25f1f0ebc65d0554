package app.env;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts of the device's processor.
 */
public final class HardwareInfo {

    /** The processor's name from /proc/cpuinfo, or its ABI where that file tells none. */
    public static String getCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.matches("(?i)(model name|hardware|processor)\\s*:.*[a-zA-Z].*")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return android.os.Build.SUPPORTED_ABIS.length > 0 ? android.os.Build.SUPPORTED_ABIS[0] : "";
    }
}
