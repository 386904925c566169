/*
 * A JUnit rule that, before each test, writes a small JSON catalogue to a new temporary folder and
 * starts YouTubeStandIn on that folder. After the test it stops YouTubeStandIn, clears the system
 * property named by its HOST_PROPERTY and deletes the folder. Tests can call restart() in the
 * middle to start YouTubeStandIn again on the same folder. The static helpers work with
 * Robolectric: played() reads which song was last sent to YTService, and await() runs the main
 * looper and lays out a view until a condition holds or ten seconds pass.
 */
package com.quabevio.androidgpmusic.youtube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.standin.YouTubeStandIn;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** A small YouTube catalogue in a temporary folder, served by the stand-in for one test. */
public class YouTubeData extends ExternalResource {
    /**
     * The folder is not registered as a rule itself, so before() and after() must create and
     * delete it by hand.
     */
    private final TemporaryFolder tmp = new TemporaryFolder();

    /** Page sizes 2; 3 lo-fi videos; a chart entry without id (skipped); 52 playlists on channel UCmany. */
    static String catalogue() {
        StringBuilder many = new StringBuilder();
        // Each entry starts with a comma so it can follow PLmix directly; the ids run PLm1 to
        // PLm52, and every one of these playlists has an empty video list.
        for (int i = 1; i <= 52; i++) many.append(",{'id':'PLm").append(i).append("','title':'Mix ").append(i).append("','channel':'Many','channelId':'UCmany','videos':[]}");
        // The JSON uses single quotes to avoid escaping, and all of them become double quotes at
        // the end, so no title or name here can contain an apostrophe.
        return ("{'searchPageSize':2,'playlistPageSize':2,"
                + "'artists':[{'id':'a1/x','name':'Ann Arbor','views':1234567},{'id':'a2','name':'Bo Lee','views':999}],"
                + "'videos':[{'id':'s1','title':'Sky Song','artist':'a1/x','channel':'Ann Arbor','seconds':245,'views':1234567},"
                + "{'id':'s2','title':'Rain Song','artist':'a1/x','channel':'Ann Arbor','seconds':200,'views':5000},"
                + "{'id':'s3','title':'Blue Night','artist':'a2','channel':'Bo Lee','seconds':61,'views':2500000},"
                + "{'id':'','title':'Removed','channel':'Bo Lee','seconds':1,'views':1},"
                + "{'id':'lf1','title':'Lo Fi Beats 1','channel':'Chill','seconds':3600,'views':100,'description':'study'},"
                + "{'id':'lf2','title':'Lo Fi Beats 2','channel':'Chill','seconds':3600,'views':100,'description':'study'},"
                + "{'id':'lf3','title':'Lo Fi Beats 3','channel':'Chill','seconds':3600,'views':100,'description':'study'}],"
                + "'playlists':[{'id':'PLmix','title':'Lo Fi Mix','channel':'Chill','channelId':'UCchill','videos':['lf1','lf2','lf3','s1','s2']}" + many + "],"
                + "'charts':{'GLOBAL':{'week':'20261204','songs':[{'video':'s1','previous':2,'weeks':3},{'video':''},{'video':'s3'}],"
                + "'videos':[{'video':'s3'}],'trending':[],'artists':[{'artist':'a1/x','previous':1},{'artist':'a2'}]},"
                + "'us':{'week':'20261127','songs':[{'video':'s3','previous':1},{'video':'s1','previous':1}],"
                + "'videos':[{'video':'s1'}],'trending':[{'video':'s2'}],'artists':[{'artist':'a2'}]}}}").replace('\'', '"');
    }

    @Override
    protected void before() throws Throwable {
        tmp.create();
        // The file goes in a youtube subfolder, and mkdirs creates that subfolder first.
        File f = new File(tmp.getRoot(), "youtube/catalogue.json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), catalogue().getBytes(StandardCharsets.UTF_8));
        // YouTubeStandIn is started only after the file is written, so the start sees the whole
        // catalogue.
        restart();
    }

    public void restart() throws IOException {
        YouTubeStandIn.start(tmp.getRoot());
    }

    @Override
    protected void after() {
        YouTubeStandIn.stop();
        // Clearing the property stops this test's value from carrying over to later tests in the
        // same JVM.
        System.clearProperty(YouTubeStandIn.HOST_PROPERTY);
        tmp.delete();
    }

    /** The song the last YTService start asked for (null if none). */
    public static MusicBean played() {
        MusicBean bean = null;
        Application app = ApplicationProvider.getApplicationContext();
        // Each getNextStartedService call removes the intent it returns, so this loop empties the
        // queue and a later call sees only newer starts.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // Only the last matching intent counts: if s1 and then s2 were started, the result is
            // s2's bean. Intents without an explicit component are skipped.
            if (i.getComponent() != null && YTService.class.getName().equals(i.getComponent().getClassName()) && i.hasExtra("music")) {
                bean = (MusicBean) i.getExtras().get("music");
            }
        }
        return bean;
    }

    /** Idles the main looper and lays out root until the condition holds (background answers arrive). */
    public static void await(View root, BooleanSupplier condition) {
        await(root, 4000, condition);
    }

    /** The same in a window of the given height. */
    public static void await(View root, int height, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Six idle and layout rounds per check let work that is posted during a layout, or
            // that a layout sets off, run before the condition is tested.
            for (int i = 0; i < 6; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // With no view given, the loop only runs the looper.
                if (root == null) continue;
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, height);
            }
            if (condition.getAsBoolean()) return;
            try {
                // The short sleep gives background threads time to post their answers before the
                // next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the deadline, and the assertion fails with
        // "timed out" if it is still false.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
