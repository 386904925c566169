/*
 * Shows one chart list of the current TopCountry. onCreate first takes the country from DataModule
 * in memory. Failing that, it parses the JSON cache from SuperSp with Gson and stores the result
 * back into DataModule. It then picks the list named by the type extra, drops the header entry
 * with entries, and binds either an ArtistAdapter or a NewTopListAdapter. Song taps go to
 * MusicListener, which replaces the play queue with the shown list and starts YTService. If no
 * country is found, only the error view is shown.
 */
package com.quabevio.androidgpmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.ArtistAdapter;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.NewTopListAdapter;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.data.DataModule;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.dialog.BottomMoreDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.TopCountry;
import com.quabevio.androidgpmusic.player.QueueLab;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.androidgpmusic.sp.SuperSp;

import java.util.ArrayList;
import java.util.List;

/**
 * One chart of the country last loaded by NewTopFragment: top songs, top videos, trending or
 * artists. The charts come from DataModule, or from the SuperSp cache when the process was
 * restarted.
 */
public class NewTopListActivity extends BaseActivity {

    /**
     * Intent extra key for the chart type. Its value is compared against the type strings in
     * onCreate.
     */
    private static final String ARG_TYPE = "type";

    /**
     * @param type one of "top_songs_list", "top_mv_list", "trending_mv_list", "artist_list"
     */
    public static void actionStart(String type, Context context) {
        Intent intent = new Intent(context, NewTopListActivity.class);
        intent.putExtra(ARG_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_top_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.g1);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        String type = getIntent().getStringExtra(ARG_TYPE);

        // In-memory country. It is null when the process has been restarted since NewTopFragment
        // loaded it.
        TopCountry topCountry = DataModule.getTopCountry();
        if (topCountry == null && SuperSp.getTopCache() != null) {
            try {
                // A parse failure is only printed, which leaves topCountry null so that the error
                // view is shown below.
                topCountry = new GsonBuilder().disableHtmlEscaping().create().fromJson(SuperSp.getTopCache(), TopCountry.class);
                // Stored back so that later uses read the parsed country from memory instead of
                // parsing the cache again.
                DataModule.setTopCountry(topCountry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null here means neither memory nor the cache gave a country. No adapter and no title are
        // set, and only the error view is made visible.
        if (topCountry == null) {
            findViewById(R.id.error).setVisibility(View.VISIBLE);
        } else if ("artist_list".equals(type)) {
            toolbar.setTitle(R.string.top_artist);
            // A tap on an artist opens NewArtistListActivity for that artist.
            recyclerView.setAdapter(new ArtistAdapter(this, entries(topCountry.getArtist_list()), 0,
                    artistBean -> NewArtistListActivity.actionStart(artistBean, this)));
        } else {
            List<MusicBean> list;
            if ("top_mv_list".equals(type)) {
                toolbar.setTitle(R.string.top_music_video);
                list = topCountry.getTop_mv_list();
            } else if ("trending_mv_list".equals(type)) {
                toolbar.setTitle(R.string.top_trending);
                list = topCountry.getTrending_mv_list();
            } else {
                toolbar.setTitle(R.string.top_songs);
                list = topCountry.getTop_songs_list();
            }
            // For example, a list of 11 entries gives the 10 after the header. A null list, or one
            // holding only the header, gives an empty list.
            List<MusicBean> songs = entries(list);
            // The same songs list goes to both the adapter and the listener, so a tap queues
            // exactly the rows on screen.
            recyclerView.setAdapter(new NewTopListAdapter<>(this, songs, 0, new MusicListener(songs)));
        }
        // The navigation icon was set above; its taps arrive in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
    }

    /**
     * The ranked entries of a chart list, without the header entry the parser puts first.
     */
    private static <T> List<T> entries(List<T> list) {
        // A size under 2 means the list holds only the header or nothing at all.
        if (list == null || list.size() < 2) {
            return new ArrayList<>();
        }
        // Copied so that the result does not stay a view backed by the chart list.
        return new ArrayList<>(list.subList(1, list.size()));
    }

    /**
     * Handles taps on song rows. It keeps the shown list so that playback is queued from the same
     * rows.
     */
    private class MusicListener implements ItemListener<MusicBean> {
        private final List<MusicBean> mList;

        MusicListener(List<MusicBean> list) {
            mList = list;
        }

        @Override
        public void onItemClick(MusicBean bean) {
            // Cleared first so that entries from an earlier queue do not remain alongside this
            // chart.
            QueueLab.getQueueLab().clearQueues();
            QueueLab.getQueueLab().addMusicListToQueue(mList, bean);
            YTService.start(NewTopListActivity.this, bean);
        }

        @Override
        public void onFavoriteClick(boolean isFavorite, MusicBean bean) {
            // With downloads enabled, the heart acts as a download button and the favorites table
            // is left unchanged.
            if (SuperSp.isDownloadEnable(NewTopListActivity.this)) {
                DownloadUtil.startDownload(NewTopListActivity.this, bean);
            } else if (isFavorite) {
                DBHelper.saveToFavorite(bean);
            } else {
                DBHelper.deleteFromFavorite(bean);
            }
        }

        @Override
        public void onLoadingClick(LoadState loadState) {
        }

        @Override
        public void onMoreItemClick(MusicBean bean) {
            BottomMoreDialog.newInstance(bean, false).show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the toolbar's navigation icon. Finishing returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
