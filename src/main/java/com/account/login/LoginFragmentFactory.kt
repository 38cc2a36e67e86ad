/*
 * Picks the login screen from SdkConfig flags: simple login wins over login V2, and the default
 * fragment is used when neither flag is set.
 */
package com.account.login

import android.content.Intent
import com.quickgame.android.sdk.base.BaseActivity

object LoginFragmentFactory : LoginProvider {

    /**
     * The attach, activity result and params callbacks of LoginProvider do nothing here.
     */
    override fun onAttachActivity(activity: BaseActivity) {

    }

    override fun onActivityResultHandled(
        activity: BaseActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    override fun createDefaultFragment(): BaseLoginFragment {
        return DefaultLoginFragment()
    }

    override fun createFragment(): BaseLoginFragment {
        return if(SdkConfig.getInstance().useSimpleLogin) SimpleLoginFragment.newInstance()
            else if (SdkConfig.getInstance().useLoginV2) LoginFragmentV2()
            else createDefaultFragment()
    }

    override fun onParamsReceived(params: Map<String, Any>) {

    }
}
