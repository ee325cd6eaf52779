/*
 * Long-pressing a list item opens a dialog where choice 0 acts and choice 1 cancels. On a Home
 * list, acting saves the item into its tab; on a tab list, it deletes the entry. The checks go
 * both through the visible adapters and through the tables, read with the Message*Manager classes
 * under type keys "1", "2" and "3". Robolectric gives each test a fresh application, so every test
 * starts with no saved items.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.MessageBookManager;
import com.example.wenhuaxiaxiang.baselocal.MessageMovieManager;
import com.example.wenhuaxiaxiang.baselocal.MessageVideoManager;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Jobs 6 and 7: save a Home item to its tab with a long press, and delete it there. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    // Home list, its tab, the tab's list and empty hint.
    private static final int[][] AREAS = {
            {R.id.book, R.id.tab2, R.id.lv_book, R.id.textlibrary},
            {R.id.video, R.id.tab3, R.id.lv_video, R.id.textlisten},
            {R.id.movie, R.id.tab4, R.id.lv_movie, R.id.textvideo},
    };

    /**
     * Calls the list's long-click listener directly, with no item view and the position as id. It
     * then picks the dialog item and idles the main looper so the work posted there runs.
     */
    static void longPressAndChoose(MainActivity activity, int list, int position, int choice) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(MainActivity activity, int list) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        // A list with no adapter yet counts as empty.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    @Test
    public void savedOnceAndListedInItsTabAlsoAfterRestart() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int[] area : AREAS) {
            // The same item twice: only one copy is kept, so the count below is 1, not 2.
            longPressAndChoose(activity, area[0], 1, 0);
            longPressAndChoose(activity, area[0], 1, 0);
            longPressAndChoose(activity, area[0], 2, 1); // 取消 stores nothing
            // The tab list is counted without opening its tab; all five pages are built at start.
            assertEquals(1, count(activity, area[2]));
        }
        List<AllMessageInfo> saved = new MessageMovieManager(activity).GetMessage("3");
        assertEquals(1, saved.size());
        assertEquals("水稻的一生", saved.get(0).getName());
        assertEquals(1, new MessageVideoManager(activity).GetMessage("2").size());
        assertEquals(1, new MessageBookManager(activity).GetMessage("1").size());

        // A second activity reads the saved rows back from the tables.
        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        for (int[] area : AREAS) {
            restarted.findViewById(area[1]).performClick();
            assertEquals(1, count(restarted, area[2]));
            // The empty hint is hidden once the tab has entries.
            assertEquals(View.GONE, restarted.findViewById(area[3]).getVisibility());
        }
    }

    @Test
    public void deleteRemovesFromListAndTable() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int[] area : AREAS) {
            // Saves positions 0 and 1, then deletes the tab's first entry, which is the one saved
            // first.
            longPressAndChoose(activity, area[0], 0, 0);
            longPressAndChoose(activity, area[0], 1, 0);
            activity.findViewById(area[1]).performClick();
            longPressAndChoose(activity, area[2], 0, 0);
            assertEquals(1, count(activity, area[2]));
        }
        // The names left are the ones saved second, so deleting removed the pressed entry and no
        // other.
        assertEquals("爱默生随笔", new MessageBookManager(activity).GetMessage("1").get(0).getName());
        assertEquals("儿童读物", new MessageVideoManager(activity).GetMessage("2").get(0).getName());
        assertEquals("水稻的一生", new MessageMovieManager(activity).GetMessage("3").get(0).getName());
        for (int[] area : AREAS) {
            // Deleting the last entry empties both the list and the table, and the hint shows
            // again.
            longPressAndChoose(activity, area[2], 0, 0);
            assertEquals(0, count(activity, area[2]));
            assertEquals(View.VISIBLE, activity.findViewById(area[3]).getVisibility());
        }
        assertEquals(0, new MessageMovieManager(activity).GetMessage("3").size());
    }
}
