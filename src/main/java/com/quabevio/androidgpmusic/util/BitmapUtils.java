package com.quabevio.androidgpmusic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decoding and blurring of cover pictures for the players' backgrounds.
 */
public class BitmapUtils {

    private static final int BLUR_RADIUS = 8;

    /**
     * Returns null when the stream holds no picture.
     */
    public static Bitmap decodeInputStream(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }

    /**
     * A new, blurred copy: the picture is shrunk to a quarter, box-blurred across and down, and
     * scaled back to its size. The source stays as it is.
     */
    public static Bitmap blur(Context context, Bitmap source) {
        // Integer division. Math.max keeps a side under 4 pixels at 1, e.g. 3x400 gives 1x100.
        int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
        // The copy is mutable, which setPixels requires, and ARGB_8888 makes each int one ARGB
        // pixel.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass runs along rows (neighbours 1 apart, rows w apart). The second runs down
        // columns (neighbours w apart, columns 1 apart), so length and lines swap.
        pixels = boxBlur(pixels, w, h, 1, w);
        pixels = boxBlur(pixels, h, w, w, 1);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Averages every pixel with its BLUR_RADIUS neighbours on each side along one direction
     * (step between neighbours), for each of the lines (lineStep between line starts).
     */
    private static int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
        // A separate output array, so every average reads only unblurred input.
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut off and n shrinks, e.g. i = 0 averages 9 pixels
                // instead of 17.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int c = in[start + k * step];
                    // >>> keeps a set top bit of alpha from sign-extending. Each channel sum stays
                    // far below int overflow.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
