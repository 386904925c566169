package com.quabevio.androidgpmusic.util;

/**
 * App-wide constant values.
 */
public class Constants {

    /**
     * Share message; the caller appends the package name, completing the store link.
     */
    public static final String SHARE_TEXT = "Listen to free music with this app: https://play.google.com/store/apps/details?id=";
}
