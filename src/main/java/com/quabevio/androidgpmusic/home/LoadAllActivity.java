/*
 * Shows a two-column grid of playlists passed in the launching intent and pages in more from
 * Firestore as the user scrolls. onCreate reads the list and title from the extras, then sets up
 * the toolbar, a LoadingAdapter and a scroll listener. When scrolling reaches the loading row,
 * loadData asks for up to ten documents ranked after the last shown item and appends them.
 * isLoading and hasResult are shared by the listener and loadData; they keep one request in flight
 * and stop paging after a short page.
 */
package com.quabevio.androidgpmusic.home;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.LoadingAdapter;
import com.quabevio.androidgpmusic.adapter.holder.LoadingHolder;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public class LoadAllActivity extends BaseActivity{

    /**
     * Intent extra keys for the playlist list and the toolbar title.
     */
    private static String PARAM_PLAYLIST_LIST = "PLAY_LIST";
    private static String PARAM_TITLE = "BAR_TITLE";

    Toolbar mToolBar;
    RecyclerView mRecyclerView;
    LoadingAdapter<HomePlaylist> mLoadingAdapter;
    String mTitle;
    /**
     * True from the start of loadData until its query completes; while it is true, the scroll
     * listener starts no new request.
     */
    boolean isLoading = false;
    /**
     * Becomes false, and stays false, once a page returns fewer than ten documents.
     */
    boolean hasResult = true;
    private ArrayList<HomePlaylist> mDataList = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_all_playlist);
        ButterKnife.bind(this);

        // Replaces the empty list made at the field; later loads append to this same list, which
        // the adapter also receives.
        mDataList = getIntent().getParcelableArrayListExtra(PARAM_PLAYLIST_LIST);
        mTitle = getIntent().getStringExtra(PARAM_TITLE);

        setSupportActionBar(mToolBar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolBar.setNavigationIcon(R.drawable.g1);

        getSupportActionBar().setTitle(mTitle);

        int gridLayoutId = R.layout.home_grid_item;

        // Any title containing "Activities" uses the alternate grid item layout.
        if(mTitle.contains("Activities")) {
            gridLayoutId = R.layout.home_grid_new_item;
        }

        mLoadingAdapter = new LoadingAdapter<HomePlaylist>(this, mRecyclerView, new ItemListener<HomePlaylist>() {
            @Override
            public void onFavoriteClick(boolean isFavorite, HomePlaylist item) {

            }

            @Override
            public void onMoreItemClick(HomePlaylist item) {

            }

            @Override
            public void onItemClick(HomePlaylist item) {
            }

            @Override
            public void onLoadingClick(LoadState loadState) {

            }
        });


        mLoadingAdapter.setItemLayoutId(gridLayoutId);
        mLoadingAdapter.setDataList(mDataList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // 设置只有尾巴部分可占全部空间
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With n playlists, positions 0 to n-1 take one column each, and position n, just
                // past the last playlist, takes both. For example, with 6 playlists, position 6
                // spans the full width.
                return position == mDataList.size() ? 2 : 1;
            }
        });

        mRecyclerView.setAdapter(mLoadingAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,  getResources().getDimensionPixelOffset(R.dimen.home_item_margin), true));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The cast works because GridLayoutManager is a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();//最后一个可见Item

                // Acts only when the last visible position holds a LoadingHolder. onScrolled fires
                // many times per scroll, so the flags below limit this to one load or one state
                // change.
                if (mRecyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition) instanceof LoadingHolder) {

                    if (!isLoading) { //不在加载中
                        if (hasResult) {

                            // 加载数据
                            loadData();
                        } else {
                            // Switches to NO_RESULT only once, rather than on every scroll event.
                            if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);

                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * 加载更多数据
     */
    private void loadData() {
        isLoading = true;
        
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if(db==null) return;

        // An empty list leaves startRank at 1, so the query begins after rank 1. Otherwise it
        // begins after the last item's rank: a last rank of 20 asks for ranks after 20.
        Integer startRank = 1;

        if(mDataList != null && mDataList.size() != 0) {
            startRank = mDataList.get(mDataList.size() - 1).getRank();
        }

        // startAfter compares against the orderBy field, so the start rank selects where this page
        // begins in rank order.
        db.collection("null").document(mTitle).collection("null")
                .limit(10).orderBy("rank").startAfter(startRank)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            // 获取数据小于10条，证明没有更多数据
                            if (task.getResult().getDocuments().size() < 10) {
                                hasResult = false;
                                if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                    mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);

                                }
                            }

                            // A short page, such as 7 documents, is still appended; only later
                            // loads stop.
                            for (DocumentSnapshot document : task.getResult()) {
                                HomePlaylist item = document.toObject(HomePlaylist.class);

                                mDataList.add(item);
                            }

                            mLoadingAdapter.setDataList(mDataList);
                            // notifyDataSetChanged makes the grid redraw with the appended items.
                            mLoadingAdapter.notifyDataSetChanged();

                        } else {
                            Log.d("LoadAllActivity", "Error getting documents: " + task.getException());
                        }

                        // Cleared on both success and failure, so a failed page is requested again
                        // the next time the user scrolls to the loading row.
                        isLoading = false;

                    }


                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
