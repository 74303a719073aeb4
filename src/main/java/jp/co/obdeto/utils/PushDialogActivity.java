/*
 * Hosts a PushDialog in an otherwise empty activity without a title bar. It reads title, message,
 * type and routing values from the launching intent's extras, using "" for any key that is
 * missing. It registers itself with ActivityManagement so the dialog's removeAll can include it,
 * and passes itself as the Activity context the dialog needs.
 */
package jp.co.obdeto.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import jp.co.obdeto.R;

public class PushDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_empty);
        setTheme(R.style.Theme_Transparent);

        try {
            ActivityManagement.getInstance().add(this);

            Intent intent = getIntent();

            String title = intent.hasExtra("title") ? intent.getStringExtra("title") : "";
            String message = intent.hasExtra("message") ? intent.getStringExtra("message") : "";
            String type = intent.hasExtra("type") ? intent.getStringExtra("type") : "";
            String groupid = intent.hasExtra("groupid") ? intent.getExtras().getString("groupid") : "";
            String siteid = intent.hasExtra("siteid") ? intent.getExtras().getString("siteid") : "";
            String rseq = intent.hasExtra("rseq") ? intent.getExtras().getString("rseq") : "";
            // The extras push_newsid and push_url feed the dialog's newsid and url parameters.
            // hasExtra only checks that a key is present, so a key holding null still yields null.
            String newsid = intent.hasExtra("push_newsid") ? intent.getExtras().getString("push_newsid") : "";
            String url = intent.hasExtra("push_url") ? intent.getExtras().getString("push_url") : "";
            PushDialog dialog = new PushDialog(this, title, message, type, groupid, siteid, rseq, newsid, url);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
