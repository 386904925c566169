/*
 * Lists artists with a letter-tile cover, a view count and the current rank with an up or down
 * arrow. It also acts as a SectionIndexer, so a fast-scroller can jump to the first artist of each
 * initial letter. The bound holder keeps its ArtistBean so its click listener can pass it to the
 * ListItemListener. getSections must run before getPositionForSection, because it rebuilds the
 * section-to-position list that the latter reads.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.listener.ListItemListener;
import com.quabevio.androidgpmusic.module.ArtistBean;
import com.quabevio.androidgpmusic.view.LetterTileProvider;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    private Context mContext;
    private List<ArtistBean> mDataList;
    private ListItemListener mItemListener;
    private int mResLayout;


    /**
     * Same list object as mDataList; sections are computed from this reference while rows are
     * bound from mDataList.
     */
    private List<ArtistBean> mDataArray;
    /**
     * Index of the first item of each section, rebuilt on every getSections call and null before
     * the first one.
     */
    private ArrayList<Integer> mSectionPositions;

    private LetterTileProvider tileProvider;
    /**
     * Pixel size from the letter_tile_size dimension, used as both width and height of every tile.
     */
    private int mTileSize ;



    public ArtistAdapter(Context context, List<ArtistBean> dataList, int resLayout, ListItemListener listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mDataArray = dataList;
        this.mResLayout = resLayout;
        this.mItemListener = listener;

        this.tileProvider = new LetterTileProvider(context);
        this.mTileSize = mContext.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.artist_item, parent, false);
        return new ItemHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ArtistBean artistBean = mDataList.get(position);

        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindView(artistBean, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public Object[] getSections() {
        // Sections are upper-cased first characters in first-seen order, and a letter seen again
        // later is not added twice. Example: titles Adele, abba, Beck give sections A and B at
        // positions 0 and 2. Every title must be non-null and non-empty for charAt(0).
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mDataArray.size(); i < size; i++) {
            String section = String.valueOf(mDataArray.get(i).getTitle().charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the number of sections the last getSections call returned.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ArtistBean artist;
        TextView mTitle;
        TextView mViewCount;
        TextView mRank ;

        ImageView mCover;
        ImageView mRankView;

        public ItemHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mViewCount = itemView.findViewById(R.id.tv_view_count);
            mRank = itemView.findViewById(R.id.tv_rank);
            mCover = itemView.findViewById(R.id.iv_cover);
            mRankView = itemView.findViewById(R.id.iv_rank);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instanceof is false for null, so a tap before any bind does nothing.
                    if (artist instanceof ArtistBean) {
                        // The listener is read from the enclosing adapter through
                        // getArtistAdapter, and a null listener ignores taps.
                        if (getArtistAdapter().mItemListener != null)
                            mItemListener.onClick(artist);
                    }
                }
            });
        }

            void bindView ( final ArtistBean artistBean, final int position){
                this.artist = artistBean;
                if (artistBean instanceof ArtistBean) {
                    mTitle.setText(artistBean.getTitle());
                    mViewCount.setText(artistBean.getViewCount() +" "+"views");

                    if (artistBean.getCurrentRanks() != null && artistBean.getPreviousRanks() != null) {

                        // Both ranks arrive as strings and must parse as integers. A larger number
                        // now means the artist fell: current 5 and previous 3 give +2 and the down
                        // arrow. An equal rank gives 0 and the up arrow.
                        int currentRanks = Integer.parseInt(artistBean.getCurrentRanks());
                        int previousRanks = Integer.parseInt(artistBean.getPreviousRanks());
                        int rankChange = currentRanks - previousRanks;

                        if (rankChange > 0) {
                            mRankView.setImageResource(R.drawable.ic_discover_down_10dp);
                        } else {
                            mRankView.setImageResource(R.drawable.ic_discover_up_10dp);
                        }



                    } else {

                        // If either rank is missing, a neutral dot replaces the arrow.
                        mRankView.setImageResource(R.drawable.default_dot);
                    }


                    mRank.setText(artistBean.getCurrentRanks());

                    String title = artistBean.getTitle();
                    // The tile shows the title's first character, so the title must be non-empty.
                    Bitmap letterTile = tileProvider.getLetterTile(title, title.substring(0, 1), mTileSize, mTileSize);

                    mCover.setBackground(new BitmapDrawable(mContext.getResources(), letterTile));
                }
            }

        /**
         * Gives the inner holder an explicit handle on the adapter whose fields it reads.
         */
        final ArtistAdapter getArtistAdapter () {
            return ArtistAdapter.this;
        }
    }




}
