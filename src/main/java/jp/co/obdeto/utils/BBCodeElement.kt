/*
 * Base class for parsed BBCode pieces: each one carries its element kind and renders itself as a
 * `Spannable`.
 */
package jp.co.obdeto.utils

import android.text.Spannable

internal abstract class BBCodeElement(val type: ElementType) {

    enum class ElementType {
        ROOT,
        TEXT,
        TAG,
        ERROR
    }

    abstract fun asSpannable(): Spannable
}
