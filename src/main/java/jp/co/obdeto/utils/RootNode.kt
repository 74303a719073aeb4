/*
 * Top of the parsed tree, with no parent; renders only its children's content.
 */
package jp.co.obdeto.utils

import android.text.Spannable

internal class RootNode : BBCodeNode(ElementType.ROOT, null) {
    override fun asSpannable(): Spannable = getChildContentsSpannable()
}
