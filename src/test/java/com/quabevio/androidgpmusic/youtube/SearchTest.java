/*
 * Tests search results, their playlist tab, a playlist opened from a result and a channel page
 * under Robolectric, with the YouTubeData rule answering. search opens SearchActivity with a query
 * extra; tab selects a ViewPager page and waits until that page's fragment has a view, then
 * returns its list. Lists load page by page: tests scroll to the footer row and wait for the item
 * count to grow, and make a page fail by stopping YouTubeStandIn or pointing its host property at
 * a missing path. remakeView detaches and attaches a fragment so its view is built again.
 */
package com.quabevio.androidgpmusic.youtube;

import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static com.quabevio.androidgpmusic.youtube.YouTubeData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.ChannelActivity;
import com.quabevio.androidgpmusic.activity.SearchActivity;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.home.HomeChannel;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.standin.YouTubeStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

/** Search, playlist results, YouTube playlists and channels against the YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public YouTubeData data = new YouTubeData();
    private final Application app = ApplicationProvider.getApplicationContext();

    private SearchActivity search(String query) {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("query", query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** The list of the shown results' tab (0 music, 1 playlists), after selecting it. */
    private RecyclerView tab(SearchActivity a, int index) {
        // 4000 is passed to await as the height; the h200dp tests pass 200 through the
        // three-argument form.
        return tab(a, index, 4000);
    }

    private RecyclerView tab(SearchActivity a, int index, int height) {
        View root = a.getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.vp_chart);
        // Waits until the pager has an adapter and the page's fragment has created its view.
        pager.setCurrentItem(index);
        await(root, height, () -> pager.getAdapter() != null && page(a, index).getView() != null);
        return page(a, index).getView().findViewById(R.id.rv_content);
    }

    /**
     * Asks the pager's adapter for the fragment at index.
     */
    private static Fragment page(SearchActivity a, int index) {
        ViewPager pager = a.getWindow().getDecorView().findViewById(R.id.vp_chart);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** Detaches and attaches f: its view is made anew while the fragment lives on. */
    private static void remakeView(Fragment f) {
        // commitNow runs each transaction at once, so the detach is done before the attach starts.
        f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
        f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
    }

    private ChannelActivity channel() {
        Parcel p = Parcel.obtain();
        // Four strings, one of them null, in the order HomeChannel's CREATOR reads them; the
        // fourth is the title shown on the toolbar.
        for (String s : new String[]{"Many", null, "UCmany", "Many Mixes"}) p.writeString(s);
        // Rewinds the parcel so the CREATOR reads from the start.
        p.setDataPosition(0);
        HomeChannel channel = HomeChannel.CREATOR.createFromParcel(p);
        Intent intent = new Intent(app, ChannelActivity.class).putExtra("HomeChannel", channel);
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
    }

    @Test
    public void queryListsVideosPagesOnPlaysAndNewQuery() {
        SearchActivity a = search("Lo Fi");
        View root = a.getWindow().getDecorView();
        RecyclerView videos = tab(a, 0);
        await(root, () -> texts(videos, R.id.tv_title).size() == 3); // pages of 2
        assertEquals(Arrays.asList("Lo Fi Beats 1", "Lo Fi Beats 2", "Lo Fi Beats 3"), texts(videos, R.id.tv_title));
        assertEquals("1:00:00", texts(videos, R.id.tv_duration).get(0));
        // Tapping row 1 must play its video, lf2.
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("lf2", YouTubeData.played().getVideoId());

        SearchView box = root.findViewById(R.id.search_view);
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A blank query is ignored: the same results fragment stays.
        box.setQuery(" ", true);
        assertSame(shown, a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // A real query replaces the results fragment, so the list is looked up again from the new
        // one.
        box.setQuery("blue night", true);
        await(root, () -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != shown);
        RecyclerView next = tab(a, 0);
        await(root, () -> texts(next, R.id.tv_title).equals(Arrays.asList("Blue Night")));
    }

    @Test
    @Config(qualifiers = "h200dp") // the first page fills the list, the footer is out of sight
    public void failedPageShowsRetryThatLoadsIt() throws Exception {
        SearchActivity a = search("lo fi");
        View root = a.getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.vp_chart);
        // A one-slot array lets the lambda store the list it finds.
        RecyclerView[] rv = new RecyclerView[1];
        await(root, 200, () -> pager.getAdapter() != null
                && (rv[0] = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.rv_content)).getAdapter() != null);
        YouTubeStandIn.stop(); // the next page fails
        // Scrolling to position 2, the footer after the two songs, asks for the next page.
        rv[0].scrollToPosition(2);
        String failed = app.getString(R.string.load_more_failed);
        await(root, 200, () -> texts(rv[0], R.id.tv_load_state).contains(failed));
        assertEquals(3, rv[0].getAdapter().getItemCount()); // 2 songs + footer
        // The footer is then tapped to retry.
        data.restart();
        rv[0].findViewHolderForAdapterPosition(2).itemView.performClick();
        // The retried page adds one song: 3 songs plus the footer make 4 items.
        await(root, 200, () -> rv[0].getAdapter().getItemCount() == 4);
    }

    @Test
    public void hashtagQueryIsSentWhole() {
        // A query starting with # must still find results in both tabs.
        SearchActivity a = search("#Lo Fi");
        View root = a.getWindow().getDecorView();
        RecyclerView videos = tab(a, 0);
        await(root, () -> texts(videos, R.id.tv_title).contains("Lo Fi Beats 1"));
        RecyclerView playlists = tab(a, 1);
        await(root, () -> texts(playlists, R.id.tv_title).contains("Lo Fi Mix"));
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void errorStatusShowsFailureAndScrollingLoadsAgain() {
        SearchActivity a = search("lo fi");
        View root = a.getWindow().getDecorView();
        RecyclerView videos = tab(a, 0, 200);
        await(root, 200, () -> videos.getAdapter() != null);
        String host = System.getProperty(YouTubeStandIn.HOST_PROPERTY);
        System.setProperty(YouTubeStandIn.HOST_PROPERTY, host + "/gone"); // answered 404
        // Scrolling to the footer asks for the next page, which now fails.
        videos.scrollToPosition(2);
        await(root, 200, () -> texts(videos, R.id.tv_load_state).contains(app.getString(R.string.load_more_failed)));
        // The playlists tab, loading against the same host, must hide its progress bar once that
        // fails too.
        tab(a, 1, 200);
        View progress = page(a, 1).getView().findViewById(R.id.progress_bar);
        await(root, 200, () -> progress.getVisibility() == View.GONE);

        // Restores the host so the next load succeeds.
        System.setProperty(YouTubeStandIn.HOST_PROPERTY, host);
        tab(a, 0, 200).scrollToPosition(0);
        // Waits until the footer row is out of view, so scrolling back to it starts a fresh load.
        await(root, 200, () -> videos.findViewHolderForAdapterPosition(2) == null);
        videos.scrollToPosition(2);
        // The loaded page adds one song: 3 songs plus the footer.
        await(root, 200, () -> videos.getAdapter().getItemCount() == 4);
    }

    @Test
    public void remadeViewsListAgainFromTheFirstPage() {
        SearchActivity a = search("lo fi");
        View root = a.getWindow().getDecorView();
        for (String first : new String[]{"Lo Fi Beats 1", "Lo Fi Mix"}) {
            // Index 0 for the music tab, 1 for the playlists tab.
            int index = first.endsWith("Mix") ? 1 : 0;
            RecyclerView rv = tab(a, index);
            await(root, () -> texts(rv, R.id.tv_title).contains(first));
            // After the view is built again, the list must start over from the first page.
            remakeView(page(a, index));
            RecyclerView again = tab(a, index);
            await(root, () -> texts(again, R.id.tv_title).contains(first));
        }

        ChannelActivity c = channel();
        View cRoot = c.getWindow().getDecorView();
        RecyclerView rv = cRoot.findViewById(R.id.rv_content);
        // The first channel page gives 51 items: 50 playlists and the footer.
        await(cRoot, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 51);
        rv.scrollToPosition(50);
        // The second page adds two playlists: 52 plus the footer make 53.
        await(cRoot, () -> rv.getAdapter().getItemCount() == 53); // the last page
        remakeView(c.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        RecyclerView again = cRoot.findViewById(R.id.rv_content);
        // After the remake at least the first page is back.
        await(cRoot, () -> again.getAdapter() != null && again.getAdapter().getItemCount() >= 51);
        again.scrollToPosition(0);
        // Scrolled back up, Mix 1 must be the first title again.
        await(cRoot, () -> texts(again, R.id.tv_title).indexOf("Mix 1") == 0);
    }

    @Test
    public void queryWithoutResultsShowsNoRows() {
        SearchActivity a = search("zzzq");
        View root = a.getWindow().getDecorView();
        RecyclerView videos = tab(a, 0);
        await(root, () -> videos.getAdapter() != null);
        // No results leave only the footer row.
        assertEquals(1, videos.getAdapter().getItemCount()); // the footer only
        RecyclerView playlists = tab(a, 1);
        // The playlists tab ends at once and shows no titles.
        await(root, () -> texts(playlists, R.id.tv_load_state).contains(app.getString(R.string.load_more_end)));
        assertTrue(texts(playlists, R.id.tv_title).isEmpty());
    }

    @Test
    public void playlistResultOpensYouTubePlaylistWithContinuations() {
        SearchActivity a = search("lo fi");
        View root = a.getWindow().getDecorView();
        RecyclerView playlists = tab(a, 1);
        await(root, () -> texts(playlists, R.id.tv_title).contains("Lo Fi Mix"));
        playlists.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The result opens the playlist with type search_playlist.
        PlaylistBean bean = intent.getParcelableExtra("ARG_HOME_PLAYLIST");
        assertEquals("search_playlist", bean.getType());

        TopListActivity list = Robolectric.buildActivity(TopListActivity.class, intent).setup().get();
        View lRoot = list.getWindow().getDecorView();
        await(lRoot, () -> texts(lRoot, R.id.tv_load_state).contains(app.getString(R.string.load_more_end)));
        // The list follows continuations until the end text shows, giving five tracks in this
        // order.
        assertEquals(Arrays.asList("Lo Fi Beats 1", "Lo Fi Beats 2", "Lo Fi Beats 3", "Sky Song", "Rain Song"), texts(lRoot, R.id.tv_title));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_play_all));
        // Play all starts at the first track, lf1.
        assertEquals("lf1", YouTubeData.played().getVideoId());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        boolean saved = false;
        // Saving must add a folder of type FOLDER_TYPE_YOUTUBE with the playlist id PLmix.
        for (Folder f : DBHelper.getFoldersToManage()) saved |= "PLmix".equals(f.getPlaylist_id()) && "FOLDER_TYPE_YOUTUBE".equals(f.getFolder_type());
        assertTrue(saved);
    }

    @Test
    public void channelListsPlaylistsAndPagesWithToken() {
        ChannelActivity a = channel();
        View root = a.getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv_content);
        await(root, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 51); // 50 + footer
        assertEquals("Mix 1", texts(rv, R.id.tv_title).get(0));
        rv.scrollToPosition(50);
        // Scrolling to the footer loads the last page, for 53 items.
        await(root, () -> rv.getAdapter().getItemCount() == 53);
        rv.scrollToPosition(52);
        // At the new footer the end text appears since no further page follows.
        await(root, () -> texts(rv, R.id.tv_load_state).contains(app.getString(R.string.load_more_end)));
        // The toolbar title is the fourth string written into the channel parcel.
        assertEquals("Many Mixes", ((androidx.appcompat.widget.Toolbar) root.findViewById(R.id.setting_toolbar)).getTitle().toString());
    }
}
