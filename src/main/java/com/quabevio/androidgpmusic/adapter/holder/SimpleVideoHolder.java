/*
 * Plain song row that adds nothing to SongHolder. SongHolder is abstract and package-private, so
 * this public subclass is the one that code in other packages can construct.
 */
package com.quabevio.androidgpmusic.adapter.holder;

import android.content.Context;
import android.view.View;

import com.quabevio.androidgpmusic.adapter.listener.ItemListener;

import java.util.ArrayList;

/**
 * A plain song row (simple_song_list_item), as SongHolder binds it.
 */
public class SimpleVideoHolder<T> extends SongHolder<T> {

    public SimpleVideoHolder(View itemView, ArrayList<Object> dataList, Context context, final ItemListener<T> listener) {
        super(itemView, dataList, context, listener);
    }
}
