// Stand-in for the game SDK's core (sign-in and billing, not served by any registry): holds the application context.
package com.quickgame.android.sdk;

import android.content.Context;

public class SdkCore {
    private static final SdkCore instance = new SdkCore();
    private Context context;

    public static SdkCore getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
