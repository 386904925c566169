/*
 * ViewHolder for a folder song row. The constructor finds the views, picks the heart drawable once
 * from the download setting, and installs click listeners that forward to IVideoItemListener.
 * bindData reads the song at a position of the shared list and refreshes the text, the heart state
 * from DBHelper and the cover. The listeners read mMusic at click time, so a recycled holder
 * reports the song it was last bound to.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.List;

/**
 * A song row of a folder (simple_song_list_item): tap plays, the heart favourites (or downloads
 * when downloads are enabled), the more button opens the more menu.
 */
public class SimpleSongHolder extends RecyclerView.ViewHolder {

    /**
     * Shared with the adapter and typed as Object. bindData casts the item to MusicBean, so only
     * positions holding a MusicBean may be bound here.
     */
    private List<Object> mList;
    private Context mContext;
    private IVideoItemListener mListener;
    /**
     * Null until the first bindData call, so a click before that passes null to the listener.
     */
    private MusicBean mMusic;

    ImageView mCover;
    TextView mTitle;
    TextView mChannelTitle;
    CheckBox mFavorite;
    ImageView mMore;

    public SimpleSongHolder(View itemView, List<Object> list, Context context, IVideoItemListener listener) {
        super(itemView);
        mList = list;
        mContext = context;
        mListener = listener;
        mCover = itemView.findViewById(R.id.iv_cover);
        mTitle = itemView.findViewById(R.id.tv_title);
        mChannelTitle = itemView.findViewById(R.id.tv_channel_title);
        mFavorite = itemView.findViewById(R.id.iv_favorite);
        mMore = itemView.findViewById(R.id.iv_more);
        // Checked once per holder. A later change to the setting affects only holders created
        // after it.
        if (SuperSp.isDownloadEnable(mContext)) {
            mFavorite.setButtonDrawable(R.drawable.ic_paly_down2);
        } else {
            mFavorite.setButtonDrawable(R.drawable.cb_fav_top_selector);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(mMusic);
            }
        });
        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the toggle made by this click.
                mListener.onLovedClick(mFavorite.isChecked(), mMusic);
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMoreItemClick(mMusic);
            }
        });
    }

    public void bindData(int position) {
        mMusic = (MusicBean) mList.get(position);
        mTitle.setText(mMusic.getTitle());
        mChannelTitle.setText(mMusic.getChannelTitle());
        // Reset on every bind so that a recycled row does not keep the previous song's heart
        // state.
        mFavorite.setChecked(DBHelper.isFavoriteVideo(mMusic));
        ImageUtil.loadImage(mContext, mMusic.getThumbnails(), mCover);
    }
}
