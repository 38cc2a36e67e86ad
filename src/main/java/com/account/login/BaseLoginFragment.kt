/*
 * Base for login screens: back presses go unconsumed by default, and the host is found by casting
 * the activity.
 */
package com.account.login

abstract class BaseLoginFragment : BaseFragment() {
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * The hosting activity as the login screen's host, or null when detached or hosted elsewhere.
     */
    fun getLoginHost(): LoginHost? {
        return activity as? LoginHost
    }
}
