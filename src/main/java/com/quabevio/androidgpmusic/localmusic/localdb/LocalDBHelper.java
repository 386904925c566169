package com.quabevio.androidgpmusic.localmusic.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabevio.androidgpmusic.app.AppContext;
import com.quabevio.androidgpmusic.localmusic.local.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists of local songs, in SQLite: one row per playlist and one per song in a
 * playlist (a song is kept by its file path, once per playlist).
 */
public class LocalDBHelper extends SQLiteOpenHelper {

    private static LocalDBHelper sHelper;
    private static Context sContext;

    private LocalDBHelper(Context context) {
        // Version 1 with an empty onUpgrade: a version bump would leave the existing tables
        // unchanged.
        super(context, "local_music.db", null, 1);
    }

    /**
     * Every query goes through this synchronized method, so only one helper is open at a time.
     */
    private static synchronized SQLiteDatabase db() {
        // The application context of the running process; a new one (a new test application) opens anew.
        Context context = AppContext.getAppContext();
        if (sHelper == null || sContext != context) {
            if (sHelper != null) sHelper.close();
            sContext = context;
            sHelper = new LocalDBHelper(context);
        }
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // folder_name is UNIQUE, which makes the ignore-on-conflict insert in createLocalFolder
        // skip a taken name.
        db.execSQL("CREATE TABLE local_folder (id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name TEXT UNIQUE NOT NULL)");
        // UNIQUE (folder_id, path) keeps a file once per playlist; addSongToFolder relies on it.
        db.execSQL("CREATE TABLE local_folder_song (folder_id INTEGER NOT NULL, song_id INTEGER, name TEXT, singer TEXT,"
                + " path TEXT NOT NULL, duration INTEGER, album_id INTEGER, UNIQUE (folder_id, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new playlist, or null when the name is empty or already taken.
     */
    public static LocalFolder createLocalFolder(String name) {
        // Names are stored trimmed, so " Rock " and "Rock" clash.
        if (name == null || name.trim().isEmpty()) return null;
        ContentValues values = new ContentValues();
        values.put("folder_name", name.trim());
        long id = db().insertWithOnConflict("local_folder", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // insertWithOnConflict returns -1 when the row was skipped.
        if (id == -1) return null;
        LocalFolder folder = new LocalFolder();
        folder.setId(id);
        folder.setFolder_name(name.trim());
        return folder;
    }

    public static List<LocalFolder> getAllLocalFolder() {
        List<LocalFolder> folders = new ArrayList<>();
        // Ordering by id lists playlists in creation order.
        try (Cursor c = db().rawQuery("SELECT id, folder_name FROM local_folder ORDER BY id", null)) {
            while (c.moveToNext()) {
                LocalFolder folder = new LocalFolder();
                folder.setId(c.getLong(0));
                folder.setFolder_name(c.getString(1));
                folders.add(folder);
            }
        }
        return folders;
    }

    /**
     * The playlist's songs in the order they were added, as a list the caller may change.
     */
    public static List<Song> getSongListByFolder(LocalFolder folder) {
        List<Song> songs = new ArrayList<>();
        // rowid order follows the order of insertion.
        try (Cursor c = db().rawQuery("SELECT song_id, name, singer, path, duration, album_id FROM local_folder_song"
                + " WHERE folder_id = ? ORDER BY rowid", new String[]{String.valueOf(folder.getId())})) {
            while (c.moveToNext()) {
                Song song = new Song();
                song.id = c.getLong(0);
                song.name = c.getString(1);
                song.singer = c.getString(2);
                song.path = c.getString(3);
                song.duration = c.getInt(4);
                song.albumId = c.getLong(5);
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * A song already in the playlist is not added a second time.
     */
    public static void addSongToFolder(LocalFolder folder, Song song) {
        ContentValues values = new ContentValues();
        values.put("folder_id", folder.getId());
        values.put("song_id", song.id);
        values.put("name", song.name);
        values.put("singer", song.singer);
        values.put("path", song.path);
        values.put("duration", song.duration);
        values.put("album_id", song.albumId);
        // CONFLICT_IGNORE makes a repeated add a no-op; the fields stored by the first add stay.
        db().insertWithOnConflict("local_folder_song", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void deletePlaylistSong(LocalFolder folder, Song song) {
        // Matches by path, the same key as the UNIQUE constraint, so only this playlist loses the
        // song.
        db().delete("local_folder_song", "folder_id = ? AND path = ?", new String[]{String.valueOf(folder.getId()), song.path});
    }

    /**
     * Removes the playlist and its songs.
     */
    public static void deleteLocalFolder(LocalFolder folder) {
        SQLiteDatabase db = db();
        String[] args = {String.valueOf(folder.getId())};
        // Songs go first, then the playlist row; nothing in the schema ties the two tables.
        db.delete("local_folder_song", "folder_id = ?", args);
        db.delete("local_folder", "id = ?", args);
    }
}
