/*
 * Shows one playlist in a TopListFragment and offers play, shuffle, save and search actions from
 * the toolbar menu. It is started through one of the two actionStart methods, with either a
 * PlaylistBean or a Folder. onCreate turns either input into mFolder, and loadInfo turns mFolder
 * back into a PlaylistBean for the fragment. A MoPub banner is always loaded; the native ad is
 * loaded only when SuperSp.isFromFacebook is true.
 */
package com.quabevio.androidgpmusic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobConfig;
import com.quabevio.androidgpmusic.admediation.AdmobNativeBanner;
import com.quabevio.androidgpmusic.admediation.AmListener;
import com.quabevio.androidgpmusic.admediation.MoPubAdsHandlerBannerNdInterstitial;
import com.quabevio.androidgpmusic.admediation.MyConstants;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.dialog.ToastUtil;
import com.quabevio.androidgpmusic.fragment.TopListFragment;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.CountryUtil;
import com.mopub.mobileads.MoPubView;

public class TopListActivity extends BaseActivity {

    /**
     * Intent extra keys; onCreate accepts exactly one of them being set.
     */
    private static String ARG_HOME_PLAYLIST = "ARG_HOME_PLAYLIST";
    // Folder
    private static String ARG_FOLDER = "ARG_FOLDER";
    /**
     * Non-null only when the activity was started with a PlaylistBean.
     */
    private PlaylistBean mArgPlaylistBean;
    private Folder mFolder;

    Toolbar mGenresToolbar;
    LinearLayout mAdContainer;

    /**
     * Assigned only when loadInfo adds a new fragment; it stays null if the container already
     * holds one, and the menu actions then do nothing.
     */
    TopListFragment mTopListFragment;

    public TopListActivity() {
    }

    /**
     * The bean travels as a Parcelable extra; onCreate copies it into mFolder.
     */
    public static void actionStart(Context context, PlaylistBean playlistBean) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra(ARG_HOME_PLAYLIST, playlistBean);
        context.startActivity(intent);
    }


    /**
     * The folder travels as a Parcelable extra and becomes mFolder unchanged.
     */
    public static void actionStart(Context context, Folder folder) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra(ARG_FOLDER, folder);
        context.startActivity(intent);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ButterKnife.bind(this);
        setSupportActionBar(mGenresToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        MoPubAdsHandlerBannerNdInterstitial moPubAds = new MoPubAdsHandlerBannerNdInterstitial(this, "TopListActivity");
        moPubAds.handleBannerAds();
        MoPubView bannerView = findViewById(R.id.banner_adview_mopub);
        bannerView.setAdUnitId(MyConstants.myMainActivityBannerID);
        bannerView.loadAd();
        // get variable
        mArgPlaylistBean = getIntent().getParcelableExtra(ARG_HOME_PLAYLIST);
        Folder tempFolder = getIntent().getParcelableExtra(ARG_FOLDER);
        if (mArgPlaylistBean != null && tempFolder == null) {
            mFolder = new Folder();
            // Database folder is the default; the type checks below only switch curated_playlist
            // and search_playlist to FOLDER_TYPE_YOUTUBE. The genres, country and charts branches
            // set db_type to the value it already has from the bean's type.
            mFolder.setFolder_type("FOLDER_TYPE_DATABASE");
            mFolder.setFolder_name(mArgPlaylistBean.getTitle());
            mFolder.setUpdate_time(mArgPlaylistBean.getUpdate_date());
            mFolder.setCreate_time(mArgPlaylistBean.getCreate_date());
            mFolder.setThumbnail(mArgPlaylistBean.getThumbnail());
            mFolder.setUnique_id(mArgPlaylistBean.getId());
            mFolder.setDb_type(mArgPlaylistBean.getType());
            mFolder.setDb_type_id(mArgPlaylistBean.getType_id());
            mFolder.setDb_type_category(mArgPlaylistBean.getType_category());
            mFolder.setPlaylist_id(mArgPlaylistBean.getPlaylistId());
            mFolder.setVideo_count(mArgPlaylistBean.getCount());
            mFolder.setViews(mArgPlaylistBean.getViews());
            if (mArgPlaylistBean.getType().equals("genres")) {
                mFolder.setDb_type("genres");
            } else if (mArgPlaylistBean.getType().equals("country")) {
                mFolder.setDb_type("country");
            } else if (mArgPlaylistBean.getType().equals("charts")) {
                mFolder.setDb_type("charts");
            } else if (mArgPlaylistBean.getType().equals("curated_playlist")) {
                mFolder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                mFolder.setDb_type("curated_playlist");
            } else if (mArgPlaylistBean.getType().equals("search_playlist")){
                mFolder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                mFolder.setDb_type("search_playlist");
            }
        } else if (tempFolder != null && mArgPlaylistBean == null) {
            mFolder = tempFolder;
        } else {
            ToastUtil.showMessage("Sorry application error happens");
            finish();
            return;
        }
        // load info
        loadInfo();

        // The native ad is only requested for users flagged as coming from Facebook.
        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }
    }


    /**
     * The ad fills mAdContainer; every callback is empty, so success or failure changes nothing
     * else on this screen.
     */
    private void loadAd() {
        new AdmobNativeBanner().load(this, AdmobConfig.AD_NATIVE_SPLASH,
                mAdContainer, new AmListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void failed() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
    }

    @SuppressLint("StringFormatInvalid")
    public void loadInfo() {
        // For country folders the folder name holds a country code, which is turned into a display
        // name; other types show the name as stored.
        String title = "country".equals(mFolder.getDb_type()) ? CountryUtil.getCountryNameByCode(mFolder.getFolder_name()) : mFolder.getFolder_name();
        mGenresToolbar.setTitle(title);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // Adds the fragment only when the container is empty, so a recreated activity does not
        // stack a second copy on the one restored by the FragmentManager.
        if (fragment == null) {
            PlaylistBean playlistBean = new PlaylistBean();
            playlistBean.setCreate_date(mFolder.getCreate_time());
            playlistBean.setUpdate_date(mFolder.getUpdate_time());
            playlistBean.setId(mFolder.getUnique_id());
            playlistBean.setThumbnail(mFolder.getThumbnail());
            playlistBean.setTitle(mFolder.getFolder_name());
            playlistBean.setType(mFolder.getDb_type());
            playlistBean.setType_id(mFolder.getDb_type_id());
            playlistBean.setType_category(mFolder.getDb_type_category());
            playlistBean.setPlaylistId(mFolder.getPlaylist_id());
            playlistBean.setViews(mFolder.getViews());
            playlistBean.setCount(mFolder.getVideo_count());
            // Preloaded tracks come only from a bean with a non-empty list; a screen started from
            // a Folder passes no tracks.
            if (mArgPlaylistBean != null && mArgPlaylistBean.getMusicBeanList().size() != 0) {
                playlistBean.setMusicBeanList(mArgPlaylistBean.getMusicBeanList());
            }
            mTopListFragment = TopListFragment.newInstance(playlistBean);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, mTopListFragment);
            // Allowing state loss lets the commit go through even after the state has been saved,
            // instead of throwing.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_shuffle:
                if (mTopListFragment != null) {
                    mTopListFragment.playAllMusicShuffle();
                }
                break;
            case R.id.menu_play_all:
                if (mTopListFragment != null) {
                    mTopListFragment.playAllMusicOrder();
                }
                break;
            case R.id.menu_save:
                if (mTopListFragment != null) {
                    // The folder is written to the database first and mFolder is replaced with the
                    // returned value, then the fragment saves its tracks.
                    mFolder = DBHelper.createUserFolder(mFolder);
                    mTopListFragment.saveToMyMusic();

                }
                break;
            case R.id.menu_search:
                if (mFolder != null && "genres".equals(mFolder.getDb_type())) {
                    // Only genre folders search; a folder named "Rock" searches for "rock music".
                    SearchActivity.actionStart(this, mFolder.getFolder_name().toLowerCase() + " music");

                }
                break;
        }

        // Every item still goes on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_choise, menu);
        // The search item is shown only for genre folders, matching the check in
        // onOptionsItemSelected.
        if (mFolder != null && "genres".equals(mFolder.getDb_type())) {
            menu.findItem(R.id.menu_search).setVisible(true);
        }
        return true;
    }
}
