/*
 * On every layout, the text size is recomputed from the size the view had when it was constructed.
 * It steps down one pixel at a time until each line of the text fits the width inside the compound
 * paddings, but never below 8 sp. Because each pass restarts from that first size, shorter text
 * can grow back.
 */
package jp.co.obdeto.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text size, down to MIN_TEXT_SIZE_SP, until each line fits its width.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8f;
    /**
     * Pixel size read once in the constructor, after any XML attributes are applied; every resize
     * starts from it.
     */
    private float mMaxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resize(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void resize(int width) {
        if (width <= 0 || getText() == null) return;
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        Paint paint = new Paint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        for (String line : getText().toString().split("\n")) {
            // The size carries over from line to line, so a later line can only shrink it further.
            // For example, with 40 px text, a line measuring 130 px in a width of 120 px steps
            // down until it fits, or stops at the 8 sp floor even if it is still too wide.
            while (size > minSize && paint.measureText(line) > width) {
                size -= 1f;
                paint.setTextSize(size);
            }
        }
        // Setting the size requests another layout, which computes the same size and so stops
        // here.
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
