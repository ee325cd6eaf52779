/*
 * Checks MainActivity's start-up. The catalog is seeded into AllMessageManager and the bundled
 * books are copied to external storage, both only on the first start. There are five tab pages,
 * with one shown per tab, also after recreation. The banner advances with its dot, and no receiver
 * or banner timer outlives the activity. Finally the test checks the first item of each Home list.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.AllMessageManager;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;
import com.example.wenhuaxiaxiang.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Jobs 1 to 4: start, tabs, banner and the Home lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstStartSeedsCatalogAndCopiesBooksOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AllMessageManager manager = new AllMessageManager(activity);
        // Ten books, four audio items and four videos, under type keys "1", "2" and "3".
        assertEquals(10, manager.GetMessage("1").size());
        assertEquals(4, manager.GetMessage("2").size());
        assertEquals(4, manager.GetMessage("3").size());
        File books = new File(Environment.getExternalStorageDirectory(), "whxxbooks");
        // One file per seeded book; the check on one named file shows that the copy wrote bytes.
        assertEquals(10, books.list().length);
        assertTrue(new File(books, "beicandeshijie.epub").length() > 0);
        assertTrue(activity.findViewById(R.id.vp_home).isShown());
        // A second start seeds nothing more.
        Robolectric.setupActivity(MainActivity.class);
        // "%" returns every row: 18 = 10 + 4 + 4, so the second start added nothing.
        assertEquals(18, manager.GetMessage("%").size());
    }

    @Test
    public void eachTabShowsOnlyItsPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEachTabShowsOnlyItsPage(controller.get());
        // Recreated, as after a rotation, it holds the same five pages, not ten.
        assertEachTabShowsOnlyItsPage(controller.recreate().get());
    }

    private static void assertEachTabShowsOnlyItsPage(MainActivity activity) {
        // The container holds one child per tab; a recreation that added its pages again would
        // give ten.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.fragment)).getChildCount());
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        int[] pages = {R.id.vp_home, R.id.lv_book, R.id.lv_video, R.id.lv_movie, R.id.btn_login};
        // Runs from tab5 back to tab1, so the first click leaves the Home page shown after setup,
        // and each later click moves away from a different page.
        for (int t = tabs.length - 1; t >= 0; t--) {
            activity.findViewById(tabs[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < pages.length; p++) {
                // isShown needs the whole ancestor chain to be visible, so only the selected
                // page's view passes; one view per page identifies it.
                assertEquals(t == p, activity.findViewById(pages[p]).isShown());
                // Exactly one tab is selected at a time.
                assertEquals(t == p, activity.findViewById(tabs[p]).isSelected());
            }
        }
    }

    @Test
    public void bannerAdvancesAndFocusedDotFollows() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_home);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_dots);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // Real time passes so the banner's timer can fire; the check passes only if the banner
        // moves within 1.5 s.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The focus moves: dot 0 goes back to normal and dot 1 is focused.
        assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void closedScreensLeaveNoReceiverNorBannerTimer() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vp_home);
        // Full teardown, as when the screen is left.
        controller.pause().stop().destroy();
        Intent saved = new Intent(BaseReceiverAction.RECEIVERBOOK);
        // No receiver for the RECEIVERBOOK action may remain registered with the application.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(saved).size());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // After 1.5 s the banner is still on page 0, so its timer stopped with the activity.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeListsShowEachTypeWithPictureAndName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The Home lists hold 10, 4 and 4 items, matching the seeded rows.
        assertItem(activity, R.id.book, 10, "爱弥儿", R.drawable.aimier);
        assertItem(activity, R.id.video, 4, "百年风云", R.drawable.bainianfengyun);
        assertItem(activity, R.id.movie, 4, "美丽的乡村 海之角", R.drawable.haizhijiao);
    }

    private static void assertItem(MainActivity activity, int list, int count, String name, int picture) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        assertEquals(count, view.getAdapter().getCount());
        // getView with no recycled row builds a fresh one for the first item.
        View item = view.getAdapter().getView(0, null, view);
        assertEquals(name, ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        ImageView image = (ImageView) item.findViewById(R.id.iv_pic);
        // The picture must come from the given drawable resource.
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
