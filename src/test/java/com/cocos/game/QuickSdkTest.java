/*
 * Tests QuickSdk the way the engine's bridge sees it. Each script event is dispatched through
 * JsbBridgeWrapper, and the main looper is drained so posted work runs. Replies are then read back
 * from a list of everything the script side received. Screens that the SDK starts are rebuilt from
 * the intent it fired, and store products, paid state and connect counts are set or read on the
 * shared SDK objects.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.account.login.BindEmailFragment;
import com.android.billingclient.api.ProductDetails;
import com.cocos.lib.JsbBridgeWrapper;
import com.quickgame.android.sdk.LoginActivity;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.R;
import com.tenjin.android.TenjinSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** QuickSdk as the engine joins it: init(activity), script events in, script events out. */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkTest {
    private final List<String[]> received = new ArrayList<>();
    private final QuickGameManager sdk = QuickGameManager.getInstance();
    private Activity game;
    private QuickSdk quickSdk;

    @Before
    public void setUp() {
        // Clearing the bridge's listeners first keeps receivers from earlier tests out of this
        // test's list.
        JsbBridgeWrapper.getInstance().removeAllListeners();
        JsbBridgeWrapper.getInstance().addScriptReceiver((event, arg) -> received.add(new String[] {event, arg}));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        quickSdk = new QuickSdk();
        quickSdk.init(game);
    }

    /**
     * Idling the looper after dispatch lets replies posted to the main thread arrive before the
     * caller checks them.
     */
    private void send(String event, String arg) {
        JsbBridgeWrapper.getInstance().dispatchEventToNative(event, arg);
        ShadowLooper.idleMainLooper();
    }

    /** The argument of the last event of that name the script received, or null. */
    private String last(String event) {
        // Later matches overwrite earlier ones, so the latest reply wins.
        String arg = null;
        for (String[] e : received) {
            arg = e[0].equals(event) ? e[1] : arg;
        }
        return arg;
    }

    private LoginActivity openedLoginScreen() {
        // The next activity the game started, rebuilt as a real LoginActivity from its intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void getInitStateIsFalseUntilInitFinishes() throws Exception {
        // Dispatched without idling the looper, so init has not finished yet and the state is
        // false.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("getInitState", "");
        assertFalse(new JSONObject(last("getInitState_Rtn")).getBoolean("state"));
        ShadowLooper.idleMainLooper();
        send("getInitState", "");
        assertTrue(new JSONObject(last("getInitState_Rtn")).getBoolean("state"));
    }

    @Test
    public void loginAsGuestThenFreeLoginKeepsUidAndCancelGivesState2() throws Exception {
        send("login", "");
        // Tapping the guest row on the opened screen completes with state 1 as a guest.
        openedLoginScreen().findViewById(R.id.ll_guest).performClick();
        JSONObject guest = new JSONObject(last("login_Rtn"));
        assertEquals(1, guest.getInt("state"));
        assertTrue(guest.getBoolean("isGuest"));

        // freeLogin signs in again with no screen to tap, keeping the uid but issuing a new token.
        send("freeLogin", "");
        JSONObject again = new JSONObject(last("login_Rtn"));
        assertEquals(guest.getString("uid"), again.getString("uid"));
        assertNotEquals(guest.getString("token"), again.getString("token"));

        // After logout the script gets toLogout with an empty argument. freeLogin then opens the
        // screen, where back reports state 2.
        send("logout", "");
        assertEquals("", last("toLogout"));
        send("freeLogin", "");
        openedLoginScreen().onBackPressed();
        assertEquals(2, new JSONObject(last("login_Rtn")).getInt("state"));
    }

    @Test
    public void enterUserCenterOpensBindEmail() {
        // The user centre event opens LoginActivity on the bind-email form.
        send("enterUserCenter", "");
        LoginActivity screen = openedLoginScreen();
        assertTrue(screen.getFragmentManager().findFragmentById(android.R.id.content) instanceof BindEmailFragment);
    }

    @Test
    public void payAnswersOnlyWhenPaidAndLogsOneTimePurchase() throws Exception {
        // Lets init finish before the pay events.
        ShadowLooper.idleMainLooper();
        // 4,990,000 micros of USD is the 4.99 USD logged for the purchase, not the order's Amount
        // of 5.
        sdk.addStoreProduct(new ProductDetails("gem_500", new ProductDetails.OneTimePurchaseOfferDetails("USD", 4990000)));
        String order = "{\"ProductOrderId\":\"o1\",\"GoodsId\":\"gem_500\",\"OrderSubject\":\"500 gems\",\"Amount\":5,"
                + "\"SuggestCurrency\":\"USD\",\"RoleId\":\"r1\",\"RoleName\":\"Ann\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\",\"ServerName\":\"One\"}";
        // The purchase log is shared, so only entries added after this count are compared.
        int logged = sdk.getLoggedFbPurchases().size();
        sdk.setTestPurchasesPaid(false);
        // An unpaid purchase produces no onPaySuccess at all.
        send("pay", order);
        assertNull(last("onPaySuccess"));

        sdk.setTestPurchasesPaid(true);
        send("pay", order);
        // Reset at once, so later tests start unpaid.
        sdk.setTestPurchasesPaid(false);
        assertFalse(new JSONObject(last("onPaySuccess")).getString("OrdersNum").isEmpty());
        assertEquals(List.of("4.99 USD"), sdk.getLoggedFbPurchases().subList(logged, sdk.getLoggedFbPurchases().size()));
    }

    @Test
    public void submitRoleInfoReachesSdk() {
        send("submitRoleInfo", "{\"RoleId\":\"r7\",\"RoleName\":\"Ann\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\",\"ServerName\":\"One\"}");
        assertEquals("r7", sdk.getRoleInfo().getRoleId());
    }

    @Test
    public void queryAllSkuAnswersOneTimeProductsAndNothingForBadJson() throws Exception {
        sdk.addStoreProduct(new ProductDetails("gem_100", new ProductDetails.OneTimePurchaseOfferDetails("EUR", 990000)));
        sdk.addStoreProduct(new ProductDetails("vip_month", null));
        // Only the known one-time product comes back: the subscription has no price and the
        // unknown id has no details.
        send("queryAllSku", "[\"vip_month\",\"gem_100\",\"unknown\"]");
        JSONArray products = new JSONArray(last("onQueryAllSku"));
        assertEquals(1, products.length());
        assertEquals("gem_100", products.getJSONObject(0).getString("productId"));
        assertEquals("EUR", products.getJSONObject(0).getString("currencyCode"));
        assertEquals(990000, products.getJSONObject(0).getLong("amountMicros"));

        received.clear();
        // Input that cannot be parsed gets no reply at all.
        send("queryAllSku", "not json");
        assertTrue(received.isEmpty());
    }

    @Test
    public void videoAdInitLoadShow() throws Exception {
        // Showing before init and load is ignored, with no event sent.
        send("showVideoAd", "");
        assertTrue(received.isEmpty());
        send("initVideoAd", "");
        assertEquals("", last("onInitVideoAd"));
        send("loadVideoAd", "");
        assertEquals("", last("onLoadDoneVideoAd"));
        received.clear();
        // Once loaded, showing sends exactly one event, which reports the video as ended.
        send("showVideoAd", "");
        assertEquals(1, received.size());
        assertTrue(new JSONObject(received.get(0)[1]).getBoolean("isEnded"));
    }

    @Test
    public void tenjinS2SCarriesAdvertisingIdAndResumeConnects() throws Exception {
        TenjinSDK tenjin = TenjinSDK.getInstance(game, "YOUR_TENJIN_API_KEY");
        int connects = tenjin.getConnectCount();
        // Each resume adds one Tenjin connect.
        quickSdk.onResume();
        assertEquals(connects + 1, tenjin.getConnectCount());

        JsbBridgeWrapper.getInstance().dispatchEventToNative("reqTenjinS2S", "");
        // The advertising id is read on a background thread, so the test polls up to 100 times at
        // 20 ms each (two seconds in all), idling the looper each time for the posted reply.
        for (int i = 0; i < 100 && last("onTenjinS2S") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        JSONObject s2s = new JSONObject(last("onTenjinS2S"));
        assertEquals(1, s2s.getInt("state"));
        assertEquals(36, s2s.getString("advertising_id").length());
        assertEquals(tenjin.getAnalyticsInstallationId(), s2s.getString("analytics_installation_id"));
    }

    @Test
    public void goAppStoreFeedbackLaunchesReviewFlow() {
        send("goAppStoreFeedback", "");
        Intent review = shadowOf(game).getNextStartedActivity();
        // The feedback event is expected to start a market details view for the game's package.
        assertEquals("market://details?id=" + game.getPackageName(), review.getDataString());
    }

    @Test
    public void deviceInfoJoinsAbis() throws Exception {
        // Faking the reported ABIs shows that deviceCpu is those ABIs joined by commas, in order.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a", "armeabi-v7a"});
        send("reqDeviceInfo", "");
        assertEquals("arm64-v8a,armeabi-v7a", new JSONObject(last("onDeviceInfo")).getString("deviceCpu"));
    }
}
