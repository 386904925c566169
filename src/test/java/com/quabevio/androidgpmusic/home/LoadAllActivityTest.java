/*
 * Checks that the load-all screen, opened with two held playlists and the bar title "Moods",
 * fetches the remaining ranks from the records put into the FirebaseData rule and then ends
 * paging. The test stores five records under paths built from the bar title and launches the
 * activity with ranks 1 and 2 already held. It settles the RecyclerView and then reads back the
 * title texts and the load-state footer text.
 */
package com.quabevio.androidgpmusic.home;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quabevio.androidgpmusic.FirebaseData;
import com.quabevio.androidgpmusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadAllActivityTest {
    @Rule
    public FirebaseData data = new FirebaseData();

    @Test
    public void footerLoadsTheRanksAfterTheLastHeldAndAShortPageEndsPaging() {
        // ids in another order than ranks: the page is ordered by rank
        String[] ids = {"e", "d", "c", "b", "a"};
        // Rank r gets key ids[r - 1], so rank 1 is stored under "e" and rank 5 under "a": the key
        // order is the reverse of the rank order.
        for (int r = 1; r <= 5; r++) {
            data.put("null/Moods/null/" + ids[r - 1] + ".json", "{'playlistId':'p" + r + "','title':'Mood " + r + "','rank':" + r + "}");
        }
        // Only ranks 1 and 2 are passed in, so ranks 3 to 5 must come from the fetch.
        ArrayList<HomePlaylist> held = new ArrayList<>();
        for (int r = 1; r <= 2; r++) {
            HomePlaylist p = new HomePlaylist();
            p.setTitle("Mood " + r);
            p.setRank(r);
            held.add(p);
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoadAllActivity.class)
                .putParcelableArrayListExtra("PLAY_LIST", held).putExtra("BAR_TITLE", "Moods");
        LoadAllActivity activity = Robolectric.buildActivity(LoadAllActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Lets pending loads and adapter updates finish before any row text is read.
        FirebaseData.settle(rv);

        // Held and fetched rows together must come out in rank order, not in key order.
        assertEquals(Arrays.asList("Mood 1", "Mood 2", "Mood 3", "Mood 4", "Mood 5"), FirebaseData.texts(rv, R.id.tv_title));
        // The footer reads "No more" once the fetch has returned, so no further page is requested.
        assertEquals(Arrays.asList("No more"), FirebaseData.texts(rv, R.id.tv_load_state));
    }
}
