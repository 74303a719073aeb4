/*
 * Titleless, transparent pass-through screen that finishes itself at once. Only when
 * ActivityManagement's list is null or empty does it start TopActivity, copying this intent's
 * extras. Flags bring an existing TopActivity forward and clear anything above it instead of
 * stacking a new one.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.L;

/**
 * 起動中の画面が無い場合にトップ画面を起動します
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_empty);
        setTheme(R.style.Theme_Transparent);

        L.e("Obdeto", "OnCreate TEMP");

        // finish only marks this screen to close; the rest of onCreate still runs.
        finish();

        if (ActivityManagement.getInstance().getList() == null || ActivityManagement.getInstance().getList().size() == 0)
        {
            Intent newIntent = new Intent(this, TopActivity.class);
            newIntent.putExtras(getIntent());

            newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);


            startActivity(newIntent);
        }
    }
}
