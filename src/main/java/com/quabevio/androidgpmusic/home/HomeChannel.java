/*
 * A plain holder for a home channel's title, thumbnail, channel id and channel title that can be
 * passed between Android components as a Parcelable.
 */
package com.quabevio.androidgpmusic.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeChannel implements Parcelable {
    String mTitle;
    String mThumbnail;
    String mChannelId;
    String mChannelTitle;

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public HomeChannel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the four strings in exactly this order, so changing one
        // side without the other swaps fields. Null strings are written and read back as null.
        dest.writeString(this.mTitle);
        dest.writeString(this.mThumbnail);
        dest.writeString(this.mChannelId);
        dest.writeString(this.mChannelTitle);
    }

    protected HomeChannel(Parcel in) {
        this.mTitle = in.readString();
        this.mThumbnail = in.readString();
        this.mChannelId = in.readString();
        this.mChannelTitle = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<HomeChannel> CREATOR = new Parcelable.Creator<HomeChannel>() {
        @Override
        public HomeChannel createFromParcel(Parcel source) {
            return new HomeChannel(source);
        }

        @Override
        public HomeChannel[] newArray(int size) {
            return new HomeChannel[size];
        }
    };
}
