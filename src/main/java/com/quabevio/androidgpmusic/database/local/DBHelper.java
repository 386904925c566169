/*
 * Holds "My music" in two SQLite tables: folder rows, and music rows that point to a folder
 * through folder_id. Every public method reaches the database through db(), which reopens it if
 * the application context changes. Favorites and History are found by their unique_id and are
 * created the first time they are asked for, through specialFolder and createUserFolder. The order
 * of songs comes from their autoincrement id: re-adding a song deletes it and inserts it again, so
 * it moves to the top.
 */
package com.quabevio.androidgpmusic.database.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabevio.androidgpmusic.app.AppContext;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.module.MusicBean;

import java.util.ArrayList;

/**
 * "My music" storage: the saved folders and the songs of each folder, in the app's SQLite
 * database. Favorites and History are user folders marked by their unique_id and made on first use.
 */
public class DBHelper {

    // AddToPlaylistAdapter compares this name literally
    private static final String FAVORITE_NAME = "Favorites ♥";
    /**
     * Lookups use the IDs below, not these display names.
     */
    private static final String HISTORY_NAME = "Recently played";
    private static final String FAVORITE_ID = "favorite";
    private static final String HISTORY_ID = "history";
    /**
     * The order of these columns must match the getString/getLong indexes in queryFolders.
     */
    private static final String[] FOLDER_COLUMNS = {"id", "folder_type", "folder_name", "thumbnail", "unique_id", "db_type",
            "db_type_id", "db_type_category", "playlist_id", "video_count", "views", "create_time", "update_time"};

    /**
     * The helper cached for sContext; both are replaced together in db().
     */
    private static OpenHelper sHelper;
    private static Context sContext;

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // Both tables are created once, when this database file is first made at version 1.
            super(context, "my_music.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All columns except id are TEXT, so counts and timestamps are kept as strings.
            db.execSQL("CREATE TABLE folder (id INTEGER PRIMARY KEY AUTOINCREMENT, folder_type TEXT, folder_name TEXT,"
                    + " thumbnail TEXT, unique_id TEXT, db_type TEXT, db_type_id TEXT, db_type_category TEXT, playlist_id TEXT,"
                    + " video_count TEXT, views TEXT, create_time TEXT, update_time TEXT)");
            // There is no foreign key: a folder's songs are removed only because deleteFolder
            // deletes them first.
            db.execSQL("CREATE TABLE music (id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id INTEGER, video_id TEXT, title TEXT,"
                    + " channel_title TEXT, thumbnails TEXT, duration TEXT, view_count TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * synchronized, so that two threads calling at the same time cannot each build a helper or
     * close one the other is using.
     */
    private static synchronized SQLiteDatabase db() {
        // The application context of the running process; a new one (a new test application) opens anew.
        Context context = AppContext.getAppContext();
        if (sHelper == null || sContext != context) {
            // The old helper is closed before it is replaced, so its database connection does not
            // stay open.
            if (sHelper != null) sHelper.close();
            sContext = context;
            sHelper = new OpenHelper(context);
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Stores the folder unless it is already there: user folders are matched by name, database and
     * YouTube folders by unique id. Returns the stored folder, with its id.
     */
    public static Folder createUserFolder(Folder folder) {
        // A user folder named "Favorites ♥" resolves to the existing Favorites folder. A null name
        // or unique id matches nothing in queryFolders, so a folder with one is always inserted.
        Folder stored = "FOLDER_TYPE_USER".equals(folder.getFolder_type())
                ? findFolder("folder_type = ? AND folder_name = ?", folder.getFolder_type(), folder.getFolder_name())
                : findFolder("folder_type = ? AND unique_id = ?", folder.getFolder_type(), folder.getUnique_id());
        if (stored != null) {
            return stored;
        }
        // The time is in epoch milliseconds, as a string, and is used for any time the folder
        // lacks.
        String now = String.valueOf(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("folder_type", folder.getFolder_type());
        values.put("folder_name", folder.getFolder_name());
        values.put("thumbnail", folder.getThumbnail());
        values.put("unique_id", folder.getUnique_id());
        values.put("db_type", folder.getDb_type());
        values.put("db_type_id", folder.getDb_type_id());
        values.put("db_type_category", folder.getDb_type_category());
        values.put("playlist_id", folder.getPlaylist_id());
        values.put("video_count", folder.getVideo_count());
        values.put("views", folder.getViews());
        values.put("create_time", folder.getCreate_time() != null ? folder.getCreate_time() : now);
        values.put("update_time", folder.getUpdate_time() != null ? folder.getUpdate_time() : now);
        // The insert's row id is set on the folder that was passed in, and that same object is
        // returned. SQLiteDatabase.insert gives -1 if the row could not be written.
        folder.setId(db().insert("folder", null, values));
        return folder;
    }

    /**
     * Every saved folder but Favorites and History, oldest first.
     */
    public static ArrayList<Folder> getFoldersToManage() {
        // "unique_id IS NULL" is needed because in SQL, NOT IN on a NULL value is not true, so
        // folders without a unique_id would drop out.
        return queryFolders("unique_id IS NULL OR unique_id NOT IN (?, ?)", FAVORITE_ID, HISTORY_ID);
    }

    /**
     * User folders a song can be added to: Favorites and the ones made by the user.
     */
    public static ArrayList<Folder> getUserFolders() {
        // Called for its side effect: it makes sure Favorites exists before the list is read, so
        // it is always offered.
        getFavoriteFolder();
        // The same NULL handling as in getFoldersToManage, here excluding only History.
        return queryFolders("folder_type = ? AND (unique_id IS NULL OR unique_id != ?)", "FOLDER_TYPE_USER", HISTORY_ID);
    }

    public static Folder getFavoriteFolder() {
        return specialFolder(FAVORITE_ID, FAVORITE_NAME);
    }

    public static Folder getHistoryFolder() {
        return specialFolder(HISTORY_ID, HISTORY_NAME);
    }

    /**
     * Finds the special folder by its unique_id, or makes it on first use with the given name.
     */
    private static Folder specialFolder(String uniqueId, String name) {
        Folder folder = findFolder("folder_type = ? AND unique_id = ?", "FOLDER_TYPE_USER", uniqueId);
        if (folder == null) {
            folder = new Folder();
            folder.setFolder_type("FOLDER_TYPE_USER");
            folder.setFolder_name(name);
            folder.setUnique_id(uniqueId);
            folder = createUserFolder(folder);
        }
        return folder;
    }

    public static void deleteFolder(Folder folder) {
        // The songs go first, since nothing else removes music rows when their folder row is
        // deleted.
        deleteAllVideo(folder);
        db().delete("folder", "id = ?", new String[]{String.valueOf(folder.getId())});
    }

    /**
     * Empties the folder; the folder itself stays.
     */
    public static void deleteAllVideo(Folder folder) {
        // A folder that was never stored has id 0, so this deletes nothing.
        db().delete("music", "folder_id = ?", new String[]{String.valueOf(folder.getId())});
    }

    /**
     * The songs of the folder, the last added first.
     */
    public static ArrayList<MusicBean> getMusicsFromFolder(Folder folder) {
        return queryMusics(folder, null);
    }

    /**
     * The last added song of the folder, or null when the folder is empty.
     */
    public static MusicBean getOneMusicFromFolder(Folder folder) {
        // The limit "1" together with the "id DESC" order gives only the newest row.
        ArrayList<MusicBean> list = queryMusics(folder, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Adds the song to the folder once; adding it again moves it to the top.
     */
    public static void addMusicToFolder(Folder folder, MusicBean music) {
        // Deleting first keeps a song in a folder at most once. The new insert gets a higher id,
        // so it sorts first: a song stored at id 5 and added again gets, say, id 9 and shows on
        // top.
        deleteMusicFromFolder(folder, music);
        ContentValues values = new ContentValues();
        values.put("folder_id", folder.getId());
        values.put("video_id", music.getVideoId());
        values.put("title", music.getTitle());
        values.put("channel_title", music.getChannelTitle());
        values.put("thumbnails", music.getThumbnails());
        values.put("duration", music.getDuration());
        values.put("view_count", music.getViewCount());
        db().insert("music", null, values);
    }

    public static void deleteMusicFromFolder(Folder folder, MusicBean music) {
        db().delete("music", "folder_id = ? AND video_id = ?", new String[]{String.valueOf(folder.getId()), music.getVideoId()});
    }

    /**
     * True as soon as any row matches; the cursor is closed on every path.
     */
    private static boolean isMusicInFolder(Folder folder, MusicBean music) {
        Cursor cursor = db().query("music", new String[]{"id"}, "folder_id = ? AND video_id = ?",
                new String[]{String.valueOf(folder.getId()), music.getVideoId()}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static void saveToFavorite(MusicBean music) {
        addMusicToFolder(getFavoriteFolder(), music);
    }

    public static void deleteFromFavorite(MusicBean music) {
        deleteMusicFromFolder(getFavoriteFolder(), music);
    }

    public static boolean isFavoriteVideo(MusicBean music) {
        // A song with no video id counts as not a favorite without querying the database.
        return music.getVideoId() != null && isMusicInFolder(getFavoriteFolder(), music);
    }

    /**
     * Puts a played song on top of History.
     */
    public static void saveToHistory(MusicBean music) {
        addMusicToFolder(getHistoryFolder(), music);
    }

    private static Folder findFolder(String selection, String... args) {
        ArrayList<Folder> folders = queryFolders(selection, args);
        return folders.isEmpty() ? null : folders.get(0);
    }

    private static ArrayList<Folder> queryFolders(String selection, String... args) {
        ArrayList<Folder> folders = new ArrayList<>();
        for (String arg : args) {
            // a null value matches no row with "= ?"
            if (arg == null) return folders;
        }
        // Ordered by ascending id, so lists run oldest first and findFolder returns the oldest
        // match.
        Cursor c = db().query("folder", FOLDER_COLUMNS, selection, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                Folder folder = new Folder();
                folder.setId(c.getLong(0));
                folder.setFolder_type(c.getString(1));
                folder.setFolder_name(c.getString(2));
                folder.setThumbnail(c.getString(3));
                folder.setUnique_id(c.getString(4));
                folder.setDb_type(c.getString(5));
                folder.setDb_type_id(c.getString(6));
                folder.setDb_type_category(c.getString(7));
                folder.setPlaylist_id(c.getString(8));
                folder.setVideo_count(c.getString(9));
                folder.setViews(c.getString(10));
                folder.setCreate_time(c.getString(11));
                folder.setUpdate_time(c.getString(12));
                folders.add(folder);
            }
        } finally {
            c.close();
        }
        return folders;
    }

    private static ArrayList<MusicBean> queryMusics(Folder folder, String limit) {
        ArrayList<MusicBean> list = new ArrayList<>();
        Cursor c = db().query("music", new String[]{"video_id", "title", "channel_title", "thumbnails", "duration", "view_count"},
                "folder_id = ?", new String[]{String.valueOf(folder.getId())}, null, null, "id DESC", limit);
        try {
            while (c.moveToNext()) {
                MusicBean music = new MusicBean();
                music.setVideoId(c.getString(0));
                music.setTitle(c.getString(1));
                music.setChannelTitle(c.getString(2));
                music.setThumbnails(c.getString(3));
                music.setDuration(c.getString(4));
                music.setViewCount(c.getString(5));
                list.add(music);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
