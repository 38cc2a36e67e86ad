/*
 * Supplies an input filter for text fields; an edit of "a b" arrives as "ab".
 */
package com.account.login

import android.text.InputFilter

object InputFilterFactory {
    /**
     * Drops whitespace from what is typed or pasted; other text passes unchanged.
     */
    fun create(): InputFilter {
        return InputFilter { source, start, end, _, _, _ ->
            val text = source.subSequence(start, end)
            // Returning null tells the framework to accept the edit as typed.
            if (text.any { it.isWhitespace() }) text.filterNot { it.isWhitespace() } else null
        }
    }
}
