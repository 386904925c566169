/*
 * Shows one playlist's songs in a paged list and starts playback from it. loadData picks the
 * source: a song list already carried by the PlaylistBean, a Firestore collection paged with a
 * query cursor, or playlist JSON pages fetched with OkHttp and followed by continuation token.
 * Each path appends to the shared mDataList and then calls initRecyclerView to bind it.
 * mCurrentPageToken equal to YConfig.NO_MORE_PAGE marks the end of paging, and isLoading stops the
 * scroll listener from starting a second load while one is running. Network failures go to
 * handleError, which updates the views on the main thread.
 */
package com.quabevio.androidgpmusic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.LoadingAdapter;
import com.quabevio.androidgpmusic.adapter.holder.LoadingHolder;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.dialog.BottomMoreDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.net.OkHttpUtil;
import com.quabevio.androidgpmusic.player.QueueLab;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.androidgpmusic.retrofit.YConfig;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the PlaylistBean and onCreate reads it back.
     */
    public static String ARGS_PLAYLIST_BEAN = "playlistbean";

    RecyclerView mTopRecyclerView;
    ProgressBar mProgressBar;
    LinearLayout mNetworkErrorLl;
    Unbinder unbinder;
    /**
     * Owned by this fragment and handed to the adapter through setDataList; every load path
     * appends to it and never clears it.
     */
    private ArrayList<MusicBean> mDataList = new ArrayList<>();
    private String mPlayListId = null;
    private PlaylistBean mPlaylistBean = null;
    /**
     * True while a request is running; the scroll listener checks it so a visible loading row does
     * not start a second loadData.
     */
    private boolean isLoading = false;
    /**
     * Firestore page size; a returned page shorter than this is treated as the last one.
     */
    private int QUERY_MAX = 50;
    /**
     * Stays null while more pages may exist; once it equals YConfig.NO_MORE_PAGE, loadData returns
     * early and the adapter shows NO_RESULT.
     */
    public String mCurrentPageToken;
    private LoadingAdapter<MusicBean> mLoadingAdapter;
    /**
     * Token read from the last parsed JSON page; when empty, the next HTML request fetches the
     * first playlist page.
     */
    private String mContinuation;
    FirebaseFirestore mFirebaseFirestore;
    Query firstGroup;
    /**
     * Cursor query starting after the last document of the previous Firestore page; null until the
     * first non-empty page arrives, so the first request uses firstGroup.
     */
    Query nextGroup;
    /**
     * loadData sets this for the database playlist types (genres, country, charts), then forces it
     * to false for Facebook installs and for the artist, search and base_top_data playlist types.
     */
    private boolean loadFromFirebase = false;

    public TopListFragment() {
        // Required empty public constructor
    }


    /**
     * The bean travels in the arguments Bundle, so a re-created fragment gets it back in onCreate.
     */
    public static TopListFragment newInstance(PlaylistBean s) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_PLAYLIST_BEAN, s);
        TopListFragment fragment = new TopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlaylistBean = getArguments().getParcelable(ARGS_PLAYLIST_BEAN);
            mPlayListId = mPlaylistBean.getPlaylistId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frgament_top, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The progress bar stays visible until initRecyclerView or handleError hides it after the
        // first load.
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the async callbacks check
        // isAdded() or null before touching views.
        unbinder.unbind();
    }


    public void saveToMyMusic() {
    }

    /**
     * play all songs in List
     */
    public void playAllMusicOrder() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // The queue receives the list in display order, and playback starts at the first song.
        List<MusicBean> reorder = mDataList.subList(0, mDataList.size());
        QueueLab.getQueueLab().addMusicListToQueue(reorder, reorder.get(0));
        YTService.start(getActivity(), reorder.get(0));
    }

    /**
     * play all songs in Random
     */
    public void playAllMusicShuffle() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // A copy is shuffled, so mDataList keeps the order of the rows shown.
        List<MusicBean> reorder = new ArrayList<>(mDataList);
        Collections.shuffle(reorder);
        QueueLab.getQueueLab().addMusicListToQueue(reorder, reorder.get(0));
        YTService.start(getActivity(), reorder.get(0));
    }

    /**
     * Creates the adapter and scroll listener only on the first call; later calls just hand
     * mDataList to the adapter again so appended songs appear. Every call then marks the end of
     * paging if reached and hides the progress bar.
     */
    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<MusicBean>(getContext(), mTopRecyclerView, new ItemListener<MusicBean>() {
                @Override
                public void onItemClick(MusicBean bean) {
                    // The interstitial appears only when AdUtil.getRandomBoolean(20) returns true;
                    // playback starts either way.
                    if (AdUtil.getRandomBoolean(20)) {
                        AdmobInterstitialSingleton
                                .getInstance(TopListFragment.this.getActivity())
                                .showInterstitial();
                    }
                    // The whole list is queued with the clicked song as the one to play.
                    QueueLab.getQueueLab().addMusicListToQueue(mDataList, bean);
                    YTService.start(getActivity(), bean);
                }

                @Override
                public void onLoadingClick(LoadState state) {
                    // Tapping the loading row, for example after FAILED, shows LOADING again and
                    // retries the same page.
                    mLoadingAdapter.setLoadingState(LoadState.LOADING);
                    loadData();
                }

                @Override
                public void onFavoriteClick(boolean isFavorite, MusicBean bean) {
                    // When downloads are enabled in SuperSp, the favorite button downloads the
                    // song instead of changing its favorite state in DBHelper.
                    if (SuperSp.isDownloadEnable(getActivity())) {
                        DownloadUtil.startDownload(getActivity(), bean);
                    } else {
                        if (isFavorite) {
                            DBHelper.saveToFavorite(bean);
                        } else {
                            DBHelper.deleteFromFavorite(bean);
                        }
                    }

                }

                @Override
                public void onMoreItemClick(MusicBean bean) {
                    BottomMoreDialog.newInstance(bean, false).show(getChildFragmentManager(), "dialog");
                }
            });

            mLoadingAdapter.setItemLayoutId(R.layout.card_song_list_item);
            mLoadingAdapter.setEnableAd(false, 0);
            mLoadingAdapter.setDataList(mDataList);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(RecyclerView.VERTICAL);
            // mTopRecyclerView is null after onDestroyView, so a late callback creates the adapter
            // without attaching it.
            if (mTopRecyclerView != null) {
                mTopRecyclerView.setAdapter(mLoadingAdapter);
                mTopRecyclerView.setLayoutManager(llm);
                mTopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastItemPosition = manager.findLastVisibleItemPosition();
                        // More is loaded only when the adapter's LoadingHolder row has scrolled
                        // into view and no load is running. With 20 songs, the loading row sits at
                        // position 20; once position 20 is the last visible one, loadData runs, or
                        // NO_RESULT is shown if paging has ended.
                        if (mTopRecyclerView.findViewHolderForAdapterPosition(lastItemPosition) instanceof LoadingHolder && !isLoading) {
                            if (!YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
                                loadData();
                            } else {
                                if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                    mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            mLoadingAdapter.setDataList(mDataList);
        }
        // This also covers the preloaded-list path, where loadData sets the token before calling
        // here.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Retry button handler, wired by TopListFragment_ViewBinding; hides the error layout and loads
     * again.
     */
    public void onViewClicked() {
        mNetworkErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Chooses the source from the playlist type: genres, country and charts read Firestore, and
     * every other type uses the HTML JSON path; SuperSp.isFromFacebook returning true forces the
     * HTML path for all types.
     */
    private void loadData() {
        String type = mPlaylistBean.getType();
        loadFromFirebase = "genres".equals(type) || "country".equals(type) || "charts".equals(type);
        if (SuperSp.isFromFacebook(getActivity())) {
            loadFromFirebase = false;
        }
        // A bean that already carries songs is shown as one complete page with no network request.
        if (mPlaylistBean.getMusicBeanList() != null && mPlaylistBean.getMusicBeanList().size() != 0) {
            mDataList.addAll(mPlaylistBean.getMusicBeanList());
            mCurrentPageToken = YConfig.NO_MORE_PAGE;
            initRecyclerView();
            return;
        }
        // After the last page nothing further is requested.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
            return;
        }
        this.isLoading = true;
        if (mPlaylistBean.getType().equals("artist")) {
            loadFromFirebase = false;
        }
        if (mPlaylistBean.getType().equals("search") || mPlaylistBean.getType().equals("base_top_data")) {
            loadFromFirebase = false;
        }

        if (loadFromFirebase) {
            loadDataFromServer();
        } else {
            // Only exceptions thrown while starting the request are caught here; failures inside
            // the OkHttp callback call handleError themselves.
            try {
                loadDataFromYoutubeHTML();
            } catch (Exception ex) {
                handleError();
            }

        }


    }


    /**
     * Fetches one page of up to QUERY_MAX songs from
     * music_db_201905/type/playlist_list/playlistId/video_list, ordered by date with the newest
     * first.
     */
    private void loadDataFromServer() {
        if (mCurrentPageToken != null) {
            if (mCurrentPageToken.equals(YConfig.NO_MORE_PAGE)) {
                return;
            }
        }
        mFirebaseFirestore = FirebaseFirestore.getInstance();
        firstGroup = mFirebaseFirestore.collection("music_db_201905")
                .document(mPlaylistBean.getType())
                .collection("playlist_list")
                .document(mPlayListId)
                .collection("video_list")
                .limit(QUERY_MAX)
                .orderBy("date", Query.Direction.DESCENDING);

        // The first page uses firstGroup; each later page uses the cursor built from the previous
        // result.
        Query currentQuery = (nextGroup == null) ? firstGroup : nextGroup;
        isLoading = true;
        currentQuery.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<DocumentSnapshot> documentSnapshots = task.getResult().getDocuments();
                    // A page shorter than QUERY_MAX ends paging whether or not songs are already
                    // listed. For example, a first page of 50 keeps paging open, and a following
                    // page of 12 sets NO_MORE_PAGE.
                    if (mDataList.size() == 0) {
                        if (documentSnapshots.size() == 0) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        } else if (documentSnapshots.size() < QUERY_MAX) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }
                    }

                    if (mDataList.size() != 0) {
                        if (documentSnapshots.size() == 0 || documentSnapshots.size() < QUERY_MAX) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }
                    }

                    for (DocumentSnapshot snapshot : documentSnapshots) {
                        MusicBean bean = snapshot.toObject(MusicBean.class);
                        mDataList.add(bean);
                    }
                    DocumentSnapshot lastVisible = null;
                    // An empty page leaves nextGroup unchanged; paging has already ended in that
                    // case.
                    if (documentSnapshots.size() > 0) {
                        lastVisible = documentSnapshots.get(documentSnapshots.size() - 1);
                        nextGroup = mFirebaseFirestore.collection("music_db_201905")
                                .document(mPlaylistBean.getType())
                                .collection("playlist_list")
                                .document(mPlayListId)
                                .collection("video_list")
                                .limit(QUERY_MAX)
                                .orderBy("date", Query.Direction.DESCENDING)
                                .startAfter(lastVisible);

                    }

                    // When the fragment is no longer added, the songs are still appended, but
                    // isLoading stays true and the views are left alone.
                    if (isAdded()) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        isLoading = false;

                        initRecyclerView();
                    }


                } else {
                    handleError();
                }
            }
        });

    }

    /**
     * Without a continuation token it requests the playlist page with pbj=1; with one it requests
     * browse_ajax for the next chunk. Either way the reply is a JSON array whose second element
     * holds the response.
     */
    private void loadDataFromYoutubeHTML() {
        isLoading = true;
        String playlistUrl = Constants.youtubeHost() + "/playlist?list=" + mPlayListId;
        String requestUrl = playlistUrl + "&pbj=1";
        if (!TextUtils.isEmpty(mContinuation)) {
            requestUrl = Constants.youtubeHost() + "/browse_ajax?continuation=" + mContinuation;
        }
        OkHttpUtil.request(requestUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    JSONObject dataToParse = null;
                    // First page: walks from the response through the first tab and first sections
                    // down to playlistVideoListRenderer. If any key is missing, dataToParse stays
                    // null and no songs are added.
                    if (TextUtils.isEmpty(mContinuation)) {
                        try {
                            JSONArray ja = new JSONArray(response.body().string());
                            dataToParse = ja.getJSONObject(1).getJSONObject("response")
                                    .getJSONObject("contents")
                                    .getJSONObject("twoColumnBrowseResultsRenderer")
                                    .getJSONArray("tabs").getJSONObject(0)
                                    .getJSONObject("tabRenderer")
                                    .getJSONObject("content")
                                    .getJSONObject("sectionListRenderer")
                                    .getJSONArray("contents")
                                    .getJSONObject(0)
                                    .getJSONObject("itemSectionRenderer")
                                    .getJSONArray("contents")
                                    .getJSONObject(0)
                                    .getJSONObject("playlistVideoListRenderer");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Continuation page: the song list sits under
                    // continuationContents.playlistVideoListContinuation.
                    if (!TextUtils.isEmpty(mContinuation)) {
                        try {
                            dataToParse = new JSONArray(response.body().string())
                                    .getJSONObject(1)
                                    .getJSONObject("response")
                                    .getJSONObject("continuationContents")
                                    .getJSONObject("playlistVideoListContinuation");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    // Copied to a final local so the Runnable below can capture it.
                    final JSONObject page = dataToParse;
                    // OkHttp runs this callback off the main thread, so list and view changes are
                    // posted with runOnUiThread; if the fragment is detached, the page is dropped
                    // and isLoading stays true.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (page != null) {
                                    try {
                                        // Appends items straight to mDataList and updates
                                        // mContinuation, so the checks below see the new token.
                                        getDataList(page);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                isLoading = false;
                                // An empty continuation after parsing means the last page; the two
                                // checks together set NO_MORE_PAGE whatever the list size.
                                if (mDataList.size() == 0 && TextUtils.isEmpty(mContinuation)) {
                                    mCurrentPageToken = YConfig.NO_MORE_PAGE;

                                }
                                if (mDataList.size() != 0 && TextUtils.isEmpty(mContinuation)) {
                                    mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                }
                                initRecyclerView();
                            }
                        });
                    }
                } else {
                    // The body is closed because it is never read on this path.
                    response.close();
                    handleError();
                }
            }
        });

    }


    /**
     * Runs on the main thread and does nothing once the fragment is detached. The loading row
     * switches to FAILED so tapping it retries; the full-screen error layout is shown only when no
     * songs are listed yet.
     */
    private void handleError() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                try {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (mLoadingAdapter != null) {
                        mLoadingAdapter.setLoadingState(LoadState.FAILED);
                    }
                    if (mDataList.size() == 0 && mNetworkErrorLl != null) {
                        mNetworkErrorLl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends one MusicBean per entry of the contents array to mDataList and returns that same
     * list. Any single field missing from an entry is logged and left null; an entry without
     * playlistVideoRenderer throws and ends the loop, keeping the songs added before it.
     */
    private List<MusicBean> getDataList(JSONObject data) throws JSONException {
        JSONArray contentArray = data.getJSONArray("contents");
        String videoId = null;
        String thumbnailUrl = null;
        String title = null;
        String channelTitle = null;
        String duration = null;
        for (int i = 0; i < contentArray.length(); i++) {
            // A field the entry lacks stays null rather than keeping the previous entry's.
            videoId = thumbnailUrl = title = channelTitle = duration = null;
            JSONObject videoRenderer = contentArray.getJSONObject(i).getJSONObject("playlistVideoRenderer");
            try {
                videoId = videoRenderer.getString("videoId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONArray thumbnails = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                // Takes the last entry of the thumbnails array.
                thumbnailUrl = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                title = videoRenderer.getJSONObject("title").getString("simpleText");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The channel name is the text of the first byline run.
                channelTitle = videoRenderer.getJSONObject("shortBylineText").getJSONArray("runs").getJSONObject(0).getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                duration = videoRenderer.getJSONObject("lengthText").getString("simpleText");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Read from the page object, not from the entry, so every entry yields the same
                // token; when it is absent the token becomes null, which ends paging.
                mContinuation = data.getJSONArray("continuations").getJSONObject(0).getJSONObject("nextContinuationData").getString("continuation");
            } catch (Exception e) {
                mContinuation = null;
            }
            MusicBean bd = new MusicBean();
            bd.setTitle(title);
            bd.setChannelTitle(channelTitle);
            bd.setDuration(duration);
            bd.setThumbnails(thumbnailUrl);
            bd.setVideoId(videoId);
            mDataList.add(bd);
        }
        return mDataList;
    }
}
