/* Stand-in for NewPipe Extractor's Stream (the extractor is not served): one downloadable file of a
   video, its URL on the YouTube stand-in and its format. */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public abstract class Stream {
    private final String url;
    private final MediaFormat format;

    Stream(String url, MediaFormat format) {
        this.url = url;
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
