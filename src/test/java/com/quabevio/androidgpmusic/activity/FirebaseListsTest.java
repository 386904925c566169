/*
 * Tests of two list screens fed from documents that the FirebaseData rule serves: a view-all
 * screen listing countries or genres, and a genre screen that loads its playlists page by page.
 * Each test puts JSON documents under a path, opens a screen with an intent and lets
 * FirebaseData.settle run pending loads and layout, then reads the shown titles with texts. Taps
 * are checked through the next activity the application recorded, and retry buttons through a
 * second settle after new documents are put.
 */
package com.quabevio.androidgpmusic.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.FirebaseData;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.youtube.YouTubeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** View-all (FirebaseLoadAllActivity) and a genre's playlists (GenresLoadActivity) over Firestore. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseListsTest {
    /**
     * Holds the documents the screens read during a test.
     */
    @Rule
    public FirebaseData data = new FirebaseData();
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Path prefixes under which each screen reads its documents; POP is the genre path followed by
     * the genre id pop.
     */
    private static final String COUNTRIES = "music_db_201905/country_topvideo/playlist_list/";
    private static final String GENRES = "music_db_201905/genres/playlist_list/";
    private static final String POP = "music_db_201911/genres/playlist/pop/playlist/";

    /**
     * Points the intent at the screen class, starts it fully and settles it, so callers get a
     * loaded screen.
     */
    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        FirebaseData.settle(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void viewAllListsCountriesByNameAndGenresInThreeColumns() {
        // The country titles are codes, but the screen shows names sorted: Global, Japan, United
        // States.
        for (String cc : new String[]{"US", "GLOBAL", "JP"}) {
            data.put(COUNTRIES + cc + ".json", "{'id':'" + cc + "','title':'" + cc + "','thumbnail':'/country/" + cc + ".png','type':'country'}");
        }
        data.put(GENRES + "b.json", "{'id':'rock','title':'Rock','thumbnail':'/genres/rock.png','type':'genres'}");
        // The files are put out of title order, yet the titles come back as Pop, Rock.
        data.put(GENRES + "a.json", "{'id':'pop','title':'Pop','thumbnail':'/genres/pop.png','type':'genres'}");

        FirebaseLoadAllActivity world = start(FirebaseLoadAllActivity.class, new Intent().putExtra("type_name", "Top World"));
        RecyclerView rv = world.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Global", "Japan", "United States"), texts(rv, R.id.tv_title));
        // The third row is United States, whose bean still carries the title "US".
        rv.getChildAt(2).findViewById(R.id.root).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("US", ((PlaylistBean) opened.getParcelableExtra("ARG_HOME_PLAYLIST")).getTitle());

        FirebaseLoadAllActivity genres = start(FirebaseLoadAllActivity.class, new Intent().putExtra("type_name", "Genres"));
        rv = genres.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Pop", "Rock"), texts(rv, R.id.tv_title));
        // Genres are laid out in a three-column grid.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void emptyViewAllShowsTheErrorAndRetryLoads() {
        // No documents exist yet, so the load fails and the error view shows.
        FirebaseLoadAllActivity genres = start(FirebaseLoadAllActivity.class, new Intent().putExtra("type_name", "Genres"));
        assertEquals(View.VISIBLE, genres.findViewById(R.id.network_error_ll).getVisibility());

        // A document is added after the failure, so retry has something to load.
        data.put(GENRES + "pop.json", "{'id':'pop','title':'Pop','thumbnail':'/genres/pop.png','type':'genres'}");
        genres.findViewById(R.id.btn_retry).performClick();
        FirebaseData.settle(genres.getWindow().getDecorView());
        assertEquals(View.GONE, genres.findViewById(R.id.network_error_ll).getVisibility());
        assertEquals(Arrays.asList("Pop"), texts(genres.findViewById(R.id.recycler_view), R.id.tv_title));
    }

    /**
     * Builds the intent for the pop genre, whose id matches the POP path.
     */
    private Intent genre() {
        PlaylistBean pop = new PlaylistBean();
        pop.setId("pop");
        pop.setTitle("Pop");
        pop.setType("genres");
        return new Intent().putExtra("ARG_HOME_PLAYLIST", pop);
    }

    @Test
    public void genrePlaylistsComeInPagesOfSixNewestFirstUntilAShortPage() {
        // Eight playlists whose update_date rises with i, so newest first gives Mix 8 down to Mix
        // 1.
        for (int i = 1; i <= 8; i++) {
            data.put(POP + "p" + i + ".json", "{'id':'p" + i + "','playlistId':'p" + i + "','title':'Mix " + i
                    + "','type':'genres','views':'" + i + "00','update_date':'2019-11-0" + i + "'}");
        }
        GenresLoadActivity activity = start(GenresLoadActivity.class, genre());
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // the first page (6) shows the footer, which asks for the next page: 2, a short one
        assertEquals(Arrays.asList("Mix 8", "Mix 7", "Mix 6", "Mix 5", "Mix 4", "Mix 3", "Mix 2", "Mix 1"), texts(rv, R.id.tv_title));
        // Position 8 is the footer after the eight playlists; its progress bar stays invisible
        // once the short page has ended paging.
        assertEquals(View.INVISIBLE, rv.getChildAt(8).findViewById(R.id.progressBar).getVisibility());

        // paging has ended: even retry asks for no page after Mix 1
        data.put(POP + "p0.json", "{'id':'p0','title':'Mix 0','update_date':'2019-10-31'}");
        activity.findViewById(R.id.btn_retry).performClick();
        FirebaseData.settle(rv);
        // Still eight rows, so Mix 0 was never fetched.
        assertEquals(8, texts(rv, R.id.tv_title).size());

        // Row 1 is Mix 7, whose playlistId is p7.
        rv.getChildAt(1).findViewById(R.id.root).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p7", ((PlaylistBean) opened.getParcelableExtra("ARG_HOME_PLAYLIST")).getPlaylistId());
    }

    @Test
    public void aScrolledToSecondPageReportsEachAddedPlaylist() {
        // Thirteen playlists, p10 to p22, which is more than two pages of six.
        for (int i = 10; i <= 22; i++) {
            data.put(POP + "p" + i + ".json", "{'id':'p" + i + "','title':'Mix " + i + "','type':'genres','update_date':'2019-11-" + i + "'}");
        }
        GenresLoadActivity activity = Robolectric.buildActivity(GenresLoadActivity.class, genre().setClass(app, GenresLoadActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // a short window keeps the first page's footer out of sight until the list is scrolled
        YouTubeData.await(root, 400, () -> rv.getAdapter() != null);
        // Six playlists plus the footer give 7 items.
        assertEquals(7, rv.getAdapter().getItemCount());
        // A one-element array, so the anonymous observer can update the count.
        int[] inserted = {0};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Bringing the footer into view asks for the next page.
        rv.scrollToPosition(6);
        // Thirteen items are twelve playlists plus the footer.
        YouTubeData.await(root, 400, () -> rv.getAdapter().getItemCount() >= 13);
        // Exactly the six playlists of the second page were reported as inserted.
        assertEquals(6, inserted[0]);
    }

    @Test
    public void genreWithoutPlaylistsShowsTheErrorView() {
        // With no documents for the genre, the error view shows and the progress bar is hidden.
        GenresLoadActivity activity = start(GenresLoadActivity.class, genre());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }
}
