/*
 * Song card holder. SongHolder binds the cover, title, channel and heart; this subclass adds the
 * duration text and hides it when the song has none.
 */
package com.quabevio.androidgpmusic.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;

import java.util.ArrayList;

/**
 * A song card (card_song_list_item): the song row of SongHolder plus the duration.
 */
public class CardVideoHolder<T> extends SongHolder<T> {
    private TextView mTvDuration;

    public CardVideoHolder(View itemView, ArrayList<Object> dataList, Context context, final ItemListener<T> listener) {
        super(itemView, dataList, context, listener);
        mTvDuration = itemView.findViewById(R.id.tv_duration);
    }

    @Override
    public void bindData(int position) {
        // Super must run first, because it sets mItem, which the duration lines read.
        super.bindData(position);
        mTvDuration.setText(mItem.getDuration());
        // GONE for a null or empty duration, so that the card reserves no space for it.
        mTvDuration.setVisibility(TextUtils.isEmpty(mItem.getDuration()) ? View.GONE : View.VISIBLE);
    }
}
