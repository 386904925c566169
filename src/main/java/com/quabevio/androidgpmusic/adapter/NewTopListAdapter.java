/*
 * Shows a ranked chart where each row is either a song (MusicBean) or an artist (ArtistBean), all
 * using one row layout. ItemHolder remembers the item it last bound, and its click listeners,
 * created once per holder, read that item when clicked. They forward song rows only to the shared
 * ItemListener. Rank text and an up or down arrow come from comparing current and previous rank
 * strings. The favourite checkbox reflects the local database and uses a drawable chosen from a
 * stored download setting.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.List;

public class NewTopListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<T> mDataList;
    /**
     * Typed to MusicBean because only song rows raise callbacks; artist rows ignore clicks.
     */
    private ItemListener<MusicBean> mListener;
    private int mResLayout;

    public NewTopListAdapter(Context _context, List<T> _list,int resLayout,
                             ItemListener<MusicBean> _listener) {
        mContext = _context;
        mDataList = _list;
        mResLayout = resLayout;
        mListener = _listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates view_video_details, so all rows share one ItemHolder type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_video_details,
                parent, false);
        return new ItemHolder<T>(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemHolder, so the instanceof check always passes.
        T bean = mDataList.get(position);
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindView(bean,position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The holder's own type parameter T hides the adapter's T. It still works because items are
     * only tested with instanceof.
     */
    public class ItemHolder<T> extends RecyclerView.ViewHolder {

        /**
         * The item last bound; click listeners read it at click time, so a recycled view reports
         * its current item. Before the first bind it is null and clicks do nothing.
         */
        T t;
        TextView mTitle;
        TextView mChannelTitle;
        TextView mViewCount;
        TextView mRank;
        TextView mDuration;
        ImageView mCover;
        CheckBox mFavorite;
        ImageView mMore;

        /**
         * Shows rank movement: down arrow, up arrow, or a dot when either rank is missing.
         */
        ImageView mRankView;

        public ItemHolder(View _view) {
            super(_view);
            mTitle = _view.findViewById(R.id.tv_title);
            mChannelTitle = _view.findViewById(R.id.tv_channel_title);
            mViewCount = _view.findViewById(R.id.tv_view_count);
            mRank = _view.findViewById(R.id.tv_rank);
            mDuration = _view.findViewById(R.id.tv_duration);
            mCover = _view.findViewById(R.id.iv_cover);
            mFavorite = _view.findViewById(R.id.iv_favorite);
            mMore = _view.findViewById(R.id.iv_more);
            mRankView = _view.findViewById(R.id.iv_rank);

            // The listener is attached once per holder, not on each bind. getOuter().mListener and
            // mListener name the same adapter field.
            _view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T bean = t;
                    if (bean instanceof MusicBean) {
                        MusicBean videoBean = (MusicBean) bean;
                        if (getOuter().mListener != null) {
                            mListener.onItemClick(videoBean);
                        }
                    }
                }
            });

            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T bean = t;
                    if (bean instanceof MusicBean) {
                        MusicBean videoBean = (MusicBean) bean;
                        if (getOuter().mListener != null) {
                            mListener.onMoreItemClick(videoBean);
                        }
                    }
                }
            });

            // Decided once when the holder is created, so a later change to the setting only
            // affects newly created holders.
            if (SuperSp.isDownloadEnable(mContext)) {
                mFavorite.setButtonDrawable(R.drawable.ic_paly_down2);
            } else {
                mFavorite.setButtonDrawable(R.drawable.cb_fav_top_selector);
            }

            mFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T bean = t;
                    if (bean instanceof MusicBean) {
                        MusicBean videoBean = (MusicBean) bean;
                        if (getOuter().mListener != null) {
                            // CompoundButton toggles before calling the click listener, so
                            // isChecked here is the new state after the tap.
                            mListener.onFavoriteClick(mFavorite.isChecked(), videoBean);
                        }
                    }
                }
            });
        }

        /**
         * Fills the row from a MusicBean or an ArtistBean. A bean of any other type leaves the
         * views as they were last bound.
         */
        void bindView(T bean,int position) {
            t = bean;
            if (bean instanceof MusicBean) {
                MusicBean videoBean = (MusicBean) bean;
                mTitle.setText(videoBean.getTitle());
                mChannelTitle.setText(videoBean.getChannelTitle());
                // The favourite state is read from the database on every bind, so it matches the
                // stored state even when a holder is reused.
                if (DBHelper.isFavoriteVideo(videoBean)) {
                    mFavorite.setChecked(true);
                } else {
                    mFavorite.setChecked(false);
                }
                if(videoBean.getDuration() != null){
                    mDuration.setText(videoBean.getDuration());
                    mDuration.setVisibility(View.VISIBLE);
                }else{
                    mDuration.setVisibility(View.GONE);
                }

                if(videoBean.getViewCount() != null){
                    // For example, a view count of 1200 shows as "1200 views".
                    mViewCount.setText(videoBean.getViewCount()+" views");
                    mViewCount.setVisibility(View.VISIBLE);
                }else{
                    mViewCount.setVisibility(View.GONE);
                }
                mRank.setText(videoBean.getCurrentRanks());
                // Falls back to the 1-based position when the item has no rank, so position 0
                // shows "1".
                if(videoBean.getCurrentRanks() == null) {
                    mRank.setText((position+1)+"");
                }
                if(videoBean.getCurrentRanks() != null && videoBean.getPreviousRanks() != null) {
                    // Both ranks must be integer strings or parseInt throws. A larger number means
                    // a lower place: current 5 and previous 3 gives 2, which shows the down arrow.
                    // Current 3 and previous 5 gives -2, which shows the up arrow, and an
                    // unchanged rank also shows the up arrow.
                    if (Integer.parseInt(videoBean.getCurrentRanks()) - Integer.parseInt(videoBean.getPreviousRanks()) > 0) {
                        mRankView.setImageResource(R.drawable.ic_discover_down_10dp);
                    } else {
                        mRankView.setImageResource(R.drawable.ic_discover_up_10dp);
                    }
                }else{
                    mRankView.setImageResource(R.drawable.default_dot);
                }

                ImageUtil.loadImage(mContext, videoBean.getThumbnails(), mCover);
            }

            if (bean instanceof ArtistBean) {
                ArtistBean artistBean = (ArtistBean) bean;

                mTitle.setText(artistBean.getTitle());

                mChannelTitle.setVisibility(View.GONE);

                mViewCount.setText(artistBean.getViewCount());

                String imageUrl = artistBean.getThumbnail();

                // drop the trailing size parameter and complete protocol-relative urls
                if (imageUrl != null) {
                    int sizeIndex = imageUrl.lastIndexOf("=");
                    if (sizeIndex >= 0) {
                        imageUrl = imageUrl.substring(0,sizeIndex);
                    }
                    if(!imageUrl.startsWith("https:")){
                        imageUrl = "https:"+imageUrl;
                    }
                }
                if(artistBean.getCurrentRanks() != null && artistBean.getPreviousRanks() != null) {
                    if (Integer.parseInt(artistBean.getCurrentRanks()) - Integer.parseInt(artistBean.getPreviousRanks()) > 0) {
                        mRankView.setImageResource(R.drawable.ic_discover_down_10dp);
                    } else {
                        mRankView.setImageResource(R.drawable.ic_discover_up_10dp);
                    }
                }else{
                    mRankView.setImageResource(R.drawable.default_dot);
                }

                // Unlike song rows, there is no position fallback; a missing rank leaves the text
                // empty.
                mRank.setText(artistBean.getCurrentRanks());
    
                mDuration.setVisibility(View.GONE);

                ImageUtil.loadImage(mContext, imageUrl, mCover);
            }
        }

        /**
         * Gives the click listeners the enclosing adapter, whose listener field they check before
         * calling it.
         */
        final NewTopListAdapter getOuter() {
            return NewTopListAdapter.this;
        }
    }
}
