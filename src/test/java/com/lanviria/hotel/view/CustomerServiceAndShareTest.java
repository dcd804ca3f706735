/*
 * Runs the customer service screen, the album picker and a web page's share handler under
 * Robolectric against a local StandInServer, checking both the views and the messages the server
 * stored for the signed-in account. signIn starts the server, points AppConfig.baseUrl at it and
 * stores one token in preferences and in AppConfig, so every test starts signed in; stopServer
 * undoes both. The Photos provider, registered under MediaStore.AUTHORITY, answers the album's
 * queries from its static file list and takes the file the share path inserts. settleUntil repeats
 * StartTest.settle until the awaited condition holds.
 */
package com.lanviria.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.ConsumerServiceMsgModel;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.view.consumerservice.ConsumerServiceActivity;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Customer service messages, pictures picked from the device's photos and sent there, and a page's image shared. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceAndShareTest {

    /** The device's media store: one image row per file, and room for an image inserted to share. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; index i holds the row with id
         * i + 1, and a test that needs known rows clears it before adding files.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection: DATA gets the file's path and every other
            // column gets the 1-based row id, so an _ID column reads back the same id that
            // openFile later resolves.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= files.size(); id++) {
                // A URI ending in digits is a single-item lookup and matches only that id; any
                // other URI lists every file. With four files, a URI ending in 3 gives one row for
                // the third file, and the collection URI gives four rows.
                if (!uri.getLastPathSegment().matches("\\d+") || ContentUris.parseId(uri) == id) {
                    List<Object> row = new ArrayList<>();
                    for (String column : projection) {
                        row.add(MediaStore.Images.Media.DATA.equals(column) ? files.get(id - 1).getPath() : id);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The name uses the size before the add, so with four files the new one is
            // shared4.jpg, and the returned id is 5, the size after the add, which openFile turns
            // back into index 4.
            files.add(new File(System.getProperty("java.io.tmpdir"), "shared" + files.size() + ".jpg"));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The id minus one is the list index; an id past the list throws
                // IndexOutOfBoundsException, and a file that can't be opened throws, both rethrown
                // unchecked.
                return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1),
                        ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /**
     * Bound to the token below; tests read its messages list to see what the app sent and what
     * replies were stored.
     */
    StandInServer.Account user = new StandInServer.Account();

    @Before
    public void signIn() throws Exception {
        // The value start returns is used as the port of the base URL, so every request the app
        // builds goes to this server.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        user.phone = "13800000000";
        StandInServer.state().tokens.put("cs-token", user);
        // signed in as the app keeps it across starts
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "user", "token", "cs-token");
        // Preferences and AppConfig both get the token, so the screen finds it whichever of the
        // two it reads.
        AppConfig.setToken("cs-token");
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        // Cleared so a later test in the same process doesn't start signed in.
        AppConfig.setToken("");
    }

    /** Lets the tasks and the stand-in answer (slower on a busy machine) until the screen shows what's awaited. */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each settle, so one that already holds costs nothing;
        // after ten rounds it returns without failing and the next assert reports the mismatch.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            StartTest.settle();
        }
    }

    @Test
    public void textMessagesGetTheServiceRepliesWhichAreMarkedRead() throws Exception {
        ConsumerServiceActivity screen = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
        StartTest.settle();
        ListAdapter thread = ((ListView) screen.findViewById(R.id.cs_msg_list)).getAdapter();
        EditText input = (EditText) screen.findViewById(R.id.cs_input_et);
        // Whitespace alone is not sent: the account must still have no messages.
        input.setText("   ");
        screen.findViewById(R.id.cs_send_btn).performClick();
        StartTest.settle();
        assertEquals(0, user.messages.size());

        for (String text : new String[]{"有发票吗", "几点退房"}) {
            // Counted before the send; the wait ends when the message and its reply have both
            // added a row, two more than this.
            int shown = thread.getCount();
            input.setText(text);
            screen.findViewById(R.id.cs_send_btn).performClick();
            settleUntil(() -> thread.getCount() == shown + 2);
        }
        StartTest.settle();
        // each message and its reply once: the thread goes on from the last timeline
        assertEquals(4, thread.getCount());
        // Row 0 and 1 are the first message and its reply, so row 2 is the second text and row 3
        // its reply.
        assertEquals("几点退房", ((ConsumerServiceMsgModel) thread.getItem(2)).text);
        assertEquals("service", ((ConsumerServiceMsgModel) thread.getItem(3)).from);
        // Every stored message, the user's and the service's, must have status 1 once the thread
        // has shown it.
        for (JSONObject message : user.messages) {
            assertEquals(1, message.getIntValue("status"));
        }
    }

    @Test
    public void atMostThreePicturesArePickedAndSentAndEachShowsOnce() throws Exception {
        Photos.files.clear();
        // Four pictures, one more than the picker allows, so the fourth tap hits the limit.
        for (int i = 0; i < 4; i++) {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photos.files.add(file);
        }
        // Registered under the media store's authority so the album's queries land in Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ConsumerServiceActivity screen = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
        screen.findViewById(R.id.cs_pic_btn).performClick();
        // The same intent is handed back to receiveResult below, so the result pairs with the
        // request the picture button made.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoAlbumSelectionActivity album = Robolectric.buildActivity(PhotoAlbumSelectionActivity.class, pick)
                .setup().get();
        // Runs the album's pending work so the grid has its cells before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // the fragment's view, in the support library's wrapper
        GridView grid = (GridView) ((ViewGroup) album.getSupportFragmentManager()
                .findFragmentById(R.id.frag_primary).getView()).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            // Every cell is tapped; the fourth is refused with the toast checked below, and the
            // confirm button still counts 3.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("每次选取请不要超过3张", ShadowToast.getTextOfLatestToast());
        Button confirm = (Button) album.findViewById(R.id.bt_album_confirm);
        assertEquals("确定 (3)", confirm.getText().toString());

        confirm.performClick();
        ShadowActivity picker = shadowOf(album);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, picker.getResultCode());
        shadowOf(screen).receiveResult(pick, picker.getResultCode(), picker.getResultIntent());
        // Six stored messages are awaited; the loop below counts only those from the user that
        // carry an image.
        settleUntil(() -> user.messages.size() == 6);
        int pictures = 0;
        for (JSONObject message : user.messages) {
            pictures += message.getString("image") != null && "user".equals(message.getString("from")) ? 1 : 0;
        }
        assertEquals(3, pictures);
        // the three sends' loads overlap: each picture and each reply shows once
        ListAdapter thread = ((ListView) screen.findViewById(R.id.cs_msg_list)).getAdapter();
        // After six rows show, one more settle lets any late duplicate arrive before the count
        // must be exactly six.
        settleUntil(() -> thread.getCount() >= 6);
        StartTest.settle();
        assertEquals(6, thread.getCount());
    }

    @Test
    public void pageImageIsFetchedAndSharedThroughTheShareSheet() throws Exception {
        // The share path's insert lands in Photos.files, and the image is written through
        // openFile.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", AppConfig.baseUrl + "/wap/share")).setup().get();
        // The message and the picture's address are encoded so the Chinese text and the nested URL
        // survive as query values of the scheme URL.
        page.fragment.handleUrl("lanviria://webshare?sharetype=pic&sharemsg=" + Uri.encode("好房")
                + "&sharepic=" + Uri.encode(AppConfig.baseUrl + "/img/share.png") + "&callback=shared()");
        // The target dialog appears only after the share image has been fetched from the server.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(targets).performItemClick(0);
        // The started activity is a chooser; the real share intent is inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("好房", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // The page's callback name is kept for when the share returns.
        assertEquals("shared()", page.fragment.pendingCallback);
    }
}
