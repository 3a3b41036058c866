/*
 * Stand-in for the channel SDK's exit listener.
 */
package net.ymfx.android.base.interfaces;

public interface YMExitListener {
    void onNo3rdExiterProvide();

    void onHas3rdExiterProvide(int code);
}
