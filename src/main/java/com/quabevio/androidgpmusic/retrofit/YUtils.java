/*
 * Maps a parsed channel-playlist response onto a list of HomePlaylist objects, keeping the
 * response's item order. It copies the id, title, medium thumbnail URL and channel title. Each
 * field is copied only when it is non-null, so a missing value leaves whatever the HomePlaylist
 * holds by default.
 */
package com.quabevio.androidgpmusic.retrofit;

import com.quabevio.androidgpmusic.home.HomePlaylist;
import com.quabevio.androidgpmusic.module.ChannelPlaylistModule;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

public class YUtils {

    public static List<HomePlaylist> convertToHomePlaylist(ChannelPlaylistModule module) {
        List<HomePlaylist> playlistList = new ArrayList<>();
        // A null module yields an empty list rather than null.
        if (module != null) {
            List<ChannelPlaylistModule.ChannelPlaylist> channelPlaylists = module.getItems();
            for (ChannelPlaylistModule.ChannelPlaylist channelPlaylist : channelPlaylists) {
                HomePlaylist homePlaylist = new HomePlaylist();

                String playlistId = channelPlaylist.getId();
                if (playlistId != null) {
                    homePlaylist.setPlaylistId(playlistId);
                }

                ChannelPlaylistModule.Snippet snippet = channelPlaylist.getSnippet();
                // An item without a snippet is dropped even when it has an id; for three items
                // where the second lacks a snippet, the list holds two.
                if (snippet != null) {
                    String title = snippet.getTitle();
                    if (title != null) {
                        homePlaylist.setTitle(title);
                    }
                    // Only the medium thumbnail is read, the one size that the fields filter in
                    // YConfig.getChannelPlaylistOptionMap asks for.
                    ChannelPlaylistModule.Thumbnail thumbnail = snippet.getThumbnails();
                    if (thumbnail != null) {
                        ChannelPlaylistModule.Medium medium = thumbnail.getMedium();
                        if (medium != null) {
                            String thumbnailStr = medium.getUrl();
                            if (thumbnailStr != null) {
                                homePlaylist.setThumbnail(thumbnailStr);
                            }
                        }
                    }

                    String channelTitle = snippet.getChannelTitle();
                    if (channelTitle != null) {
                        homePlaylist.setChannelTitle(channelTitle);
                    }
                    // Added once its snippet is present, whatever inner fields were missing.
                    playlistList.add(homePlaylist);
                }
            }
        }
        return playlistList;
    }

    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }
}
