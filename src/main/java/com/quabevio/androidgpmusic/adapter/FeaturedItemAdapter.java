/*
 * Fills one home-feed section's grid with playlist cards, using the card layout and the card limit
 * chosen by its parent row. The parent calls setItemSize and then setHomePlaylists, which stores
 * the list as given and redraws. Each card picks its title, song-count line and cover by the
 * playlist's type. Country codes become country names, charts and genres covers come from Firebase
 * Storage paths built from the id, and other types load an http thumbnail. Taps pass the bound
 * PlaylistBean to IHomeListener.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.home.IHomeListener;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.util.CountryUtil;
import com.quabevio.androidgpmusic.util.ImageUtil;

import java.util.List;

public class FeaturedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mItemResId;
    /**
     * Defaults to 4 until the parent sets a limit. Example: with a limit of 6, ten playlists show
     * 6 cards, four show 4, and none show 6 empty cells.
     */
    private int mItemSize = 4;

    private List<PlaylistBean> dataList;
    private IHomeListener mHomeListener;
    Context mContext;


    private FirebaseStorage storage;

    private StorageReference storageRef;

    public FeaturedItemAdapter(Context context, IHomeListener listener, int res) {
        mHomeListener = listener;
        mContext = context;
        mItemResId = res;

       storage = FirebaseStorage.getInstance();
       storageRef = storage.getReference();

     }

    public void setItemSize(int itemSize) {
        mItemSize = itemSize;
    }

    public void setHomePlaylists(List<PlaylistBean> playlistList) {
        dataList = playlistList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every card is inflated from the single layout given at construction, and the view type
        // is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemResId, parent, false);
        return new ItemHolder(view, mHomeListener,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      // With no data the grid still reports mItemSize cells and leaves them unbound.
      if (dataList != null && dataList.size() > 0){

          PlaylistBean playlistBean = dataList.get(position);
          ((ItemHolder) holder).bindData(playlistBean);
      }
    }

    @Override
    public int getItemCount() {
        // At most mItemSize cards, and no more than the row has playlists.
        return dataList == null || dataList.isEmpty() ? mItemSize : Math.min(mItemSize, dataList.size());
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        PlaylistBean mHomePlaylist;

        ImageView mIvCover;
        TextView mTvTitle;
        TextView mTvCount;
        View root;
        Context mContext;
        IHomeListener mListener;

        public ItemHolder(View itemView, IHomeListener listener, Context context) {
            super(itemView);

            mIvCover = itemView.findViewById(R.id.iv_cover);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvCount= itemView.findViewById(R.id.tv_count);
            root= itemView.findViewById(R.id.root);

            mContext = context;
            mListener = listener;

            // Reads mHomePlaylist when tapped, so it reports whatever playlist the card was bound
            // to last.
            root.setOnClickListener(v -> mListener.onPlaylistItemClick(mHomePlaylist));
        }

        public void bindData(PlaylistBean playlistBean) {
            mHomePlaylist = playlistBean;
            String title = playlistBean.getTitle() ;

            // getType() must be non-null here, while the later checks call equals on the constant
            // and tolerate null.
            if (playlistBean.getType().equals("country")){

                // Turns a country code into a name and keeps the raw title when the lookup comes
                // back empty.
                String country = CountryUtil.getCountryNameByCode(title);

                title = TextUtils.isEmpty(country) ? playlistBean.getTitle() : country ;
            }
            mTvTitle.setText(title);

            // Charts cards show "N songs". Country cards leave the count view's visibility as it
            // was, and all other types hide it.
            if ("charts".equals(mHomePlaylist.getType())){

                String count = mHomePlaylist.getCount()+ " songs";

                mTvCount.setText(count);
                mTvCount.setVisibility(View.VISIBLE);
            }else {

                if (!"country".equals(mHomePlaylist.getType())){

                    mTvCount.setVisibility(View.GONE);
                }
            }

            if ("genres".equals(mHomePlaylist.getType())){

                // The path comes from the playlist id, e.g. id 42 gives
                // music/image/genres/42.webp; charts use the same pattern under charts.
                String fileName = mHomePlaylist.getId()+".webp";

                StorageReference child = storageRef.child("music/image/genres/" + fileName);

                ImageUtil.loadImage(mContext,child,mIvCover);
            }else {
                if ("charts".equals(mHomePlaylist.getType())){

                    String fileName = mHomePlaylist.getId()+".webp";

                    StorageReference child = storageRef.child("music/image/charts/" + fileName);
                    ImageUtil.loadImage(mContext,child,mIvCover);
                }else {

                    String imageName = playlistBean.getThumbnail();
                    // Thumbnails without "http" load nothing; the cover is cleared first so a
                    // recycled view does not keep the previous one.
                    mIvCover.setImageDrawable(null);
                    if (imageName !=null && imageName.contains("http")){

                       ImageUtil.loadImage(mContext, playlistBean.getThumbnail(), mIvCover);
                    }
                }
            }
        }
    }
}
