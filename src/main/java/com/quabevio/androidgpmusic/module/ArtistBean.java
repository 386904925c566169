/*
 * Holds one chart artist as strings plus an optional list of MusicBean tracks, and moves it
 * through a Parcel. writeToParcel writes the eight strings and then the typed list. The Parcel
 * constructor reads them back in the same order, building the list with MusicBean.CREATOR. The
 * public no-arg constructor and setters let the bean be filled field by field.
 */
package com.quabevio.androidgpmusic.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A chart artist. Passed to NewArtistListActivity as a Parcelable extra and cached as Gson JSON
 * together with its top tracks (musicList) and the chart country it was read for.
 */
public class ArtistBean implements Parcelable {
    private String id;
    private String title;
    private String thumbnail;
    private String viewCount;
    private String currentRanks;
    private String previousRanks;
    private String periodsOnChart;
    /**
     * country has a setter but no getter, yet it still travels through the Parcel with the other
     * strings.
     */
    private String country;
    /**
     * Null until the artist's tracks are parsed.
     */
    private List<MusicBean> musicList;

    public ArtistBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCurrentRanks() {
        return currentRanks;
    }

    public void setCurrentRanks(String currentRanks) {
        this.currentRanks = currentRanks;
    }

    public String getPreviousRanks() {
        return previousRanks;
    }

    public void setPreviousRanks(String previousRanks) {
        this.previousRanks = previousRanks;
    }

    public String getPeriodsOnChart() {
        return periodsOnChart;
    }

    public void setPeriodsOnChart(String periodsOnChart) {
        this.periodsOnChart = periodsOnChart;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<MusicBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written and read in the same order by the Parcel constructor; a null musicList stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.viewCount);
        dest.writeString(this.currentRanks);
        dest.writeString(this.previousRanks);
        dest.writeString(this.periodsOnChart);
        // country is the last string written, just before the track list, so the read at the
        // matching place in the Parcel constructor must move with it.
        dest.writeString(this.country);
        // Each track is written by MusicBean's own writeToParcel, so any change to MusicBean's
        // layout also changes the layout of this parcel.
        dest.writeTypedList(this.musicList);
    }

    protected ArtistBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.viewCount = in.readString();
        this.currentRanks = in.readString();
        this.previousRanks = in.readString();
        this.periodsOnChart = in.readString();
        this.country = in.readString();
        // This must stay the last read, matching the last write. It uses MusicBean.CREATOR to
        // rebuild each track.
        this.musicList = in.createTypedArrayList(MusicBean.CREATOR);
    }

    /**
     * Android uses this static CREATOR to rebuild ArtistBean extras. newArray serves typed array
     * reads.
     */
    public static final Parcelable.Creator<ArtistBean> CREATOR = new Parcelable.Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel source) {
            return new ArtistBean(source);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };
}
