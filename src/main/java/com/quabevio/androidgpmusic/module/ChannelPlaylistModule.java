package com.quabevio.androidgpmusic.module;

import java.util.List;

/**
 * Gson model of a YouTube Data API playlists list response, limited to the fields YConfig asks
 * for: nextPageToken,items(id,snippet(title,thumbnails(medium(url)),channelTitle)). Field names are
 * the API's JSON keys. nextPageToken is null on the last page.
 */
public class ChannelPlaylistModule {
    private String nextPageToken;
    /**
     * Gson leaves it null when the response has no items key.
     */
    private List<ChannelPlaylist> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ChannelPlaylist> getItems() {
        return items;
    }

    public static class ChannelPlaylist {
        /**
         * The playlist id.
         */
        private String id;
        /**
         * Null when the response lacks a snippet; reaching the url means a null check at each
         * level.
         */
        private Snippet snippet;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnail thumbnails;
        private String channelTitle;

        public String getTitle() {
            return title;
        }

        public Thumbnail getThumbnails() {
            return thumbnails;
        }

        public String getChannelTitle() {
            return channelTitle;
        }
    }

    public static class Thumbnail {
        private Medium medium;

        public Medium getMedium() {
            return medium;
        }
    }

    /**
     * medium is the only thumbnail size the fields filter requests.
     */
    public static class Medium {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
