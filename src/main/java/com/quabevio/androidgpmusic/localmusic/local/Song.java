package com.quabevio.androidgpmusic.localmusic.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song file on the device. id and albumId are the media store ids used for artwork; duration is
 * in milliseconds. The fields are public because the local player code reads them directly.
 */
public class Song implements Parcelable {
    public long id;
    public String name;
    public String singer;
    public String path;
    public int duration;
    public long albumId;

    /**
     * No-arg constructor; the database and MediaStore readers fill the public fields one by one.
     */
    public Song() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    /**
     * The queue and the lists find songs with equals/indexOf, also for copies read from a Parcel
     * or the database, so songs with the same file path are equal. Songs without a path are only
     * equal to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A song without a path never equals another object, which keeps equals in line with the
        // identity hash below.
        if (!(o instanceof Song) || path == null) return false;
        return path.equals(((Song) o).path);
    }

    @Override
    public int hashCode() {
        // Same rule as equals: the path hash when set, else the identity hash, so path-less songs
        // can still go in hash sets.
        return path == null ? System.identityHashCode(this) : path.hashCode();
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
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.singer);
        dest.writeString(this.path);
        dest.writeInt(this.duration);
        dest.writeLong(this.albumId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field has to go
     * into both at the same place.
     */
    protected Song(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.singer = in.readString();
        this.path = in.readString();
        this.duration = in.readInt();
        this.albumId = in.readLong();
    }

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
