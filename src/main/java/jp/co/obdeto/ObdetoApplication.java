/*
 * Process-wide state for the app. onCreate stores the singleton, opens the default and popup
 * preference files, registers for process lifecycle events, and installs activity lifecycle
 * callbacks. Those callbacks keep static started, resumed, paused and stopped counters and a list
 * of resumed activity names, which the static visibility and foreground queries read. They also
 * recolor the status and navigation bars on each resume. The instance also holds transient flags,
 * a shared bitmap, and the cmsflg and opgurl preference values.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.ThreadPool;

public class ObdetoApplication extends Application implements DefaultLifecycleObserver
{
    // region Static Variables
    private final static String TAG                        = "ObdetoApplication";
    /**
     * Simple class names of resumed activities, with the most recently resumed last. Entries are
     * names, not instances, so two instances of one class share a single entry.
     */
    private final static List<String> activityClassList              = new ArrayList<>();
    private static ObdetoApplication instance              = null;
    /**
     * The four counters only ever increase; each query compares two of them, so only their
     * difference matters.
     */
    private static int countStarted = 0;
    private static int countResumed = 0;
    private static int countPaused = 0;
    private static int countStopped = 0;
    // endregion

    // region Static methods
    public static String getForegroundActivityClassName() {
        int max = activityClassList.size();
        // Returns null once every activity has paused.
        return max == 0 ? null : activityClassList.get(max-1);
    }

    public static boolean isApplicationVisible() {
        // For example, after 3 starts and 2 stops, 2 < 3 gives true.
        return countStopped < countStarted;
    }

    public static boolean isApplicationInForeground() {
        return countPaused < countResumed;
    }

    public static ObdetoApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }
    // endregion

    // region Variables
    public boolean isClickDynamic = false;
    public boolean isClickQuestion = false;
    /**
     * 言語設定.
     */
    public String lang     = "ja";
    /**
     * Kept in memory only and never persisted; clearBitmap drops the reference.
     */
    private Bitmap mBitmap = null;
    // Boolean flag to check if the application was open from background or not.
    private boolean mIsResumeFromBackground;
    /**
     * SharedPreferences.
     */
    private SharedPreferences           mPreferences;
    /*
    * SharedPreferences.
    * ポップアップ専用
    */
    private SharedPreferences           mPreferencesPopup;
    /**
     * Name of the separate preference file used only for popups.
     */
    private static final String PREFERENCE_KEY_POPUP = "preference_key_popup";
    private static final int DEFAULT_CMSFLG         = 0;
    private static final String REFERENCE_KEY_CMSFLG= "cmsflg";
    private static final String DEFAULT_OPGURL      = "";
    private static final String REFERENCE_KEY_OPGURL= "opgurl";
    // endregion

    // region Variables
    private boolean isFromWebLink       = false;
    // endregion

    // region Life Application Hook
    @Override
    public void onCreate() {
        super.onCreate();

        // The singleton is set before any other setup in onCreate.
        instance = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mPreferencesPopup = getApplicationContext().getSharedPreferences(PREFERENCE_KEY_POPUP, MODE_PRIVATE);

        // The process lifecycle reports app-wide resume and pause through this observer's onResume
        // and onPause.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        PreferenceUtils.initialize();
        PreferenceUtils.migrate(getApplicationContext());

        setupActivityListener();

        NotificationManager notification_service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification this app has posted at process start.
        notification_service.cancelAll();
    }

    @Override
    public void onTerminate() {
        // Resets notification-launch, popup and registration state stored through PreferenceUtils
        // before the thread pool is shut down.
        PreferenceUtils.putIsShowPopupFromMail(false);
        PreferenceUtils.putIsLaunchAppFromNotify(false);
        PreferenceUtils.putPopUrlLaunchAppFromNotify("");
        PreferenceUtils.putPopIdLaunchAppFromNotify("");

        PreferenceUtils.putRegistrationId("");

        ThreadPool.shutdown();

        super.onTerminate();
    }

    public void clearBitmap(){
        mBitmap = null;
    }

    public void clearCmsFlg() {
        // Preferencesをクリア
        L.d(TAG,"clearCmsFlg");
        // Resets cmsflg to its default of 0 rather than removing the key.
        setCmsFlg(DEFAULT_CMSFLG);
    }

    public void clearOpgurl() {
        // Preferencesをクリア
        L.d(TAG,"clearOpgurl");
        setOpgurl(DEFAULT_OPGURL);
    }
    // endregion

    // region Lifecycle Processlifecicle
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onApplicationResume() {
        // Resume clears only the in-memory flag; the flag persisted by onApplicationPause stays
        // true.
        mIsResumeFromBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onApplicationPause() {
        // Pause sets the flag both in preferences and in memory.
        PreferenceUtils.putIsResumeFromBackground(true);
        mIsResumeFromBackground = true;
    }

    /**
     * The interface callbacks delegate to the annotated methods, so both paths run the same logic.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        onApplicationResume();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        onApplicationPause();
    }
    // endregion

    // region Utils Setters/Getters
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getCmsFlg() {
        // Returns 0 when the key was never written.
        return mPreferences.getInt(REFERENCE_KEY_CMSFLG, DEFAULT_CMSFLG);
    }

    public void setCmsFlg(int cmsFlg) {
        mPreferences.edit().putInt(REFERENCE_KEY_CMSFLG, cmsFlg).apply();
    }

    public String getOpgurl() {
        return mPreferences.getString(REFERENCE_KEY_OPGURL, DEFAULT_OPGURL);
    }

    public void setOpgurl(String opgurl) {
        mPreferences.edit().putString(REFERENCE_KEY_OPGURL, opgurl).apply();
    }

    public final SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public final SharedPreferences getPopupSharedPreferences() {
        return mPreferencesPopup;
    }

    public void setIsFromWebLink(boolean isFromWebLink) {
        this.isFromWebLink = isFromWebLink;
    }

    public boolean isFromWebLink() {
        return isFromWebLink;
    }

    public boolean isResumeFromBackground() {
        return mIsResumeFromBackground;
    }
    // endregion

    // region Helpers
    // On API 35+ the status bar is drawn by a colored spacer view
    private void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // On API 35 and later, the bar is left transparent and the color is painted by a spacer
        // view as tall as the top inset.
        if(Build.VERSION.SDK_INT >= 35) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();

            // Transparent status bar
            window.setStatusBarColor(Color.TRANSPARENT);

            // The listener runs on every inset dispatch and builds a fresh spacer each time.
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

                // Create a spacer view for the status bar
                View statusBarSpacer = new View(activity);
                statusBarSpacer.setBackgroundColor(color);
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, insets.top
                );
                statusBarSpacer.setLayoutParams(params);
                statusBarSpacer.setTag("statusBarSpacer");

                // Replace any earlier spacer in the DecorView
                View oldSpacer = decorView.findViewWithTag("statusBarSpacer");
                // Removing the old spacer by its tag keeps at most one spacer in the decor view.
                if (oldSpacer != null) {
                    decorView.removeView(oldSpacer);
                }
                // Index 0 places the spacer beneath the other decor children.
                decorView.addView(statusBarSpacer, 0);

                // Pad the content by the top and bottom system bar insets
                activity.findViewById(android.R.id.content).setPadding(0, insets.top, 0, insets.bottom);

                // Returning CONSUMED stops these insets from reaching the child views.
                return WindowInsetsCompat.CONSUMED;
            });
        } else {
            window.setStatusBarColor(color);
        }
    }

    private void setupActivityListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) {
                countStarted++;
                Log.d(TAG, "started:" + countStarted);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                countResumed ++;
                Log.d(TAG, "resumed:" + countResumed);
                String activityClassName = activity.getClass().getSimpleName();
                // Remove-then-add moves the name to the end: with [TopActivity, WebViewActivity],
                // resuming TopActivity gives [WebViewActivity, TopActivity].
                activityClassList.remove(activityClassName);
                activityClassList.add(activityClassName);
                String className = activity.getClass().getSimpleName();
                Window window = activity.getWindow();
                // Clearing the translucent flag and enabling bar backgrounds lets the window's bar
                // color actually be drawn.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // TopActivity and SiteEditActivity get the gradation_start color, and only the
                // navigation bar uses dark icons. Every other activity gets grey with dark
                // status-bar icons, and with dark navigation icons too on API 26 and later.
                if("TopActivity".equals(className) || "SiteEditActivity".equals(className)) {
                    applyStatusBarColor(activity, activity.getResources().getColor(R.color.gradation_start));
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                } else {
                    applyStatusBarColor(activity, activity.getResources().getColor(R.color.browser_actions_bg_grey));
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                countPaused++;
                Log.d(TAG, "paused:" + countPaused);
                // Pausing removes the name, so the list holds only activities that are currently
                // resumed.
                activityClassList.remove(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                countStopped++;
                Log.d(TAG, "stopped:" + countStopped);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }
    // endregion
}
