/*
 * Stand-in for the channel SDK's init listener.
 */
package net.ymfx.android.base.interfaces;

public interface YMInitSDKListener {
    void onInitFinish(int code, String message);
}
