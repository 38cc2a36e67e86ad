/*
 * Receives the outcome of a provider sign-in, each outcome tagged with the provider's openType.
 */
package com.account.login

interface LoginEventListener {
    fun onCanceled(openType: String)

    fun onError(openType: String, message: String)

    fun onCompleted(uid: String, userName: String, accessToken: String, appToken: String, openType: String)
}
