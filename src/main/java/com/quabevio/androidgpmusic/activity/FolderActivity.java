/*
 * Opens a folder's song list. actionStart puts the Folder parcel into the intent. SingleActivity's
 * onCreate then asks this class for the title and the fragment, and both read the folder back from
 * that extra. The fragment receives the folder's songs from DBHelper when it is created. Toolbar
 * menu taps are forwarded to that fragment, which is looked up in the container that
 * SingleActivity fills.
 */
package com.quabevio.androidgpmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.fragment.FolderListFragment;

/**
 * The songs of one saved folder (a user folder, Favorites or History), with play all, shuffle and
 * clear in the toolbar menu.
 */
public class FolderActivity extends SingleActivity {
    private static final String ARG_FOLDER = "ARG_FOLDER";

    public static void actionStart(Context context, Folder folder) {
        Intent intent = new Intent(context, FolderActivity.class);
        // Stored under ARG_FOLDER so that getFolder reads it back with the same key.
        intent.putExtra(ARG_FOLDER, folder);
        context.startActivity(intent);
    }

    private Folder getFolder() {
        // Read from the intent again on every call. It is null if the activity was started without
        // this extra, and then createToolbarTitle would throw.
        return getIntent().getParcelableExtra(ARG_FOLDER);
    }

    @Override
    public Fragment createFragment() {
        // Songs are loaded only when the fragment is first created. After a recreate,
        // SingleActivity keeps the restored fragment and does not call this method.
        return FolderListFragment.newInstance(DBHelper.getMusicsFromFolder(getFolder()), getFolder());
    }

    @Override
    public String createToolbarTitle() {
        return getFolder().getFolder_name();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Looked up in SingleActivity's container. The cast relies on that container holding the
        // FolderListFragment built by createFragment.
        FolderListFragment fragment = (FolderListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (item.getItemId() == R.id.menu_play_all) {
            fragment.playAllMusicOrder();
        } else if (item.getItemId() == R.id.menu_shuffle) {
            fragment.playAllMusicShuffle();
        } else if (item.getItemId() == R.id.menu_clear) {
            fragment.cleanAllItem();
        }
        // Super runs for every item, so the home item still reaches SingleActivity, which finishes
        // the screen.
        return super.onOptionsItemSelected(item);
    }
}
