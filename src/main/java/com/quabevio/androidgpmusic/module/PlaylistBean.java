package com.quabevio.androidgpmusic.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist card: a Firestore playlist document, an entry of discover.json, a curated or search
 * playlist. Field names are the document/JSON keys, so Firestore's toObject and Gson fill them;
 * every value is text (search results store videoCount as given). type is one of "genres",
 * "country", "charts", "curated_playlist", "search_playlist", "search", "artist" or
 * "base_top_data".
 */
public class PlaylistBean implements Parcelable {
    private String id;
    private String playlistId;
    private String title;
    private String thumbnail;
    private String description;
    private String type;
    private String type_id;
    private String type_category;
    private String create_date;
    private String update_date;
    private String views;
    /**
     * Text like every field; views and count must be parsed before any arithmetic.
     */
    private String count;
    /**
     * Preloaded songs; never null, so callers may read its size directly. Empty means the songs
     * still have to be fetched.
     */
    private List<MusicBean> musicBeanList = new ArrayList<>();

    /**
     * Firestore's toObject needs this no-argument constructor; Gson also uses it when present.
     */
    public PlaylistBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_category() {
        return type_category;
    }

    public void setType_category(String type_category) {
        this.type_category = type_category;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The live list, not a copy; changes made through it change this bean.
     */
    public List<MusicBean> getMusicBeanList() {
        return musicBeanList;
    }

    /**
     * A null list is stored as an empty one, keeping getMusicBeanList non-null.
     */
    public void setMusicBeanList(List<MusicBean> musicBeanList) {
        this.musicBeanList = musicBeanList == null ? new ArrayList<MusicBean>() : musicBeanList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Written and read in the same order by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added or moved must be changed in both methods at the same position, or every
        // later read is shifted.
        dest.writeString(this.id);
        dest.writeString(this.playlistId);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.description);
        dest.writeString(this.type);
        dest.writeString(this.type_id);
        dest.writeString(this.type_category);
        dest.writeString(this.create_date);
        dest.writeString(this.update_date);
        dest.writeString(this.views);
        dest.writeString(this.count);
        // Never null here; a null list would be written as length -1 and read back as null.
        dest.writeTypedList(this.musicBeanList);
    }

    protected PlaylistBean(Parcel in) {
        this.id = in.readString();
        this.playlistId = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.description = in.readString();
        this.type = in.readString();
        this.type_id = in.readString();
        this.type_category = in.readString();
        this.create_date = in.readString();
        this.update_date = in.readString();
        this.views = in.readString();
        this.count = in.readString();
        // Through the setter, so a list read back as null still becomes an empty one.
        setMusicBeanList(in.createTypedArrayList(MusicBean.CREATOR));
    }

    /**
     * Android looks up this CREATOR when unparceling; the list also needs MusicBean.CREATOR.
     */
    public static final Parcelable.Creator<PlaylistBean> CREATOR = new Parcelable.Creator<PlaylistBean>() {
        @Override
        public PlaylistBean createFromParcel(Parcel source) {
            return new PlaylistBean(source);
        }

        @Override
        public PlaylistBean[] newArray(int size) {
            return new PlaylistBean[size];
        }
    };
}
