/*
 * Notch checks and sizes for ScreenAdaptationManager and the main activity. isNotch asks
 * ThisUniWebViewInterface; the vendor checks use reflection or system features and return false,
 * or zero sizes, on any failure.
 */
package com.norronia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.norronia.sdk.ThisUniWebViewInterface;

public class NotchScreenTool {

    /**
     * Compares the running API level with O (API 26): level 28 gives true, level 25 gives false.
     */
    public static boolean isNotchSupportVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String GetManufature() {
        return Build.MANUFACTURER;
    }

    /**
     * Relies only on ThisUniWebViewInterface.hasNotchInScreen, so none of the vendor checks below
     * affect this result.
     */
    public static boolean isNotch(Activity activity) {
        return ThisUniWebViewInterface.hasNotchInScreen(activity);
    }

    public static boolean isNotch_HUAWEI(Context context) {
        try {
            // The vendor class is loaded through the context's class loader; where it is absent,
            // loadClass throws and the catch returns false.
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The static method is invoked with c as the receiver, which is ignored for static
            // calls; a null result would fail to unbox and also end in false.
            return (Boolean) c.getMethod("hasNotchInScreen").invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotch_XIAOMI(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // The property is read with a default of 0, so a device without it counts as no notch;
            // only the value 1 gives true.
            return (Integer) c.getMethod("getInt", String.class, int.class).invoke(c, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotch_OPPO(Context context) {
        try {
            // A plain feature query with no reflection; the catch only guards against the package
            // manager call failing.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotch_VIVO(Context context) {
        try {
            Class<?> c = Class.forName("android.util.FtFeature");
            // The feature id is passed as it stands; a missing class or method ends in the catch
            // and gives false.
            return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(c, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    // {width, height} of the notch, {0, 0} without the vendor class.
    public static int[] getNotchSize_HUAWEI(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The vendor's array is returned as it comes back; {0, 0} is returned only when the
            // call fails.
            return (int[]) c.getMethod("getNotchSize").invoke(c);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    public static int[] getNotchSize_XIAOMI(Context context) {
        // Each side is looked up on its own, so a device with only one of the two resources gets 0
        // for the other, e.g. {0, h}.
        return new int[]{dimen(context, "notch_width"), dimen(context, "notch_height")};
    }

    // The status bar height stands for the notch height.
    public static int getNotchHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 for an unknown name, so a missing resource yields 0 px instead of
        // a thrown Resources.NotFoundException.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
