/*
 * Shows a dialog that lists every local folder from LocalDBHelper; tapping one adds the song given
 * to newInstance to that folder and closes the dialog. The song travels in the fragment arguments
 * as a Parcelable, and onCreateView reads it back, loads the folders and gives them to a
 * RecyclerView adapter. Each row reports a tap through FolderListener, and the fragment's listener
 * does the database add. The ButterKnife binding made in onCreateView is released in
 * onDestroyView, and the view fields are valid only between those two calls.
 */
package com.quabevio.androidgpmusic.localmusic.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.localmusic.local.Song;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalDBHelper;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalFolder;

import java.util.List;

public class LocalAddPlaylistDialog extends DialogFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView.
     */
    TextView mTitle;
    RecyclerView mRvPlaylist;

    Unbinder unbinder;

    Song mSong;
    List<LocalFolder> mFolders;

    /**
     * Create the dialog through this method: the song goes into the argument Bundle under the key
     * "song", and onCreateView reads that key from getArguments(), which is null for a fragment
     * built any other way.
     */
    public static LocalAddPlaylistDialog newInstance(Song song) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        LocalAddPlaylistDialog fragment = new LocalAddPlaylistDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_to_playlist, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        mSong = getArguments().getParcelable("song");
        mFolders = LocalDBHelper.getAllLocalFolder();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvPlaylist.setLayoutManager(layoutManager);
        // The adapter gets the same list object as mFolders, and the anonymous listener reads the
        // fragment's mSong when a row is tapped.
        mRvPlaylist.setAdapter(new ListAdapter(mFolders, getActivity(), new FolderListener() {
            @Override
            public void onFolderClick(LocalFolder folder) {
                // The song is added on the UI thread before dismiss is called, so the dialog
                // closes only after addSongToFolder returns.
                LocalDBHelper.addSongToFolder(folder, mSong);
                getDialog().dismiss();
            }
        }));

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Lets a row hand its tapped folder back to the fragment without knowing what the fragment
     * does with it.
     */
    public interface FolderListener {
        void onFolderClick(LocalFolder folder);
    }

    /**
     * Non-static inner class; each row inflates play_list_item and fills in only the folder name,
     * leaving the cover as the layout inflates it.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListHolder> {

        List<LocalFolder> mFolders;
        Context mContext;
        FolderListener mFolderListener;

        public ListAdapter(List<LocalFolder> folders, Context context, FolderListener folderListener) {
            mFolders = folders;
            mContext = context;
            mFolderListener = folderListener;
        }


        @Override
        public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.play_list_item, parent, false);
            return new ListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ListHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // One row per folder; an empty list gives an empty RecyclerView.
            return mFolders.size();
        }

        class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout mLayout;
            ImageView mCover;
            TextView mName;

            /**
             * The folder last bound to this holder; rebinding replaces it, so a recycled row
             * reports the folder it shows now.
             */
            LocalFolder mFolder;

            public ListHolder(@NonNull View itemView) {
                super(itemView);
                this.mLayout = itemView.findViewById(R.id.ll_item);
                this.mCover = itemView.findViewById(R.id.iv_cover);
                this.mName = itemView.findViewById(R.id.tv_name);
                // The click listener sits on ll_item, so a tap anywhere in that layout reaches
                // onClick.
                this.mLayout.setOnClickListener(this);
            }

            public void bindData(int position) {
                mFolder = mFolders.get(position);
                this.mName.setText(mFolder.getFolder_name());
            }

            @Override
            public void onClick(View v) {
                mFolderListener.onFolderClick(mFolder);
            }

        }
    }
}
