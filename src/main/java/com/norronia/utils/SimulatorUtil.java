/*
 * Tells whether the app runs on an emulator, judged only from the Build fields.
 */
package com.norronia.utils;

import android.content.Context;
import android.os.Build;

public class SimulatorUtil {

    /**
     * The context is not used. The checks run in order and stop at the first match, so any single
     * emulator trait among the Build fields gives true.
     */
    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_gphone")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }
}
