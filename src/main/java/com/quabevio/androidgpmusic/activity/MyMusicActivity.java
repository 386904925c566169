/*
 * Supplies SingleActivity with a new MyFragment and with a toolbar title read from the
 * tap_my_music string resource.
 */
package com.quabevio.androidgpmusic.activity;

import androidx.fragment.app.Fragment;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.fragment.MyFragment;

public class MyMusicActivity extends SingleActivity {
    @Override
    public Fragment createFragment() {
        return MyFragment.newInstance();
    }

    @Override
    public String createToolbarTitle() {
        return getResources().getString(R.string.tap_my_music);
    }
}
