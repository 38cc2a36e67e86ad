/*
 * Shows a short toast only for an activity that is still alive; otherwise the message is dropped.
 */
package com.account.login

import android.app.Activity
import android.widget.Toast

object ToastHelper {
    fun showToast(activity: Activity?, message: String) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
