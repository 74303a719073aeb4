/*
 * Shows a transparent popup holding a description text, anchored to a given view in the calling
 * Activity. The popup sits below the view or, when that would pass a lower limit, above it with a
 * swapped background. The constructor finds the views, wires both close controls to dismiss and
 * scales the sizes, then computes the window position. The static dialog field keeps the latest
 * instance, and one static isShow flag, shared by every instance, lets show display a popup only
 * while none is marked as shown; dismiss clears it.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.obdeto.R;

public class DialogPointTop extends Dialog {
    private final Context context;
    /**
     * Overwritten by each constructor, so it holds the most recent instance.
     */
    public static DialogPointTop dialog;
    /**
     * Static, so a popup that is never dismissed blocks show on every later instance.
     */
    public static boolean isShow = false;
    public String description;
    private TextView mTvTitle;
    public TextView mTvContent;
    public ImageView mImgPointClose;
    private ImageView mImgLogo;
    private Button mBtnRead;
    public ScrollView mSvContent;
    public LinearLayout mLvContent;
    /** サイト ID */
    public String siteid = "";
    public String rseq = "";
    public String groupid = "";

    private final String type = "";

    public DialogPointTop(Context context, String description, View v) {

        super(context, R.style.Theme_Transparent);

        dialog = this;
        setContentView(R.layout.activity_custom_dialog_point);

        this.context = context;
        this.description = description;

        loadFindByID();
        loadDefault();
        resizeView();

        getWindow();
        WindowManager.LayoutParams wl = null;
        // The Context must be an Activity whose layout contains ll_top_body, since both are used
        // without checks.
        Activity parent = (Activity) this.context;
        // 最下部のbottom bar のサイズを取得
        LinearLayout llPush = (LinearLayout) parent.findViewById(R.id.ll_top_body);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display d = parent.getWindowManager().getDefaultDisplay();
        d.getMetrics(outMetrics);
        // Screen height minus the measured height of ll_top_body, which must already be laid out;
        // the anchor's window y is shifted up by this amount.
        int adjustHeight = outMetrics.heightPixels - llPush.getMeasuredHeight();
        int[] pos = new int[2];

        // 比率を出す
        float density = Utils.screenScale(parent);

        v.getLocationInWindow(pos);
        pos[1] = pos[1] - adjustHeight;

        int height = 0;
        RelativeLayout pointBody = (RelativeLayout) findViewById(R.id.rl_push_body);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        height = display.getHeight();

        wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.TOP | Gravity.LEFT;
        // Puts the left edge 159 scaled units left of the anchor's x; at a scale of 1.5 that is
        // round(238.5) = 239 px.
        wl.x = pos[0] - Math.round(159.0f * density);
        // Puts the top edge just below the anchor by its layout height, which must be a fixed
        // size, not a match or wrap constant.
        wl.y = pos[1] + v.getLayoutParams().height;

        // If the top would fall below the screen height minus adjustHeight, a scaled 77-unit
        // margin and the body height, the popup moves to end at the anchor's top, and its
        // background is flipped.
        if (wl.y > height - adjustHeight - Math.round(density * 77.0f) - pointBody.getLayoutParams().height) {
            wl.y = Math.round(pos[1] - pointBody.getLayoutParams().height);
            flipView();
        }

        setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void loadFindByID() {
        mBtnRead = (Button) findViewById(R.id.btn_push_read);
        mTvTitle = (TextView) findViewById(R.id.tv_push_title);
        mTvContent = (TextView) findViewById(R.id.tv_push_content);
        mImgLogo = (ImageView) findViewById(R.id.img_push_logo);
        mSvContent = (ScrollView) findViewById(R.id.sv_content);
        mLvContent = (LinearLayout) findViewById(R.id.ll_sv_content);
        mImgPointClose = (ImageView) findViewById(R.id.img_point_close);
    }

    /**
     * Both the read button and the close image dismiss the popup, which also clears isShow.
     */
    private void loadDefault() {
        Activity parent = (Activity) this.context;
        mBtnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mImgPointClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

    }

    private void resizeView() {
        new Utils((Activity) context);
        float density = context.getResources().getDisplayMetrics().density;
        // Pixel text sizes scale with Utils.screenScale; at 1.5 the button is round(28.5) = 29 px
        // and the title round(34.2) = 34 px, while the content gets 30 px without rounding.
        mBtnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19f * Utils.screenScale((Activity) context)));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22.800001f * Utils.screenScale((Activity) context)));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (20 * Utils.screenScale((Activity) context)));
        L.e("Obdeto", "Density : " + density);

        // Extra line spacing is 7 / 1.5 times the scale with multiplier 1, so at scale 1.5 it is 7
        // px.
        mTvContent.setLineSpacing((float) (7.0f / 1.5f * Utils.screenScale((Activity) context)), 1);

        Utils.reSizeViewPx((Activity) context, findViewById(R.id.rl_push_body));
        Utils.reSizeViewPx((Activity) context, mBtnRead);
        Utils.reSizeViewPx((Activity) context, mTvTitle);
        Utils.reSizeViewPx((Activity) context, mTvContent);
        Utils.reSizeViewPx((Activity) context, mImgLogo);
        Utils.reSizeViewPx((Activity) context, mSvContent);
        Utils.reSizeViewPx((Activity) context, mLvContent);
        Utils.reSizeViewPx((Activity) context, mImgPointClose);

        mTvContent.setText(description);
    }

    /**
     * Used when the popup sits above the anchor; it swaps the body background, sets the top margin
     * to round(top / 1.5) and gives the bottom margin the old top value, so a top of 30 becomes 20
     * with a bottom of 30.
     */
    private void flipView() {
        ((RelativeLayout) findViewById(R.id.rl_push_body)).setBackgroundResource(R.drawable.point_comment_down_2);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLvContent.getLayoutParams();
        lp.setMargins(lp.leftMargin, Math.round(lp.topMargin / 1.5f), lp.rightMargin, lp.topMargin);
        mLvContent.setLayoutParams(lp);
    }

    /**
     * Fills its shape in one color, then strokes the outline in a second color over it, and
     * ignores the paint passed to onDraw.
     */
    public static class CustomShapeDrawable extends ShapeDrawable {
        private final Paint fillpaint, strokepaint;

        public CustomShapeDrawable(Shape s, int color, int greycolor, int strockwidth) {
            super(s);
            // Both paints start as copies of the drawable's own paint, so they keep its flags.
            fillpaint = new Paint(this.getPaint());
            fillpaint.setColor(color);
            strokepaint = new Paint(fillpaint);
            strokepaint.setStyle(Paint.Style.STROKE);
            strokepaint.setStrokeWidth(strockwidth);
            strokepaint.setColor(greycolor);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // Fill first, stroke second, so the outline is drawn on top.
            shape.draw(canvas, fillpaint);
            shape.draw(canvas, strokepaint);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    @Override
    public void show() {
        // Skipped while isShow is true, even when the popup being shown is another instance.
        if (!isShow) {
            super.show();
            isShow = true;
        }
    }
}
