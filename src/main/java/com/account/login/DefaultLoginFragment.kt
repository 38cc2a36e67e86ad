/*
 * Builds the email and password form and lets a LoginFormView drive the button's enabled state. On
 * a click it records the email in AccountStore and then passes the credentials to the host.
 */
package com.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.quickgame.android.sdk.R

/**
 * Email and password sign-in. The login button is enabled by LoginFormView's validity signal.
 */
class DefaultLoginFragment : BaseLoginFragment() {
    /**
     * Kept so the click handler can read the typed fields; it stays null until the view is
     * created.
     */
    private var formView: LoginFormView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.hw_fragment_login_default, container, false)
        val loginButton = rootView.findViewById<Button>(R.id.btn_login)
        formView = LoginFormView(requireActivity(), rootView).apply {
            setListener(object : LoginFormView.ValidityListener {
                override fun onValidityChanged(passwordValid: Boolean) {
                    loginButton?.isEnabled = passwordValid
                }
            })
        }
        loginButton?.setOnClickListener { login() }
        return rootView
    }

    private fun login() {
        val form = formView ?: return
        val email = form.getEmail()
        val password = form.getPassword()
        // If either field is empty, nothing happens, not even a history entry.
        if (email.isEmpty() || password.isEmpty()) {
            return
        }
        AccountStore.getInstance().addAccount(email)
        getLoginHost()?.loginWithEmail(email, password)
    }

    override fun onBackPressed(): Boolean {
        // The host decides where back leads, and returning false leaves the press unconsumed.
        getLoginHost()?.goBack()
        return false
    }
}
