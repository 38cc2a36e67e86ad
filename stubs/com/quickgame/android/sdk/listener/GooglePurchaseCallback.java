// Stand-in for the game SDK's Google purchase callback (sign-in and billing, not served by any registry).
package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.Purchase;

public interface GooglePurchaseCallback {
    void onPaySuccessWithPurchase(String orderId, String productId, boolean isSubscription, Purchase purchase);
}
