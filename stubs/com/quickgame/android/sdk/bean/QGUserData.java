// Stand-in for the game SDK's signed-in user (sign-in and billing, not served by any registry).
package com.quickgame.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String token;
    private final boolean guest;

    public QGUserData(String uid, String token, boolean guest) {
        this.uid = uid;
        this.token = token;
        this.guest = guest;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        return guest;
    }
}
