/*
 * Base class for BBCode elements that contain children, with an optional parent link. Subclasses
 * render by appending each child's `Spannable` in list order, recursing through nested nodes.
 */
package jp.co.obdeto.utils

import android.text.SpannableStringBuilder

internal abstract class BBCodeNode(type: BBCodeElement.ElementType, val parent: BBCodeNode? = null) :
    BBCodeElement(type) {

    val children: MutableList<BBCodeElement> = mutableListOf()

    protected fun getChildContentsSpannable(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        children.forEach {
            builder.append(it.asSpannable())
        }
        return builder
    }
}
