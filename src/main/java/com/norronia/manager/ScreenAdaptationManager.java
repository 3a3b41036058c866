/*
 * Finds the size of a screen notch and reports it to the Unity object "ScreenAdapation" through
 * its ScreenAdaptation method, as two values joined by "|". StartScreenAdapation returns unless
 * NotchScreenTool reports a supported version, then picks a handler by manufacturer. Each handler
 * first asks NotchScreenTool whether a notch exists, so on devices without one Unity gets no
 * message at all.
 */
package com.norronia.manager;

import android.content.Context;

import com.norronia.utils.NotchScreenTool;
import com.unity3d.player.UnityPlayer;

public class ScreenAdaptationManager {
    private static String LogTag = "ScreenAdapation";

    public enum AndroidPhoneType {
        NONE, HuaWei, XiaoMi, OPPO, VIVO
    }

    private static final String unityObject = "ScreenAdapation";

    static public final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    /**
     * Upper-casing the name makes the substring match ignore case. Checks run in a fixed order and
     * the first match wins; any other name gives NONE, so nothing is sent.
     */
    private static AndroidPhoneType GetAndroidPhoneType(String manufacturer) {
        String man = manufacturer.toUpperCase();
        if (man.contains("HUAWEI")) {
            return AndroidPhoneType.HuaWei;
        } else if (man.contains("XIAOMI")) {
            return AndroidPhoneType.XiaoMi;
        } else if (man.contains("OPPO")) {
            return AndroidPhoneType.OPPO;
        } else if (man.contains("VIVO")) {
            return AndroidPhoneType.VIVO;
        }
        return AndroidPhoneType.NONE;
    }
    public static void StartScreenAdapation(Context context) {
        if (!NotchScreenTool.isNotchSupportVersion()) {
            return;
        }
        String manufacturer = NotchScreenTool.GetManufature();
        AndroidPhoneType phoneType = GetAndroidPhoneType(manufacturer);
        switch (phoneType) {
            case HuaWei:
                huaWeiScreenAdaptation(context);
                break;
            case XiaoMi:
                xiaomiScreenAdaptation(context);
                break;
            case OPPO:
                oppoScreenAdaptation(context);
                break;
            case VIVO:
                vivoScreenAdaptation(context);
                break;
            default:
                break;
        }
    }
    /**
     * 调用unity的方法
     *
     * @param methodName
     * @param param
     */
    private static void callUnityFun(String methodName, String param) {
        UnityPlayer.UnitySendMessage(unityObject, methodName, param);
    }

    private static void huaWeiScreenAdaptation(Context context) {
        if (NotchScreenTool.isNotch_HUAWEI(context)) {
            int[] point = NotchScreenTool.getNotchSize_HUAWEI(context);
            // The two array entries are joined by "|", for example {100, 80} becomes "100|80".
            callUnityFun("ScreenAdaptation", point[0] + "|" + point[1]);
        }

    }
    private static void oppoScreenAdaptation(Context context) {
        if (NotchScreenTool.isNotch_OPPO(context)) {
            // The first value is always the literal 200; the float cast formats the height as a
            // float, so a height of 80 is sent as "200|80.0".
            callUnityFun("ScreenAdaptation", "200" + "|" + (float) NotchScreenTool.getNotchHeight(context));
        }

    }

    private static void vivoScreenAdaptation(Context context) {
        if (NotchScreenTool.isNotch_VIVO(context)) {
            callUnityFun("ScreenAdaptation", "200" + "|" + (float) NotchScreenTool.getNotchHeight(context));
        }

    }

    private static void xiaomiScreenAdaptation(Context context) {
        if (NotchScreenTool.isNotch_XIAOMI(context)) {
            int[] point = NotchScreenTool.getNotchSize_XIAOMI(context);
            callUnityFun("ScreenAdaptation", point[0] + "|" + point[1]);
        }

    }

}
