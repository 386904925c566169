package com.quabevio.androidgpmusic.home;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Its two views are assigned by HomeFragment_ViewBinding from vp_chart and main_tab_layout.
 */
public class HomeFragment extends Fragment {

    ViewPager mVpChart;
    TabLayout mMainTabLayout;
}
