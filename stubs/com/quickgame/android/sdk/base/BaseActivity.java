// Stand-in for the game SDK's base activity (sign-in and billing, not served by any registry).
package com.quickgame.android.sdk.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
