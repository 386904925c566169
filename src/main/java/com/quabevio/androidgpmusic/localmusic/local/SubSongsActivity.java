/*
 * Lists the songs passed in the intent for one folder or artist, with the given title in the
 * toolbar. actionStart is the way in: it packs the songs as Parcelable extras under the keys that
 * onCreate reads back. The adapter reports row actions through ILocalListener. Adding opens
 * LocalAddPlaylistDialog; deleting removes the song from the library, the queue and this list and
 * posts LocalSongDeleteEvent.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalModule;
import com.quabevio.androidgpmusic.localmusic.playing.LocalQueueLab;
import com.quabevio.androidgpmusic.localmusic.playing.bus.LocalSongDeleteEvent;
import com.quabevio.androidgpmusic.localmusic.view.LocalAddPlaylistDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The songs of one folder or artist: a tap plays, the row menu adds to a playlist or deletes.
 */
public class SubSongsActivity extends BaseActivity {

    /**
     * Read back from the intent's Parcelable extras, so these songs match others by path through
     * Song.equals rather than by identity.
     */
    private ArrayList<Song> mSongs;
    private LocalSongsAdapter adapter;

    public static void actionStart(Context context, ArrayList<Song> songs, String title) {
        Intent intent = new Intent(context, SubSongsActivity.class);
        intent.putParcelableArrayListExtra("arg_songs", songs);
        intent.putExtra("arg_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_sub_playlist);
        mSongs = getIntent().getParcelableArrayListExtra("arg_songs");
        // A missing extra gives an empty list instead of null.
        if (mSongs == null) mSongs = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("arg_title"));
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ProgressBar progress = findViewById(R.id.progress);
        // Hidden at once, because the songs arrive complete in the intent and nothing is loaded
        // here.
        progress.setVisibility(View.GONE);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        adapter = new LocalSongsAdapter(this, 0, mSongs, null, new LocalSongsAdapter.ILocalListener() {
            @Override
            public void onSongAddToPlaylist(Song song) {
                LocalAddPlaylistDialog.newInstance(song).show(getSupportFragmentManager(), "add_to_playlist");
            }

            @Override
            public void onSongDelete(Song song) {
                deleteSong(song);
            }

            // Left empty: these songs come from a folder or an artist, not from a playlist.
            @Override
            public void onSongDeleteFromPlaylist(Song song) {
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerview.setAdapter(adapter);
    }

    /**
     * Deletes the file and its MediaStore row, then drops the song from the library, the queue
     * and this list; the folder and artist lists reload on LocalSongDeleteEvent.
     */
    private void deleteSong(Song song) {
        // The steps below run whatever the outcome of the file deletion.
        new File(song.path).delete();
        try {
            // Removes the MediaStore row by the song's id; errors are printed and do not stop the
            // removal inside the app.
            getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " = ?",
                    new String[]{String.valueOf(song.id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The library, the queue and this list are all updated before the event is posted.
        LocalModule.getInstance().removeSong(song);
        LocalQueueLab.getQueueLab().delete(song);
        // remove uses Song.equals, so it drops the first entry with the same path.
        mSongs.remove(song);
        // Redraws the rows after the removal.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new LocalSongDeleteEvent(song));
    }
}
