/*
 * Holds one message record with display fields, formatted dates and a per-record cache on disk.
 * The JSON constructor copies known keys into fields and leaves defaults for any that are absent.
 * save writes the whole object with Java serialization to a private file named from the record id,
 * and load reads it back and copies each field onto this instance through setData. compareTo
 * orders by rorder only when both items have one and treats every other pair as equal.
 */
package jp.co.obdeto.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactItem implements Comparable<ContactItem>, Serializable {
    /**
     * Fixed so files written by save stay readable by load; if it changes, existing cache files
     * fail to deserialize and load returns false.
     */
    private final static long serialVersionUID = 7849215355039759445L;
    /**
     * The JSON constructor does not fill this field, so it stays null unless assigned directly or
     * copied in by setData.
     */
    public String contentWithoutTags = null;

    /**
     * The string id; it forms the cache filename, so items with the same id share one cache file.
     */
    private String rseq = "";
    /**
     * Numeric form of the same id, set to 0 when the string does not parse.
     */
    private int idNumber = 0;
    private String title = "";
    private String content = "";
    /**
     * お知らせ未読、既読
     */
    private boolean read = false;
    private String groupList = "";
    /**
     * お知らせのIMG
     */
    private String imageURL = "";
    /**
     * お知らせのサイトURL
     */
    private String linkURL = "";

    /**
     * お知らせのリンクの名前.
     */
    private String linkTitle = "";

    /**
     * お知らせのアンケートURL
     */
    private String questionURL = "";

    /**
     * siteID する値
     */
    private String siteID = "";

    /**
     * groupdID
     */
    private String groupdID = "";
    /**
     * 送信日
     */
    private Date sendDate = new Date();
    /**
     * メールアドレス
     */
    private String rdaddress = "";
    /**
     * おしらせ
     */
    private int rorder = -1;
    /**
     * お気に入りマークを付けているか
     */
    private boolean mark = false;

    private String cms = "";

    private boolean selected = false;

    private boolean cmsflg = false;
    private boolean mobflg = false;

    private String rattach = "";

    /**
     * Null means no reminder; getRemindDate also hides a date that has already passed.
     */
    private Date remindDate = null;
    /**
     * 既読、未読の一覧からではなくお気に入りの詳細から来たのか
     */
    private boolean from_detail = false;

    private String cmsmpUrl = "";

    /**
     * Each entry is a map with the keys name and url, filled by the JSON constructor.
     */
    private ArrayList<HashMap<String, String>> linklist = new ArrayList<HashMap<String, String>>();

    /**
     * Filled from the JSON key rlablecolor in the JSON constructor.
     */
    private String rlabelcolor = ""; // labelcolor.
    private String rlabelname = ""; // labelname.

    /**
     * Leaves every field at its default; to restore from cache, set the id first, because load
     * finds the file by id.
     */
    public ContactItem() {
    }

    public String getContentWithoutTags() {
        return contentWithoutTags;
    }

    public String getEmail() {
        return rdaddress;
    }

    public void setEmail(String value) {
        rdaddress = value;
    }

    public String getQuestionURL() {
        return questionURL;
    }

    public void setQuestionURL(String value) {
        questionURL = value;
    }

    /* idNumber */
    public int getIdNumber() {
        return idNumber;
    }

    /**
     * Parses the string id; any failure, null included, logs the error and stores 0.
     */
    public void setIdNumber(String idNumber) {
        try {
            this.idNumber = Integer.parseInt(idNumber);
        } catch (Exception e) {
            e.printStackTrace();
            this.idNumber = 0;
        }
    }

    /* siteID */
    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    /* groupdID */
    public String getGroupdID() {
        return groupdID;
    }

    public void setGroupdID(String groupdID) {
        this.groupdID = groupdID;
    }

    public String getId() {
        return rseq;
    }

    public void setId(String rseq) {
        this.rseq = rseq;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(final String strURL) {
        this.imageURL = strURL;
    }

    public String getSiteURL() {
        return linkURL;
    }

    public void setSiteURL(final String strURL) {
        this.linkURL = strURL;
    }

    public String getSiteTitle() {
        return linkTitle;
    }

    public void setSiteTitle(final String strTitle) {
        this.linkTitle = strTitle;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    public Date getDate() {
        return sendDate;
    }

    public void setDate(final Date sendDate) {
        this.sendDate = sendDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupName() {
        return groupList;
    }

    public void setGroupName(final String groupName) {
        this.groupList = groupName;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(final boolean mark) {
        this.mark = mark;
    }

    public String getCms() {
        return cms;
    }

    public void setCms(String cms) {
        this.cms = cms;
    }

    public String getRattach() {
        return rattach;
    }

    public void setRattach(String rattach) {
        this.rattach = rattach;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCmsflg() {
        return cmsflg;
    }

    /* cmsflg*/
    public void setCmsflg(int cmsflg) {
        // Only the value 1 counts as true; every other value, such as 0, 2 or -1, is false.
        this.cmsflg = (cmsflg==1)?true: false;
    }

    public boolean isMobflg() {
        return mobflg;
    }

    /* mobflg*/
    public void setMobflg(int mobflg) {
        // Same rule as cmsflg: only 1 gives true.
        this.mobflg = (mobflg==1)?true: false;
    }

    @Override
    public int compareTo(ContactItem compare) {
        // -1 marks an unset order. When both sides are set the order is ascending, so 3 against 5
        // gives -1; when either side is unset the pair compares equal, so 3 against -1 gives 0.
        if (getRorder() != -1 && compare.getRorder() != -1) {
            if (getRorder() < compare.getRorder()) {
                return -1;
            } else if (getRorder() > compare.getRorder()) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "\n rseq: " + rseq + ", title: " + title + ", state: " + read + " img url: " + getImageURL()
                + ", site url : " + getSiteURL() + ", question url: " + questionURL + ", rattach: " + getRattach() + ", mark: " + isMark();
    }

    public String getDateFormat() {
        // Uses the default locale and time zone; a null sendDate throws inside format, and the
        // catch then returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String date = "";
        try {
            date = sdf.format(sendDate);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 日付と現在年とリストで表示するフォーマットを取得する
     *
     * @return MM/dd(EEE) もしくは HH:mm
     */
    public String getDateFormatMailList() {
        SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf_date = new SimpleDateFormat("MM/dd(EEE)");
        SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy/MM/dd");
        getDateFormatDayOfWeek();
        String date = "";
        try {
            // 同じ日付の場合は 時刻を表示する
            String date_ymd = sdf_ymd.format(sendDate);
            Date nowDate = new Date();
            String today_ydm = sdf_ymd.format(nowDate);

            // Compares calendar days by formatting both dates as year/month/day strings: a send
            // date earlier today shows only the time, and any other day shows month/day with the
            // weekday.
            if (date_ymd.equals(today_ydm)) {
                date = sdf_time.format(sendDate);
            } else {
                date = sdf_date.format(sendDate);
            }
        } catch (Exception e) {
        }
        return date;
    }

    public String getDateFormatDayOfWeek() {
        SimpleDateFormat sdf_week = new SimpleDateFormat("EEE");
        String date = "";
        try {
            // The weekday name follows the default locale and is wrapped in parentheses.
            date = "(" + sdf_week.format(sendDate) + ")";
        } catch (Exception e) {
        }
        return date;
    }

    public boolean isFrom_detail() {
        return from_detail;
    }

    public void setFromDetail(boolean from_detail) {
        this.from_detail = from_detail;
    }

    public int getRorder() {
        return rorder;
    }

    public void setRorder(int rorder) {
        this.rorder = rorder;
    }

    public Date getRemindDate() {

        if (this.remindDate == null || "".equals(this.remindDate)) {
            return null;
        }
        // A reminder at or before the current moment counts as none, so callers only ever receive
        // a future date.
        Calendar cal = Calendar.getInstance();
        if (this.remindDate.compareTo(cal.getTime()) <= 0) {
            return null;
        }
        return this.remindDate;
    }

    public void setRemindDate(Date remindDate) {
        this.remindDate = remindDate;
    }

    /**
     *
     * @param context コンテキスト
     */
    public void save(Context context) {
        // An item without content is not cached, and any earlier cache file for it is left in
        // place.
        if (content == null || content.equals("")) {
            L.d("ContactItem", "save Error:noContent");
            return;
        }

        // The old file is deleted first, so a failure while opening the output leaves no cache at
        // all rather than the previous one.
        deleteCache(context);

        FileOutputStream os = null;
        try {
            // The file goes in the app's private files directory, which is the same place isCashed
            // checks through getFilesDir.
            os = context.openFileOutput(getCacheFilename(),context.MODE_PRIVATE);
            ObjectOutputStream ous = new ObjectOutputStream(os);
            // Serializes the whole object graph, including the linklist maps and the dates, so
            // every field type must stay serializable.
            ous.writeObject(this);
            ous.close();
        } catch (Exception e) {
            L.d("ContactItem", "save Error");
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public boolean load(Context context) {
        // A missing cache file or a null context returns false without changing any field.
        if (!isCashed(context)) {
            return false;
        }

        FileInputStream is = null;

        try {
            is = context.openFileInput(getCacheFilename());
            ObjectInputStream sis = new ObjectInputStream(is);
            // Fields are copied from the stored instance onto this one instead of replacing it, so
            // code already holding this object sees the cached values; a class mismatch or a
            // corrupted file ends in the catch and returns false.
            ContactItem newInfo = (ContactItem) sis.readObject();
            setData(newInfo);
            sis.close();
        } catch (Exception e) {
            L.d("ContactItem", "loadContactItem Error");
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        return true;
    }
    public void deleteCache(Context context) {
        if (isCashed(context)) {
            context.deleteFile(getCacheFilename());
        }
    }
    public boolean isCashed(Context context) {
        if (context == null) {
            return false;
        }

        // Builds the same path that openFileOutput writes to under getFilesDir.
        File myFile = new File(context.getFilesDir().getPath() + "/" + getCacheFilename());
        return myFile.exists();
    }
    public String getCacheFilename() {

        return "ContactItem_" + getId() + ".dat";
    }
    /**
     * Copies each field one by one, including the public contentWithoutTags; linklist and the
     * dates are shared by reference, not copied. A new field must be added here, or load will drop
     * its value.
     */
    public void setData(ContactItem item) {
        rseq = item.rseq;
        idNumber = item.idNumber;
        title = item.title;
        content = item.content;
        contentWithoutTags = item.contentWithoutTags;
        groupList = item.groupList;
        sendDate = item.sendDate;
        read = item.read;
        imageURL = item.imageURL;
        linkURL = item.linkURL;
        linkTitle = item.linkTitle;
        siteID = item.siteID;
        groupdID = item.groupdID;
        questionURL = item.questionURL;
        rdaddress = item.rdaddress;
        rorder = item.rorder;
        mark = item.mark;
        cms = item.cms;
        from_detail = item.from_detail;
        selected = item.selected;
        cmsflg = item.cmsflg;
        mobflg = item.mobflg;
        remindDate = item.remindDate;
        cmsmpUrl = item.cmsmpUrl;
        rattach = item.rattach;
        linklist = item.linklist;
        rlabelcolor = item.rlabelcolor;
        rlabelname = item.rlabelname;
    }

    public String getCmsmpUrl() {
        return cmsmpUrl;
    }

    public void setCmsmpUrl(String cmsmpUrl) {
        this.cmsmpUrl = cmsmpUrl;
    }

    /**
     * Every key is optional, and a missing key keeps the field default. A JSONException, such as a
     * value of the wrong type or a linklist entry without name or url, stops parsing at that point
     * and leaves the later fields at their defaults.
     */
    public ContactItem(JSONObject json) {
        try {
            Log.i("ContactItem", "json=" + json);
            if (json.has("rdsenddate")) {
                setDate(Utils.convertStringToDate(json.getString("rdsenddate")));
            }

            if (json.has("rdtitle")) {
                setTitle(json.getString("rdtitle"));
            }

            if (json.has("rdtext")) {
                setContent(json.getString("rdtext"));
            }

            if (json.has("rdgrouplist")) {
                setGroupName(json.getString("rdgrouplist"));
            }

            // isNull is true both for a missing key and for a JSON null, so either leaves read
            // false; only the value 1 marks the item read.
            if (!json.isNull("rdread")) {
                if (json.getString("rdread").equalsIgnoreCase("1")) {
                    setRead(true);
                }
            }

            if (json.has("rseq")) {
                // One rseq value feeds both the numeric id and the string id that names the cache
                // file.
                String seq = json.getString("rseq");
                setIdNumber(seq);
                setId(seq);
            }

            if (!json.isNull("rdimgurl")) {
                setImageURL(json.getString("rdimgurl"));
            }

            if (!json.isNull("rdlinkurl")) {
                setSiteURL(json.getString("rdlinkurl"));
            }

            if (json.has("rdlinkstr")) {
                setSiteTitle(json.getString("rdlinkstr"));
            }

            if (json.has("rdenqueteurl")) {
                setQuestionURL(json.getString("rdenqueteurl"));
            }

            if (json.has("rdaddress")) {
                setEmail(json.getString("rdaddress"));
            }

            if (json.has("rorder")) {
                setRorder(json.getInt("rorder"));
            }
            // Only 1 sets the mark; nothing here clears it, so any other value leaves it false.
            if (!json.isNull("rdmark") && json.getString("rdmark").equalsIgnoreCase("1")) {
                setMark(true);
            }
            if (json.has("cms")) {
                setCms(json.getString("cms"));
            }
            if(json.has("rlablecolor")){
                this.rlabelcolor = json.getString("rlablecolor");
            }
            if(json.has("rlabelname")){
                this.rlabelname = json.getString("rlabelname");
            }

            if (json.has("remindd")) {
                setRemindDate(Utils.convertStringToDate(json.getString("remindd")));
            }

            // An absent rattach becomes "0" instead of the empty default.
            if (json.has("rattach")) {
                setRattach(json.getString("rattach"));
            } else {
                setRattach("0");
            }

            if (json.has("cmsmp_url")) {
                setCmsmpUrl(json.getString("cmsmp_url"));
            }

            if (json.has("linklist")) {
                JSONArray link = json.getJSONArray("linklist");

                // Entries are appended to the existing list; an entry missing name or url aborts
                // the loop through JSONException, keeping the entries added before it.
                for (int j = 0; j < link.length(); j++) {
                    HashMap<String, String> linkitem = new HashMap<String, String>();
                    linkitem.put("name", link.getJSONObject(j).getString("name"));
                    linkitem.put("url", link.getJSONObject(j).getString("url"));
                    linklist.add(linkitem);
                }
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public ArrayList<HashMap<String, String>> getLinklist() {
        // Returns the live list, so changes the caller makes show up in this item and in what save
        // writes.
        return linklist;
    }

    public void setLinklist(ArrayList<HashMap<String, String>> linklist) {
        this.linklist = linklist;
    }

    public String getLabelColor() {
        return rlabelcolor;
    }

    public void setLabelColor(String rlabelcolor) {
        this.rlabelcolor =  rlabelcolor;
    }

    public String getLabelName() {
        return rlabelname;
    }

    public void setLabelName(String rlabelname) {
        this.rlabelname =  rlabelname;
    }

}
