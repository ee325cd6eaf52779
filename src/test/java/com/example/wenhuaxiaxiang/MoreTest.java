/*
 * Clicking tv_more_book on Home must start MoreActivity. The test builds that activity from the
 * started intent and expects its grid to list every entry of BookConstant.name, with the third
 * title at position 2.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarebex.ui.call.MoreActivity;
import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.modle.BookConstant;
import com.example.wenhuaxiaxiang.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: Home's "更多" for books shows the online catalog. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void moreShowsOnlineCatalog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tv_more_book).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.gv_more);
        // One grid item per catalog entry, counted by the name array.
        assertEquals(BookConstant.name.length, grid.getAdapter().getCount());
        // No recycled view is passed, so getView builds item 2 fresh.
        View item = grid.getAdapter().getView(2, null, grid);
        assertEquals("呼啸山庄", ((TextView) item.findViewById(R.id.more_item_text)).getText().toString());
    }
}
