/*
 * Shows the home screen: it inflates activity_main, installs its toolbar as the action bar and
 * puts HomeFragment in main_container. The options menu starts the search, my-music or about
 * screen.
 */
package com.quabevio.androidgpmusic.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.AboutusActivity;
import com.quabevio.androidgpmusic.activity.SearchActivity;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.activity.MyMusicActivity;
import com.quabevio.androidgpmusic.home.HomeFragment;

/** The home screen: the top-level tabs of HomeFragment under a toolbar whose menu opens the other screens. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores HomeFragment itself. Adding it only on a
        // fresh start keeps the restored fragment from being replaced by a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item maps to an Activity class. A class still null after the switch means the
        // item is not handled here, so it goes to the superclass.
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.menu_main_search:
                screen = SearchActivity.class;
                break;
            case R.id.menu_my_music:
                screen = MyMusicActivity.class;
                break;
            case R.id.menu_about:
                screen = AboutusActivity.class;
                break;
            default:
                break;
        }
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
