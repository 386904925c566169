/*
 * Tests the charts tab, the chart list screen and artist pages under Robolectric, with the
 * YouTubeData rule answering requests and YouTubeStandIn.stop used to make them fail. setUp clears
 * the TopCountry held by DataModule and rewrites the super_sp preferences, so each test starts
 * with country_set and from_facebook true and no cache. The charts helper builds MainActivity and
 * waits with await until the NewTopFragment found by find shows the wanted card title. Assertions
 * read the shown row texts through texts, the parsed TopCountry in DataModule, and what SuperSp
 * has stored.
 */
package com.quabevio.androidgpmusic.youtube;

import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static com.quabevio.androidgpmusic.youtube.YouTubeData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.NewArtistListActivity;
import com.quabevio.androidgpmusic.activity.NewTopListActivity;
import com.quabevio.androidgpmusic.activity.SearchActivity;
import com.quabevio.androidgpmusic.data.DataModule;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.fragment.NewTopFragment;
import com.quabevio.androidgpmusic.main.MainActivity;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.TopCountry;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.TopChartsUtil;
import com.quabevio.standin.YouTubeStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Charts tab, chart lists and artist pages against the YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    @Rule
    public YouTubeData data = new YouTubeData();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // DataModule keeps TopCountry across screens, so it is cleared to make each test load from
        // the cache or a request.
        DataModule.setTopCountry(null);
        // Clears the super_sp preferences, then sets both flags; commit writes them at once,
        // before any activity reads them.
        app.getSharedPreferences("super_sp", 0).edit().clear().putBoolean("from_facebook", true).putBoolean("country_set", true).commit();
    }

    /** MainActivity's charts tab once its four cards are shown. */
    private View charts(String weekTitle) {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits twice: first until the fragment exists, then until its view shows the card title
        // for weekTitle.
        await(root, () -> find(main.getSupportFragmentManager()) != null);
        View v = find(main.getSupportFragmentManager()).getView();
        await(v, () -> texts(v, R.id.tv_description).contains(weekTitle));
        return v;
    }

    /**
     * Depth-first over each fragment and its child fragments; returns the first NewTopFragment
     * found, or null when there is none.
     */
    private static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NewTopFragment) return f;
            Fragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void chartsForCountryAndForGlobal() {
        SuperSp.saveCountryCode("us");
        View v = charts("Top songs - US");
        // The first four descriptions are the four card titles, each suffixed with the country.
        assertEquals(Arrays.asList("Top songs - US", "Top music videos - US", "Trending - US", "Top artists - US"),
                texts(v, R.id.tv_description).subList(0, 4));
        assertEquals("Updated:20261127", texts(v, R.id.tv_description0).get(0));
        assertEquals("999 views", texts(v, R.id.tv_description2).get(3));
        // Reads the parsed songs directly from DataModule, beyond what the cards show.
        List<MusicBean> songs = DataModule.getTopCountry().getTop_songs_list();
        assertEquals("Blue Night", songs.get(1).getTitle());
        assertEquals("2.5M", songs.get(1).getViewCount());
        assertEquals("2", songs.get(2).getCurrentRanks());
        // The cache code records which country's charts were stored.
        assertEquals("us", SuperSp.getCacheCode());

        // a country the charts don't carry gets the global chart; the entry without a video id is skipped
        SuperSp.saveCountryCode("zz");
        v = charts("Top songs - Global");
        assertEquals("Updated:20261204", texts(v, R.id.tv_description0).get(0));
        songs = DataModule.getTopCountry().getTop_songs_list();
        // Three songs remain because the entry without a video id was dropped.
        assertEquals(3, songs.size());
        assertEquals("Sky Song", songs.get(1).getTitle());
        assertEquals("2", songs.get(1).getPreviousRanks());
        assertEquals("01:01", DataModule.getTopCountry().getTop_mv_list().get(1).getDuration());
        // GLOBAL is stored as the cache code when the global chart was used.
        assertEquals("GLOBAL", SuperSp.getCacheCode());
    }

    @Test
    public void countryPickerChangesCountryAndReloads() {
        // With country_set false the app asks for a country on start.
        app.getSharedPreferences("super_sp", 0).edit().putBoolean("country_set", false).commit();
        SuperSp.saveCountryCode("zz");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        await(root, () -> !ShadowDialog.getShownDialogs().isEmpty());
        // the charts tab asks first (the settings tab asks too)
        ((MaterialDialog) ShadowDialog.getShownDialogs().get(0)).getActionButton(DialogAction.POSITIVE).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Typing into the picker's search box filters its list so United States comes first.
        first(picker, EditText.class).setText("united states");
        ListView list = first(picker, ListView.class);
        assertEquals("United States", list.getAdapter().getItem(0));
        // Picks the first row; idle then runs the country change and reload.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("us", SuperSp.getCountryCode());
        View v = find(main.getSupportFragmentManager()).getView();
        // The charts must reload for the newly picked country.
        await(v, () -> texts(v, R.id.tv_description).contains("Top songs - US"));
    }

    /** The listener a pull-to-refresh on v's swipe layout calls. */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(View v) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field, so it is read by
        // reflection; this depends on that field name.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(v.findViewById(R.id.swipe_layout));
    }

    /**
     * Depth-first: returns v itself when it is of the type, otherwise the first match among its
     * descendants, or null.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cacheWithinRefreshIntervalThenFailedRequest() throws Exception {
        SuperSp.saveCountryCode("us");
        // A first load while requests succeed fills the cache.
        charts("Top songs - US");
        YouTubeStandIn.stop();
        // Clearing TopCountry forces the next screen to read the cache.
        DataModule.setTopCountry(null);
        View v = charts("Top songs - US"); // from the cache, the stand-in is down
        SwipeRefreshLayout.OnRefreshListener refresh = refreshListener(v);
        long last = SuperSp.getLastRefreshTime(app);
        // Within the refresh interval a pull does nothing, so the last refresh time stays the same
        // and the cards remain.
        refresh.onRefresh();
        assertEquals(last, SuperSp.getLastRefreshTime(app));
        assertTrue(texts(v, R.id.tv_description).contains("Top songs - US"));

        // 49 * 3600 * 1000 = 176,400,000 ms, i.e. a last refresh 49 hours ago, so the next pull
        // makes a request, which fails while stopped.
        SuperSp.setLastRefreshTime(app, System.currentTimeMillis() - 49 * 3600 * 1000L);
        refresh.onRefresh();
        RecyclerView rv = v.findViewById(R.id.rv_content);
        // After the failure the list holds 5 items and the cards no longer show the country
        // titles.
        await(v, () -> rv.getAdapter().getItemCount() == 5 && !texts(v, R.id.tv_description).contains("Top songs - US"));
        // The titles fall back to the plain card names.
        assertEquals(Arrays.asList("Top Songs", "Top Music Videos", "Trending", "Top Artists"), texts(v, R.id.tv_title).subList(0, 4));
        // The loading view is hidden again after the failure.
        assertEquals(View.GONE, v.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void cachedChartsWithoutSongsAreFetchedAgain() {
        SuperSp.saveCountryCode("us");
        // A cached answer "{}" for us has no songs, so the charts must still be fetched; the test
        // passes only when the US titles appear.
        SuperSp.saveTopCache("{}");
        SuperSp.saveCacheCode("us");
        charts("Top songs - US");
    }

    @Test
    public void failureHandledAfterTheTabIsLeftThenChartsOnReturn() throws Exception {
        SuperSp.saveCountryCode("us");
        View v = charts("Top songs - US");
        View root = v.getRootView();
        // A last refresh time of 0 makes the next pull due.
        SuperSp.setLastRefreshTime(app, 0);
        YouTubeStandIn.stop();
        refreshListener(v).onRefresh();
        Thread.sleep(500); // the failure is posted while the tab is still there
        ViewPager pager = root.findViewById(R.id.vp_chart);
        // Moves the pager away so the charts view is detached before the failure is handled.
        pager.setCurrentItem(3, false);
        assertFalse(v.isAttachedToWindow());
        // Runs the posted failure while the charts view is off the window.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false); // shown from the cache
        await(root, () -> texts(root, R.id.tv_description).contains("Top songs - US"));
    }

    /** No header view count, no chartEntryMetadata and a null entry in every list; an artist track without viewCount. */
    @Test
    public void chartAndArtistAnswersWithFieldsMissingStillParse() {
        // %s takes each answer's content; single quotes are turned into double quotes after
        // formatting.
        String section = "{'contents':{'sectionListRenderer':{'contents':[{'musicAnalyticsSectionRenderer':{'content':%s}}]}}}";
        String chart = String.format(section, "{'artists':[{'heroMetadata':{'title':'Artists'},'artistViews':[null,{'name':'Bo Lee','id':'a2','viewCount':'999'}]}],"
                + "'videos':[{'heroMetadata':{},'videoViews':[null,{'title':'Sky Song','id':'s1'}]},{'heroMetadata':{},'videoViews':[null,{'title':'Rain Song','id':'s2'}]}],"
                + "'trackTypes':[{'heroMetadata':{},'trackViews':[null,{'name':'Blue Night','encryptedVideoId':'s3'}]}]}").replace('\'', '"');
        List<ArtistBean> artists = new ArrayList<>();
        // The artists are handed to the callback; the other charts go into DataModule's
        // TopCountry.
        TopChartsUtil.parseTopChartsData(chart, "us", app, artists::addAll);
        // The null entry still takes a position, so two artists come back with Bo Lee at index 1.
        assertEquals(2, artists.size());
        assertEquals("Bo Lee", artists.get(1).getTitle());
        // Without chartEntryMetadata the artist has no current rank.
        assertEquals(null, artists.get(1).getCurrentRanks());
        TopCountry top = DataModule.getTopCountry();
        // Each list keeps the same shape: index 1 is the first real entry after the null.
        assertEquals("s1", top.getTop_mv_list().get(1).getVideoId());
        assertEquals("s2", top.getTrending_mv_list().get(1).getVideoId());
        assertEquals("s3", top.getTop_songs_list().get(1).getVideoId());

        String page = String.format(section, "{'perspectiveMetadata':{},'trackTypes':[{'trackViews':[{'name':'Sky Song','encryptedVideoId':'s1'}]}]}").replace('\'', '"');
        ArtistBean artist = new ArtistBean();
        // An id containing a slash is used as the cache key as given.
        artist.setId("a1/x");
        assertEquals("s1", TopChartsUtil.parseArtistData("", page, artist, app).get(0).getVideoId());
        // Parsing an artist page stores it in the artist cache under the artist id.
        assertNotNull(SuperSp.getArtistCache("a1/x"));
    }

    @Test
    public void chartListOpenedFromCardPlaysAndOpensArtists() {
        SuperSp.saveCountryCode("us");
        View v = charts("Top songs - US");
        ((RecyclerView) v.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewTopListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(NewTopListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // Waits for both songs of the chart, in chart order with their view counts.
        await(root, () -> texts(root, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("Blue Night", "Sky Song"), texts(root, R.id.tv_title));
        assertEquals(Arrays.asList("2.5M views", "1.2M views"), texts(root, R.id.tv_view_count));
        ((RecyclerView) root.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("s1", YouTubeData.played().getVideoId());

        DataModule.setTopCountry(null); // the artists chart from the cache
        // The type extra artist_list opens the artists chart instead of a song chart.
        Intent artistList = new Intent(app, NewTopListActivity.class).putExtra("type", "artist_list");
        Activity artists = Robolectric.buildActivity(NewTopListActivity.class, artistList).setup().get();
        View aRoot = artists.getWindow().getDecorView();
        await(aRoot, () -> texts(aRoot, R.id.tv_title).contains("Bo Lee"));
        ((RecyclerView) aRoot.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent artist = shadowOf(app).getNextStartedActivity();
        assertEquals(NewArtistListActivity.class.getName(), artist.getComponent().getClassName());
        // The tapped artist is passed as a parcelable extra with its id.
        assertEquals("a2", ((ArtistBean) artist.getParcelableExtra("artist")).getId());
    }

    /**
     * Opens an artist page for the given id, always titled Ann Arbor.
     */
    private NewArtistListActivity artist(String id) {
        ArtistBean bean = new ArtistBean();
        bean.setId(id);
        bean.setTitle("Ann Arbor");
        Intent intent = new Intent(app, NewArtistListActivity.class).putExtra("artist", bean);
        return Robolectric.buildActivity(NewArtistListActivity.class, intent).setup().get();
    }

    @Test
    public void artistPageFromRequestThenCacheAndItsMenu() {
        // The first visit fetches the page and stores it in the artist cache.
        NewArtistListActivity page = artist("a1/x");
        View root = page.getWindow().getDecorView();
        await(root, () -> texts(root, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("Sky Song", "Rain Song"), texts(root, R.id.tv_title));
        assertEquals(Arrays.asList("1.2M views", "5k views"), texts(root, R.id.tv_view_count));
        assertNotNull(SuperSp.getArtistCache("a1/x"));

        YouTubeStandIn.stop();
        // The second visit, with requests stopped, must be shown from the cache.
        NewArtistListActivity cached = artist("a1/x");
        View cRoot = cached.getWindow().getDecorView();
        await(cRoot, () -> texts(cRoot, R.id.tv_title).size() == 2);
        // Play all starts with the first track, s1.
        cached.onOptionsItemSelected(new RoboMenuItem(R.id.menu_play_all));
        assertEquals("s1", YouTubeData.played().getVideoId());
        // Saving adds a folder whose unique id is the artist id.
        cached.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        boolean saved = false;
        for (Folder folder : DBHelper.getFoldersToManage()) saved |= "a1/x".equals(folder.getUnique_id());
        assertTrue(saved);
        // Search opens SearchActivity with the artist title as the query.
        cached.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Ann Arbor", search.getStringExtra("query"));
    }

    @Test
    public void unreachableArtistPageShowsErrorAndMayBePulledAgain() throws Exception {
        YouTubeStandIn.stop();
        NewArtistListActivity page = artist("a1/x");
        View error = page.findViewById(R.id.error), progress = page.findViewById(R.id.progressbar);
        // With requests stopped the error view is shown and the progress bar hidden.
        await(page.getWindow().getDecorView(), () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        // A pull on the error page shows the progress bar again at once.
        refreshListener(page.getWindow().getDecorView()).onRefresh();
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void artistPageShowsErrorOnBadAnswer() {
        // The id "nobody" gets an answer that the page cannot use, so the error view is shown.
        NewArtistListActivity page = artist("nobody");
        View error = page.findViewById(R.id.error);
        await(page.getWindow().getDecorView(), () -> error.getVisibility() == View.VISIBLE);
    }
}
