/*
 * Hooks that the game SDK's login activity calls on the plug-in: attaching, forwarding activity
 * results, creating the default and configured fragments, and passing parameters.
 */
package com.account.login

import android.content.Intent
import com.quickgame.android.sdk.base.BaseActivity

/**
 * The plug-in as the game SDK's login screen loads it.
 */
interface LoginProvider {
    fun onAttachActivity(activity: BaseActivity)

    fun onActivityResultHandled(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?)

    fun createDefaultFragment(): BaseLoginFragment

    fun createFragment(): BaseLoginFragment

    fun onParamsReceived(params: Map<String, Any>)
}
