package com.quabevio.androidgpmusic.download.util;

import io.reactivex.Single;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Loads a video's stream list through the extractor when subscribed.
 */
public class ExtractorHelper {

    /**
     * Service 0 is YouTube, the only one the app asks for. Nothing is cached, so every load is a
     * forced one.
     */
    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, boolean forceLoad) {
        // The network call runs when subscribed, on the subscriber's scheduler, so subscribe off
        // the main thread.
        return Single.fromCallable(() -> StreamInfo.getInfo(url));
    }
}
