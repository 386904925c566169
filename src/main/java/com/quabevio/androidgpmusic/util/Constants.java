package com.quabevio.androidgpmusic.util;

/**
 * App-wide constant values.
 */
public class Constants {

    /**
     * Share message; the caller appends the package name, completing the store link.
     */
    public static final String SHARE_TEXT = "Listen to free music with this app: https://play.google.com/store/apps/details?id=";

    /**
     * System property that, when set (e.g. "http://127.0.0.1:8080"), replaces every YouTube host
     * below: the start command and the tests point it at the YouTube stand-in in stubs/.
     */
    public static final String HOST_PROPERTY = "androidgpmusic.youtube.host";

    /**
     * The property is read on every call, so setting it at runtime affects the next URL built.
     */
    private static String host(String defaultHost) {
        String override = System.getProperty(HOST_PROPERTY);
        // An empty value counts as unset, so the default host is used.
        return override == null || override.isEmpty() ? defaultHost : override;
    }

    /** Search results, playlist pages and their continuations. */
    public static String youtubeHost() {
        return host("https://www.youtube.com");
    }

    /** The music charts (youtubei browse). */
    public static String chartsHost() {
        return host("https://charts.youtube.com");
    }

    /** The YouTube Data API. */
    public static String googleApisHost() {
        return host("https://www.googleapis.com");
    }
}
