/*
 * Robolectric tests of the sleep timer: the dial dialog picks a time, its switch starts a
 * countdown service, and the service posts a stop event and stops playback when it reaches zero.
 * The countdown is driven by idleFor on the paused main looper, so it advances by simulated
 * seconds and not by wall clock. Tests that need stop events register this instance on the default
 * EventBus, count TimeStopEvent deliveries in a field, and are unregistered in tearDown.
 * SleepService keeps isRunning and remainingSeconds as static state, and LocalQueueLab holds the
 * current song, so the tests destroy their services and clear the song before finishing.
 */
package com.quabevio.androidgpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.dialog.SleepDialog;
import com.quabevio.androidgpmusic.localmusic.local.Song;
import com.quabevio.androidgpmusic.localmusic.playing.LocalPlayingService;
import com.quabevio.androidgpmusic.localmusic.playing.LocalQueueLab;
import com.quabevio.androidgpmusic.notification.SleepService;
import com.quabevio.androidgpmusic.view.CircularSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    /**
     * Counts TimeStopEvent deliveries while registered; JUnit makes a new instance for each test,
     * so it starts at 0 every time.
     */
    private int stops;

    /**
     * EventBus calls this for each posted TimeStopEvent, but only while this instance is
     * registered.
     */
    @Subscribe
    public void onStop(TimeStopEvent event) {
        stops++;
    }

    @After
    public void tearDown() {
        // Only some tests register, so the check limits unregistering to those that did.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private SleepDialog openDialog() {
        // Runs the dialog through create, start, resume and visible, so its views exist and can be
        // found by id.
        return Robolectric.buildActivity(SleepDialog.class).setup().get();
    }

    @Test
    public void dragOnTheDialChangesTheTime() {
        SleepDialog dialog = openDialog();
        CircularSeekBar bar = dialog.findViewById(R.id.timeSeekBar);
        // A fixed 400 by 400 size puts the ring's center at (200, 200), so the touch coordinates
        // below land on a known angle.
        bar.measure(400, 400);
        bar.layout(0, 0, 400, 400);
        // the bottom of the ring is half a turn: 12 of max 23 steps, (12 + 1) * 5 minutes
        long t = SystemClock.uptimeMillis();
        // (200, 390) is straight below the center and ten pixels inside the edge, which is half a
        // turn from the top.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 390, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 390, 0));
        assertEquals(12, bar.getProgress());
        assertEquals("65 min", ((TextView) dialog.findViewById(R.id.timeText)).getText().toString());
    }

    @Test
    public void serviceCountsDownThenStopsThePlayers() {
        // Registers before any service exists, so no stop event can be posted before the
        // subscriber is in place.
        EventBus.getDefault().register(this);
        // Robolectric's MediaPlayer needs media info for each data source before it can prepare;
        // this provider gives every source a 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Song song = new Song();
        song.path = "/sdcard/Music/a.mp3";
        song.duration = 600000;
        // The current song is set before the player service is created, and the assertion below
        // checks that it ends up playing.
        LocalQueueLab.getQueueLab().setCurrentSong(song);
        ServiceController<LocalPlayingService> player = Robolectric.buildService(LocalPlayingService.class).create();
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());

        SleepDialog dialog = openDialog();
        ((CircularSeekBar) dialog.findViewById(R.id.timeSeekBar)).setProgress(0);
        ((SwitchCompat) dialog.findViewById(R.id.checkbox)).performClick();
        Intent started;
        do { // analytics SDKs start services of their own
            // Each call takes one recorded start, in order; the loop skips intents that have no
            // component until it reaches the sleep service's.
            started = shadowOf(dialog.getApplication()).getNextStartedService();
        } while (started.getComponent() == null);
        assertEquals(SleepService.class.getName(), started.getComponent().getClassName());
        assertEquals(300, started.getIntExtra("sleep_time", 0));

        // Robolectric only records startService, so the recorded intent is used to build the
        // service and run its start command by hand.
        ServiceController<SleepService> service = Robolectric.buildService(SleepService.class, started).create().startCommand(0, 1);
        assertTrue(SleepService.isRunning);
        // 100 simulated seconds out of 300 leave 200, which the label shows as 03:20 (3 minutes 20
        // seconds).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(200, SleepService.remainingSeconds);
        SleepDialog again = openDialog(); // follows the running service
        assertEquals("03:20", ((TextView) again.findViewById(R.id.timeText)).getText().toString());
        assertTrue(((SwitchCompat) again.findViewById(R.id.checkbox)).isChecked());
        assertEquals(0, stops);

        // The remaining 200 seconds reach zero, so exactly one stop event arrives and both
        // services stop themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertEquals(1, stops);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue("the playing service stops", shadowOf(player.get()).isStoppedBySelf());
        // Destroying both services and clearing the song resets the static state the next test
        // would otherwise see.
        player.destroy();
        LocalQueueLab.getQueueLab().setCurrentSong(null);
        service.destroy();
        assertFalse(SleepService.isRunning);
    }

    /**
     * Scans every thread the JVM knows of for names beginning with "Timer-", the default name
     * java.util.Timer gives its thread.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) threads.add(t);
        }
        return threads;
    }

    @Test
    public void theDialFollowingTheServiceLeavesNoClockBehind() throws Exception {
        // A snapshot taken first, so that only timer threads created during this test are checked.
        Set<Thread> before = timerThreads();
        Intent intent = new Intent().putExtra("sleep_time", 600);
        ServiceController<SleepService> service = Robolectric.buildService(SleepService.class, intent).create().startCommand(0, 1);
        ActivityController<SleepDialog> dialog = Robolectric.buildActivity(SleepDialog.class).setup();
        ((CircularSeekBar) dialog.get().findViewById(R.id.timeSeekBar)).setProgress(5);
        // Takes the dialog through its full teardown; any timer it started must end with it.
        dialog.pause().stop().destroy();
        Set<Thread> left = timerThreads();
        left.removeAll(before);
        for (Thread t : left) {
            // Gives each new timer thread up to 2 seconds to finish, because a cancelled Timer's
            // thread exits on its own shortly after.
            t.join(2000);
            assertFalse(t.getName() + " still runs", t.isAlive());
        }
        service.destroy();
    }

    @Test
    public void stoppingTheServiceCancelsTheTimer() {
        EventBus.getDefault().register(this);
        Intent intent = new Intent().putExtra("sleep_time", 60);
        ServiceController<SleepService> service = Robolectric.buildService(SleepService.class, intent).create().startCommand(0, 1);
        // The service is destroyed 10 seconds into a 60-second countdown, well before zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        service.destroy();
        // Running past the point where the countdown would have ended shows that no stop event
        // follows the destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, stops);
        assertFalse(SleepService.isRunning);
        assertEquals(0, SleepService.remainingSeconds);
    }
}
