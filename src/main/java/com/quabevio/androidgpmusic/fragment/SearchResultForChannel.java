/*
 * Lists the playlists of one channel, fetched page by page from the YouTube Data API through
 * Retrofit with RxJava. onCreateView builds the service, resets the list and starts the first
 * request at once; the scroll listener that initRecyclerView adds requests later pages when the
 * loading footer comes into view. Each response's next-page token is stored on the I/O thread, and
 * the converted items are appended on the main thread, where isLoading is cleared and the adapter
 * refreshed. Failures go through loadingErrorPrompt, which also clears isLoading so the next
 * scroll retries.
 */
package com.quabevio.androidgpmusic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.quabevio.androidgpmusic.home.HomePlaylist;
import com.quabevio.androidgpmusic.module.ChannelPlaylistModule;
import com.quabevio.androidgpmusic.retrofit.YConfig;
import com.quabevio.androidgpmusic.retrofit.YService;
import com.quabevio.androidgpmusic.retrofit.YUtils;
import com.quabevio.androidgpmusic.util.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchResultForChannel extends Fragment {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Null until the first results arrive after a view is made; its null check decides whether the
     * list still has to be wired.
     */
    LoadingAdapter<HomePlaylist> mLoadingAdapter;
    /**
     * Set when a request starts and cleared on results or failure; the scroll listener only
     * requests while it is false.
     */
    private boolean isLoading;

    String mChannelId;
    Unbinder unbinder;

    /**
     * Token sent with the next request: empty for the first page, the response's next-page token
     * after that, and YConfig.NO_MORE_PAGE once a response has none.
     */
    private String mCurrentPageToken = "";
    private List<HomePlaylist> mDataList = new ArrayList<>();
    YService mYService;
    Retrofit retrofit;

    public static SearchResultForChannel newInstance(String channelId) {
        SearchResultForChannel fragment = new SearchResultForChannel();
        Bundle args = new Bundle();
        args.putString("ARG_CHANNEL_ID", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChannelId = getArguments().getString("ARG_CHANNEL_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searc_result, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The list, its adapter and the page token are dropped on each view creation, so a
        // recreated view loads again from the first page.
        mDataList.clear();
        mLoadingAdapter = null;
        mCurrentPageToken = "";
        // Retrofit and YService are rebuilt on each view creation, before the first request that
        // needs them. The base URL ends in a slash, which Retrofit requires.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(Constants.googleApisHost() + "/youtube/v3/");
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
        mYService = retrofit.create(YService.class);
        // The first page loads as soon as the view exists, using the channel id read from the
        // arguments.
        loadAllResult(mChannelId);

        return view;
    }

    public void loadAllResult(String channelId) {
        // Kept so the scroll listener can request later pages of the same channel.
        mChannelId = channelId;
        isLoading = true;
        reqPlaylistByChannel(mChannelId, mCurrentPageToken);
    }

    void reqPlaylistByChannel(String channelId, String pageToken) {
        mYService.listChannelPlaylist("playlists", YConfig.getChannelPlaylistOptionMap(channelId, pageToken))
                .subscribeOn(Schedulers.io())
                .map(new Function<ChannelPlaylistModule, List<HomePlaylist>>() {
                    @Override
                    public List<HomePlaylist> apply(ChannelPlaylistModule module) throws Exception {
                        mCurrentPageToken = module.getNextPageToken();
                        // A response without a next-page token marks the end; a channel whose
                        // playlists fit on one page stops after the first request.
                        if (mCurrentPageToken == null) {
                            mCurrentPageToken = YConfig.NO_MORE_PAGE;
                        }

                        return YUtils.convertToHomePlaylist(module);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HomePlaylist>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<HomePlaylist> lists) {
                        // Runs on the main thread. An empty list is still appended, and the token
                        // stored in map decides whether more pages are asked for.
                        mDataList.addAll(lists);
                        isLoading = false;
                        initRecyclerView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request and from map both end here.
                        loadingErrorPrompt(e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("SearchPlaylist", "onComplete: ");
                    }
                });
    }

    private void initRecyclerView() {
        if (mLoadingAdapter == null) {
            // The item callbacks are empty, so tapping a row here does nothing.
            mLoadingAdapter = new LoadingAdapter<>(getContext(), mRvContent, new ItemListener<HomePlaylist>() {
                @Override
                public void onItemClick(HomePlaylist o) {
                }

                @Override
                public void onMoreItemClick(HomePlaylist o) {
                }

                @Override
                public void onLoadingClick(LoadState state) {
                }

                @Override
                public void onFavoriteClick(boolean isFavorite, HomePlaylist o) {

                }
            });
            mLoadingAdapter.setItemLayoutId(R.layout.playlist_item_playlist);
            mLoadingAdapter.setDataList(mDataList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            if (mRvContent != null) {
                mRvContent.setAdapter(mLoadingAdapter);
                mRvContent.setLayoutManager(linearLayoutManager);

                mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastPos = lm.findLastVisibleItemPosition();

                        // Fires only when the last visible row is the loading footer; a
                        // NO_POSITION index yields no holder and fails the instanceof test.
                        if (mRvContent.findViewHolderForAdapterPosition(lastPos) instanceof LoadingHolder) {
                            if (!isLoading) {
                                // While a token is left, the next page is requested. Once it is
                                // NO_MORE_PAGE the footer switches to NO_RESULT instead, so the
                                // end is only shown after the user scrolls to it.
                                if (!YConfig.NO_MORE_PAGE.equals(mCurrentPageToken)) {
                                    loadAllResult(mChannelId);
                                } else {
                                    mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            if (mLoadingAdapter != null) {
                // Later pages pass the same grown list back to the existing adapter.
                mLoadingAdapter.setDataList(mDataList);
            }
        }

        // The spinner is hidden after the first results; a failure hides it in loadingErrorPrompt.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the failure and switches the footer to FAILED on the UI thread, and lets scrolling
     * retry. Exceptions from views that may already be gone are caught.
     */
    private void loadingErrorPrompt(Throwable t) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before the view work, so a throw caught below still lets the next
                    // scroll retry.
                    isLoading = false;
                    try {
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
