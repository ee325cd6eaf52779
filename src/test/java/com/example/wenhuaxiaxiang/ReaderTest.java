/*
 * Tests the EPUB reader, CallEPubUIActivity, by reading back the HTML last loaded into its WebView
 * through page(). One test opens the first Home book, pages with the arrows, destroys the reader
 * and rebuilds it from the same intent, expecting the chapter it was left on. The other gives a
 * missing, an empty and a non-zip file and expects each to toast the open-error string and finish.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.drarebex.ui.call.CallEPubUIActivity;
import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 5: read a book chapter by chapter and reopen it where it was left. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Returns the data of the latest loadDataWithBaseURL call on afd_bookView, so it shows the
     * page currently shown, not a history.
     */
    static String page(CallEPubUIActivity reader) {
        WebView view = (WebView) reader.findViewById(R.id.afd_bookView);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void opensHomeBookMovesOnAndReopensAtThatChapter() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AdapterView<?> books = (AdapterView<?>) activity.findViewById(R.id.book);
        books.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("aimier.epub", intent.getStringExtra("name"));

        ActivityController<CallEPubUIActivity> first = Robolectric.buildActivity(CallEPubUIActivity.class, intent).setup();
        assertTrue(page(first.get()).contains("第一章"));
        // Pressing up on the first chapter must leave 第一章 shown.
        first.get().findViewById(R.id.arrow_up).performClick();
        assertTrue(page(first.get()).contains("第一章"));
        first.get().findViewById(R.id.arrow_down).performClick();
        assertTrue(page(first.get()).contains("第二章"));
        // A second down press must still show 第二章.
        first.get().findViewById(R.id.arrow_down).performClick();
        assertTrue(page(first.get()).contains("第二章"));
        // Runs the full pause, stop and destroy sequence before reopening, so the chapter must
        // outlive the activity; the rebuilt reader must show 第二章.
        first.pause().stop().destroy();

        CallEPubUIActivity again = Robolectric.buildActivity(CallEPubUIActivity.class, intent).setup().get();
        assertTrue(page(again).contains("第二章"));
    }

    @Test
    public void missingOrBrokenBookShowsErrorAndCloses() throws Exception {
        File books = new File(Environment.getExternalStorageDirectory(), "whxxbooks");
        books.mkdirs();
        // nothere.epub is never written, so the loop covers a missing file, a zero-byte file and a
        // file that is not a zip.
        Files.write(new File(books, "empty.epub").toPath(), new byte[0]);
        Files.write(new File(books, "junk.epub").toPath(), "not a zip at all".getBytes("UTF-8"));
        for (String name : new String[] {"nothere.epub", "empty.epub", "junk.epub"}) {
            // Clearing toasts makes the latest toast belong to this name; the name is passed as
            // the assertion message to show which case failed.
            ShadowToast.reset();
            Intent intent = new Intent().putExtra("name", name);
            CallEPubUIActivity reader = Robolectric.buildActivity(CallEPubUIActivity.class, intent).setup().get();
            assertEquals(name, reader.getString(R.string.msg_open_book_error), ShadowToast.getTextOfLatestToast());
            assertTrue(name, reader.isFinishing());
        }
    }
}
