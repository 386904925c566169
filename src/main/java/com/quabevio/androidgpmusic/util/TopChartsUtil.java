/*
 * Turns a chart JSON response into four lists and publishes them, and separately turns a
 * per-artist chart response into that artist's track list. The four lists are artists, trending
 * videos, top videos and top songs, and each chart section adds a header entry built from its
 * heroMetadata before its rows. Both methods descend the same path, contents → sectionListRenderer
 * → contents[0] → musicAnalyticsSectionRenderer → content, and any missing node on that path or
 * another required node ends in a RuntimeException. Optional fields are each read in their own try
 * block, so a missing one leaves that field null instead of dropping the entry. Results go to
 * DataModule and to JSON caches in SuperSp.
 */
package com.quabevio.androidgpmusic.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.GsonBuilder;
import com.quabevio.androidgpmusic.adapter.listener.DataListener;
import com.quabevio.androidgpmusic.data.DataModule;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.module.TopCountry;
import com.quabevio.androidgpmusic.sp.SuperSp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopChartsUtil {
    /**
     * Parses the sections in a fixed order: artists from artists[0], trending from videos[1], top
     * videos from videos[0], songs from trackTypes[0], then the update time. The result is stored
     * in DataModule and cached with the code it was parsed for. The listener gets only the artist
     * list. It is called only when every required node was found; otherwise the method throws
     * before anything is stored or cached.
     */
    public static void parseTopChartsData(String response, String code, Context context, final DataListener listener) {
        // When a section's header is built, it sits at index 0 of its list, so chart rows start at
        // index 1.
        List<MusicBean> top_songs_list = new ArrayList<>();
        List<MusicBean> top_mv_list = new ArrayList<>();
        List<MusicBean> trending_mv_list = new ArrayList<>();
        List<ArtistBean> artist_list = new ArrayList<>();
        try {

            JSONObject root = new JSONObject(response);

            JSONObject rootContents = root.getJSONObject("contents");

            JSONObject sectionList = rootContents.getJSONObject("sectionListRenderer");

            JSONArray sections = sectionList.getJSONArray("contents");
            // Only the first section is read; any later sections are ignored.
            JSONObject firstSection = sections.getJSONObject(0);
            JSONObject analyticsSection = firstSection.getJSONObject("musicAnalyticsSectionRenderer");
            JSONObject chartContent = analyticsSection.getJSONObject("content");
            JSONArray mArtists = chartContent.getJSONArray("artists");
            // Only the first artist chart is used; its heroMetadata supplies the header entry and
            // its artistViews the rows.
            JSONObject artistChart = mArtists.getJSONObject(0);
            JSONArray artistViews = artistChart.getJSONArray("artistViews");

            // Header bean for the artist list; it is added even when heroMetadata is absent, with
            // all three fields left null.
            ArtistBean msg = new ArtistBean();

            String title = null;
            // Each heroMetadata field has its own try, so a missing title does not also lose the
            // banner or view count.
            try {
                title = artistChart.getJSONObject("heroMetadata").getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String heroBannerImageUrl = null;
            try {
                heroBannerImageUrl = artistChart.getJSONObject("heroMetadata").getString("heroBannerImageUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String viewCount = null;
            try {
                viewCount = artistChart.getJSONObject("heroMetadata").getString("viewCount");
                // The count arrives as digit text and is formatted by Utils.getVideoViewsFormat.
                // If parsing fails, the raw string stays in viewCount; if the key is absent, it
                // stays null.
                viewCount = Utils.getVideoViewsFormat(Long.parseLong(viewCount));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            msg.setTitle(title);
            msg.setThumbnail(heroBannerImageUrl);
            msg.setViewCount(viewCount);
            artist_list.add(msg);

            // Entries without a name or id, and elements that are not objects, are skipped; a
            // missing chartEntryMetadata leaves the ranks null.
            for (int i = 0; i < artistViews.length(); i++) {
                // The bean is created before the checks below; a skipped entry just discards it.
                ArtistBean artistBean = new ArtistBean();
                JSONObject artistView;
                try {
                    artistView = artistViews.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                String title2;
                String id;
                try {
                    // Name and id share one try, so an entry lacking either one is skipped
                    // entirely.
                    title2 = artistView.getString("name");
                    id = artistView.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                String viewCount2 = null;
                try {
                    viewCount2 = artistView.getString("viewCount");
                    viewCount2 = Utils.getVideoViewsFormat(Long.parseLong(viewCount2));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String url = null;
                try {
                    // Artist rows take thumbnails[0], while the video and song rows below take
                    // thumbnails[2]; a missing path leaves the URL null without logging.
                    url = artistView.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                } catch (JSONException e) {
                }
                if (url != null) {
                    // Drop the size suffix and give scheme-less URLs an https scheme
                    url = url.substring(0, url.lastIndexOf("="));
                    if (!url.startsWith("https:")) {
                        url = "https:" + url;
                    }
                }
                // Starting from an empty object lets the three rank reads below fail quietly into
                // null rather than needing a separate null check.
                JSONObject chartEntryMetadata = new JSONObject();
                try {
                    chartEntryMetadata = artistView.getJSONObject("chartEntryMetadata");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String currentPosition = null;
                try {
                    currentPosition = chartEntryMetadata.getString("currentPosition");
                } catch (JSONException e) {
                }
                String previousRanks = null;
                try {
                    previousRanks = chartEntryMetadata.getString("previousPosition");
                } catch (JSONException e) {
                }
                String periodsOnChart = null;
                try {
                    periodsOnChart = chartEntryMetadata.getString("periodsOnChart");
                } catch (JSONException e) {
                }

                artistBean.setId(id);
                artistBean.setTitle(title2);
                artistBean.setViewCount(viewCount2);
                artistBean.setCurrentRanks(currentPosition);
                artistBean.setPeriodsOnChart(periodsOnChart);
                artistBean.setPreviousRanks(previousRanks);
                artistBean.setThumbnail(url);
                artist_list.add(artistBean);
            }
            // The trending section is optional; a missing one is skipped
            JSONArray videoViews = null;
            try {
                // videos[1] must exist, but videos[0] (read later) is required while this one is
                // not. videoViews is assigned before heroMetadata is read, so a chart without
                // heroMetadata still yields its rows, just without a header bean.
                JSONObject trendingChart = chartContent.getJSONArray("videos").getJSONObject(1);
                videoViews = trendingChart.getJSONArray("videoViews");
                JSONObject trendingHeroMetadata = trendingChart.getJSONObject("heroMetadata");
                MusicBean videoBean = new MusicBean();
                String title3 = null;
                try {
                    title3 = trendingHeroMetadata.getString("title");
                } catch (JSONException e) {
                }
                String heroBannerImageUrl2 = null;
                try {
                    heroBannerImageUrl2 = trendingHeroMetadata.getString("heroBannerImageUrl");
                } catch (JSONException e) {
                }
                String subTitle = null;
                try {
                    subTitle = trendingHeroMetadata.getString("subTitle");
                } catch (JSONException e) {
                }
                videoBean.setTitle(title3);
                videoBean.setThumbnails(heroBannerImageUrl2);
                videoBean.setChannelTitle(subTitle);
                trending_mv_list.add(videoBean);
            } catch (JSONException e) {
            }
            // Null here means videos had no second element or it had no videoViews array.
            if (videoViews != null) {
                for (int i = 0; i < videoViews.length(); i++) {
                    MusicBean musicBean = new MusicBean();
                    JSONObject musicJson;
                    try {
                        musicJson = videoViews.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    String title4 = null;
                    try {
                        title4 = musicJson.getString("title");
                    } catch (JSONException e) {
                        // A row without a title is skipped silently, with no stack trace.
                        continue;
                    }
                    String url2 = null;
                    try {
                        // Fewer than three thumbnails, or none, leaves the URL null.
                        url2 = musicJson.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(2).getString("url");
                    } catch (JSONException e) {
                    }
                    String videoDuration = null;
                    try {
                        videoDuration = musicJson.getString("videoDuration");
                        // The value is seconds; DateUtils.formatElapsedTime turns 245 into "04:05"
                        // and 3725 into "1:02:05". A non-numeric value keeps the raw text.
                        videoDuration = DateUtils.formatElapsedTime(Long.parseLong(videoDuration));
                    } catch (JSONException e) {
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String videoId = null;
                    try {
                        videoId = musicJson.getString("id");
                        // An id that is present but empty is skipped as well.
                        if (TextUtils.isEmpty(videoId)) {
                            continue;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    String channelName = null;
                    try {
                        channelName = musicJson.getString("channelName");
                    } catch (JSONException e) {
                    }
                    // Without chartEntryMetadata the empty object stays, and the ranks stay null.
                    JSONObject chartEntryMetadata = new JSONObject();
                    try {
                        chartEntryMetadata = musicJson.getJSONObject("chartEntryMetadata");
                    } catch (JSONException e) {
                    }
                    String currentPosition = null;
                    try {
                        currentPosition = chartEntryMetadata.getString("currentPosition");
                    } catch (JSONException e) {
                    }
                    String previousRanks = null;
                    try {
                        previousRanks = chartEntryMetadata.getString("previousPosition");
                    } catch (JSONException e) {
                    }
                    String periodsOnChart = null;
                    try {
                        periodsOnChart = chartEntryMetadata.getString("periodsOnChart");
                    } catch (JSONException e) {
                    }
                    musicBean.setCurrentRanks(currentPosition);
                    musicBean.setPreviousRanks(previousRanks);
                    musicBean.setChannelTitle(channelName);
                    musicBean.setTitle(title4);
                    musicBean.setVideoId(videoId);
                    musicBean.setThumbnails(url2);
                    musicBean.setDuration(videoDuration);
                    musicBean.setPeriodsOnChart(periodsOnChart);
                    trending_mv_list.add(musicBean);
                }
            }
            // Unlike the trending chart, this chart is required: a missing videos[0], videoViews
            // or heroMetadata aborts the whole parse.
            JSONObject mTopVideos = chartContent.getJSONArray("videos").getJSONObject(0);
            JSONArray topVideoViews = mTopVideos.getJSONArray("videoViews");
            JSONObject mHeroMetadata = mTopVideos.getJSONObject("heroMetadata");

            // Header bean for the top-video list, filled from heroMetadata just like the other
            // section headers.
            MusicBean mvMsg = new MusicBean();
            String title5 = null;
            try {
                title5 = mHeroMetadata.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String subTitle2 = null;
            try {
                subTitle2 = mHeroMetadata.getString("subTitle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String imgUrl = null;
            try {
                imgUrl = mHeroMetadata.getString("heroBannerImageUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mvMsg.setTitle(title5);
            mvMsg.setChannelTitle(subTitle2);
            mvMsg.setThumbnails(imgUrl);
            top_mv_list.add(mvMsg);
            // Same per-entry rules as the trending loop: no title or id, or a non-object element,
            // means the entry is skipped.
            for (int i = 0; i < topVideoViews.length(); i++) {
                MusicBean musicBean = new MusicBean();
                JSONObject videoView;
                try {
                    videoView = topVideoViews.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                String title6 = null;
                try {
                    title6 = videoView.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                String url3 = null;
                try {
                    // Same thumbnails[2] choice as the trending rows; unlike there, a failure here
                    // is logged.
                    url3 = videoView.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(2).getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String videoDuration2 = null;
                try {
                    videoDuration2 = videoView.getString("videoDuration");
                    // Same seconds-to-clock formatting as the trending rows.
                    videoDuration2 = DateUtils.formatElapsedTime(Long.parseLong(videoDuration2));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String videoId2 = null;
                try {
                    videoId2 = videoView.getString("id");
                    if (TextUtils.isEmpty(videoId2)) {
                        continue;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                String channelName2 = null;
                try {
                    channelName2 = videoView.getString("channelName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject chartEntryMetadata2 = new JSONObject();
                try {
                    chartEntryMetadata2 = videoView.getJSONObject("chartEntryMetadata");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String currentPosition2 = null;
                try {
                    currentPosition2 = chartEntryMetadata2.getString("currentPosition");
                } catch (JSONException e) {
                }
                String previousRanks2 = null;
                try {
                    previousRanks2 = chartEntryMetadata2.getString("previousPosition");
                } catch (JSONException e) {
                }
                String periodsOnChart2 = null;
                try {
                    periodsOnChart2 = chartEntryMetadata2.getString("periodsOnChart");
                } catch (JSONException e) {
                }
                musicBean.setCurrentRanks(currentPosition2);
                musicBean.setPreviousRanks(previousRanks2);
                musicBean.setChannelTitle(channelName2);
                musicBean.setTitle(title6);
                musicBean.setVideoId(videoId2);
                musicBean.setThumbnails(url3);
                musicBean.setDuration(videoDuration2);
                musicBean.setPeriodsOnChart(periodsOnChart2);
                top_mv_list.add(musicBean);
            }

            // The song chart is required; a missing trackTypes[0], trackViews or heroMetadata
            // aborts the parse.
            JSONArray trackTypes = chartContent.getJSONArray("trackTypes");
            JSONObject songChart = trackTypes.getJSONObject(0);
            JSONArray trackViews = songChart.getJSONArray("trackViews");
            JSONObject trackMetadata = songChart.getJSONObject("heroMetadata");
            // Header bean for the song list.
            MusicBean topbean = new MusicBean();
            String title7 = null;
            try {
                title7 = trackMetadata.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String heroBannerImageUrl3 = null;
            try {
                heroBannerImageUrl3 = trackMetadata.getString("heroBannerImageUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String subTitle3 = null;
            try {
                subTitle3 = trackMetadata.getString("subTitle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            topbean.setTitle(title7);
            topbean.setChannelTitle(subTitle3);
            topbean.setThumbnails(heroBannerImageUrl3);
            top_songs_list.add(topbean);
            for (int i = 0; i < trackViews.length(); i++) {
                MusicBean trackViewbean = new MusicBean();
                JSONObject trackViewMsg;
                try {
                    trackViewMsg = trackViews.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                String name = null;
                try {
                    // A track without a name is skipped silently.
                    name = trackViewMsg.getString("name");
                } catch (JSONException e) {
                    continue;
                }
                String url4 = null;
                try {
                    url4 = trackViewMsg.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(2).getString("url");
                } catch (JSONException e) {
                }
                String viewCounts = null;
                try {
                    viewCounts = trackViewMsg.getString("viewCount");
                    // Same formatting as the artist view counts; a non-numeric value keeps its raw
                    // text.
                    viewCounts = Utils.getVideoViewsFormat(Long.parseLong(viewCounts));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String encryptedVideoId = null;
                try {
                    // The track's playable id comes from encryptedVideoId. It is checked after
                    // name, thumbnail and view count are read, so a track missing it is dropped
                    // after that work.
                    encryptedVideoId = trackViewMsg.getString("encryptedVideoId");
                    if (TextUtils.isEmpty(encryptedVideoId)) {
                        continue;
                    }
                } catch (JSONException e) {
                    continue;
                }
                String artistName = null;
                try {
                    // The artist name is stored as the channel title, the same field video rows
                    // fill with channelName.
                    artistName = trackViewMsg.getString("artistName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject chartEntryMetadata3 = new JSONObject();
                try {
                    chartEntryMetadata3 = trackViewMsg.getJSONObject("chartEntryMetadata");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String currentPosition3 = null;
                try {
                    currentPosition3 = chartEntryMetadata3.getString("currentPosition");
                } catch (JSONException e) {
                }
                String previousRanks3 = null;
                try {
                    previousRanks3 = chartEntryMetadata3.getString("previousPosition");
                } catch (JSONException e) {
                }
                String periodsOnChart3 = null;
                try {
                    periodsOnChart3 = chartEntryMetadata3.getString("periodsOnChart");
                } catch (JSONException e) {
                }
                trackViewbean.setCurrentRanks(currentPosition3);
                trackViewbean.setPreviousRanks(previousRanks3);
                trackViewbean.setChannelTitle(artistName);
                trackViewbean.setTitle(name);
                trackViewbean.setVideoId(encryptedVideoId);
                trackViewbean.setThumbnails(url4);
                trackViewbean.setViewCount(viewCounts);
                trackViewbean.setPeriodsOnChart(periodsOnChart3);
                top_songs_list.add(trackViewbean);
            }
            // Holds the four lists plus update_time; update_time stays unset if
            // perspectiveMetadata or entityId is missing.
            TopCountry topCountry = new TopCountry();
            try {
                JSONObject perspectiveMetadata = chartContent.getJSONObject("perspectiveMetadata");
                String entityId = perspectiveMetadata.getString("entityId");

                String updateTime = entityId;
                try {
                    // For "a:b:c", GLOBAL keeps everything after the first colon ("b:c" → "b-c").
                    // Other codes keep the text between the first and last colon ("a:b:c:d" →
                    // "b:c" → "b-c"). With one colon or none, a non-GLOBAL substring throws, and
                    // the catch leaves updateTime as the raw entityId.
                    if ("GLOBAL".equals(code)) {
                        updateTime = entityId.substring(entityId.indexOf(":") + 1);
                        updateTime = updateTime.replace(":", "-");
                    } else {
                        updateTime = entityId.substring(entityId.indexOf(":") + 1, entityId.lastIndexOf(":"));
                        updateTime = updateTime.replace(":", "-");
                    }
                } catch (Exception e) {
                }
                topCountry.setUpdate_time(updateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            topCountry.setArtist_list(artist_list);
            topCountry.setTop_mv_list(top_mv_list);
            topCountry.setTop_songs_list(top_songs_list);
            topCountry.setTrending_mv_list(trending_mv_list);
            // All JSON reads that could throw are done by this point, so the object is published
            // only after the whole response parsed.
            DataModule.setTopCountry(topCountry);
            String json_top = new GsonBuilder().disableHtmlEscaping().create().toJson(topCountry);
            SuperSp.saveTopCache(json_top);
            // Records which code the cached chart JSON was parsed for.
            SuperSp.saveCacheCode(code);
            listener.success(artist_list);
        } catch (JSONException e) {
            // Every required-node failure above ends here; the JSONException is not attached as a
            // cause.
            throw new RuntimeException("service error");
        }
    }

    /**
     * Builds a new ArtistBean from the given artist's id, title, ranks and view count, plus code
     * as country. It takes the thumbnail from this response's heroMetadata and the tracks from
     * trackTypes[0], caches the bean as JSON under its id, and returns the same track list it
     * stores on the bean.
     */
    public static List<MusicBean> parseArtistData(String code, String response, ArtistBean artist, Context context) {
        artist.getId().replace("/", "%2F");
        // The passed artist is only read; its own thumbnail is not copied, since the thumbnail is
        // taken from the response.
        ArtistBean msg = new ArtistBean();
        List<MusicBean> list = new ArrayList<>();
        msg.setTitle(artist.getTitle());
        msg.setId(artist.getId());
        msg.setCurrentRanks(artist.getCurrentRanks());
        msg.setPeriodsOnChart(artist.getPeriodsOnChart());
        msg.setPreviousRanks(artist.getPreviousRanks());
        msg.setViewCount(artist.getViewCount());
        msg.setCountry(code);
        try {

            JSONObject root = new JSONObject(response);

            JSONObject rootContents = root.getJSONObject("contents");

            JSONObject sectionList = rootContents.getJSONObject("sectionListRenderer");

            JSONArray sections = sectionList.getJSONArray("contents");
            JSONObject firstSection = sections.getJSONObject(0);
            JSONObject analyticsSection = firstSection.getJSONObject("musicAnalyticsSectionRenderer");
            JSONObject chartContent = analyticsSection.getJSONObject("content");
            // Required here, whereas the top-charts parse treats perspectiveMetadata as optional.
            JSONObject perspectiveMetadata = chartContent.getJSONObject("perspectiveMetadata");
            try {
                // The first replace removes the whole "/w64-h36-p-l90-rj/" path segment; any
                // occurrence left without both slashes is swapped for "w720-h405-p-l90-rj". A
                // missing banner leaves the thumbnail null.
                msg.setThumbnail(perspectiveMetadata.getJSONObject("heroMetadata").getString("heroBannerImageUrl").replace("/w64-h36-p-l90-rj/", "/").replace("w64-h36-p-l90-rj", "w720-h405-p-l90-rj"));
            } catch (JSONException e) {
            }
            JSONArray trackTypes = chartContent.getJSONArray("trackTypes");
            JSONObject songChart = trackTypes.getJSONObject(0);
            JSONArray trackViews = songChart.getJSONArray("trackViews");

            for (int i = 0; i < trackViews.length(); i++) {
                // This read is outside any inner try, so a non-object element fails the whole
                // parse instead of being skipped.
                JSONObject trackViewMsg = trackViews.getJSONObject(i);
                MusicBean trackViewbean = new MusicBean();
                String encryptedVideoId = null;
                String name = null;
                String url4 = null;
                String viewCounts = null;
                try {
                    // Id and name are required together; unlike the top-charts loops, an empty id
                    // is not skipped.
                    encryptedVideoId = trackViewMsg.getString("encryptedVideoId");
                    name = trackViewMsg.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    viewCounts = trackViewMsg.getString("viewCount");
                    // Same view-count formatting as elsewhere; on a parse failure the raw text is
                    // kept.
                    viewCounts = Utils.getVideoViewsFormat(Long.parseLong(viewCounts));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    // Artist tracks take thumbnails[0], not the thumbnails[2] used for chart
                    // tracks.
                    url4 = trackViewMsg.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                } catch (JSONException e) {
                }

                trackViewbean.setVideoId(encryptedVideoId);
                trackViewbean.setThumbnails(url4);
                trackViewbean.setTitle(name);
                // Every track gets the artist's title as its channel title, not a per-track artist
                // name.
                trackViewbean.setChannelTitle(msg.getTitle());
                trackViewbean.setViewCount(viewCounts);
                list.add(trackViewbean);
            }
            msg.setMusicList(list);
            String json_artist = new GsonBuilder().disableHtmlEscaping().create().toJson(msg);
            // The cache key is the id copied from the passed artist, unchanged.
            SuperSp.saveArtistCache(msg.getId(), json_artist);
        } catch (JSONException e) {
            // Thrown before caching, so a failed parse saves nothing and returns nothing.
            throw new RuntimeException("service error");
        }
        return list;
    }
}
