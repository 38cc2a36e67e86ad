/*
 * Keeps the sign-in emails as one newline-joined string in shared preferences. The string is read
 * and split afresh on every call and rewritten whole on every change, through one eager singleton.
 */
package com.account.login

import android.content.Context
import android.content.SharedPreferences
import com.quickgame.android.sdk.SdkCore

/**
 * The emails signed in with on this device, newest first.
 */
class AccountStore private constructor() {
    private val preferences: SharedPreferences
        get() = SdkCore.getInstance().context.getSharedPreferences("account_store", Context.MODE_PRIVATE)

    fun getLoginHistory(): LoginHistory {
        val saved = preferences.getString(KEY_ACCOUNTS, "") ?: ""
        // Dropping empty pieces makes an unset key give an empty list.
        return LoginHistory(saved.split('\n').filter { it.isNotEmpty() })
    }

    fun addAccount(email: String) {
        // Moves the email to the front without leaving a second copy: [b, a] plus a gives [a, b].
        save(listOf(email) + (getLoginHistory().getAccounts() - email))
    }

    fun removeAccount(email: String) {
        save(getLoginHistory().getAccounts() - email)
    }

    private fun save(accounts: List<String>) {
        preferences.edit().putString(KEY_ACCOUNTS, accounts.joinToString("\n")).apply()
    }

    class LoginHistory(private val accounts: List<String>) {
        fun getAccounts(): List<String> {
            return accounts
        }
    }

    companion object {
        private const val KEY_ACCOUNTS = "accounts"
        private val instance = AccountStore()

        @JvmStatic
        fun getInstance(): AccountStore {
            return instance
        }
    }
}
