/*
 * Builds the personal library screen: fixed entries for recent plays, favorites, local music and
 * downloads, a list of saved folders, and banner and native ads. Views and click handlers are
 * wired by the generated binding, and the folder list is reloaded from the database on every
 * resume and after a folder is created. Taps open the matching activity and sometimes an
 * interstitial ad; the local-music and download entries first ask for storage permission and
 * continue in onRequestPermissionsResult through request codes 23 and 24. An event-bus
 * subscription reveals the download entry once downloading is enabled.
 */
package com.quabevio.androidgpmusic.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.FolderActivity;
import com.quabevio.androidgpmusic.activity.ManageListActivity;
import com.quabevio.androidgpmusic.activity.NewArtistListActivity;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.adapter.FolderAdapter;
import com.quabevio.androidgpmusic.admediation.AdmobConfig;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.admediation.AdmobNative;
import com.quabevio.androidgpmusic.admediation.AmListener;
import com.quabevio.androidgpmusic.admediation.MoPubAdsHandlerBannerNdInterstitial;
import com.quabevio.androidgpmusic.admediation.MyConstants;
import com.quabevio.androidgpmusic.bus.FBEvent;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.dialog.CreateFolderDialog;
import com.quabevio.androidgpmusic.dialog.IDialogInterface;
import com.quabevio.androidgpmusic.download.custom.DownloadActivity;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.mopub.mobileads.MoPubView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment {

    /**
     * Created by loadAds for the native ad placed in mAdContainer.
     */
    AdmobNative mAdmobNative;

    View mRlRecently;
    View mRlMyFavorite;
    View mLocalMusic;
    RecyclerView mRvPlaylist;
    RelativeLayout mRlCreateFolder;
    TextView mBtnEdit;
    List<Folder> mFolderList;
    FolderAdapter mFolderAdapter;
    LinearLayout mAdContainer;
    RelativeLayout rlDownloadTask;
    private AdView mAdView;


    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    private MoPubView moPubView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.new_my_fragment, container, false);

        // The banner ad request is sent as soon as the layout is inflated, before the bound views
        // are set up.
        mAdView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        moPubView = root.findViewById(R.id.banner_adview_mopub);
        new MoPubAdsHandlerBannerNdInterstitial(getActivity(), "MainActivity").handleBannerAds();
        moPubView.setAdUnitId(MyConstants.myMainActivityBannerID);
        moPubView.loadAd();


        // Binding must come before the uses of rlDownloadTask and mAdContainer below, which would
        // otherwise still be null.
        ButterKnife.bind(this, root);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view.
        EventBus.getDefault().register(this);
        if (SuperSp.isDownloadEnable(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        } else {
            rlDownloadTask.setVisibility(View.GONE);
        }

        // The native ad is loaded only when SuperSp.isFromFacebook reports true.
        if (SuperSp.isFromFacebook(getContext())) {
            loadAds();
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Wrapped in try so that a failed unregister only prints its stack trace.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because it changes view visibility; it only shows the download entry
     * and never hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadNotice(FBEvent fbEvent) {
        if (SuperSp.isDownloadEnable(getContext())) {
            rlDownloadTask.setVisibility(View.VISIBLE);
        }
    }

    private void loadAds() {
        mAdmobNative = new AdmobNative();
        mAdmobNative.load(getContext(), AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, R.layout.admob_native_middle, new AmListener() {
            @Override
            public void success() {
                // The callback may arrive after the fragment is detached, and isAdded keeps it
                // from touching the view then.
                if (isAdded()) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAllData();
    }

    /**
     * A new adapter is built on each call, so folders added or removed elsewhere appear after
     * onResume or onCreateFolder.
     */
    void loadAllData() {
        mFolderList = DBHelper.getFoldersToManage();
        mFolderAdapter = new FolderAdapter(getContext(), mFolderList, mRvPlaylist, new FolderAdapter.IFolderListener() {
            @Override
            public void onFolderItemClick(Folder folder) {
                // Artist folders open the artist page built from the folder's name, id and
                // thumbnail; other folders open FolderActivity when user-made and TopListActivity
                // otherwise.
                if ("artist".equals(folder.getDb_type())) {
                    ArtistBean artistBean = new ArtistBean();
                    artistBean.setTitle(folder.getFolder_name());
                    artistBean.setId(folder.getUnique_id());
                    artistBean.setThumbnail(folder.getThumbnail());
                    NewArtistListActivity.actionStart(artistBean, getContext());

                } else {
                    if ("FOLDER_TYPE_USER".equals(folder.getFolder_type())) {
                        FolderActivity.actionStart(getContext(), folder);
                    } else {
                        TopListActivity.actionStart(getContext(), folder);
                    }
                }
            }
        });
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPlaylist.setAdapter(mFolderAdapter);
    }

    public void onLocalMusic() {
        // Only the write permission is checked, but both write and read are requested; code 23
        // tells onRequestPermissionsResult to open local music once access is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
        } else {
            DownloadUtil.startLocalMusic(getActivity());
        }
    }

    /**
     * The grant of WRITE_EXTERNAL_STORAGE is checked wherever it stands in the answer, whose order
     * may differ from the request's; an answer without it opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Example: permissions [READ, WRITE] with results [granted, denied] give write = 1 and
            // granted false, so nothing opens.
            int write = Arrays.asList(permissions).indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean granted = write >= 0 && grantResults[write] == PackageManager.PERMISSION_GRANTED;
            // Code 23 comes from onLocalMusic and code 24 from onDownClicked.
            if (requestCode == 23 && granted) {
                DownloadUtil.startLocalMusic(getActivity());
            }
            if (requestCode == 24 && granted) {
                startActivity(new Intent(getActivity(), DownloadActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onViewClicked() {
        startActivity(new Intent(getActivity(), ManageListActivity.class));
        // The interstitial is shown only when AdUtil.getRandomBoolean(20) returns true, so not
        // every tap shows one.
        if (AdUtil.getRandomBoolean(20)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    void OnRecently() {
        FolderActivity.actionStart(getContext(), DBHelper.getHistoryFolder());
        if (AdUtil.getRandomBoolean(20)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    void OnMyFavorite() {
        FolderActivity.actionStart(getContext(), DBHelper.getFavoriteFolder());
        if (AdUtil.getRandomBoolean(20)) {
            AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
        }
    }

    public void onDownClicked() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 24);
        } else {
            // Only this already-granted path may show an ad; opening downloads after a permission
            // grant shows none.
            startActivity(new Intent(getActivity(), DownloadActivity.class));
            if (AdUtil.getRandomBoolean(20)) {
                AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
            }
        }
    }

    void onCreateFolder() {
        // On a positive click the folder list is reloaded so that the new folder appears; a
        // negative click does nothing.
        CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
            @Override
            public void OnPositiveClick() {
                loadAllData();
            }

            @Override
            public void OnNegativeClick() {

            }
        }, false).show();
    }
}
