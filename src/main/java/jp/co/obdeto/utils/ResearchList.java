/*
 * Holds one list entry: an id, a title, an open flag, start and end dates, icon and target URLs, a
 * kind, answer and comment counts, and a few display fields. The constructor fills the core
 * fields, while the six fields from enqanswer to dispdate start at 0 or empty and change only
 * through setters. Two helpers render the end date, or the start–end range, as Japanese
 * year/month/day labels. equalResearchList compares entries by id alone.
 */
package jp.co.obdeto.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResearchList {
    private String id;
    private String title;
    private boolean status;
    private Date startDate;
    private Date endDate;
    private String iconURL;
    private String url;
    /**
     * Within this class only the value 1 matters: isOpinion tests for it.
     */
    private int kind;
    /**
     * The constructor sets these, along with ansPoint; they have getters but no setters.
     */
    private int ansCount, comCount;
    private String ansPoint;

    private int enqanswer = 0;
    private int enqkind = 0;
    private String optionstatus = "";
    private int newflg = 0;
    private String colorcode = "";
    private String dispdate = "";

    public ResearchList(String id, String title, boolean status,
                        Date sdate, Date edate, String iconURL, String url, int kind,
                        int ansCount, int comCount, String ansPoint) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.startDate = sdate;
        this.endDate = edate;
        this.iconURL = iconURL;
        this.url = url;
        this.kind = kind;
        this.ansCount = ansCount;
        this.comCount = comCount;
        this.ansPoint = ansPoint;
    }

    /**
     * Shows only id, title and kind, for example "__id: 5__title: A__kind: 1".
     */
    @Override
    public String toString() {
        return "__id: " + id + "__title: " + title + "__kind: " + kind;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date sdate) {
        this.startDate = sdate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date edate) {
        this.endDate = edate;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public boolean isOpinion() {
        return kind == 1;
    }

    public int getAnsCount() {
        return ansCount;
    }

    public String getAnsPoint() {
        return ansPoint;
    }

    public int getComCount() {
        return comCount;
    }

    public int getEnqanswer() {
        return enqanswer;
    }

    public void setEnqanswer(int enqanswer) {
        this.enqanswer = enqanswer;
    }

    public int getEnqkind() {
        return enqkind;
    }

    public void setEnqkind(int enqkind) {
        this.enqkind = enqkind;
    }

    public String getOptionstatus() {
        return optionstatus;
    }

    public void setOptionstatus(String optionstatus) {
        this.optionstatus = optionstatus;
    }

    public int getNewflg() {
        return newflg;
    }

    public void setNewflg(int newflg) {
        this.newflg = newflg;
    }

    public String getColorcode() {
        return colorcode;
    }

    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }

    public String getDispdate() {
        return dispdate;
    }

    public void setDispdate(String dispdate) {
        this.dispdate = dispdate;
    }

    /**
     * Returns two spaces when there is no end date; otherwise the zero-padded date with 年, 月 and
     * 日, followed by まで ("until").
     */
    public String getDateFormat() {
        if (endDate == null) {
            return "  ";
        }
        return new SimpleDateFormat("yyyy年MM月dd日まで").format(endDate);
    }

    /**
     * A missing side is left out but the wave dash stays: only an end date gives " 〜" plus that
     * date, only a start date gives the date plus "〜", and neither gives " 〜".
     */
    public String getDateFromStartToEnd() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        if (endDate == null && startDate == null) {
            return " 〜";
        } else if (startDate == null) {
            return " 〜" + df.format(endDate);
        } else if (endDate == null) {
            return df.format(startDate) + "〜";
        } else {
            return df.format(startDate) + "〜" + df.format(endDate);
        }
    }

    /**
     * Compares ids ignoring case; this id and obj must be non-null. It does not override equals,
     * so hash-based collections do not use it.
     */
    public boolean equalResearchList(ResearchList obj) {
        return this.id.equalsIgnoreCase(obj.getId());
    }
}
