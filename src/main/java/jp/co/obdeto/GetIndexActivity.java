/*
 * Resolves which screen to open for the site ID passed in the launching intent. onCreate shows a
 * loading dialog and requests the index API through ApiManager. The callback parses the JSON for
 * the matching site's timeline URL, and showPageResult then opens WebViewActivity with that URL,
 * or TopActivity when no entry matches. Errors go through showApiErrorDialog, which shows one
 * modal dialog and finishes on OK. The two sentinel strings carry the parse outcome from
 * getTimeLineUrlFromJson back to the callback.
 */
package jp.co.obdeto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import jp.co.obdeto.entity.ApiResultType;
import jp.co.obdeto.service.api.ApiManager;
import jp.co.obdeto.service.api.ApiService;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetIndexActivity extends BaseActivity {

    // region Variables
    private String siteId           = "";
    /**
     * Set during parsing only when the matching site is found; it is forwarded to WebViewActivity
     * only on the path where no other activity is tracked.
     */
    private boolean pushFlg         = false;
    /**
     * Returned by the parser when it has already started another screen or shown an error dialog,
     * so the callback must not navigate again.
     */
    public static final String RESULT_CLOSE_APP = "finish";
    /**
     * Returned when no list entry matches siteId; showPageResult then opens TopActivity instead of
     * a web view.
     */
    public static final String RESULT_NO_ACTIVE = "error";

    // Check whether showing dialog or not
    private boolean isShowDialog = false;
    // endregion

    // region Activity implementations
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  // Always call the superclass method first
        Log.d("onCreate", "GetIndexActivity");
        // Get siteId from intent start up
        siteId = getIntent().getStringExtra("siteid");
        // mLoadingDialog is inherited rather than declared here; it is dismissed later by either
        // showPageResult or showApiErrorDialog, whichever runs first.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        loadApiGetIndex();
    }
    // endregion

    // region Helpers
    private void showPageResult(final String timeline_url){
        // runOnUiThread makes the dialog and navigation work run on the main thread, whatever
        // thread the API callback arrives on.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                Intent intent = null;
                // タイムラインURLがない場合はトップ画面へ
                if(!timeline_url.equals(RESULT_NO_ACTIVE)){
                    intent = new Intent(GetIndexActivity.this, WebViewActivity.class);
                    intent.putExtra("url", timeline_url);
                    intent.putExtra("timeline_flag", true);
                    // GetIndexActivityからWebViewActivityの場合はflagを付ける
                    // また今開かれているActivityがなければflagを付ける
                    if (mLoadingDialog != null && (ActivityManagement.getInstance().getList() == null || ActivityManagement.getInstance().getList().size() == 0)) {
                        intent.putExtra("GetIndexActivity", true);
                        if(pushFlg){
                            intent.putExtra("pushFlg", true);
                        }
                    }
                }else{
                    intent = new Intent(GetIndexActivity.this, TopActivity.class);
                    // トップが起動しているトップから起動すると１度バックを押しただけでトップが終了するのでそれを防ぐ
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }

                // Copies every extra of the launching intent, siteid included. Because this runs
                // after the puts above, a same-named extra from the original intent overwrites
                // them.
                intent.putExtras(GetIndexActivity.this.getIntent());
                intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
                startActivity(intent);
                // Finishing keeps this routing screen out of the back stack.
                finish();
            }
        });
    }
    // endregion
    
    // region Utils
    /**
     * Call API を呼ぶ
     */
    private void loadApiGetIndex() {
        HashMap<String, String> params = new HashMap<>();
        Utils.putAdvertisingIdInfo(this, params);

        ApiService.Callback callback = new ApiService.Callback() {
            @Override
            public void onResult(JSONObject json, ApiResultType status) {
                String timeLine_url = "";
                // On any status other than SUCCESS the generic error dialog is shown.
                if (status == ApiResultType.SUCCESS) {
                    timeLine_url = getTimeLineUrlFromJson(json);
                    // A RESULT_CLOSE_APP result needs no further action here, because the parser
                    // has already logged out or shown a dialog.
                    if (!timeLine_url.equals(RESULT_CLOSE_APP)) {
                        showPageResult(timeLine_url);
                    }
                } else {
                    showApiErrorDialog("Cannot loading data");
                }
            }
        };
        // The request completes asynchronously; onResult is the only place the flow continues.
        ApiManager.requestGetIndex(this, params, callback);
    }


    /**
     * ページ情報(getIndexAPIのjsonより）からTimeLineのURLを取得する
     *
     * @return TimeLineのURL
     */
    private String getTimeLineUrlFromJson(JSONObject json) {
            // Returns one of three things: the matching entry's timeline_url, or "" if that entry
            // has none; RESULT_CLOSE_APP; or RESULT_NO_ACTIVE.
            String timeline_url = "";
            try {
                L.e("Obdeto", "=========== getIndex.php JSON===========");
                // JSONにerrorタグがある場合
                if(json.has("error")){
                    // The "error" value is read as a string and re-parsed as JSON; a malformed
                    // value throws and ends in the catch block below.
                    JSONObject JObject = new JSONObject(json.getString("error"));
                    if(JObject.has("code")) {
                        String code = JObject.getString("code");
                        // An error code equal to 906 (compared case-insensitively) logs out and
                        // restarts at StartupActivity without showing any dialog.
                        if (code != null && code.length() > 0 && code.equalsIgnoreCase("906")) {
                            Utils.logout(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                            startActivity(intent);
                            finish();
                            return RESULT_CLOSE_APP;
                        }
                    }
                    //
                    // LoadingDialogが表示されている場合は非表示にし、エラーメッセージをダイアログで表示する
                    //
                    if(JObject.has("text")) {
                        showApiErrorDialog(JObject.getString("text"));
                    } else {
                        showApiErrorDialog("Cannot loading data");
                    }

                    // Any other error also returns RESULT_CLOSE_APP, so the callback does not
                    // navigate; pressing OK on the dialog finishes this activity.
                    return RESULT_CLOSE_APP;
                }else{
                    //list の配列を取得
                    if (json.has("list")) {
                        JSONArray jArray = json.getJSONArray("list");

                        //仮設。サイトがアクティブかを判断できないので、URLが取得できるオブジェクトを検索する
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);

                            // siteid を取得
                            if (jObject.has("siteid")) {
                                String checkSiteId = jObject.getString("siteid");

                                // 取得したsiteidが引数のsiteIdと一致しているか確認
                                if (siteId.equalsIgnoreCase(checkSiteId)) {
                                    // jsonにtimeline_urlがあるか確認
                                    if (jObject.has("timeline_url")) {
                                        timeline_url = jObject.getString("timeline_url");
                                    }
                                    // 端末に登録IDがない かつRESPONSEにpushflgがある
                                    if (Utils.getRegIDStatic(this).equals("") && json.has("pushflg") && json.getString("pushflg").equals("1"))
                                    {
                                        //通知登録画面を表示
                                        pushFlg = true;
                                    }
                                    return timeline_url;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                //
                // LoadingDialogが表示されている場合は非表示にし、エラーメッセージをダイアログで表示する
                //
                showApiErrorDialog("Cannot loading data");
                return RESULT_CLOSE_APP;
            }

            // Reached when there is no "list" key, or when no entry's siteid matches.
            return RESULT_NO_ACTIVE;
    }

    /**
     * エラーダイアログ表示.
     *
     * @param errorMessage エラーメッセージ
     */
    private synchronized void showApiErrorDialog(final String errorMessage) {

        runOnUiThread(new Runnable() {
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // isShowDialog stops a second dialog from stacking on the first; a later call then
                // only dismisses the loading dialog. The flag is reset only by the OK click.
                if (!isShowDialog) {
                    isShowDialog = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(GetIndexActivity.this);
                    builder.setTitle(GetIndexActivity.this.getResources().getString(R.string.dialog_title_error));
                    builder.setMessage(errorMessage);
                    // The dialog is non-cancelable, so OK is the only way out, and it finishes the
                    // activity.
                    builder.setCancelable(false);
                    builder.setPositiveButton(GetIndexActivity.this.getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {

                        public synchronized void onClick(DialogInterface dialog, int which) {
                            isShowDialog = false;
                            dialog.dismiss();
                            GetIndexActivity.this.finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

    }
    // endregion

}
