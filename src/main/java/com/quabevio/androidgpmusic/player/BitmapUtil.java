package com.quabevio.androidgpmusic.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes downloaded thumbnails for notifications, whose RemoteViews take only small bitmaps.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 320;

    /**
     * Reads the whole stream and decodes it, halving the size until neither side exceeds MAX_SIDE;
     * null when the data is no image.
     */
    public static Bitmap decodeFile(InputStream is) throws IOException {
        // Both decode passes need the bytes and a stream reads only once, so it is buffered in
        // memory first.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Powers of two, as inSampleSize expects: 1280 x 720 goes to 640, then to 320 x 180 at
        // sample 4.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
