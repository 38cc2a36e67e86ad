/*
 * Callbacks that a bind-email form raises to submit its three fields or to close.
 */
package com.account.login

interface BindEmailListener {
    fun bindEmail(email: String, code: String, password: String)

    fun closeBindEmail()
}
