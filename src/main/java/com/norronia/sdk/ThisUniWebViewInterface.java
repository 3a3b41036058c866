/*
 * Detects whether the screen has a notch and sizes a UniWebView to fit. thisInit reads the
 * window's visible display frame, scales the requested width to that frame's height, and on
 * notched screens shifts the view right and narrows it before passing the frame to
 * UniWebViewInterface.init. hasNotchInScreen uses the platform DisplayCutout on API 28 and later;
 * on earlier releases it dispatches by manufacturer name to reflection or system-feature checks,
 * each of which falls back to false.
 */
package com.norronia.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import com.onevcat.uniwebview.UniWebViewInterface;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class ThisUniWebViewInterface {

    /**
     * Loads the vendor utility class by name and calls its static method. The return inside
     * finally yields false whenever loading or invoking throws.
     */
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
        } finally {
            return ret;
        }
    }

    /**
     * 是否是刘海屏
     */
    public static boolean hasNotchInScreen(Activity activity) {

        // From API 28 on, a non-null DisplayCutout on the root insets counts as a notch, and the
        // manufacturer checks are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            return displayCutout != null;
        }

        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer string, like any name not matched below, means no notch.
        if(manufacturer.isEmpty()){
            return false;
        }

        // 华为
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
            // 小米
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(activity);
            // OPPO
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(activity);
            // vivo
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(activity);
        } else {
            // 其他品牌手机
            return false;
        }
    }

    // OPPO有无刘海屏幕的检测方式
    private static boolean hasNotchOPPO(Activity activity) {
        // Counts a notch only when the package manager reports the vendor-specific system feature.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //VIVO有无刘海屏幕的检测方式
    private static boolean hasNotchVIVO(Activity activity) {
        boolean ret = false;
        try {
            Class<?> c = Class.forName("android.util.FtFeature");
            Method get = c.getMethod("isFeatureSupport", int.class);
            // Uses reflection on a vendor class that may not exist; any failure is logged and the
            // method returns false.
            ret = (boolean) get.invoke(c, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    // 小米有无刘海屏幕的检测方式
    private static boolean hasNotchXiaoMi(Activity activity) {
        int result = 0;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // Reads the vendor system property with a default of 0, so only a stored value of
            // exactly 1 counts as a notch.
            result = (int) get.invoke(c, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return result == 1;
        }
    }





    /**
     * The x argument is ignored and y is passed through unchanged. The view's height is always the
     * visible frame's bottom edge, not the height argument.
     */
    public static void thisInit(String name , int x, int y, int width, int height){

        Log.i("unity", String.format("thisInit传入起始坐标--- [x:%d , y:%d]",x,y));
        Log.i("unity", String.format("thisInit传入屏幕宽高--- [w:%d , h:%d]",width,height));

        Rect rect = new Rect();
        UnityPlayer.currentActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int offX = 0;
        int ww = width;


        int screenHeight = rect.bottom;// 可见区域底部（屏幕高度）
        int screenWidth = rect.right;// 屏幕的宽度
        int leftBlackW  = rect.left;// 左边黑屏

        // scale the requested width to the visible height
        ww = (int) (width * ((float) screenHeight / height));


        // On a notched screen whose visible frame starts at x 0 or less, the view moves right by
        // 7.5% of the visible height minus rect.left and loses that much width, e.g. a bottom of
        // 1080 and left 0 give offX 81.
        if(hasNotchInScreen(UnityPlayer.currentActivity)){
            Log.i("unity", "此设备存在刘海屏");
            if(leftBlackW <= 0){
                offX =  (int) (screenHeight * 0.075f) - rect.left;
                ww  = ww  -  offX;
            }
        }




        Log.i("unity", String.format("屏幕显示区域  [屏幕高度:%d , 屏幕宽度:%d, 左侧黑边宽度:%d, rect.top:%d]",screenHeight,screenWidth,leftBlackW,rect.top));
        Log.i("unity", String.format("网页展示坐标--- [x:%d , y:%d]",offX,y));
        Log.i("unity", String.format("网页展示宽高--- [w:%d , h:%d]",ww, screenHeight));
        UniWebViewInterface.init(name,offX,y, ww, screenHeight);
    }

    /**
     * Passes the frame straight through, without the scaling and notch offsets that thisInit
     * applies.
     */
    public static void thisSetFrame(String name , int x, int y, int width, int height){
        UniWebViewInterface.setFrame(name,x,y, width, height);

    }



}
