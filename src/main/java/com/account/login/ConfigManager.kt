/*
 * Holds one process-wide product config, whose single flag defaults to false and is read and set
 * through getSdkInfo().
 */
package com.account.login

/**
 * The product's settings as the game SDK hands them on.
 */
object ConfigManager {
    private val sdkInfo = SdkInfo()

    fun getSdkInfo(): SdkInfo {
        return sdkInfo
    }

    class SdkInfo {
        val productConfig = ProductConfig()
    }

    class ProductConfig {
        var closeBdMailVerify = false
    }
}
