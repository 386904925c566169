/*
 * Reads MediaStore audio rows marked as music on a background thread, groups the songs by parent
 * folder name and by artist, and keeps both groupings in one shared instance. loadData builds
 * fresh maps, swaps them in under the instance lock and then posts MainDataSuccessBus, after which
 * readers call getFolderMap, getArtistMap or the TempItem list builders. removeSong edits the
 * current maps in place. Until the first load finishes, the maps are empty.
 */
package com.quabevio.androidgpmusic.localmusic.localdb;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quabevio.androidgpmusic.localmusic.local.Song;
import com.quabevio.androidgpmusic.localmusic.local.TempItem;
import com.quabevio.androidgpmusic.localmusic.playing.bus.MainDataSuccessBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The device's music (MediaStore's audio rows), grouped by folder and by artist. The maps hold
 * ArrayLists, keyed by the names shown in the folder and artist lists.
 */
public class LocalModule {

    private static LocalModule sLocalModule;
    private Map<String, List<Song>> mFolderMap = new LinkedHashMap<>();
    private Map<String, List<Song>> mArtistMap = new LinkedHashMap<>();

    /**
     * Synchronized so that two threads asking first cannot each build an instance.
     */
    public static synchronized LocalModule getInstance() {
        if (sLocalModule == null) {
            sLocalModule = new LocalModule();
        }
        return sLocalModule;
    }

    /**
     * Reads the audio rows on a worker thread and posts MainDataSuccessBus once grouped.
     */
    public void loadData(final Context context) {
        // The worker thread holds only the application context, so no Activity is kept alive while
        // the query runs.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, List<Song>> folders = new LinkedHashMap<>();
                Map<String, List<Song>> artists = new LinkedHashMap<>();
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};
                try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
                    // query can return null, and the null check ends the loop instead of throwing.
                    // Try-with-resources skips closing a null resource and closes a real cursor.
                    while (c != null && c.moveToNext()) {
                        Song song = new Song();
                        song.id = c.getLong(0);
                        song.name = c.getString(1);
                        // An empty or missing artist is grouped under MediaStore's unknown-artist
                        // string, so every song has an artist key.
                        song.singer = TextUtils.isEmpty(c.getString(2)) ? MediaStore.UNKNOWN_STRING : c.getString(2);
                        song.path = c.getString(3);
                        song.duration = c.getInt(4);
                        song.albumId = c.getLong(5);
                        // A row without a file path has no folder, so it is left out of both maps.
                        if (song.path == null) continue;
                        File dir = new File(song.path).getParentFile();
                        // Grouping uses only the parent directory's name, so /a/Music/x.mp3 and
                        // /b/Music/y.mp3 both land under "Music". A path with no parent goes under
                        // "/".
                        add(folders, dir == null ? "/" : dir.getName(), song);
                        add(artists, song.singer, song);
                    }
                }
                // The maps are built locally and replaced whole, so a reader never sees a
                // half-filled map. The lock is the same one the synchronized getters and
                // removeSong take.
                synchronized (LocalModule.this) {
                    mFolderMap = folders;
                    mArtistMap = artists;
                }
                EventBus.getDefault().post(new MainDataSuccessBus());
            }
        }).start();
    }

    /**
     * Groups keep the order in which their keys first appear. Because rows arrive sorted by title,
     * each group's songs are also in title order.
     */
    private static void add(Map<String, List<Song>> map, String key, Song song) {
        List<Song> songs = map.get(key);
        if (songs == null) {
            songs = new ArrayList<>();
            map.put(key, songs);
        }
        songs.add(song);
    }

    /**
     * Takes a deleted song out of its folder and artist; a group left empty goes too.
     */
    public synchronized void removeSong(Song song) {
        for (Map<String, List<Song>> map : Arrays.asList(mFolderMap, mArtistMap)) {
            // Iterates over a copy of the keys because empty groups are removed from the map
            // inside the loop.
            for (String key : new ArrayList<>(map.keySet())) {
                map.get(key).remove(song);
                if (map.get(key).isEmpty()) map.remove(key);
            }
        }
    }

    /**
     * Returns the live map held by the module, so removeSong's changes show through it. A later
     * loadData replaces the map instead of changing this one.
     */
    public synchronized Map<String, List<Song>> getFolderMap() {
        return mFolderMap;
    }

    public synchronized Map<String, List<Song>> getArtistMap() {
        return mArtistMap;
    }

    public List<TempItem> getFoldersList() {
        return toItems(getFolderMap());
    }

    public List<TempItem> getArtistsList() {
        return toItems(getArtistMap());
    }

    /**
     * One row per group: its name and its number of songs.
     */
    private synchronized List<TempItem> toItems(Map<String, List<Song>> map) {
        List<TempItem> items = new ArrayList<>();
        for (Map.Entry<String, List<Song>> entry : map.entrySet()) {
            int n = entry.getValue().size();
            // Picks singular or plural by count: 1 gives "1 song" and 3 gives "3 songs".
            items.add(new TempItem(entry.getKey(), n + (n == 1 ? " song" : " songs")));
        }
        return items;
    }
}
