/*
 * Shows a paged list of radio stations for the category named by the intent's "name" extra,
 * reading each page as a JSON file from Firebase Storage. loadData requests the next page, parses
 * its stations into MusicBean objects appended to musicList, hands them to PlayerQueueManager, and
 * calls setRecycleView, which builds the adapter once and afterwards only refreshes it. The
 * adapter always shows one extra footer row. A scroll listener calls loadData again when that
 * footer becomes visible, guarded by isLoading and the footer's NO_RESULT state. Tapping a station
 * opens RadioPlaying with it.
 */
package com.quabevio.androidgpmusic.radio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.holder.LoadingHolder;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioListActivity extends BaseActivity {
    Toolbar toolBar;
    RecyclerView recycleView;
    ProgressBar progressBar;
    /**
     * Number of the last page requested. loadData increments it before building the path, so the
     * first request is page 1. The failure handler sets it to 999.
     */
    int page = 0;
    String titleName;
    /**
     * The adapter keeps this same list as its data, so appending here changes what the adapter
     * sees even before it is notified.
     */
    List<MusicBean> musicList = new ArrayList<>();
    RecycleViewAdapter recycleViewAdapter;
    private StorageReference mJsonRef;
    private FirebaseStorage storage;
    /**
     * True from the start of a request until its success callback, so a visible footer does not
     * start a second request while one is running. The failure handler leaves it true.
     */
    private boolean isLoading = false;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        // Binding has to come before initView, which uses toolBar, and before any callback touches
        // recycleView or progressBar.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        loadData();
    }

    public void initView() {
        // The intent must carry a "name" extra, since a missing one makes toLowerCase throw. The
        // lowercased value is both the toolbar title and the folder and file prefix in the storage
        // path.
        titleName = getIntent().getStringExtra("name").toLowerCase();
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(titleName);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void loadData() {
        isLoading = true;
        storage = FirebaseStorage.getInstance();
        page = page + 1;
        // For titleName "jazz" and page 2 this is radiodb/jazz/jazz_2.json.
        String path = "radiodb/" + titleName + "/" + titleName + "_" + page + ".json";
        mJsonRef = storage.getReference().child(path);
        // Long.MAX_VALUE puts no practical cap on the download size. Task listeners added without
        // an executor run on the main thread, so both callbacks can touch views and fields
        // directly.
        mJsonRef.getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // Cleared before parsing, so a page that fails to parse does not block later
                    // scroll-triggered requests; those move on to the next page number.
                    isLoading = false;
                    String raw = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(raw);
                    JSONObject obj_data = obj.getJSONObject("data");
                    // Expected shape: "data" holding a "radiolist" array of stations, each with a
                    // "stream" array plus "logo300x300", "radio_name" and "genres". Any missing
                    // key throws, and the catch below prints it.
                    JSONArray arr_data = obj_data.getJSONArray("radiolist");
                    for (int i = 0; i < arr_data.length(); i++) {
                        JSONObject station = arr_data.getJSONObject(i);
                        JSONArray arr_stream = station.getJSONArray("stream");
                        // Only the first stream URL is kept, stored as the bean's video id.
                        String stream_url = arr_stream.getString(0);
                        String radio_logo = station.getString("logo300x300");
                        String radio_name = station.getString("radio_name");
                        String genres = station.getString("genres");

                        MusicBean musicBean = new MusicBean();
                        musicBean.setVideoId(stream_url);
                        musicBean.setTitle(radio_name);
                        musicBean.setThumbnails(radio_logo);
                        musicBean.setChannelTitle(genres);
                        musicList.add(musicBean);
                        // On the first page the queue is cleared once per station, then replaced
                        // with the whole list after the loop. On later pages each station goes to
                        // updateMusicBeanList as it is parsed.
                        if (page == 1) {
                            PlayerQueueManager.getPlayerQueueManager().clearMusicBeanList();
                        } else {
                            PlayerQueueManager.getPlayerQueueManager().updateMusicBeanList(musicBean);
                        }
                    }
                    if (musicList != null) {
                        if (page == 1) {
                            PlayerQueueManager.getPlayerQueueManager().setMusicBeanList(musicList);
                        }
                        // Runs even for a page with no stations, which still hides the progress
                        // bar and creates the adapter on the first page.
                        setRecycleView();
                    }
                } catch (Exception e) {
                    // Stations already appended from this page stay in musicList, but the list
                    // view is not refreshed here.
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Before the first page succeeds there is no adapter, so a failure then changes
                // nothing and the progress bar stays visible.
                if (recycleViewAdapter != null) {
                    // The NO_RESULT footer state is what stops further requests, because the
                    // scroll listener checks it before calling loadData.
                    page = 999;
                    recycleViewAdapter.setLoadingState(LoadState.NO_RESULT);
                }
            }
        });
    }

    public void setRecycleView() {
        progressBar.setVisibility(View.GONE);
        // The first call wires the layout manager, adapter and scroll listener. Later calls only
        // refresh the existing adapter.
        if (recycleViewAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recycleView.setLayoutManager(linearLayoutManager);
            recycleViewAdapter = new RecycleViewAdapter(musicList);
            recycleView.setAdapter(recycleViewAdapter);
            recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fetch the next page once the loading footer comes into view
                    LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = linearManager.findLastVisibleItemPosition();
                    RecyclerView.ViewHolder viewHolder = recycleView.findViewHolderForAdapterPosition(lastVisiblePosition);
                    // Only the footer's holder triggers a load. findViewHolderForAdapterPosition
                    // gives null when that position has no attached holder, and null fails the
                    // instanceof check.
                    if (viewHolder instanceof LoadingHolder) {
                        if (!isLoading && recycleViewAdapter.getLoadingState() != LoadState.NO_RESULT) {
                            loadData();
                        }
                    }
                }
            });
        } else {
            // Passes the list the adapter already holds; notifyDataSetChanged rebinds every row,
            // including the footer.
            recycleViewAdapter.updateData(musicList);
        }
    }

    public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes: item for station rows, load for the footer.
         */
        int item = 0;
        int load = 1;

        /**
         * Starts as LOADING, so the footer shows progress until a failure sets NO_RESULT.
         */
        private LoadState mLoadState = LoadState.LOADING;

        public void setLoadingState(LoadState loadingSate) {
            mLoadState = loadingSate;
            if (recycleView != null) {
                // Posted rather than called directly, so the change runs after the current layout
                // or scroll pass. The last position is always the footer.
                recycleView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(getItemCount() - 1);
                    }
                });
            }
        }

        public LoadState getLoadingState() {
            return mLoadState;
        }

        private List<MusicBean> mData;

        public RecycleViewAdapter(List<MusicBean> list) {
            mData = list;
        }

        public void updateData(List<MusicBean> mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == item) {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false);
                return new ItemHolder(itemview);
            } else {
                View itemview = LayoutInflater.from(RadioListActivity.this.mContext).inflate(R.layout.list_load_more, parent, false);
                return new LoadingHolder(itemview, null);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).bindData(mData.get(position));
            } else {
                ((LoadingHolder) holder).setLoadState(mLoadState);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 20 stations, positions 0 to 19 are stations and position 20 is the footer.
            if (position == mData.size()) {
                return load;
            }
            return item;
        }

        @Override
        public int getItemCount() {
            // The extra one is the footer, so an empty list still shows a single row.
            return mData.size()+1;
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvDescription;
            ImageView ivLogo;
            /**
             * Set by bindData, so a click uses whichever station this recycled holder last showed.
             */
            MusicBean musicBean;

            public ItemHolder(final View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDescription = itemView.findViewById(R.id.tv_description);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Because the application context is passed, actionStart adds
                        // FLAG_ACTIVITY_NEW_TASK. The interstitial is shown only when
                        // AdUtil.getRandomBoolean(20) returns true.
                        RadioPlaying.actionStart(getApplicationContext(), musicBean);
                        if (AdUtil.getRandomBoolean(20))
                            AdmobInterstitialSingleton.getInstance(RadioListActivity.this).showInterstitial();
                    }
                });
            }

            private void bindData(MusicBean musicBean) {
                ImageUtil.loadImage(getApplicationContext(), musicBean.getThumbnails(), ivLogo);
                // The upper text shows the genres, stored as channel title, and the lower text
                // shows the station name, stored as title.
                tvTitle.setText(musicBean.getChannelTitle());
                tvDescription.setText(musicBean.getTitle());
                this.musicBean = musicBean;
            }
        }
    }
}
