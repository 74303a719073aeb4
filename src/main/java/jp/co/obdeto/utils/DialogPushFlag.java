/*
 * Builds a top-anchored notice dialog that cannot be cancelled, with a title, a content text view,
 * a logo strip and two controls that both close it. The constructor inflates the layout and
 * offsets the window, then looks up the views, wires the close handlers and scales text, view
 * sizes and rounded backgrounds by Utils.screenScale, in that order because each step uses fields
 * the previous one set. A class-wide isShow flag, set by show() and cleared by dismiss(), means
 * only one instance at a time can appear through show(). The static dialog field holds the most
 * recently constructed instance.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obdeto.R;

public class DialogPushFlag extends Dialog {

    /**
     * Shared by every instance: while it is true, show() on any instance does nothing until some
     * instance's dismiss() resets it.
     */
    public static boolean isShow = false;
    public static DialogPushFlag dialog;

    private Button mBtnRead;
    private TextView mTvTitle;

    /**
     * Public and only sized here; this class never sets its text.
     */
    public TextView tvContent;

    private ImageView mImgLogo;
    private ImageView mImgClose;

    private final Context context;
    private final String type = "";

    public String groupid = "";
    public String siteid = "";
    public String rseq = "";
    public String description = "";

    private final Intent ite = null;

    /**
     * Paints its shape twice, filled with color and then outlined with portColor, and ignores the
     * paint ShapeDrawable passes to onDraw; the stroke paint is a copy of the fill paint switched
     * to STROKE, so both keep the drawable's default paint flags.
     */
    public static class CustomShapeDrawable extends ShapeDrawable {
        private final Paint fillpaint, strokepaint;

        public CustomShapeDrawable(Shape s, int color, int portColor,
                                   int strokeWidth) {
            super(s);
            fillpaint = new Paint(this.getPaint());
            fillpaint.setColor(color);
            strokepaint = new Paint(fillpaint);
            strokepaint.setStyle(Paint.Style.STROKE);
            // A width of 0, as resizeView passes, is drawn by Paint as a one-pixel hairline
            // border.
            strokepaint.setStrokeWidth(strokeWidth);
            strokepaint.setColor(portColor);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            shape.draw(canvas, fillpaint);
            shape.draw(canvas, strokepaint);
        }
    }

    public DialogPushFlag(Context context) {
        super(context, R.style.full_screen_dialog);
        // Assigned first because the window offset below is reached through this static field.
        dialog = this;
        setContentView(R.layout.activity_custom_dialog_push_flag);

        getWindow().setGravity(Gravity.TOP);
        // The context must be an Activity or this cast throws ClassCastException.
        float dimenValue = Utils.screenScale((Activity) context);
        // With TOP gravity, y is the distance from the top edge, e.g. a scale of 1.5 gives
        // round(20 * 1.5) = 30 px.
        dialog.getWindow().getAttributes().y = Math.round(20 * dimenValue);
        // The back key and outside touches cannot close the dialog; only the two click handlers
        // call dismiss().
        setCancelable(false);
        this.context = context;
        // View lookup must come first because loadDefault and resizeView dereference the fields it
        // fills.
        loadFindByID();
        loadDefault();
        resizeView();
    }

    private void loadFindByID() {
        mBtnRead = (Button) findViewById(R.id.btn_push_read);
        mTvTitle = (TextView) findViewById(R.id.tv_push_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        mImgLogo = (ImageView) findViewById(R.id.img_push_logo);
        mImgClose = (ImageView) findViewById(R.id.img_point_close);
    }

    private void loadDefault() {
        mBtnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * リサイズの処理
     */
    private void resizeView() {
        Activity activity = (Activity) context;
        Utils utils = new Utils(activity);

        float dimenValue = Utils.screenScale((Activity) context);

        // Sizes are absolute pixels: with a scale of 2.0 each label gets round(22.800001 * 2.0) =
        // 46 px.
        mBtnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22.800001f * dimenValue));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22.800001f * dimenValue));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22.800001f * dimenValue));

        Utils.reSizeViewPx(activity, findViewById(R.id.rl_push_body));
        Utils.reSizeViewPx(activity, mBtnRead);
        Utils.reSizeViewPx(activity, mTvTitle);
        Utils.reSizeViewPx(activity, tvContent);
        Utils.reSizeViewPx(activity, mImgLogo);
        Utils.reSizeViewPx(activity, mImgClose);

        // The corner radius scales with the screen, e.g. 12 px at a scale of 1.5; the eight values
        // are x and y radii for four corners, so every corner of the body is rounded.
        float floatTemp = 8.0f * dimenValue;
        RoundRectShape rr = new RoundRectShape(new float[]{floatTemp,
                floatTemp, floatTemp, floatTemp, floatTemp, floatTemp, floatTemp, floatTemp}, null, null);
        CustomShapeDrawable drawable = new CustomShapeDrawable(rr, Color.WHITE,
                context.getResources().getColor(R.color.dlg_grey), 0);
        findViewById(R.id.rl_push_body).setBackgroundDrawable(drawable);

        // Radii run top-left, top-right, bottom-right, bottom-left, so only the logo strip's top
        // corners are rounded.
        float[] outerRadii = {floatTemp, floatTemp, floatTemp, floatTemp, 0, 0, 0, 0};
        // The first color is drawn at the top and the second at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                context.getResources().getColor(R.color.orange_gd_end),
                context.getResources().getColor(R.color.orange_gd_start)});
        gradientDrawable.setCornerRadii(outerRadii);
        findViewById(R.id.ll_img_push_logo).setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared even if this instance was never shown through show(), which reopens show() for
        // every instance.
        isShow = false;

    }

    @Override
    public void show() {
        // Skips super.show() when any instance has already set the flag, so a second dialog stays
        // hidden instead of stacking.
        if (!isShow) {
            super.show();
            isShow = true;

        }
    }
}
