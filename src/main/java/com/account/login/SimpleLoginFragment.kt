/*
 * Inflates a layout whose guest button asks the host for a guest sign-in, and passes back presses
 * to the host while leaving them unconsumed.
 */
package com.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quickgame.android.sdk.R

/**
 * One tap starts the game as a guest.
 */
class SimpleLoginFragment : BaseLoginFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.hw_fragment_login_simple, container, false)
        // If the layout has no such button or no host is attached, the tap does nothing.
        rootView.findViewById<View>(R.id.btn_guest)?.setOnClickListener { getLoginHost()?.loginAsGuest() }
        return rootView
    }

    override fun onBackPressed(): Boolean {
        getLoginHost()?.goBack()
        return false
    }

    companion object {
        fun newInstance(): SimpleLoginFragment {
            return SimpleLoginFragment()
        }
    }
}
