/*
 * Shows the home screen's featured section as a vertical list built from one JSON document. The
 * document is read from shared-preference storage if it is under seven days old, and downloaded
 * from Firebase Storage otherwise. onCreateView binds the views and calls loadData, which picks
 * cache or server. Both paths parse into mDiscoverModule and then call initView, which hands the
 * module to FeaturedAdapter. Clicks come back through an IHomeListener and open other activities,
 * sometimes followed by an interstitial ad.
 */
package com.quabevio.androidgpmusic.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.FirebaseLoadAllActivity;
import com.quabevio.androidgpmusic.activity.GenresLoadActivity;
import com.quabevio.androidgpmusic.activity.TopListActivity;
import com.quabevio.androidgpmusic.adapter.FeaturedAdapter;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.fragment.BaseFragment;
import com.quabevio.androidgpmusic.module.DiscoverModule;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.sp.SuperSp;

public class FeaturedFragment extends BaseFragment {

    RecyclerView mRvContent;
    ProgressBar mProgressBar;
    Unbinder unbinder;
    /**
     * Reference to the JSON object in storage; loadFromServer sets it each time it runs.
     */
    private StorageReference mJsonRef;
    private FirebaseStorage storage;
    /**
     * Parsed feed shared by both load paths and read by initView; it is null until a load has
     * parsed.
     */
    private DiscoverModule mDiscoverModule;
    FeaturedAdapter featuredAdapter;

    /**
     * Takes no arguments, since the fragment reads everything it shows from the cache or the
     * server.
     */
    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, parent, false);
        // Binding must come before loadData, because the cache path reaches initView synchronously
        // and uses mRvContent and mProgressBar.
        unbinder = ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    /**
     * There are three cases. No cached text goes to the server, and cached text at least seven
     * days old also goes to the server. Otherwise the cache is parsed. For example, a cache
     * written eight days ago gives a difference of eight days, which is at least DAY_IN_MILLIS *
     * 7, so the server is asked. Loading runs on every view creation.
     */
    private void loadData() {
        storage = FirebaseStorage.getInstance();
        // check for cached data
        String json = SuperSp.getFireStorageCache(getContext());
        if(json == null) {
            loadFromServer();
        } else {
            // if it has expired, reload from server
            if(System.currentTimeMillis() - SuperSp.getFireStorageCacheTime(getContext()) >= DateUtils.DAY_IN_MILLIS * 7){
                loadFromServer();
            } else {
                loadFromCache();
            }
        }
    }

    private void loadFromServer() {
        mJsonRef = storage.getReference().child("music/home/discover.json");
        // Long.MAX_VALUE removes the download size cap, so the whole file is read into one array.
        // On failure nothing is shown and the progress bar is hidden.
        mJsonRef.getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    String json = new String(bytes, "UTF-8");
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // A document that fails to parse throws here, before the writes below, so the
                    // previously cached text and its time stay unchanged.
                    mDiscoverModule = gson.fromJson(json, new TypeToken<DiscoverModule>(){}.getType());
                    // cache data and time, once the text has parsed
                    SuperSp.setFireStorageCacheTime(getContext(), System.currentTimeMillis());
                    SuperSp.setFireStorageCache(getContext(), json);

                    // The download completes asynchronously, so the fragment may already be
                    // detached. In that case initView is skipped, but the cache has still been
                    // written.
                    if(FeaturedFragment.this.isAdded()){
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(mProgressBar != null){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                if(mProgressBar != null){
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unlike the server path, parsing here has no try block, so an exception from Gson propagates
     * to the caller.
     */
    private void loadFromCache() {
        String json = SuperSp.getFireStorageCache(getContext());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        mDiscoverModule = gson.fromJson(json, new TypeToken<DiscoverModule>(){}.getType());

        if(FeaturedFragment.this.isAdded()){
            initView();
        }
    }

    /**
     * Needs mDiscoverModule set and the views bound. It builds a new adapter on every call, so a
     * reload replaces the whole list.
     */
    private void initView() {
        mProgressBar.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        featuredAdapter = new FeaturedAdapter(getContext(), mDiscoverModule, new IHomeListener() {
            @Override
            public void onViewAllClick(String title) {
                // Titles are matched exactly. Top World and Genres open the same page with
                // different type_name values. Mood, Top Charts and unmatched titles open nothing.
                if(title.equals("Top World")) {
                    Intent intent = new Intent(getContext(), FirebaseLoadAllActivity.class);
                    intent.putExtra("type_name", "Top World");
                    startActivity(intent);
                } else if(title.equals("Mood")) {

                } else if(title.equals("Top Charts")) {

                } else if(title.equals("Genres")) {
                    Intent intent = new Intent(getContext(), FirebaseLoadAllActivity.class);
                    intent.putExtra("type_name", "Genres");
                    startActivity(intent);
                }


                // admob ads
                if(AdUtil.getRandomBoolean(20)){
                    AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                }
            }

            @Override
            public void onPlaylistItemClick(PlaylistBean bean) {
                // Only a type of exactly "genres" opens GenresLoadActivity; any other type, null
                // included, goes to TopListActivity.
                if("genres".equals(bean.getType())){
                    Intent intent = new Intent(getContext(), GenresLoadActivity.class);
                    intent.putExtra("ARG_HOME_PLAYLIST", bean);
                    startActivity(intent);
                }else{
                    TopListActivity.actionStart(getContext(), bean);
                }

                // admob ads
                if(AdUtil.getRandomBoolean(20)){
                    AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
                }
            }
        });

        mRvContent.setAdapter(featuredAdapter);
        mRvContent.setLayoutManager(linearLayoutManager);
    }

    /**
     * Left empty, because loading is started from onCreateView.
     */
    @Override
    public void fetchData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRvContent and mProgressBar; the server callbacks check mProgressBar for null
        // because they can finish after this.
        unbinder.unbind();
    }
}
