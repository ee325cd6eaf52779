/*
 * Drives the online-book screens under Robolectric against a local HTTP server that BookServer
 * starts on the stubs/books folder. Each test checks that a chosen book lands in whxxbooks on
 * external storage byte for byte, was fetched in exactly five ranged requests, and then opens in
 * CallEPubUIActivity by file name. startServer gives each test a fresh server and an empty range
 * log, and stopServer frees the port for the next test. The second test also saves a book to the
 * Library tab, opens it from there and deletes it.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.ui.call.CallEPubUIActivity;
import com.drarebex.ui.call.MoreActivity;
import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.MessageBookUrlManager;
import com.example.wenhuaxiaxiang.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import stub.BookServer;

/** Jobs 11 and 12: download online books, save them to the Library, against the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBooksTest {
    /**
     * Relative to the test run's working directory, and used both to serve files and as the source
     * of expected bytes, so the comparison always checks against what was served.
     */
    private static final File SERVED = new File("stubs/books");
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = BookServer.start(SERVED);
        // ranges is static and outlives each server, so it must be cleared per test or the
        // five-range count would include earlier tests' requests.
        BookServer.ranges.clear();
    }

    @After
    public void stopServer() {
        // Without stopping, port 8080 stays bound and the next test's start would fail to create
        // its server.
        server.stop(0);
    }

    /** Waits for the download to land, then checks it byte for byte against the served file. */
    private static void assertDownloaded(String name) throws Exception {
        File book = new File(Environment.getExternalStorageDirectory(), "whxxbooks/" + name);
        // The download finishes off the test thread, so this polls up to 200 times at 50 ms, about
        // 10 seconds; if the file never appears, readAllBytes throws and the test fails.
        for (int i = 0; i < 200 && !book.exists(); i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(Files.readAllBytes(new File(SERVED, name).toPath()), Files.readAllBytes(book.toPath()));
        // Counts every ranged request since startServer cleared the list, so the download must
        // have used exactly five.
        assertEquals(5, BookServer.ranges.size());
    }

    private static void assertReaderStarted(Intent intent, String name) {
        assertEquals(CallEPubUIActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
    }

    @Test
    public void moreDownloadsBookInFivePartsThenOpensIt() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        GridView grid = (GridView) more.findViewById(R.id.gv_more);
        // The first click on item 0 must start the download; only the second click, once the file
        // exists, is expected to open the reader.
        grid.performItemClick(null, 0, 0);
        assertDownloaded("茶花女.epub");
        grid.performItemClick(null, 0, 0);
        assertReaderStarted(shadowOf(more).getNextStartedActivity(), "茶花女.epub");
    }

    @Test
    public void savedOnlineBookIsListedDownloadedOpenedAndDeleted() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        GridView grid = (GridView) more.findViewById(R.id.gv_more);
        // Long-presses item 1 and picks the dialog's first entry; idling the main looper runs work
        // posted to it before the Library is checked.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        // tab2 must show lv_book holding exactly the one saved book, 简爱.
        activity.findViewById(R.id.tab2).performClick();
        ListView library = (ListView) activity.findViewById(R.id.lv_book);
        assertEquals(1, library.getAdapter().getCount());
        TextView name = (TextView) library.getAdapter().getView(0, null, library).findViewById(R.id.tv_name);
        assertEquals("简爱", name.getText().toString());
        // As on the More screen, the first click downloads and the second opens.
        library.performItemClick(null, 0, 0);
        assertDownloaded("简爱.epub");
        library.performItemClick(null, 0, 0);
        assertReaderStarted(shadowOf(activity).getNextStartedActivity(), "简爱.epub");

        FavouritesTest.longPressAndChoose(activity, R.id.lv_book, 0, 0);
        // After the delete, both the list and the entries MessageBookUrlManager returns for "1"
        // must be empty.
        assertEquals(0, library.getAdapter().getCount());
        assertEquals(0, new MessageBookUrlManager(activity).GetMessage("1").size());
    }
}
