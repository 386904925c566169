/*
 * Shows the playlists found for one search query. Pages are fetched one by one from the YouTube
 * results endpoint with OkHttp, and the playlists are parsed out of the JSON that comes back.
 * fetchData starts the first request; after that, the scroll listener that initRecyclerView adds
 * asks for the next page whenever the loading footer comes into view. Each response is parsed on
 * OkHttp's callback thread, where the paging flag is also set. It then moves to the UI thread to
 * append to mDataList, clear isLoading, refresh the adapter and advance page. isLoading, page and
 * mCurrentPageToken are shared by these paths and decide whether another request may start;
 * failures go through loadingErrorPrompt.
 */
package com.quabevio.androidgpmusic.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.LoadingAdapter;
import com.quabevio.androidgpmusic.adapter.holder.LoadingHolder;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.retrofit.YConfig;
import com.quabevio.androidgpmusic.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPlaylist extends BaseFragment {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Created by the first initRecyclerView call after a view is made and reset to null in
     * onCreateView, so its null check tells whether the list and scroll listener are already wired
     * to the current view.
     */
    LoadingAdapter<PlaylistBean> mLoadingAdapter;
    /**
     * True from the moment a request starts until its results reach the UI thread or
     * loadingErrorPrompt runs; the scroll listener starts no request while it is set.
     */
    private boolean isLoading;

    String mQueryKey;
    Unbinder unbinder;

    /**
     * Used here only as a flag: empty while more pages may come, YConfig.NO_MORE_PAGE once a page
     * parses to no playlists or the page cap is reached.
     */
    private String mCurrentPageToken = "";

    private List<PlaylistBean> mDataList = new ArrayList<>();
    /**
     * One-based number of the next page to request. It is sent as the page parameter and raised
     * only after a page's results are added on the UI thread.
     */
    private int page = 1;

    /**
     * The query travels in the arguments Bundle, so onCreate can read it back even when the system
     * recreates the fragment.
     */
    public static SearchPlaylist newInstance(String queryKey) {
        SearchPlaylist fragment = new SearchPlaylist();
        Bundle args = new Bundle();
        args.putString("ARG_QUERY_KEY", queryKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryKey = getArguments().getString("ARG_QUERY_KEY");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The view can be rebuilt while the fragment instance lives on, so stale results, their
        // adapter and the paging are dropped before the next fetch fills the list again.
        mDataList.clear();
        mLoadingAdapter = null;
        mCurrentPageToken = "";
        page = 1;
        isDataInitiated = false;

        return view;
    }

    @Override
    public void fetchData() {
        // The first page loads through the same entry point the scroll listener uses, so it also
        // raises isLoading.
        loadAllResult();
    }

    public void loadAllResult() {
        // Raised before the request and cleared once the response is handled or has failed, so
        // scrolling cannot start a second request for the same page.
        isLoading = true;
        loadPage();
    }

    private void loadPage() {
        // Lower-cases the query, written back to the field, and sends it URL-encoded with spaces
        // as '+', e.g. "Rock Ballads" becomes "rock+ballads" and "R&B" becomes "r%26b".
        mQueryKey = mQueryKey.toLowerCase();
        // Every other query parameter is fixed; only search_query and page change between
        // requests.
        String url = Constants.youtubeHost() + "/results?search_query=" + Uri.encode(mQueryKey).replace("%20", "+") + "&sp=EgIQAw%253D%253D&pbj=1&page=" + page;
        Log.d("SearchPlaylist", "loadPage: req playlist url " + url);
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Connection", "Keep-Alive");
        builder.addHeader("User-Agent","Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");
        builder.addHeader("X-YouTube-Client-Name", "1");
        builder.addHeader("X-YouTube-Client-Version", "2.20200214.04.00");
        builder.url(url);


        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                loadingErrorPrompt(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-success status is shown as a failure, like a network error.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // Starts as an empty array so that a failed walk below leaves a loop of zero
                    // passes rather than a null.
                    JSONArray  itemArray = new JSONArray();
                    List<PlaylistBean> playlistBeansList = new ArrayList<>();

                    try {
                     // Expects a top-level JSON array whose second element holds the search
                     // response, then walks a fixed chain of keys down to the item list. If any
                     // step is missing or the body is not JSON, the exception is logged, no items
                     // are parsed and the page counts as the last one.
                     itemArray = new JSONArray(result)
                                .getJSONObject(1)
                                .getJSONObject("response")
                                .getJSONObject("contents")
                                .getJSONObject("twoColumnSearchResultsRenderer")
                                .getJSONObject("primaryContents")
                                .getJSONObject("sectionListRenderer")
                                .getJSONArray("contents")
                                .getJSONObject(0)
                                .getJSONObject("itemSectionRenderer")
                                .getJSONArray("contents");
                        } catch (Exception e) {
                            Log.e("playlistparser", " e : $e"+e.toString());
                        }


                        // Each item is parsed in its own try, so an entry without playlistRenderer
                        // or any field read below is logged and skipped while the rest still load.
                        // For example, three items whose middle one is another kind of result give
                        // two playlists.
                        for (int i = 0; i < itemArray.length(); i++) {
                            try {

                             JSONObject playlistRenderer = itemArray.getJSONObject(i).getJSONObject("playlistRenderer");

                             String playlistId = playlistRenderer.getString("playlistId");
                             String playlistName = playlistRenderer.getJSONObject("title").getString("simpleText");
                             JSONArray thumbnailsArray = playlistRenderer.getJSONArray("thumbnails").getJSONObject(0).getJSONArray("thumbnails");
                             // the last thumbnail is the largest one
                             String playlistThumbnail = thumbnailsArray.getJSONObject(thumbnailsArray.length() - 1).getString("url");
                             String videoCount = playlistRenderer.getString("videoCount");
                             // The description is the title of the first video listed under the
                             // playlist; an entry whose videos array is missing or empty is
                             // dropped by the catch.
                             String description = playlistRenderer.getJSONArray("videos").getJSONObject(0).getJSONObject("childVideoRenderer").getJSONObject("title").getString("simpleText");

                             PlaylistBean playlistBean = new PlaylistBean();
                             playlistBean.setId(playlistId);
                            playlistBean.setTitle(playlistName);
                            playlistBean.setThumbnail(playlistThumbnail);
                            playlistBean.setCount(videoCount);
                            playlistBean.setDescription(description);
                            playlistBean.setType("search_playlist");
                            // id and playlistId carry the same value.
                            playlistBean.setPlaylistId(playlistId);
                            playlistBeansList.add(playlistBean);

                            } catch (Exception e) {
                                Log.e("playlistparser", " for e : $e"+e.toString());
                            }
                        }


                    // An empty page ends paging: the flag becomes NO_MORE_PAGE and, if the adapter
                    // exists, the footer shows NO_RESULT. On the first page the adapter is still
                    // null, so initRecyclerView applies NO_RESULT later from the flag.
                    if (playlistBeansList.size() <= 0) {
                        mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                            mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                        }
                    }else{
                        // A page with items keeps paging open and moves a footer that showed
                        // NO_RESULT back to LOADING.
                        mCurrentPageToken = "";
                        if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() == LoadState.NO_RESULT) {
                            mLoadingAdapter.setLoadingState(LoadState.LOADING);
                        }
                    }
                    // The list the adapter reads is only changed on the UI thread. If the fragment
                    // is detached, the UI step is skipped. isLoading then stays true and page is
                    // not advanced.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDataList.addAll(playlistBeansList);
                                isLoading = false;
                                initRecyclerView();
                                // Because page only rises after the append, a failed request
                                // leaves it unchanged and the next scroll asks for the same page
                                // number again.
                                page++;
                            }
                        });
                    }
                } else {
                    // The body is closed on this path; on the success path string() has already
                    // read and closed it.
                    response.close();
                    loadingErrorPrompt(null);
                }
            }
        });
    }


    /**
     * On the first call after a view is made, it wires the adapter, layout and scroll listener. On
     * later calls it only hands the grown list to the existing adapter. Each call also reapplies
     * the end-of-results state and hides the spinner.
     */
    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<>(getContext(), mRvContent, new ItemListener<PlaylistBean>() {
                @Override
                public void onItemClick(PlaylistBean o) {
                    TopListActivity.actionStart(getContext(), o);
                    // The interstitial is shown only when AdUtil.getRandomBoolean(20) returns
                    // true, after the playlist screen has been started.
                    if (AdUtil.getRandomBoolean(20)) AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                }
                @Override
                public void onMoreItemClick(PlaylistBean o) {
                }

                @Override
                public void onLoadingClick(LoadState state) {
                }

                @Override
                public void onFavoriteClick(boolean isFavorite, PlaylistBean o) {

                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.playlist_item_playlist);
            mLoadingAdapter.setEnableAd(true, 0);
            // The adapter is given mDataList itself, the same list that later pages are appended
            // to.
            mLoadingAdapter.setDataList(mDataList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            // Without a bound RecyclerView the adapter is still kept, but nothing is attached and
            // no scroll listener is added.
            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(linearLayoutManager);

                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // When nothing is shown this is RecyclerView.NO_POSITION;
                        // findViewHolderForAdapterPosition then returns null, which fails the
                        // instanceof test, so no load starts.
                        int lastPos = lm.findLastVisibleItemPosition();

                        if (mRvContent.findViewHolderForAdapterPosition(lastPos) instanceof LoadingHolder) {
                            if (!isLoading) {
                                // Caps paging at 20 pages. After the twentieth page is added, page
                                // is 21, so the next time the footer shows, the flag is set to
                                // NO_MORE_PAGE and the footer switches to NO_RESULT instead of
                                // sending a request.
                                if (page <= 20) {
                                    loadAllResult();
                                } else {
                                    mCurrentPageToken = YConfig.NO_MORE_PAGE;
                                    if (mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                        mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            mLoadingAdapter.setDataList(mDataList);
        }

        // Covers a flag that was set before the adapter existed, such as a first page with no
        // playlists, so the footer still ends in NO_RESULT.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken) && mLoadingAdapter != null) {
            if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
            }
        }

        // The spinner is hidden once any page arrives; a failure hides it in loadingErrorPrompt.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure on the UI thread. The footer switches to FAILED and isLoading is cleared,
     * so scrolling retries.
     */
    private void loadingErrorPrompt(Throwable t) {
        // When the fragment has no activity the whole prompt is skipped and isLoading keeps its
        // value.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    try {
                        // Snackbar.make throws when mRvContent is null or has no suitable parent.
                        // The catch absorbs this, but the FAILED state and spinner steps after it
                        // are then skipped; isLoading was already cleared above.
                        Snackbar.make(mRvContent, R.string.network_failed, Snackbar.LENGTH_SHORT).show();

                        if (mLoadingAdapter != null) {
                            mLoadingAdapter.setLoadingState(LoadState.FAILED);
                        }

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

}
