/*
 * Runs Apple sign-in in a WebView hosted by a dialog and percent-encodes the redirect address into
 * the authorize request. The final redirect's query parameters become the same completion or error
 * callbacks that the intent-based helpers give.
 */
package com.account.login

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Signs in on Apple's page in a WebView dialog. Apple redirects to the app's own address with the
 * user id, name and token, or an error; closing the dialog cancels.
 */
class AppleHelper : ProviderLoginHelper("apple", 0) {
    override fun login(activity: Activity?) {
        activity ?: return
        // Built from the package name, so the redirect can be recognised by its prefix alone.
        val redirectUri = "https://${activity.packageName}/apple-sign-in"
        val dialog = Dialog(activity)
        val webView = WebView(activity)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Called by the default shouldOverrideUrlLoading(WebView, WebResourceRequest)")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any other address is left to the WebView, which lets it move through Apple's
                // pages.
                if (!url.startsWith(redirectUri)) {
                    return false
                }
                // dismiss does not fire the cancel listener, so a redirect produces only the
                // answer callback and never a cancel as well.
                dialog.dismiss()
                val redirect = Uri.parse(url)
                answer { redirect.getQueryParameter(it) }
                return true
            }
        }
        dialog.setContentView(webView)
        dialog.setOnCancelListener { listener?.onCanceled(openType) }
        dialog.show()
        webView.loadUrl(AUTHORIZE_URL + Uri.encode(redirectUri))
    }

    companion object {
        private const val AUTHORIZE_URL =
            "https://appleid.apple.com/auth/authorize?response_type=code&response_mode=query&client_id=YOUR_APPLE_SERVICE_ID&redirect_uri="
    }
}
