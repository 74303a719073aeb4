/*
 * Shows a mail title, optionally preceded by a coloured label. mSetText stores the title and shows
 * it plain. setSpan rebuilds the text from the stored title and the public tagText and
 * tagBackgroundColor fields, so changing those fields has no effect until setSpan is called again.
 */
package jp.co.obdeto.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A mail title with its tag shown before it as a coloured label: set the title with mSetText, the
 * tag with tagText and tagBackgroundColor, then call setSpan.
 */
public class TagLabelText extends AppCompatTextView {
    public String tagText = "";
    public int tagBackgroundColor = Color.GRAY;
    private String mTitle = "";

    public TagLabelText(Context context) {
        super(context);
    }

    public TagLabelText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void mSetText(String title) {
        // A null title is kept as an empty one, so setSpan always appends a string.
        mTitle = title == null ? "" : title;
        setText(mTitle);
    }

    public void setSpan() {
        // With no tag, the label is dropped and the stored title is shown plain.
        if (tagText == null || tagText.isEmpty()) {
            setText(mTitle);
            return;
        }
        // For tag AB the text becomes " AB ", then a space, then the title. Both spans cover the
        // first four characters, the padded tag, so the gap before the title stays uncoloured.
        String label = " " + tagText + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(label).append(" ").append(mTitle);
        builder.setSpan(new BackgroundColorSpan(tagBackgroundColor), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
