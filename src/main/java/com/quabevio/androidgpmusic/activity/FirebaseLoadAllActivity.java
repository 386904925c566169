/*
 * Lists playlists loaded from Firestore as either a genres view or a country top-chart view,
 * chosen by the "type_name" intent extra. onCreate sets the toolbar title and calls loadData,
 * which queries up to 100 documents ordered by title, converts each to a PlaylistBean and then
 * hands the list to initRecyclerView. An empty result or a failure shows the error panel, whose
 * retry button calls onViewClicked to reload. type_name also picks the grid width, item layout and
 * title formatting, and tapping an item opens TopListActivity and sometimes shows an interstitial
 * ad.
 */
package com.quabevio.androidgpmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.util.CountryUtil;
import com.quabevio.androidgpmusic.util.ImageUtil;
import com.quabevio.androidgpmusic.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FirebaseLoadAllActivity extends BaseActivity {
    Toolbar mToolBar;
    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    ImageView mNetworkError;
    TextView mTextError;
    Button mBtnRetry;
    LinearLayout mNetworkErrorLl;
    /**
     * Read from the "type_name" extra and compared with "Genres" and "Top World" throughout. For
     * any other value, initRecyclerView and the adapter fall back to a vertical list with the
     * simple artist layout.
     */
    String type_name;

    /**
     * Filled only by loadData's success callback and read by the adapter by position. Nothing
     * clears it, so each successful load appends to what is already there.
     */
    private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();
    private FirebaseStorage storage;
    /**
     * Root storage reference; bindData resolves thumbnails that are not URLs as children of it.
     */
    private StorageReference storageRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genres);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        type_name = intent.getStringExtra("type_name");
        String title = "Genres";
        // Any value other than "Genres", including "Top World", gets the "Top Charts" title.
        if (!type_name.equals("Genres")) {
            title = "Top Charts";
        }
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(title);

        // Storage is set up before loadData so that storageRef exists by the time rows are bound.
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();

        loadData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        CollectionReference playlist_list = null;
        // "Genres" and "Top World" each read a "playlist_list" subcollection, under different
        // documents of the same top-level collection.
        if (type_name.equals("Genres")) {
            playlist_list = firestore.collection("music_db_201905").document("genres").collection("playlist_list");

        } else if (type_name.equals("Top World")) {
            playlist_list = firestore.collection("music_db_201905").document("country_topvideo").collection("playlist_list");
        }
        // At most 100 documents, sorted by title. The listeners are attached without an executor,
        // so Play Services runs them on the main thread and they can touch views directly.
        playlist_list.limit(100)
                .orderBy("title")
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // An empty collection is handled like a failure, so the user sees the
                        // retry panel instead of an empty list.
                        if (documentSnapshots.getDocuments().size() == 0) {
                            handleError();
                        } else {
                            for (DocumentSnapshot doc : documentSnapshots.getDocuments()) {
                                // toObject maps document fields onto PlaylistBean properties by
                                // name.
                                PlaylistBean fbPlaylist = doc.toObject(PlaylistBean.class);
                                mPlaylistBeanList.add(fbPlaylist);
                            }
                            mProgressBar.setVisibility(View.GONE);
                            // The adapter is created only after the whole list is filled, so it
                            // never needs change notifications.
                            initRecyclerView();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleError();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager;
        // Genres use a 3-column grid and Top World a 2-column grid, each spaced by the
        // global_item_margin dimension.
        if (type_name.equals("Genres")) {
            layoutManager = new GridLayoutManager(this, 3);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        } else if (type_name.equals("Top World")) {
            layoutManager = new GridLayoutManager(this, 2);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                    getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        } else {
            layoutManager = new LinearLayoutManager(getApplicationContext());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        GenresItemAdapter adapter = new GenresItemAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Hides the spinner and shows the error panel that holds the retry button.
     */
    private void handleError() {
        mProgressBar.setVisibility(View.GONE);
        mNetworkErrorLl.setVisibility(View.VISIBLE);
    }

    /**
     * Retry handler, wired to btn_retry by the view binding. It shows the spinner again, hides the
     * error panel and re-runs the same query.
     */
    public void onViewClicked() {
        mProgressBar.setVisibility(View.VISIBLE);
        mNetworkErrorLl.setVisibility(View.GONE);
        loadData();
    }


    /**
     * Adapter over mPlaylistBeanList. It reads type_name from the activity to choose the item
     * layout, so all rows share one layout and one view type.
     */
    private class GenresItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView;
            // Each of these layouts must contain the ids root, iv_cover and tv_title, which the
            // holder looks up.
            if (type_name.equals("Genres")) {
                itemView = LayoutInflater.from(FirebaseLoadAllActivity.this).inflate(R.layout.home_grid_item, viewGroup, false);
            } else if (type_name.equals("Top World")) {
                itemView = LayoutInflater.from(FirebaseLoadAllActivity.this).inflate(R.layout.country_item_playlist, viewGroup, false);
            } else {
                itemView = LayoutInflater.from(FirebaseLoadAllActivity.this).inflate(R.layout.artist_item_simple, viewGroup, false);
            }
            return new GenresItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // This check always passes here, since onCreateViewHolder only ever creates
            // GenresItemHolder.
            if (viewHolder instanceof GenresItemHolder) {
                PlaylistBean item = mPlaylistBeanList.get(i);
                GenresItemHolder holder = (GenresItemHolder) viewHolder;
                holder.bindData(item);
            }
        }

        @Override
        public int getItemCount() {
            return mPlaylistBeanList.size();
        }

        private class GenresItemHolder extends RecyclerView.ViewHolder {
            View root;
            ImageView cover;
            TextView titleView;
            /**
             * Updated on every bind so the click listener, made once per holder, opens the
             * playlist currently shown rather than the first one bound to a recycled view.
             */
            PlaylistBean mPlaylistBean;

            public GenresItemHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                cover = itemView.findViewById(R.id.iv_cover);
                titleView = itemView.findViewById(R.id.tv_title);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopListActivity.actionStart(FirebaseLoadAllActivity.this, mPlaylistBean);
                        // Navigation starts first; the interstitial is shown only when
                        // AdUtil.getRandomBoolean(20) returns true.
                        if (AdUtil.getRandomBoolean(20)) {
                            AdmobInterstitialSingleton.getInstance(FirebaseLoadAllActivity.this).showInterstitial();
                        }
                    }
                });
            }

            public void bindData(PlaylistBean item) {
                this.mPlaylistBean = item;
                String path = item.getThumbnail();
                // Thumbnails containing "http" are loaded as URLs. Any other path becomes a
                // storage child: ".png" is replaced by ".webp" and "music/image" is prefixed, so
                // "/pop.png" becomes "music/image/pop.webp".
                if (path.contains("http")) {
                    ImageUtil.loadImage(getApplicationContext(), path, cover);
                } else {
                    String pathSplit = path.replace(".png", ".webp");
                    StorageReference spaceRef = storageRef.child("music/image" + pathSplit);
                    ImageUtil.loadImage(getApplicationContext(), spaceRef, cover);
                }
                String title = item.getTitle();
                // For Top World, the title is passed to CountryUtil.getCountryNameByCode. An empty
                // result falls back to the raw title, and a title of "GLOBAL" is shown as
                // "Global".
                if (type_name.equals("Top World")) {
                    title = CountryUtil.getCountryNameByCode(title);
                    if (TextUtils.isEmpty(title)) {
                        title = item.getTitle();
                    }
                    if (title.equals("GLOBAL")) {
                        title = "Global";
                    }
                }
                titleView.setText(title);
            }
        }
    }

}
