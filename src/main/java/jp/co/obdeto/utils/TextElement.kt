/*
 * Renders plain text as a new mutable builder, so parent tags can insert, append and set spans on
 * it.
 */
package jp.co.obdeto.utils

import android.text.Spannable
import android.text.SpannableStringBuilder

internal class TextElement(val content: String) : BBCodeElement(BBCodeElement.ElementType.TEXT) {
    override fun asSpannable(): Spannable {
        return SpannableStringBuilder(content)
    }
}
