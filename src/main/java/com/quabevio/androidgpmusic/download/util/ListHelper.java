package com.quabevio.androidgpmusic.download.util;

import android.content.Context;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders a video's streams for the download dialog.
 */
public class ListHelper {

    /**
     * The resolution offered first: the highest one not above it.
     */
    private static final int DEFAULT_RESOLUTION = 720;

    /**
     * The streams with sound, then video-only streams of the resolutions those lack, ordered by
     * resolution (highest first unless ascending). Either list may be null.
     */
    public static List<VideoStream> getSortedStreamVideosList(Context context, List<VideoStream> videoStreams,
                                                              List<VideoStream> videoOnlyStreams, boolean ascendingOrder) {
        List<VideoStream> result = new ArrayList<>();
        // The first stream of a resolution label wins. Streams with sound are added first, so at
        // 720p the one with sound is kept over video-only.
        Set<String> resolutions = new HashSet<>();
        if (videoStreams != null) {
            for (VideoStream stream : videoStreams) {
                if (resolutions.add(stream.getResolution())) result.add(stream);
            }
        }
        if (videoOnlyStreams != null) {
            for (VideoStream stream : videoOnlyStreams) {
                if (resolutions.add(stream.getResolution())) result.add(stream);
            }
        }
        // Compares parsed heights, not labels. As strings, "720p" would sort above "1080p".
        Comparator<VideoStream> byResolution = (a, b) -> Integer.compare(height(a), height(b));
        // Collections.sort is stable, so labels with the same height, such as "720p" and "720p60",
        // keep the order they were added in.
        Collections.sort(result, ascendingOrder ? byResolution : Collections.reverseOrder(byResolution));
        return result;
    }

    /**
     * Index of the highest resolution up to 720p, else of the lowest one; -1 for an empty list.
     */
    public static int getDefaultResolutionIndex(Context context, List<VideoStream> videoStreams) {
        // For example, heights [1080, 720, 480] give 1, and [1440, 1080] give 1 (the lowest). On a
        // tie, the first index is kept.
        int best = -1;
        int lowest = -1;
        for (int i = 0; i < videoStreams.size(); i++) {
            int h = height(videoStreams.get(i));
            // A label without digits counts as height 0, so it is chosen only when nothing else is
            // at or below 720.
            if (h <= DEFAULT_RESOLUTION && (best < 0 || h > height(videoStreams.get(best)))) best = i;
            if (lowest < 0 || h < height(videoStreams.get(lowest))) lowest = i;
        }
        return best >= 0 ? best : lowest;
    }

    /**
     * "720p60" gives 720; a label without digits gives 0.
     */
    private static int height(VideoStream stream) {
        // Everything from the first "p" on is dropped, then any non-digits. "1080p" gives 1080.
        String digits = stream.getResolution().replaceAll("p.*$", "").replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
