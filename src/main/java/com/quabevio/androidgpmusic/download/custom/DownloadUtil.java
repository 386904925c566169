package com.quabevio.androidgpmusic.download.custom;

import android.app.Activity;

import com.quabevio.androidgpmusic.module.MusicBean;

/**
 * Entry points that list screens call from their download buttons.
 */
public class DownloadUtil {

    /**
     * Opens the download flow for the video: its streams load, then the download dialog shows.
     */
    public static void startDownload(Activity activity, MusicBean bean) {
        PlayToDownload.actionStart(activity, bean);
    }
}
