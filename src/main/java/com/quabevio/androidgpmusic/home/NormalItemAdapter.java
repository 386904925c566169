/*
 * Feeds a RecyclerView with one card per PlaylistBean from a list handed over by the caller. Each
 * card is a CuratedItemHolder that shows the title, description and cover and forwards clicks to
 * the IHomeListener given to the adapter.
 */
package com.quabevio.androidgpmusic.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.List;

public class NormalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IHomeListener mHomeListener;
    /**
     * Held by reference, so the adapter shows changes to the caller's list once it is notified.
     */
    private List<PlaylistBean> dataList;
    Context mContext;


    public NormalItemAdapter(IHomeListener listener, List<PlaylistBean> dataList, Context context) {
        mHomeListener = listener;
        this.dataList = dataList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.curated_view_item, parent, false);
        return new CuratedItemHolder(view, mHomeListener, mContext);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount already returns 0 for a null or empty list, so this check is a second
        // guard.
        if(dataList != null && dataList.size()>0) {
            PlaylistBean item = dataList.get(position);
            CuratedItemHolder itemHolder = (CuratedItemHolder) holder;
            itemHolder.bindData(item);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * As an inner class, the holder uses the adapter's mContext for image loading.
     */
    private class CuratedItemHolder extends RecyclerView.ViewHolder {
        PlaylistBean mPlaylist;
        TextView mTitle;
        TextView mDescription;
        ImageView mCover;
        IHomeListener listener;

        View root;
        public CuratedItemHolder(View itemView, IHomeListener listener, Context context) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_cover);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            root = itemView.findViewById(R.id.cardView);
            this.listener = listener;
            // The click handler reads mPlaylist when the click happens, so a recycled holder
            // reports the bean bound to it most recently.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlaylistItemClick(mPlaylist);
                }
            });
        }

        public void bindData(PlaylistBean bean) {
            // Stored first so that the click handler set in the constructor reports this bean.
            mPlaylist = bean;
            String title = bean.getTitle();
            mTitle.setText(title);
            mDescription.setText(bean.getDescription());

            String path = mPlaylist.getThumbnail();
            // Paths containing "http" load as remote images. Any other path is treated as an asset
            // name with ".png" swapped for ".webp", so "covers/pop.png" becomes "covers/pop.webp".
            if(path.contains("http")) {
                ImageUtil.loadImage(mContext, path, mCover);
            } else {
                path = path.replace(".png", ".webp");
                ImageUtil.loadImageFromAsset(mContext, path, mCover);
            }
        }
    }
}
