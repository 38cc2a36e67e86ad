/*
 * Drives the login plug-in inside the SDK's LoginActivity under Robolectric, with the SDK
 * initialised against a bare activity. Each test changes SdkConfig, InitData or the product
 * config, opens a fresh screen, and clicks or types into its views. It then checks what reached
 * the recording callback, where state codes read back as 1 for success, 2 for cancel and 3 for
 * failure.
 */
package com.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quickgame.android.sdk.LoginActivity;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.R;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.http.bean.InitData;
import com.quickgame.android.sdk.model.QGUserHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The login plug-in as the game SDK's login activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {
    /**
     * State codes in arrival order, matched by index with the users list.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<QGUserData> users = new ArrayList<>();
    /**
     * This is the live singleton, so every setting changed here must be put back after each test.
     */
    private final SdkConfig config = SdkConfig.getInstance();

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QuickGameManager.getInstance().init(game, "product", new QuickGameManager.SDKCallback() {
            @Override public void onInitFinished(boolean isSuccess, String message) {}
            @Override public void onLoginFinished(QGUserData userData, QGUserHolder holder) {
                states.add(holder.getStateCode());
                users.add(userData);
            }
            @Override public void onGooglePlaySub(String productId, String orderId, boolean isCancel, boolean isPause) {}
            @Override public void onLogout() {}
        });
    }

    /**
     * Restores the defaults that SdkConfig and the product config declare, plus the Line row,
     * because these flags outlive the test.
     */
    @After
    public void restoreSettings() {
        config.setUseSimpleLogin(false);
        config.setUseLoginV2(true);
        config.setShowLoginLogo(true);
        InitData.showLineLogin = true;
        ConfigManager.INSTANCE.getSdkInfo().getProductConfig().setCloseBdMailVerify(false);
    }

    /**
     * Builds a LoginActivity through create, start and resume with the given intent; null opens
     * the plain login screen.
     */
    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Object shown(Activity screen) {
        return screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void createFragmentFollowsSdkConfig() {
        // Defaults choose V2, simple login wins even with V2 on, and with both off the email form
        // is chosen.
        assertTrue(LoginFragmentFactory.INSTANCE.createFragment() instanceof LoginFragmentV2);
        config.setUseSimpleLogin(true);
        assertTrue(LoginFragmentFactory.INSTANCE.createFragment() instanceof SimpleLoginFragment);
        config.setUseSimpleLogin(false);
        config.setUseLoginV2(false);
        assertTrue(LoginFragmentFactory.INSTANCE.createFragment() instanceof DefaultLoginFragment);
    }

    @Test
    public void v2RowsFollowInitDataAndShowLogoOrTitle() {
        Activity screen = open(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_login_logo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_title).getVisibility());

        // Hiding Line removes only its row, and turning the logo off swaps it for the title text.
        InitData.showLineLogin = false;
        config.setShowLoginLogo(false);
        screen = open(null);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_line).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_google).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_login_logo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void providerAnswerReachesHostAsSuccessCancelOrFailure() {
        // One run per result code, each on a fresh screen because every answer closes the screen.
        int[] answers = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        for (int answer : answers) {
            LoginActivity screen = open(null);
            screen.findViewById(R.id.ll_google).performClick();
            ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(ProviderLoginHelper.ACTION_SIGN_IN, request.intent.getAction());
            assertEquals("google", request.intent.getStringExtra(ProviderLoginHelper.EXTRA_OPEN_TYPE));
            // Every answer carries both a uid and an error, so only the result code decides: OK
            // completes with "g-1", CANCELED ignores the data, and the custom code reports
            // "denied".
            shadowOf(screen).receiveResult(request.intent, answer, new Intent()
                    .putExtra(ProviderLoginHelper.EXTRA_UID, "g-1").putExtra(ProviderLoginHelper.EXTRA_ERROR, "denied"));
            assertTrue(screen.isFinishing());
        }
        // One callback per answer, in order, and the successful user is a provider user rather
        // than a guest.
        assertEquals(List.of(1, 2, 3), states);
        assertFalse(users.get(0).isGuest());
    }

    @Test
    public void appleSignsInThroughRedirect() {
        LoginActivity screen = open(null);
        screen.findViewById(R.id.ll_apple).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Reading the redirect back from the loaded address ties the test to what the helper
        // actually sent.
        String redirect = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        // A redirect carrying a uid is consumed, closes the dialog and completes once; missing
        // fields default to empty strings.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect + "?uid=a-1&userName=Ann&accessToken=t"));
        assertFalse(dialog.isShowing());
        assertEquals(List.of(1), states);
    }

    @Test
    public void rowsAndBackReachHost() {
        LoginActivity screen = open(null);
        // The email row shows the email form; the first back returns to V2 and the second leaves
        // the screen.
        screen.findViewById(R.id.ll_email).performClick();
        assertTrue(shown(screen) instanceof DefaultLoginFragment);
        screen.onBackPressed();
        assertTrue(shown(screen) instanceof LoginFragmentV2);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        open(null).findViewById(R.id.ll_guest).performClick();
        // Leaving by back reports cancel (2) before the guest row's success (1).
        assertEquals(List.of(2, 1), states);
        assertTrue(users.get(1).isGuest());
    }

    @Test
    public void defaultLoginEnablesAtSixCharactersAndSignsInWithEmail() {
        // With V2 off, the screen opens straight on the email form.
        config.setUseLoginV2(false);
        LoginActivity screen = open(null);
        View login = screen.findViewById(R.id.btn_login);
        type(screen, R.id.et_email, "ann@example.com");
        // Five characters keep the button disabled, and the sixth enables it.
        type(screen, R.id.et_password, "abc12");
        assertFalse(login.isEnabled());
        type(screen, R.id.et_password, "abc123");
        assertTrue(login.isEnabled());
        login.performClick();
        assertEquals(List.of(1), states);
        assertEquals(List.of("ann@example.com"), AccountStore.getInstance().getLoginHistory().getAccounts());
    }

    @Test
    public void loginFormShowsErrorForBadEmail() {
        config.setUseLoginV2(false);
        LoginActivity screen = open(null);
        // An address with nothing after the @ fails the email check, so the click shows the
        // invalid-email text in the alert colour and signs in nobody.
        type(screen, R.id.et_email, "ann@");
        type(screen, R.id.et_password, "abc123");
        screen.findViewById(R.id.btn_login).performClick();
        TextView tips = screen.findViewById(R.id.tv_tips_email);
        assertEquals(screen.getString(R.string.hw_error_email_invalid), tips.getText().toString());
        assertEquals(screen.getColor(R.color.hw_alert_content_textColor), tips.getCurrentTextColor());
        assertTrue(states.isEmpty());
    }

    @Test
    public void loginFormPrefillsHistoryAndDeletesFromDropdown() {
        // Added oldest first, so the later email leads the history and prefills the field.
        AccountStore.getInstance().addAccount("bob@example.com");
        AccountStore.getInstance().addAccount("ann@example.com");
        config.setUseLoginV2(false);
        LoginActivity screen = open(null);
        assertEquals("ann@example.com", ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
        // Opening the dropdown and tapping the first delete icon removes the leading email and
        // clears the field.
        screen.findViewById(R.id.fl_email_more).performClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.qg_img_login_info_delete).performClick();
        assertEquals(List.of("bob@example.com"), AccountStore.getInstance().getLoginHistory().getAccounts());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void simpleLoginStartsAsGuest() {
        config.setUseSimpleLogin(true);
        open(null).findViewById(R.id.btn_guest).performClick();
        assertEquals(List.of(1), states);
        assertTrue(users.get(0).isGuest());
    }

    @Test
    public void bindEmailNeedsBothFieldsAndEndsGuestStatus() {
        // A guest sign-in comes first, so that there is a guest account to bind.
        open(null).findViewById(R.id.ll_guest).performClick();
        LoginActivity screen = open(new Intent().putExtra(LoginActivity.EXTRA_BIND_EMAIL, true));
        type(screen, R.id.et_email, "ann@example.com");
        // Submitting with the password empty keeps the screen open.
        screen.findViewById(R.id.btn_submit).performClick();
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_password, "abc123");
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(screen.isFinishing());
        // freeLogin then reports the same uid, and the user is no longer a guest.
        QuickGameManager.getInstance().freeLogin(screen);
        assertEquals(users.get(0).getUid(), users.get(1).getUid());
        assertFalse(users.get(1).isGuest());
    }

    @Test
    public void formBinderStripsCjkTogglesEyeAndGivesCode() {
        LoginActivity screen = open(new Intent().putExtra(LoginActivity.EXTRA_BIND_EMAIL, true));
        EditText password = screen.findViewById(R.id.et_password);
        // The non-ASCII characters are stripped as the text is set, leaving six ASCII characters.
        password.setText("ab中文cd12");
        assertEquals("abcd12", password.getText().toString());
        // The eye icon toggles between shown text and the masked password.
        screen.findViewById(R.id.iv_password_eye).performClick();
        assertEquals(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        screen.findViewById(R.id.iv_password_eye).performClick();
        assertFalse(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // With the code field left as opened, getCode gives an empty string and toasts the
        // invalid-code text. With the product config's flag set, it gives six zeros instead.
        LoginFormBinder binder = new LoginFormBinder(screen, screen.findViewById(android.R.id.content));
        assertEquals("", binder.getCode());
        assertEquals(screen.getString(R.string.hw_error_code_invalid), ShadowToast.getTextOfLatestToast());
        ConfigManager.INSTANCE.getSdkInfo().getProductConfig().setCloseBdMailVerify(true);
        assertEquals("000000", binder.getCode());
    }
}
