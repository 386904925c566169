/*
 * Shows a list of items followed by one extra trailing row whose state the caller sets through
 * setLoadingState. Data arrives through setDataList, which appends only the new tail of a growing
 * list; entries that are AdObject instances become ad rows. The layout given to setItemLayoutId
 * decides which holder class renders data rows. Each data holder receives the adapter's list and
 * listener and binds its row by position. Refreshes are posted to the RecyclerView passed to the
 * constructor, and none are posted when it is null.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.holder.AdViewHolder;
import com.quabevio.androidgpmusic.adapter.holder.CardVideoHolder;
import com.quabevio.androidgpmusic.adapter.holder.HomeAlbumHolder;
import com.quabevio.androidgpmusic.adapter.holder.LoadingHolder;
import com.quabevio.androidgpmusic.adapter.holder.RadioHolder;
import com.quabevio.androidgpmusic.adapter.holder.SearchPlaylistHolder;
import com.quabevio.androidgpmusic.adapter.holder.SimpleVideoHolder;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;
import com.quabevio.androidgpmusic.module.AdObject;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with ad items and a trailing load-more item.
 *
 */
public class LoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from one another.
     */
    private final int AD_TYPE = 222;
    private final int VIDEO_TYPE = 333;
    private final int LOADING_TYPE = 444;
    private Context mContext;
    private ItemListener<T> mListener;
    private RecyclerView mRecyclerView;
    /**
     * Layout for data rows, which also selects the holder class in onCreateViewHolder; it stays 0
     * until setItemLayoutId is called.
     */
    private int mItemResId = 0;
    /**
     * Layout inflated for AdObject rows; it stays 0 unless setEnableAd supplies one.
     */
    private int mAdResId = 0;
    /**
     * Holds data items and any AdObject entries. The trailing loading row is not stored here;
     * getItemCount adds it.
     */
    private ArrayList<Object> mDataList = new ArrayList<>();
    private boolean mShowAd = false;


    /**
     * The trailing row is bound with this value, so before any call to setLoadingState it shows
     * LOADING.
     */
    private LoadState mLoadState = LoadState.LOADING;

    /**
     * The RecyclerView may be null; state and data changes are then stored, but no refresh is
     * posted.
     */
    public LoadingAdapter(Context _context, RecyclerView _recyclerView, ItemListener<T> _listener) {
        mContext = _context;
        mRecyclerView = _recyclerView;
        mListener = _listener;
    }

    public void setItemLayoutId(int _itemResLayoutId) {
        mItemResId = _itemResLayoutId;
    }

    public void setEnableAd(boolean _enable, int _adLayoutId) {
        mShowAd = false;
        mAdResId = _adLayoutId;
    }

    /**
     * The last position is always the trailing row, so only that row is rebound. With an empty
     * list, getItemCount is 1 and position 0 is refreshed.
     */
    public void setLoadingState(LoadState _state) {
        mLoadState = _state;
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                public void run() {
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        }
    }

    public LoadState getLoadingState() {
        return mLoadState;
    }

    public void setDataList(List<T> _list) {
        // only the items beyond the ones already held are appended
        final int sizeOfPre = mDataList.size();
        // The caller must pass the full list, at least as long as what is already held, or subList
        // throws. For example, with 20 items held and a 35-item list, items 20 to 34 are appended,
        // 15 in all.
        List<T> newAdd = _list.subList(sizeOfPre, _list.size());
        mDataList.addAll(newAdd);
        if (mRecyclerView != null) {
            // Posting runs the notification from the view's message queue after this call returns,
            // not during it.
            mRecyclerView.post(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIDEO_TYPE:
                View video_view = LayoutInflater.from(mContext).inflate(mItemResId, parent, false);
                // setItemLayoutId must have given one of these layouts. Any other ends in an
                // exception, either in inflate or in the default branch. Each holder receives
                // mDataList and the listener and later looks up its item by position.
                switch (mItemResId) {
                    case R.layout.home_grid_item:
                    case R.layout.home_grid_new_item:
                        viewHolder = new HomeAlbumHolder<T>(video_view, mDataList, mContext, mListener);
                        break;
                    case R.layout.card_song_list_item:
                        viewHolder = new CardVideoHolder<T>(video_view, mDataList, mContext, mListener);
                        break;
                    case R.layout.simple_song_list_item:
                        viewHolder = new SimpleVideoHolder<T>(video_view, mDataList, mContext, mListener);
                        break;
                    case R.layout.playlist_item_playlist:
                    case R.layout.playlist_item_channel:
                        viewHolder = new SearchPlaylistHolder<T>(video_view, mDataList, mContext, mListener);
                        break;
                    case R.layout.radio_item:
                        viewHolder = new RadioHolder<T>(video_view, mDataList, mContext, mListener);
                        break;
                    default:
                        throw new RuntimeException("you should define item res layout id");
                }
                break;
            case LOADING_TYPE:
                View load_view = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, parent, false);
                viewHolder = new LoadingHolder<T>(load_view, mListener);
                break;
            case AD_TYPE:
                // Uses mAdResId, so ad rows need setEnableAd to have supplied a layout.
                View ad_view = LayoutInflater.from(mContext).inflate(mAdResId, parent, false);
                viewHolder = new AdViewHolder(ad_view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not the view type. Data holders bind by position, the
        // loading holder takes mLoadState, and any holder left over is cast to AdViewHolder.
        if (holder instanceof SimpleVideoHolder) {
            ((SimpleVideoHolder) holder).bindData(position);
        } else if (holder instanceof CardVideoHolder) {
            ((CardVideoHolder) holder).bindData(position);
        } else if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).setLoadState(mLoadState);
        } else if (holder instanceof SearchPlaylistHolder) {
            ((SearchPlaylistHolder) holder).bindData(position);
        } else if (holder instanceof HomeAlbumHolder) {
            ((HomeAlbumHolder) holder).bindData(position);
        } else if (holder instanceof RadioHolder) {
            ((RadioHolder) holder).bindData(position);
        } else {
            ((AdViewHolder) holder).showAd();
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing row. An empty list still yields one row.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the list lookup, because the trailing position has no entry in mDataList.
        // With 3 items, position 3 is the trailing row.
        if (position == getItemCount() - 1) {
            return LOADING_TYPE;
        }
        if (mDataList.get(position) instanceof AdObject) {
            return AD_TYPE;
        }
        return VIDEO_TYPE;
    }
}
