package com.quabevio.androidgpmusic.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist shown in home grids: built from a channel's playlists (YUtils) or read from
 * Firestore, where rank orders the documents and pages start after the last rank held. Passed in
 * ArrayList extras, hence Parcelable.
 */
public class HomePlaylist implements Parcelable {
    private String playlistId;
    private String title;
    private String thumbnail;
    private String channelTitle;
    /**
     * 0 when the Firestore document has no rank.
     */
    private int rank;

    /**
     * Firestore mapping needs a public no-arg constructor and fills the fields through the
     * setters.
     */
    public HomePlaylist() {
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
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

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    /**
     * Written and read in the same order by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playlistId);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.channelTitle);
        dest.writeInt(this.rank);
    }

    /**
     * A new field must be added at the same position here and in writeToParcel, or every later
     * field reads the wrong data.
     */
    protected HomePlaylist(Parcel in) {
        this.playlistId = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.channelTitle = in.readString();
        this.rank = in.readInt();
    }

    /**
     * The platform finds this by the name CREATOR, so it must stay public, static and named this
     * way.
     */
    public static final Parcelable.Creator<HomePlaylist> CREATOR = new Parcelable.Creator<HomePlaylist>() {
        @Override
        public HomePlaylist createFromParcel(Parcel source) {
            return new HomePlaylist(source);
        }

        @Override
        public HomePlaylist[] newArray(int size) {
            return new HomePlaylist[size];
        }
    };
}
