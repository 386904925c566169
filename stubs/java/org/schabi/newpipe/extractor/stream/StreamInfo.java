/* Stand-in for NewPipe Extractor's StreamInfo (the extractor is not served): getInfo reads a video's
   watch page (pbj=1; the caller's URL names the YouTube stand-in server) and lists the streams of
   its player response (playabilityStatus, videoDetails, streamingData.formats/adaptiveFormats,
   captions). */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StreamInfo {
    private String name;
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<SubtitlesStream> subtitles = new ArrayList<>();

    /** Throws IOException when the page cannot be read or the video is not playable. */
    public static StreamInfo getInfo(String url) throws IOException {
        HttpUrl watch = HttpUrl.get(url).newBuilder().setQueryParameter("pbj", "1").build();
        String body;
        // Each call fetches the page with a new OkHttpClient, unlike NewPipe Extractor, which
        // fetches through the Downloader registered with NewPipe.init.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(watch).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + watch);
            body = response.body().string();
        }
        JsonObject player = null;
        for (JsonElement part : JsonParser.parseString(body).getAsJsonArray()) {
            if (part.getAsJsonObject().has("playerResponse")) player = part.getAsJsonObject().getAsJsonObject("playerResponse");
        }
        if (player == null) throw new IOException("No player response in " + watch);
        JsonObject status = player.getAsJsonObject("playabilityStatus");
        // An unplayable video ends in an IOException here, carrying the status reason, whereas
        // NewPipe Extractor reports it with an ExtractionException subclass such as
        // ContentNotAvailableException.
        if (status == null || !"OK".equals(str(status, "status"))) {
            throw new IOException(status == null ? "No playability status" : str(status, "reason"));
        }
        StreamInfo info = new StreamInfo();
        info.name = str(player.getAsJsonObject("videoDetails"), "title");
        JsonObject data = player.getAsJsonObject("streamingData");
        for (JsonElement e : array(data, "formats")) {
            JsonObject f = e.getAsJsonObject();
            info.videoStreams.add(new VideoStream(str(f, "url"), MediaFormat.getFromMimeType(str(f, "mimeType")), str(f, "qualityLabel"), false));
        }
        for (JsonElement e : array(data, "adaptiveFormats")) {
            JsonObject f = e.getAsJsonObject();
            MediaFormat format = MediaFormat.getFromMimeType(str(f, "mimeType"));
            if (str(f, "mimeType").startsWith("audio/")) {
                info.audioStreams.add(new AudioStream(str(f, "url"), format, f.get("averageBitrate").getAsInt() / 1000));
            } else {
                info.videoOnlyStreams.add(new VideoStream(str(f, "url"), format, str(f, "qualityLabel"), true));
            }
        }
        JsonObject captions = player.getAsJsonObject("captions");
        JsonObject tracks = captions == null ? null : captions.getAsJsonObject("playerCaptionsTracklistRenderer");
        for (JsonElement e : array(tracks, "captionTracks")) {
            JsonObject t = e.getAsJsonObject();
            String vtt = HttpUrl.get(str(t, "baseUrl")).newBuilder().setQueryParameter("fmt", "vtt").build().toString();
            info.subtitles.add(new SubtitlesStream(vtt, MediaFormat.VTT, str(t, "languageCode")));
        }
        return info;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o == null || !o.has(key) ? new JsonArray() : o.getAsJsonArray(key);
    }

    public String getName() {
        return name;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<SubtitlesStream> getSubtitles() {
        return subtitles;
    }
}
