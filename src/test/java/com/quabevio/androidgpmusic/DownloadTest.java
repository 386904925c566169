/*
 * Drives the download path end to end under Robolectric. Before each test a temporary catalogue of
 * one artist and two videos is written and YouTubeStandIn is started over it. The tests then open
 * the artist list, the PlayToDownload host and its "downloadDialog" fragment, and check the
 * offered streams, the saved file and the downloads list. Every test relies on setUp having set
 * download_enable in super_sp and switched clicks back on. openDownload waits for the dialog, or
 * for the host to close, before any view is read. tearDown stops YouTubeStandIn, so each test
 * starts it over its own temporary folder.
 */
package com.quabevio.androidgpmusic;

import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static com.quabevio.androidgpmusic.youtube.YouTubeData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quabevio.androidgpmusic.activity.NewArtistListActivity;
import com.quabevio.androidgpmusic.download.custom.DownloadActivity;
import com.quabevio.androidgpmusic.download.custom.DownloadSetting;
import com.quabevio.androidgpmusic.download.custom.PlayToDownload;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.standin.YouTubeStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** From a list's download button to a file in the download folder, against the YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The rule makes a new root for each test, so neither the catalogue nor the chosen audio
     * folder carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Clicks are switched on first, because an earlier test may have left ButterKnife's
        // debouncing flag off, and the settings row and list button would then ignore their
        // clicks.
        Clicks.enable();
        // The file sits at data/youtube/catalogue.json under the root, and the folder handed to
        // YouTubeStandIn.start is data, two parents above the file.
        File catalogue = new File(tmp.getRoot(), "data/youtube/catalogue.json");
        catalogue.getParentFile().mkdirs();
        // s1 lasts 245 seconds, has English captions and no maxHeight; s2 is capped at 360 and has
        // no captions. The stream lists asserted below follow from these fields. Single quotes are
        // turned into double quotes, so the JSON needs no escaping.
        Files.write(catalogue.toPath(), ("{'artists':[{'id':'a1','name':'Ann','views':9}],'videos':["
                + "{'id':'s1','title':'Sky: Song','artist':'a1','channel':'Ann','seconds':245,'views':900,'captions':['en']},"
                + "{'id':'s2','title':'Low','artist':'a1','channel':'Ann','seconds':10,'views':5,'maxHeight':360}]}")
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        YouTubeStandIn.start(catalogue.getParentFile().getParentFile());
        // Download support is switched on through the download_enable flag in super_sp before any
        // activity is built.
        app.getSharedPreferences("super_sp", 0).edit().putBoolean("download_enable", true).commit();
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next setUp can start it again over its own catalogue.
        YouTubeStandIn.stop();
    }

    /**
     * Collects each adapter item's toString, so the spinner's choices can be compared as one list
     * whatever is selected.
     */
    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add(spinner.getAdapter().getItem(i).toString());
        return out;
    }

    /** PlayToDownload for the video, once its dialog shows (or it closes). */
    private PlayToDownload openDownload(Intent intent) {
        // The dialog is found by its tag "downloadDialog". await polls until it exists or the host
        // is finishing, which also covers an unknown video, where no dialog ever appears.
        PlayToDownload host = Robolectric.buildActivity(PlayToDownload.class, intent).setup().get();
        await(null, () -> host.isFinishing() || host.getSupportFragmentManager().findFragmentByTag("downloadDialog") != null);
        // Then runs whatever was posted to the main looper meanwhile, so tests read the dialog's
        // views only after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void listDownloadReachesTheDialogAndEndsAsAListedFile() {
        // A path with a space. The test checks that the settings row shows it unchanged and that
        // the folder exists after confirming.
        File audioDir = new File(tmp.getRoot(), "my audio");
        DownloadSetting setting = Robolectric.buildActivity(DownloadSetting.class).setup().get();
        assertEquals("Download settings", setting.getSupportActionBar().getTitle().toString());
        // The audio path is chosen through a MaterialDialog input. Confirming it updates
        // tv_audio_path and creates the directory, as the next assertions check.
        setting.findViewById(R.id.rl_audio_path).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText(audioDir.getPath());
        input.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(audioDir.getPath(), ((TextView) setting.findViewById(R.id.tv_audio_path)).getText().toString());
        assertTrue(audioDir.isDirectory());

        ArtistBean artist = new ArtistBean();
        artist.setId("a1");
        artist.setTitle("Ann");
        // The artist extra carries id a1, so the list shows both catalogue videos; the await waits
        // until two titles are shown.
        NewArtistListActivity page = Robolectric.buildActivity(NewArtistListActivity.class,
                new Intent(app, NewArtistListActivity.class).putExtra("artist", artist)).setup().get();
        View root = page.getWindow().getDecorView();
        await(root, () -> texts(root, R.id.tv_title).size() == 2);
        // The first iv_favorite in the page is the button that starts PlayToDownload here, as the
        // next started activity confirms.
        root.findViewById(R.id.iv_favorite).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayToDownload.class.getName(), intent.getComponent().getClassName());

        PlayToDownload host = openDownload(intent);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("downloadDialog");
        View view = dialog.getView();
        assertEquals(View.GONE, host.findViewById(R.id.loading_view).getVisibility());
        assertEquals("Sky: Song", ((EditText) view.findViewById(R.id.file_name)).getText().toString());
        Spinner quality = view.findViewById(R.id.quality_spinner);
        // streams with sound, then video-only ones for missing resolutions; highest first, 720p chosen
        assertEquals(Arrays.asList("1080p MPEG-4 (no sound)", "720p MPEG-4", "480p MPEG-4 (no sound)", "360p MPEG-4"), items(quality));
        // Position 1, "720p MPEG-4", the highest stream with sound, is preselected.
        assertEquals(1, quality.getSelectedItemPosition());
        ((RadioGroup) view.findViewById(R.id.video_audio_group)).check(R.id.subtitle_button);
        assertEquals(Arrays.asList("en WebVTT"), items(quality));
        ((RadioGroup) view.findViewById(R.id.video_audio_group)).check(R.id.audio_button);
        assertEquals(Arrays.asList("128kbps m4a", "160kbps WebM"), items(quality));

        // The expected file keeps the dialog's name with the colon turned into an underscore, and
        // takes the .m4a extension of the audio stream.
        view.findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("closing the dialog closes its host", host.isFinishing());
        File file = new File(audioDir, "Sky_ Song.m4a");
        // 245 seconds at 128 kbps gives 245 × 128 / 8 = 3920 bytes. The size and the toast naming
        // the file are awaited together, so both the write and its completion message are checked.
        await(null, () -> file.length() == 245 * 128 / 8
                && "Downloaded Sky_ Song.m4a".equals(toastText()));

        // A freshly built DownloadActivity must list the file from the folder chosen earlier and
        // hide its empty message.
        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        await(listRoot, () -> texts(listRoot, R.id.tv_name).contains("Sky_ Song.m4a"));
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void lowVideoOffersOnlyItsResolution() {
        // s2 has maxHeight 360 and no captions, so only the 360p stream is offered and the
        // subtitle option is disabled.
        MusicBean bean = new MusicBean();
        bean.setVideoId("s2");
        PlayToDownload host = openDownload(new Intent(app, PlayToDownload.class).putExtra("VIDEO_ID", bean));
        View view = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("downloadDialog")).getView();
        assertEquals(Arrays.asList("360p MPEG-4"), items(view.findViewById(R.id.quality_spinner)));
        assertFalse(view.findViewById(R.id.subtitle_button).isEnabled());
    }

    @Test
    public void unknownVideoShowsTheErrorAndCloses() {
        // An id missing from the catalogue: openDownload returns once the host is finishing, and
        // the error toast is then read.
        MusicBean bean = new MusicBean();
        bean.setVideoId("nothing");
        PlayToDownload host = openDownload(new Intent(app, PlayToDownload.class).putExtra("VIDEO_ID", bean));
        assertTrue(host.isFinishing());
        assertEquals("error happens", toastText());
    }

    /** ToastUtil shows its text in a custom view. */
    private static String toastText() {
        // With no toast shown yet this returns null instead of throwing, so awaits that compare
        // against it keep polling.
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v == null ? null : ((TextView) v.findViewById(R.id.tv_message)).getText().toString();
    }
}
