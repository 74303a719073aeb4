/*
 * Keeps one app-wide registry of live activities as weak references, reached through a singleton
 * created on the first getInstance call. Activities are matched by simple class name rather than
 * by identity, so the registry holds at most one entry per class name, and remove drops whichever
 * instance of that class is registered. Every public method except clear, removeAll and getList
 * first prunes references whose activity has been garbage-collected, so lookups only see live
 * entries. removeAll and removeGenericWebview also call finish on the activities they drop.
 */
package jp.co.obdeto.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.obdeto.GenericWebViewActivity;

public class ActivityManagement {

    private static final String TAG = "ActivityManagement";

    /**
     * Weak references keep registration from holding a finished activity in memory; cleared
     * entries stay in the list until removeNullActivity prunes them.
     */
    private final ArrayList<WeakReference<Activity>> mActivityList;
    private static ActivityManagement mInstance;

    private ActivityManagement() {
        mActivityList = new ArrayList<>();
    }

    static public ActivityManagement getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityManagement();
        }
        return mInstance;
    }

    public void add(Activity activity) {
        removeNullActivity();
        for (WeakReference<Activity> item : mActivityList) {
            // The duplicate check goes by simple class name, so a second instance of an
            // already-registered class is ignored even if it is a different object.
            if (item.get() != null && item.get().getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                return;
            }
        }
        L.d(TAG, "add: " + activity.getClass().getSimpleName());
        mActivityList.add(new WeakReference<>(activity));
    }

    public Activity get(String clsName) {
        removeNullActivity();
        for (WeakReference<Activity> item : mActivityList) {
            if (item.get() != null && item.get().getClass().getSimpleName().equals(clsName)) {
                return item.get();
            }
        }
        return null;
    }

    public void remove(Activity activity) {
        removeNullActivity();
        L.d(TAG, "remove:" + activity.getClass().getSimpleName());
        int checkIndex = -1;
        for (int i = 0; i < mActivityList.size(); i++) {
            // Matching by class name means the entry removed may be a different instance of the
            // same class than the one passed in; only the first match is removed, which covers the
            // one entry add allows per name.
            if (mActivityList.get(i).get() != null && mActivityList.get(i).get().getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                checkIndex = i;
                break;
            }
        }
        if (checkIndex != -1) {
            mActivityList.remove(checkIndex);
        }
    }

    public void clear() {
        mActivityList.clear();
    }

    public void removeAll() {
        L.d(TAG, "removeAll::"+mActivityList.size());
        try {
            if (mActivityList.size() > 0) {
                // Calls finish on every still-live activity and skips cleared references, then
                // empties the list in one step instead of pruning first.
                for (WeakReference<Activity> weak : mActivityList) {
                    if (weak.get() != null) {
                        weak.get().finish();
                    }
                }
                mActivityList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeGenericWebview() {
        removeNullActivity();
        L.d(TAG, "removeGenericWebview::");
        try {
            if (mActivityList.size() > 0) {
                int checkIndex = -1;
                for (int i = 0; i < mActivityList.size(); i++) {
                    // The instanceof test also matches subclasses; only the first such entry is
                    // finished and removed.
                    if (mActivityList.get(i).get() != null && mActivityList.get(i).get() instanceof GenericWebViewActivity) {
                        checkIndex = i;
                        break;
                    }
                }
                if (checkIndex != -1) {
                    if (mActivityList.get(checkIndex).get() != null) {
                        mActivityList.get(checkIndex).get().finish();
                    }
                    mActivityList.remove(checkIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Activity> getActivities() {
        removeNullActivity();
        List<Activity> activities = new ArrayList<>();
        for (WeakReference<Activity> weak : mActivityList) {
            if (weak.get() != null) {
                activities.add(weak.get());
            }
        }
        return activities;
    }

    private void removeNullActivity() {
        // Removing through the iterator edits the list in place without the
        // ConcurrentModificationException that removing inside a for-each would raise; both null
        // references and references whose activity was collected are dropped.
        Iterator iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> item = (WeakReference<Activity>) iterator.next();
            if (item == null) {
                iterator.remove();
            } else if (item.get() == null) {
                iterator.remove();
            }
        }
    }

    public List<WeakReference<Activity>> getList() {
        // Returns the internal list itself without pruning it, so it may hold cleared references,
        // and any change the caller makes alters the registry.
        return mActivityList;
    }
}
