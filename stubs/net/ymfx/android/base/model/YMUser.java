/*
 * Stand-in for the channel SDK's signed-in user.
 */
package net.ymfx.android.base.model;

public class YMUser {
    private final String token, session, openId;

    public YMUser(String token, String session, String openId) {
        this.token = token;
        this.session = session;
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public String getOpenId() {
        return openId;
    }
}
