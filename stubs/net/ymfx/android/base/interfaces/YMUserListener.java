/*
 * Stand-in for the channel SDK's user (login and logout) listener.
 */
package net.ymfx.android.base.interfaces;

import net.ymfx.android.base.model.YMUser;

public interface YMUserListener {
    void onLogout(Object params);

    void onLoginSuccess(YMUser user, Object params);

    void onLoginFailed(String info, Object params);
}
