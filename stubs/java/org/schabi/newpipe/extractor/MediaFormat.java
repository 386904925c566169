/* Stand-in for NewPipe Extractor's MediaFormat (the extractor is not served): the container formats
   the YouTube stand-in's streams come in, found from a stream's mime type. */
package org.schabi.newpipe.extractor;

/**
 * Fewer formats than NewPipe's enum, which also has 3GPP and Opus.
 */
public enum MediaFormat {
    MPEG_4("MPEG-4", "mp4", "video/mp4"),
    WEBM("WebM", "webm", "video/webm"),
    M4A("m4a", "m4a", "audio/mp4"),
    WEBMA("WebM", "webm", "audio/webm"),
    VTT("WebVTT", "vtt", "text/vtt");

    private final String name;
    private final String suffix;
    private final String mimeType;

    MediaFormat(String name, String suffix, String mimeType) {
        this.name = name;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    /** The format of a mime type such as {@code video/mp4; codecs="avc1"}; null when unknown. */
    public static MediaFormat getFromMimeType(String mimeType) {
        String type = mimeType == null ? "" : mimeType.split(";")[0].trim();
        for (MediaFormat f : values()) {
            if (f.mimeType.equals(type)) return f;
        }
        return null;
    }
}
