/*
 * Shared base of the song row holders. The constructor finds the views, chooses the heart drawable
 * from the download setting, and wires the row, heart and more button to an ItemListener. bindData
 * loads the MusicBean at a position into the views. The listeners read mItem when clicked, so they
 * report the song last bound to this holder. CardVideoHolder extends bindData, and
 * SimpleVideoHolder uses it as is.
 */
package com.quabevio.androidgpmusic.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.ArrayList;

/**
 * A song row: cover, title and channel, a favourite check box (a download button while downloads
 * are enabled) and a more button. A tap on the row plays.
 */
abstract class SongHolder<T> extends RecyclerView.ViewHolder {
    private ArrayList<Object> mDataList;
    private Context mContext;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvChannel;
    private CheckBox mFavorite;
    /**
     * Protected so that subclasses can read the bound song after super.bindData. It is null before
     * the first bind.
     */
    protected MusicBean mItem;

    @SuppressWarnings("unchecked")
    SongHolder(View itemView, ArrayList<Object> dataList, Context context, final ItemListener<T> listener) {
        super(itemView);
        mDataList = dataList;
        mContext = context;
        mIvCover = itemView.findViewById(R.id.iv_cover);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvChannel = itemView.findViewById(R.id.tv_channel_title);
        mFavorite = itemView.findViewById(R.id.iv_favorite);
        // The setting is read once at construction, so existing holders keep their drawable after
        // the setting changes.
        mFavorite.setButtonDrawable(SuperSp.isDownloadEnable(context) ? R.drawable.ic_paly_down2 : R.drawable.cb_fav_top_selector);
        itemView.setOnClickListener(v -> listener.onItemClick((T) mItem));
        // The state passed is the one after the click toggled the box.
        mFavorite.setOnClickListener(v -> listener.onFavoriteClick(mFavorite.isChecked(), (T) mItem));
        itemView.findViewById(R.id.iv_more).setOnClickListener(v -> listener.onMoreItemClick((T) mItem));
    }

    public void bindData(int position) {
        mItem = (MusicBean) mDataList.get(position);
        mTvTitle.setText(mItem.getTitle());
        mTvChannel.setText(mItem.getChannelTitle());
        // Unchecked while downloads are enabled, so the download button starts unpressed.
        // Otherwise it shows whether the song is a favorite, reset on every bind for recycled
        // rows.
        mFavorite.setChecked(!SuperSp.isDownloadEnable(mContext) && DBHelper.isFavoriteVideo(mItem));
        ImageUtil.loadImage(mContext, mItem.getThumbnails(), mIvCover);
    }
}
