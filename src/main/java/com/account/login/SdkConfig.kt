/*
 * One mutable singleton of login-screen switches, shared by every caller in the process.
 */
package com.account.login

/**
 * Which login screen and header show; the defaults show the V2 screen with its logo.
 */
class SdkConfig private constructor() {
    var useSimpleLogin = false
    var useLoginV2 = true
    var showLoginLogo = true

    companion object {
        private val instance = SdkConfig()

        @JvmStatic
        fun getInstance(): SdkConfig {
            return instance
        }
    }
}
