/*
 * Holder for playlist-like cells. bindData takes the Object at the position and reads the title,
 * thumbnail and a subtitle from it, depending on whether it is a PlaylistBean or a HomePlaylist,
 * then fills the views. The click listener forwards the last bound item cast to T.
 * SearchPlaylistHolder reuses this binding unchanged.
 */
package com.quabevio.androidgpmusic.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.home.HomePlaylist;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.ArrayList;

/**
 * A HomePlaylist grid cell (home_grid_item / home_grid_new_item), and the base of the playlist
 * rows: cover and title, below it a PlaylistBean's video count or a HomePlaylist's channel; a tap
 * reports the item.
 */
public class HomeAlbumHolder<T> extends RecyclerView.ViewHolder {
    private ArrayList<Object> mDataList;
    private Context mContext;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvCount;
    /**
     * Object because the list mixes item types. Clicks cast it to T unchecked, so a mismatched T
     * fails only inside the listener.
     */
    private Object mItem;

    public HomeAlbumHolder(View itemView, ArrayList<Object> dataList, Context context, final ItemListener<T> listener) {
        super(itemView);
        mDataList = dataList;
        mContext = context;
        mIvCover = itemView.findViewById(R.id.iv_cover);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvCount = itemView.findViewById(R.id.tv_count);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // The cast is erased at runtime, so a wrong type appears as a ClassCastException
                // where the listener uses the item. Before any bind, null is passed.
                listener.onItemClick((T) mItem);
            }
        });
    }

    public void bindData(int position) {
        mItem = mDataList.get(position);
        // Any other item type leaves all three values null: the title is cleared, the subtitle
        // hidden and the cover loaded with null.
        String title = null, thumbnail = null, sub = null;
        if (mItem instanceof PlaylistBean) {
            PlaylistBean bean = (PlaylistBean) mItem;
            title = bean.getTitle();
            thumbnail = bean.getThumbnail();
            // For example, a count of "25" gives "25 videos", while null or "" gives no subtitle.
            sub = TextUtils.isEmpty(bean.getCount()) ? null : bean.getCount() + " videos";
        } else if (mItem instanceof HomePlaylist) {
            HomePlaylist bean = (HomePlaylist) mItem;
            title = bean.getTitle();
            thumbnail = bean.getThumbnail();
            sub = bean.getChannelTitle();
        }
        mTvTitle.setText(title);
        mTvCount.setText(sub);
        // Hides the subtitle row for null or empty text, such as a playlist without a count.
        mTvCount.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        ImageUtil.loadImage(mContext, thumbnail, mIvCover);
    }
}
