/*
 * Shows songs as simple rows backed by the adapter's own ArrayList, filled from the given
 * MusicBean list. Rows can be removed one at a time or all at once. SimpleSongHolder receives that
 * list itself and binds by position.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> mObjectList ;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private IVideoItemListener mListener;


    public FolderListAdapter(Context context, List<MusicBean> list, RecyclerView recyclerView, IVideoItemListener listener) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mListener = listener;
        this.mObjectList = new ArrayList<>();

        // The contents are copied into a new list, so removals here do not change the caller's
        // list, though the song objects are shared.
        mObjectList.addAll(list);
    }

    public void removeItem(int  position){

        // position must be a valid index. notifyDataSetChanged redraws every row instead of
        // animating one removal.
        mObjectList.remove(position);
        notifyDataSetChanged();
    }

    public void removeAllItem(){
        mObjectList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate =  LayoutInflater.from(mContext).inflate(R.layout.simple_song_list_item, parent, false);
        // Every holder gets the same list object, so removals are seen by each holder on its next
        // bind.
        return  new SimpleSongHolder(inflate,mObjectList,mContext,mListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

          if (holder instanceof SimpleSongHolder){

              ((SimpleSongHolder)holder).bindData(position);
          }
    }

    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

}
