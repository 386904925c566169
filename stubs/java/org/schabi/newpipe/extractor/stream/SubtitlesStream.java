/* Stand-in for NewPipe Extractor's SubtitlesStream (the extractor is not served): a caption track
   of a video in one language. */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class SubtitlesStream extends Stream {
    private final String languageTag;

    public SubtitlesStream(String url, MediaFormat format, String languageTag) {
        super(url, format);
        this.languageTag = languageTag;
    }

    public String getLanguageTag() {
        return languageTag;
    }
}
