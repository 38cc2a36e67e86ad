// Stand-in for the game SDK's login screen (sign-in and billing, not served by any registry): hosts the login plug-in and hands its answers to the SDK.
package com.quickgame.android.sdk;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.account.login.BaseLoginFragment;
import com.account.login.BindEmailFragment;
import com.account.login.BindEmailListener;
import com.account.login.LoginFragmentFactory;
import com.account.login.LoginHost;
import com.account.login.LoginProvider;
import com.quickgame.android.sdk.base.BaseActivity;
import com.quickgame.android.sdk.bean.QGUserData;

public class LoginActivity extends BaseActivity implements LoginHost, BindEmailListener {
    public static final String EXTRA_BIND_EMAIL = "bindEmail";
    private final LoginProvider provider = LoginFragmentFactory.INSTANCE;
    private final QuickGameManager sdk = QuickGameManager.getInstance();
    private Fragment firstFragment;
    private Fragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider.onAttachActivity(this);
        firstFragment = getIntent().getBooleanExtra(EXTRA_BIND_EMAIL, false)
                ? new BindEmailFragment() : provider.createFragment();
        show(firstFragment);
    }

    private void show(Fragment fragment) {
        shownFragment = fragment;
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    private void finishWith(QGUserData user, int stateCode) {
        finish();
        sdk.finishLogin(user, stateCode);
    }

    @Override
    public void goBack() {
        if (shownFragment != firstFragment) {
            show(firstFragment = provider.createFragment());
        } else {
            finishWith(null, 2);
        }
    }

    @Override
    public void onLoginFailed(String message) {
        finishWith(null, "cancel".equals(message) ? 2 : 3);
    }

    @Override
    public void onLoginSuccess(String uid, String userName, String accessToken, String appToken, String openType) {
        // The real SDK checks a third-party sign-in with its servers, but this stub ignores the
        // tokens and the user name. It keys an account kept on this device on openType and uid, so
        // openType "google" with uid "42" always maps to the account under "google:42".
        finishWith(sdk.signIn(openType + ":" + uid, false), 1);
    }

    @Override
    public void switchFragment(int id) {
        if (id == 10) {
            show(provider.createDefaultFragment());
        }
    }

    @Override
    public void loginAsGuest() {
        finishWith(sdk.signIn("guest", true), 1);
    }

    @Override
    public void loginWithEmail(String email, String password) {
        QGUserData user = sdk.signInWithEmail(email, password);
        finishWith(user, user == null ? 3 : 1);
    }

    @Override
    public void bindEmail(String email, String code, String password) {
        sdk.bindEmail(email, password);
        finish();
    }

    @Override
    public void closeBindEmail() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        provider.onActivityResultHandled(this, requestCode, resultCode, data);
        shownFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (shownFragment instanceof BaseLoginFragment) {
            ((BaseLoginFragment) shownFragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
