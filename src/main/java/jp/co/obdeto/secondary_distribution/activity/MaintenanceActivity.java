/*
 * Shows a maintenance title and body passed in by the caller and lets the user poll for the end of
 * maintenance. A reload tap shows a loading animation, waits RELOAD_DURATION on the main looper,
 * then asks the API for the maintenance status. Status "0" refreshes the texts, and anything else
 * opens SplashActivity and closes this screen. The loading view's visibility also serves as the
 * guard against overlapping reloads.
 */
package jp.co.obdeto.secondary_distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.service.api.ApiManager;

import org.json.JSONException;

public class MaintenanceActivity extends BaseActivity {

    /**
     * Delay in milliseconds, here five seconds, between a reload tap and the status request.
     */
    private final static long RELOAD_DURATION = 5000;

    /**
     * Extra keys callers use for the initial title and body; an absent key shows as empty text.
     */
    public enum IntentParamKey {
        TITLE("title"),
        BODY("body");

        public final String key;

        IntentParamKey(String key) {
            this.key = key;
        }
    }

    private AppCompatTextView mTvTitle;
    private AppCompatTextView mTvBody;
    private AppCompatImageView mIvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        setupUI();
    }

    private void setupUI() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvBody = findViewById(R.id.tv_body);
        findViewById(R.id.tv_reload).setOnClickListener(v -> reload());
        mIvLoading = findViewById(R.id.iv_loading);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            updateViews(bundle.getString(IntentParamKey.TITLE.key, ""), bundle.getString(IntentParamKey.BODY.key, ""));
        }
    }

    private void updateViews(String title, String body) {
        mTvTitle.setText(title);
        mTvBody.setText(body);
    }

    private void reload() {
        // A visible loading view means a reload is pending or in flight, so further taps are
        // ignored until hideLoading runs.
        if (mIvLoading.getVisibility() == View.VISIBLE) return;

        showLoading();
        new Handler(Looper.getMainLooper()).postDelayed(
                this::requestGetMaintenance,
                RELOAD_DURATION);
    }

    public void showLoading() {
        if (mIvLoading != null) {
            mIvLoading.setVisibility(View.VISIBLE);

            try {
                Glide.with(getBaseContext())
                        .load("file:///android_asset/Preloader_2.gif")
                        .into(mIvLoading);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void hideLoading() {
        if (mIvLoading != null) {
            mIvLoading.setVisibility(View.GONE);
        }
    }

    private void requestGetMaintenance() {
        ApiManager.requestGetMaintenance((json, type) -> {
            try {
                // Only a status equal to "0", ignoring case, counts as still under maintenance; a
                // missing status also launches the splash screen. Literal backslash-n pairs in the
                // body become real line breaks.
                if (json.has("status") ? json.getString("status").equalsIgnoreCase("0") : false) {
                    updateViews(
                            json.has("title") ? json.getString("title") : "",
                            json.has("body") ? json.getString("body").replace("\\n", "\n") : "");
                } else launchSplash();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block hides loading on every path, including a JSON error, which
                // re-enables reload.
                hideLoading();
            }


        });
    }

    private void launchSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
