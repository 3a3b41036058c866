/*
 * Stand-in for the channel SDK (sign-in and billing): init checks its keys, login makes a user,
 * pay never takes money, setExtData keeps the last report, exit asks in its own dialog; pay and
 * setExtData print what they receive (as UnityPlayer prints messages), the rest only logs.
 */
package net.ymfx.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import net.ymfx.android.base.interfaces.YMExitListener;
import net.ymfx.android.base.interfaces.YMInitSDKListener;
import net.ymfx.android.base.interfaces.YMPayResultListener;
import net.ymfx.android.base.interfaces.YMUserListener;
import net.ymfx.android.base.model.YMGameRoleInfo;
import net.ymfx.android.base.model.YMPayInfo;
import net.ymfx.android.base.model.YMUser;

public class YMGameSDKManager {
    private static YMGameSDKManager instance;
    /** 0 would be paid; the stand-in answers 1 (unpaid). */
    private static int payStatus = 1;
    private YMUserListener userListener;
    private int logins;
    public int lastExtDataType;
    public YMGameRoleInfo lastExtData;

    public static YMGameSDKManager getInstance() {
        if (instance == null) {
            instance = new YMGameSDKManager();
        }
        return instance;
    }

    private static void log(String msg) {
        Log.i("YMGameSDK", msg);
    }

    private static void print(String call) {
        System.out.println("YMGameSDK." + call);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void initYmFxSDK(Activity activity, String appId, String appSecret, YMInitSDKListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            listener.onInitFinish(-1, "missing appId or appSecret");
        } else {
            listener.onInitFinish(0, "success");
        }
    }

    public void setUserListener(Activity activity, YMUserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity, String params) {
        final int n = ++logins;
        post(new Runnable() {
            public void run() {
                String id = UUID.randomUUID().toString();
                userListener.onLoginSuccess(new YMUser("token" + n + "-" + id, "session" + n, "openid" + n), null);
            }
        });
    }

    public void logout(Activity activity, String params) {
        post(new Runnable() {
            public void run() {
                userListener.onLogout(null);
            }
        });
    }

    public int getSDKId() {
        return 1;
    }

    public void pay(Activity activity, final YMPayInfo info, final YMPayResultListener listener) {
        print("pay(" + info + ")");
        post(new Runnable() {
            public void run() {
                listener.onPayResult(payStatus, payStatus == 0 ? "paid" : "not paid");
            }
        });
    }

    public void setExtData(Activity activity, int type, YMGameRoleInfo info) {
        lastExtDataType = type;
        lastExtData = info;
        print("setExtData(" + type + ", " + info + ")");
    }

    public void exit(Activity activity, final YMExitListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onHas3rdExiterProvide(4);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onHas3rdExiterProvide(5);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void showToolBar(Activity activity) {
        log("showToolBar");
    }

    public void hideToolBar(Activity activity) {
        log("hideToolBar");
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }
}
