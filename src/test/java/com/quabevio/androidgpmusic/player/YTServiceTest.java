/*
 * Robolectric tests of YTService, the service that plays songs in a WebView by loading
 * `javascript:` URLs and posting a foreground notification. setUp resets the static play mode and
 * the static QueueLab to the queue aaa, bbb, ccc. Tests start the service from the intent the app
 * queued, send it action intents through run, and call JavaScriptInterface callbacks directly as
 * the page would. Results are read from the last URL loaded into the player view, from the static
 * getters, and from PlayActivity's views. tearDown closes the activity and, while a player view
 * exists, the service, because their state is static and shared across tests.
 */
package com.quabevio.androidgpmusic.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.Clicks;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.AdEvent;
import com.quabevio.androidgpmusic.bus.PlayerSizeEvent;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.sp.SuperSp;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YTServiceTest {
    private Application app;
    private List<MusicBean> songs;
    private ServiceController<YTService> service;
    private ActivityController<PlayActivity> activity;
    /**
     * Goes up with each startCommand, so every delivered intent gets a new start id.
     */
    private int startId = 1;

    private static MusicBean bean(String id) {
        MusicBean bean = new MusicBean();
        bean.setVideoId(id);
        bean.setTitle("Title " + id);
        bean.setChannelTitle("Channel " + id);
        return bean;
    }

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        app = ApplicationProvider.getApplicationContext();
        // Mode 1 advances in queue order and wraps. Tests switch to 3 (repeat one) and 2 (shuffle)
        // later.
        YTService.sPlayMode = 1;
        songs = new ArrayList<>(Arrays.asList(bean("aaa"), bean("bbb"), bean("ccc")));
        // The queue is static, so it is cleared before the three songs are added in the order aaa,
        // bbb, ccc.
        QueueLab.getQueueLab().clearQueues();
        QueueLab.getQueueLab().addMusicListToQueue(songs, songs.get(0));
    }

    @After
    public void tearDown() {
        if (activity != null) activity.pause().stop().destroy();
        // Skipped when the player view is already null, as it is after a test that destroyed the
        // service itself.
        if (service != null && YTService.getPlayerView() != null) service.destroy();
    }

    /** What the list screens do: YTService.start, then the started service runs that intent. */
    private void startFromList(MusicBean music) {
        YTService.start(app, music);
        runNext();
    }

    /** Runs the next intent started for YTService (the SDKs at app start start services of their own). */
    private Intent runNext() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent.getComponent() == null || !YTService.class.getName().equals(intent.getComponent().getClassName()));
        run(intent);
        return intent;
    }

    private void run(Intent intent) {
        // The service is built and created once; later intents go to the same instance, as
        // repeated starts do.
        if (service == null) service = Robolectric.buildService(YTService.class, intent).create();
        service.withIntent(intent).startCommand(0, startId++);
    }

    private String lastJs() {
        // Each player command is loaded as a `javascript:` URL, so the last loaded URL is the last
        // command.
        return shadowOf(YTService.getPlayerView()).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheVideoPostsTheNotificationSavesHistoryAndOpensThePlayer() {
        startFromList(songs.get(1));

        assertEquals("javascript:loadVideo(\"bbb\")", lastJs());
        // The player page is loaded with the iframe API first, and loadVideo is called on it
        // afterwards.
        assertTrue(shadowOf(YTService.getPlayerView()).getLastLoadDataWithBaseURL().data.contains("youtube.com/iframe_api"));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(PlayActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(PlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The song that was started becomes the first entry of the history folder.
        assertEquals("bbb", DBHelper.getMusicsFromFolder(DBHelper.getHistoryFolder()).get(0).getVideoId());
    }

    /** Keeps what the app last set WebView's remote debugging to. */
    @Implements(WebView.class)
    public static class DebuggingSwitch extends ShadowWebView {
        /**
         * A Boolean rather than a boolean, so null means the setter was never called.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebuggingSwitch.class)
    public void aBuildThatIsNotDebuggableKeepsWebViewDebuggingOff() {
        startFromList(songs.get(0));
        // The test build is not debuggable, so the service must set debugging to false explicitly,
        // not leave it unset.
        assertEquals(Boolean.FALSE, DebuggingSwitch.enabled);
    }

    @Test
    public void nextPreviousAndTheEndCallbackFollowThePlayMode() {
        startFromList(songs.get(0));
        JavaScriptInterface page = new JavaScriptInterface();

        run(new Intent(app, YTService.class).setAction(YTService.ACTION_NEXT));
        // From aaa, next gives bbb, and two previous steps give aaa and then wrap to ccc.
        assertEquals("bbb", YTService.getCurrentMusic().getVideoId());
        run(new Intent(app, YTService.class).setAction(YTService.ACTION_PREVIOUS));
        run(new Intent(app, YTService.class).setAction(YTService.ACTION_PREVIOUS));
        assertEquals("previous wraps to the end", "ccc", YTService.getCurrentMusic().getVideoId());
        // State 0 is the end of the video. In mode 1, ccc is followed by aaa after wrapping.
        page.onStateChange(0);
        assertEquals("the end plays the next, wrapping", "aaa", YTService.getCurrentMusic().getVideoId());

        YTService.sPlayMode = 3;
        page.onStateChange(0);
        assertEquals("repeat one", "aaa", YTService.getCurrentMusic().getVideoId());
        // Repeat-one reloads the same video, not only the current song.
        assertEquals("javascript:loadVideo(\"aaa\")", lastJs());

        YTService.sPlayMode = 2;
        for (int i = 0; i < 5; i++) {
            MusicBean before = YTService.getCurrentMusic();
            page.onStateChange(0);
            // Each of five shuffle ends must land on a song other than the one that just finished.
            assertFalse("shuffle picks another song", before.equals(YTService.getCurrentMusic()));
        }
    }

    @Test
    public void errorCallbackShowsThePlaybackErrorAndMovesOn() {
        startFromList(songs.get(0));
        // An error callback shows one toast and loads the next song, bbb.
        new JavaScriptInterface().onError(150);

        assertEquals(1, ShadowToast.shownToastCount());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.playback_error), message.getText().toString());
        assertEquals("javascript:loadVideo(\"bbb\")", lastJs());
    }

    @Test
    public void playPauseFollowsThePageTheNotificationAndAds() {
        startFromList(songs.get(0));
        JavaScriptInterface page = new JavaScriptInterface();
        page.onStateChange(1);
        // Times are cut to whole seconds: 12.6 gives 12 and 200.2 gives 200.
        page.onTime(12.6, 200.2);
        assertEquals(12, YTService.getTimeCurrent());
        assertEquals(200, YTService.getTimeTotal());

        run(new Intent(app, YTService.class).setAction(YTService.ACTION_PLAY_PAUSE));
        assertEquals("javascript:pauseVideo()", lastJs());
        assertFalse(YTService.isPlaying());
        EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISPLAY));
        // An ad that plays while the user has paused leaves the last command as pause.
        EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISMISS));
        assertEquals("an ad does not resume what the user paused", "javascript:pauseVideo()", lastJs());

        page.onStateChange(1);
        // An ad that starts during playback pauses, and dismissing it sends play again.
        EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISPLAY));
        assertEquals("javascript:pauseVideo()", lastJs());
        EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISMISS));
        assertEquals("javascript:playVideo()", lastJs());
        assertTrue(YTService.isPlaying());

        // The seconds extra becomes the seekTo argument.
        run(new Intent(app, YTService.class).setAction(YTService.ACTION_SEEK).putExtra("seconds", 42));
        assertEquals("javascript:seekTo(42)", lastJs());
    }

    @Test
    public void smallPlayerTakesTheChosenSizeOutsidePlayActivity() {
        // With overlay permission granted, the player view goes into a floating window.
        ShadowSettings.setCanDrawOverlays(true);
        startFromList(songs.get(0));
        float density = app.getResources().getDisplayMetrics().density;
        View player = YTService.getPlayerView();
        assertNotNull("shown in the floating window", player.getParent());
        // The default small size is 112 x 64 dp, converted by display density.
        assertEquals((int) (112 * density), player.getLayoutParams().width);
        assertEquals((int) (64 * density), player.getLayoutParams().height);

        // 210144 is saved and posted, and the player becomes 210 x 144 dp.
        SuperSp.saveSmallPlayerSize(app, 210144);
        EventBus.getDefault().post(new PlayerSizeEvent(210144));
        assertEquals((int) (210 * density), player.getLayoutParams().width);
        assertEquals((int) (144 * density), player.getLayoutParams().height);

        activity = Robolectric.buildActivity(PlayActivity.class).setup();
        // Opening PlayActivity moves the same view into its player_container.
        assertEquals(activity.get().findViewById(R.id.player_container), player.getParent());
        activity.pause().stop();
        // After stop, the view keeps the chosen small size of 210 dp wide.
        assertEquals((int) (210 * density), player.getLayoutParams().width);
        activity.destroy();
        activity = null;
    }

    @Test
    public void playActivityShowsTheSongAndTheQueueAndFollowsChanges() {
        startFromList(songs.get(0));
        activity = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity screen = activity.get();
        RecyclerView list = screen.findViewById(R.id.song_list);
        // Lets the queue list bind and lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Title aaa", ((TextView) screen.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Channel aaa", ((TextView) screen.findViewById(R.id.tv_album)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is aaa, the current song.
        assertTrue("the current song is marked", list.getChildAt(0).isSelected());

        new JavaScriptInterface().onTime(75, 185);
        // 75 s shows as 01:15 and 185 s as 03:05.
        assertEquals("01:15", ((TextView) screen.findViewById(R.id.duration_start)).getText().toString());
        assertEquals("03:05", ((TextView) screen.findViewById(R.id.duration_end)).getText().toString());

        QueueLab.getQueueLab().addMusicToQueue(bean("ddd"));
        // Adding to the queue updates the open list without reopening it.
        assertEquals(4, list.getAdapter().getItemCount());

        screen.findViewById(R.id.btn_favourite).performClick();
        assertTrue(DBHelper.isFavoriteVideo(songs.get(0)));
        shadowOf(Looper.getMainLooper()).idle(); // the debounced buttons take one click per frame

        screen.findViewById(R.id.btn_next).performClick();
        // The button only starts an ACTION_NEXT intent, which runNext delivers, and the title then
        // follows to bbb.
        assertEquals(YTService.ACTION_NEXT, runNext().getAction());
        assertEquals("Title bbb", ((TextView) screen.findViewById(R.id.tv_song_name)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // A measure and layout make the rows exist as children, so row 2 (ccc) can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(2).performClick();
        runNext();
        assertEquals("ccc", YTService.getCurrentMusic().getVideoId());
    }

    @Test
    public void sleepTimerAndCloseStopPlayback() {
        startFromList(songs.get(0));
        activity = Robolectric.buildActivity(PlayActivity.class).setup();

        EventBus.getDefault().post(new TimeStopEvent());

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The timer clears the queue, stops the service and closes PlayActivity.
        assertEquals(0, QueueLab.getQueueLab().getSize());
        assertTrue("PlayActivity closes", activity.get().isFinishing());
        service.destroy();
        // Destroying the service clears the static player view and the current song.
        assertNull(YTService.getPlayerView());
        assertNull(YTService.getCurrentMusic());
    }
}
