/*
 * Exercises the radio screens under Robolectric: the radio tab of MainActivity, the station list
 * RadioListActivity fed from pages put into the FirebaseData rule, the RadioPlaying screen and
 * RadioService with its MediaPlayer. Each activity or service a test starts is added to started,
 * and tearDown destroys them in reverse order and then drains the main looper. setUp gives
 * ShadowMediaPlayer media info for any source, so stream URLs can be prepared without a network.
 * Station and page JSON are built as single-quoted strings, and station reads the logo field, so
 * logo has to be set before any station is built.
 */
package com.quabevio.androidgpmusic.radio;

import static com.quabevio.androidgpmusic.FirebaseData.settle;
import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.quabevio.androidgpmusic.FirebaseData;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.localmusic.LocalMusicTest;
import com.quabevio.androidgpmusic.main.MainActivity;
import com.quabevio.androidgpmusic.module.MusicBean;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Rule that holds the data the test puts under paths such as radiodb/rock/rock_1.json; settle
     * and texts come from the same class.
     */
    @Rule public FirebaseData data = new FirebaseData();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Controllers in the order they were started, so tearDown can undo them newest first.
     */
    private final List<ComponentController<?, ?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo(3600000, 0) is a one-hour duration in milliseconds with no preparation delay,
        // so a prepare finishes as soon as the looper runs; the notification test replaces it with
        // a 1000 ms delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // Walks backwards so the service and the player screen go before the activities that
        // opened them.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).destroy();
        // Runs what the destroy calls posted, so none of it runs during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void radioTabListsTheCategoriesOfTheAsset() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        TabLayout tabs = main.get().findViewById(R.id.main_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects the tab by its shown text, matched against the tab_radio string.
            if (app.getString(R.string.tab_radio).equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        }
        // Lets the selected tab create its fragment and lay out before the fragments are searched.
        settle(tabs.getRootView());
        Fragment radio = null;
        // RadioFragment is a child of a top-level fragment, so the search goes one level into each
        // child fragment manager.
        for (Fragment home : main.get().getSupportFragmentManager().getFragments()) {
            for (Fragment tab : home.getChildFragmentManager().getFragments()) {
                if (tab instanceof RadioFragment) radio = tab;
            }
        }
        RecyclerView grid = radio.getView().findViewById(R.id.rcv);
        settle(grid);
        // The categories must appear in exactly this order.
        assertEquals(asList("Pop", "Rock", "Jazz", "Classical", "Dance", "News"), texts(grid, R.id.tv_main));
        View tile = grid.getChildAt(1).findViewById(R.id.ll_main);
        // Each tile has a ColorDrawable background, and the second one must not be opaque black.
        assertTrue(((ColorDrawable) tile.getBackground()).getColor() != 0xff000000);
        // The second tile is Rock, so the list it opens must carry "Rock" as its name extra.
        tile.performClick();
        Intent list = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RadioListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Rock", list.getStringExtra("name"));
    }

    @Test
    public void stationListPagesUntilAMissingPageAndAStationPlays() throws Exception {
        HttpServer logos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logos.createContext("/logo.png", exchange -> {
            // A blank 40 by 40 image, encoded as PNG and sent as the logo of every station.
            BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            // The declared length is the PNG's byte count, so the whole body is sent before close.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        logos.start();
        logo = "http://127.0.0.1:" + logos.getAddress().getPort() + "/logo.png";
        // Two pages are stored: rock_1 with two stations and rock_2 with one; no third page
        // exists, which is what ends the paging.
        data.put("radiodb/rock/rock_1.json", page(station("Rock One", "http://127.0.0.1:9/one"), station("Rock Two", "http://127.0.0.1:9/two")));
        data.put("radiodb/rock/rock_2.json", page(station("Rock Three", "http://127.0.0.1:9/three")));
        ActivityController<RadioListActivity> list = Robolectric.buildActivity(RadioListActivity.class,
                new Intent(app, RadioListActivity.class).putExtra("name", "Rock")).setup();
        started.add(list);
        RecyclerView rows = list.get().findViewById(R.id.recycle_view);
        // A second settle lets the page load started after the first one finish too.
        settle(rows);
        settle(rows);
        assertEquals(asList("Rock One", "Rock Two", "Rock Three"), texts(rows, R.id.tv_description));
        // The footer shows the load_more_end text once the missing page is reached.
        assertEquals(asList(app.getString(R.string.load_more_end)), texts(rows, R.id.tv_load_state));
        // The queue manager holds all three stations from both pages.
        assertEquals(3, PlayerQueueManager.getPlayerQueueManager().getSize());

        rows.getChildAt(0).performClick();
        // RadioPlaying is started through the application, so the next started activity is read
        // from the application shadow.
        Intent playing = shadowOf(app).getNextStartedActivity();
        assertEquals(RadioPlaying.class.getName(), playing.getComponent().getClassName());
        ActivityController<RadioPlaying> player = Robolectric.buildActivity(RadioPlaying.class, playing).setup();
        started.add(player);
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, radioServiceStart());
        // startCommand(0, 1) delivers the found start intent with flags 0 and startId 1.
        started.add(service.create().startCommand(0, 1));
        assertPlaying(service, "http://127.0.0.1:9/one");
        View background = player.get().findViewById(R.id.ll_bg);
        // The logo arrives over real HTTP off the main thread, so this polls every 20 ms for up to
        // 5 s, idling the looper each time, until the background turns into a BitmapDrawable.
        for (long end = System.currentTimeMillis() + 5000; !(background.getBackground() instanceof BitmapDrawable); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 20 is half of the 40-pixel width of the served image.
        assertEquals(20, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth()); // the logo's centre, blurred
        logos.stop(0);

        // The next button starts RadioService again; that start is then handed by hand to the
        // running service with startId 2.
        LocalMusicTest.click(player.get().findViewById(R.id.iv_next));
        service.get().onStartCommand(radioServiceStart(), 0, 2);
        assertPlaying(service, "http://127.0.0.1:9/two");
        assertEquals("Rock Two", ((android.widget.TextView) player.get().findViewById(R.id.tv_title)).getText().toString());

        player.get().findViewById(R.id.iv_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.get().mMediaPlayer.isPlaying());

        // The stop event, posted on the default EventBus, must make the service stop itself and
        // finish the player screen.
        EventBus.getDefault().post(new TimeStopEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void playTappedInTheNotificationWhileTheStationPreparesPlaysItOnceReady() {
        // A 1000 ms preparation delay keeps the player in PREPARING long enough to tap play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        MusicBean station = new MusicBean();
        station.setVideoId("http://127.0.0.1:9/slow");
        station.setTitle("Slow Rock");
        // The queue manager is a singleton that outlives each test, so it is reset before the
        // station is set as current.
        PlayerQueueManager.getPlayerQueueManager().onDestroy();
        PlayerQueueManager.getPlayerQueueManager().setCurrentMusic(station);
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class).create();
        started.add(service);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel id is the service's canonical class name, and its importance must be low.
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel(RadioService.class.getCanonicalName()).getImportance());
        MediaPlayer player = service.get().mMediaPlayer;
        // a start before the player is prepared puts it in its error state, as on a device
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The notification's play and pause action arrives while the player is still preparing.
        service.get().onStartCommand(new Intent(app, RadioService.class).setAction("PLAY AND PAUSE"), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs due tasks without moving the looper clock past the 1000 ms delay, so
        // preparation is not done yet.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        // Moving the clock 2 s passes the 1000 ms delay, so preparation completes and the pending
        // play must start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isPlaying());
    }

    @Test
    public void playerOpenedFromTheNotificationAfterTheRadioStoppedShowsAnEmptyTitle() {
        // The queue manager is emptied, as after the radio has stopped.
        PlayerQueueManager.getPlayerQueueManager().onDestroy();
        // The "HOME" action is what the notification opens the player with.
        ActivityController<RadioPlaying> player = Robolectric.buildActivity(RadioPlaying.class,
                new Intent(app, RadioPlaying.class).setAction("HOME")).setup();
        started.add(player);
        assertEquals("", ((TextView) player.get().findViewById(R.id.tv_title)).getText().toString());
    }

    /** The next start of RadioService (the served SDKs start services of their own). */
    private Intent radioServiceStart() {
        Intent intent;
        // Skips started services until one whose component names RadioService; an intent with no
        // component counts as no match.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!RadioService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return intent;
    }

    private void assertPlaying(ServiceController<RadioService> service, String url) {
        // Idles first so that any posted prepare and start have run before the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = service.get().mMediaPlayer;
        assertTrue(player.isPlaying());
        // The shadow's data source must match the station's stream URL.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
    }

    /**
     * Logo URL of the server started in the paging test; read by station.
     */
    private String logo;

    private String station(String name, String url) {
        // One station with a Rock genre, its logo and a single stream URL, all in single-quoted
        // JSON.
        return "{'radio_name':'" + name + "','genres':'Rock','logo300x300':'" + logo + "','stream':['" + url + "']}";
    }

    private static String page(String... stations) {
        // Wraps the stations, comma-joined, in data.radiolist as one page.
        return "{'data':{'radiolist':[" + String.join(",", stations) + "]}}";
    }
}
