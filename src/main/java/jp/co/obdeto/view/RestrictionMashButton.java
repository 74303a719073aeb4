/*
 * A button that drops rapid repeat clicks. performClick runs the normal click handling only when
 * at least mDelayMillis have passed since the last accepted click, and otherwise returns false.
 * Throttling can be switched off with the isIgnoreDelay XML attribute or setIsIgnoreDelay, and
 * performClickIgnoreDelay skips it for a single call.
 */
package jp.co.obdeto.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 押せないようにして連打を防ぐボタン.
 */
public class RestrictionMashButton extends AppCompatButton {
    /**
     * 連打されないように制限する時間(mSec).
     */
    private long mDelayMillis = 500;

    /**
     * ボタンが最後に押された時間(mSec).
     */
    private long mPushedAt = 0;

    /**
     * 連打制御を無視するか.
     */
    private boolean mIsIgnoreDelay = false;

    public RestrictionMashButton(Context context) {
        super(context);
    }

    public RestrictionMashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Read from the app's res-auto namespace; if the attribute is absent, throttling stays
            // on.
            mIsIgnoreDelay = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isIgnoreDelay", false);
        }
    }

    public RestrictionMashButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            mIsIgnoreDelay = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isIgnoreDelay", false);
        }
    }

    /**
     * クリックイベントの実行.
     *
     * <h4>説明</h4>
     * {@link #mDelayMillis}{@link #setDelayMillis(long)} 設定された時間内の連続クリックを制御する.
     * デフォルトは500mSecになる.
     */
    @Override
    public boolean performClick() {
        if (mIsIgnoreDelay) {
            return super.performClick();
        } else {
            // With the default 500: a click at t=1000 passes, one at 1300 is rejected (300<500)
            // and one at 1500 passes. Rejected clicks leave mPushedAt unchanged, so they do not
            // extend the wait.
            if (System.currentTimeMillis() - mPushedAt >= mDelayMillis) {
                mPushedAt = System.currentTimeMillis();
                return super.performClick();
            } else {
                return false;
            }
        }
    }

    /**
     * 連打制御を無視したクリックイベントの実行.
     */
    public void performClickIgnoreDelay() {
        // Leaves mPushedAt unchanged, so the next throttled click is still timed from the last
        // accepted one.
        super.performClick();
    }

    public void setIsIgnoreDelay(boolean isIgnoreDelay) {
        this.mIsIgnoreDelay = isIgnoreDelay;
    }

    /**
     * 連打を制限する時間を設定します
     * @param millis 制限する時間(mSec)
     */
    public void setDelayMillis(long millis) {
        // A value of 0 or less lets every click through as long as the clock moves forward.
        mDelayMillis = millis;
    }
}
