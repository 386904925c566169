/*
 * Tests of the playlist screen for three playlist types: a charts playlist read from Firestore
 * documents, a search playlist read over YouTube, and a country playlist. open wraps the title,
 * type and id in a PlaylistBean, starts the screen and settles it; the tests then check rows, menu
 * actions, error views and what was written to the local database. The YouTube load is
 * asynchronous, so that test waits on a condition instead.
 */
package com.quabevio.androidgpmusic.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.FirebaseData;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.androidgpmusic.youtube.YouTubeData;
import com.quabevio.standin.YouTubeStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A database-type playlist (TopListActivity + TopListFragment) read from Firestore. */
@RunWith(RobolectricTestRunner.class)
public class TopListActivityTest {
    /**
     * One rule serves Firestore documents, the other the YouTube data that search playlists read.
     */
    @Rule
    public FirebaseData data = new FirebaseData();
    @Rule
    public YouTubeData youTube = new YouTubeData();
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The same value is used as both id and playlistId.
     */
    private TopListActivity open(String title, String type, String playlistId) {
        PlaylistBean bean = new PlaylistBean();
        bean.setId(playlistId);
        bean.setPlaylistId(playlistId);
        bean.setTitle(title);
        bean.setType(type);
        TopListActivity activity = Robolectric.buildActivity(TopListActivity.class,
                new Intent(app, TopListActivity.class).putExtra("ARG_HOME_PLAYLIST", bean)).setup().get();
        FirebaseData.settle(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void chartSongsShowNewestFirstAndPlaySaveAndFavouriteWork() {
        // Songs of a charts playlist live under this path, which ends in the playlist id hot.
        String dir = "music_db_201905/charts/playlist_list/hot/video_list/";
        data.put(dir + "a.json", "{'videoId':'v1','title':'Oldest','channelTitle':'A','date':'2019-05-01'}");
        // Only this document has a duration, so exactly one duration label appears.
        data.put(dir + "b.json", "{'videoId':'v2','title':'Newest','channelTitle':'B','duration':'3:10','date':'2019-05-03'}");
        data.put(dir + "c.json", "{'videoId':'v3','title':'Middle','channelTitle':'C','date':'2019-05-02'}");
        TopListActivity activity = open("Hot 100", "charts", "hot");
        RecyclerView rv = activity.findViewById(R.id.top_recycler_view);
        assertEquals(Arrays.asList("Newest", "Middle", "Oldest"), texts(rv, R.id.tv_title));
        assertEquals(Arrays.asList("3:10"), texts(rv, R.id.tv_duration));
        // Three songs make a short page, so the footer reads "No more".
        assertEquals(Arrays.asList("No more"), texts(rv, R.id.tv_load_state));

        // Play all starts the player service with the first row, the newest song v2.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_play_all));
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(YTService.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", ((MusicBean) play.getParcelableExtra("music")).getVideoId());

        // Save stores the playlist as a single database-type folder keyed by its playlist id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        List<Folder> folders = DBHelper.getFoldersToManage();
        assertEquals(1, folders.size());
        assertEquals("Hot 100", folders.get(0).getFolder_name());
        assertEquals("FOLDER_TYPE_DATABASE", folders.get(0).getFolder_type());
        assertEquals("hot", folders.get(0).getPlaylist_id());

        // Row 1 is Middle (v3); the check uses a bean that holds only its video id.
        rv.getChildAt(1).findViewById(R.id.iv_favorite).performClick();
        MusicBean middle = new MusicBean();
        middle.setVideoId("v3");
        assertTrue(DBHelper.isFavoriteVideo(middle));
    }

    @Test
    public void youTubePlaylistAnsweredWithAnErrorStatusShowsTheError() {
        // every path under this host answers 404
        System.setProperty(YouTubeStandIn.HOST_PROPERTY, System.getProperty(YouTubeStandIn.HOST_PROPERTY) + "/none");
        TopListActivity activity = open("Lo Fi Mix", "search_playlist", "PLmix");
        View error = activity.findViewById(R.id.network_error_ll);
        // The error view is checked only after the asynchronous request has failed.
        YouTubeData.await(activity.getWindow().getDecorView(), () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void countryPlaylistIsTitledByNameAndAnUnreadableSongShowsTheError() {
        // This document cannot be read as a song.
        data.put("music_db_201905/country/playlist_list/us/video_list/a.json", "not a document");
        TopListActivity activity = open("US", "country", "us");
        // The toolbar shows the country's name, not its code.
        assertEquals("United States", ((Toolbar) activity.findViewById(R.id.genres_toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
