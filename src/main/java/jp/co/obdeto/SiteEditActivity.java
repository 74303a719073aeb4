/*
 * Lists every group of every site held by the top screen's list as a checkable row, lets the user
 * tick rows and sends the ticked ones to a group delete request. setData flattens
 * TopActivity.topList into SiteData rows whose id is also their index in siteDataArray, and
 * registers each id in selectIds with 0. Row taps in SiteEditAdapter flip that value between 0 and
 * 1. deleteGroup turns the ticked ids into indexed request parameters and passes them to
 * Utils.LoadJSON with mHandler, which reports the outcome and, on success, closes this screen and
 * reloads TopActivity.
 */
package jp.co.obdeto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.OneGroup;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.TopListItem;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

/**
 * グループ編集画面
 */
public class SiteEditActivity extends BaseActivity {
    private static final String TAG = "SiteEditActivity";
    /**
     * Receives the delete response; msg.obj's string form is the raw body. A local error marker
     * gives the failure dialog, a "result" of "ok" gives the completion dialog, and anything else
     * gives the failure dialog.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(
                @NonNull
                Message msg) {
            try {
                // Dismissed first so the loading dialog closes whichever branch follows.
                mLoadingDialog.dismiss();
                String jsonString = msg.obj.toString();
                L.d(TAG, "jsonString::" + jsonString);
                // 端末エラー
                if (jsonString.contains("{\"local_error\": \"local_error\"}")) {
                    new AlertDialog.Builder(SiteEditActivity.this).setTitle("グループ編集")
                            .setMessage("削除失敗しました。")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mLoadingDialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonString);
                // Needs both the key and the value in any letter case: {"result":"OK"} succeeds,
                // while {"result":"ng"} or a body without "result" falls to the failure dialog.
                if (jsonObject.has("result") && jsonObject.getString("result").equalsIgnoreCase("ok")) {
                    L.d(TAG, "result::ok");
                    new AlertDialog.Builder(SiteEditActivity.this).setTitle("グループ編集")
                            .setMessage("削除完了しました。")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // This screen closes first, then TopActivity is looked up by
                                    // name and reloaded; a failed lookup or cast is caught, so the
                                    // close still happens.
                                    finish();
                                    try {
                                        ((TopActivity) ActivityManagement.getInstance().get("TopActivity")).reloadFromOther("1"); // グループ編集からトップへ遷移
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(SiteEditActivity.this).setTitle("グループ編集")
                            .setMessage("削除失敗しました。")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mLoadingDialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                // try内の処理でのエラーはとくに無視
            }
        }
    };
    /**
     * Application context, used to build the adapter and to fetch the delete lock messages.
     */
    public Context context;
    /**
     * Row id to tick state: 1 when ticked for deletion, 0 otherwise. Filled by setData, flipped by
     * row taps, read by deleteGroup.
     */
    public final SparseIntArray selectIds = new SparseIntArray();
    private ListView siteListView;
    private SiteEditAdapter siteEditAdapter;
    /**
     * Rows in display order; a row's index here equals its SiteData id.
     */
    private ArrayList<SiteData> siteDataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_site_edit);
        siteListView = findViewById(R.id.site_list);
        // Must exist before deleteGroup or mHandler touch it.
        mLoadingDialog = new LoadingDialog(this);
        // 戻るボタン処理
        ImageView button = findViewById(R.id.btn_close);
        button.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        button.setOnClickListener(v -> finish());
        // 実行ボタン処理
        findViewById(R.id.btn_site_edit_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                L.d(TAG, "selectIds::" + selectIds);
                // 確認ダイアログ
                showAlertDialog("", getString(R.string.group_edit_dialog_delete_confirm), getString(R.string.delete), () -> deleteGroup(), getString(R.string.no), null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before setData so ids from an earlier list cannot stay ticked. setData re-adds
        // every id with 0.
        selectIds.clear();
        setData();
    }

    /**
     * Builds one row per group, numbering rows from 0 across all sites. For example, site A with
     * two groups and site B with one gives A ids 0 and 1 and B id 2. A NullPointerException while
     * reading the top list is caught, and the ListView's adapter is then not replaced.
     */
    public void setData() {
        try {
            ArrayList<TopListItem> topListItems = TopActivity.topList.getList();
            siteDataArray = new ArrayList<SiteData>();
            int id = 0;
            for (TopListItem tli : topListItems) {
                String siteid = tli.getSiteId();
                String siteName = tli.getSiteName();
                ArrayList<OneGroup> groups = tli.getGroupList();
                for (OneGroup group : groups) {
                    SiteData siteData = new SiteData();
                    siteData.setSiteId(siteid);
                    siteData.setSiteName(siteName);
                    siteData.setGroupId(group.getGroupID());
                    siteData.setUserId(group.getUserId());
                    siteData.setGroupName(group.getGroupName());

                    // グループ削除ロック・グループ編集ロック
                    siteData.isLockedDelete = group.isLockedDelete();
                    siteData.isLockedEdit = group.isLockedEdit();
                    siteData.groupDeleteLockMsg = group.getGroupDeleteLockMsg(context);
                    siteData.groupEditLockMsg = group.getGroupEditLockMsg();

                    siteData.setId(id);
                    // Ids only grow here, so append adds each key at the end of the sorted array.
                    selectIds.append(id, 0);
                    id++;
                    siteDataArray.add(siteData);
                }
            }
            // A new adapter on every call, backed by this activity's list, so the ListView always
            // shows the latest rebuild.
            siteEditAdapter = new SiteEditAdapter(context, 0, siteDataArray);
            siteListView.setAdapter(siteEditAdapter);
            siteEditAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without a request when no row is ticked. Otherwise it shows the loading dialog and
     * numbers the ticked rows consecutively. With rows 0 to 3 and rows 1 and 3 ticked, row 1
     * becomes sitelist[0] and row 3 becomes sitelist[1], each with siteid, groupid and userid.
     */
    public void deleteGroup() {
        boolean isDelng = false;
        for (int i = 0; i < selectIds.size(); i++) {
            if (selectIds.valueAt(i) > 0) {
                isDelng = true;
            }
        }
        if (!isDelng) {
            return;
        }
        mLoadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://api.service.example/delGroup.php");
        params.put("keyid", Utils.KEY_ID);
        params.put("hostid", PreferenceUtils.getHostId());
        int j = 0;
        for (int i = 0; i < selectIds.size(); i++) {
            int key = selectIds.keyAt(i);
            int value = selectIds.valueAt(i);
            // Keys and list positions come from the same counter in setData, so a key indexes its
            // row directly. Keys stay sorted, so parameters follow display order.
            SiteData data = siteDataArray.get(key);
            if (value > 0) {
                params.put("sitelist[" + j + "][siteid]", data.getSiteId());
                params.put("sitelist[" + j + "][groupid]", data.getGroupId());
                params.put("sitelist[" + j + "][userid]", data.getUserId());
                j++;
            }
        }
        // The response comes back through mHandler.
        Utils.LoadJSON(this, mHandler, null, params, Utils.JsonType.DEL_GROUP);
    }

    /**
     * One row: a group within a site, with its delete and edit lock flags and their messages. id
     * is the row's position in siteDataArray and its key in selectIds.
     */
    public static class SiteData {
        // グループ削除ロック・グループ編集ロック
        public boolean isLockedDelete;
        public boolean isLockedEdit;
        public String groupDeleteLockMsg;
        public String groupEditLockMsg;
        private int id;
        private String siteId;
        private String groupId;
        private String userId;
        private String siteName;
        private String groupName;
        private boolean groupDelng;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public boolean isGroupDelng() {
            return groupDelng;
        }

        public void setGroupDelng(boolean groupDelng) {
            this.groupDelng = groupDelng;
        }
    }

    /**
     * An inner class so rows can read and change selectIds and open this activity's dialogs.
     */
    public class SiteEditAdapter extends ArrayAdapter<SiteData> {
        private final LayoutInflater layoutInflater_;

        public SiteEditAdapter(Context context, int textViewResourceId, ArrayList<SiteData> objects) {
            super(context, textViewResourceId, objects);
            layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * ListViewの要素が画面に表示される時に呼ばれる
         *
         * @param position    要素の位置
         * @param convertView 画面に表示されたViewはある場合、ここに入る
         * @param parent      この要素はいずれ属するViewGroupオブジェクト
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SiteData siteData = this.getItem(position);
            if (convertView == null) {
                // Rows are recycled, so each branch below sets the check image and the click
                // listeners again. This keeps a reused row from keeping the previous item's state.
                convertView = layoutInflater_.inflate(R.layout.site_edit_list_one_row, null);
            }
            final ImageView img_check = convertView.findViewById(R.id.check_image);
            final View nodelText = convertView.findViewById(R.id.group_nodel_text);
            // A delete-locked row gets a gray check, and tapping it shows groupDeleteLockMsg
            // instead of ticking, so its selectIds value stays 0.
            if (siteData.isLockedDelete) { // 削除ロック中
                img_check.setImageResource(R.drawable.btn_check_on_gray);
                convertView.findViewById(R.id.site_edit_row).setOnClickListener(v -> showAlertDialog("", siteData.groupDeleteLockMsg, getString(R.string.close), () -> {
                }, null, null));
            } else { // 削除可能
                // The image is taken from selectIds, so a row scrolled back into view shows its
                // tick state again.
                if (selectIds.get(siteData.getId()) > 0) {
                    img_check.setImageResource(R.drawable.btn_check_on_green);
                } else {
                    img_check.setImageResource(R.drawable.ic_check_off);
                }
                convertView.findViewById(R.id.site_edit_row).setOnClickListener(v -> {
                    final int id = siteData.getId();
                    // The tap toggles between 0 and 1 and updates the image directly, without
                    // redrawing the list.
                    if (selectIds.get(id) == 0) {
                        selectIds.put(id, 1);
                        img_check.setImageResource(R.drawable.btn_check_on_green);
                    } else {
                        selectIds.put(id, 0);
                        img_check.setImageResource(R.drawable.ic_check_off);
                    }
                });
                nodelText.setVisibility(View.GONE);
            }
            // 編集リンク
            TextView edit = convertView.findViewById(R.id.tv_edit);
            // While edit-locked, the link is light gray and only shows groupEditLockMsg.
            if (siteData.isLockedEdit) {
                edit.setTextColor(Color.LTGRAY);
                edit.setOnClickListener(v -> showAlertDialog("", siteData.groupEditLockMsg, getString(R.string.close), () -> {
                }, null, null));
            } else {
                edit.setTextColor(getResources().getColor(R.color.group_edit_text_link));
                edit.setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(),
                            GenericWebViewActivity.class);
                    // The page address with siteid and userid as query values is Base64-encoded
                    // and placed as Href in an app-scheme URL. It is passed to
                    // GenericWebViewActivity under "url".
                    String params = "https://api.service.example/webview2/editSiteUser.php";
                    params += "?Dsiteid=" + siteData.siteId;
                    params += "&Duserid=" + siteData.userId;
                    params = Base64.encodeToString(params.getBytes(), Base64.DEFAULT);
                    intent.putExtra("url", String.format("obdeto://webnext?Href=%s", params));
                    startActivity(intent);
                });
            }
            TextView site_name_text = convertView.findViewById(R.id.site_name_text);
            site_name_text.setText(siteData.getSiteName());

            TextView group_name_text = convertView.findViewById(R.id.group_name_text);
            group_name_text.setText(siteData.getGroupName());

            return convertView;
        }

    }
}
