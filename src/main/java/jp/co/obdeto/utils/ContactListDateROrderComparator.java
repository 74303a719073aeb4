/*
 * Orders contact items newest date first, and for equal dates by ascending Rorder when neither is
 * -1. When either date is null, or either Rorder is -1, the pair counts as equal.
 */
package jp.co.obdeto.utils;

import java.util.Comparator;

public class ContactListDateROrderComparator implements Comparator<ContactItem> {
    @Override
    public int compare(ContactItem item1, ContactItem item2) {
        if (item1.getDate() != null && item2.getDate() != null) {
            // Example: if item1 is dated earlier than item2, the result is 1, so item1 sorts after
            // it.
            if (item1.getDate() != null && item1.getDate().before(item2.getDate())) {
                return 1;
            } else if (item1.getDate() != null && item1.getDate().after(item2.getDate())) {
                return -1;
            } else {
                // Rorderを比較
                if (item1.getRorder() != -1 && item2.getRorder() != -1) {
                    if (item1.getRorder() < item2.getRorder()) {
                        return -1;
                    } else if (item1.getRorder() > item2.getRorder()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }
}
