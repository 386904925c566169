package com.quabevio.androidgpmusic.localmusic.localutil;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quabevio.androidgpmusic.R;

/**
 * Album art of local songs, as MediaStore keeps it.
 */
public class LocalMusicUtils {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static Uri getSongImageUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * The album's cover, or the song's own when it has no album (albumId below 0). When there is
     * none: the default cover if allowDefault, else null. small decodes at a quarter of the size.
     */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault, boolean small) {
        // A negative albumId falls back to the song's own art, looked up by its media id.
        Uri uri = albumId < 0 ? Uri.parse("content://media/external/audio/media/" + songId + "/albumart") : getSongImageUri(albumId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 divides width and height by 4, e.g. 800x800 decodes as 200x200.
        options.inSampleSize = small ? 4 : 1;
        Bitmap bitmap = null;
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            }
        } catch (Exception e) {
            // no picture for this song
        }
        // The default cover uses the same options, so small shrinks it too.
        if (bitmap == null && allowDefault) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_album_large, options);
        }
        return bitmap;
    }
}
