/*
 * Base class for screens made of a toolbar and one fragment. onCreate inflates activity_singel and
 * has ButterKnife fill the two view fields through SingleActivity_ViewBinding. It then calls
 * createToolbarTitle on every creation, and createFragment only when the container is still empty.
 * Both hooks run inside onCreate, so subclasses can read their intent extras in them.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;

/**
 * Screen with a toolbar and one fragment; subclasses name the fragment and the title.
 */
public abstract class SingleActivity extends BaseActivity {
    /**
     * Package-private so that the generated binding can assign it. It is null until
     * ButterKnife.bind runs.
     */
    Toolbar mSettingToolbar;
    FrameLayout mFragmentContainer;

    public abstract Fragment createFragment();

    public abstract String createToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout. The toolbar calls below depend on it.
        ButterKnife.bind(this);
        mSettingToolbar.setNavigationIcon(R.drawable.g1);
        mSettingToolbar.setTitle(createToolbarTitle());
        setSupportActionBar(mSettingToolbar);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreate the fragment manager restores the old fragment.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // There is no early return, so super also receives the home item after finish.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
