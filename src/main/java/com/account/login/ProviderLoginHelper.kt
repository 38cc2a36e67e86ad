/*
 * Shared sign-in flow for identity providers. login starts an activity for result,
 * onActivityResult filters by request code, and answer turns named fields into one listener
 * callback. Subclasses differ only in openType and request code, or, like the WebView helper,
 * override login and feed answer themselves.
 */
package com.account.login

import android.app.Activity
import android.content.Intent

/**
 * Signs in through a provider's sign-in screen, started for a result under the helper's own
 * request code. The answer carries the provider's user id, name and token, or an error.
 */
abstract class ProviderLoginHelper(protected val openType: String, private val requestCode: Int) {
    /**
     * With no listener set, every outcome is dropped silently.
     */
    protected var listener: LoginEventListener? = null

    fun setup(activity: Activity, listener: LoginEventListener) {
        setLoginEventListener(listener)
    }

    fun setLoginEventListener(listener: LoginEventListener) {
        this.listener = listener
    }

    open fun login(activity: Activity?) {
        // The intent carries only the action and openType, and a null activity starts nothing.
        activity?.startActivityForResult(Intent(ACTION_SIGN_IN).putExtra(EXTRA_OPEN_TYPE, openType), requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so several helpers can share one activity's
        // results.
        if (requestCode != this.requestCode) {
            return
        }
        when (resultCode) {
            // A success with no data finds no uid, so it reports an error such as "google sign-in
            // failed".
            Activity.RESULT_OK -> answer { data?.getStringExtra(it) }
            Activity.RESULT_CANCELED -> listener?.onCanceled(openType)
            else -> listener?.onError(openType, data?.getStringExtra(EXTRA_ERROR) ?: "$openType sign-in failed")
        }
    }

    /**
     * Reads the provider's answer by field name: a user id completes the sign-in, else it failed.
     */
    protected fun answer(field: (String) -> String?) {
        val uid = field(EXTRA_UID)
        if (uid != null) {
            // Missing name or tokens become empty strings: a uid of "g-1" alone gives
            // onCompleted("g-1", "", "", "", "google").
            listener?.onCompleted(uid, field(EXTRA_USER_NAME) ?: "", field(EXTRA_ACCESS_TOKEN) ?: "",
                field(EXTRA_APP_TOKEN) ?: "", openType)
        } else {
            listener?.onError(openType, field(EXTRA_ERROR) ?: "$openType sign-in failed")
        }
    }

    companion object {
        const val ACTION_SIGN_IN = "com.account.login.SIGN_IN"
        const val EXTRA_OPEN_TYPE = "openType"
        const val EXTRA_UID = "uid"
        const val EXTRA_USER_NAME = "userName"
        const val EXTRA_ACCESS_TOKEN = "accessToken"
        const val EXTRA_APP_TOKEN = "appToken"
        const val EXTRA_ERROR = "error"
    }
}

class GoogleHelper : ProviderLoginHelper("google", 9001)

class FacebookHelper : ProviderLoginHelper("facebook", 9002)

class TwitterHelper : ProviderLoginHelper("twitter", 9003)

class LineHelper : ProviderLoginHelper("line", 9004)
