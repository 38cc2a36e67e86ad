/*
 * Shows an email and password binding form and passes a submitted pair to the host activity, but
 * only if that activity implements BindEmailListener. onAttach stores the listener, and
 * onCreateView inflates the layout and calls bindViews. bindViews wires the submit and exit
 * buttons to static handlers in the companion object. Those handlers read the fragment's
 * credentials and listenerRef, so they do nothing until attach and view creation have both run.
 */
package com.account.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quickgame.android.sdk.R
import java.lang.ref.WeakReference

class BindEmailFragment : BaseFragment() {
    /**
     * Held through a WeakReference, so the fragment keeps no strong reference to the activity. It
     * stays null when the context is not a BindEmailListener, which turns both click handlers into
     * no-ops.
     */
    private var listenerRef: WeakReference<BindEmailListener>? = null
    private var rootView: View? = null
    private var credentials: LoginFormBinder? = null
    fun bindViews(view: View) {
        credentials = LoginFormBinder(requireActivity(), view).apply {
            setSubmitClickListener(ValidityListener { v: View -> onSubmitClick(this@BindEmailFragment, v) })
        }
        val ibExit = view.findViewById<View>(R.id.ib_exit)
        ibExit?.setOnClickListener { v: View -> onExitClick(this@BindEmailFragment, v) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BindEmailListener) {
            listenerRef = WeakReference(
                context
            )
        }
    }

    // 初始化UI布局
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.hw_fragment_bindemail_without_code, container, false)

        this.bindViews(rootView!!)
        return rootView
    }

    companion object {
        // 关闭界面
        private fun onExitClick(fragment: BindEmailFragment, view: View) {
            fragment.listenerRef?.let {
                val listener = it.get()
                listener?.closeBindEmail()
            }
        }

        /**
         * Returns at the first empty field, checking email before password, and gives no feedback.
         * Only when both are non-empty does it call bindEmail, with a fixed string as the second
         * argument.
         */
        private fun onSubmitClick(fragment: BindEmailFragment, view: View) {
            fragment.credentials?.let {
                val email = it.getEmail()
                if(TextUtils.isEmpty(email)) {
                    return@onSubmitClick
                }
                val password = it.getPassword()
                if(TextUtils.isEmpty(password)) {
                    return@onSubmitClick
                }

                fragment.listenerRef?.let {
                    val listener = it.get()
                    listener?.bindEmail(email, "000000", password)
                }
            }
        }
    }
}
