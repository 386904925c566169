/*
 * Shows local folders as rows that have a fixed cover image and a hidden description, and turns
 * taps into IFolderListener calls. A tap on the cover or the content area reports the bound
 * folder. A tap on the more icon opens a popup menu, and choosing an item deletes the folder
 * through LocalDBHelper on a new thread. Once the delete returns, onFolderDeleteClick is posted to
 * the RecyclerView so it runs on the UI thread. The adapter never changes mFolders or notifies
 * itself after a delete, so the listener has to refresh the list.
 */
package com.quabevio.androidgpmusic.localmusic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalDBHelper;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalFolder;

import java.util.List;

public class LocalFolderAdapter extends RecyclerView.Adapter<LocalFolderAdapter.FolderHolder> {

    private List<LocalFolder> mFolders;
    private Context mContext;
    private IFolderListener mListener;
    /**
     * Used only to post the delete callback back to the UI thread.
     */
    private RecyclerView mRecyclerView;

    public LocalFolderAdapter(Context context, List<LocalFolder> folders, RecyclerView recyclerView, IFolderListener listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mListener = listener;
        mFolders = folders;
    }

    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.local_music_item, parent, false);
        return new FolderHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        return mFolders.size();
    }


    public class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView des;
        ImageView cover;
        ViewGroup content;
        ImageView iv_more;

        /**
         * The position recorded at bind time; an item click looks up mFolders at this index, so
         * the result matches the row only while the list is unchanged since that bind.
         */
        int mPosition;
        LocalFolder mFolder;

        public FolderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            des = itemView.findViewById(R.id.desc);
            cover = itemView.findViewById(R.id.cover);
            content = itemView.findViewById(R.id.rl_content);
            iv_more = itemView.findViewById(R.id.iv_more);

            cover.setOnClickListener(this);
            content.setOnClickListener(this);
            iv_more.setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            mFolder = mFolders.get(mPosition);
            title.setText(mFolder.getFolder_name());
            // Every row hides the description and shows the same album drawable; only the name
            // differs from folder to folder.
            des.setVisibility(View.GONE);
            cover.setImageResource(R.drawable.new_album_large);
        }

        @Override
        public void onClick(View v) {
            // Cover and content taps both fall to the else branch; only iv_more opens the menu.
            if (v.getId() == R.id.iv_more) {
                PopupMenu popupMenu = new PopupMenu(mContext, iv_more);
                popupMenu.getMenuInflater().inflate(R.menu.local_folder_menu, popupMenu.getMenu());
                // Setting the item listener after show() still works, because no item can be
                // chosen until this click handler has returned.
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id is not checked, so choosing any entry in local_folder_menu
                        // deletes the folder; the database call runs off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LocalDBHelper.deleteLocalFolder(mFolder);
                                // Told on the UI thread once the folder is gone, so a listener
                                // that reloads folders no longer reads the deleted one.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onFolderDeleteClick();
                                    }
                                });
                            }
                        }).start();
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {

                    }
                });
            } else {
                // Reads the folder by index rather than using mFolder; the two give the same
                // folder as long as mFolders has not changed since bindData.
                mListener.onFolderItemClick(mFolders.get(mPosition));
            }
        }
    }

    /**
     * onFolderItemClick receives the tapped folder; onFolderDeleteClick receives no folder and
     * arrives on the UI thread after the database delete has returned.
     */
    public interface IFolderListener {
        void onFolderItemClick(LocalFolder folder);

        void onFolderDeleteClick();
    }
}
