/* Stand-in for NewPipe Extractor's VideoStream (the extractor is not served): a video file with its
   resolution label ("720p"); video-only streams carry no sound. */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {
    private final String resolution;
    private final boolean isVideoOnly;

    public VideoStream(String url, MediaFormat format, String resolution, boolean isVideoOnly) {
        super(url, format);
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return isVideoOnly;
    }
}
