/*
 * A plain bean that carries one saved folder between DBHelper, the screens, and fragment
 * arguments. DBHelper fills each field from the folder table column of the same name. Parcelable
 * lets it travel in a Bundle, as BottomMoreDialog does, and writeToParcel and the Parcel
 * constructor must stay in step field for field.
 */
package com.quabevio.androidgpmusic.database.local.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved list in "My music". folder_type is "FOLDER_TYPE_USER" (made by the user, songs kept
 * locally), "FOLDER_TYPE_DATABASE" (a Firestore playlist) or "FOLDER_TYPE_YOUTUBE" (a YouTube
 * playlist or an artist). The db_* fields and the rest copy the PlaylistBean it was saved from:
 * db_type is that bean's type, unique_id its id (or the artist id), and for "country" folders the
 * name is a country code. id is the local database key, 0 until stored.
 */
public class Folder implements Parcelable {
    /**
     * DBHelper uses this as the row key in every update and delete, so a copy with id 0 changes no
     * rows.
     */
    private long id;
    private String folder_type;
    private String folder_name;
    private String thumbnail;
    private String unique_id;
    private String db_type;
    private String db_type_id;
    private String db_type_category;
    private String playlist_id;
    /**
     * Kept as text, like views, just as the database column stores it.
     */
    private String video_count;
    private String views;
    /**
     * DBHelper fills both times with epoch milliseconds as a string when they are null on insert.
     */
    private String create_time;
    private String update_time;

    public Folder() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFolder_type() {
        return folder_type;
    }

    public void setFolder_type(String folder_type) {
        this.folder_type = folder_type;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDb_type() {
        return db_type;
    }

    public void setDb_type(String db_type) {
        this.db_type = db_type;
    }

    public String getDb_type_id() {
        return db_type_id;
    }

    public void setDb_type_id(String db_type_id) {
        this.db_type_id = db_type_id;
    }

    public String getDb_type_category() {
        return db_type_category;
    }

    public void setDb_type_category(String db_type_category) {
        this.db_type_category = db_type_category;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * 0 because a Folder holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written and read in the same order by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in field order. Adding a field means writing it here and reading it at the same
        // point in the Parcel constructor, or every later field is read wrongly. writeString
        // accepts null.
        dest.writeLong(this.id);
        dest.writeString(this.folder_type);
        dest.writeString(this.folder_name);
        dest.writeString(this.thumbnail);
        dest.writeString(this.unique_id);
        dest.writeString(this.db_type);
        dest.writeString(this.db_type_id);
        dest.writeString(this.db_type_category);
        dest.writeString(this.playlist_id);
        dest.writeString(this.video_count);
        dest.writeString(this.views);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    protected Folder(Parcel in) {
        this.id = in.readLong();
        this.folder_type = in.readString();
        this.folder_name = in.readString();
        this.thumbnail = in.readString();
        this.unique_id = in.readString();
        this.db_type = in.readString();
        this.db_type_id = in.readString();
        this.db_type_category = in.readString();
        this.playlist_id = in.readString();
        this.video_count = in.readString();
        this.views = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
    }

    /**
     * Required by Parcelable so that Bundle.getParcelable can rebuild a Folder.
     */
    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
