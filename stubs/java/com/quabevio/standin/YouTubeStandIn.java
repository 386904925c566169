// Stands in for YouTube's web endpoints the app reads (charts.youtube.com/youtubei/v1/browse,
// www.youtube.com/results, /playlist, /browse_ajax) and the YouTube Data API v3 (playlists list,
// www.googleapis.com/youtube/v3/). A JDK HttpServer on 127.0.0.1 computes each answer from the
// catalogue file <dataDir>/youtube/catalogue.json (made-up videos, artists, playlists, channels and
// weekly charts per country) in the JSON shapes the app's parsers read. For downloads it also serves
// the watch page (/watch?v=..&pbj=1: the player response with the stream list) and the stream files.
// start() sets the system property util.Constants reads, so the app's hosts point here.
package com.quabevio.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A loopback HTTP server answers the app's YouTube requests from a JSON catalogue that start loads
 * into shared static state, replacing any earlier server and catalogue. handle routes each request
 * by path. The stream and caption paths write raw bytes. Every other path builds a Gson tree
 * through the obj, wrap and arr helpers and writes it as JSON, with status 200, or 400, 403 or 404
 * carrying an error object shaped like a Google API error. Any RuntimeException thrown while a
 * JSON answer is built, such as a missing catalogue key or an undecodable token, becomes that 400
 * answer.
 */
public class YouTubeStandIn {
    /** Same name as util.Constants.HOST_PROPERTY. */
    public static final String HOST_PROPERTY = "androidgpmusic.youtube.host";

    private static HttpServer sServer;
    private static JsonObject sCatalogue;

    /** Starts (or restarts with another catalogue) the stand-in and returns its base URL. */
    public static synchronized String start(File dataDir) throws IOException {
        stop();
        File file = new File(dataDir, "youtube/catalogue.json");
        sCatalogue = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", YouTubeStandIn::handle);
        server.start();
        sServer = server;
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(HOST_PROPERTY, base);
        return base;
    }

    /** Stops answering; the property keeps pointing here, so requests fail as without network. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** Runs the stand-in alone: args[0] = data folder (default stubs/data). */
    public static void main(String[] args) throws Exception {
        System.out.println(start(new File(args.length > 0 ? args[0] : "stubs/data")));
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/videoplayback") || path.equals("/api/timedtext")) {
            streamFile(ex, path, q);
            return;
        }
        int status = 200;
        JsonElement body;
        try {
            if (path.equals("/watch")) {
                // The JSON player page is returned whatever the pbj parameter says, whereas
                // YouTube's /watch without pbj=1 serves an HTML page.
                body = watch(q.get("v"));
            } else if (path.equals("/youtubei/v1/browse")) {
                JsonObject req = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
                Map<String, String> params = query(req.get("query").getAsString());
                String browseId = req.get("browseId").getAsString();
                body = "FEmusic_analytics_insights_artist".equals(browseId)
                        ? artist(params.get("entity_params_id")) : chart(params.get("chart_params_id"));
                if (body == null) {
                    status = 400;
                    body = apiError(400, "Request contains an invalid argument.", "INVALID_ARGUMENT");
                }
            } else if (path.equals("/results")) {
                body = search(q.getOrDefault("search_query", ""), q.get("sp"), intOr(q.get("page"), 1));
            } else if (path.equals("/playlist")) {
                body = playlistPage(q.get("list"), 0, true);
            } else if (path.equals("/browse_ajax")) {
                body = continuation(q.get("continuation"));
            } else if (path.equals("/youtube/v3/playlists")) {
                // Any non-empty key passes here, while the real Data API rejects keys it does not
                // recognise; the part parameter, which the real playlists list call requires, is
                // ignored.
                if (q.get("key") == null || q.get("key").isEmpty()) {
                    status = 403;
                    body = apiError(403, "The request is missing a valid API key.", "PERMISSION_DENIED");
                } else {
                    body = channelPlaylists(q.get("channelId"), q.get("pageToken"), intOr(q.get("maxResults"), 5));
                }
            } else {
                status = 404;
                body = apiError(404, "Not Found", "NOT_FOUND");
            }
        } catch (RuntimeException e) {
            status = 400;
            body = apiError(400, "Request contains an invalid argument.", "INVALID_ARGUMENT");
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------- charts ----------

    /** chartId is "weekly:0:0" (GLOBAL) or "weekly:0:0:<country>"; null for a chart not carried. */
    private static JsonObject chart(String chartId) {
        String[] parts = chartId.split(":");
        String code = parts.length > 3 ? parts[3] : "GLOBAL";
        JsonObject charts = sCatalogue.getAsJsonObject("charts");
        if (!charts.has(code)) return null;
        JsonObject c = charts.getAsJsonObject(code);
        String week = c.get("week").getAsString();
        String name = "GLOBAL".equals(code) ? "Global" : code.toUpperCase(Locale.ROOT);
        JsonObject content = new JsonObject();
        content.add("perspectiveMetadata", obj("entityId", "weekly:" + week + ("GLOBAL".equals(code) ? "" : ":" + code)));

        JsonArray artistViews = new JsonArray();
        long total = 0;
        JsonArray entries = c.getAsJsonArray("artists");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i).getAsJsonObject();
            JsonObject a = find("artists", e.get("artist").getAsString());
            long views = a.get("views").getAsLong();
            total += views;
            JsonObject v = obj("name", a.get("name").getAsString(), "id", a.get("id").getAsString(), "viewCount", String.valueOf(views));
            v.add("thumbnail", thumbs(1, "https://yt3.ggpht.com/" + a.get("id").getAsString() + "=s88"));
            v.add("chartEntryMetadata", rank(i + 1, e));
            artistViews.add(v);
        }
        JsonObject artists = new JsonObject();
        artists.add("heroMetadata", obj("title", "Top artists - " + name, "heroBannerImageUrl", "https://yt3.ggpht.com/chart/artists-" + code + "=w64-h36-p-l90-rj", "viewCount", String.valueOf(total)));
        artists.add("artistViews", artistViews);
        content.add("artists", arr(artists));

        JsonArray videos = new JsonArray();
        videos.add(videoChart(c.getAsJsonArray("videos"), "Top music videos - " + name, code));
        videos.add(videoChart(c.getAsJsonArray("trending"), "Trending - " + name, code));
        content.add("videos", videos);

        JsonArray trackViews = new JsonArray();
        JsonArray songs = c.getAsJsonArray("songs");
        for (int i = 0; i < songs.size(); i++) {
            JsonObject e = songs.get(i).getAsJsonObject();
            JsonObject video = find("videos", e.get("video").getAsString());
            JsonObject t = obj("name", video.get("title").getAsString(), "encryptedVideoId", video.get("id").getAsString(),
                    "artistName", artistName(video), "viewCount", String.valueOf(video.get("views").getAsLong()));
            t.add("thumbnail", thumbs(3, "https://i.ytimg.com/vi/" + video.get("id").getAsString()));
            t.add("chartEntryMetadata", rank(i + 1, e));
            trackViews.add(t);
        }
        JsonObject tracks = new JsonObject();
        tracks.add("heroMetadata", obj("title", "Top songs - " + name, "subTitle", "Week of " + week, "heroBannerImageUrl", "https://yt3.ggpht.com/chart/songs-" + code + "=w64-h36-p-l90-rj"));
        tracks.add("trackViews", trackViews);
        content.add("trackTypes", arr(tracks));
        return section(content);
    }

    private static JsonObject videoChart(JsonArray entries, String title, String code) {
        JsonArray views = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i).getAsJsonObject();
            JsonObject video = find("videos", e.get("video").getAsString());
            JsonObject v = obj("title", video.get("title").getAsString(), "id", video.get("id").getAsString(),
                    "videoDuration", String.valueOf(video.get("seconds").getAsInt()), "channelName", video.get("channel").getAsString());
            v.add("thumbnail", thumbs(3, "https://i.ytimg.com/vi/" + video.get("id").getAsString()));
            v.add("chartEntryMetadata", rank(i + 1, e));
            views.add(v);
        }
        JsonObject chart = new JsonObject();
        chart.add("heroMetadata", obj("title", title, "subTitle", code, "heroBannerImageUrl", "https://yt3.ggpht.com/chart/" + title.hashCode() + "=w64-h36-p-l90-rj"));
        chart.add("videoViews", views);
        return chart;
    }

    /** The artist page: the artist's videos, most viewed first, at most 20; null for an unknown artist. */
    private static JsonObject artist(String artistId) {
        JsonObject a = find("artists", artistId);
        if (a == null) return null;
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement el : sCatalogue.getAsJsonArray("videos")) {
            if (artistId.equals(str(el.getAsJsonObject(), "artist"))) songs.add(el.getAsJsonObject());
        }
        songs.sort((x, y) -> Long.compare(y.get("views").getAsLong(), x.get("views").getAsLong()));
        JsonArray trackViews = new JsonArray();
        for (JsonObject video : songs.subList(0, Math.min(20, songs.size()))) {
            JsonObject t = obj("name", video.get("title").getAsString(), "encryptedVideoId", video.get("id").getAsString(),
                    "viewCount", String.valueOf(video.get("views").getAsLong()));
            t.add("thumbnail", thumbs(3, "https://i.ytimg.com/vi/" + video.get("id").getAsString()));
            trackViews.add(t);
        }
        JsonObject content = new JsonObject();
        JsonObject perspective = new JsonObject();
        perspective.add("heroMetadata", obj("title", a.get("name").getAsString(), "heroBannerImageUrl", "https://yt3.ggpht.com/banner/" + artistId + "/w64-h36-p-l90-rj/"));
        content.add("perspectiveMetadata", perspective);
        JsonObject tracks = new JsonObject();
        tracks.add("trackViews", trackViews);
        content.add("trackTypes", arr(tracks));
        return section(content);
    }

    private static JsonObject section(JsonObject content) {
        JsonObject renderer = new JsonObject();
        renderer.add("content", content);
        JsonObject item = new JsonObject();
        item.add("musicAnalyticsSectionRenderer", renderer);
        return wrap("contents", wrap("sectionListRenderer", wrap("contents", arr(item))));
    }

    private static JsonObject rank(int position, JsonObject entry) {
        JsonObject m = obj("currentPosition", String.valueOf(position), "periodsOnChart", String.valueOf(intOr(str(entry, "weeks"), 1)));
        if (entry.has("previous")) m.addProperty("previousPosition", entry.get("previous").getAsString());
        return m;
    }

    // ---------- search, playlists ----------

    /** sp "EgIQAw==" filters playlists; otherwise videos. Every word of the query must be a word of the item. */
    private static JsonArray search(String query, String sp, int page) {
        boolean playlists = "EgIQAw%3D%3D".equals(sp) || "EgIQAw==".equals(sp);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement el : sCatalogue.getAsJsonArray(playlists ? "playlists" : "videos")) {
            JsonObject o = el.getAsJsonObject();
            if (matches(query, str(o, "title") + " " + str(o, "channel") + " " + artistName(o) + " " + str(o, "description"))) hits.add(o);
        }
        int size = sCatalogue.get("searchPageSize").getAsInt();
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(hits.size(), page * size); i++) {
            items.add(playlists ? playlistRenderer(hits.get(i)) : videoRenderer(hits.get(i)));
        }
        if (items.size() == 0) {
            items.add(wrap("backgroundPromoRenderer", wrap("title", runs("No results found"))));
        }
        JsonObject results = wrap("twoColumnSearchResultsRenderer", wrap("primaryContents", wrap("sectionListRenderer",
                wrap("contents", arr(wrap("itemSectionRenderer", wrap("contents", items)))))));
        return pbj("search", wrap("contents", results));
    }

    private static boolean matches(String query, String text) {
        List<String> words = java.util.Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
        boolean any = false;
        for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (w.isEmpty()) continue;
            if (!words.contains(w)) return false;
            any = true;
        }
        return any;
    }

    private static JsonObject videoRenderer(JsonObject v) {
        JsonObject r = obj("videoId", v.get("id").getAsString());
        r.add("title", runs(v.get("title").getAsString()));
        r.add("thumbnail", thumbs(3, "https://i.ytimg.com/vi/" + v.get("id").getAsString()));
        r.add("lengthText", obj("simpleText", duration(v.get("seconds").getAsInt())));
        r.add("viewCountText", obj("simpleText", String.format(Locale.US, "%,d views", v.get("views").getAsLong())));
        r.add("descriptionSnippet", runs(v.has("description") ? v.get("description").getAsString() : v.get("channel").getAsString()));
        return wrap("videoRenderer", r);
    }

    private static JsonObject playlistRenderer(JsonObject p) {
        JsonArray ids = p.getAsJsonArray("videos");
        JsonObject r = obj("playlistId", p.get("id").getAsString(), "videoCount", String.valueOf(ids.size()));
        r.add("title", obj("simpleText", p.get("title").getAsString()));
        String first = ids.size() > 0 ? ids.get(0).getAsString() : p.get("id").getAsString();
        r.add("thumbnails", arr(thumbs(3, "https://i.ytimg.com/vi/" + first)));
        JsonArray children = new JsonArray();
        for (int i = 0; i < Math.min(2, ids.size()); i++) {
            JsonObject v = find("videos", ids.get(i).getAsString());
            children.add(wrap("childVideoRenderer", wrap("title", obj("simpleText", v.get("title").getAsString()))));
        }
        r.add("videos", children);
        return wrap("playlistRenderer", r);
    }

    /** One page of a playlist from offset; the first page is the /playlist page, later ones continuations. */
    private static JsonArray playlistPage(String listId, int offset, boolean first) {
        JsonObject p = listId == null ? null : find("playlists", listId);
        if (p == null) {
            JsonObject alert = wrap("alertRenderer", obj("type", "ERROR"));
            alert.getAsJsonObject("alertRenderer").add("text", obj("simpleText", "The playlist does not exist."));
            return pbj("browse", wrap("alerts", arr(alert)));
        }
        JsonArray ids = p.getAsJsonArray("videos");
        int size = sCatalogue.get("playlistPageSize").getAsInt();
        JsonArray contents = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + size); i++) {
            JsonObject v = find("videos", ids.get(i).getAsString());
            JsonObject r = obj("videoId", v.get("id").getAsString());
            r.add("index", obj("simpleText", String.valueOf(i + 1)));
            r.add("thumbnail", thumbs(3, "https://i.ytimg.com/vi/" + v.get("id").getAsString()));
            r.add("title", obj("simpleText", v.get("title").getAsString()));
            r.add("shortBylineText", runs(v.get("channel").getAsString()));
            r.add("lengthText", obj("simpleText", duration(v.get("seconds").getAsInt())));
            contents.add(wrap("playlistVideoRenderer", r));
        }
        JsonObject list = wrap("contents", contents);
        if (offset + size < ids.size()) {
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString((listId + ":" + (offset + size)).getBytes(StandardCharsets.UTF_8));
            list.add("continuations", arr(wrap("nextContinuationData", obj("continuation", token))));
        }
        if (!first) {
            return pbj("browse", wrap("continuationContents", wrap("playlistVideoListContinuation", list)));
        }
        JsonObject section = wrap("sectionListRenderer", wrap("contents", arr(wrap("itemSectionRenderer",
                wrap("contents", arr(wrap("playlistVideoListRenderer", list)))))));
        JsonObject tab = wrap("tabRenderer", wrap("content", section));
        return pbj("browse", wrap("contents", wrap("twoColumnBrowseResultsRenderer", wrap("tabs", arr(tab)))));
    }

    private static JsonArray continuation(String token) {
        try {
            String decoded = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            int colon = decoded.lastIndexOf(':');
            return playlistPage(decoded.substring(0, colon), Integer.parseInt(decoded.substring(colon + 1)), false);
        } catch (RuntimeException e) {
            return pbj("browse", new JsonObject());
        }
    }

    // ---------- Data API: playlists of a channel ----------

    private static JsonObject channelPlaylists(String channelId, String pageToken, int max) {
        List<JsonObject> lists = new ArrayList<>();
        for (JsonElement el : sCatalogue.getAsJsonArray("playlists")) {
            if (channelId != null && channelId.equals(str(el.getAsJsonObject(), "channelId"))) lists.add(el.getAsJsonObject());
        }
        int offset = 0;
        if (pageToken != null) {
            offset = Integer.parseInt(new String(Base64.getUrlDecoder().decode(pageToken), StandardCharsets.UTF_8));
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(lists.size(), offset + max); i++) {
            JsonObject p = lists.get(i);
            JsonArray ids = p.getAsJsonArray("videos");
            String first = ids.size() > 0 ? ids.get(0).getAsString() : p.get("id").getAsString();
            JsonObject snippet = obj("title", p.get("title").getAsString(), "channelTitle", p.get("channel").getAsString());
            snippet.add("thumbnails", wrap("medium", obj("url", "https://i.ytimg.com/vi/" + first + "/mqdefault.jpg")));
            JsonObject item = obj("id", p.get("id").getAsString());
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject res = obj("kind", "youtube#playlistListResponse");
        if (offset + max < lists.size()) {
            res.addProperty("nextPageToken", Base64.getUrlEncoder().withoutPadding().encodeToString(String.valueOf(offset + max).getBytes(StandardCharsets.UTF_8)));
        }
        // Both counts go out as JSON strings, since obj only adds string properties, whereas the
        // real Data API gives totalResults and resultsPerPage as integers.
        res.add("pageInfo", obj("totalResults", String.valueOf(lists.size()), "resultsPerPage", String.valueOf(max)));
        res.add("items", items);
        return res;
    }

    // ---------- helpers ----------

    // ---------- watch page and stream files (downloads) ----------

    /** itag, container mime type, height (0 = audio), kbit/s, muxed with sound. */
    private static final Object[][] ITAGS = {
            {18, "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", 360, 500, true},
            {22, "video/mp4; codecs=\"avc1.64001F, mp4a.40.2\"", 720, 1500, true},
            {137, "video/mp4; codecs=\"avc1.640028\"", 1080, 4000, false},
            {136, "video/mp4; codecs=\"avc1.4d401f\"", 720, 2500, false},
            {135, "video/mp4; codecs=\"avc1.4d401e\"", 480, 1000, false},
            {244, "video/webm; codecs=\"vp9\"", 480, 900, false},
            {140, "audio/mp4; codecs=\"mp4a.40.2\"", 0, 128, false},
            {251, "audio/webm; codecs=\"opus\"", 0, 160, false}};

    /**
     * The watch page (pbj=1) of a catalogued video: its player response with the formats up to the
     * video's "maxHeight" (default 1080) and a caption track per language in "captions". An unknown
     * id is unplayable, as on YouTube.
     */
    private static JsonArray watch(String id) {
        JsonObject v = id == null ? null : find("videos", id);
        JsonObject player = new JsonObject();
        JsonArray page = arr(obj("page", "watch"), wrap("playerResponse", player));
        if (v == null) {
            player.add("playabilityStatus", obj("status", "ERROR", "reason", "Video unavailable"));
            return page;
        }
        player.add("playabilityStatus", obj("status", "OK"));
        int seconds = v.get("seconds").getAsInt();
        player.add("videoDetails", obj("videoId", id, "title", v.get("title").getAsString(), "lengthSeconds", String.valueOf(seconds)));
        int maxHeight = v.has("maxHeight") ? v.get("maxHeight").getAsInt() : 1080;
        String base = "http://127.0.0.1:" + sServer.getAddress().getPort();
        JsonArray formats = new JsonArray();
        JsonArray adaptive = new JsonArray();
        for (Object[] t : ITAGS) {
            int height = (Integer) t[2];
            if (height > maxHeight) continue;
            JsonObject f = obj("url", base + "/videoplayback?id=" + id + "&itag=" + t[0], "mimeType", (String) t[1],
                    "contentLength", String.valueOf(streamLength(seconds, (Integer) t[3])));
            f.addProperty("itag", (Integer) t[0]);
            f.addProperty("averageBitrate", (Integer) t[3] * 1000);
            if (height > 0) f.addProperty("qualityLabel", height + "p");
            ((Boolean) t[4] ? formats : adaptive).add(f);
        }
        JsonObject streaming = new JsonObject();
        streaming.add("formats", formats);
        streaming.add("adaptiveFormats", adaptive);
        player.add("streamingData", streaming);
        JsonArray tracks = new JsonArray();
        if (v.has("captions")) {
            for (JsonElement lang : v.getAsJsonArray("captions")) {
                tracks.add(obj("baseUrl", base + "/api/timedtext?v=" + id + "&lang=" + lang.getAsString(), "languageCode", lang.getAsString()));
            }
        }
        player.add("captions", wrap("playerCaptionsTracklistRenderer", wrap("captionTracks", tracks)));
        return page;
    }

    /** Stand-in files are a thousandth of the real size: seconds x kbit/s / 8 bytes. */
    private static int streamLength(int seconds, int kbps) {
        return seconds * kbps / 8;
    }

    /**
     * A stream file of a catalogued video and itag: its label line repeated to the length the watch
     * page gave; captions are one WebVTT cue with the title over the whole video. Else 404.
     */
    private static void streamFile(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String id = path.equals("/videoplayback") ? q.get("id") : q.get("v");
        JsonObject v = id == null ? null : find("videos", id);
        byte[] bytes = null;
        String type = "text/vtt";
        if (v != null && path.equals("/api/timedtext")) {
            bytes = ("WEBVTT\n\n00:00:00.000 --> " + String.format(Locale.US, "%02d:%02d:%02d.000", v.get("seconds").getAsInt() / 3600,
                    v.get("seconds").getAsInt() / 60 % 60, v.get("seconds").getAsInt() % 60) + "\n" + v.get("title").getAsString() + "\n")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (v != null) {
            for (Object[] t : ITAGS) {
                if (!String.valueOf(t[0]).equals(q.get("itag"))) continue;
                type = ((String) t[1]).split(";")[0];
                byte[] line = (id + " itag " + t[0] + " " + type + "\n").getBytes(StandardCharsets.UTF_8);
                bytes = new byte[streamLength(v.get("seconds").getAsInt(), (Integer) t[3])];
                for (int i = 0; i < bytes.length; i++) bytes[i] = line[i % line.length];
            }
        }
        if (bytes == null) bytes = new byte[0];
        ex.getResponseHeaders().add("Content-Type", type);
        // Any Range header is ignored and the whole file is always sent with 200, while YouTube's
        // stream servers answer ranged requests with 206 and only the bytes asked for.
        ex.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject find(String kind, String id) {
        for (JsonElement el : sCatalogue.getAsJsonArray(kind)) {
            if (id.equals(str(el.getAsJsonObject(), "id"))) return el.getAsJsonObject();
        }
        return null;
    }

    private static String artistName(JsonObject video) {
        String id = str(video, "artist");
        JsonObject a = id.isEmpty() ? null : find("artists", id);
        return a == null ? str(video, "channel") : a.get("name").getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String duration(int seconds) {
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** n thumbnails of growing size for a base URL. */
    private static JsonObject thumbs(int n, String base) {
        String[] names = {"default.jpg", "mqdefault.jpg", "hqdefault.jpg"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < n; i++) {
            list.add(obj("url", n == 1 ? base : base + "/" + names[i], "width", String.valueOf(120 * (i + 1))));
        }
        return wrap("thumbnails", list);
    }

    private static JsonObject runs(String text) {
        return wrap("runs", arr(obj("text", text)));
    }

    private static JsonArray pbj(String page, JsonObject response) {
        JsonArray a = new JsonArray();
        a.add(obj("page", page));
        a.add(wrap("response", response));
        return a;
    }

    private static JsonObject apiError(int code, String message, String status) {
        JsonObject e = obj("message", message, "status", status);
        e.addProperty("code", code);
        return wrap("error", e);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray arr(JsonElement... els) {
        JsonArray a = new JsonArray();
        for (JsonElement e : els) a.add(e);
        return a;
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
