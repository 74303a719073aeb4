package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import jp.co.obdeto.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** In-app web pages, their menu and links, and the image upload page. */
@RunWith(RobolectricTestRunner.class)
public class GenericWebViewActivityTest {

    /**
     * The page every link in this class carries; the first test expects it back byte for byte as
     * the WebView's last loaded URL, so any change in how the activity decodes Href shows up here.
     */
    private static final String PAGE = "https://apiv2.townmail.example/webview/set_top.php?tab=2";
    /**
     * Only the upload test reads this, through its uploads map, whose keys join duniqid, kind and
     * num with slashes.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        Backend.logIn();
    }

    private static GenericWebViewActivity open(String host, String params) {
        String href = Base64.encodeToString(PAGE.getBytes(), Base64.NO_WRAP);
        Intent intent = new Intent().putExtra("url", "obdeto://" + host + "?Href=" + href + params);
        return Robolectric.buildActivity(GenericWebViewActivity.class, intent).setup().get();
    }

    /**
     * Calls shouldOverrideUrlLoading directly with a main-frame GET for link and returns its
     * answer, true when the activity takes the link itself instead of letting the WebView load it.
     */
    private static boolean follow(GenericWebViewActivity activity, String link) {
        WebView web = activity.findViewById(R.id.web_content);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void webLinkLoadsTheDecodedPageWithItsMenu() {
        GenericWebViewActivity activity = open("webtop", "&m=1");
        assertFalse(activity.isFinishing());
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.web_content)).getLastLoadedUrl());
        Menu menu = ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
        // The menu is filled after the page opens, so its size of two is awaited rather than read
        // at once.
        Backend.waitUntil(() -> menu.size() == 2);
        assertEquals("トップへ", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void aPageWhoseBase64HoldsAPlusLoadsWhole() {
        // The '~' is appended so the page's Base64 contains a '+', which the activity must keep
        // rather than read as a space.
        String page = PAGE + "&s=~";
        // First the plain URL, passed without the obdeto wrapper, must load unchanged.
        Intent direct = new Intent().putExtra("url", page);
        WebView web = Robolectric.buildActivity(GenericWebViewActivity.class, direct).setup().get().findViewById(R.id.web_content);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // As the top screen's site links give it, with the '+' left as it is
        String href = Base64.encodeToString(page.getBytes(), Base64.DEFAULT);
        // DEFAULT wraps long output and ends with a newline, so this Href also carries line breaks
        // before "&f=1" that the activity must ignore when it decodes.
        Intent linked = new Intent().putExtra("url", "obdeto://webnext?Href=" + href + "&f=1");
        web = Robolectric.buildActivity(GenericWebViewActivity.class, linked).setup().get().findViewById(R.id.web_content);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPageFromAnotherOriginGetsTheLocationOnlyWhenTheUserAllows() {
        WebView web = open("webbrowser", "").findViewById(R.id.web_content);
        List<Boolean> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.org", (origin, allow, retain) -> answers.add(allow));
        // The callback only records the allow flag, so an empty list here shows that nothing was
        // answered before the dialog.
        assertTrue(answers.isEmpty());
        // Pressing the negative button returns the dialog text, which the assert expects to be the
        // asking origin; only then does the callback get allow=false.
        assertEquals("https://maps.example.org", Backend.answerDialog(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(List.of(false), answers);
    }

    @Test
    public void webreturnAndLogoutLinksAreHandled() {
        GenericWebViewActivity next = open("webnext", "&f=1");
        // webreturn finishes the activity with RESULT_OK and hands back the param value, group12,
        // as the params extra.
        assertTrue(follow(next, "obdeto://webreturn?param=group12"));
        assertTrue(next.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        assertEquals("group12", shadowOf(next).getResultIntent().getStringExtra("params"));

        GenericWebViewActivity top = open("webtop", "");
        assertTrue(follow(top, "obdeto://logout"));
        assertEquals(StartupActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertFalse(PreferenceUtils.hasLoggedIn());
    }

    /**
     * Clicks entry index of the latest AlertDialog, the choice list that the upload button opens;
     * the tests use 1 for the album and 2 for delete.
     */
    private static void chooseItem(int index) {
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(index);
    }

    /** The device's media store, as the picked image's gallery gives it: its file and its DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can point it at the JPEG before the provider is created; query and
         * openFile both read it, so it must be set before the result is delivered.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection or selection is asked for, the cursor has one row with only the
            // DATA column, holding the file's path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same file, read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedImageIsUploadedAndDeleted() throws Exception {
        // duniqid U77, kind 3 and num 1 name the slot, which the backend records under the key
        // U77/3/1.
        GenericWebViewActivity upload = open("uploadimg", "&duniqid=U77&kind=3&num=1");
        upload.findViewById(R.id.btn_upload_image1).performClick();
        chooseItem(1); // from the album
        // Choosing the album starts a GET_CONTENT picker for a result, and its intent is kept so
        // the reply below can be matched to it.
        Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // A real 64x48 JPEG is written so that the activity can decode and send actual image
        // bytes.
        Gallery.picture = new File(upload.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The upload finishes later than this call, so its key at the backend is awaited rather
        // than checked at once.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Backend.waitUntil(() -> backend.uploads.containsKey("U77/3/1"));
        // The loading dialog goes once the app has the answer
        Backend.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // The same button now offers a third entry because the slot holds an image.
        upload.findViewById(R.id.btn_upload_image1).performClick();
        chooseItem(2); // delete, offered now that the slot holds an image
        Backend.waitUntil(() -> !backend.uploads.containsKey("U77/3/1"));
    }
}
