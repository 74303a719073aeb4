/*
 * Builds a centered dialog that shows a push message, leaves the screen behind it undimmed,
 * ignores the back key and closes only from its read button. The constructor inflates the layout
 * and then runs three steps in order: finding the child views, wiring the button, and sizing
 * everything. Sizing needs the views found first. Sizing takes one factor from Utils.screenScale
 * and uses it for font sizes, corner radius and border width, and the nested drawable paints the
 * body background as a fill with an outline.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obdeto.R;

public class PushDialogContactDetail extends Dialog {

    private final String type = "";

    private ImageView mImgLogo;
    private TextView mTvTitle;
    /**
     * Static, so each new instance overwrites it in loadFindByID; it holds the content view of the
     * most recently built dialog and can be reached without an instance.
     */
    public static TextView mTvContent;
    private Button mBtnRead;

    private final Context context;

    public String groupid = "";
    public String siteid = "";
    public String rseq = "";

    public static PushDialogContactDetail dialog;

    /**
     * The context must be an Activity: loadDefault and resizeView cast it, so any other context
     * fails with ClassCastException.
     */
    public PushDialogContactDetail(Context context) {
        super(context, R.style.Theme_Transparent);
        setContentView(R.layout.activity_custom_dialog_push_contact_detail);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);

        this.context = context;

        loadFindByID();
        loadDefault();
        resizeView();
    }

    private void loadFindByID() {
        mBtnRead = (Button) findViewById(R.id.btn_push_read);
        mTvTitle = (TextView) findViewById(R.id.tv_push_title);
        mTvContent = (TextView) findViewById(R.id.tv_push_content);
        mImgLogo = (ImageView) findViewById(R.id.img_push_logo);
    }

    private void loadDefault() {
        final Activity activity = (Activity) context;

        mBtnRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void resizeView() {

        new Utils((Activity) context);

        float scale_idp36 = Utils.screenScale((Activity) context);

        // With a scale of 1.5, the button and content text become round(19 × 1.5) = 29 px and the
        // title round(19 × 1.2 × 1.5) = 34 px; the unit is raw pixels, so the system does not
        // scale these sizes again.
        mBtnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19 * scale_idp36));

        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19 * 1.2f * scale_idp36));

        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19 * scale_idp36));

        Utils.reSizeViewPx((Activity) context, findViewById(R.id.rl_push_body));
        Utils.reSizeViewPx((Activity) context, mBtnRead);
        Utils.reSizeViewPx((Activity) context, mTvTitle);
        Utils.reSizeViewPx((Activity) context, mTvContent);
        Utils.reSizeViewPx((Activity) context, mImgLogo);

        // Only the top corners are rounded
        float [] outerR = new float [] {8 * scale_idp36, 8 * scale_idp36, 8 * scale_idp36, 8 * scale_idp36, 0,0,0,0};

        // Null inset and inner radii give a solid shape; at scale 1.5 the top corners get a 12 px
        // radius and the border is round(6) = 6 px wide.
        RoundRectShape rr = new RoundRectShape(outerR, null, null);

        CustomShapeDrawable drawable = new CustomShapeDrawable(rr, Color.WHITE, context.getResources().getColor(R.color.dlg_grey), Math.round(4 * scale_idp36));

        View customDialogLayout = findViewById(R.id.rl_push_body);
        customDialogLayout.setBackgroundDrawable(drawable);
    }

    /**
     * Paints its shape twice on each draw, fill first and outline second, so the outline sits on
     * top of the fill; both paints start as copies of the drawable's own paint.
     */
    public static class CustomShapeDrawable extends ShapeDrawable {

        private final Paint fillpaint, strokepaint;

        public CustomShapeDrawable(Shape s, int color, int strokecolor, int strokewidth) {
            super(s);

            fillpaint = new Paint(this.getPaint());
            fillpaint.setColor(color);

            strokepaint = new Paint(fillpaint);
            strokepaint.setStyle(Paint.Style.STROKE);
            strokepaint.setStrokeWidth(strokewidth);
            strokepaint.setColor(strokecolor);
        }

        @Override
        public void onDraw(Shape s, Canvas c, Paint p) {
            s.draw(c, fillpaint);
            s.draw(c, strokepaint);
        }
    }
}
