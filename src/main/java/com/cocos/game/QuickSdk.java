/*
 * Connects the Cocos script layer to the native QuickGame account and payment SDK, AppLovin MAX
 * rewarded video, Tenjin attribution, in-app review and device queries. The script sends named
 * events, registered once in initEvent, and each handler calls one SDK; results come back as
 * script events whose payloads are JSON strings, or empty strings for plain signals. State shared
 * between handlers and SDK callbacks sits in fields: the activity captured by init, the QuickGame
 * init flag, the rewarded ad object and the reward flag that decides which close event is sent.
 * The host lifecycle methods are forwarded to QuickGameManager, and onResume also connects Tenjin.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.GooglePurchaseCallback;
import com.quickgame.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickSdk implements SDKWrapper.SDKInterface {

    private static String TAG = "MyQuickSdk";
    Activity mActivity;
    /**
     * One QuickGameManager singleton serves init, login, payment, role reporting, SKU queries and
     * every forwarded lifecycle call.
     */
    QuickGameManager sdkInstance = QuickGameManager.getInstance();


    /**
     * Turns true only inside the QuickGame init callback on success; it stops initSdk from
     * initialising twice and is what getInitState reports.
     */
    private boolean isInitSuccess = false;
    /**
     * Stays null until the AppLovin init callback creates it, so loadVideoAd and showVideoAd do
     * nothing before initVideoAd has finished.
     */
    MaxRewardedAd maxRewardedAd = null;
    // Set once the shown ad rewards the player, whose close event has then been sent already.
    private boolean isVideoAdRewarded = false;

    /**
     * Filled by initTenjinSdk on each onResume; reqTenjinS2S fetches its own instance through
     * TenjinSDK.getInstance instead of reading this field.
     */
    TenjinSDK tenjinSdkInstace = null;

    /**
     * mActivity is stored first because initSdk and every handler use it; listeners are registered
     * before init starts, so a script "initSDK" or "getInitState" request gets an answer at any
     * point, and QuickGame onCreate is forwarded after init has been started.
     */
    @Override
    public void init(Context activity) {
        mActivity = (Activity) activity;
        initEvent();
        initSdk();
        sdkInstance.onCreate(mActivity);
    }

    /**
     * Each listener maps one script event name to one private handler; the handlers take the raw
     * string argument, although only pay, submitRoleInfo and queryAllSku parse it.
     */
    private void initEvent() {
        JsbBridgeWrapper.getInstance().addScriptEventListener("initSDK", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                initSdk();
            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("getInitState", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {

                // Answers with the flag at the moment of the request, so a call made before the
                // init callback reports {"state":false} and the script has to ask again later.
                JSONObject json = new JSONObject();

                try {
                    json.put("state", isInitSuccess);
                } catch (JSONException e) {
                    // 处理异常
                    e.printStackTrace();
                }

                JsbBridgeWrapper.getInstance().dispatchEventToScript("getInitState_Rtn", json.toString());

            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("login", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                login(arg);

            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("freeLogin", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                freeLogin(arg);

            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("logout", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                logout(arg);
            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("enterUserCenter", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                enterUserCenter(arg);
            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("pay", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                pay(arg);
            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("submitRoleInfo", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                submitRoleInfo(arg);
            }
        });
        JsbBridgeWrapper.getInstance().addScriptEventListener("queryAllSku", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                queryAllSku(arg);
            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("initVideoAd", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                initVideoAd(arg);
            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("loadVideoAd", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                loadVideoAd(arg);
            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("showVideoAd", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                showVideoAd(arg);
            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("reqTenjinS2S", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                reqTenjinS2S(arg);
            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("goAppStoreFeedback", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                // Passes the stored activity to GoogleReviewManager; no result event is sent back
                // to the script for this request.
                GoogleReviewManager.getInstance().requestInAppReview(mActivity);
            }
        });

        JsbBridgeWrapper.getInstance().addScriptEventListener("reqDeviceInfo", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                reqDeviceInfo(arg);
            }
        });

    }

    /**
     * The early return makes repeated "initSDK" events harmless once init has succeeded; before
     * that, each call starts another QuickGameManager.init.
     */
    private void initSdk() {
        if (isInitSuccess) {
            return;
        }
        sdkInstance.init(mActivity, "YOUR_QUICKGAME_PRODUCT_CODE", new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isInitSuceess, String message) {
                // On success the purchase callback is registered here, so purchase reporting
                // exists only after init has succeeded; on failure a toast shows the message and
                // init is started again straight from the callback, repeating until it succeeds.
                if (isInitSuceess) {
                    isInitSuccess = true;
                    initGooglePurchaseCallback();
                } else {
                    Toast.makeText(mActivity, "初始化失败" + message, Toast.LENGTH_LONG).show();
                    initSdk();
                }

            }

            @Override
            public void onLoginFinished(QGUserData info, QGUserHolder holder) {
                // State code 1 sends uid, token and isGuest as {"state":1,...}; 2 (cancelled) and
                // 3 (failed) show a toast and send only the state; any other code sends no
                // login_Rtn at all.
                if (holder.getStateCode() == 1) {
                    String uid = info.getUid();
                    String token = info.getToken();
                    boolean isGuest = info.isGuest();

                    JSONObject json = new JSONObject();

                    try {
                        json.put("state", 1);
                        json.put("uid", uid);
                        json.put("token", token);
                        json.put("isGuest", isGuest);

                    } catch (JSONException e) {
                        // 处理异常
                        e.printStackTrace();
                    }

                    JsbBridgeWrapper.getInstance().dispatchEventToScript("login_Rtn", json.toString());
                } else if (holder.getStateCode() == 2) {
                    Toast.makeText(mActivity, "登录取消", Toast.LENGTH_LONG).show();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("state", 2);
                    } catch (JSONException e) {
                        // 处理异常
                        e.printStackTrace();
                    }
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("login_Rtn", json.toString());

                } else if (holder.getStateCode() == 3) {

                    Toast.makeText(mActivity, "登录失败", Toast.LENGTH_LONG).show();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("state", 3);
                    } catch (JSONException e) {
                        // 处理异常
                        e.printStackTrace();
                    }
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("login_Rtn", json.toString());

                }

            }

            @Override
            public void onGooglePlaySub(String productId, String orderId, boolean isCancel, boolean isPause) {

            }

            @Override
            public void onLogout() {
                // An SDK-side logout is passed to the script as a "toLogout" event with an empty
                // payload.
                JsbBridgeWrapper.getInstance().dispatchEventToScript("toLogout", "");
            }
        });
    }


    /**
     * Runs on every successful Google Play purchase reported by QuickGame: it looks up the bought
     * products' details and logs each one-time product's unit price through logFbPurchase.
     */
    private void initGooglePurchaseCallback() {
        sdkInstance.setGooglePurchaseCallback(new GooglePurchaseCallback() {
            @Override
            public void onPaySuccessWithPurchase(String orderId, String productId, boolean isSubscription, Purchase purchase) {
                int quantity = purchase.getQuantity();
                String originalJson = purchase.getOriginalJson();
                String signature = purchase.getSignature();
                Log.i(TAG, "onPaySuccessWithPurchase Products: " + purchase.getProducts().toString());
                // Price and currency are not on the Purchase object, so the product IDs are sent
                // back through queryGoogleSkuV5 to get ProductDetails; subscriptions have no
                // one-time offer and are skipped by the null check below.
                sdkInstance.queryGoogleSkuV5(purchase.getProducts(), new QueryGoogleSkuV5Listener() {
                    @Override
                    public void onResult(List<ProductDetails> result) {
                        Log.i(TAG, "queryGoogleSkuV5 size: " + result.size());
                        for (int i = 0; i < result.size(); i++) {
                            ProductDetails productDetails = result.get(i);
                            String thisProductId = productDetails.getProductId();
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                            //打印thisProductId
                            Log.i(TAG, "queryGoogleSkuV5 productId: " + thisProductId);
                            if (offerDetails != null) {
                                //获取currencyCode币种 amountMicros 金额
                                String currencyCode = offerDetails.getPriceCurrencyCode();
                                long amountMicros = offerDetails.getPriceAmountMicros();
                                // Google Play prices come in micros, millionths of a currency
                                // unit, so 1990000 micros in USD becomes a unit price of 1.99.
                                double unitPrice = (double) amountMicros / 1000000;
                                Log.i(TAG, "queryGoogleSkuV5 currencyCode: " + currencyCode);
                                Log.i(TAG, "queryGoogleSkuV5 priceAmountMicros: " + amountMicros);
                                Log.i(TAG, "queryGoogleSkuV5 unitPrice: " + unitPrice);
                                // One event is logged per product with the unit price alone; the
                                // purchase quantity read above does not enter this call.
                                sdkInstance.logFbPurchase(unitPrice, currencyCode, null);

                            }
                        }

                    }
                });
            }
        });
    }

    private void login(String arg) {
        sdkInstance.login(mActivity);
    }

    private void freeLogin(String arg) {
        sdkInstance.freeLogin(mActivity);
    }

    private void logout(String arg) {
        sdkInstance.logout(mActivity);
    }

    private void enterUserCenter(String arg) {
        sdkInstance.enterUserCenter(mActivity);
    }

    /**
     * Expects a JSON object with ProductOrderId, GoodsId, OrderSubject, Amount, SuggestCurrency,
     * RoleId, RoleName, RoleLevel, ServerId and ServerName; ExtrasParams, SkuType and CallbackURL
     * are optional. getString throws on a missing key, which skips every setter after it, and pay
     * is still called with the partly filled objects.
     */
    private void pay(String arg) {
        QGOrderInfo orderInfo = new QGOrderInfo();
        QGRoleInfo roleInfo = new QGRoleInfo();
        try {
            JSONObject jsonObject = new JSONObject(arg);
            orderInfo.setProductOrderId(jsonObject.getString("ProductOrderId"));
            orderInfo.setGoodsId(jsonObject.getString("GoodsId"));
            orderInfo.setOrderSubject(jsonObject.getString("OrderSubject"));
            // getInt accepts an integer or a numeric string such as "6", but it throws on a value
            // that cannot be read as a number.
            orderInfo.setAmount(jsonObject.getInt("Amount"));
            orderInfo.setSuggestCurrency(jsonObject.getString("SuggestCurrency"));
            // The has and isNull checks leave an optional field unset both when the key is absent
            // and when it holds JSON null, so null never reaches the setter as the text "null".
            if (jsonObject.has("ExtrasParams") && !jsonObject.isNull("ExtrasParams")) {
                orderInfo.setExtrasParams(jsonObject.getString("ExtrasParams"));
            }
            if (jsonObject.has("SkuType") && !jsonObject.isNull("SkuType")) {
                orderInfo.setSkuType(jsonObject.getString("SkuType"));
            }
            if (jsonObject.has("CallbackURL") && !jsonObject.isNull("CallbackURL")) {
                orderInfo.setCallbackURL(jsonObject.getString("CallbackURL"));
            }
            roleInfo.setRoleId(jsonObject.getString("RoleId"));
            roleInfo.setRoleName(jsonObject.getString("RoleName"));
            roleInfo.setRoleLevel(jsonObject.getString("RoleLevel"));
            roleInfo.setServerId(jsonObject.getString("ServerId"));
            roleInfo.setServerName(jsonObject.getString("ServerName"));

        } catch (JSONException e) {
            // 处理异常
            e.printStackTrace();
        }
        // Only success is reported to the script, as an "onPaySuccess" event; cancel and failure
        // send nothing, so the script learns of those outcomes only by getting no reply.
        sdkInstance.pay(mActivity, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String ordersNum, String userName, String pgsId, String extraMessage) {
                JSONObject json = new JSONObject();
                try {
                    // Only the QuickGame order number goes to the script; userName, pgsId and
                    // extraMessage are not forwarded.
                    json.put("OrdersNum", ordersNum);
                } catch (JSONException e) {
                    // 处理异常
                    e.printStackTrace();
                }

                JsbBridgeWrapper.getInstance().dispatchEventToScript("onPaySuccess", json.toString());
            }

            @Override
            public void onPayCancel(String userName, String pgsId, String extraMessage) {

            }

            @Override
            public void onPayFailed(String userName, String pgsId, String extraMessage) {


            }

        }
        );

    }

    /**
     * Uses the same five role keys as pay; a missing key ends parsing early, but submitRoleInfo
     * still runs with whatever fields were set.
     */
    private void submitRoleInfo(String arg) {
        QGRoleInfo roleInfo = new QGRoleInfo();
        try {
            JSONObject jsonObject = new JSONObject(arg);

            roleInfo.setRoleId(jsonObject.getString("RoleId"));
            roleInfo.setRoleName(jsonObject.getString("RoleName"));
            roleInfo.setRoleLevel(jsonObject.getString("RoleLevel"));
            roleInfo.setServerId(jsonObject.getString("ServerId"));
            roleInfo.setServerName(jsonObject.getString("ServerName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the role to QuickGame and produces no reply event to the script.
        sdkInstance.submitRoleInfo(roleInfo);
    }

    /**
     * The argument is a JSON array of product ID strings, e.g. ["gem_100","gem_500"]; if it does
     * not parse, the catch at the end swallows the error and no "onQueryAllSku" event is sent.
     */
    private void queryAllSku(String arg) {
        try {
            //json array
            JSONArray jsonArray = new JSONArray(arg);
            //string array
            List<String> skuIds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                skuIds.add(jsonArray.getString(i));
            }
            sdkInstance.queryGoogleSkuV5(skuIds, new QueryGoogleSkuV5Listener() {
                @Override
                public void onResult(List<ProductDetails> result) {
                    Log.i(TAG, "queryGoogleSkuV5 size: " + result.size());
                    JSONArray dataArray = new JSONArray();
                    for (int i = 0; i < result.size(); i++) {
                        ProductDetails productDetails = result.get(i);
                        String thisProductId = productDetails.getProductId();
                        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                        // Products with no one-time offer, such as subscriptions, are left out of
                        // the reply, so it can hold fewer entries than IDs were asked for.
                        if (offerDetails != null) {
                            //获取currencyCode币种 amountMicros 金额
                            String currencyCode = offerDetails.getPriceCurrencyCode();
                            long amountMicros = offerDetails.getPriceAmountMicros();
                            double unitPrice = (double) amountMicros / 1000000;


                        try {
                            JSONObject json = new JSONObject();
                            json.put("productId", thisProductId);
                            json.put("currencyCode", currencyCode);
                            // The raw micros value is sent rather than the unit price, so the
                            // script must divide by 1000000 itself, e.g. 4990000 becomes 4.99.
                            json.put("amountMicros", amountMicros);
                            dataArray.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i(TAG, "queryAllSku productId: " + thisProductId);
                        Log.i(TAG, "queryAllSku currencyCode: " + currencyCode);
                        Log.i(TAG, "queryAllSku amountMicros: " + amountMicros);
                        Log.i(TAG, "queryAllSku unitPrice: " + unitPrice);
                        Log.i(TAG, "----------");
                    }
                }
                // Dispatched once, after the loop, with all collected entries; an empty array is
                // sent when no product matched or none had a one-time offer.
                JsbBridgeWrapper.getInstance().dispatchEventToScript("onQueryAllSku", dataArray.toString());
            }
        })
        ;
    } catch(JSONException e)

    {
        e.printStackTrace();
    }
}

    /**
     * Starts AppLovin with the MAX mediation provider; the rewarded ad object and its listener are
     * created only in the init callback, and the script is told with "onInitVideoAd" once that is
     * done. The script then calls loadVideoAd, waits for "onLoadDoneVideoAd" and calls
     * showVideoAd.
     */
    private void initVideoAd(String arg) {
        Log.i(TAG, "initVideoAd start");
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", mActivity )
            .setMediationProvider("max")
            .build();

        AppLovinSdk.getInstance( mActivity ).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, create the rewarded ad
                Log.i(TAG, "initVideoAd onSdkInitialized");
                // Rebuilt and given a new listener each time initialisation completes, so a second
                // "initVideoAd" replaces the field and its listener.
                maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", mActivity);
                // Attach callback
                maxRewardedAd.setListener(new MaxRewardedAdListener() {
                
                    @Override
                    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                        Log.i(TAG, "广告已经显示");
                        // Setting the flag before dispatching lets onAdHidden see that this
                        // showing has already been reported as finished.
                        isVideoAdRewarded = true;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("isEnded", true);
                        } catch (JSONException e) {
                        // 处理异常
                            e.printStackTrace();
                        }
                        // {"isEnded":true} is sent at reward time, not when the ad closes, so the
                        // script may get it while the ad is still on screen.
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("onCloseVideoAd", json.toString());
                    
                    }

                    public void onRewardedVideoStarted(final MaxAd ad)
                    {
                        Log.i(TAG, "onRewardedVideoStarted");
                    }

                    public void onRewardedVideoCompleted(final MaxAd ad)
                    {
                        Log.i(TAG, "onRewardedVideoCompleted");
                    }

                    @Override
                    public void onAdLoaded(final MaxAd maxAd)
                    {
                        Log.i(TAG, "onAdLoaded");
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("onLoadDoneVideoAd", "");
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd maxAd)
                    {
                        Log.i(TAG, "广告开始展示");

                    }
                    @Override
                    public void onAdHidden(final MaxAd maxAd)
                    {
                        Log.i(TAG, "广告被隐藏");
                        // After a rewarded showing the close was already reported, so the hide is
                        // ignored; otherwise the player closed the ad early and {"isEnded":false}
                        // is sent, giving exactly one "onCloseVideoAd" per showing that reaches
                        // either callback.
                        if (isVideoAdRewarded) {
                            return;
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("isEnded", false);
                        } catch (JSONException e) {
                        // 处理异常
                            e.printStackTrace();
                        }

                        JsbBridgeWrapper.getInstance().dispatchEventToScript("onCloseVideoAd", json.toString());
                    }
                    @Override
                    public void onAdClicked(final MaxAd maxAd)
                    {
                        Log.i(TAG, "广告被点击");
                    }
                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error)
                    {
                        // The MAX error message text is passed through as the raw payload of
                        // "onLoadFailVideoAd", not wrapped in JSON.
                        Log.i(TAG, "广告加载失败");
                    // Rewarded ad failed to load.
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("onLoadFailVideoAd", error.getMessage());
                    }
                    @Override
                    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
                    {
                        Log.i(TAG, "广告展示失败");
                    // Rewarded ad failed to display.
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("onShowCatchVideoAd", error.getMessage());
                    }
                });

                // Dispatched only after the listener is attached, so a load started by the script
                // in reply will report to it.
                JsbBridgeWrapper.getInstance().dispatchEventToScript("onInitVideoAd", "");
                Log.i(TAG, "initAdEvent end");

        }
    });
}

     private void loadVideoAd(String arg) {
            // Without a successful initVideoAd this call does nothing and sends no event, so the
            // script gets neither a load-done nor a load-fail reply.
            if (maxRewardedAd != null) {
           
            maxRewardedAd.loadAd();
        
            }
     }

     private void showVideoAd(String arg) {
         // The ad is shown only if one is loaded; otherwise the call is silently ignored and no
         // close event will come.
         if (maxRewardedAd != null && maxRewardedAd.isReady()) {
        // The flag is cleared before each showing so a reward from an earlier ad cannot suppress
        // this ad's close event.
        isVideoAdRewarded = false;
        maxRewardedAd.showAd(mActivity);
         }
     }

     /**
      * Called from onResume, so the instance is fetched, configured and connect is called every
      * time the activity resumes, not only on first launch.
      */
     private void initTenjinSdk() {
        tenjinSdkInstace  = TenjinSDK.getInstance(mActivity, "YOUR_TENJIN_API_KEY");
        // Android 只需要 googleplay 这一个值
        tenjinSdkInstace.setAppStore(TenjinSDK.AppStoreType.googleplay);
        // 开启本地缓存，可以在断网情况下缓存事件
        tenjinSdkInstace.setCacheEventSetting(true);
        tenjinSdkInstace.connect();
     }

     /**
      * Collects install and device attributes, then fetches the Google advertising ID
      * asynchronously; the "onTenjinS2S" event is sent from whichever GAID callback runs, with
      * "state" 1 on success and 0 on failure.
      */
     private void reqTenjinS2S(String arg) {
        String analytics_installation_id =  TenjinSDK.getInstance(mActivity, "YOUR_TENJIN_API_KEY").getAnalyticsInstallationId();
        String os_version = String.valueOf(Build.VERSION.SDK_INT);
        String bundle_id = mActivity.getPackageName();
        // Stays an empty string if the package lookup fails, and is sent that way.
        String appVersion = "";
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(bundle_id, 0);
            appVersion = packageInfo.versionName + "." + packageInfo.versionCode; // 组合显示
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String os_version_release = String.valueOf(Build.VERSION.RELEASE);
        String build_id = String.valueOf(Build.ID);
        String locale = Locale.getDefault().toString();

        String device_model =  Build.MODEL;
        String country = Locale.getDefault().getCountry();
        // appVersion is reassigned inside the try block, so it cannot be captured by the anonymous
        // callback; this final copy carries it in.
        String finalAppVersion = appVersion;
        // All other values were read before this call, so both callbacks only assemble and send
        // JSON.
        GAIDHelper.getGAID(mActivity, new GAIDHelper.GAIDCallback() {
        @Override
        public void onSuccess(String gaid) {
            Log.d("GAID_DEMO", "Success: " + gaid);

            JSONObject json = new JSONObject();
            try {
                // The success payload carries the real advertising ID with limit_ad_tracking "0";
                // the failure payload below keeps the same keys but sends an empty advertising_id,
                // state 0 and limit_ad_tracking "1".
                json.put("state", 1);
                json.put("ios", 0);
                json.put("advertising_id", gaid);
                json.put("developer_device_id", "");
                json.put("oaid", "");
                json.put("imei", "");
                json.put("analytics_installation_id", analytics_installation_id);
                json.put("bundle_id", bundle_id);
                json.put("platform", "android");
                json.put("limit_ad_tracking", "0");
                json.put("os_version", os_version);
                json.put("app_version", finalAppVersion);
                json.put("sdk_version", "server");
                json.put("country", country);
                json.put("os_version_release", os_version_release);
                json.put("build_id", build_id);
                json.put("locale", locale);
                json.put("device_model", device_model);

            } catch (JSONException e) {
                // 处理异常
                e.printStackTrace();
            }
            JsbBridgeWrapper.getInstance().dispatchEventToScript("onTenjinS2S", json.toString());

        }

        @Override
        public void onFailure(String error) {
            Log.e("GAID_DEMO", "Error: " + error);


            JSONObject json = new JSONObject();
            try {
                json.put("state", 0);
                json.put("ios", 0);
                json.put("advertising_id", "");
                json.put("developer_device_id", "");
                json.put("oaid", "");
                json.put("imei", "");
                json.put("analytics_installation_id", analytics_installation_id);
                json.put("bundle_id", bundle_id);
                json.put("platform", "android");
                json.put("limit_ad_tracking", "1");
                json.put("os_version", os_version);
                json.put("app_version", finalAppVersion);
                json.put("sdk_version", "server");
                json.put("country", country);
                json.put("os_version_release", os_version_release);
                json.put("build_id", build_id);
                json.put("locale", locale);
                json.put("device_model", device_model);

            } catch (JSONException e) {
                // 处理异常
                e.printStackTrace();
            }
            JsbBridgeWrapper.getInstance().dispatchEventToScript("onTenjinS2S", json.toString());
        }
    });
    }

    /**
     * Replies with {"model":...,"deviceCpu":...} in one synchronous "onDeviceInfo" event.
     */
    private void reqDeviceInfo(String arg) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("deviceCpu", getDeviceCpu());
        } catch (JSONException e) {
            // handle exception
            e.printStackTrace();
        }
        JsbBridgeWrapper.getInstance().dispatchEventToScript("onDeviceInfo", json.toString());
    }
    
    /**
     * Joins the device's supported ABIs in their listed order with commas, e.g.
     * ["arm64-v8a","armeabi-v7a"] gives "arm64-v8a,armeabi-v7a"; an empty array gives an empty
     * string.
     */
    private String getDeviceCpu() {
        String[] systemArchitecture = Build.SUPPORTED_ABIS;
        StringBuilder systemArchitectureToString = new StringBuilder();
    
    for (int i = 0; i < systemArchitecture.length; i++) {
        systemArchitectureToString.append(systemArchitecture[i]);
        // The comma is added only between entries, so the result never ends with a separator.
        if (i < systemArchitecture.length - 1) {
            systemArchitectureToString.append(',');
        }
    }
    
    return systemArchitectureToString.toString();
}

    @Override
    public void onStart() {
        sdkInstance.onStart(mActivity);
    }

    @Override
    public void onPause() {
        sdkInstance.onPause(mActivity);
    }

    @Override
    public void onResume() {
        sdkInstance.onResume(mActivity);
        // Tenjin connects after QuickGame's onResume, on every resume of the activity.
        initTenjinSdk();
    }

    @Override
    public void onStop() {
        sdkInstance.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        sdkInstance.onDestroy(mActivity);
    }

    /**
     * Passed through so QuickGame can receive the results of activities it started itself, such as
     * its login or payment screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
