/*
 * Builds a top-anchored dialog that cannot be cancelled and shows a WebView as its body, with a
 * title, a logo strip and two controls that close it. The constructor inflates the layout, offsets
 * the window, looks up the views and wires the close handlers. resizeView then scales text, views
 * and rounded backgrounds, configures the WebView and starts loading a fixed remote page. URLs the
 * page navigates to or starts are passed to ActivityCommon.filterUrl, and load errors swap in a
 * bundled error page. It keeps no shared shown flag, so each instance shows and dismisses on its
 * own.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obdeto.R;

public class DialogStartupLogin extends Dialog {
    private Button mBtnRead;
    private TextView mTvTitle;

    private ImageView mImgLogo;
    private ImageView mImgClose;

    private final Context context;
    private final String type = "";

    public WebView mWvContent;

    public String groupid = "";
    public String siteid = "";
    public String rseq = "";
    public String description = "";

    /**
     * Fills then outlines its shape with two private paints and ignores the paint handed to
     * onDraw; a stroke width of 0 draws a one-pixel hairline.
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
            strokepaint.setStrokeWidth(strokeWidth);
            strokepaint.setColor(portColor);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            shape.draw(canvas, fillpaint);
            shape.draw(canvas, strokepaint);
        }
    }

    public DialogStartupLogin(Context context) {
        super(context, R.style.full_screen_dialog);
        setContentView(R.layout.activity_custom_dialog_login);

        getWindow().setGravity(Gravity.TOP);
        // The context must be an Activity; because gravity is TOP, a scale of 1.5 puts the window
        // round(20 * 1.5) = 30 px below the top edge.
        float dimenValue = Utils.screenScale((Activity) context);
        getWindow().getAttributes().y = Math.round(20 * dimenValue);
        // Only the read button and the close image, through dismiss(), can close it.
        setCancelable(false);
        // Set before the helper calls because resizeView and the WebView callbacks read this
        // field.
        this.context = context;
        loadFindByID();
        loadDefault();
        resizeView();
    }

    private void loadFindByID() {
        mBtnRead = (Button) findViewById(R.id.btn_push_read);
        mTvTitle = (TextView) findViewById(R.id.tv_push_title);
        mWvContent = (WebView) findViewById(R.id.wv_content);
        mImgLogo = (ImageView) findViewById(R.id.img_push_logo);
        mImgClose = (ImageView) findViewById(R.id.img_point_close);
    }

    private void loadDefault() {
        Activity activity = (Activity) context;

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

        float dimenFontValue = Utils.fontSizeByWindow(context);

        // These default-unit sizes are replaced by the pixel sizes set just after, so the final
        // sizes depend only on screenScale.
        mBtnRead.setTextSize(dimenFontValue);
        mTvTitle.setTextSize(dimenFontValue * 1.2f);

        // The button text is smaller than the title: at a scale of 2.0 the button gets round(19 *
        // 2.0) = 38 px and the title round(22.800001 * 2.0) = 46 px.
        mBtnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19 * Utils.screenScale((Activity) context)));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22.800001f * Utils.screenScale((Activity) context)));

        Utils.reSizeViewPx(activity, findViewById(R.id.rl_push_body));
        Utils.reSizeViewPx(activity, mBtnRead);
        Utils.reSizeViewPx(activity, mTvTitle);
        Utils.reSizeViewPx(activity, mWvContent);
        Utils.reSizeViewPx(activity, mImgLogo);
        Utils.reSizeViewPx(activity, mImgClose);

        float dimenValue = Utils.screenScale((Activity) context);
        float floatTemp = 8.0f * dimenValue;
        // All four corners of the body background share one radius, 8 px times the screen scale.
        RoundRectShape rr = new RoundRectShape(new float[]{floatTemp,
                floatTemp, floatTemp, floatTemp, floatTemp, floatTemp, floatTemp, floatTemp}, null, null);
        CustomShapeDrawable drawable = new CustomShapeDrawable(rr, Color.WHITE,
                context.getResources().getColor(R.color.dlg_grey), 0);
        findViewById(R.id.rl_push_body).setBackgroundDrawable(drawable);

        // Radii run top-left, top-right, bottom-right, bottom-left, so only the logo strip's top
        // corners are rounded; the first gradient color sits at the top.
        float[] outerRadii = {floatTemp, floatTemp, floatTemp, floatTemp, 0, 0, 0, 0};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                context.getResources().getColor(R.color.orange_gd_end),
                context.getResources().getColor(R.color.orange_gd_start)});
        gradientDrawable.setCornerRadii(outerRadii);
        findViewById(R.id.ll_img_push_logo).setBackgroundDrawable(gradientDrawable);


        mWvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (mWvContent != null) {
            // Draws the WebView in a software layer instead of through hardware acceleration.
            mWvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Scripts and DOM storage are both off by default in WebView, so the loaded page can use
        // them only because of these two calls.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.getSettings().setDomStorageEnabled(true);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Returning true keeps the WebView from navigating, so any URL filterUrl reports
                // as true never loads here; other URLs go to the default handling.
                if (ActivityCommon.filterUrl(context, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // A filtered URL that still starts loading is stopped and, when history exists,
                // the view returns to the previous page; on the first page it simply stays
                // stopped.
                if (ActivityCommon.filterUrl(context, url)) {
                    view.stopLoading();
                    if (view.canGoBack()) {
                        view.goBack();
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // WebViewClient error codes are negative, so every failure reported to this
                // callback replaces the content with the bundled error.html asset.
                if (errorCode < 0) {
                    view.loadUrl("file:///android_asset/error.html");
                }
            }
        });
        // Loading begins during construction, so the page is fetched before show() is called and
        // whether or not the dialog is ever shown.
        mWvContent.loadUrl("https://apiv2.app.example/webview/view.php?Dtpl=duallogin_alert");
    }
}
