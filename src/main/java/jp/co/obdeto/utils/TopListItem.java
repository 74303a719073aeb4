/*
 * Holds one site's identity, name, URLs, points, read counts, parallel group id and name lists,
 * OneGroup list and ContactItem mail list. All collections start empty, so the add methods work
 * without setup; setters replace them by reference. getIDSmallest and getLastMailID derive values
 * from the mail ids. TopList.save serializes whole items to files, so every field type has to stay
 * serializable.
 */
package jp.co.obdeto.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class TopListItem implements Serializable {

	/**
	 * Files written by TopList.save carry this value; changing it makes stored items fail to load,
	 * and their errors are logged and skipped.
	 */
	private static final long serialVersionUID = 4205913213779622317L;

	private boolean checked = false;
	private String siteId = "";
	private String siteName = "";
	private int siteSequence = 0;
	private String timelineUrl = "";
	private int point = 0;
	private String point_description = "";
	private String siteUrl = "";

	/**
	 * Group ids and names are parallel: TopList.addItem reads entry j of each together.
	 */
	private ArrayList<String> groupIdList = new ArrayList<String>();
	private ArrayList<String> groupNameList = new ArrayList<String>();
	private ArrayList<OneGroup> groupList = new ArrayList<OneGroup>();

	private int groupSequence = 0;
	private String allCount = "";
	private String readCount = "";
	private ArrayList<ContactItem> mailList = new ArrayList<ContactItem>();
	private String timelineTime;
	private String homeTime;
	
	private String imageUrl;
	private String imageTime;
	
	private String extLink;
	public Boolean isPaid;
	
	public ArrayList<OneGroup> getGroupList() {
		return groupList;
	}

	public void setGroupList(ArrayList<OneGroup> groupList) {
		this.groupList = groupList;
	}

	/**
	 * timelineTime, homeTime and extLink start as "", while imageUrl and imageTime stay null until
	 * set.
	 */
	public TopListItem() {
		checked = false;
		timelineTime = "";
		homeTime = "";
		extLink = "";
		isPaid = false;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public int getSiteSequence() {
		return siteSequence;
	}

	public void setSiteSequence(int siteSequence) {
		this.siteSequence = siteSequence;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public ArrayList<String> getGroupIdList() {
		return groupIdList;
	}

	public void setGroupIdList(ArrayList<String> groupIdList) {
		this.groupIdList = groupIdList;
	}

	public ArrayList<String> getGroupNameList() {
		return groupNameList;
	}

	public void setGroupNameList(ArrayList<String> groupNameList) {
		this.groupNameList = groupNameList;
	}

	public int getGroupSequence() {
		return groupSequence;
	}

	public void setGroupSequence(int groupSequence) {
		this.groupSequence = groupSequence;
	}

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public ArrayList<ContactItem> getMailList() {
		return mailList;
	}

	public void setMailList(ArrayList<ContactItem> mailList) {
		this.mailList = mailList;
	}
	
	
	
	/**
	 * Returns the smallest mail id as a decimal string. It starts from the first mail's id and
	 * scans all mails, counting an id that cannot be parsed as 0. A minimum of 0 returns "", as
	 * with an empty list, any unparseable id, or the id "0". For example, ids "12","7","30" give
	 * "7"; ids "12","x" give ""; ids "4","-3" give "-3".
	 */
	public String getIDSmallest() {
		int minId = 0;
		boolean hasZero = false;
		
		if (mailList != null) {
			// On an empty list get(0) throws; the catch leaves minId at 0, the loop does nothing,
			// and the result is "".
			try {
				hasZero = mailList.get(0).getId().equalsIgnoreCase("0");
				minId = Integer.parseInt(mailList.get(0).getId());
			} catch (Exception e) {
				e.printStackTrace();
				minId = 0;
			}
			
			
			for (int i = 0; i < mailList.size(); i ++) {
				// ids that cannot be parsed count as 0
				int tmpId = 0;
				try {
					tmpId = Integer.parseInt(mailList.get(i).getId());
				} catch (Exception e) {}
				if (minId > tmpId) {
					minId = tmpId;
				}
			}
		}
			
		if (minId == 0)
			return "";
		else if (minId == 0 && hasZero)
			return "0";
		return minId + "";
	}

	public void addGroup(OneGroup group) {
		groupList.add(group);
	}
	
	public void addGroupName(String groupName) {
		this.groupNameList.add(groupName);
	}

	@Override
	public String toString() {
		return "\nsiteId=" + siteId + ", siteName="
				+ siteName + ", groupIdList=" + groupIdList + ", groupNameList="
				+ groupNameList + ", groupSequence=" + groupSequence
				+ ", mailList=" + mailList + ", " + "checked=" + checked + "]";
	}

	public void addGroupId(String groupId) {
		this.groupIdList.add(groupId);
	}

	public void addContactList(ContactItem item) {
		this.mailList.add(item);
	}

	/**
	 * Takes the last mail in the list's current order, which after a TopList merge is the
	 * comparator's order; throws IndexOutOfBoundsException on an empty list.
	 */
	public String getLastMailID() {
		return mailList.get(mailList.size() - 1).getId();
	}

	public String getTimelineUrl() {
		return timelineUrl;
	}

	public void setTimelineUrl(String timelineUrl) {
		this.timelineUrl = timelineUrl;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getPoint_description() {
		return point_description;
	}

	public void setPoint_description(String point_description) {
		this.point_description = point_description;
	}

	public String getTimelineTime() {
		return timelineTime;
	}

	public void setTimelineTime(String timelineTime) {
		this.timelineTime = timelineTime;
	}
	
	public String getHomeTime() {
		return homeTime;
	}

	public void setHomeTime(String homeTime) {
		this.homeTime = homeTime;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getImageTime() {
		return imageTime;
	}

	public void setImageTime(String imageTime) {
		this.imageTime = imageTime;
	}
	
	public String getExtLink() {
		return extLink;
	}

	public void setExtLink(String extLink) {
		this.extLink = extLink;
	}
}
