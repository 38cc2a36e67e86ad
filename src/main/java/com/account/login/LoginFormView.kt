/*
 * Connects an existing login layout's email and password fields to live hint and error styling, a
 * show/hide password toggle and a dropdown of earlier accounts. The constructor looks up each view
 * by id, attaches filters, text watchers and click listeners, and then fills the email field from
 * AccountStore's login history. Each edit returns a field to its neutral hint look. getEmail and
 * getPassword run the validators and switch a field to its error look when it fails. The account
 * popup is rebuilt each time it opens, and deleting a row there also removes the account from
 * AccountStore and from the shared accounts list.
 */
package com.account.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.quickgame.android.sdk.R
import java.lang.ref.WeakReference

class LoginFormView(activity: Activity, root: View) {
    /**
     * Held weakly; when the activity is gone, validation falls back to fixed Color constants
     * instead of resource colours.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Stays null until the dropdown is first opened, so every dismiss call before that does
     * nothing; showAccountPopup replaces it with a new window each time.
     */
    private var accountPopup: PopupWindow? = null
    /**
     * History entries that pass InputValidator.isValidEmail, kept in history order; the popup rows
     * read this list and deletions shrink it, which sets the popup's height.
     */
    private var accounts: MutableList<String> = mutableListOf()
    
    private var emailLayout: LinearLayout? = null
    private var emailInput: EditText? = null
    private var emailClearButton: ImageView? = null
    private var emailTipsText: TextView? = null
    private var emailAlertIcon: ImageView? = null

    private var passwordLayout: LinearLayout? = null
    private var passwordInput: EditText? = null
    private var passwordClearButton: ImageView? = null
    private var passwordEyeButton: ImageView? = null
    private var passwordTipsText: TextView? = null
    private var passwordAlertIcon: ImageView? = null

    private var accountDropdownButton: FrameLayout? = null
    private var emailMoreIcon: ImageView? = null
    
    /**
     * Receives the password length check from the password watcher; when null, that check is not
     * reported to anyone.
     */
    private var listener: LoginFormView.ValidityListener? = null

    /**
     * Listeners are attached before the history is read, so the setText calls at the end run the
     * email watcher like a user edit would.
     */
    init {
        activityRef = WeakReference(activity)
        emailLayout = root.findViewById(R.id.ll_email)
        emailInput = root.findViewById(R.id.et_email)
        emailClearButton = root.findViewById(R.id.iv_email_clear)
        emailAlertIcon = root.findViewById(R.id.iv_email_alert)
        emailTipsText = root.findViewById(R.id.tv_tips_email)
        passwordLayout = root.findViewById(R.id.ll_password)
        passwordInput = root.findViewById(R.id.et_password)
        passwordTipsText = root.findViewById(R.id.tv_tips_password)
        passwordAlertIcon = root.findViewById(R.id.iv_password_alert)
        passwordClearButton = root.findViewById(R.id.iv_password_clear)
        passwordEyeButton = root.findViewById(R.id.iv_password_eye)
        accountDropdownButton = root.findViewById(R.id.fl_email_more)
        emailMoreIcon = root.findViewById(R.id.iv_email_more)
        // When either field gains focus, an open account popup closes; one listener instance is
        // shared by both fields.
        val focusListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && accountPopup?.isShowing == true) {
                accountPopup?.dismiss()
            }
        }
        emailInput?.onFocusChangeListener = focusListener
        passwordInput?.onFocusChangeListener = focusListener
        // Besides InputFilterFactory's filter, LengthFilter caps the email at 50 characters and
        // truncates longer typed or pasted text.
        emailInput?.filters = arrayOf(
            InputFilterFactory.create(),
            InputFilter.LengthFilter(50),
        )
        emailInput?.setOnClickListener {
            if (accountPopup?.isShowing == true) {
                accountPopup?.dismiss()
            }
        }
        emailClearButton?.setOnClickListener {
            emailInput?.setText("")
        }
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit clears the alert icon and resets the tip to the hint colour and text,
            // undoing a failed validateEmail; empty text also hides the tip and the clear button.
            // The box background is not touched here, so an error background stays until
            // validateEmail next passes.
            override fun afterTextChanged(editable: Editable?) {
                emailAlertIcon?.visibility = View.GONE
                emailTipsText?.visibility = View.VISIBLE
                emailTipsText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                emailTipsText?.text = activity.resources.getString(R.string.hw_inputBox_email_hint)
                if ("" != editable?.toString()) {
                    emailClearButton?.visibility = View.VISIBLE
                } else {
                    emailClearButton?.visibility = View.GONE
                    emailTipsText?.visibility = View.GONE
                }
            }
        })
        // Same filter pair as the email field, but capped at 20 characters.
        passwordInput?.filters = arrayOf(
            InputFilterFactory.create(),
            InputFilter.LengthFilter(20),
        )
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                passwordAlertIcon?.visibility = View.GONE
                passwordTipsText?.visibility = View.VISIBLE
                passwordTipsText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                passwordTipsText?.text = activity.resources.getString(R.string.hw_inputBox_password_hint)
                if ("" != editable?.toString()) {
                    passwordClearButton?.visibility = View.VISIBLE
                    passwordEyeButton?.visibility = View.VISIBLE
                }else {
                    passwordClearButton?.visibility = View.GONE
                    passwordEyeButton?.visibility = View.GONE
                    passwordTipsText?.visibility = View.GONE
                }
                // Runs on every edit, clearing included: "abc12" reports false, "abc123" reports
                // true, and an empty field reports false.
                listener?.onValidityChanged((editable?.length ?: 0) >= 6)
            }
        })
        passwordClearButton?.setOnClickListener {
            passwordInput?.setText("")
        }
        passwordEyeButton?.setOnClickListener {
            // Compares by identity with the shared singleton, so any other transformation,
            // including none, counts as hidden and the tap shows the password.
            if (passwordInput?.transformationMethod !== HideReturnsTransformationMethod.getInstance()) {
                showPassword()
            } else {
                hidePassword()
            }
        }
        // The dropdown button toggles the popup: open closes it, closed builds and shows a new
        // one.
        accountDropdownButton?.setOnClickListener {
            if (accountPopup?.isShowing == true) {
                accountPopup?.dismiss()
            } else {
                showAccountPopup()
            }
        }
        val accountInfo = AccountStore.getInstance().getLoginHistory()
        // With no history or an empty account list, the dropdown stays hidden and the email field
        // is left as laid out.
        if (accountInfo != null && accountInfo.getAccounts() != null && !accountInfo.getAccounts().isEmpty()) {
            for (account in accountInfo.getAccounts()) {
                if (InputValidator.isValidEmail(account)) {
                    accounts.add(account)
                }
            }
            // Two or more valid accounts show the dropdown and prefill the first entry; exactly
            // one only prefills it; none leaves the field empty, and the dropdown stays hidden in
            // both of those cases.
            if (accounts.size > 1) {
                accountDropdownButton?.visibility = View.VISIBLE
                accountDropdownButton?.isClickable = true
                accountDropdownButton?.isFocusable = true
                emailClearButton?.visibility = View.GONE
                emailInput?.setText(accounts[0])
            } else  {
                if (accounts.size == 1) {
                    emailInput?.setText(accounts[0])
                }
                accountDropdownButton?.visibility = View.GONE
            }
        } else {
            accountDropdownButton?.visibility = View.GONE
        }
    }

    /**
     * Lets the host close the popup, for example when leaving the screen; it does nothing if the
     * popup was never opened.
     */
    fun dismissAccountPopup() {
        accountPopup?.dismiss()
    }
    
    fun getListener(): LoginFormView.ValidityListener? {
        return listener
    }

    fun setListener(listener: LoginFormView.ValidityListener?) {
        this.listener = listener
    }

    /**
     * Validation also updates the error UI, so calling this has visible side effects; an empty
     * string means the password failed InputValidator.isValidPassword.
     */
    fun getPassword(): String {
        return if (validatePassword()) passwordInput?.text.toString() else ""
    }

    /**
     * Like getPassword: it shows the email error state on failure and returns an empty string
     * instead of the text.
     */
    fun getEmail(): String {
        return if (validateEmail()) emailInput?.text.toString() else ""
    }

    fun showPassword() {
        passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // Changing the transformation can move the cursor, so it is placed back at the end of the
        // text.
        passwordInput?.setSelection(passwordInput?.text?.length ?: 0)
        passwordEyeButton?.setImageResource(R.drawable.hw_eye_open)
    }

    fun hidePassword() {
        passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
        passwordInput?.setSelection(passwordInput?.text?.length ?: 0)
        passwordEyeButton?.setImageResource(R.drawable.hw_eye_close)
    }

    /**
     * On failure, the alert icon, the tip and the error background appear, with separate messages
     * for empty and non-empty text. On success the hint colour, hint text and normal background
     * return, but the tip's visibility is left as the watcher set it.
     */
    private fun validatePassword(): Boolean {
        val password = passwordInput?.text.toString()
        val isValid = InputValidator.isValidPassword(password)
        if (!isValid) {
            passwordAlertIcon?.visibility = View.VISIBLE
            passwordTipsText?.visibility = View.VISIBLE
            // If the activity has been released, the error tip falls back to yellow and the normal
            // tip to white.
            passwordTipsText?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            if (TextUtils.isEmpty(password)) {
                passwordTipsText?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTipsText?.setText(R.string.hw_error_password_invalid)
            }
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            passwordAlertIcon?.visibility = View.GONE
            passwordTipsText?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            passwordTipsText?.setText(R.string.hw_inputBox_password_hint)
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    /**
     * Mirrors validatePassword for the email field and resets the same views in the same order.
     */
    private fun validateEmail(): Boolean {
        val email = emailInput?.text.toString()
        val isValid = InputValidator.isValidEmail(email)
        if (!isValid) {
            emailAlertIcon?.visibility = View.VISIBLE
            emailTipsText?.visibility = View.VISIBLE
            emailTipsText?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            if (TextUtils.isEmpty(email)) {
                emailTipsText?.setText(R.string.hw_error_email_empty)
            } else {
                emailTipsText?.setText(R.string.hw_error_email_invalid)
            }
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailAlertIcon?.visibility = View.GONE
            emailTipsText?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            emailTipsText?.setText(activityRef?.get()?.resources?.getString(R.string.hw_inputBox_email_hint))
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }
    
    /**
     * Uses the decor view's window token, so whichever view holds focus in that window loses the
     * keyboard.
     */
    private fun hideKeyboard(activity: Activity) {
        (activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * Builds one inflated row per account. Each row is as wide as the email box (or the input if
     * the box is missing) and as tall as the input. The rows sit in a vertical LinearLayout inside
     * a ScrollView, so rows beyond the popup's height can be scrolled.
     */
    private fun buildAccountList(activity: Activity, accounts: MutableList<String>, emailInput: EditText): View {
        val listView = LinearLayout(activity)
        listView.setBackgroundColor(Color.TRANSPARENT)
        val listItemParams  = LinearLayout.LayoutParams(emailLayout?.width ?: emailInput.width, emailInput.height)
        for (account in accounts) {
            val listItem = activity.layoutInflater.inflate(R.layout.qg_view_login_item, null)
            val accountNameText = listItem.findViewById<TextView>(R.id.qg_txt_login_item)
            accountNameText.text = account
            // Picking an account closes the popup, resets the email tip to its hint state and then
            // sets the text, which runs the email watcher.
            accountNameText.setOnClickListener {
                accountPopup?.dismiss()
                if (emailAlertIcon != null && emailTipsText != null) {
                    emailAlertIcon?.visibility = View.GONE
                    emailTipsText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                    emailTipsText?.text = activity.resources.getString(R.string.hw_inputBox_email_hint)
                }
                emailInput.setText(accountNameText.text.toString())
            }
            val deleteAccountButton = listItem.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            // Deleting clears the field only if it shows the deleted account, then removes the
            // row, the AccountStore entry and the entry in the shared accounts list.
            deleteAccountButton.setOnClickListener {
                val accountStore = AccountStore.getInstance()
                val accountToDelete = accountNameText.text.toString()
                if (emailInput.text.toString() == accountToDelete) {
                    emailInput.setText("")
                }
                listItem.visibility = View.GONE
                listView.removeView(listItem)
                accountStore.removeAccount(accountToDelete)
                accounts.remove(accountToDelete)
                // Once the last row is gone, the more icon is hidden and the popup is closed.
                if (listView.childCount == 0) {
                    emailMoreIcon?.visibility = View.GONE
                    accountPopup?.dismiss()
                    accounts.clear()
                } else {
                    // Worked height: with a 48 px input, seven remaining accounts give 48 × 5 =
                    // 240, and three give 48 × 3 = 144.
                    listView.invalidate()
                    // The popup grows with the list but never beyond five rows
                    accountPopup?.update(emailLayout?.width ?: emailInput.width, emailInput.height * 5.coerceAtMost(accounts.size))
                }
            }
            listView.addView(listItem, listItemParams)
        }
        val scrollLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        listView.orientation = LinearLayout.VERTICAL
        listView.layoutParams = scrollLayoutParams
        listView.setPadding(1, 1, 1, 1)
        listView.setBackgroundResource(R.drawable.qg_account_pop_bg)
        listView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        listView.dividerDrawable = activity.resources.getDrawable(R.drawable.qg_input_divider_s)
        listView.invalidate()
        val scrollView = ScrollView(activity)
        scrollView.addView(listView)
        return scrollView
    }
    
    /**
     * Does nothing if the activity has been released or the email input is missing. It hides the
     * keyboard first and sizes the popup like the rows: email box width by input height times
     * min(5, accounts.size).
     */
    private fun showAccountPopup() {
        activityRef?.get()?.let {
            val emailInput = emailInput ?: return
            hideKeyboard(it)
            accountPopup = PopupWindow(
                buildAccountList(it, accounts, emailInput),
                emailLayout?.width ?: emailInput.width,
                emailInput.height * 5.coerceAtMost(accounts.size)
            )
            // With INPUT_METHOD_NOT_NEEDED, the popup ignores the soft keyboard when it is
            // positioned.
            accountPopup?.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            // Anchored directly below the email input, not the surrounding box.
            accountPopup?.showAsDropDown(emailInput)
        }
    }

    /**
     * Carries only the password length check: true once the password has at least six characters.
     */
    interface ValidityListener {
        fun onValidityChanged(passwordValid: Boolean)
    }
}
