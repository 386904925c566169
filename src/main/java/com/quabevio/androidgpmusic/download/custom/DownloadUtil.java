package com.quabevio.androidgpmusic.download.custom;

import android.app.Activity;
import android.content.Intent;

import com.quabevio.androidgpmusic.localmusic.LocalMusicActivity;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.util.FirebaseUtil;

/**
 * Entry points to the download and local-music screens.
 */
public class DownloadUtil {

    /**
     * Opens the download flow for the video: its streams load, then the download dialog shows.
     */
    public static void startDownload(Activity activity, MusicBean bean) {
        // Nothing is loaded here; PlayToDownload does the loading and shows the dialog.
        PlayToDownload.actionStart(activity, bean);
    }

    /**
     * Opens the device's music library; callers have the storage permission already.
     */
    public static void startLocalMusic(Activity activity) {
        FirebaseUtil.launchLocal();
        activity.startActivity(new Intent(activity, LocalMusicActivity.class));
    }
}
