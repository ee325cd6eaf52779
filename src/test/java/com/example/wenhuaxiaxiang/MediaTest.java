/*
 * Follows a Home audio item into ListenActivity and a Home video into ShowVideoAct.
 * ShadowMediaPlayer serves the raw file registered with addMediaInfo, which lasts 2000 ms and is
 * ready without delay. The audio checks toggle the play button between its play and stop
 * drawables. They expect the seek bar to advance in real time while playing, and to stop advancing
 * once playback is paused, ended or destroyed. Sleeps give the activity's counter time to run, and
 * idle() delivers what it posts.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.listenbook.ListenActivity;
import com.example.wenhuaxiaxiang.ui.MainActivity;
import com.example.wenhuaxiaxiang.video.CustomVideoView;
import com.example.wenhuaxiaxiang.video.ShowVideoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Jobs 8 and 9: listen to an audio book, watch a video. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private static int drawable(ImageView view) {
        // The resource id that the view's drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioPlaysItsRawFileWithMovingSeekBar() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AdapterView<?> audio = (AdapterView<?>) activity.findViewById(R.id.video);
        // Item 0 of the Home audio list.
        audio.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        int music = intent.getIntExtra(ListenActivity.MUSIC, 0);
        // The MUSIC extra is a raw resource id; its entry name identifies the file.
        assertEquals("bainianfengyun", activity.getResources().getResourceEntryName(music));
        // The host's stand-in device knows this one file, two seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.drarebex.ui.call/" + music),
                new ShadowMediaPlayer.MediaInfo(2000, 0));

        ListenActivity listen = Robolectric.buildActivity(ListenActivity.class, intent).setup().get();
        ImageView button = (ImageView) listen.findViewById(R.id.listen_play);
        SeekBar bar = (SeekBar) listen.findViewById(R.id.seek);
        // The button starts on the play drawable and shows stop while playing.
        assertEquals(R.drawable.play, drawable(button));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.stop, drawable(button));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress above 0 after 300 ms shows that the counter runs while playing.
        assertTrue(bar.getProgress() > 0);
        // A second click pauses and restores the play drawable.
        button.performClick();
        assertEquals(R.drawable.play, drawable(button));

        // Playing again, by the button or after dragging the bar, moves the bar on again.
        assertMovesAfter(bar, button::performClick);
        // Takes the listener the activity set, to drag the bar as a user would.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Starting and then stopping tracking makes one complete drag; the stop is what plays
        // again.
        drag.onStartTrackingTouch(bar);
        assertMovesAfter(bar, () -> drag.onStopTrackingTouch(bar));
    }

    /** Lets the stopped counter see the pause, runs the play and checks that the bar moves on. */
    private static void assertMovesAfter(SeekBar bar, Runnable play) throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress before playing; it must grow within 300 ms after play.
        int before = bar.getProgress();
        play.run();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // On failure, the message shows both values.
        assertTrue(bar.getProgress() + " after " + before, bar.getProgress() > before);
    }

    @Test
    public void audioPlaysAgainAfterItsEndAndStopsWithItsScreen() throws InterruptedException {
        // Builds the intent directly, without going through the Home list.
        int music = R.raw.bainianfengyun;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.drarebex.ui.call/" + music),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenActivity.class)
                .putExtra(ListenActivity.MUSIC, music);
        ActivityController<ListenActivity> controller = Robolectric.buildActivity(ListenActivity.class, intent).setup();
        ImageView button = (ImageView) controller.get().findViewById(R.id.listen_play);
        SeekBar bar = (SeekBar) controller.get().findViewById(R.id.seek);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dragged to the middle, it plays to the end; dragged again, it plays again.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // fromUser true marks this as a user's change rather than the counter's.
        drag.onProgressChanged(bar, 50, true);
        // idleFor moves the main looper's clock on by 2 s, past the rest of the 2000 ms file, so
        // playback ends and the button returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.play, drawable(button));
        drag.onProgressChanged(bar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.stop, drawable(button));

        // Closed by another way than the back key, its counter stops too.
        controller.pause().stop().destroy();
        // The sleep and idle let any last posts land before the progress is recorded.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int progress = bar.getProgress();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress unchanged 300 ms later means the counter ended with the activity.
        assertEquals(progress, bar.getProgress());
    }

    @Test
    public void videoPlaysItsUrlAndHidesLoadingText() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AdapterView<?> videos = (AdapterView<?>) activity.findViewById(R.id.movie);
        // Item 1 of the Home video list.
        videos.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        ShowVideoAct show = Robolectric.buildActivity(ShowVideoAct.class, intent).setup().get();
        CustomVideoView video = (CustomVideoView) show.findViewById(R.id.video_show_video);
        View loading = show.findViewById(R.id.tv_show_video_loading_video);
        // The video's URI comes from the intent that the Home list built.
        assertEquals("http://media.example/UpLoadFiles/Article/mp4/SDYS.mp4", shadowOf(video).getVideoURIString());
        // The loading text shows until playback starts.
        assertEquals(View.VISIBLE, loading.getVisibility());
        video.start(); // as the player does once the stream is prepared
        assertEquals(View.GONE, loading.getVisibility());
    }
}
