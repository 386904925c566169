/*
 * A ContentProvider that answers "media" authority queries from a static list of audio rows that
 * tests fill in. The query method copies each row's map values onto whatever columns the caller
 * projects, and delete removes rows by the `_id` passed as the first selection argument. The
 * openFile method serves one shared art file, and only when a test has set one. Both `rows` and
 * `art` are static, so they outlive each test and must be reset between tests.
 */
package com.quabevio.androidgpmusic.localmusic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The device's MediaStore for tests: audio rows the test supplies, answered for the "media" authority. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each map is keyed by MediaStore column name and kept in insertion order, and queries return
     * the rows in that same order.
     */
    public static final List<Map<String, Object>> rows = new ArrayList<>();
    /** The picture every album art read gets; none while null. */
    public static File art;

    /**
     * Fills in fixed values for the other columns. For id 1 this gives album_id 101, duration
     * 200000 and is_music 1.
     */
    public static void add(long id, String title, String artist, String path) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_id", id); row.put("title", title); row.put("artist", artist); row.put("_data", path);
        row.put("duration", 200000); row.put("album_id", id + 100); row.put("is_music", 1);
        rows.add(row);
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor takes the caller's projection as its columns, so a column missing from a
        // row's map comes back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        // The uri, selection, args and sortOrder are all ignored: every stored row is returned.
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        // Matches by comparing the text form of `_id` with args[0], so the id must be the first
        // selection argument; the selection string itself is never read.
        rows.removeIf(r -> String.valueOf(r.get("_id")).equals(args[0]));
        // Returns how many rows were removed, which is 0 when no id matched.
        return before - rows.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // With no art set, this defers to ContentProvider's default, which throws
        // FileNotFoundException.
        if (art == null) return super.openFile(uri, mode);
        // Every uri gets the same file, opened read-only.
        return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
}
