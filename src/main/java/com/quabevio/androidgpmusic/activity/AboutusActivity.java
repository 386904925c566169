/*
 * Shows an about screen with a toolbar whose home button closes it, plus a text view holding the
 * app version prefixed with "V". ButterKnife.bind fills the view fields, so they stay null until
 * that call and must not be touched before it.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.util.Utils;

public class AboutusActivity extends BaseActivity {

    Toolbar mAboutToolbar;
    TextView mVersion;

    LinearLayout mLlProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutus);
        ButterKnife.bind(this);
        // The icon is set before setSupportActionBar hands the toolbar over, and the action bar
        // then enables the home-as-up button that onOptionsItemSelected handles.
        mAboutToolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(mAboutToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String version = "V"+ Utils.getVersion(this);
        mVersion.setText(version);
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
