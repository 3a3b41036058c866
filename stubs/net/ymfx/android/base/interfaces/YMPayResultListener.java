/*
 * Stand-in for the channel SDK's pay result listener.
 */
package net.ymfx.android.base.interfaces;

public interface YMPayResultListener {
    void onPayResult(int status, String info);
}
