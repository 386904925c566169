/*
 * Shows the playlists of one genre in a two-column grid, fetched from Firestore six at a time as
 * the user scrolls. onCreate reads the genre's PlaylistBean from the intent and calls loadData.
 * The completion callback of loadData appends the page to mPlaylistBeanList, builds a cursor query
 * for the next page and calls initRecyclerView. The adapter puts a footer row after the loaded
 * items, and when the scroll listener sees that footer become the last visible position it calls
 * loadData again. Setting mCurrentPageToken to "end" stops further loads, and isLoading keeps a
 * second request from starting while one is in flight.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.util.ImageUtil;
import com.quabevio.androidgpmusic.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GenresLoadActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the caller passes the genre's PlaylistBean; both the toolbar
     * title and the Firestore path come from that bean.
     */
    private static String ARG_PLAYLIST = "ARG_HOME_PLAYLIST";
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;
    @BindView(R.id.network_error_ll)
    LinearLayout mNetworkErrorLl;
    private FirebaseStorage storage;
    private StorageReference storageRef;
    private PlaylistBean mPlaylistBean;
    DiscoverAdapter mDiscoverAdapter;
    private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();
    /**
     * firstGroup is rebuilt on every loadData call; nextGroup stays null until a page returns
     * documents, and from then on holds the query that resumes after the last loaded document.
     */
    Query firstGroup, nextGroup;
    /**
     * Set when a query is sent and cleared only after a successful result is shown; the scroll
     * listener will not start a load while it is true.
     */
    private boolean isLoading = false;
    /**
     * Null while more pages may exist; set to PAGE_TOKEN_END once a later page comes back short,
     * after which loadData returns at once.
     */
    public String mCurrentPageToken;
    public String PAGE_TOKEN_END = "end";
    /**
     * Page size for every query, and also the threshold for spotting the last page: a non-first
     * page with fewer than six documents ends the list.
     */
    public final int QUERY_MAX = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_light_all);
        ButterKnife.bind(this);
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();

        // getTitle below and every query dereference this bean, so the extra must be present.
        mPlaylistBean = getIntent().getParcelableExtra(ARG_PLAYLIST);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(mPlaylistBean.getTitle());
        // Two-column grid, declared as LinearLayoutManager because GridLayoutManager extends it
        // and the scroll listener casts to that type to read the last visible position.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the retry panel and hides the spinner; the list and the cursor are left as they are,
     * so a retry resumes from the same page.
     */
    private void handleError() {
        mNetworkErrorLl.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Retry brings back the spinner and reruns loadData with nextGroup unchanged, so a failed
     * later page is requested again rather than the first page.
     */
    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        mNetworkErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    private void loadData() {
        if (mCurrentPageToken != null && mCurrentPageToken.equals(PAGE_TOKEN_END)) {
            //已经加载到最后一页，不能再加载更多
            return;
        }
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The genre's playlists are read from genres/playlist/<genre id>/playlist in
        // music_db_201911, newest update_date first, at most QUERY_MAX per request.
        firstGroup = db.collection("music_db_201911").document("genres")
                .collection("playlist").document(mPlaylistBean.getId()).collection("playlist").limit(QUERY_MAX)
                .orderBy("update_date", Query.Direction.DESCENDING);

        Query queryRef = null;
        // The first request uses firstGroup; after any page that returned documents, the
        // startAfter cursor in nextGroup continues from the last document loaded.
        if (nextGroup == null) {
            queryRef = firstGroup;
        } else {
            queryRef = nextGroup;
        }

        isLoading = true;
        queryRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                List<DocumentSnapshot> documents;
                if (task.isSuccessful()) {
                    documents = task.getResult().getDocuments();
                    // Example: pages of 6 then 4. After the first page the list holds 6, so the
                    // 4-document page trips this test, marks the end and hides the footer spinner.
                    // A short first page does not trip it, because the list is still empty; the
                    // next scroll fetches once more and its empty result then ends the list.
                    if (mPlaylistBeanList.size() != 0 && (documents.size() == 0 || documents.size() < QUERY_MAX)) {
                        //表示父collection中，所有子集合中的QUERY_MAX个item，已经全部加载完毕
                        //返回的documents是空，或者不是空但是size比前端展示的小，表示已经到队列尾部
                        mCurrentPageToken = PAGE_TOKEN_END;
                        if (!isFinishing() && mDiscoverAdapter != null) {
                            mDiscoverAdapter.setAllDataLoad();
                        }
                    }
                    // Only an empty first page fails this test, and it is handled like a network
                    // error by showing the retry panel.
                    if (mPlaylistBeanList.size() != 0 || documents.size() != 0 || PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                        for (DocumentSnapshot document : documents) {
                            PlaylistBean playlistBean = document.toObject(PlaylistBean.class);
                            mPlaylistBeanList.add(playlistBean);
                        }
                        // An empty final page keeps the previous cursor, because there is no new
                        // last document to start after.
                        if (documents.size() > 0) {
                            // Get the last visible document
                            DocumentSnapshot lastVisible = documents.get(documents.size() - 1);
                            // Construct a new query starting at this document
                            // Use the cursor to define the start position for a
                            // subsequent query so the query will start at this position
                            nextGroup = db.collection("music_db_201911").document("genres")
                                    .collection("playlist").document(mPlaylistBean.getId()).collection("playlist").limit(QUERY_MAX)
                                    .orderBy("update_date", Query.Direction.DESCENDING)
                                    .startAfter(lastVisible); // Next set
                        }
                    } else {
                        handleError();
                        return;
                    }
                } else {
                    handleError();
                    return;
                }

                // Skipped while the activity is finishing so a closing screen's views are not
                // touched; the page's document count lets initRecyclerView notify exactly the new
                // rows.
                if (!isFinishing()) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    isLoading = false;
                    initRecyclerView(documents.size());
                }
            }
        });
    }

    /**
     * On the first call the adapter, spacing and scroll listener are attached once; later calls
     * only notify of the added rows.
     */
    private void initRecyclerView(int added) {
        if (mDiscoverAdapter == null) {
            mDiscoverAdapter = new DiscoverAdapter();
            // 加上间距
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources()
                    .getDimensionPixelOffset(R.dimen.home_item_margin_new), true));
            mRecyclerView.setAdapter(mDiscoverAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The footer sits at index mPlaylistBeanList.size(), so this position means
                    // the footer is on screen. With 6 items loaded, seeing position 6 loads the
                    // next page unless a load is running; after the end it only makes sure the
                    // footer spinner is hidden.
                    int layoutPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    if (layoutPosition == mPlaylistBeanList.size()) {
                        if (!isLoading) {
                            if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                                loadData();
                            } else if (!mDiscoverAdapter.getAllDataLoad()) {
                                mDiscoverAdapter.setAllDataLoad();
                            }
                        }
                    }
                }
            });
        } else {
            // The page's rows are reported as inserted before the footer; after the end,
            // setAllDataLoad refreshes everything instead.
            if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                // Example: with 6 rows shown and a page of 6 added, the list holds 12, rows 6 to
                // 11 are inserted and the footer moves to position 12.
                mDiscoverAdapter.notifyItemRangeInserted(mPlaylistBeanList.size() - added, added);
            }
        }
    }

    /**
     * Grid cell for one playlist; it remembers the bound position so that a tap opens the matching
     * list entry.
     */
    private class GenresHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView viewCount;
        TextView titleView;
        ImageView album;
        View root;

        GenresHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            viewCount = itemView.findViewById(R.id.tv_count);
            album = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            root.setOnClickListener(this);
        }

        void bindAlbumData(int position) {
            this.position = position;
            final String title = mPlaylistBeanList.get(position).getTitle();
            final String thumbnail = mPlaylistBeanList.get(position).getThumbnail();
            // Thumbnails without "http" are skipped; the cover is cleared first so a recycled
            // holder does not keep the previous image.
            album.setImageDrawable(null);
            if (thumbnail != null && thumbnail.contains("http")) {
                ImageUtil.loadImage(GenresLoadActivity.this, thumbnail, album);
            }
            titleView.setText(title);
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(mPlaylistBeanList.get(position).getViews());
        }

        @Override
        public void onClick(View view) {

            // Opens the tapped playlist; when AdUtil.getRandomBoolean(20) returns true, an
            // interstitial is also shown.
            TopListActivity.actionStart(GenresLoadActivity.this, mPlaylistBeanList.get(position));
            if (AdUtil.getRandomBoolean(20)) {
                AdmobInterstitialSingleton.getInstance(GenresLoadActivity.this).showInterstitial();
            }
        }
    }

    /**
     * Footer row whose spinner shows while more pages may come and turns INVISIBLE once
     * allDataLoad is set, which keeps the row's height.
     */
    private class LoadViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bindData(boolean allDataLoad) {
            if (allDataLoad) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapter over the playlist list plus one trailing footer row; the footer is left out while
     * the list is empty, so nothing shows before the first page arrives.
     */
    private class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int NORMAL_TYPE = 1;
        private int LOADING_TYPE = 2;


        private boolean allDataLoad = false;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == NORMAL_TYPE) {
                View v = LayoutInflater.from(GenresLoadActivity.this).inflate(R.layout.new_genres_playlist, parent, false);
                return new GenresHolder(v);
            } else {
                View v = LayoutInflater.from(GenresLoadActivity.this).inflate(R.layout.list_load_more, parent, false);
                return new LoadViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GenresHolder) {
                ((GenresHolder) holder).bindAlbumData(position);
            } else if (holder instanceof LoadViewHolder) {
                ((LoadViewHolder) holder).bindData(allDataLoad);
            }
        }

        @Override
        public int getItemCount() {
            if (mPlaylistBeanList.size() == 0) {
                return mPlaylistBeanList.size();
            } else {
                return mPlaylistBeanList.size() + 1;
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last playlist is the footer; every other position is
            // a playlist cell.
            if (position == mPlaylistBeanList.size()) {
                return LOADING_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }

        /**
         * Posted rather than run directly because it can be called from inside onScrolled, where
         * RecyclerView refuses change notifications; the full refresh rebinds the footer so its
         * spinner hides.
         */
        public void setAllDataLoad() {
            allDataLoad = true;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Read by the scroll listener so that setAllDataLoad is not repeated once the end has been
         * shown.
         */
        public boolean getAllDataLoad() {
            return allDataLoad;
        }
    }
}
