/*
 * Keeps one list of TopListItem entries in a static field, so every instance and the static lookup
 * getMailListWithSiteID share it. The same object also holds flag, URL and menu settings. addItem
 * either merges an incoming item into the existing item with the same site name or appends it. A
 * merge adds group names, ids and groups, and joins the mail lists by id. save and load persist
 * the list as one serialized file per item, named by index, in app-private storage. save first
 * deletes the old numbered files so that load, which reads until the first missing index, sees
 * only the current items.
 */
package jp.co.obdeto.utils;

import android.content.Context;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class TopList implements Serializable{

	private static final long serialVersionUID = 1571385597706895667L;

	/**
	 * Static and shared by all instances; the constructor and setList both replace it, so the last
	 * one called decides what getList and the static lookup return.
	 */
	public static ArrayList<TopListItem> list;
	private String cms2;
	/**
	 * The int flags here are stored as given, separately from the boolean flags beside them, which
	 * their setters set to true only for an argument of 1.
	 */
	private int mobflg_t_int = 0;
	private boolean mobflg_t;
	private boolean mobflg_m;
	private int cmsflg_int = 0;
	private boolean cmsflg;
	private boolean mobflg;
	private String cms_m;

	private int machipoint = 0;
	private String machipointUrl = "";
	/**
	 * Keyed by menu seq; each value is a map with "title" and "link" entries filled by addMenu.
	 */
	private SparseArray<ArrayMap<String, String>> menus = new SparseArray<ArrayMap<String, String>>();
	private String cms_main;
	
	public String user_new;

	
	public String user_work;
	
	
	/**
	 * Returns the mail list of the first item whose site id matches ignoring case (for example
	 * "ab" matches "AB"). Returns null when id is null, the list is unset, or nothing matches.
	 */
	public static ArrayList<ContactItem> getMailListWithSiteID(String id){
		if (id == null)
			return null;
		
		if (list == null)
			return null;
		
		for (int i = 0; i < list.size(); i ++) {
			if (id.equalsIgnoreCase(list.get(i).getSiteId())) {
				return list.get(i).getMailList();
			}
		}

		return null;
	}
	
	/**
	 * Swaps the static list for a fresh empty one, so static lookups and later getList calls see
	 * no items until new ones are added or loaded.
	 */
	public TopList() {
		list = new ArrayList<TopListItem>();
	}

	public ArrayList<TopListItem> getList() {
		return list;
	}

	public void setList(ArrayList<TopListItem> list) {
		TopList.list  = list;
	}
	
	/**
	 * Items match by site name ignoring case, not by site id. On a match the mails are merged,
	 * then group names, ids and groups are appended without removing duplicates. The method then
	 * returns, so the incoming object is never stored.
	 */
	public void addItem(TopListItem topListItem) {
		for (TopListItem topList: list) {
			if (topList.getSiteName().equalsIgnoreCase(topListItem.getSiteName())) {
				searchExistedMailList(topList, topListItem);

				// Group ids are read at the same index as group names, so the incoming id list
				// must be at least as long as the name list or get throws
				// IndexOutOfBoundsException.
				if (topListItem.getGroupNameList() != null && topListItem.getGroupNameList().size() > 0) {
					for (int j = 0; j < topListItem.getGroupNameList().size(); j++) {
						topList.addGroupName(topListItem.getGroupNameList().get(j));
						topList.addGroupId(topListItem.getGroupIdList().get(j));
					}
				}
				
				if (topListItem.getGroupList() != null && topListItem.getGroupList().size() > 0) {
					for (int j = 0; j < topListItem.getGroupList().size(); j++) {
						// existed TopList item need to be updated
						topList.addGroup(topListItem.getGroupList().get(j));
					}
				}				
				
				
				return;
			}
		}
		// No site name matched, so the incoming object itself is appended.
		list.add(topListItem);
	}
	
	/**
	 * Adds the incoming item's mails to the existing item's list, skipping ids already present.
	 * Incoming ids are copied in order, each id found in the existing list is blanked, and the
	 * mails whose slot is still non-empty are appended. For example, incoming [5,6,7] against
	 * existing [6] gives [5,"",7], so mails 5 and 7 are added. The incoming item must have at
	 * least one group id, since the first one is read.
	 */
	private void searchExistedMailList(TopListItem listCurrentTopListItem, TopListItem listTopList) {
		StringBuilder log = new StringBuilder();
		log.append("current list site id:").append(listCurrentTopListItem.getSiteId()).append("\n");
		log.append("current list group id:").append(String.valueOf(listTopList.getGroupIdList().get(0))).append("\n");
		log.append("New List").append("\n");
		
		// merge item from last item and new item
		int i = 0;
		ArrayList<String> listMerge = new ArrayList<String>();
		
		for(ContactItem iListCurrent: listTopList.getMailList()) {
			String m_site_id = iListCurrent.getId();
			
			log.append("new site id " + i + " :").append(m_site_id).append("\n");
			
			listMerge.add(m_site_id);
		}

		int find = 0;
		log.append("\n").append("Old List").append("\n");
		for(ContactItem iListCurrent: listCurrentTopListItem.getMailList()) {
			String m_site_id = iListCurrent.getId();
			
			log.append("old site id " + find + " :").append(m_site_id).append("\n");
			
			// indexOf blanks only the first copy per match: incoming [5,5] against existing [5]
			// gives ["",5], and the second 5 is still added.
			int findIndex = listMerge.indexOf(m_site_id);
			if (findIndex != -1) {
				// Blanking instead of removing keeps each slot at the same index as its mail in
				// the incoming list, which the append loop below depends on.
				listMerge.set(findIndex, "");
			}
			
			find++;
		}
		
		log.append("\n").append("result rseq list").append("\n");

		
		i = 0;
		while (i < listMerge.size()) {
			String listIgic = (String) listMerge.get(i);
			
			if (!listIgic.equals("")) {
				log.append("need merge rseq ").append(i).append(" : ").append(listIgic).append("\n");
				// The index i refers back into the incoming mail list, which is valid because
				// listMerge was built from it in the same order and length.
				listCurrentTopListItem.getMailList().add(listTopList.getMailList().get(i)); // add MailList item !
			}
			else {
				log.append("item ").append(i).append(" : existed").append("\n");
			}
			
			i++;
		}
		
		// Sorting after the append puts the new mails into the comparator's order instead of
		// leaving them at the end.
		Collections.sort(listCurrentTopListItem.getMailList(), new ContactListDateROrderComparator());
	}
	
	/**
	 * Writes item i to "TopListItem_i.dat", so every item and its mail and group contents must be
	 * serializable. If one item fails, the error is logged and the loop moves on to the next
	 * index.
	 */
	public void save(Context context) {
		// Clearing first matters when the list has shrunk: files left from higher indexes would
		// otherwise be read back by load.
		deleteCache(context);

		for (int i = 0; i < list.size(); i++) {
			FileOutputStream outputStream = null;
			try {
				String str = "TopListItem_" + i + ".dat";
				outputStream = context.openFileOutput(str,
						Context.MODE_PRIVATE);
				ObjectOutputStream objectStream = new ObjectOutputStream(
						outputStream);
				objectStream.writeObject(list.get(i));
				// Closing the object stream flushes its buffer; the close in finally covers the
				// case where an exception skipped this line.
				objectStream.close();
			} catch (Exception e) {
				L.d("TopListItem", "save Error");
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	/**
	 * Empties the shared list, then reads files 0 to 99 in order and stops at the first index with
	 * no file, so at most 100 items come back. A file that exists but fails to deserialize is
	 * logged and skipped, and the following indexes are still read.
	 */
	public void load(Context context) {
		list.clear();

		for (int i = 0; i < 100; i++) {
			String str = "TopListItem_" + i + ".dat";

			File file = new File(context.getFilesDir().getPath() + "/" + str);
			if (!file.exists()) {
				break;
			}
			FileInputStream inputStream = null;
			try {
				inputStream = context.openFileInput(str);
				ObjectInputStream objectStream = new ObjectInputStream(
						inputStream);
				TopListItem tmp = (TopListItem) objectStream.readObject();
				list.add(tmp);
				objectStream.close();
			} catch (Exception e) {
				L.d("TopActivity", "loadTopList Error");
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	/**
	 * Deletes consecutive files from index 0 up to the first missing one, checking at most 100
	 * indexes.
	 */
	public void deleteCache(Context context) {
		for (int i = 0; i < 100; i++) {
			String str = "TopListItem_" + i + ".dat";
			File file = new File(context.getFilesDir().getPath() + "/" + str);
			if (!file.exists()) {
				break;
			}
			context.deleteFile(str);
		}
	}
	
	public String getCms2() {
		return cms2;
	}

	public void setCms2(String cms2) {
		this.cms2 = cms2;
	}
	
	public int getMobflg_t_int() {
		return mobflg_t_int;
	}
	
	public void setMobflg_t_int(int mobflg_t_int) {
		this.mobflg_t_int = mobflg_t_int;
	}
	
	public boolean isMobflg_t() {
		return mobflg_t;
	}

	public void setMobflg_t(int mobflg_t) {
		this.mobflg_t = (mobflg_t == 1);
	}
	
	public boolean isMobflg_m() {
		return mobflg_m;
	}

	public void setMobflg_m(int mobflg_m) {
		this.mobflg_m = (mobflg_m == 1);
	}
	
	public int getCmsflg_int() {
		return cmsflg_int;
	}
	
	public void setCmsflg_int(int cmsflg_int) {
		this.cmsflg_int = cmsflg_int;
	}
	
    public boolean isCmsflg() {
        return cmsflg;
    }

    public void setCmsflg(int cmsflg) {
        this.cmsflg = (cmsflg == 1);
    }

    public boolean isMobflg() {
        return mobflg;
    }

    public void setMobflg(int mobflg) {
        this.mobflg = (mobflg == 1);
    }

	public String getCms_m() {
		return cms_m;
	}

	public void setCms_m(String cms_m) {
		this.cms_m = cms_m;
	}

	public int getMachipoint() {
		return machipoint;
	}

	public void setMachipoint(int machipoint) {
		this.machipoint = machipoint;
	}

	public String getMachipointUrl() {
		return machipointUrl;
	}

	public void setMachipointUrl(String machipointUrl) {
		this.machipointUrl = machipointUrl;
	}

	public SparseArray<ArrayMap<String, String>> getMenus() {
		return menus;
	}

	public void setMenus(SparseArray<ArrayMap<String, String>> menus) {
		this.menus = menus;
	}

	public String getCms_main() {
		return cms_main;
	}

	public void setCms_main(String cms_main) {
		this.cms_main = cms_main;
	}
	
	/**
	 * A later call with the same seq replaces the earlier entry.
	 */
	public void addMenu(int seq, String title, String link) {
		ArrayMap<String, String> item = new ArrayMap<String, String>();
		item.put("title", title);
		item.put("link", link);
		menus.put(seq, item);
	}
	
	/**
	 * SparseArray keeps keys in ascending order, so titles come out in seq order whatever the add
	 * order. For example, adding seq 3 then seq 1 gives [title1, title3]. If an exception occurs,
	 * the remaining slots stay null.
	 */
	public String[] getMenuTitles() {
		String[] arr = new String[menus.size()];
		try {
			for (int i = 0; i < menus.size(); i++) {
				int key = menus.keyAt(i);
				arr[i] = menus.get(key).get("title");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr;
	}
	
	/**
	 * i is a seq key, not a position in getMenuTitles: with seqs 2 and 5, getMenuLink(1) finds no
	 * entry, and the resulting exception is caught, so "" is returned.
	 */
	public String getMenuLink(int i) {
		String result = "";
		try {
			result = menus.get(i).get("link");
		} catch (Exception e) {}
		return result;
	}
}
