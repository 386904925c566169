/*
 * A bottom sheet of actions for one song, built from fragment arguments so it can be recreated
 * with its state. onCreateView reads the song, the optional folder and the delete flag, then wires
 * each menu entry. "Add to playlist" swaps the menu for a list of user folders in the same sheet.
 * Deleting removes the song from the folder in the database, then tells the parent fragment, or
 * else the activity, through Listener.
 */
package com.quabevio.androidgpmusic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.AddToPlaylistAdapter;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.player.QueueLab;
import com.quabevio.androidgpmusic.player.YTService;

/**
 * More menu of a song, as a bottom sheet: play, add to the queue, add to a user folder and, when
 * opened from a folder with delete enabled, delete from that folder. The Listener is the parent
 * fragment or the activity that implements it.
 */
public class BottomMoreDialog extends BottomSheetDialogFragment {
    /**
     * Bundle keys shared by newInstance and onCreateView.
     */
    private static final String ARG_MUSIC = "music";
    private static final String ARG_DELETE = "delete";
    private static final String ARG_FOLDER = "folder";

    private MusicBean mMusic;
    private Folder mFolder;
    /**
     * True only when delete was asked for and a folder was passed, since the delete needs a folder
     * to remove the song from.
     */
    private boolean mCanDelete;
    private RecyclerView mRvPlaylist;
    private View mMenu;

    /**
     * Implemented by the parent fragment or the activity to refresh its list after a deletion.
     */
    public interface Listener {
        void onDeleteSuccess();
    }

    /**
     * With no folder, the delete entry stays hidden even if canDelete is true.
     */
    public static BottomMoreDialog newInstance(MusicBean music, boolean canDelete) {
        return newInstance(music, canDelete, null);
    }

    public static BottomMoreDialog newInstance(MusicBean music, boolean canDelete, Folder folder) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MUSIC, music);
        args.putBoolean(ARG_DELETE, canDelete);
        // The folder may be null; onCreateView then reads it back as null.
        args.putParcelable(ARG_FOLDER, folder);
        BottomMoreDialog dialog = new BottomMoreDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bottom_more_dialog, container, false);
        mMusic = getArguments().getParcelable(ARG_MUSIC);
        mFolder = getArguments().getParcelable(ARG_FOLDER);
        // Both conditions are needed, because the delete handler passes mFolder straight to
        // DBHelper.
        mCanDelete = getArguments().getBoolean(ARG_DELETE) && mFolder != null;
        mMenu = root.findViewById(R.id.ll_menu);
        mRvPlaylist = root.findViewById(R.id.rv_playlist);
        ((TextView) root.findViewById(R.id.tv_title)).setText(mMusic.getTitle());
        root.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is queued before the service starts, so the queue already holds it when
                // playback begins.
                QueueLab.getQueueLab().addMusicToQueue(mMusic);
                YTService.start(getActivity(), mMusic);
                dismiss();
            }
        });
        root.findViewById(R.id.tv_add_queue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues without starting playback.
                QueueLab.getQueueLab().addMusicToQueue(mMusic);
                ToastUtil.showMessage(getString(R.string.mymusic_added_queue));
                dismiss();
            }
        });
        root.findViewById(R.id.tv_add_playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        View delete = root.findViewById(R.id.tv_delete);
        // Hidden entries take no space, because GONE removes them from the layout.
        delete.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted before the listener is told, so a refresh it triggers sees
                // the song gone.
                DBHelper.deleteMusicFromFolder(mFolder, mMusic);
                // Looked up before dismiss, while the sheet is still attached to its parent and
                // activity.
                Listener listener = getListener();
                dismiss();
                // the listener hears of the deletion once, even if a second tap comes before the sheet closes
                v.setOnClickListener(null);
                if (listener != null) {
                    listener.onDeleteSuccess();
                }
            }
        });
        return root;
    }

    /**
     * Replaces the menu with the user folders; a tap adds the song to the folder.
     */
    private void showFolders() {
        // The folder list takes the menu's place in the same sheet rather than opening a new
        // dialog.
        mMenu.setVisibility(View.GONE);
        mRvPlaylist.setVisibility(View.VISIBLE);
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        // getUserFolders also creates Favorites if it does not exist yet, so Favorites is always
        // in the list.
        mRvPlaylist.setAdapter(new AddToPlaylistAdapter(DBHelper.getUserFolders(), getContext(), new AddToPlaylistAdapter.FolderListener() {
            @Override
            public void onFolderClick(Folder folder) {
                // If the song is already in that folder, it is moved to the top rather than
                // duplicated.
                DBHelper.addMusicToFolder(folder, mMusic);
                ToastUtil.showMessage(getString(R.string.mymusic_added_folder, folder.getFolder_name()));
                dismiss();
            }
        }));
    }

    private Listener getListener() {
        // A parent fragment is preferred over the activity. It returns null when neither
        // implements Listener, and the delete then happens with no callback.
        if (getParentFragment() instanceof Listener) {
            return (Listener) getParentFragment();
        }
        if (getActivity() instanceof Listener) {
            return (Listener) getActivity();
        }
        return null;
    }
}
