/*
 * Robolectric tests that drive the local music library, the folder, artist and playlist tabs, the
 * player screen, its service and the equalizer by following the intents each screen starts. setUp
 * writes three tiny files under a temporary folder (Rock/Alpha, Rock/Beta, Jazz/Gamma) and
 * registers them with FakeMediaStore. Each activity the test builds, and the playing service, goes
 * into `started`, and tearDown destroys them newest first. LocalPlayingService is not run by
 * Robolectric, so playAlpha builds it by hand from the intent the app asked for. Playback is then
 * checked on its static MediaPlayer through ShadowMediaPlayer. Posted main-looper work is flushed
 * by idle, and background work is waited on with await.
 */
package com.quabevio.androidgpmusic.localmusic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.Clicks;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.localmusic.equalizer.EqActivity;
import com.quabevio.androidgpmusic.localmusic.equalizer.Settings;
import com.quabevio.androidgpmusic.localmusic.local.ArtistFragment;
import com.quabevio.androidgpmusic.localmusic.local.FolderFragment;
import com.quabevio.androidgpmusic.localmusic.local.LocalPlaylistFrag;
import com.quabevio.androidgpmusic.localmusic.local.LocalSubPlaylistAct;
import com.quabevio.androidgpmusic.localmusic.local.Song;
import com.quabevio.androidgpmusic.localmusic.local.SubSongsActivity;
import com.quabevio.androidgpmusic.localmusic.playing.LocalPlayingActivity;
import com.quabevio.androidgpmusic.localmusic.playing.LocalPlayingService;
import com.quabevio.androidgpmusic.localmusic.playing.LocalQueueLab;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * These are kept in creation order so that tearDown can close later screens before the ones
     * that opened them.
     */
    private final List<ComponentController<?, ?>> started = new ArrayList<>();
    private final Application app = ApplicationProvider.getApplicationContext();
    private File alpha, beta, gamma;
    private ServiceController<LocalPlayingService> service;
    /**
     * Only gets entries while a test has registered this object on EventBus.
     */
    private final List<Throwable> busErrors = new ArrayList<>();

    @Subscribe
    public void onBusError(SubscriberExceptionEvent event) {
        busErrors.add(event.throwable);
    }

    @Before
    public void setUp() throws Exception {
        // Every data source reports a 200000 ms duration and a preparation delay of 0, so prepare
        // finishes as soon as the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // The provider state is static, so rows and art from an earlier test are cleared here.
        FakeMediaStore.rows.clear();
        FakeMediaStore.art = null;
        // Alpha and Gamma share the artist Ann, which gives "Ann 2 songs" on the artist tab. Alpha
        // and Beta share the Rock folder.
        alpha = song(1, "Rock", "Alpha", "Ann");
        beta = song(2, "Rock", "Beta", "Bob");
        gamma = song(3, "Jazz", "Gamma", "Ann");
        // Registered after the rows are added, under the "media" authority that MediaStore queries
        // use.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Every test starts from play mode 1, in which next moves to the following song.
        Settings.setPlayMode(app, 1);
    }

    @After
    public void tearDown() {
        // Only the test that registered itself is unregistered, which is why the check comes
        // first.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Destroys in reverse order of creation.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).destroy();
        // Runs any work the destroy calls posted before the next test begins.
        idle();
    }

    @Test
    public void tabsGroupTheSongsByFolderAndArtist() {
        LocalMusicActivity library = openLibrary();
        assertEquals(asList("Ann 2 songs", "Bob 1 song"), rows(list(library, ArtistFragment.class)));
    }

    /** The device's equalizer effect: a level range of -15..15 dB, bands flat until set. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Answers the equalizer's parameter reads that the base shadow does not give the values
         * these tests need.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // Reads the parameter id from the first four bytes in native order. The duplicate
            // keeps the caller's buffer from having its byte order changed.
            int param = key.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
            if (param == Equalizer.PARAM_LEVEL_RANGE) {
                // Two shorts give the range in millibels: -1500 to 1500, which is -15 to +15 dB.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            // A band level comes back as two zero bytes, which is 0 mB, so every band starts flat.
            return param == Equalizer.PARAM_BAND_LEVEL ? Optional.of(ByteBuffer.allocate(2)) : super.getDefaultParameter(key);
        }
    }

    @Test
    @Config(shadows = DeviceEqualizer.class)
    public void folderSongPlaysAndNextFollowsTheSavedPlayMode() {
        // Mode 3 is saved before playing, so the player starts in repeat-one.
        Settings.setPlayMode(app, 3);
        LocalPlayingActivity player = playAlpha();
        assertPlaying(alpha);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel id is the service's canonical class name, and the channel must not be turned
        // off.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, notifications.getNotificationChannel(LocalPlayingService.class.getCanonicalName()).getImportance());
        player.findViewById(R.id.iv_playlist).performClick();
        idle();
        // The queue dialog lists the two songs of the folder that Alpha was played from.
        assertEquals(asList("Alpha Ann", "Beta Bob"), rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)));

        click(player.findViewById(R.id.next));
        assertPlaying(alpha); // saved mode 3 repeats the song
        // Tapping once from mode 3 saves mode 1, so the next "next" moves on to Beta.
        player.findViewById(R.id.play_mode).performClick();
        assertEquals(1, Settings.getPlayMode(app));
        click(player.findViewById(R.id.next));
        assertPlaying(beta);
        // The play button pauses while a song is playing.
        click(player.findViewById(R.id.play));
        assertFalse(LocalPlayingService.mMediaPlayer.isPlaying());

        click(player.findViewById(R.id.iv_eq));
        // The same EqActivity intent is reused below to open the screen a second time.
        Intent eqIntent = next(player);
        LinearLayout bands = start(EqActivity.class, eqIntent).findViewById(R.id.ll_bands);
        // Child 0 is the frequency label and child 1 is the seek bar for band 0.
        assertTrue(bands.getChildCount() >= 2);
        assertTrue(((TextView) bands.getChildAt(0)).getText().toString().endsWith("Hz"));
        SeekBar band0 = (SeekBar) bands.getChildAt(1);
        // The maximum is 1500 - (-1500) = 3000, and progress 1500 is 0 dB, the flat level set in
        // DeviceEqualizer.
        assertEquals(3000, band0.getMax());
        assertEquals(1500, band0.getProgress());
        // Calls the listener directly as a user change. Progress 2500 minus the 1500 offset gives
        // 1000 mB.
        shadowOf(band0).getOnSeekBarChangeListener().onProgressChanged(band0, 2500, true);
        // A fresh EqActivity has to read the band level back from the effect, not from the first
        // screen's seek bar.
        SeekBar reopened = (SeekBar) ((LinearLayout) start(EqActivity.class, eqIntent).findViewById(R.id.ll_bands)).getChildAt(1);
        assertEquals(2500, reopened.getProgress()); // band 0 is at +10 dB on the player's session

        EventBus.getDefault().post(new TimeStopEvent()); // the sleep timer ran out
        idle();
        // Running out the timer must close the player screen and stop playback.
        assertTrue(player.isFinishing());
        assertFalse(LocalPlayingService.isPlaying);
    }

    @Test
    public void previousAndNextOnAClearedQueueKeepTheSong() {
        // Registering lets onBusError collect any subscriber exception thrown while the queue is
        // empty.
        EventBus.getDefault().register(this);
        LocalPlayingActivity player = playAlpha();
        player.findViewById(R.id.iv_playlist).performClick();
        idle();
        // Empties the queue while Alpha keeps playing.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_all).performClick();
        click(player.findViewById(R.id.previous));
        click(player.findViewById(R.id.next));
        service.startCommand(0, 2); // the player screen opened again
        assertPlaying(alpha);
        // Neither button may throw inside an EventBus subscriber once the queue is empty.
        assertEquals(asList(), busErrors);
    }

    @Test
    public void aSongThatCannotBeOpenedStopsThePlayer() {
        // Setting Alpha's file as the data source throws this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(alpha)), new IOException("unreadable"));
        LocalPlayingActivity player = playAlpha();
        assertTrue(player.isFinishing());
        // The service stops itself, but only after it had gone to the foreground with a
        // notification.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // It is taken out of `started` so that tearDown does not destroy it a second time.
        started.remove(service);
        service.destroy();
        // Destroying the service clears its static MediaPlayer.
        assertNull(LocalPlayingService.mMediaPlayer);
    }

    @Test
    public void skippingToASongThatCannotBeLoadedStopsThePlayer() {
        // Only Beta fails, so Alpha plays and the failure comes on the skip.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(beta)), new IOException("unreadable"));
        LocalPlayingActivity player = playAlpha();
        click(player.findViewById(R.id.next));
        assertTrue(player.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(LocalPlayingService.isPlaying);
    }

    @Test
    public void leavingThePlayerAtOnceDropsItsBackground() throws Exception {
        // A real 64x64 PNG is written so that reading the album art can decode an image.
        FakeMediaStore.art = tmp.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(FakeMediaStore.art)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Song song = new Song();
        song.path = alpha.getPath();
        // 101 is Alpha's album_id, since FakeMediaStore sets it to the id plus 100.
        song.albumId = 101;
        LocalQueueLab.getQueueLab().setCurrentSong(song);
        ActivityController<LocalPlayingActivity> player = Robolectric.buildActivity(LocalPlayingActivity.class).setup();
        // The screen is torn down at once, while the background it started loading may still be in
        // progress.
        player.pause().stop().destroy();
        LocalQueueLab.getQueueLab().setCurrentSong(null);
        // Runs 300 ms of posted work after destroy. The test passes as long as none of it throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void deletingASongRemovesItFromTheTabs() {
        LocalMusicActivity library = openLibrary();
        SubSongsActivity rock = openRock(library);
        RecyclerView songs = rock.findViewById(R.id.recyclerview);
        // Row 1 of the Rock folder is Beta.
        row(songs, 1).findViewById(R.id.iv_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        assertFalse(beta.exists());
        // Only Beta's provider row is gone; Alpha and Gamma stay.
        assertEquals(2, FakeMediaStore.rows.size());
        assertEquals(asList("Alpha Ann"), rows(songs));
        // Each tab has to drop the song: Rock falls to one song and Bob's artist row disappears.
        assertEquals(asList("Rock 1 song", "Jazz 1 song"), rows(list(library, FolderFragment.class)));
        assertEquals(asList("Ann 2 songs"), rows(list(library, ArtistFragment.class)));
    }

    @Test
    public void localPlaylistGetsASongOnceAndLosesIt() {
        LocalMusicActivity library = openLibrary();
        View tab = fragment(library, LocalPlaylistFrag.class).getView();
        RecyclerView playlists = tab.findViewById(R.id.recyclerview);
        // The tab loads in the background, so the test polls until the create row shows.
        await(() -> tab.findViewById(R.id.rl_create_folder).isShown());
        tab.findViewById(R.id.rl_create_folder).performClick();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_folder_name)).setText("Road trip");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> playlists.isShown() && rows(playlists).contains("Road trip"));

        SubSongsActivity rock = openRock(library);
        // Adding Alpha twice checks that the playlist still holds it only once.
        for (int i = 0; i < 2; i++) {
            row(rock.findViewById(R.id.recyclerview), 0).findViewById(R.id.iv_more).performClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.add_to_playlist, 0);
            idle();
            RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist);
            // The row is found by name, since the choice list may hold other playlists.
            row(choices, rows(choices).indexOf("Road trip")).performClick();
            idle();
        }
        row(playlists, rows(playlists).indexOf("Road trip")).findViewById(R.id.rl_content).performClick();
        Intent roadTrip = next(library);
        RecyclerView songs = playlistSongs(roadTrip);
        assertEquals(asList("Alpha Ann"), rows(songs));

        row(songs, 0).findViewById(R.id.iv_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete_from_playlist, 0);
        // The song must disappear both from the open list and from a newly opened playlist screen.
        assertEquals(asList(), rows(songs));
        assertEquals(asList(), rows(playlistSongs(roadTrip)));

        row(playlists, rows(playlists).indexOf("Road trip")).findViewById(R.id.iv_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete, 0);
        // Polls until the deleted playlist's row leaves the tab.
        await(() -> playlists.isShown() && !rows(playlists).contains("Road trip"));
    }

    private RecyclerView playlistSongs(Intent intent) {
        RecyclerView songs = start(LocalSubPlaylistAct.class, intent).findViewById(R.id.recyclerview);
        // The screen sets its adapter asynchronously, so rows() cannot be called before it exists.
        await(() -> songs.getAdapter() != null);
        return songs;
    }

    /**
     * Writes three bytes to tmp/dir/title.mp3, creating the folder for its first song, and
     * registers the path with the given id.
     */
    private File song(long id, String dir, String title, String artist) throws Exception {
        File file = new File(tmp.getRoot(), dir + "/" + title + ".mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        FakeMediaStore.add(id, title, artist, file.getPath());
        return file;
    }

    /** Through DownloadUtil as MyFragment opens it; waits until the folder tab shows the rows. */
    private LocalMusicActivity openLibrary() {
        // A plain activity acts as the caller, and the library intent is then read from the
        // activities it started.
        Activity host = Robolectric.setupActivity(Activity.class);
        DownloadUtil.startLocalMusic(host);
        LocalMusicActivity library = start(LocalMusicActivity.class, next(host));
        // Returns only once both folders are listed with their counts, so callers can use row 0 as
        // Rock.
        await(() -> rows(list(library, FolderFragment.class)).equals(asList("Rock 2 songs", "Jazz 1 song")));
        return library;
    }

    /** Plays Rock's first song, Alpha, from its folder: the player screen, with its service running. */
    private LocalPlayingActivity playAlpha() {
        SubSongsActivity rock = openRock(openLibrary());
        RecyclerView songs = rock.findViewById(R.id.recyclerview);
        // Alpha is row 0, and clicking its content area plays it.
        assertEquals(asList("Alpha Ann", "Beta Bob"), rows(songs));
        row(songs, 0).findViewById(R.id.rl_content).performClick();
        LocalPlayingActivity player = start(LocalPlayingActivity.class, next(rock));
        Intent intent;
        do { // analytics SDKs start services of their own
            intent = shadowOf(app).getNextStartedService();
        } while (intent.getComponent() == null);
        assertEquals(LocalPlayingService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services, so this builds the service from the captured
        // intent with startId 1 and keeps its controller for tearDown.
        service = Robolectric.buildService(LocalPlayingService.class, intent).create().startCommand(0, 1);
        started.add(service);
        return player;
    }

    private SubSongsActivity openRock(LocalMusicActivity library) {
        // Row 0 of the folder tab is Rock, as openLibrary waits for.
        row(list(library, FolderFragment.class), 0).findViewById(R.id.rl_content).performClick();
        return start(SubSongsActivity.class, next(library));
    }

    private void assertPlaying(File file) {
        MediaPlayer player = LocalPlayingService.mMediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(file)), shadowOf(player).getDataSource());
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails early if the captured intent targets another screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        started.add(Robolectric.buildActivity(cls, intent).setup());
        idle();
        // The controller just added is the last entry, and its activity is cast to the requested
        // type.
        return cls.cast(started.get(started.size() - 1).get());
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView rv, int position) {
        // A measure and layout at 1080x1920 makes the RecyclerView bind holders, which
        // findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            // Song and folder rows use `title` and playlist rows use `tv_name`. A visible `desc`
            // is appended after a space, as in "Rock 2 songs".
            TextView title = row.findViewById(R.id.title) != null ? row.findViewById(R.id.title) : row.findViewById(R.id.tv_name);
            TextView desc = row.findViewById(R.id.desc);
            rows.add(title.getText() + (desc != null && desc.getVisibility() == View.VISIBLE ? " " + desc.getText() : ""));
        }
        return rows;
    }

    /** A ButterKnife click; its static debounce flag may still be off from an earlier test's main looper. */
    public static void click(View view) {
        Clicks.enable();
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Supplier<Boolean> condition) {
        // The deadline is in wall-clock time, 5 seconds from now.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round advances the main looper by 50 ms and sleeps 20 ms of real time so
            // background threads can finish. The test fails once the deadline has passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
