// Stand-in for the game SDK's login result (sign-in and billing, not served by any registry): 1 success, 2 cancel, 3 failure.
package com.quickgame.android.sdk.model;

public class QGUserHolder {
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
