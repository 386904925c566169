package com.quabevio.androidgpmusic.adapter.holder;

import android.content.Context;
import android.view.View;

import com.quabevio.androidgpmusic.adapter.listener.ItemListener;

import java.util.ArrayList;

/**
 * A playlist row (playlist_item_playlist / playlist_item_channel) for a PlaylistBean or a
 * HomePlaylist, bound as HomeAlbumHolder binds it.
 */
public class SearchPlaylistHolder<T> extends HomeAlbumHolder<T> {

    /**
     * Adds nothing of its own; every argument goes unchanged to HomeAlbumHolder, which does all
     * the binding.
     */
    public SearchPlaylistHolder(View itemView, ArrayList<Object> dataList, Context context, final ItemListener<T> listener) {
        super(itemView, dataList, context, listener);
    }
}
