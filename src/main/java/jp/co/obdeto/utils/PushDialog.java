/*
 * Shows a push-notification popup over the current activity and, when Read is tapped, opens a
 * screen chosen by the message type. Both constructors set up the window, bind views, wire button
 * listeners, then scale text and views to the screen. The longer constructor also stores the
 * routing IDs and URL that the Read listener uses at click time. The content TextView is a static
 * field shared by all instances: binding and onStart set it, and onStop clears it only if it still
 * points at this dialog's view. Either button dismisses the dialog, finishes the host activity and
 * clears the tracked activity list.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.StartupActivity;

public class PushDialog extends Dialog {

    /**
     * The routing fields default to empty. With the short constructor, the siteid checks for types
     * 1 and 3 therefore fail, and types 6, 8 and 9 send an empty newsid or url.
     */
    String groupid = "";
    String siteid = "";
    String rseq = "";
    String newsid = "";
    String url = "";

    String type;
    private final Context context;

    private Button mBtnRead;
    private Button mBtnClose;
    private TextView mTvTitle;
    /**
     * Being static, a newer dialog overwrites the view an older one set, and onStop's identity
     * check keeps one dialog from nulling another's view.
     */
    static public TextView mTvContent;
    private ImageView mImgLogo;

    public PushDialog(Context context, String title, String content, String type) {
        super(context, R.style.Theme_Transparent);
        setContentView(R.layout.activity_custom_dialog_push);
        Window window = getWindow();
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
        // clearing DIM_BEHIND keeps the background undimmed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back cannot dismiss the dialog, so only the two buttons close it.
        setCancelable(false);

        this.context = context;
        // Views are bound before loadDefault attaches listeners and before text is set, since both
        // use them.
        loadFindByID();
        loadDefault();
        mTvTitle.setText(title);
        mTvContent.setText(content);
        this.type = type;
        resizeView();
    }

    public PushDialog(Context context, String title, String content, String type, String groupid, String siteid, String rseq, String newsid, String url) {
        super(context, R.style.Theme_Transparent);
        setContentView(R.layout.activity_custom_dialog_push);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCancelable(false);

        this.context = context;
        loadFindByID();
        loadDefault();
        mTvTitle.setText(title);
        mTvContent.setText(content);
        this.type = type;
        this.groupid = groupid;
        this.siteid = siteid;
        this.rseq = rseq;
        this.newsid = newsid;
        this.url = url;
        resizeView();
    }

    /**
     * loadFindByID:ロードしてIDを検索します　.<br/>
     */
    private void loadFindByID() {
        mBtnRead = (Button) findViewById(R.id.btn_push_read);
        mBtnClose = (Button) findViewById(R.id.btn_push_close);
        mTvTitle = (TextView) findViewById(R.id.tv_push_title);
        mTvContent = (TextView) findViewById(R.id.tv_push_content);
        // A local copy is captured so the listener keeps working on this dialog's view even if
        // another instance replaces or nulls the static field.
        final TextView tvContent = mTvContent;
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call so truncation runs once; otherwise
                // the setText below would cause another layout pass and cut the text again.
                tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (tvContent.getLineCount() > 2) {
                    // getLineEnd(1) is the end offset of the second line, and cutting two
                    // characters before it makes room for the ellipsis. If the second line ends at
                    // offset 40, characters 0 to 37 are kept and "..." is appended.
                    int indexEndLine = tvContent.getLayout().getLineEnd(1);
                    CharSequence shortTitle = tvContent.getText().subSequence(0, indexEndLine - 2) + "...";
                    tvContent.setText(shortTitle);
                }
            }
        });
        mImgLogo = (ImageView) findViewById(R.id.img_push_logo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds the static field to this dialog's view when it is shown, because another
        // instance may have taken the field meanwhile.
        mTvContent = (TextView) findViewById(R.id.tv_push_content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Compares references and clears the field only while it still belongs to this dialog.
        if (mTvContent == findViewById(R.id.tv_push_content)) {
            mTvContent = null;
        }
    }

    private void loadDefault() {
        // The cast needs an Activity context; any other Context throws ClassCastException during
        // construction.
        final Activity activity = (Activity) context;
        mBtnRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, StartupActivity.class);
                    // Types are checked in separate ifs. Type 2 sets moveTo to
                    // ResearchListActivity, 6 sets NewsActivity plus the news ID, and 1 passes
                    // group, site and rseq only when siteid and rseq are non-empty. Type 3 sets
                    // GetIndexActivity when siteid is set, and 8 or 9 replace the intent with
                    // GenericWebViewActivity on url. Any other type starts StartupActivity with no
                    // extras. A null type throws here, and the outer catch swallows the exception,
                    // so nothing opens.
                    if (type.equalsIgnoreCase("2")) {
                        intent.putExtra("moveTo", "ResearchListActivity");
                    }

                    if (type.equalsIgnoreCase("6")) {
                        intent.putExtra("moveTo", "NewsActivity");
                        intent.putExtra("push_newsid", newsid);
                    }

                    if (!siteid.equals("") && !rseq.equals("") && type.equalsIgnoreCase("1")) {
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("siteid", siteid);
                        intent.putExtra("rseq", rseq);
                    }

                    if (type.equalsIgnoreCase("3") && !siteid.equals("")) {
                        intent.putExtra("moveTo", "GetIndexActivity");
                        intent.putExtra("siteid", siteid);
                    }

                    if (type.equalsIgnoreCase("8") || type.equalsIgnoreCase("9")) {
                        intent = new Intent(context, GenericWebViewActivity.class);
                        intent.putExtra("url", url);
                    }

                    // Clearing the tracked activities has its own try, so a failure there does not
                    // stop the navigation.
                    try {
                        ActivityManagement.getInstance().removeAll();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    dismiss();
                    activity.finish();
                    // CLEAR_TOP finishes the activities above an existing instance of the target
                    // in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Close shuts down in a different order from Read: dismiss and finish run
                    // before removeAll, and all three share one try.
                    dismiss();
                    activity.finish();
                    ActivityManagement.getInstance().removeAll();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * resizeView:画面サイズ変更<br/>
     */
    private void resizeView() {
        new Utils((Activity) context);
        // Text sizes are set in raw pixels, scaled and rounded. With scale 1.5, 19.0 becomes 28.5
        // and rounds to 29 px, and the title's 20.9 becomes 31.35 and rounds to 31 px.
        float scale = Utils.screenScale((Activity) context);
        //Build Font size
        mBtnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19.0F * scale));
        mBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19.0F * scale));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(20.9F * scale));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19.0F * scale));

        // BUILD view
        Utils.reSizeViewPx((Activity) context, findViewById(R.id.rl_push_body));
        Utils.reSizeViewPx((Activity) context, findViewById(R.id.ll_img_push_logo));
        Utils.reSizeViewPx((Activity) context, findViewById(R.id.ll_push_button_container));
        Utils.reSizeViewPx((Activity) context, mBtnRead);
        Utils.reSizeViewPx((Activity) context, mBtnClose);
        Utils.reSizeViewPx((Activity) context, mTvTitle);
        Utils.reSizeViewPx((Activity) context, mTvContent);
        Utils.reSizeViewPx((Activity) context, mImgLogo);
    }

}
