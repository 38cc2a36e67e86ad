/*
 * Binds an email, password and verification-code login form found under a parent view, and hands
 * validated values to callers. The constructor looks up each widget once and wires text watchers
 * and click handlers; the watchers show or hide the clear and eye icons as text appears or
 * empties. Submit and send-code clicks are forwarded to listeners the caller registers later, and
 * send-code is held back while an email field exists and fails validation. The getters validate on
 * read, showing a toast and returning an empty string on failure, while startCountdown and
 * resetCountdown drive a per-second label on the send-code button.
 */
package com.account.login

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.quickgame.android.sdk.R
import com.quickgame.android.sdk.SdkCore
import java.lang.ref.WeakReference

/**
 * Every widget reference is nullable, so one binder serves layouts that omit some fields, and each
 * handler reaches its views through safe calls.
 */
class LoginFormBinder(private var activity: Activity?, private var parentView: View) {

    private var emailLayout: LinearLayout? = parentView.findViewById(R.id.ll_email)
    private var codeLayout: LinearLayout? = parentView.findViewById(R.id.ll_code)
    private var passwordLayout: LinearLayout? = parentView.findViewById(R.id.ll_password)
    private var emailInput: EditText? = parentView.findViewById(R.id.et_email)
    private var passwordInput: EditText? = parentView.findViewById(R.id.et_password)
    private var codeInput: EditText? = parentView.findViewById(R.id.et_code)
    private var emailClearIcon: ImageView? = parentView.findViewById(R.id.iv_email_clear)
    private var passwordClearIcon: ImageView? = parentView.findViewById(R.id.iv_password_clear)
    private var passwordEyeIcon: ImageView? = parentView.findViewById(R.id.iv_password_eye)
    private var submitButton: Button? = parentView.findViewById(R.id.btn_submit)
    private var sendCodeButton: Button? = parentView.findViewById(R.id.btn_send_code)

    private var countDownTimer: CountDownTimer? = null
    /**
     * Toasts are shown through this weak reference, so a destroyed activity yields null instead of
     * being held alive by the binder.
     */
    private val activityRef = WeakReference(this.activity)
    private var submitClickListener: View.OnClickListener? = null
    private var sendCodeClickListener: View.OnClickListener? = null
    /**
     * While false, the password watcher shows the eye icon whenever the field holds text and hides
     * it when the field is empty.
     */
    private var keepEyeVisible: Boolean = false

    init {
        bindListeners()
    }

    private fun bindListeners() {
        // Each field gets the shared filter from InputFilterFactory plus a length cap: 20
        // characters for the password and 50 for the email.
        passwordInput?.filters = arrayOf(InputFilterFactory.create(), InputFilter.LengthFilter(20))
        emailInput?.filters = arrayOf(InputFilterFactory.create(), InputFilter.LengthFilter(50))
        
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(editable: Editable) {
                // The text is read from the field rather than the callback argument; an empty
                // field hides the clear icon, and any text shows it.
                if ("" == emailInput?.text.toString()) {
                    emailClearIcon?.visibility = View.GONE
                } else {
                    emailClearIcon?.visibility = View.VISIBLE
                }
                isFormValid()
            }
        })
        
        emailInput?.setOnClickListener { ignoreClick(it) }
        emailClearIcon?.setOnClickListener { onEmailClearClick(it) }
        
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    for (i in editable.indices) {
                        val c = editable[i]
                        // Strips characters in the CJK Unified Ideographs range (U+4E00 to U+9FFF)
                        // from the password. Editing the Editable here runs this watcher again for
                        // the changed text, which strips the rest, so the loop stops here.
                        if (c in '一'..'鿿') {
                            editable.delete(i, i + 1)
                            break
                        }
                    }
                }
                
                // This runs after the stripping pass, so a paste made only of ideographs ends
                // empty and hides both icons.
                if ("" == passwordInput?.text.toString()) {
                    if (!keepEyeVisible) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                } else {
                    if (!keepEyeVisible) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                }
                
                isFormValid()
            }
        })
        
        passwordEyeIcon?.setOnClickListener { onPasswordEyeClick(it) }
        passwordClearIcon?.setOnClickListener { onPasswordClearClick(it) }
        
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(editable: Editable) {
                isFormValid()
            }
        })
        
        submitButton?.setOnClickListener { onSubmitClick(it) }
        sendCodeButton?.setOnClickListener { onSendCodeClick(it) }
    }

    private fun onSendCodeClick(view: View) {
        // getEmail returns the text only when it is valid, otherwise showing a toast and returning
        // an empty string; this check keeps that failing result from reaching the caller's
        // listener. A layout without an email field forwards the click unconditionally.
        if (emailInput != null && !InputValidator.isValidEmail(getEmail())) {
            return
        }
        sendCodeClickListener?.onClick(view)
    }

    private fun onPasswordEyeClick(view: View) {
        // The toggle compares against the shared singleton, so any other transformation, including
        // none or the password mask, counts as hidden and the first tap reveals the text.
        if (passwordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // The cursor is placed after the last character so typing continues at the end after
            // the switch.
            passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
            passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
        } else {
            passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
            passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
        }
    }

    private fun onSubmitClick(view: View) {
        submitClickListener?.onClick(view)
    }

    private fun onPasswordClearClick(view: View) {
        // Clearing fires the password watcher, which then hides the clear icon and, while
        // keepEyeVisible is false, the eye icon.
        passwordInput?.setText("")
    }

    private fun ignoreClick(view: View) {}

    private fun onEmailClearClick(view: View) {
        emailInput?.setText("")
    }

    private fun getString(resId: Int): String {
        // Strings come from the SDK's context rather than the activity, so lookups still work
        // after activityRef has been cleared.
        return SdkCore.getInstance().context.resources.getString(resId)
    }

    /**
     * A field absent from the layout counts as valid, and the code is skipped while its row is
     * GONE. For example, a valid email and password with codeLayout GONE and an empty code field
     * gives true.
     */
    private fun isFormValid(): Boolean {
        val emailValid = emailInput == null || InputValidator.isValidEmail(emailInput?.text.toString())
        val passwordValid = passwordInput == null || InputValidator.isValidPassword(passwordInput?.text.toString())
        val codeValid = codeInput == null || 
                        codeLayout?.visibility == View.GONE || 
                        InputValidator.isValidCode(codeInput?.text.toString())
        
        return emailValid && passwordValid && codeValid
    }

    fun getEmailInput(): EditText? {
        return emailInput
    }

    /**
     * Callers must treat an empty result as failure: the email comes back only when the validator
     * accepts it, and otherwise a toast is shown first.
     */
    fun getEmail(): String {
        val email = emailInput?.text.toString()
        return if (!InputValidator.isValidEmail(email)) {
            ToastHelper.showToast(activityRef.get(), getString(R.string.hw_error_email_invalid))
            ""
        } else {
            email
        }
    }

    /**
     * Each setText fires its field's watcher, so the clear icons update as the fields empty.
     */
    fun clearInputs() {
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    /**
     * The button stays disabled until onFinish or resetCountdown. For example, seconds = 60 gives
     * a 60000 ms timer ticking every 1000 ms, with the label showing the whole seconds left, such
     * as "59s", counting down.
     */
    fun startCountdown(seconds: Int) {
        sendCodeButton?.isEnabled = false
        
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }
            
            override fun onFinish() {
                sendCodeButton?.text = getString(R.string.hw_msg_email_code)
                sendCodeButton?.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * Submit clicks reach this listener with no validation first, so the listener has to call the
     * getters and check for empty results.
     */
    fun setSubmitClickListener(listener: View.OnClickListener?) {
        submitClickListener = listener
    }

    /**
     * Precedence: a valid typed code wins. Otherwise, if closeBdMailVerify is set, the fixed code
     * is returned whatever was typed. Otherwise a toast is shown and an empty string returned.
     */
    fun getCode(): String {
        val code = if (codeInput != null && InputValidator.isValidCode(codeInput?.text.toString())) {
            codeInput?.text.toString()
        } else {
            // With mail verification turned off, a fixed code is used instead
            if (ConfigManager.getSdkInfo().productConfig.closeBdMailVerify) {
                "000000"
            } else {
                // An empty field gets the empty-code message; non-empty invalid text, or no code
                // field at all, gets the invalid-code message.
                val errorMessage = if (codeInput != null && codeInput?.text.toString().isEmpty()) {
                    R.string.hw_error_code_empty
                } else {
                    R.string.hw_error_code_invalid
                }
                ToastHelper.showToast(activityRef.get(), getString(errorMessage))
                ""
            }
        }
        return code
    }

    fun resetCountdown() {
        // Cancelling and dropping the timer stops pending ticks from overwriting the label
        // restored below.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        sendCodeButton?.text = getString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    /**
     * Follows the same contract as getEmail: the text when the validator accepts it, else a toast
     * and an empty string.
     */
    fun getPassword(): String {
        val password = passwordInput?.text.toString()
        return if (!InputValidator.isValidPassword(password)) {
            ToastHelper.showToast(activityRef.get(), getString(R.string.hw_error_password_invalid))
            ""
        } else {
            password
        }
    }

    /**
     * onSendCodeClick calls this listener only after its email check passes; setting null makes
     * the button do nothing.
     */
    fun setSendCodeClickListener(listener: View.OnClickListener?) {
        sendCodeClickListener = listener
    }
}
