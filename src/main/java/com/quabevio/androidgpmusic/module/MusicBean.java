package com.quabevio.androidgpmusic.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable item: a YouTube video, a chart entry or a radio stream (whose stream URL is kept as
 * the video id). Read by Firestore's toObject and by Gson, so it keeps a public no-arg constructor
 * and bean-style accessors. All values are text; ranks are numeric strings when present.
 */
public class MusicBean implements Parcelable {
    private String videoId;
    private String title;
    private String channelTitle;
    /**
     * A single string, unlike the nested thumbnails object of ChannelPlaylistModule.
     */
    private String thumbnails;
    /**
     * Kept as text as given; nothing here converts it to a number.
     */
    private String duration;
    private String viewCount;
    private String currentRanks;
    private String previousRanks;
    private String periodsOnChart;

    public MusicBean() {
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * May hold a radio stream URL rather than a YouTube id; equals still treats it as the key.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    /**
     * The queues find beans with equals/indexOf, also for copies that came back through a Parcel,
     * so two beans with the same video id are equal. Beans without an id (chart headers) are only
     * equal to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A bean without an id never equals another, which keeps equals in line with the identity
        // hash below.
        if (!(o instanceof MusicBean) || videoId == null) return false;
        return videoId.equals(((MusicBean) o).videoId);
    }

    @Override
    public int hashCode() {
        // Same rule as equals: the id hash when set, else the identity hash, so id-less beans can
        // still be hashed.
        return videoId == null ? System.identityHashCode(this) : videoId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written and read in the same order by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings in fixed order; ArtistBean writes these beans into its own parcel, so any
        // change reaches both.
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.channelTitle);
        dest.writeString(this.thumbnails);
        dest.writeString(this.duration);
        dest.writeString(this.viewCount);
        dest.writeString(this.currentRanks);
        dest.writeString(this.previousRanks);
        dest.writeString(this.periodsOnChart);
    }

    /**
     * Reads in writeToParcel's exact order, so a new field has to go into both at the same place.
     */
    protected MusicBean(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.channelTitle = in.readString();
        this.thumbnails = in.readString();
        this.duration = in.readString();
        this.viewCount = in.readString();
        this.currentRanks = in.readString();
        this.previousRanks = in.readString();
        this.periodsOnChart = in.readString();
    }

    public static final Parcelable.Creator<MusicBean> CREATOR = new Parcelable.Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel source) {
            return new MusicBean(source);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };
}
