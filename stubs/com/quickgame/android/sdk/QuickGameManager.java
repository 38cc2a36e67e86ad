// Stand-in for the game SDK (sign-in and billing, not served by any registry): accounts kept on this device, a store catalogue, and a billing answer that is unpaid unless a test sets it.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.GooglePurchaseCallback;
import com.quickgame.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.quickgame.android.sdk.model.QGUserHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QuickGameManager {
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String message);
        void onLoginFinished(QGUserData userData, QGUserHolder holder);
        void onGooglePlaySub(String productId, String orderId, boolean isCancel, boolean isPause);
        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String ordersNum, String userName, String pgsId, String extraMessage);
        void onPayCancel(String userName, String pgsId, String extraMessage);
        void onPayFailed(String userName, String pgsId, String extraMessage);
    }

    private static final QuickGameManager instance = new QuickGameManager();
    private SDKCallback sdkCallback;
    private GooglePurchaseCallback googlePurchaseCallback;
    private final Map<String, ProductDetails> storeCatalogue = new LinkedHashMap<>();
    private final List<String> fbPurchases = new ArrayList<>();
    private QGRoleInfo roleInfo;
    private boolean testPurchasesPaid;

    public static QuickGameManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        SdkCore.getInstance().setContext(activity.getApplicationContext());
        sdkCallback = callback;
        boolean success = !TextUtils.isEmpty(productCode);
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onInitFinished(success, success ? "" : "the product code is empty"));
    }

    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void freeLogin(Activity activity) {
        String uid = accounts().getString("last", null);
        if (uid == null) {
            login(activity);
        } else {
            finishLogin(newSession(uid), 1);
        }
    }

    public void logout(Activity activity) {
        accounts().edit().remove("last").apply();
        sdkCallback.onLogout();
    }

    public void enterUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(LoginActivity.EXTRA_BIND_EMAIL, true));
    }

    /** Billing answers unpaid unless a test's own call sets paid. */
    public void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    /**
     * The real SDK runs a store purchase before it answers, but this stub answers within the call.
     * Unless test purchases are marked paid, it fails with the last signed-in uid. Otherwise it
     * passes a random order number to onPaySuccess, and also to any Google purchase callback that
     * is set, along with a one-product purchase.
     */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        String uid = accounts().getString("last", "");
        if (!testPurchasesPaid) {
            callback.onPayFailed(uid, orderInfo.getGoodsId(), "unpaid");
            return;
        }
        String orderNum = UUID.randomUUID().toString().replace("-", "");
        callback.onPaySuccess(orderNum, uid, orderInfo.getGoodsId(), orderInfo.getExtrasParams());
        if (googlePurchaseCallback != null) {
            try {
                JSONObject json = new JSONObject().put("orderId", orderNum).put("quantity", 1)
                        .put("productIds", new JSONArray().put(orderInfo.getGoodsId()));
                googlePurchaseCallback.onPaySuccessWithPurchase(orderNum, orderInfo.getGoodsId(), false,
                        new Purchase(json.toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void submitRoleInfo(QGRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public QGRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setGooglePurchaseCallback(GooglePurchaseCallback callback) {
        googlePurchaseCallback = callback;
    }

    /** The store's console: puts a product into the catalogue that queries answer from. */
    public void addStoreProduct(ProductDetails product) {
        storeCatalogue.put(product.getProductId(), product);
    }

    public void queryGoogleSkuV5(List<String> productIds, QueryGoogleSkuV5Listener listener) {
        List<ProductDetails> result = new ArrayList<>();
        for (String id : productIds) {
            if (storeCatalogue.containsKey(id)) {
                result.add(storeCatalogue.get(id));
            }
        }
        listener.onResult(result);
    }

    public void logFbPurchase(double price, String currency, Bundle parameters) {
        fbPurchases.add(price + " " + currency);
    }

    public List<String> getLoggedFbPurchases() {
        return fbPurchases;
    }

    public void onCreate(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    private SharedPreferences accounts() {
        return SdkCore.getInstance().getContext().getSharedPreferences("quickgame_accounts", Context.MODE_PRIVATE);
    }

    /** Signs in the account under key: the same uid on this device for the same key, a new token each time. */
    QGUserData signIn(String accountKey, boolean guest) {
        SharedPreferences prefs = accounts();
        String uid = prefs.getString("uid." + accountKey, null);
        if (uid == null) {
            uid = String.valueOf(100001 + prefs.getInt("next", 0));
            prefs.edit().putInt("next", prefs.getInt("next", 0) + 1).putString("uid." + accountKey, uid)
                    .putBoolean("guest." + uid, guest).apply();
        }
        return newSession(uid);
    }

    /** An email signs in with the password it was first used or bound with; null when it differs. */
    QGUserData signInWithEmail(String email, String password) {
        String known = accounts().getString("password." + email, null);
        if (known != null && !known.equals(password)) {
            return null;
        }
        accounts().edit().putString("password." + email, password).apply();
        return signIn("email:" + email, false);
    }

    /** Binds the email to the signed-in user, who is a guest no more. */
    void bindEmail(String email, String password) {
        String uid = accounts().getString("last", null);
        if (uid != null) {
            accounts().edit().putString("uid.email:" + email, uid).putString("password." + email, password)
                    .putBoolean("guest." + uid, false).apply();
        }
    }

    void finishLogin(QGUserData user, int stateCode) {
        sdkCallback.onLoginFinished(user, new QGUserHolder(stateCode));
    }

    private QGUserData newSession(String uid) {
        SharedPreferences prefs = accounts();
        prefs.edit().putString("last", uid).apply();
        return new QGUserData(uid, UUID.randomUUID().toString(), prefs.getBoolean("guest." + uid, false));
    }
}
