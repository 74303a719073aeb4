/*
 * Renders a malformed fragment's raw source text with no styling, so broken markup stays visible.
 */
package jp.co.obdeto.utils

import android.text.Spannable
import android.text.SpannableStringBuilder

internal class ErrorElement(val rawString: String) : BBCodeElement(ElementType.ERROR) {
    override fun asSpannable(): Spannable = SpannableStringBuilder().append(rawString)
}
