// Stand-in for the game SDK's init data (sign-in and billing, not served by any registry): the product's login options.
package com.quickgame.android.sdk.http.bean;

public class InitData {
    public static boolean showFBLogin = true;
    public static boolean showGoogleLogin = true;
    public static boolean showAppleLogin = true;
    public static boolean showLineLogin = true;
    public static boolean showEmailLogin = true;
    public static boolean showTwitterLogin = true;
    public static boolean showGuestLogin = true;
}
