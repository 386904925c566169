/*
 * A static screen: onCreate inflates activity_privacy and installs its toolbar as the action bar
 * with the up arrow enabled. onOptionsItemSelected consumes the arrow tap by finishing and passes
 * every other item to super.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.quabevio.androidgpmusic.R;

/** Shows the privacy policy; the up arrow closes it. */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Not null here only because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
