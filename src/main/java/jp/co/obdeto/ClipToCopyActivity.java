/*
 * Copies the text passed as clip_text to the clipboard as plain text labelled url, then closes
 * without showing anything.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;

/**
 * Offered by the share chooser: copies clip_text to the clipboard and closes.
 */
public class ClipToCopyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("clip_text");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // A missing extra or clipboard service leaves the clipboard as it was, and the screen
        // still closes.
        if (text != null && clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
        finish();
    }
}
