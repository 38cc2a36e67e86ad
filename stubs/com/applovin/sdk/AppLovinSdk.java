// Stand-in for AppLovin's SDK (an ad service, not part of this project): initialization answers with the configuration it was given.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        // Answers at once, ignoring the configuration; the real SDK initializes asynchronously.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
