// Stand-in for Tenjin's SDK (an attribution service, not part of this project): keeps its settings, counts connects, and makes the install's analytics id once.
package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TenjinSDK {
    public enum AppStoreType { googleplay }

    private static TenjinSDK instance;
    private final Context context;
    private final String apiKey;
    private AppStoreType appStore;
    private boolean cacheEvents;
    private int connectCount;

    private TenjinSDK(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(context.getApplicationContext(), apiKey);
        }
        return instance;
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void setCacheEventSetting(boolean cacheEvents) {
        this.cacheEvents = cacheEvents;
    }

    /**
     * The real Tenjin connect() reports an app open to Tenjin's servers; in this stub it only
     * increments connectCount and sends nothing.
     */
    public void connect() {
        connectCount++;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public String getAnalyticsInstallationId() {
        SharedPreferences prefs = context.getSharedPreferences("tenjin", Context.MODE_PRIVATE);
        String id = prefs.getString("analytics_installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("analytics_installation_id", id).apply();
        }
        return id;
    }
}
