package com.quabevio.androidgpmusic.theme;

import android.app.Activity;
import android.content.Context;

import com.quabevio.androidgpmusic.R;

/**
 * Stores the chosen theme name ("THEME_1" to "THEME_5") and applies the matching style.
 */
public class ThemeHelper {

    private static final String SP_NAME = "theme_config";
    private static final String KEY_THEME = "theme";
    private static final String DEFAULT_THEME = "THEME_1";

    private ThemeHelper() {
    }

    /**
     * The stored theme name, "THEME_1" when none is stored; never null.
     */
    public static String getThemeConfig(Context context) {
        String theme = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_THEME, DEFAULT_THEME);
        // setThemeConfig(null) removes the key, which then reads as THEME_1.
        return theme == null ? DEFAULT_THEME : theme;
    }

    /**
     * Written synchronously, because callers recreate the activity right after and read it back.
     */
    public static void setThemeConfig(Context context, String theme) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_THEME, theme).commit();
    }

    /**
     * Sets the style for the theme name on the activity; unknown names get THEME_1. Must run
     * before the activity inflates its views.
     */
    public static void setTheme(Activity activity, String theme) {
        int style;
        // A switch on a null String throws NullPointerException, so null is mapped to the default
        // before switching.
        switch (theme == null ? DEFAULT_THEME : theme) {
            case "THEME_2":
                style = R.style.THEME_2;
                break;
            case "THEME_3":
                style = R.style.THEME_3;
                break;
            case "THEME_4":
                style = R.style.THEME_4;
                break;
            case "THEME_5":
                style = R.style.THEME_5;
                break;
            default:
                style = R.style.THEME_1;
        }
        activity.setTheme(style);
    }
}
