/*
 * Subclasses the material bottom sheet behaviour so that an OnInterceptTouchEvent callback can
 * take over touch interception. Before the normal interception logic runs, the callback can claim
 * the gesture with onIntercept or let it pass once with onActivated. from() gets this behaviour
 * from a LinearLayout inside a CoordinatorLayout. By default the callback never intercepts, so the
 * sheet behaves like a normal BottomSheetBehavior until setOnInterceptTouchEvent is called.
 */
package jp.co.obdeto.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class HalfModalBottomSheetBehaviour extends BottomSheetBehavior<LinearLayout> {

    @SuppressWarnings("unused")
    private static final String TAG = "HalfModal";

    /**
     * This no-op default returns false from both queries, so onInterceptTouchEvent always falls
     * through to the superclass until a real callback is set.
     */
    private OnInterceptTouchEvent mOnInterceptTouchEvent = new OnInterceptTouchEvent() {
        @Override
        public boolean onIntercept() {
            return false;
        }

        @Override
        public boolean onActivated() {
            return false;
        }

        @Override
        public void clearInterceptState() {

        }

        @Override
        public void clearActivate() {

        }
    };


    public HalfModalBottomSheetBehaviour() {
        super();
    }

    public HalfModalBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, LinearLayout child, MotionEvent event) {
        return super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, LinearLayout child, MotionEvent event) {
        // At the end of a gesture (UP or CANCEL), the intercept state is reset before it is
        // queried, so a finished gesture cannot keep stealing events.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mOnInterceptTouchEvent.clearInterceptState();
        }
        // onIntercept wins over onActivated. An active state is cleared after a single pass, so
        // only the current event skips both interception and the default logic.
        if (mOnInterceptTouchEvent.onIntercept()) {
            return true;
        } else if (mOnInterceptTouchEvent.onActivated()) {
            mOnInterceptTouchEvent.clearActivate();
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    public void setOnInterceptTouchEvent(OnInterceptTouchEvent onInterceptTouchEvent) {
        this.mOnInterceptTouchEvent = onInterceptTouchEvent;
    }

    public interface OnInterceptTouchEvent {
        boolean onIntercept();    // 通常のonInterceptTouchEventの処理を行わない場合 true

        boolean onActivated();   // true の時はインターセプトせず、状態を初期化する
        void clearInterceptState();  // onIntercept の状態を初期化

        void clearActivate();    // onActivated状態を初期化
    }

    @SuppressWarnings("unchecked")
    public static HalfModalBottomSheetBehaviour from(LinearLayout view) {
        // It throws instead of returning null, both when the view has no CoordinatorLayout params
        // and when its behaviour is of another type.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof HalfModalBottomSheetBehaviour)) {
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
        }
        return (HalfModalBottomSheetBehaviour) behavior;
    }



}
