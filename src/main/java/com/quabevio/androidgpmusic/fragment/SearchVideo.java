/*
 * Shows YouTube video search results for one query in a paged list. fetchData goes through
 * loadAllResult to loadPage, which sends the request with OkHttp. The callback parses the JSON
 * into MusicBean items on a worker thread, then on the UI thread appends them to mDataList, builds
 * or refreshes the LoadingAdapter and advances page. A scroll listener asks for the next page
 * whenever the footer row comes into view and no request is running, up to page 20. Failures mark
 * the footer FAILED, and tapping the footer retries. isLoading guards against overlapping
 * requests.
 */
package com.quabevio.androidgpmusic.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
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
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.player.QueueLab;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.androidgpmusic.retrofit.YConfig;
import com.quabevio.androidgpmusic.sp.SuperSp;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideo extends BaseFragment{

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    Unbinder unbinder;
    /**
     * The search text, taken from the arguments in onCreate and lower-cased in place by each
     * request.
     */
    String mQueryKey;

    /**
     * Set here only to YConfig.NO_MORE_PAGE, and emptied for a new view; once set, every later
     * refresh keeps the footer on no-result.
     */
    private String mCurrentPageToken = "";
    /**
     * Set before a request starts and cleared on the UI thread once results are shown or the
     * request failed; the scroll listener starts no request while it is true.
     */
    private boolean isLoading;
    /**
     * Built on the first shown batch and reused after that; set back to null when a new view is
     * created so it is built again for the new list.
     */
    LoadingAdapter<MusicBean> mLoadingAdapter;

    /**
     * Every result loaded so far, in page order; new pages are appended only on the UI thread.
     */
    private List<MusicBean> mDataList = new ArrayList<>();

    /**
     * The query goes into the arguments bundle so that onCreate can read it back when the fragment
     * is recreated.
     */
    public static SearchVideo newInstance(String queryKey) {
        SearchVideo fragment = new SearchVideo();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_QUERY_KEY", queryKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SearchVideo() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryKey = getArguments().getString("ARG_QUERY_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment outlives its view, so old items, their adapter and the paging are dropped
        // here and loading starts again from the first page.
        mDataList.clear();
        mLoadingAdapter = null;
        mCurrentPageToken = "";
        page = 1;
        isDataInitiated = false;
        return view;
    }

    public void loadAllResult(){
            // Set before the request is sent, so a scroll event that arrives before the response
            // cannot start a second request.
            isLoading = true;
        loadPage();
    }

    /**
     * 1-based number of the page the next request asks for; it only grows after a batch has been
     * shown.
     */
    public int page = 1;
    private void loadPage() {
        // Stored back lower-cased, so later pages reuse it, and sent URL-encoded with spaces as
        // '+'; e.g. "Lo Fi Beats" is sent as "lo+fi+beats" and "R&B" as "r%26b".
        mQueryKey = mQueryKey.toLowerCase();
        String url = Constants.youtubeHost() + "/results?search_query="+Uri.encode(mQueryKey).replace("%20", "+")+"&pbj=1"+"&page="+page;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Connection", "Keep-Alive");

        requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");

        requestBuilder.addHeader("X-YouTube-Client-Name", "1");
        requestBuilder.addHeader("X-YouTube-Client-Version", "2.20200214.04.00");
        requestBuilder.url(url);
        // The request runs asynchronously, and both callbacks run on an OkHttp worker thread, so
        // any view work is posted to the UI thread.
        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingErrorPrompt(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    // Reads the whole body as text, which also closes the response.
                    String data = response.body().string();
                    // Stays empty if the path below is missing, so the page then adds no items but
                    // still clears isLoading and advances page.
                    JSONArray videoArray = new JSONArray();
                    List<MusicBean> beans = new ArrayList<>();
                    try {

                        // The items sit in element 1 of the top-level array, under response,
                        // contents, the two-column search results, the primary contents, and the
                        // first section's item list.
                        videoArray = new JSONArray(data).getJSONObject(1).getJSONObject("response").getJSONObject("contents").getJSONObject("twoColumnSearchResultsRenderer")
                                .getJSONObject("primaryContents").getJSONObject("sectionListRenderer").getJSONArray("contents").getJSONObject(0).getJSONObject("itemSectionRenderer")
                                .getJSONArray("contents");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // An entry is skipped when it has no videoRenderer or videoId, no thumbnail,
                    // no viewCountText or no descriptionSnippet. A missing title or length does
                    // not skip it.
                    for (int i=0;i<videoArray.length();i++){
                        JSONObject itemObject;
                        String videoId;
                        try {
                            // Entries of other kinds have no videoRenderer and are skipped here.
                            itemObject = videoArray.getJSONObject(i).getJSONObject("videoRenderer");
                            videoId = itemObject.getString("videoId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        String title;
                        try{
                            title = itemObject.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
                        }catch (JSONException e){
                            e.printStackTrace();
                            // The fallback is the literal text "null", which is then shown as the
                            // title.
                            title = "null";
                        }

                        String thumbnails;
                        try {
                            JSONArray thumbnailsArray = itemObject.getJSONObject("thumbnail").getJSONArray("thumbnails");
                            // Takes the last entry of the thumbnails array.
                            thumbnails = thumbnailsArray.getJSONObject(thumbnailsArray.length()-1).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        String duration;
                        try {
                            duration = itemObject.getJSONObject("lengthText").getString("simpleText");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            duration="";
                        }


                        String viewCount;
                        try {
                            viewCount = itemObject.getJSONObject("viewCountText").getString("simpleText");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        StringBuilder channelTitle = new StringBuilder();
                        try {
                            // Joins the text of every run in the snippet into one string, which is
                            // stored as the channel title.
                            JSONArray snippetRuns = itemObject.getJSONObject("descriptionSnippet").getJSONArray("runs");
                            for (int n = 0;n<snippetRuns.length();n++){
                                channelTitle.append(snippetRuns.getJSONObject(n).getString("text"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        MusicBean bean = new MusicBean();
                        bean.setVideoId(videoId);
                        bean.setTitle(title);
                        bean.setChannelTitle(channelTitle.toString());
                        bean.setDuration(duration);
                        bean.setThumbnails(thumbnails);
                        bean.setViewCount(viewCount);
                        beans.add(bean);
                    }

                    // The list the adapter reads is only changed on the UI thread. Once the
                    // fragment is detached there is no activity to post to, so the page is dropped.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDataList.addAll(beans);
                                isLoading = false;
                                initRecyclerView();
                                page++;
                            }
                        });
                    }
                } else {
                    // The body of a failed response is not read, so it is closed here before the
                    // error is shown.
                    response.close();
                    loadingErrorPrompt(null);
                }
            }
        });

    }

    /**
     * 加载数据并显示到列表上
     */
    private void initRecyclerView() {
        // The first batch creates the adapter, attaches it and the scroll listener, and sets the
        // item layout. Later batches only hand over the grown list again.
        if (mLoadingAdapter == null) {
            mLoadingAdapter = new LoadingAdapter<>(getContext(), mRvContent, new ItemListener<MusicBean>() {

                @Override
                public void onItemClick(MusicBean musicBean) {
                    // When AdUtil.getRandomBoolean(20) returns true, an interstitial is shown
                    // before playback starts.
                    if (AdUtil.getRandomBoolean(20)){
                        AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                    }
                    // The whole loaded list goes to the queue together with the tapped item, then
                    // the player service starts with that item.
                    QueueLab.getQueueLab().addMusicListToQueue(mDataList, musicBean);
                    YTService.start(getActivity(), musicBean);
                }

                @Override
                public void onLoadingClick(LoadState state) {
                    // A footer tap starts a new request and shows the loading state again, for
                    // example after a FAILED footer.
                    loadAllResult();
                    mLoadingAdapter.setLoadingState(LoadState.LOADING);
                }

                @Override
                public void onFavoriteClick(boolean isChecked, MusicBean musicBean) {
                    // While downloads are enabled, the favorite button starts a download and
                    // ignores its checked state. Otherwise it saves or removes the favorite.
                    if (SuperSp.isDownloadEnable(getActivity())){
                        DownloadUtil.startDownload(getActivity(),musicBean);
                    }else {
                        if (isChecked) {
                            DBHelper.saveToFavorite(musicBean);
                        } else {
                            DBHelper.deleteFromFavorite(musicBean);
                        }
                    }
                }

                @Override
                public void onMoreItemClick(MusicBean musicBean) {
                    BottomMoreDialog dialog = BottomMoreDialog.newInstance(musicBean, false);
                    dialog.show(getChildFragmentManager(), "dialog");
                }
            });

            mLoadingAdapter.setItemLayoutId(R.layout.card_song_list_item);
            mLoadingAdapter.setEnableAd(true, 0);
            mLoadingAdapter.setDataList(mDataList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // The adapter and listener are only attached while the view is bound.
            if (mRvContent != null){
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(linearLayoutManager);
                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // The footer is the LoadingHolder row, so finding it at the last visible
                        // position means the list has been scrolled to the end.
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        RecyclerView.ViewHolder viewHolder = mRvContent.findViewHolderForAdapterPosition(lastVisibleItemPosition);
                        if (viewHolder instanceof LoadingHolder) {
                            if (!isLoading){
                                // After the 20th page is shown, page is 21, so reaching the footer
                                // marks the list as ended instead of loading more.
                                if (page<=20){
                                    loadAllResult();
                                }else{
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


        // This applies the NO_RESULT footer on every refresh once the end has been reached, as
        // long as it is not already shown.
        if (YConfig.NO_MORE_PAGE.equals(mCurrentPageToken) && mLoadingAdapter != null && mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
            mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
        }

        if (mProgressBar != null) {
            // The full-screen progress bar is only needed until the first batch arrives; after
            // that the footer shows loading.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a network error and marks the footer failed so a tap or a scroll retries; exceptions
     * are caught because the view may already be gone.
     */
    private void loadingErrorPrompt(Throwable t) {
        // Without an activity there is no UI thread to post to, so the error is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so that even if the Snackbar fails, a later footer scroll or
                    // tap can start a new request.
                    isLoading = false;
                    try {
                        Snackbar.make(mRvContent, R.string.network_failed, Snackbar
                                .LENGTH_SHORT).show();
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

    @Override
    public void fetchData() {
        loadAllResult();
    }
}
