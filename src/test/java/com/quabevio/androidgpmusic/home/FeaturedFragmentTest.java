/*
 * Tests of the Featured tab, whose three rows (genres, countries, charts) come from one
 * discover.json document that is cached in SuperSp for seven days. discover builds that document,
 * featured opens MainActivity and finds the tab's fragment by searching nested fragment managers,
 * and next checks which screen a tap opened. Tests cover row contents, a short row, cache age, a
 * malformed document and the view-all and card taps.
 */
package com.quabevio.androidgpmusic.home;

import android.app.Application;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.FirebaseData;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.FirebaseLoadAllActivity;
import com.quabevio.androidgpmusic.activity.GenresLoadActivity;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.main.MainActivity;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.sp.SuperSp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.quabevio.androidgpmusic.FirebaseData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeaturedFragmentTest {
    @Rule
    public FirebaseData data = new FirebaseData();
    private final Application app = ApplicationProvider.getApplicationContext();

    /** discover.json with 6 genres, 6 countries and 9 charts, titles starting with the prefix. */
    static String discover(String prefix) {
        // One builder per array; every entry but the first is preceded by a comma.
        StringBuilder g = new StringBuilder(), c = new StringBuilder(), t = new StringBuilder();
        String[] codes = {"US", "JP", "GB", "FR", "DE", "BR"};
        for (int i = 1; i <= 9; i++) {
            if (i <= 6) {
                g.append(i > 1 ? "," : "").append("{'id':'g").append(i).append("','title':'").append(prefix).append("Genre ").append(i).append("','type':'genres'}");
                c.append(i > 1 ? "," : "").append("{'id':'c").append(i).append("','title':'").append(codes[i - 1]).append("','type':'country'}");
            }
            // count is ten times the index, so chart 9 has 90 songs.
            t.append(i > 1 ? "," : "").append("{'id':'t").append(i).append("','playlistId':'t").append(i)
                    .append("','title':'").append(prefix).append("Chart ").append(i).append("','type':'charts','count':'").append(10 * i).append("'}");
        }
        // Written with single quotes; the stored cache uses double quotes, which is why the tests
        // swap the quote character when comparing or seeding it.
        return "{'genres':[" + g + "],'top_country':[" + c + "],'topcharts':[" + t + "]}";
    }

    /** The Featured tab of MainActivity, laid out. */
    private View featured() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Settled once so the tab's fragment is attached, then again after finding it so its rows
        // finish loading and layout.
        FirebaseData.settle(root);
        View v = find(main.getSupportFragmentManager()).getView();
        FirebaseData.settle(root);
        return v;
    }

    /**
     * Searches each fragment and then its children depth first, returning the first
     * FeaturedFragment or null.
     */
    private static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FeaturedFragment) return f;
            Fragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void rowsComeFromDiscoverJsonWhichIsCached() {
        data.put("music/home/discover.json", discover(""));
        View v = featured();

        assertEquals(Arrays.asList("Genres", "Top World", "Top Charts"), texts(v, R.id.tv_channel));
        List<String> titles = texts(v, R.id.tv_title);
        // Titles run in row order: six genres at 0 to 5, six countries at 6 to 11 shown by name,
        // nine charts at 12 to 20.
        assertEquals(Arrays.asList("Genre 1", "Genre 6", "United States", "Brazil", "Chart 1", "Chart 9"),
                Arrays.asList(titles.get(0), titles.get(5), titles.get(6), titles.get(11), titles.get(12), titles.get(20)));
        assertTrue(texts(v, R.id.tv_count).contains("90 songs"));
        // A successful read stores the document as the cache.
        assertEquals(discover(""), SuperSp.getFireStorageCache(app).replace('"', '\''));
    }

    @Test
    public void aRowWithFewerPlaylistsThanItsCardsShowsThoseItHas() {
        // The regex removes genres g3 to g6, leaving two.
        data.put("music/home/discover.json", discover("").replaceAll(",\\{'id':'g[3-6]'[^}]*}", ""));
        List<String> titles = texts(featured(), R.id.tv_title);
        // The genre row shows only its two cards, so the third title is the first country.
        assertEquals(Arrays.asList("Genre 1", "Genre 2", "United States"), titles.subList(0, 3));
    }

    @Test
    public void cacheIsShownForSevenDaysThenTheFileIsReadAgain() {
        data.put("music/home/discover.json", discover("New "));
        // A six-day-old cache is still shown instead of the new file.
        SuperSp.setFireStorageCache(app, discover("Cached ").replace('\'', '"'));
        SuperSp.setFireStorageCacheTime(app, System.currentTimeMillis() - 6 * DateUtils.DAY_IN_MILLIS);
        assertEquals("Cached Genre 1", texts(featured(), R.id.tv_title).get(0));

        // At seven days old the file is read again and replaces the cache.
        SuperSp.setFireStorageCacheTime(app, System.currentTimeMillis() - 7 * DateUtils.DAY_IN_MILLIS);
        assertEquals("New Genre 1", texts(featured(), R.id.tv_title).get(0));
        assertTrue(SuperSp.getFireStorageCache(app).contains("New Genre 1"));
    }

    @Test
    public void malformedFileIsNotCachedSoTheNextOpenReadsItAgain() {
        // Truncated JSON that cannot be parsed.
        data.put("music/home/discover.json", "{'genres':[");
        featured();
        data.put("music/home/discover.json", discover(""));
        assertEquals("Genre 1", texts(featured(), R.id.tv_title).get(0));
    }

    @Test
    public void viewAllAndTapsOpenTheirScreens() {
        data.put("music/home/discover.json", discover(""));
        View v = featured();
        RecyclerView rows = v.findViewById(R.id.rv_content);

        // Row 1 is Top World and row 0 is Genres.
        rows.getChildAt(1).findViewById(R.id.tv_view_all).performClick();
        assertEquals("Top World", next(FirebaseLoadAllActivity.class).getStringExtra("type_name"));
        rows.getChildAt(0).findViewById(R.id.tv_view_all).performClick();
        assertEquals("Genres", next(FirebaseLoadAllActivity.class).getStringExtra("type_name"));

        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_content)).getChildAt(1).findViewById(R.id.root).performClick();
        // The second genre card is g2.
        assertEquals("g2", ((PlaylistBean) next(GenresLoadActivity.class).getParcelableExtra("ARG_HOME_PLAYLIST")).getId());
        ((RecyclerView) rows.getChildAt(2).findViewById(R.id.rv_content)).getChildAt(2).findViewById(R.id.root).performClick();
        // The third chart card is Chart 3.
        assertEquals("Chart 3", ((PlaylistBean) next(TopListActivity.class).getParcelableExtra("ARG_HOME_PLAYLIST")).getTitle());
    }

    /**
     * Takes the next started activity, fails if it is a different screen, and returns its intent.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
