/*
 * Shows a centered progress indicator that cannot be cancelled over an Activity, and routes the
 * touches it receives to views behind it. Callers register up to three views with the setters: a
 * view below, a selectable area and a back control. Each touch goes first to the hosting
 * BaseWebviewActivity and is then hit-tested. A touch on the back control is replayed to it, a
 * touch outside the area reaches the view below, and a touch in the area stops the view below from
 * loading. The back key calls the activity's swipeBack instead of closing the dialog.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;

import jp.co.obdeto.BaseWebviewActivity;
import jp.co.obdeto.R;

public class LoadingDialog extends Dialog {

    private final Context context;
    private View viewBelow;
    private View areaSelect;
    private View backSelect;
    private int bottomHitArea;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Transparent);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.loading_layout);
        Activity activity = (Activity) context;
        Utils utils = new Utils(activity);
        Utils.reSizeViewPx(activity, findViewById(R.id.progressBar1));
        this.context = context;
        setCancelable(false);
        // Height in pixels of the extra hit strip beside the area, e.g. round(66 * 1.5) = 99 px at
        // a scale of 1.5.
        bottomHitArea = Math.round(66 * Utils.screenScale(activity));

        // A zero-length animation kept after it ends, which sets the progress bar to 80% opacity
        // at once.
        AlphaAnimation hideAnimation = new AlphaAnimation(1f, 0.8F);
        hideAnimation.setDuration(0L);
        hideAnimation.setFillAfter(true);
        findViewById(R.id.progressBar1).startAnimation(hideAnimation);
    }

    @Override
    public void show() {
        // For any other context, or for a finishing Activity, the call does nothing and the dialog
        // stays hidden.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            super.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hosting activity sees every touch before the dialog decides where else to send it.
        if (context instanceof BaseWebviewActivity) {
            ((BaseWebviewActivity) context).dispatchTouchEvent(event);
        }

        Rect area = new Rect();
        boolean menuHits = false;
        if (areaSelect != null) {
            areaSelect.getLocalVisibleRect(area);
            // Raw touch coordinates minus the view's window position give a point in the view's
            // own frame, which is tested against its visible rect.
            int[] location = new int[2];
            areaSelect.getLocationInWindow(location);
            menuHits = area
                    .contains((int) event.getRawX() - location[0],
                            (int) event.getRawY() - location[1]);
            // Touches right of the area, down to bottomHitArea, also count as hits
            if(!menuHits && area.right <= ((int) event.getRawX() - location[0])
                    && bottomHitArea >= (int) event.getRawY() - location[1] && (int) event.getRawY() - location[1] >= 0){
                // With bottomHitArea at 99, a touch right of the area 80 px below its top counts
                // as a hit, while one 120 px below does not.
                menuHits =true;
            }
        }

        if (viewBelow != null && (!menuHits)) {

            if (checkBackButton(event)) {
                L.e("onTouchEvent", "backSelect");
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int heightScreen = metrics.heightPixels;
                int headerHeight = findViewById(R.id.ll_loading_top).getMeasuredHeight();
                // The copy is moved to (0,0), the back view's top-left corner, so it lands inside
                // that view wherever the finger really was; the copy is recycled and the original
                // event is left untouched.
                MotionEvent newEvent = MotionEvent.obtain(event);
                newEvent.setLocation(0, 0);
                backSelect.dispatchTouchEvent(newEvent);
                newEvent.recycle();
            } else {
                L.e("onTouchEvent", "viewBelow");
                if (viewBelow != null) {
                    try {
                        // Exceptions from the view below are caught and ignored, so a failing
                        // dispatch does not end the dialog's touch handling.
                        viewBelow.dispatchTouchEvent(event);
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            if (checkBackButton(event)) {
                L.e("onTouchEvent", "backSelect");
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int heightScreen = metrics.heightPixels;
                int headerHeight = findViewById(R.id.ll_loading_top).getMeasuredHeight();
                MotionEvent newEvent = MotionEvent.obtain(event);
                newEvent.setLocation(0, 0);
                backSelect.dispatchTouchEvent(newEvent);
                newEvent.recycle();
            } else {
                L.e("onTouchEvent", "areaSelect");
                // With viewBelow set, this branch means the touch hit the area, and viewBelow must
                // then be a WebView or the cast throws ClassCastException.
                if (viewBelow != null) {
                    ((WebView) viewBelow).stopLoading();
                }
            }
        }
        // Always reports the touch as not handled by the dialog.
        return false;
    }

    public void setViewBelow(View view) {
        this.viewBelow = view;
    }

    public void setAreaSelect(View view) {
        this.areaSelect = view;
    }

    public void setBackSelect(View view) {
        this.backSelect = view;
    }

    /**
     * Uses the same visible-rect test as the area, without the extra strip, and returns false
     * whenever no back view is set.
     */
    private boolean checkBackButton(MotionEvent event) {

        Rect area = new Rect();
        boolean menuHits = false;
        if (backSelect != null) {
            backSelect.getLocalVisibleRect(area);
            int[] location = new int[2];
            backSelect.getLocationInWindow(location);
            menuHits = area
                    .contains((int) event.getRawX() - location[0],
                            (int) event.getRawY() - location[1]);
        }
        return menuHits;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default close-on-back; outside a BaseWebviewActivity the back key does
        // nothing while the dialog shows.
        if (context instanceof BaseWebviewActivity) {
            ((BaseWebviewActivity) context).swipeBack();
        }
    }
}
