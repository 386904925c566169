package com.quabevio.androidgpmusic.module;

import java.util.List;

/**
 * Gson model of music/home/discover.json: the playlist rows of the home screen, keyed "genres",
 * "top_country" and "topcharts" in the file. A key missing from the file leaves its list null.
 */
public class DiscoverModule {
    private List<PlaylistBean> genres;
    /**
     * Named as the JSON key so Gson maps it without annotations; renaming it breaks the mapping.
     */
    private List<PlaylistBean> top_country;
    private List<PlaylistBean> topcharts;

    public List<PlaylistBean> getGenres() {
        return genres;
    }

    public List<PlaylistBean> getTop_country() {
        return top_country;
    }

    public List<PlaylistBean> getTopcharts() {
        return topcharts;
    }
}
