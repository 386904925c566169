/*
 * Shows the top-charts tab as a vertical list of chart cards followed by a two-column grid of
 * curated playlists, which are parsed from CuratedPlaylist.CURATED_DATA. When
 * SuperSp.isFromFacebook is true, per-country charts are drawn by SimpleListAdapter. They come
 * from a Gson-serialized cache in SuperSp when its code matches the chosen country; otherwise
 * requestCountryCharts fetches them and TopChartsUtil parses them. Everyone else, and any failed
 * fetch or parse, gets BaseAdapter's four fixed playlist cards. startLoadData is the single entry
 * point, guarded by isLoading; pull-to-refresh, onResume after a country change and the country
 * dialogs all go through it, and isForceLoad skips the cache once.
 */
package com.quabevio.androidgpmusic.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.NewTopListActivity;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.adapter.listener.DataListener;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.bus.FBEvent;
import com.quabevio.androidgpmusic.country.Country;
import com.quabevio.androidgpmusic.country.CountryPicker;
import com.quabevio.androidgpmusic.country.listeners.OnCountryPickerListener;
import com.quabevio.androidgpmusic.data.DataModule;
import com.quabevio.androidgpmusic.home.IHomeListener;
import com.quabevio.androidgpmusic.home.NormalItemAdapter;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.module.TopCountry;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.CountryUtil;
import com.quabevio.androidgpmusic.util.CuratedPlaylist;
import com.quabevio.androidgpmusic.util.ImageUtil;
import com.quabevio.androidgpmusic.util.TopChartsUtil;
import com.quabevio.androidgpmusic.view.GridSpacingItemDecoration;
import com.quabevio.androidgpmusic.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTopFragment extends Fragment {
    /**
     * Filled in initData from string resources. Index i lines up with topPlaylistIds[i],
     * topImages[i] and mTopList[i], and BaseHolder relies on that alignment.
     */
    String[] topTitles;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.loading_view)
    View mLoadingView;
    /**
     * Ids of the four fixed playlists, in the same order as topTitles and topImages.
     */
    String[] topPlaylistIds = {
            "PLFgquLnL59alCl_2TQvOiD5Vgm1hCaGSI",  // top
            "PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth",   //mv
            "PLFgquLnL59akA2PflFpeQG9L01VFg90wS",   //trend
            "PLw-VjHDlEOgvdYFpeL9viwxxxj9dc8jtp"  //artist

    };
    /**
     * Asset file names passed to ImageUtil.loadImageFromAsset, indexed 0 to 3 as songs, music
     * videos, trending and artists. They are the fixed cards' covers and SimpleHolder's fallback
     * when a chart item has no usable thumbnail.
     */
    String[] topImages = {
            "top_song.webp",  // top
            "top_mv.webp",   //mv
            "top_trend.webp",   //trend
            "top_artist.webp"  //artist

    };
    private Unbinder unbinder;
    private CountryPicker countryPicker;

    private TopCountry mTopCountry;
    /**
     * Maps an adapter row to a chart list name; loadFbUserView fills it and SimpleHolder.bindView
     * reads it by position.
     */
    private Map<Integer,String> mRowListNames= new LinkedHashMap<>();
    /**
     * One-shot request to skip the cache and fetch. Pull-to-refresh and onResume set it; only the
     * isFromFacebook branch of startLoadData clears it.
     */
    private boolean isForceLoad=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_top, container, false);
        // Views must be bound before initData, which sets the refresh listener on mSwipeLayout.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; countryNotice receives FBEvent while the
        // view exists.
        EventBus.getDefault().register(this);
        // Runs before any load because BaseAdapter and CuratedHolder read mTopList, topTitles and
        // mCuratedPlaylist.
        initData();
        // With no country chosen yet, the prompt is shown instead, and the load starts from the
        // prompt's or the picker's callbacks.
        if (SuperSp.isFromFacebook(getContext())) {
            if (SuperSp.isCountrySet()) {
                startLoadData();
            } else {
                showCountryPrompt();
            }
        } else {
            startLoadData();
        }

        return view;
    }

    private void initData() {
        Resources resources = getResources();
        topTitles = new String[]{
                resources.getString(R.string.top_songs),
                resources.getString(R.string.top_music_video),
                resources.getString(R.string.top_trending),
                resources.getString(R.string.top_artist),
        };

        // Created fresh on each call, unlike mCuratedPlaylist, which is created with the fragment;
        // each initData call appends its parsed entries to that same list.
        mTopList = new ArrayList<>();

        // Each fixed entry uses one id for both id and playlistId and is typed curated_playlist,
        // as the parsed curated entries are.
        PlaylistBean playlistBean = new PlaylistBean();
        playlistBean.setId(topPlaylistIds[0]);
        playlistBean.setPlaylistId(topPlaylistIds[0]);
        playlistBean.setTitle(topTitles[0]);
        playlistBean.setThumbnail(topImages[0]);
        playlistBean.setType("curated_playlist");

        PlaylistBean playlistBean2 = new PlaylistBean();
        playlistBean2.setId(topPlaylistIds[1]);
        playlistBean2.setPlaylistId(topPlaylistIds[1]);
        playlistBean2.setTitle(topTitles[1]);
        playlistBean2.setThumbnail(topImages[1]);
        playlistBean2.setType("curated_playlist");


        PlaylistBean playlistBean3 = new PlaylistBean();
        playlistBean3.setId(topPlaylistIds[2]);
        playlistBean3.setPlaylistId(topPlaylistIds[2]);
        playlistBean3.setTitle(topTitles[2]);
        playlistBean3.setThumbnail(topImages[2]);
        playlistBean3.setType("curated_playlist");


        PlaylistBean playlistBean4 = new PlaylistBean();
        playlistBean4.setId(topPlaylistIds[3]);
        playlistBean4.setPlaylistId(topPlaylistIds[3]);
        playlistBean4.setTitle(topTitles[3]);
        playlistBean4.setThumbnail(topImages[3]);
        playlistBean4.setType("curated_playlist");

        mTopList.add(playlistBean);
        mTopList.add(playlistBean2);
        mTopList.add(playlistBean3);
        mTopList.add(playlistBean4);

        String jsonData = CuratedPlaylist.CURATED_DATA;

        JSONArray jsonArray = null;
        // Every element needs the string keys name, playlistId, id, thumbnail and description.
        // getString throws JSONException on a missing key, which ends the loop and keeps the
        // entries already added.
        try {
            jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String playlistName = jsonObject.getString("name");
                String playlistId = jsonObject.getString("playlistId");
                String id = jsonObject.getString("id");
                String thumbnail = jsonObject.getString("thumbnail");
                String description = jsonObject.getString("description");

                PlaylistBean p = new PlaylistBean();
                p.setTitle(playlistName);
                p.setId(id);
                p.setPlaylistId(playlistId);
                p.setDescription(description);
                p.setThumbnail(thumbnail);
                p.setType("curated_playlist");

                mCuratedPlaylist.add(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A running load is left to finish; only the spinner started by this gesture is
                // stopped.
                if (isLoading) {
                    mSwipeLayout.setRefreshing(false);
                    return;
                }

                long current = System.currentTimeMillis();
                long lastTime = SuperSp.getLastRefreshTime(getContext());
                // 48 * 60 * 60 * 1000 = 172,800,000 ms. The stored time is written when a fetch
                // starts and when the fixed view is built. For example, a pull 10 hours later only
                // stops the spinner, while a pull 49 hours later forces a fetch.
                if (current - lastTime <= 48 * 60 * 60 * 1000L) {
                    mSwipeLayout.setRefreshing(false);
                } else {
                    isForceLoad = true;
                    startLoadData();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before loading, so a later resume without a new change does not
        // reload.
        if (SuperSp.isUserCountryChange()) {
            SuperSp.setUserCountryChange(false);
            isForceLoad = true;
            startLoadData();
        }
    }

    /**
     * True from startLoadData until loadNormalUserView or loadFbUserView builds a view, or
     * onDestroyView resets it. It keeps a second load from starting on top of the first.
     */
    private boolean isLoading=false;
    private void startLoadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The loading view stays up until one of the two view-building methods swaps the
        // visibilities back.
        mLoadingView.setVisibility(View.VISIBLE);
        mRvContent.setVisibility(View.GONE);

        if (SuperSp.isFromFacebook(getContext())) {

            // A forced load ignores the cache, and the flag is consumed here so the next plain
            // load may use the cache again.
            if (isForceLoad) {
                isForceLoad = false;
                requestCountryCharts();
                return;
            }

            // The cached charts are used only when they were saved for the same chart code
            // (CountryUtil's, as TopChartsUtil stores it) as the currently selected country's.
            if (SuperSp.getTopCache() != null && SuperSp.getCacheCode().equals(CountryUtil.getCountryCode(SuperSp.getCountryCode()))) {
                try {
                    TopCountry topCountry = new GsonBuilder().disableHtmlEscaping().create().fromJson(SuperSp.getTopCache(), new TypeToken<TopCountry>() {
                    }.getType());
                    // A cache that fails to parse or holds no top songs is fetched again.
                    if (topCountry != null && topCountry.getTop_songs_list()!=null && topCountry.getTop_songs_list().size() > 0) {
                        // Stored in DataModule because loadFbUserView reads the charts from there,
                        // not from this local.
                        DataModule.setTopCountry(topCountry);
                        loadFbUserView();
                    } else {
                        requestCountryCharts();
                    }
                } catch (Exception e) {
                    requestCountryCharts();
                }
            } else {
                requestCountryCharts();
            }
        } else {
            // No network is used on this path; the fixed cards are built at once.
            loadNormalUserView();
        }
    }

    /**
     * Delivered on the main thread. The prompt is shown only while an isFromFacebook user has
     * SuperSp.isCountrySet false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countryNotice(FBEvent event) {
        if (SuperSp.isFromFacebook(getContext()) && !SuperSp.isCountrySet()) {
            showCountryPrompt();
        }
    }

    private void showCountryPrompt() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_country);
        builder.content(R.string.country_content);
        builder.positiveText(R.string.dialog_confirm);
        builder.negativeText(R.string.dialog_cancel);
        // With cancelable false, back and outside taps don't close it, so one of the two buttons
        // must be pressed, and both lead to a load.
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                showCountryDialog();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Loads with whatever country code SuperSp already holds, and calls
                // setCountrySuccess just as the picker paths do.
                startLoadData();
                SuperSp.setCountrySuccess();
            }
        });
        builder.show();
    }

    private void showCountryDialog() {
        CountryPicker.Builder builder = new CountryPicker.Builder();
        builder.with(getActivity());
        // Only stores the choice; the load itself starts from the dismiss listener below.
        builder.listener(new OnCountryPickerListener() {
            @Override
            public void onSelectCountry(Country country) {
                // Codes are stored in lower case; requestCountryCharts lowercases again before mapping it.
                SuperSp.saveCountryCode(country.getCode().toLowerCase());
                SuperSp.setCountrySuccess();
            }
        });

        builder.canSearch(true);
        builder.sortBy(CountryPicker.SORT_BY_NAME);
        countryPicker = builder.build();
        Dialog dialog = countryPicker.showDialog(getActivity());
        // The load runs on dismissal, so closing the picker without a choice still loads, using
        // the previously stored code.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                startLoadData();
                SuperSp.setCountrySuccess();
            }
        });
        dialog.show();
    }

    private void loadNormalUserView() {
        // A failure posted before the fragment was detached can run after it; see loadFbUserView.
        if (!isAdded()) {
            return;
        }
        // Clears the loading state. A new layout manager and adapter are set on every call,
        // replacing any chart view shown before.
        isLoading = false;
        mSwipeLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        mRvContent.setVisibility(View.VISIBLE);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);
        BaseAdapter adapter = new BaseAdapter();
        mRvContent.setAdapter(adapter);

        // Recording the time here means the 48-hour refresh window also applies after the fixed
        // view is shown.
        SuperSp.setLastRefreshTime(getContext(), System.currentTimeMillis());
    }


    private void loadFbUserView() {
        if (!isAdded()) {
            return;
        }
        isLoading = false;
        mSwipeLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        mRvContent.setVisibility(View.VISIBLE);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);

        // DataModule must already hold a TopCountry, either from the cache branch of startLoadData
        // or from TopChartsUtil before its success callback. mTopCountry is then read by every
        // SimpleHolder.
        mTopCountry = DataModule.getTopCountry();
        List<MusicBean> top_songs_list = mTopCountry.getTop_songs_list();
        List<MusicBean> top_mv_list = mTopCountry.getTop_mv_list();
        List<MusicBean> trending_mv_list = mTopCountry.getTrending_mv_list();
        List<ArtistBean> artist_list = mTopCountry.getArtist_list();

        // mRowListNames maps each adapter row to the name of a non-empty chart list, packed without
        // gaps in the fixed order songs, music videos, trending, artists. Example: songs empty,
        // music videos and artists present gives {0: top_mv_list, 1: artist_list} and mTopCount 2.
        // Entries are only put, never removed, so keys above the current count can remain from an
        // earlier load but are never read, since rows stop at mTopCount.
        int mTopCount=0;
        if (top_songs_list!=null && top_songs_list.size()!=0){
            mTopCount+=1;
            mRowListNames.put(0,"top_songs_list");
        }
        if (top_mv_list!=null && top_mv_list.size()!=0){
            mTopCount+=1;
            mRowListNames.put(mTopCount-1,"top_mv_list");
        }
        if (trending_mv_list!=null && trending_mv_list.size()!=0){
            mTopCount+=1;
            mRowListNames.put(mTopCount-1,"trending_mv_list");
        }
        if (artist_list!=null && artist_list.size()!=0){
            mTopCount+=1;
            mRowListNames.put(mTopCount-1,"artist_list");
        }


        // mTopCount chart rows plus one curated row; for example, two non-empty lists give three
        // rows.
        SimpleListAdapter adapter = new SimpleListAdapter(getContext(),mTopCount);
        mRvContent.setAdapter(adapter);
    }
    /**
     * Replaces either small size token with the large one and keeps such a URL whole; any other
     * URL is cut before its last "=". Examples: "x=w64-h36-l90-rj" becomes "x=w720-h405-p-l90-rj",
     * and "x=abc" becomes "x". Without "=", substring(0, -1) throws and the string is returned
     * unchanged. For null, contains throws inside the try and null is returned, which bindView
     * treats as empty.
     */
    private String processThumbnail(String thumbnail) {
        if (thumbnail != null) {
            if (thumbnail.contains("w64-h36-p-l90-rj")) {
                thumbnail = thumbnail.replace("w64-h36-p-l90-rj", "w720-h405-p-l90-rj"); // big image , more clear
            }

            if (thumbnail.contains("w64-h36-l90-rj")) {
                thumbnail = thumbnail.replace("w64-h36-l90-rj", "w720-h405-p-l90-rj");
            }
        }

        try {
            if (!thumbnail.contains("w720-h405-p-l90-rj")) {
                thumbnail = thumbnail.substring(0, thumbnail.lastIndexOf("="));
            }
        } catch (Exception e) {

        }

        return thumbnail;
    }

    private class SimpleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used only to inflate row layouts.
         */
        private Context mContext;
        /**
         * View-type tags; only their difference matters, and BaseAdapter uses the same pair.
         */
        private int TYPE_ITEM = 90;
        private int TYPE_CURATED_ITEM = 99;
        private int mCount;

        public SimpleListAdapter(Context mContext, int mCount) {
            this.mContext = mContext;
            // Number of chart rows; the curated grid adds one more row after them.
            this.mCount = mCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.card_big_item, parent, false);
                return new SimpleHolder(view);
            } else {
                View customView = LayoutInflater.from(mContext).inflate(R.layout.curated_view, parent, false);
                return new CuratedHolder(customView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // CuratedHolder needs no binding, because its constructor sets up the whole nested
            // grid from mCuratedPlaylist.
            if (holder instanceof SimpleHolder) {
                ((SimpleHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            return mCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 to mCount-1 are chart cards keyed through mRowListNames; every later row is the
            // curated grid.
            if (position < mCount)
                return TYPE_ITEM;
            return TYPE_CURATED_ITEM;
        }
    }

    /**
     * mTopList is assigned in initData, while mCuratedPlaylist is created here and filled by
     * initData; the holders of both adapters read them.
     */
    private List<PlaylistBean> mTopList, mCuratedPlaylist = new ArrayList<>();

    /**
     * Last row of both adapters: a nested RecyclerView from curated_view holding the curated
     * playlists.
     */
    private class CuratedHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public CuratedHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_content);

            // The grid shows mCuratedPlaylist. A click opens TopListActivity with that playlist
            // and shows an interstitial when AdUtil.getRandomBoolean(20) returns true.
            NormalItemAdapter adapter = new NormalItemAdapter(new IHomeListener() {
                @Override
                public void onPlaylistItemClick(PlaylistBean playlistBean) {
                    TopListActivity.actionStart(getContext(), playlistBean);
                    if (AdUtil.getRandomBoolean(20)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
                    }
                }

                @Override
                public void onViewAllClick(String sectionId) {

                }
            }, mCuratedPlaylist, getContext());

            // Two columns in both the layout manager and the decoration, so the spacing matches
            // the columns.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2,
                    getContext().getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    private class SimpleHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bindView and read by the click listener, so a recycled holder opens the list it
         * currently shows.
         */
        String itemName;
        TextView mTitle;
        ImageView mCover;
        TextView mDescription;
        TextView mDescription0;
        TextView mDescription2;

        public SimpleHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mCover = itemView.findViewById(R.id.iv_cover);
            mDescription = itemView.findViewById(R.id.tv_description);
            mDescription2 = itemView.findViewById(R.id.tv_description2);
            mDescription0 = itemView.findViewById(R.id.tv_description0);
            // Read once per holder, so mTopCountry must be set before the adapter creates holders,
            // which loadFbUserView does before setAdapter.
            mDescription0.setText(getResources().getText(R.string.week_update) + ":" + mTopCountry.getUpdate_time());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the list name, such as "artist_list", to NewTopListActivity.
                    NewTopListActivity.actionStart(itemName, getContext());
                    if (AdUtil.getRandomBoolean(20)) {
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
                    }
                }
            });
        }

        /**
         * The position must already have an entry in mRowListNames, built by loadFbUserView before
         * this adapter was set. Each branch reads only item 0 of its list, which loadFbUserView
         * checked is non-empty.
         */
        void bindView(int position) {
            // At most one of the four branches below matches the name.
            itemName=mRowListNames.get(position);
            String thumbnails;
            if ("top_songs_list".equals(itemName)){ //top songs
                mTitle.setText(R.string.top_songs);

                MusicBean musicBean = mTopCountry.getTop_songs_list().get(0);
                thumbnails = musicBean.getThumbnails();
                thumbnails = processThumbnail(thumbnails);
                mDescription.setText(musicBean.getTitle());
                mDescription2.setText(musicBean.getChannelTitle());

                // A null or empty thumbnail after processing falls back to the bundled asset for
                // this chart.
                if (TextUtils.isEmpty(thumbnails)) {
                    ImageUtil.loadImageFromAsset(getContext(), topImages[0], mCover);
                } else {
                    ImageUtil.loadImage(getContext(), thumbnails, mCover);
                }
            }


            if ("top_mv_list".equals(itemName)){ //top mv
                mTitle.setText(R.string.top_music_video);
                MusicBean musicBean = mTopCountry.getTop_mv_list().get(0);
                thumbnails = musicBean.getThumbnails();
                thumbnails = processThumbnail(thumbnails);
                mDescription.setText(musicBean.getTitle());
                mDescription2.setText(musicBean.getChannelTitle());

                if (TextUtils.isEmpty(thumbnails)) {
                    ImageUtil.loadImageFromAsset(getContext(), topImages[1], mCover);
                } else {
                    ImageUtil.loadImage(getContext(), thumbnails, mCover);
                }
            }


            if ("trending_mv_list".equals(itemName)){ //top trending
                mTitle.setText(R.string.top_trending);
                MusicBean musicBean = mTopCountry.getTrending_mv_list().get(0);
                thumbnails = musicBean.getThumbnails();
                thumbnails = processThumbnail(thumbnails);
                mDescription.setText(musicBean.getTitle());
                mDescription2.setText(musicBean.getChannelTitle());

                if (TextUtils.isEmpty(thumbnails)) {
                    ImageUtil.loadImageFromAsset(getContext(), topImages[2], mCover);
                } else {
                    ImageUtil.loadImage(getContext(), thumbnails, mCover);
                }
            }


            if ("artist_list".equals(itemName)){  //top artist
                mTitle.setText(R.string.top_artist);
                ArtistBean artistBean = mTopCountry.getArtist_list().get(0);
                thumbnails = artistBean.getThumbnail();
                thumbnails = processThumbnail(thumbnails);
                mDescription.setText(artistBean.getTitle());

                // Left unchanged when the artist has no view count; otherwise the count gets "
                // views" appended.
                if (!TextUtils.isEmpty(artistBean.getViewCount())) {
                    mDescription2.setText(artistBean.getViewCount() + " views");
                }

                if (TextUtils.isEmpty(thumbnails)) {
                    ImageUtil.loadImageFromAsset(getContext(), topImages[3], mCover);
                } else {
                    ImageUtil.loadImage(getContext(), thumbnails, mCover);
                }
            }
        }
    }

    /**
     * Posts a chart query for the stored country. The response is parsed on the UI thread by
     * TopChartsUtil, which leads to loadFbUserView on success. A network failure or parse
     * exception ends in loadNormalUserView instead.
     */
    private void requestCountryCharts() {
        // Recorded before the request is sent, so a failed fetch also starts the 48-hour refresh
        // window.
        SuperSp.setLastRefreshTime(getContext(), System.currentTimeMillis());
        // The stored code is lowercased and then mapped by CountryUtil. The mapped code is also
        // what TopChartsUtil receives, and what the cache check in startLoadData compares against.
        String code = SuperSp.getCountryCode().toLowerCase();
        String country_code = CountryUtil.getCountryCode(code);

        String chartsUrl = "https://charts.youtube.com/" + country_code;

        String json;
        // The code "GLOBAL" sends the query with no country. Any other code is appended to
        // chart_params_id after a URL-encoded colon.
        if ("GLOBAL".equals(country_code)) {
            json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0\"}";
        } else {
            json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0%3A" + country_code + "\"}";
        }

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // The JSON string is encoded using the charset named in the media type.
        RequestBody requestBody = RequestBody.create(JSON, json);

        // The referer is the country's chart page built above, and the content type is given again
        // as a header.
        Headers.Builder builder = new Headers.Builder();
        builder.add("Host", "charts.youtube.com");
        builder.add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0");
        builder.add("Referer", chartsUrl);
        builder.add("Content-Type", "application/json");
        builder.add("Cookie", "GPS=1; YSC=9OKhkPVA0P8; PREF=f1=50000000; VISITOR_INFO1_LIVE=tSZ04EdCFW0; _ga=GA1.2.291493040.1570763218; _gid=GA1.2.1137783504.1570763218; _gat=1");
        Headers headers = builder.build();

        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        // The endpoint is built on Constants.chartsHost().
        requestBuilder.url(Constants.chartsHost() + "/youtubei/v1/browse?alt=json&key=YOUR_API_KEY");
        requestBuilder.method("POST", requestBody);
        requestBuilder.headers(headers);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        // OkHttp runs both callbacks on a background thread, so all view work is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Ends the load like a parse error does, with the fixed playlist view.
                if (isAdded()) {
                    getActivity().runOnUiThread(() -> loadNormalUserView());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Read on the callback thread because reading the body does network I/O. The
                // status code is not checked, so any body reaches the parser.
                final String data = response.body().string();
                // isAdded is checked before getActivity. When it is false nothing runs, and
                // isLoading is left for onDestroyView to reset.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The list given to success is ignored; loadFbUserView reads the
                                // parsed charts from DataModule.
                                TopChartsUtil.parseTopChartsData(data, country_code, getContext(), new DataListener() {
                                    @Override
                                    public void success(List<ArtistBean> list) {
                                        loadFbUserView();
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception from parsing ends like a network failure, with the
                                // fixed view.
                                loadNormalUserView();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Fixed view: four cards built from mTopList, topTitles and topImages, plus the curated row,
     * so it has 4 + 1 = 5 rows.
     */
    private class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int TYPE_ITEM = 90;
        private int TYPE_CURATED_ITEM = 99;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.card_big_item, parent, false);
                return new BaseHolder(view);
            } else {
                View customView = LayoutInflater.from(getContext()).inflate(R.layout.curated_view, parent, false);
                return new CuratedHolder(customView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseHolder) {
                BaseHolder h = (BaseHolder) holder;
                h.bindData(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 3 are the fixed cards, and position 4 is the curated grid.
            if (position < 4)
                return TYPE_ITEM;
            return TYPE_CURATED_ITEM;
        }

        @Override
        public int getItemCount() {
            return 4 + 1;
        }

        class BaseHolder extends RecyclerView.ViewHolder {
            TextView mTitle;
            ImageView mCover;
            /**
             * Index of the bound card, read by the click listener to pick the playlist from
             * mTopList.
             */
            int current;

            public BaseHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.tv_title);
                mCover = itemView.findViewById(R.id.iv_cover);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopListActivity.actionStart(getContext(), mTopList.get(current));
                        if (AdUtil.getRandomBoolean(20)) {
                            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
                        }
                    }
                });
            }

            private void bindData(int i) {
                // i is 0 to 3 here, so it indexes topTitles, topImages and mTopList alike.
                this.current = i;
                mTitle.setText(topTitles[i]);
                ImageUtil.loadImageFromAsset(getContext(), topImages[i], mCover);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views, so view-building callbacks must not run after this;
        // they check isAdded first.
        unbinder.unbind();
        // A load still running ends with no view to show; the next view starts its own.
        isLoading = false;
        try {
            // Wrapped so that an exception from unregistering is only logged and doesn't interrupt
            // onDestroyView.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
