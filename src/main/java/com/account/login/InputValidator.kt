/*
 * Checks the email, password and code fields against fixed formats, and null always fails.
 */
package com.account.login

import android.util.Patterns

object InputValidator {
    /**
     * Six to twenty ASCII letters or digits: "abc12" fails and "abc123" passes.
     */
    private val passwordPattern = Regex("[A-Za-z0-9]{6,20}")
    private val codePattern = Regex("[0-9]{6}")

    fun isValidEmail(email: String?): Boolean {
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isValidPassword(password: String?): Boolean {
        return password != null && passwordPattern.matches(password)
    }

    fun isValidCode(code: String?): Boolean {
        return code != null && codePattern.matches(code)
    }
}
