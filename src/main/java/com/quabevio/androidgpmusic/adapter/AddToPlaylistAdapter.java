/*
 * Shows a list of Folder entries as rows with a cover and a name, and reports the tapped row's
 * Folder to a FolderListener. onCreateViewHolder inflates one play_list_item row per holder.
 * onBindViewHolder hands the position to the holder, which reads the Folder from the shared list
 * and keeps it for its click handler.
 */
package com.quabevio.androidgpmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.database.local.bean.Folder;

import java.util.List;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.ListHolder> {


    Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is notified.
     */
    List<Folder> mFolders;
    FolderListener mFolderListener;

    public AddToPlaylistAdapter(List<Folder> playlist, Context context,FolderListener folderListener) {
        this.mFolders = playlist;
        mContext = context;
        mFolderListener = folderListener;
    }


    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.play_list_item, parent, false);
        return new ListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout mLayout;
        ImageView mCover;
        TextView mName;
        Folder mFolder;

        public ListHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.ll_item);
            mCover = itemView.findViewById(R.id.iv_cover);
            mName = itemView.findViewById(R.id.tv_name);
            // The click is attached to the inner ll_item layout, not to the whole item view.
            mLayout.setOnClickListener(this);
        }

        public void bindData(int position) {

            // Kept on the holder because onClick reports this Folder, so a recycled holder reports
            // the folder it was bound to last.
            mFolder = mFolders.get(position);
            // Only a folder named exactly "Favorites ♥" gets the heart cover. Both branches set
            // the background, so a recycled row never keeps the other row's icon.
            if ("Favorites ♥".equals(mFolder.getFolder_name())) {
                mCover.setBackgroundResource(R.drawable.menu_love);
            } else {
                mCover.setBackgroundResource(R.drawable.ic_small_album_cover);
            }

            mName.setText(mFolder.getFolder_name());
        }

        @Override
        public void onClick(View v) {
            mFolderListener.onFolderClick(mFolder);
        }
    }

    public interface FolderListener {
        public void onFolderClick(Folder folder);
    }


}
