package com.quabevio.androidgpmusic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Locale;

/**
 * Draws a square tile with one letter on a colour picked from a key, as a cover for items without
 * artwork. The same key always gives the same colour.
 */
public class LetterTileProvider {

    private static final int[] COLORS = {
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae
    };

    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public LetterTileProvider(Context context) {
        mPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        mPaint.setColor(0xffffffff);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }

    /**
     * @param key    chooses the colour, e.g. the full name
     * @param letter drawn upper-cased in the middle, e.g. the name's first character
     */
    public Bitmap getLetterTile(String key, String letter, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The remainder lies between -16 and 16, so abs keeps the index in range. For example, a
        // hash of -20 gives -3, which becomes index 3.
        canvas.drawColor(COLORS[Math.abs(key.hashCode() % COLORS.length)]);
        String text = letter.toUpperCase(Locale.getDefault());
        // The letter is half the shorter side, so it fits both wide and tall tiles.
        mPaint.setTextSize(Math.min(width, height) / 2f);
        mPaint.getTextBounds(text, 0, text.length(), mBounds);
        // Text is drawn from its baseline. Moving down by half the glyph height centres the letter
        // vertically.
        canvas.drawText(text, width / 2f, height / 2f + mBounds.height() / 2f, mPaint);
        return bitmap;
    }
}
