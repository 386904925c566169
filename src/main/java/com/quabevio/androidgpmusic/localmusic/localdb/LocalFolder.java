/*
 * Carries one playlist as its database id and name: LocalDBHelper fills both from local_folder
 * rows, and writeToParcel and the Parcel constructor move the same two fields through a Parcel.
 */
package com.quabevio.androidgpmusic.localmusic.localdb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user playlist of local songs. id is the local database key, 0 until stored.
 */
public class LocalFolder implements Parcelable {
    private long id;
    private String folder_name;

    public LocalFolder() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the name, and the Parcel constructor reads them back in this
        // same order, so the two methods must change together.
        dest.writeLong(this.id);
        dest.writeString(this.folder_name);
    }

    protected LocalFolder(Parcel in) {
        this.id = in.readLong();
        this.folder_name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a LocalFolder from a Parcel.
     */
    public static final Parcelable.Creator<LocalFolder> CREATOR = new Parcelable.Creator<LocalFolder>() {
        @Override
        public LocalFolder createFromParcel(Parcel source) {
            return new LocalFolder(source);
        }

        @Override
        public LocalFolder[] newArray(int size) {
            return new LocalFolder[size];
        }
    };
}
