/*
 * Hosts the app's top-level tabs: a ViewPager whose pages come from createTab and a TabLayout that
 * takes its labels from the same TITLES array. The pager adapter creates pages on demand through
 * the child fragment manager, so the tabs are children of this fragment.
 */
package com.quabevio.androidgpmusic.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.fragment.NewTopFragment;
import com.quabevio.androidgpmusic.fragment.SettingFragment;
import com.quabevio.androidgpmusic.radio.RadioFragment;

import butterknife.ButterKnife;

public class HomeFragment extends Fragment {

    ViewPager mVpChart;
    TabLayout mMainTabLayout;

    /** The top-level screens, one tab each, in tab order. */
    private static final int[] TITLES = {R.string.tab_charts, R.string.tab_featured, R.string.tab_radio, R.string.tab_settings};

    /**
     * Positions must match TITLES: 0 is charts, 1 featured, 2 radio and 3 settings. Adding a tab
     * needs an entry in both places, and a position with no case throws.
     */
    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new NewTopFragment();
            case 1:
                return FeaturedFragment.newInstance();
            case 2:
                return new RadioFragment();
            case 3:
                return new SettingFragment();
            default:
                throw new IllegalArgumentException("tab " + position);
        }
    }

    // The pager's default behaviour calls setUserVisibleHint, which BaseFragment tabs need to fetch their data.
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tabs, container, false);
        ButterKnife.bind(this, view);
        mVpChart.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @Override
            public int getCount() {
                // The count comes from TITLES, so createTab is only asked for positions 0 to 3.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Runs after setAdapter, so the tab layout builds one tab per page, labelled from
        // getPageTitle.
        mMainTabLayout.setupWithViewPager(mVpChart);
        return view;
    }
}
