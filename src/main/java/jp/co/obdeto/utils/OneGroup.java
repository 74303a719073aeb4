/*
 * Holds one group's id, name, user id, sort sequence and lock states, and orders groups by that
 * sequence. The sequence arrives as a string and falls back to 0 when it cannot be parsed. Lock
 * values are copied from a JSON object by setLockedStatus and read back through the lock getters
 * and the isLocked checks.
 */
package jp.co.obdeto.utils;

import android.content.Context;

import java.io.Serializable;

import jp.co.obdeto.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OneGroup implements Comparable<OneGroup>, Serializable {

    private static final long serialVersionUID = 9209957540063127648L;

    /**
     * グループのid
     */
    private String groupID = "";

    /**
     * グループの名前
     */
    private String groupName = "";

    /**
     * ユーザーのid
     */
    private String userId = "";

    private int groupSeq = 0;

    /**
     * グループの削除ロック状態
     * <p/>
     * nullまたは"0"の場合はロックなし
     * それ以外はロック状態、"1"の場合はデフォルトのメッセージ、それ以外はロックのメッセージ
     */
    private String groupDeleteLockMsg = null;

    /**
     * グループの編集ロック状態
     * <p/>
     * nullまたは"0"の場合はロックなし
     * それ以外は編集ロック状態
     */
    private String groupEditLockMsg = null;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupSeq() {
        return groupSeq;
    }

    /**
     * Any parse failure, including null, non-numeric text or a value beyond int range, stores 0:
     * "12" becomes 12 and "abc" becomes 0.
     */
    public void setGroupSeq(String groupSeq) {
        try {
            this.groupSeq = Integer.parseInt(groupSeq);
        } catch (Exception e) {
            this.groupSeq = 0;
        }

    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("groupid: ").append(groupID).append(" , ");
        buffer.append("group name: ").append(groupName).append(" , ");
        buffer.append("group seq: ").append(groupSeq);
        return buffer.toString();
    }

    /**
     * Sorts ascending by sequence alone: seq 3 sorts before seq 5, and two groups with equal seq
     * compare as 0 even when their ids differ.
     */
    @Override
    public int compareTo(OneGroup another) {
        if (another.getGroupSeq() == getGroupSeq()) {
            return 0;
        } else if (this.getGroupSeq() > another.getGroupSeq()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * lockがある場合はnullでない要素が入る。
     *
     * @param object
     */
    public void setLockedStatus(JSONObject object) {

        // Each key is read in its own try, so a failure on one still lets the other be parsed, and
        // a missing key clears that state to null; getString coerces non-string values, so a
        // numeric 1 is stored as "1".
        try {
            if (object.has("group_delng")) {
                groupDeleteLockMsg = object.getString("group_delng");
            } else {
                groupDeleteLockMsg = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            groupDeleteLockMsg = null;
        }

        try {
            if (object.has("group_editflg")) {
                groupEditLockMsg = object.getString("group_editflg");
            } else {
                groupEditLockMsg = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            groupEditLockMsg = null;
        }
    }

    /**
     * 削除ロックのメッセージ、"1"の場合はデフォルトのメッセージを返す
     */
    public String getGroupDeleteLockMsg(Context context) {
        // Only "1" is swapped for the localized default text; "0", null and any other message are
        // returned unchanged, so check isLockedDelete before showing the result.
        if (groupDeleteLockMsg != null && groupDeleteLockMsg.equals("1")) {
            return context.getString(R.string.group_edit_dialog_delete_lock_default);
        }
        return groupDeleteLockMsg;
    }

    public String getGroupEditLockMsg() {
        return groupEditLockMsg;
    }

    /**
     * Locked for any non-null value other than "0", e.g. "1" or a message text.
     */
    public boolean isLockedDelete() {
        if (groupDeleteLockMsg == null) {
            return false;
        }

        if (groupDeleteLockMsg.equals("0")) {
            return false;
        }

        return true;
    }

    /**
     * Applies the same rule as isLockedDelete to the edit flag.
     */
    public boolean isLockedEdit() {
        if (groupEditLockMsg == null) {
            return false;
        }

        if (groupEditLockMsg.equals("0")) {
            return false;
        }

        return true;
    }
}
