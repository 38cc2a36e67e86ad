/*
 * Methods that the plug-in's login fragments call on their hosting activity to navigate, switch
 * screens, and start or report a sign-in.
 */
package com.account.login

/**
 * What the game SDK's login screen does for the plug-in's fragments.
 */
interface LoginHost {
    fun goBack()

    fun onLoginFailed(message: String)

    fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String)

    fun switchFragment(id: Int)

    fun loginAsGuest()

    fun loginWithEmail(email: String, password: String)
}
