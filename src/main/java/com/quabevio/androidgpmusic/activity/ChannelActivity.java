/*
 * Opens one channel's result list. It reads a HomeChannel parcelable from the intent, titles the
 * toolbar with it, and puts a SearchResultForChannel fragment for the channel id into the fragment
 * container. Without the extra, onCreate returns early once the layout is set, so the screen stays
 * empty and the toolbar is never made the action bar.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.fragment.SearchResultForChannel;
import com.quabevio.androidgpmusic.home.HomeChannel;

public class ChannelActivity extends BaseActivity {
    Toolbar mSettingToolbar;
    /**
     * Intent extra key the caller must use for the HomeChannel parcelable.
     */
    private static String PARAM = "HomeChannel";
    FrameLayout mFragmentContainer;

    HomeChannel mHomeChannel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mHomeChannel = getIntent().getParcelableExtra(PARAM);
        }
        // Returning here skips both the toolbar setup and the fragment setup.
        if (mHomeChannel == null) {
            return;
        }
        mSettingToolbar.setNavigationIcon(R.drawable.g1);
        mSettingToolbar.setTitle(mHomeChannel.getChannelTitle());
        setSupportActionBar(mSettingToolbar);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation, for example when BaseActivity recreates on a theme change, the
        // fragment manager has already restored the fragment. A new one is therefore added only
        // when the container holds none, which avoids stacking duplicates.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = SearchResultForChannel.newInstance(mHomeChannel.getChannelId());
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
