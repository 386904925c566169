/*
 * Shows an artist's chart tracks in a list, for an artist passed in through actionStart's intent
 * extra. onCreate binds the views and calls loadData, which either fills the list from a cached
 * JSON copy of the artist or calls requestArtist. requestArtist posts a JSON request to the charts
 * browse endpoint on OkHttp's background thread, then returns to the UI thread to build the
 * adapter in initView or show the error view in error. Pull-to-refresh goes back through loadData
 * with isForceRefresh set, but only when mLastRefreshTime is more than 30 minutes old. Row taps
 * and menu items hand tracks to QueueLab and YTService for playback, save favorites or start
 * downloads, or store the artist as a user folder.
 */
package com.quabevio.androidgpmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.NewTopListAdapter;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.admediation.AdmobConfig;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.admediation.AdmobNativeBanner;
import com.quabevio.androidgpmusic.admediation.AmListener;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.dialog.BottomMoreDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.player.QueueLab;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.TopChartsUtil;
import com.quabevio.androidgpmusic.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NewArtistListActivity extends BaseActivity {

    /**
     * The tracks on screen; replaced whole by a cache read or a parse result, then handed by
     * reference to the adapter and the playback queue.
     */
    List<MusicBean> mMusicBeanList = new ArrayList<>();
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.error)
    TextView error;

    /**
     * Read from the intent in onCreate and used at once for the title, so the activity must be
     * started with the "artist" extra, as actionStart does.
     */
    ArtistBean mArtistBean;

    /**
     * Puts the artist in as a Parcelable extra under the key "artist", the same key onCreate reads
     * back.
     */
    public static void actionStart(ArtistBean artistBean,Context context) {
        Intent intent = new Intent(context, NewArtistListActivity.class);
        intent.putExtra("artist", artistBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_artist);
        ButterKnife.bind(this);
        mArtistBean = getIntent().getParcelableExtra("artist");
        mToolbar.setNavigationIcon(R.drawable.g1);
        mToolbar.setTitle(mArtistBean.getTitle() + " - Top 20");
        setSupportActionBar(mToolbar);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request already under way just stops the pull spinner without starting
                // another.
                if (isLoading) {
                    mSwipeLayout.setRefreshing(false);
                    return;
                }
                // Only refetch if the last request is older than 30 minutes
                long now = System.currentTimeMillis();
                // 30 * 60 * 1000 is 1,800,000 ms: a pull 10 minutes after a request only stops the
                // spinner, while one 31 minutes later fetches again. When the first load came from
                // the cache, mLastRefreshTime is still 0, so the first pull always fetches.
                if (now - mLastRefreshTime > 30 * 60 * 1000) {
                    // Without this flag loadData would serve the cached copy again.
                    isForceRefresh = true;
                    loadData();
                } else {
                    mSwipeLayout.setRefreshing(false);
                }

            }
        });
        loadData();

        // The native banner goes into mAdContainer only when SuperSp.isFromFacebook is true.
        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }
    }

    private void loadAd(){
        // Every ad callback is empty, so a failed or closed ad leaves the screen as it is.
        new AdmobNativeBanner().load(this, AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, new AmListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void success() {

            }

            @Override
            public void failed() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    private void loadData() {
        // The spinner stays up and the list stays hidden until initView or error runs.
        mProgressbar.setVisibility(View.VISIBLE);
        mRvContent.setVisibility(View.GONE);
        // A null cache entry for this artist id means nothing is stored, so the network is asked
        // directly.
        if (SuperSp.getArtistCache(mArtistBean.getId()) != null) {
            if (isForceRefresh) {
                // Cleared before the request, so only the one pull that set it skips the cache.
                isForceRefresh = false;
                requestArtist("", mArtistBean);
            } else {
                // Any failure while reading the cache, including a null artist parsed from the
                // stored text, lands in the catch and falls back to the network.
                try {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    ArtistBean cachedArtist = gson.fromJson(SuperSp.getArtistCache(mArtistBean.getId()), new TypeToken<ArtistBean>() {
                    }.getType());
                    mMusicBeanList = cachedArtist.getMusicList();
                    // A cached artist with an empty or null track list is asked for again.
                    if (mMusicBeanList != null && mMusicBeanList.size() != 0) {
                        initView();
                    } else {
                        requestArtist("", mArtistBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestArtist("", mArtistBean);
                }
            }
        } else {
            requestArtist("", mArtistBean);
        }
    }

    /**
     * This class always passes an empty country_code, which is only forwarded to
     * TopChartsUtil.parseArtistData.
     */
    private void requestArtist(String country_code, ArtistBean artistBean) {
        // The time is stamped before the request is sent, so a bad answer still starts the
        // 30-minute refresh window; a request that reaches no server clears it.
        mLastRefreshTime = System.currentTimeMillis();
        // Slashes in the id are percent-encoded because the id goes into both the query field of
        // the body and the Referer path; "a/b" becomes "a%2Fb".
        String artistId = artistBean.getId().replace("/", "%2F");
        String json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"zh-cn\",\"gl\":\"SG\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_insights_artist\",\"query\":\"perspective=ARTIST&entity_params_entity=ARTIST&entity_params_id=" + artistId + "\"}";
        String referer = "https://charts.youtube.com/artist/" + artistId;
        OkHttpClient client = null;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Headers headers = null;
        Headers.Builder headersB = new Headers.Builder();
        // The headers name the charts host, a desktop browser user agent, the artist's charts page
        // as Referer, and a cookie string.
        headersB.add("Host", "charts.youtube.com");
        headersB.add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0");
        headersB.add("Referer", referer);
        headersB.add("Content-Type", "application/json");
        headersB.add("Cookie", "GPS=1; VISITOR_INFO1_LIVE=YOUR_VISITOR_ID; YSC=YOUR_YSC; PREF=f1=50000000; _ga=YOUR_GA_ID; _gid=YOUR_GID; _gat=1");
        headers = headersB.build();
        // A new client is built for every request; nothing is shared between calls.
        client = new OkHttpClient.Builder().build();
        Request.Builder requestB = new Request.Builder();
        requestB.url(Constants.chartsHost() + "/youtubei/v1/browse?alt=json&key=YOUR_API_KEY");
        requestB.method("POST", requestBody);
        requestB.headers(headers);
        // enqueue runs the call off the main thread, so both callbacks go back through
        // runOnUiThread before touching any view.
        client.newCall(requestB.build()).enqueue(new Callback() {
              @Override
              public void onFailure(Call call, final IOException e) {
                  NewArtistListActivity.this.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          // Nothing was fetched, so a pull-to-refresh may ask again at once.
                          mLastRefreshTime = 0;
                          error();
                      }
                  });
              }

              @Override
              public void onResponse(Call call, final Response response) throws IOException {
                  final String responseStr = response.body().string();
                  try {
                      // Parsing runs on OkHttp's thread, and its result replaces mMusicBeanList
                      // before initView reads that list on the UI thread.
                      mMusicBeanList = TopChartsUtil.parseArtistData(country_code, responseStr, artistBean, getApplicationContext());
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              initView();
                          }
                      });

                  } catch (Exception e) {
                      NewArtistListActivity.this.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              error();
                          }
                      });
                  }
              }
          }
        );
    }

    /**
     * Leaves the list hidden as loadData left it, shows the error text, and stops the pull
     * spinner.
     */
    private void error(){
        error.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mSwipeLayout.setRefreshing(false);

    }

    /**
     * Builds a new layout manager and adapter on every call, so a refresh replaces the list
     * instead of adding to it.
     */
    private void initView() {
        mProgressbar.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        mRvContent.setVisibility(View.VISIBLE);
        mSwipeLayout.setRefreshing(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);
        NewTopListAdapter newTopListAdapter = new NewTopListAdapter(this, mMusicBeanList, 0, new ItemListener<MusicBean>() {
            @Override
            public void onItemClick(final MusicBean t) {
                // A random check from AdUtil decides whether an interstitial is shown before
                // playback starts.
                if (AdUtil.getRandomBoolean(20)) {
                    AdmobInterstitialSingleton.getInstance(NewArtistListActivity.this).showInterstitial();
                }
                // The queue is rebuilt from the whole list with the tapped track marked as the
                // start, then YTService plays that track.
                QueueLab.getQueueLab().clearQueues();
                QueueLab.getQueueLab().addMusicListToQueue(mMusicBeanList, t);
                YTService.start(NewArtistListActivity.this, t);
            }

            @Override
            public void onFavoriteClick(boolean isAdd, final MusicBean bean) {
                // When downloads are enabled, the favorite button starts a download and ignores
                // isAdd; otherwise it adds or removes the favorite to match isAdd.
                if (SuperSp.isDownloadEnable(NewArtistListActivity.this)) {
                    DownloadUtil.startDownload(NewArtistListActivity.this, bean);
                } else {
                    if (isAdd) {
                        DBHelper.saveToFavorite(bean);
                    } else {
                        DBHelper.deleteFromFavorite(bean);
                    }
                }
            }

            @Override
            public void onLoadingClick(LoadState loadState) {

            }

            @Override
            public void onMoreItemClick(final MusicBean musicBean) {
                BottomMoreDialog.newInstance(musicBean, false).show(getSupportFragmentManager(), "dialog");

            }
        });
        mRvContent.setAdapter(newTopListAdapter);
    }

    /**
     * Neither field is set anywhere in this class except isForceRefresh, which onRefresh sets and
     * loadData clears.
     */
    private boolean isLoading;
    private boolean isForceRefresh;
    /**
     * Milliseconds since the epoch when the last request was sent; 0 until one is sent, and reset
     * to 0 after a network failure.
     */
    private long mLastRefreshTime;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation icon closes the screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_search:
                // Opens search with the artist's title as the query.
                SearchActivity.actionStart(NewArtistListActivity.this, mArtistBean.getTitle());
                break;

            case R.id.menu_shuffle:
                // With a null or empty list, nothing plays, but the menu event still counts as
                // handled.
                if (mMusicBeanList != null && mMusicBeanList.size() > 0) {
                    QueueLab.getQueueLab().clearQueues();
                    // shuffleList is the same object as mMusicBeanList, so the shuffle reorders
                    // mMusicBeanList itself; playback starts from whatever track lands first.
                    List<MusicBean> shuffleList = mMusicBeanList;
                    Collections.shuffle(shuffleList);
                    QueueLab.getQueueLab().addMusicListToQueue(shuffleList, shuffleList.get(0));
                    YTService.start(NewArtistListActivity.this, shuffleList.get(0));
                }
                break;

            case R.id.menu_play_all:
                if (mMusicBeanList != null && mMusicBeanList.size() > 0) {
                    QueueLab.getQueueLab().clearQueues();
                    List<MusicBean> musicList = mMusicBeanList;
                    // Plays in chart order, starting with the first track.
                    QueueLab.getQueueLab().addMusicListToQueue(musicList, musicList.get(0));
                    YTService.start(NewArtistListActivity.this, musicList.get(0));
                }
                break;


            case R.id.menu_save:
                 
                // Stores the artist as a user folder keyed by the artist id, typed as a YouTube
                // folder with db type "artist", using its title and thumbnail.
                Folder localFolder =  new Folder();
                localFolder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                localFolder.setFolder_name(mArtistBean.getTitle());
                localFolder.setThumbnail(mArtistBean.getThumbnail());
                localFolder.setUnique_id(mArtistBean.getId());
                localFolder.setDb_type("artist");
                DBHelper.createUserFolder(localFolder);
                 
                break;

            // Items not handled here go to the superclass; every handled case returns true below.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.artist_menu, menu);
        return true;
    }

}
