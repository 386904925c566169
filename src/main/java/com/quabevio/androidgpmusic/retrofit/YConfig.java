package com.quabevio.androidgpmusic.retrofit;

import android.text.TextUtils;

import com.quabevio.androidgpmusic.app.AppContext;
import com.quabevio.androidgpmusic.net.KeyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query parameter maps for requests made through YService.
 */
public class YConfig {

    private static String QUERY_KEY = "key";

    private static String QUERY_PART = "part";

    private static String QUERY_CHANNEL_ID = "channelId";
    private static String QUERY_FIELDS = "fields";
    private static String QUERY_MAX_RESULT = "maxResults";
    /**
     * Page size as a string, because every query value in the map is a string.
     */
    private static String QUERY_MAX = "50";

    private static String QUERY_PAGE_TOKEN = "pageToken";

    /**
     * Marks that there is no further page of results.
     */
    public static String NO_MORE_PAGE = "no page";


    /**
     * Builds the query options for listing a channel's playlists.
     *
     * @param channelId id of the channel
     * @param pageToken token of the page to fetch, empty for the first page
     * @return the query options
     */
    public static Map<String, String> getChannelPlaylistOptionMap(String channelId, String pageToken) {
        Map<String, String> optionMap = new HashMap<>();
        // A key is picked again on every call, so two pages of one listing may use different keys.
        optionMap.put(QUERY_KEY, KeyUtil.getRandomKey(AppContext.getAppContext()));
        optionMap.put(QUERY_PART, "snippet,contentDetails");
        optionMap.put(QUERY_CHANNEL_ID, channelId);
        // Asks only for these fields, which are the ones YUtils reads from the response.
        optionMap.put(QUERY_FIELDS, "nextPageToken,items(id,snippet(title,thumbnails(medium(url)),channelTitle))");
        optionMap.put(QUERY_MAX_RESULT, QUERY_MAX);
        // A null or empty token leaves the parameter out, so the first page is returned.
        if (!TextUtils.isEmpty(pageToken)) {
            optionMap.put(QUERY_PAGE_TOKEN, pageToken);
        }
        return optionMap;
    }
}
