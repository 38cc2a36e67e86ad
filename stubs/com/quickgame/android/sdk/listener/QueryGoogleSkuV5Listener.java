// Stand-in for the game SDK's product query callback (sign-in and billing, not served by any registry).
package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QueryGoogleSkuV5Listener {
    void onResult(List<ProductDetails> result);
}
