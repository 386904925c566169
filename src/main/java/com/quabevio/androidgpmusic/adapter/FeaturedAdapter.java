/*
 * Builds the home feed as three rows. Each row is a titled section whose grid of playlist cards
 * comes from a DiscoverModule. getItemViewType maps positions to codes (0 to 0x11, 1 to 0x0E, 2 to
 * 0x0F). onCreateViewHolder turns the code into a section name, which picks the card layout and
 * column count for a nested FeaturedItemAdapter. onBindViewHolder then feeds that section's list
 * and card limit. View-all taps and card taps both go to the shared IHomeListener.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.home.IHomeListener;
import com.quabevio.androidgpmusic.module.DiscoverModule;
import com.quabevio.androidgpmusic.module.PlaylistBean;
import com.quabevio.androidgpmusic.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PlaylistBean> mBannerList = new ArrayList<>();

    private FirebaseStorage storage;

    private StorageReference storageRef;
    private IHomeListener mHomeListener;
    private DiscoverModule mDiscoverModule;

    public FeaturedAdapter(Context context, DiscoverModule discoverModule, IHomeListener homeListener) {
        mContext = context;
        mHomeListener = homeListener;
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        mDiscoverModule = discoverModule;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0x0B) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner_layout, parent, false);
            return new HeadHolder(view, mContext);
        } else {
            // Code 0x10 and any unknown code fall to the holder's last branch: home_grid_item with
            // two columns and no section name.
            String name = "" ;
            if (viewType == 0x0E){
                   name ="Top World";
            }else if (viewType == 0x10) {
                 name = "Mood";
            } else if (viewType == 0x0F) {

                 name ="Top Charts";

            }else if (viewType == 0x11){

                 name ="Genres";
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_layout, parent, false);
            return new ItemHolder(view, mHomeListener,mContext,name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {

            ItemHolder itemHolder = (ItemHolder) holder;


            List<PlaylistBean> playlistBeans = new ArrayList<>();

           // Position and view type must agree. Position 1 is created as Top World and bound with
           // top_country and up to 6 cards, position 2 as Top Charts with up to 9, and position 0
           // as Genres with up to 6.
           if (position == 1){

               itemHolder.bindData("Top World", mDiscoverModule.getTop_country(),6);
           }else if (position == 2){

               itemHolder.bindData("Top Charts", mDiscoverModule.getTopcharts(),9);
            }else  if (position ==0){

                itemHolder.bindData("Genres", mDiscoverModule.getGenres(),6);
            }

        } else if (holder instanceof HeadHolder) {

            HeadHolder headHolder = (HeadHolder) holder;
            headHolder.initData();
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three sections whatever the module holds.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
            if (position == 2) {
            return 0x0F;
        } else if (position == 1){

            return 0x0E;
        }else {

              return 0x11;
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {


        private RelativeLayout mRlChannel;
        private RecyclerView mRvContent;
        private TextView mTvChannel;
        private TextView mViewAll;
      IHomeListener mListener;
        FeaturedItemAdapter mFeaturedItemAdapter;
        Context mContext;



        /**
         * Section name passed to onViewAllClick; it stays null for the fallback layout.
         */
        String type_name ;

        public ItemHolder(View itemView, IHomeListener listener, Context context, String name) {
            super(itemView);

            mRlChannel = itemView.findViewById(R.id.rl_channel);
            mRvContent = itemView.findViewById(R.id.rv_content);
            mTvChannel = itemView.findViewById(R.id.tv_channel);
            mViewAll =  itemView.findViewById(R.id.tv_view_all);


            mListener = listener;
            mContext = context;
            // Top Charts and Genres keep the default 3 columns, while Top World and the fallback
            // use 2. So 9 chart cards fill 3 rows of 3, and 6 country cards fill 3 rows of 2.
            int spanCount = 3;
            int res = 1;

            if (name.equals("Top World")){

                res = R.layout.country_item_playlist;
                spanCount = 2;
                type_name = "Top World";

            }else {

                if (name.equals("Top Charts")){

                    res = R.layout.item_charts;

                    type_name = "Top Charts";

                    // INVISIBLE rather than GONE, so the header keeps its space while View all
                    // cannot be seen.
                    mViewAll.setVisibility(View.INVISIBLE);

                }else {

                    if (name.equals("Genres")){

                        res = R.layout.new_genres_holder;

                        type_name = "Genres";
                    }else {

                        res = R.layout.home_grid_item;

                        spanCount = 2;
                    }
                }
            }

            // The lambda reads type_name when tapped, after the branches above have set it.
            mViewAll.setOnClickListener(v -> mListener.onViewAllClick(type_name));

            mFeaturedItemAdapter = new FeaturedItemAdapter(mContext, mListener, res);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);


            int spacing =  mContext.getResources().getDimensionPixelOffset(R.dimen.home_item_margin_new);
            // Added once here in the constructor. Adding it in bindData would stack another
            // spacing decoration on each rebind.
            mRvContent.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

            mRvContent.setAdapter(mFeaturedItemAdapter);
            mRvContent.setLayoutManager(gridLayoutManager);
        }

        public void bindData(String typeName, List<PlaylistBean> data, int itemCount) {
            mTvChannel.setText(typeName);

            // Set before setHomePlaylists, whose notifyDataSetChanged redraws the grid using this
            // limit.
            mFeaturedItemAdapter.setItemSize(itemCount);
            mFeaturedItemAdapter.setHomePlaylists(data);
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private RelativeLayout mRlHotChart;
        private RelativeLayout mRlTodayHit;
        Context mContext;


        public HeadHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;

            mRlHotChart = itemView.findViewById(R.id.rl_hot_chart);
            mRlTodayHit = itemView.findViewById(R.id.rl_today_hit);

            mImageView = itemView.findViewById(R.id.iv_day);
        }

        private void initData() {
           initBanner();
        }

        private void initBanner() {
        }

    }

}
