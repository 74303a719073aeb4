/*
 * Turns one parsed BBCode tag into styled text. The tags lb and rb become literal brackets. For
 * every other tag the children are rendered first through getChildContentsSpannable, and that
 * result is edited in place and returned. The tags b, s, u, url and color each put one span over
 * the whole child text. Any other tag name is written back as plain text: its raw start tag and,
 * only when hasEndTag is set, a rebuilt closing tag.
 */
package jp.co.obdeto.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log

internal class TagNode(
    parent: BBCodeNode?,
    val tagName: String,
    val primaryOption: String?,
    val rawStartTag: String,
) : BBCodeNode(BBCodeElement.ElementType.TAG, parent) {
    /**
     * Read only for unsupported tags, where it decides whether a closing "[/name]" is added back
     * around the content.
     */
    var hasEndTag = false
    val options = mutableMapOf<String, String?>()

    override fun asSpannable(): Spannable {
        when (tagName) {
            // `[lb]` と `[rb]` は角括弧そのものを表すタグです。
            "lb" -> return SpannableString("[")
            "rb" -> return SpannableString("]")
        }

        val contentSpannable = getChildContentsSpannable()
        val spanCharStyle = when (tagName) {
            "b" -> StyleSpan(Typeface.BOLD)
            "s" -> StrikethroughSpan()
            "u" -> UnderlineSpan()
            "url" ->
                if (primaryOption != null)
                    // [url=X]label[/url] links the label to X, while [url]X[/url] uses the
                    // rendered child text X as the target.
                    URLSpan(primaryOption)
                else
                    URLSpan(contentSpannable.toString())
            "color" ->
                try {
                    // Color.parseColor accepts forms such as #RRGGBB or a colour name and throws
                    // on anything else, so a bad option falls back to black; a missing option also
                    // gives black.
                    ForegroundColorSpan(if (primaryOption != null) Color.parseColor(primaryOption) else Color.BLACK)
                } catch (e: Exception) {
                    Log.e("TagNode::asSpannable", e.toString())
                    ForegroundColorSpan(Color.BLACK)
                }
            else -> null
        }
        if (spanCharStyle == null) {
            Log.e("TagNode::asSpannable", "unsupported tag name \"${tagName}\"")
            // Child spans stay in place, so for example [big][b]x[/b][/big] shows "[big]" and
            // "[/big]" as text around a bold x.
            contentSpannable.insert(0, rawStartTag)
            if (hasEndTag)
                contentSpannable.append("[/${tagName}]")
        } else {
            // The span runs from 0 to the full length, and the exclusive flags keep it from
            // growing over text inserted later at either edge.
            contentSpannable.setSpan(
                spanCharStyle,
                0,
                contentSpannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return contentSpannable
    }
}
