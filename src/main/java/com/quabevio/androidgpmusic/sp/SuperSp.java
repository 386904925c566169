package com.quabevio.androidgpmusic.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabevio.androidgpmusic.app.AppContext;

import java.util.Locale;

/**
 * App settings and caches in one private preferences file. Methods without a Context use the
 * application context; a null Context (e.g. a detached fragment's) also falls back to it.
 */
public class SuperSp {

    private static final String SP_NAME = "super_sp";

    private static final String KEY_FROM_FACEBOOK = "from_facebook";
    private static final String KEY_DOWNLOAD_ENABLE = "download_enable";
    private static final String KEY_PERSONALIZED_ADS = "personalized_ads";
    private static final String KEY_LOCK_ENABLE = "lock_enable";
    private static final String KEY_USER_RATE = "user_rate";
    private static final String KEY_SPLASH_SHOW_TIME = "splash_show_time";
    private static final String KEY_SMALL_PLAYER_SIZE = "small_player_size";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_COUNTRY_SET = "country_set";
    private static final String KEY_COUNTRY_CHANGE = "country_change";
    private static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";
    private static final String KEY_TOP_CACHE = "top_cache";
    private static final String KEY_CACHE_CODE = "cache_code";
    private static final String KEY_ARTIST_CACHE = "artist_cache_";
    private static final String KEY_FIRE_STORAGE_CACHE = "fire_storage_cache";
    private static final String KEY_FIRE_STORAGE_CACHE_TIME = "fire_storage_cache_time";

    /**
     * The first of the four sizes offered in the settings.
     */
    private static final int DEFAULT_SMALL_PLAYER_SIZE = 11264;

    private SuperSp() {
    }

    private static SharedPreferences sp(Context context) {
        // Uses the application context so no activity or service is held. Every caller reaches the
        // same SP_NAME file, whatever Context it passes.
        Context c = context != null ? context.getApplicationContext() : AppContext.getAppContext();
        return c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(null);
    }

    /**
     * Marks users who came through Facebook; they get country charts, the lock screen and country
     * settings and the native banners. Nothing in the app sets it, so it stays false unless the
     * preference is written from outside.
     */
    public static boolean isFromFacebook(Context context) {
        return sp(context).getBoolean(KEY_FROM_FACEBOOK, false);
    }

    /**
     * Whether download buttons replace the favorite buttons. Like isFromFacebook it is only read.
     */
    public static boolean isDownloadEnable(Context context) {
        return sp(context).getBoolean(KEY_DOWNLOAD_ENABLE, false);
    }

    /**
     * Never written by the app, so ads are personalized unless the preference says otherwise.
     */
    public static boolean isPersonalizedAdsEnable(Context context) {
        return sp(context).getBoolean(KEY_PERSONALIZED_ADS, true);
    }

    /**
     * The lock screen player setting, off until the user turns it on.
     */
    public static boolean isLockEnable(Context context) {
        return sp(context).getBoolean(KEY_LOCK_ENABLE, false);
    }

    public static void setLockStatus(Context context, boolean enable) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after already sees the new value. The setters below all write this way.
        sp(context).edit().putBoolean(KEY_LOCK_ENABLE, enable).apply();
    }

    /**
     * Records that the user went to rate the app.
     */
    public static void setUserRateStatus(Context context, boolean rated) {
        sp(context).edit().putBoolean(KEY_USER_RATE, rated).apply();
    }

    public static void setSplashShowTime(Context context, long time) {
        sp(context).edit().putLong(KEY_SPLASH_SHOW_TIME, time).apply();
    }

    /**
     * One of 11264, 160110, 210144 or 260178; 11264 until the user picks another.
     */
    public static int getSmallPlayerSize(Context context) {
        return sp(context).getInt(KEY_SMALL_PLAYER_SIZE, DEFAULT_SMALL_PLAYER_SIZE);
    }

    public static void saveSmallPlayerSize(Context context, int size) {
        sp(context).edit().putInt(KEY_SMALL_PLAYER_SIZE, size).apply();
    }

    /**
     * The lower-case code of the chart country. Until the user picks one it is the device's
     * country, e.g. "us", or "" when the device has none; it is never null.
     */
    public static String getCountryCode() {
        // Null rather than "" is the default, so a saved empty code is kept and only a missing key
        // falls back to the locale.
        String code = sp().getString(KEY_COUNTRY_CODE, null);
        if (code == null) {
            // getCountry() is "" on a device without a country. ROOT keeps the lower-casing
            // independent of the device language.
            code = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        }
        return code;
    }

    public static void saveCountryCode(String code) {
        // Stored as given, with no case change. A null code removes the key, so the device country
        // applies again.
        sp().edit().putString(KEY_COUNTRY_CODE, code).apply();
    }

    /**
     * True once the country question was answered or dismissed, so it is not asked again.
     */
    public static boolean isCountrySet() {
        return sp().getBoolean(KEY_COUNTRY_SET, false);
    }

    public static void setCountrySuccess() {
        sp().edit().putBoolean(KEY_COUNTRY_SET, true).apply();
    }

    /**
     * Set when the country is changed in the settings, so the charts reload once.
     */
    public static boolean isUserCountryChange() {
        return sp().getBoolean(KEY_COUNTRY_CHANGE, false);
    }

    public static void setUserCountryChange(boolean change) {
        sp().edit().putBoolean(KEY_COUNTRY_CHANGE, change).apply();
    }

    /**
     * Time in milliseconds of the last chart request, 0 when there was none.
     */
    public static long getLastRefreshTime(Context context) {
        // With 0 for never, now minus this value is the whole epoch time, longer than any refresh
        // interval.
        return sp(context).getLong(KEY_LAST_REFRESH_TIME, 0);
    }

    public static void setLastRefreshTime(Context context, long time) {
        sp(context).edit().putLong(KEY_LAST_REFRESH_TIME, time).apply();
    }

    /**
     * The charts (TopCountry) as JSON, or null when nothing is cached.
     */
    public static String getTopCache() {
        return sp().getString(KEY_TOP_CACHE, null);
    }

    /**
     * A null json removes the key, and getTopCache then returns null again.
     */
    public static void saveTopCache(String json) {
        sp().edit().putString(KEY_TOP_CACHE, json).apply();
    }

    /**
     * The chart code the cached charts belong to, "" when none was saved.
     */
    public static String getCacheCode() {
        // The default is "" rather than null, so callers can call equals on the result without a
        // null check.
        return sp().getString(KEY_CACHE_CODE, "");
    }

    public static void saveCacheCode(String code) {
        sp().edit().putString(KEY_CACHE_CODE, code).apply();
    }

    /**
     * One artist (ArtistBean with its tracks) as JSON, keyed by artist id; null when not cached.
     */
    public static String getArtistCache(String artistId) {
        // Each artist has its own key, the prefix plus the id, e.g. "artist_cache_42". No method
        // here removes these entries.
        return sp().getString(KEY_ARTIST_CACHE + artistId, null);
    }

    public static void saveArtistCache(String artistId, String json) {
        sp().edit().putString(KEY_ARTIST_CACHE + artistId, json).apply();
    }

    /**
     * The discover.json text from Firebase Storage, or null when never downloaded.
     */
    public static String getFireStorageCache(Context context) {
        return sp(context).getString(KEY_FIRE_STORAGE_CACHE, null);
    }

    public static void setFireStorageCache(Context context, String json) {
        sp(context).edit().putString(KEY_FIRE_STORAGE_CACHE, json).apply();
    }

    /**
     * Time in milliseconds the discover cache was written, 0 when never.
     */
    public static long getFireStorageCacheTime(Context context) {
        return sp(context).getLong(KEY_FIRE_STORAGE_CACHE_TIME, 0);
    }

    public static void setFireStorageCacheTime(Context context, long time) {
        sp(context).edit().putLong(KEY_FIRE_STORAGE_CACHE_TIME, time).apply();
    }
}
