/*
 * Shows the V2 login screen with one row per sign-in provider, each shown or hidden by an InitData
 * flag. Each tap goes either to a provider helper or to the login host. onCreateView inflates the
 * layout, binds and configures the views, then attaches the click listeners. The third-party
 * helpers are built lazily and report back through one shared listener, which turns cancel, error
 * and completion into onLoginFailed or onLoginSuccess calls on the host. onActivityResult forwards
 * results to the helpers of enabled providers.
 */
package com.account.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quickgame.android.sdk.R
import com.quickgame.android.sdk.http.bean.InitData

class LoginFragmentV2 : BaseLoginFragment() {
    /**
     * A helper and its setup run only on first access: a tap on its row or, for the four forwarded
     * providers, an activity result while that provider is enabled. Setup calls requireActivity,
     * so that first access must happen while the fragment is attached.
     */
    private val googleHelper by lazy {
        GoogleHelper().also { it.setup(requireActivity(), listener) }
    }

    private val facebookHelper by lazy {
        FacebookHelper().also { it.setLoginEventListener(listener) }
    }

    private val appleHelper by lazy {
        AppleHelper().also { it.setLoginEventListener(listener) }
    }

    private val twitterHelper by lazy {
        TwitterHelper().also { it.setup(requireActivity(), listener) }

    }

    private val lineHelper by lazy {
        LineHelper().also { it.setup(requireActivity(), listener) }
    }

    /**
     * Each view field is null until bindViews runs, and stays null if the layout lacks that id;
     * the safe calls then skip it.
     */
    private var emailLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var lineLayout: LinearLayout? = null
    private var logoImage : ImageView? = null
    private var googleLayout: LinearLayout? = null
    private var guestLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null

    private var titleText : TextView? = null

    /**
     * Must run after bindViews, because before that every layout field is null and no listener
     * would be set.
     */
    private fun setClickListeners() {
        lineLayout?.setOnClickListener {
            line(it)}
        googleLayout?.setOnClickListener {
            google(it) }
        appleLayout?.setOnClickListener {
            apple(it) }
        facebookLayout?.setOnClickListener {
            facebook(it) }
        emailLayout?.setOnClickListener {
            email(it) }
        twitterLayout?.setOnClickListener {
            twitter(it) }
        guestLayout?.setOnClickListener {
            guest(it) }
    }

    private fun bindViews(view: View) {
        lineLayout = view.findViewById(R.id.ll_line)
        facebookLayout = view.findViewById(R.id.ll_facebook)
        googleLayout = view.findViewById(R.id.ll_google)
        appleLayout = view.findViewById(R.id.ll_apple)
        emailLayout = view.findViewById(R.id.ll_email)
        twitterLayout = view.findViewById(R.id.ll_twitter)
        guestLayout = view.findViewById(R.id.ll_guest)
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)

        // GONE removes a row from layout and touch. The flags are read only at view creation, so
        // later flag changes show only after the view is recreated.
        facebookLayout?.visibility = if(InitData.showFBLogin) View.VISIBLE else View.GONE
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if(InitData.showLineLogin) View.VISIBLE else View.GONE
        emailLayout?.visibility = if(InitData.showEmailLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if(InitData.showTwitterLogin) View.VISIBLE else View.GONE
        guestLayout?.visibility = if(InitData.showGuestLogin) View.VISIBLE else View.GONE

        // The logo and the title are exclusive: exactly one of them is visible.
        if(SdkConfig.getInstance().showLoginLogo) {
            logoImage?.visibility = View.VISIBLE
            logoImage?.setImageResource(R.drawable.login_logo)
            titleText?.visibility = View.GONE
        } else {
            logoImage?.visibility = View.GONE
            titleText?.visibility = View.VISIBLE
        }
    }

    private fun initTitle() {

    }

    /**
     * Asks the host to go back, and returns false whether or not a host exists.
     */
    override fun onBackPressed(): Boolean {
        getLoginHost()?.goBack()
        return false
    }

    /**
     * Initialised during construction, before any lazy helper can read it, even though it is
     * declared below them. On failure openType is dropped, and a cancel is reported as the message
     * "cancel".
     */
    private val listener = object : LoginEventListener {
        override fun onCanceled(openType: String) {
            getLoginHost()?.onLoginFailed("cancel")
        }

        override fun onError(openType: String, message: String) {
            getLoginHost()?.onLoginFailed(message)
        }

        override fun onCompleted(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            getLoginHost()?.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("LoginFragmentV2", "onCreateView");
        val rootView = inflater.inflate(R.layout.hw_fragment_login_v2, container, false)
        bindViews(rootView)
        setClickListeners()
        initTitle()
        return rootView
    }

    private fun twitter(view : View) {
        Log.d("LoginFragmentV2", "twitter");
        twitterHelper.login(activity)
    }

    private fun email(view : View) {
        Log.d("LoginFragmentV2", "email");
        // Email login uses no helper; it passes 10 to the host's switchFragment.
        getLoginHost()?.switchFragment(10)
    }

    private fun guest(view : View) {
        Log.d("LoginFragmentV2", "guest");
        getLoginHost()?.loginAsGuest();
    }

    private fun google(view : View) {
        Log.d("LoginFragmentV2", "googleTV");
        googleHelper.login(activity)
    }

    private fun facebook(view : View) {
        Log.d("LoginFragmentV2", "facebookTV");
        facebookHelper.login(activity)
    }

    private fun apple(view : View) {
        Log.d("LoginFragmentV2", "googleTV");
        appleHelper.login(activity)
    }

    private fun line(view: View) {
        Log.d("LoginFragmentV2", "lineTV");
        lineHelper.login(activity)
    }

    companion object {}

    /**
     * Each forward is gated by the same flag that shows that provider's row, so a disabled
     * provider's helper is not created here. Every enabled helper receives every result, whatever
     * the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (InitData.showGoogleLogin) {
            googleHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showFBLogin) {
            facebookHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin) {
            lineHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            twitterHelper.onActivityResult(requestCode, resultCode, data)
        }
    }
}
