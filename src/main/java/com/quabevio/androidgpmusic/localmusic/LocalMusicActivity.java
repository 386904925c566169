/*
 * Builds the local-music screen: a toolbar whose back icon closes it, and a ViewPager with three
 * tabs, for folders, artists and local playlists, wired to a TabLayout. The fragment and title
 * arrays are indexed by the same position, so their order must match. Once the pager and tabs
 * exist, LocalModule.loadData is called with this activity.
 */
package com.quabevio.androidgpmusic.localmusic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.localmusic.local.ArtistFragment;
import com.quabevio.androidgpmusic.localmusic.local.FolderFragment;
import com.quabevio.androidgpmusic.localmusic.local.LocalPlaylistFrag;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalModule;

/**
 * The device's music: folders, artists and the user's local playlists as tabs.
 */
public class LocalMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.local_music);
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragments are created once for each creation of the activity, and getItem hands out
        // these instances instead of building new ones.
        final Fragment[] fragments = {new FolderFragment(), new ArtistFragment(), new LocalPlaylistFrag()};
        final int[] titles = {R.string.local_folders, R.string.local_artists, R.string.local_playlists};
        ViewPager pager = findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every tab alive while any one of them is shown.
        pager.setOffscreenPageLimit(2);
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older setUserVisibleHint calls on the
        // fragments, instead of capping the pages that are not shown at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are string ids resolved when asked for, so position 0 is folders, 1
                // artists and 2 playlists.
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
        LocalModule.getInstance().loadData(this);
    }
}
