package com.quabevio.androidgpmusic.module;

import java.util.List;

/**
 * The four chart lists of one country as parsed by TopChartsUtil. Each list starts with a header
 * entry (title, banner, subtitle) followed by the ranked entries. Cached as Gson JSON, so the field
 * names are also the cache keys; update_time is the chart week taken from the response.
 */
public class TopCountry {
    private String update_time;
    /**
     * Null when the cache lacks the key; entry 0 of each list is the header, so ranks start at
     * index 1.
     */
    private List<MusicBean> top_songs_list;
    private List<MusicBean> top_mv_list;
    private List<MusicBean> trending_mv_list;
    /**
     * Same header-first layout as the song lists, holding artists instead.
     */
    private List<ArtistBean> artist_list;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public List<MusicBean> getTop_songs_list() {
        return top_songs_list;
    }

    public void setTop_songs_list(List<MusicBean> top_songs_list) {
        this.top_songs_list = top_songs_list;
    }

    public List<MusicBean> getTop_mv_list() {
        return top_mv_list;
    }

    public void setTop_mv_list(List<MusicBean> top_mv_list) {
        this.top_mv_list = top_mv_list;
    }

    public List<MusicBean> getTrending_mv_list() {
        return trending_mv_list;
    }

    public void setTrending_mv_list(List<MusicBean> trending_mv_list) {
        this.trending_mv_list = trending_mv_list;
    }

    public List<ArtistBean> getArtist_list() {
        return artist_list;
    }

    public void setArtist_list(List<ArtistBean> artist_list) {
        this.artist_list = artist_list;
    }
}
