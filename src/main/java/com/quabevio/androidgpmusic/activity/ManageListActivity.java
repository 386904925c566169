/*
 * Lets the user check saved playlists and delete them from the local database. onCreate loads the
 * folders from DBHelper and keeps one checked flag per list position in mBooleanArray. The
 * select-all handler and the row and checkbox click handlers all write that array, and
 * notifyLayout derives the select-all label and the delete button's look from it. The delete
 * handler removes every checked folder and then closes the screen. An interstitial is prepared on
 * create and shown five seconds later.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.MoPubAdsHandlerBannerNdInterstitial;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.dialog.ToastUtil;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.util.CountryUtil;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageListActivity extends BaseActivity {

    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;
    @BindView(R.id.ll_select_all)
    LinearLayout mLlSelectAll;
    @BindView(R.id.tv_manage_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.iv_detele)
    ImageView mIvDelete;
    @BindView(R.id.tv_detele)
    TextView mTvDelete;
    @BindView(R.id.ll_nothing)
    LinearLayout mLlNothing;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;


    /**
     * Tells whether every row is checked; select-all toggles it, and notifyLayout recomputes it
     * after single-row changes.
     */
    boolean mSelectAll = false;
    List<Folder> mList;
    StorageReference mStorageReference;
    FirebaseStorage mFirebaseStorage;
    /**
     * Checked state keyed by list position 0..n-1; onCreate writes every entry, so its size equals
     * mList.size() and the loops can use that size as their index bound.
     */
    SparseBooleanArray mBooleanArray = new SparseBooleanArray();

    private MoPubAdsHandlerBannerNdInterstitial adsHandler = new MoPubAdsHandlerBannerNdInterstitial(this, "ManageListActivity");

    /**
     * Resolved from the theme's skin_startColor attribute and used for the delete label whenever
     * at least one row is checked.
     */
    private int themeColor;

    ListAdapter mListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list);
        ButterKnife.bind(this);

        mFirebaseStorage = FirebaseStorage.getInstance();
        mStorageReference = mFirebaseStorage.getReference();
        mToolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adsHandler.handleInterstitialAds();

        // The interstitial is requested at once, but showInterstitial runs only 5000 ms later
        // through a main-thread Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adsHandler.showInterstitial();
            }
        }, 5000);


        mList = DBHelper.getFoldersToManage();

        // Every row starts unchecked.
        for (int i = 0; i < mList.size(); i++) {
            mBooleanArray.put(i, false);
        }

        // With no folders the adapter is never created; hiding the select-all bar keeps its
        // handler, which calls mListAdapter, from running.
        if (mList.size() != 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvPlaylist.setLayoutManager(linearLayoutManager);
            mListAdapter = new ListAdapter();
            mRvPlaylist.setAdapter(mListAdapter);
        } else {
            mLlSelectAll.setVisibility(View.GONE);
            mLlDelete.setVisibility(View.GONE);
            mLlNothing.setVisibility(View.VISIBLE);
        }
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.skin_startColor, typedValue, true);
        themeColor = typedValue.data;
    }

    @OnClick(R.id.ll_select_all)
    public void onMLlSelectAllClicked() {
        // Sets every flag to the new state and rebinds all rows so each checkbox shows it; the
        // delete button turns themed or grey to match.
        mSelectAll = !mSelectAll;
        if (mSelectAll) {
            mTvSelectAll.setText(R.string.un_select_all);
            mTvDelete.setTextColor(themeColor);
            mIvDelete.setBackground(getResources().getDrawable(R.drawable.bottom_color));
        } else {
            mTvSelectAll.setText(R.string.select_all);
            mTvDelete.setTextColor(getResources().getColor(R.color.black_alpha_66));
            mIvDelete.setBackground(getResources().getDrawable(R.drawable.bottom_delect_null));
        }
        for (int i = 0; i < mBooleanArray.size(); i++) {
            mBooleanArray.put(i, mSelectAll);
        }
        mListAdapter.notifyDataSetChanged();
    }


    /**
     * Recomputes the bottom bar from the flags after a single row changes. Example: 3 rows with 2
     * checked give the select_all label, mSelectAll false and the themed delete style; checking
     * the third switches the label to un_select_all.
     */
    private void notifyLayout() {
        int selectedCount = 0;
        for (int i = 0; i < mBooleanArray.size(); i++) {
            if (mBooleanArray.get(i)) {
                selectedCount++;
            }
        }
        if (selectedCount == mBooleanArray.size()) {
            mTvSelectAll.setText(R.string.un_select_all);
            mSelectAll = true;
        } else {
            mTvSelectAll.setText(R.string.select_all);
            mSelectAll = false;
        }
        if (selectedCount > 0) {
            mTvDelete.setTextColor(themeColor);
            mIvDelete.setBackground(getResources().getDrawable(R.drawable.manage_drawable));
        } else {
            mTvDelete.setTextColor(getResources().getColor(R.color.black_alpha_66));
            mIvDelete.setBackground(getResources().getDrawable(R.drawable.bottom_delect_null));
        }
    }

    @OnClick(R.id.ll_delete)
    public void onMLlDeleteClicked() {
        List<String> playListNames = new ArrayList<>();
        // Deletes by index against mList, which this loop does not change, so each checked index
        // still names the folder shown in that row; with nothing checked the screen just closes.
        for (int i = 0; i < mBooleanArray.size(); i++) {
            if (mBooleanArray.get(i)) {
                DBHelper.deleteFolder(mList.get(i));
                playListNames.add(mList.get(i).getFolder_name());
            }
        }

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * pos is reassigned on each bind, so both click listeners act on the row the holder currently
     * shows.
     */
    private class ListHolder extends RecyclerView.ViewHolder {

        Folder mFolder;
        LinearLayout mItem;
        ImageView mCover;
        TextView mName;
        AppCompatCheckBox mCheckBox;
        int pos;

        public ListHolder(View itemView) {
            super(itemView);
            mItem = itemView.findViewById(R.id.ll_item);
            mCover = itemView.findViewById(R.id.iv_cover);
            mName = itemView.findViewById(R.id.tv_name);
            mCheckBox = itemView.findViewById(R.id.cb_select);
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled itself, so its new state is copied into the
                    // array.
                    mBooleanArray.put(pos, mCheckBox.isChecked());
                    notifyLayout();
                }
            });
            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click elsewhere on the row flips the stored flag and pushes it to the
                    // checkbox by hand.
                    mBooleanArray.put(pos, !mBooleanArray.get(pos));
                    mCheckBox.setChecked(mBooleanArray.get(pos));
                    notifyLayout();
                }
            });
        }

        public void bindData(int i) {
            pos = i;
            mFolder = mList.get(pos);
            mCheckBox.setChecked(mBooleanArray.get(pos));
            // Name and cover depend on the folder type. A user folder uses the cover of one of its
            // songs and falls back to a default image when the folder is empty.
            if ("FOLDER_TYPE_USER".equals(mFolder.getFolder_type())) {
                mName.setText(mFolder.getFolder_name());
                MusicBean musicBean = DBHelper.getOneMusicFromFolder(mFolder);
                if (musicBean != null) {
                    ImageUtil.loadImage(getApplicationContext(), musicBean.getThumbnails(), mCover);
                } else {
                    mCover.setImageResource(R.drawable.ic_small_album_cover);
                }
            } else if ("FOLDER_TYPE_DATABASE".equals(mFolder.getFolder_type())) {
                String name = mFolder.getFolder_name();
                // Country folders store a country code as their name, and CountryUtil turns it
                // into the country name for display.
                if (mFolder.getDb_type().equals("country")) {
                    name = CountryUtil.getCountryNameByCode(mFolder.getFolder_name());
                }
                mName.setText(name);
                String imageUrl = mFolder.getThumbnail();
                // Cleared first, so a row with no cover to load does not keep a recycled one.
                mCover.setImageDrawable(null);
                if (imageUrl != null) {
                    // Chart covers are read from Firebase Storage at music/image/charts/<unique
                    // id>.webp, so the stored thumbnail only has to be non-null; other thumbnails
                    // load only if they contain "http".
                    if ("charts".equals(mFolder.getDb_type())) {
                        String imageName = mFolder.getUnique_id() + ".webp";
                        StorageReference coverRef = mStorageReference.child("music/image/charts/" + imageName);
                        ImageUtil.loadImage(ManageListActivity.this, coverRef, mCover);
                    } else if (imageUrl.contains("http")) {
                        ImageUtil.loadImage(ManageListActivity.this, imageUrl, mCover);
                    }
                }
            } else if ("FOLDER_TYPE_YOUTUBE".equals(mFolder.getFolder_type())) {
                mName.setText(mFolder.getFolder_name());
                String thumbnail = mFolder.getThumbnail();
                // Curated playlist covers are .webp assets, so the stored .png name is rewritten
                // before loading from assets.
                if ("curated_playlist".equals(mFolder.getDb_type())) {
                    thumbnail = thumbnail.replace(".png", ".webp");
                    ImageUtil.loadImageFromAsset(ManageListActivity.this, thumbnail, mCover);
                } else {
                    ImageUtil.loadImage(ManageListActivity.this, thumbnail, mCover);
                }
            } else {
                // Any other folder type shows an error toast and closes the screen.
                ToastUtil.showMessage("Application Error");
                finish();
            }


        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = getLayoutInflater().inflate(R.layout.play_list_item_manage, parent, false);
            return new ListHolder(v);
        }

        @Override
        public void onBindViewHolder(ListHolder listHolder, int i) {
            listHolder.bindData(i);
        }

        @Override
        public int getItemCount() {
            // One row per folder loaded in onCreate; the list is never reloaded, because deleting
            // finishes the screen.
            return mList.size();
        }
    }
}
