/*
 * Holder for a radio station row. bindData casts the item at the position to MusicBean and shows
 * its title and thumbnail. The click listener hands the last bound station to the ItemListener as
 * T, and passes null before any bind.
 */
package com.quabevio.androidgpmusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.ArrayList;

/**
 * A radio station row (radio_item): a MusicBean whose video id is the stream; logo and name, a tap
 * reports the station.
 */
public class RadioHolder<T> extends RecyclerView.ViewHolder {
    private ArrayList<Object> mDataList;
    private Context mContext;
    private ImageView mIvCover;
    private TextView mTvTitle;
    /**
     * Always a MusicBean; T only types the listener, and the cast to T is unchecked at runtime.
     */
    private MusicBean mItem;

    public RadioHolder(View itemView, ArrayList<Object> dataList, Context context, final ItemListener<T> listener) {
        super(itemView);
        mDataList = dataList;
        mContext = context;
        mIvCover = itemView.findViewById(R.id.iv_cover);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                listener.onItemClick((T) mItem);
            }
        });
    }

    public void bindData(int position) {
        // Throws ClassCastException if the item at this position is not a MusicBean.
        mItem = (MusicBean) mDataList.get(position);
        mTvTitle.setText(mItem.getTitle());
        ImageUtil.loadImage(mContext, mItem.getThumbnails(), mIvCover);
    }
}
