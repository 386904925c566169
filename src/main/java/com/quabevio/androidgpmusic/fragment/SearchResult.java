/*
 * Shows the search results for one query as two swipeable tabs, a SearchVideo page and a
 * SearchPlaylist page, both built from the same query. onCreateView builds the page list and
 * titles, links the tab strip to the pager and sets the pager adapter. The adapter serves pages
 * and titles by index from those two parallel lists. An ad is loaded into the container only when
 * the SuperSp check on the context passes.
 */
package com.quabevio.androidgpmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobConfig;
import com.quabevio.androidgpmusic.admediation.AdmobNativeBanner;
import com.quabevio.androidgpmusic.admediation.AmListener;
import com.quabevio.androidgpmusic.sp.SuperSp;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends Fragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    /**
     * Parallel to mNameList: the page at index i here has the title at index i there.
     */
    List<Fragment> mSearchResults;

    private String mQueryKey;

    List<String> mNameList;

    TabLayout.Tab mTab;

    @BindView(R.id.native_adContainer)
    LinearLayout adContainer;

    public static SearchResult newInstance(String queryKey) {
        SearchResult fragment = new SearchResult();
        Bundle args = new Bundle();
        args.putString("ARG_QUERY_KEY", queryKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryKey = getArguments().getString("ARG_QUERY_KEY");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_search_result, container, false);
        ButterKnife.bind(this, view);

        setFragments();

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tab strip is linked before setAdapter; its tabs are created once the adapter is set,
        // and their text is then written by index. At least two pages must exist, or getTabAt
        // returns null.
        mTabLayout.setupWithViewPager(mViewPager);
        // The pages are this fragment's children, so they go and come back with it.
        MainPager mainPager = new MainPager(getChildFragmentManager());
        mViewPager.setAdapter(mainPager);

        mTab = mTabLayout.getTabAt(0);
        mTab.setText(mNameList.get(0));
        mTab = mTabLayout.getTabAt(1);
        mTab.setText(mNameList.get(1));


        if(SuperSp.isFromFacebook(getContext())){
            loadAd();
        }

        return view;
    }

    private void loadAd(){
        // All listener methods are empty, so the ad loading, failing or being clicked changes
        // nothing on this screen.
        new AdmobNativeBanner().load(getContext(), AdmobConfig.AD_NATIVE_SPLASH, adContainer, new AmListener() {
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

    void setFragments() {
        // New page instances are built each time the view is created; the two tab titles are fixed
        // strings.
        mSearchResults = new ArrayList<>();
        mSearchResults.add(SearchVideo.newInstance(mQueryKey));
        mSearchResults.add(SearchPlaylist.newInstance(mQueryKey));
        mNameList = new ArrayList<>();
        mNameList.add("Music");
        mNameList.add("Playlist");
    }

    class MainPager extends FragmentStatePagerAdapter {


        public MainPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for the position; the state pager adapter decides when
            // to ask for it.
            return mSearchResults.get(position);
        }

        @Override
        public int getCount() {
            return mSearchResults.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mNameList.get(position);
        }
    }
}
