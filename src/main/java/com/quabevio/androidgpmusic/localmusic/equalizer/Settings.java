package com.quabevio.androidgpmusic.localmusic.equalizer;

import android.content.Context;

/**
 * Saved player settings of local music. Play mode: 1 in order, 2 shuffle, 3 repeat one.
 */
public class Settings {

    private static final String PREFS = "local_music_settings";
    private static final String KEY_PLAY_MODE = "play_mode";

    /**
     * Returns 1 (in order) when no mode has been saved yet.
     */
    public static int getPlayMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_PLAY_MODE, 1);
    }

    /**
     * Stores the int as given, with no range check; apply writes it in the background.
     */
    public static void setPlayMode(Context context, int mode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_PLAY_MODE, mode).apply();
    }
}
