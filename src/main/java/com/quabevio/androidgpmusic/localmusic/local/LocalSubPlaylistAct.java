/*
 * Shows the songs of one saved playlist folder, passed in as a Parcelable extra. onCreate binds
 * the views, titles the toolbar with the folder name and starts loadData. loadData reads the
 * folder's songs from LocalDBHelper on a background thread and, 150 ms after returning to the UI
 * thread, builds an adapter in mode 4. Removing a song deletes it from the database first, then
 * removes it from the displayed list.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalDBHelper;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalFolder;

import java.util.ArrayList;
import java.util.List;

public class LocalSubPlaylistAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progress)
    ProgressBar progress;

    private LocalFolder mFolder;
    private List<Song> mSongList = new ArrayList<>();
    private LocalSongsAdapter adapter;


    /**
     * Puts the folder under the "arg_folder" key that onCreate reads back. Without that extra,
     * mFolder is null when the toolbar title is set.
     */
    public static void actionStart(LocalFolder folder, Context context){
        Intent intent = new Intent(context, LocalSubPlaylistAct.class);
        intent.putExtra("arg_folder",folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_local_sub_playlist);
        ButterKnife.bind(this);
        mFolder = getIntent().getParcelableExtra("arg_folder");
        toolbar.setTitle(mFolder.getFolder_name());
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData();
    }

    private void loadData(){
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mSongList is replaced here, and initView passes this same list object to the
                // adapter, so refreshList can remove from it directly.
                mSongList = LocalDBHelper.getSongListByFolder(mFolder);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stays visible through the 150 ms delay on the RecyclerView,
                        // until initView hides it.
                        recyclerview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        },150);

                    }
                });
            }
        }).start();
    }

    private void initView(){
        progress.setVisibility(View.GONE);
        // Mode 4 gives each row only the remove-from-playlist menu. The add and delete callbacks
        // are never called, because that menu appears only for type 0.
        adapter = new LocalSongsAdapter(this, 4, mSongList, null, new LocalSongsAdapter.ILocalListener() {
            @Override
            public void onSongAddToPlaylist(Song song) {
                //不需要
            }

            @Override
            public void onSongDelete(Song song) {
                //不需要
            }

            @Override
            public void onSongDeleteFromPlaylist(Song song) {
                // The database row is deleted on the UI thread before the song leaves the
                // in-memory list.
                LocalDBHelper.deletePlaylistSong(mFolder, song);
                refreshList(song);
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
    }

    /**
     * List.remove(Object) drops the first element equal to song. The full redraw that follows
     * renumbers the ranks of the rows after it.
     */
    private void refreshList(Song song){
        if (adapter != null){
            mSongList.remove(song);
            adapter.notifyDataSetChanged();
        }
    }
}
