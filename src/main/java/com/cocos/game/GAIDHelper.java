/*
 * Starts a fresh thread for each request, reads the id on that thread, and posts either success or
 * failure to the main looper.
 */
package com.cocos.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the Google advertising id off the main thread, which the id client refuses, and calls
 * back on the main thread.
 */
public class GAIDHelper {

    public interface GAIDCallback {
        void onSuccess(String gaid);

        void onFailure(String error);
    }

    public static void getGAID(Context context, GAIDCallback callback) {
        // Only the application context reaches the thread, never the caller's own context.
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String gaid = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                    mainHandler.post(() -> callback.onSuccess(gaid));
                } catch (Exception e) {
                    // A null exception message arrives as the text "null", never as null.
                    mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }
}
