/*
 * Shows the songs of one folder in a vertical list and turns row taps into playback, favorite
 * toggling or download, plus a bottom dialog whose delete callback removes the row. The song list
 * and folder arrive in the argument bundle built by newInstance and are read in onCreate. From
 * then on they are shared by the adapter callbacks and the play-all methods, which clear and
 * rebuild the player queue and start the playback service from the first queued song.
 */
package com.quabevio.androidgpmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.FolderListAdapter;
import com.quabevio.androidgpmusic.adapter.IVideoItemListener;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.database.local.bean.Folder;
import com.quabevio.androidgpmusic.dialog.BottomMoreDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.player.QueueLab;
import com.quabevio.androidgpmusic.player.YTService;
import com.quabevio.androidgpmusic.sp.SuperSp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FolderListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FolderListFragment extends Fragment implements BottomMoreDialog.Listener {

    /**
     * Keys of the argument bundle: newInstance writes them and onCreate reads them, so both must
     * use the same pair.
     */
    private static final String ARG_MUSIC_LIST = "param1";
    private static final String ARG_FOLDER = "param2";

    /**
     * Set only from the arguments and null when none were given, a case the guards in
     * initRecyclerView and the play-all methods handle.
     */
    List<MusicBean> mDataList;

    FolderListAdapter mFolderListAdapter;
    RecyclerView mRvContent;
    Unbinder unbinder;
    Folder mFolder;
    /**
     * Index of the song whose more-dialog was opened last, read later by onDeleteSuccess.
     */
    int mDeletePosition;

    public FolderListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mDataList Parameter 1.
     * @return A new instance of fragment FolderListFragment.
     */
    public static FolderListFragment newInstance(ArrayList<MusicBean> mDataList, Folder mFolder) {
        FolderListFragment fragment = new FolderListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_MUSIC_LIST, mDataList);
        args.putParcelable(ARG_FOLDER, mFolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and the screen shows no list.
        if (getArguments() != null) {
            mDataList = getArguments().getParcelableArrayList(ARG_MUSIC_LIST);
            mFolder = getArguments().getParcelable(ARG_FOLDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_song_list, container, false);
        // Binding fills mRvContent, which initRecyclerView needs, so it must run first; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initRecyclerView();
        return root;
    }

    public void initRecyclerView() {
        // With no songs no layout manager or adapter is set, so mFolderListAdapter stays null and
        // the later null checks skip their work.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);
        mFolderListAdapter = new FolderListAdapter(getContext(), mDataList, mRvContent, new IVideoItemListener() {
            @Override
            public void onItemClick(MusicBean videoItem) {
                // The whole list is queued with the tapped song as the starting point before the
                // service starts playing it.
                QueueLab.getQueueLab().addMusicListToQueue(mDataList, videoItem);
                YTService.start(getActivity(), videoItem);

            }

            @Override
            public void onLovedClick(boolean isLoved, MusicBean videoItem) {
                // When downloading is enabled, the heart button downloads the song instead of
                // toggling its favorite state.
                if (SuperSp.isDownloadEnable(getActivity())) {
                    DownloadUtil.startDownload(getActivity(), videoItem);
                } else {
                    if (isLoved) {
                        DBHelper.saveToFavorite(videoItem);
                    } else {
                        DBHelper.deleteFromFavorite(videoItem);
                    }
                }

            }

            @Override
            public void onMoreItemClick(MusicBean videoItem) {
                BottomMoreDialog.newInstance(videoItem, true, mFolder).show(getChildFragmentManager(), "dialog");
                // The position is recorded now so that onDeleteSuccess, called back by the dialog,
                // knows which row to drop.
                mDeletePosition = mDataList.indexOf(videoItem);
            }
        });
        mRvContent.setAdapter(mFolderListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDeleteSuccess() {
        if (mFolderListAdapter != null) {
            // The backing list and the adapter are changed at the same index, so the shown rows
            // and the list used for queuing stay in step.
            mDataList.remove(mDeletePosition);
            mFolderListAdapter.removeItem(mDeletePosition);
        }
    }

    public void playAllMusicOrder() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // subList over the full range is a view of mDataList in its shown order, so the first
        // queued song is the top row.
        List<MusicBean> mAllNewMusicList = mDataList.subList(0, mDataList.size());
        QueueLab.getQueueLab().addMusicListToQueue(mAllNewMusicList, mAllNewMusicList.get(0));
        YTService.start(getActivity(), mAllNewMusicList.get(0));
    }

    public void cleanAllItem() {
        // The folder's songs are deleted from the database first; the rows are cleared only when
        // an adapter exists.
        DBHelper.deleteAllVideo(mFolder);
        if (mFolderListAdapter != null) {
            mFolderListAdapter.removeAllItem();
        }
    }

    public void playAllMusicShuffle() {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        QueueLab.getQueueLab().clearQueues();
        // A copy is shuffled, so mDataList keeps the order of the rows shown.
        List<MusicBean> mAllNewMusicList = new ArrayList<>(mDataList);
        // Example: rows A, B, C may shuffle to C, A, B, and playback then starts with C.
        Collections.shuffle(mAllNewMusicList);
        QueueLab.getQueueLab().addMusicListToQueue(mAllNewMusicList, mAllNewMusicList.get(0));
        YTService.start(getActivity(), mAllNewMusicList.get(0));
    }

}
