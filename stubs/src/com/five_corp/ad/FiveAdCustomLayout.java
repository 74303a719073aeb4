/*
 * Stand-in for the Five ad SDK (not served): only the members the app calls. No ad is fetched;
 * a banner load hands back a plain grey placeholder layout.
 */
package com.five_corp.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class FiveAdCustomLayout extends TextView {
    private FiveAdCustomLayoutEventListener mListener;

    FiveAdCustomLayout(Context context, int width) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setText("AD");
        setWidth(width);
        setHeight(Math.max(1, width * 9 / 16));
    }

    public void setEventListener(FiveAdCustomLayoutEventListener listener) {
        mListener = listener;
    }
}
