/*
 * A lambda-friendly interface that is itself a View.OnClickListener.
 */
package com.account.login

import android.view.View

fun interface ValidityListener : View.OnClickListener
