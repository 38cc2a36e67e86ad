/*
 * Gives platform fragments a non-null activity accessor that fails fast when it is called before
 * attach or after detach.
 */
package com.account.login

import android.app.Activity
import android.app.Fragment

/**
 * android.app.Fragment has no requireActivity(); this one throws while the fragment is detached.
 */
open class BaseFragment : Fragment() {
    fun requireActivity(): Activity {
        return activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
    }
}
