/*
 * Closes itself at once and, only when ActivityManagement.list is null or empty, relaunches
 * TopActitity with this intent's extras. It brings an existing instance forward rather than
 * stacking a new one.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.DLog;

public class TempActitivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.layout_empty);
	setTheme(R.style.Theme_Transparent);
	DLog.e("Obdeto", "OnCreate TEMP");
	// finish() only marks the activity to close, so the startActivity below still runs.
	finish();
	if (ActivityManagement.list == null || ActivityManagement.list.size() == 0) {
	    Intent i = new Intent(this, TopActitity.class);
	    i.putExtras(getIntent());
	    i.setFlags(
		    Intent.FLAG_ACTIVITY_SINGLE_TOP
		    |Intent.FLAG_ACTIVITY_CLEAR_TOP
		    |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(i);
	}

    }



}
