package com.quabevio.androidgpmusic.net;

import android.content.Context;
import android.text.TextUtils;

import com.quabevio.androidgpmusic.util.SuperPrefs;

import java.util.Random;

/**
 * Picks the YouTube Data API key for a request.
 */
public class KeyUtil {

    /**
     * Comma-separated API keys, stored in SuperPrefs by whoever configures the app.
     */
    public static final String PREF_API_KEYS = "youtube_api_keys";

    /**
     * Placeholder sent when no key is configured, as the chart requests do.
     */
    private static final String NO_KEY = "YOUR_API_KEY";

    private static final Random RANDOM = new Random();

    /**
     * One of the configured keys, chosen at random to spread the quota; the placeholder when none is
     * configured.
     */
    public static String getRandomKey(Context context) {
        String keys = SuperPrefs.newInstance(context).getString(PREF_API_KEYS);
        // Both a missing and an empty value give the placeholder.
        if (TextUtils.isEmpty(keys)) {
            return NO_KEY;
        }
        // "k1, k2" yields k1 and k2; trim drops the spaces around commas.
        String[] list = keys.split(",");
        // Each key is equally likely; one Random serves all calls.
        return list[RANDOM.nextInt(list.length)].trim();
    }
}
