/*
 * A clickable span that passes click handling and draw-state styling to a Listener.
 */
package jp.co.obdeto.module;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UrlTextClickableSpan extends ClickableSpan {
    private final Listener mListener;

    public UrlTextClickableSpan(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick();
    }



    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The listener runs after the default styling, so it can override the colour and underline
        // set by the superclass.
        mListener.onUpdateDrawState(ds);
    }

    interface Listener {
        void onClick();
        void onUpdateDrawState(TextPaint textPaint);
    }
}
