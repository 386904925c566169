/*
 * Lists the user's playlist folders from LocalDBHelper and lets the user create new ones. loadData
 * shows the spinner and hides the list and the create row. It reads all folders on a background
 * thread, returns to the UI thread, and after a 100 ms delay on the RecyclerView calls initView to
 * build a new adapter. Both the dialog's positive button and the adapter's delete callback run
 * loadData again. Tapping a folder opens LocalSubPlaylistAct for that folder.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.dialog.CreateFolderDialog;
import com.quabevio.androidgpmusic.dialog.IDialogInterface;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalDBHelper;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalFolder;
import com.quabevio.androidgpmusic.localmusic.view.LocalFolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistFrag extends Fragment {

    /**
     * These three fields are filled by ButterKnife.bind in onCreateView through
     * LocalPlaylistFrag_ViewBinding. That class writes to them directly, so they cannot be
     * private.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_create_folder)
    RelativeLayout rlCreateFolder;
    @BindView(R.id.progress)
    ProgressBar progress;

    LocalFolderAdapter mFolderAdapter;
    /**
     * Replaced as a whole on the worker thread in loadData, then read by initView on the UI thread
     * after the hop back.
     */
    private List<LocalFolder> mLocalFolderList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_local_playlist,container,false);
        // Must run before the click listener and loadData below, because both use the bound
        // fields.
        ButterKnife.bind(this,view);
        rlCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button reloads the folders. A negative click leaves the
                // current list untouched.
                CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        loadData();
                    }

                    @Override
                    public void OnNegativeClick() {

                    }
                },true).show();
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        // The list and the create row stay hidden until initView, so the old list cannot be tapped
        // while the new one is being read.
        progress.setVisibility(View.VISIBLE);
        rlCreateFolder.setVisibility(View.GONE);
        recyclerview.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLocalFolderList = LocalDBHelper.getAllLocalFolder();
                // getActivity() returns null once the fragment is detached, and in that case the
                // loaded folders are simply dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed initView is posted only while recyclerview is still set;
                            // unbind sets it to null.
                            if (recyclerview != null) {
                                recyclerview.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initView();
                                    }
                                },100);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void initView() {
        progress.setVisibility(View.GONE);
        rlCreateFolder.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.VISIBLE);
        // A new adapter is built on every load, so scroll position and any state in the previous
        // adapter are not carried over.
        mFolderAdapter = new LocalFolderAdapter(getContext(), mLocalFolderList, recyclerview, new LocalFolderAdapter.IFolderListener() {
            @Override
            public void onFolderItemClick(LocalFolder localFolder) {
              LocalSubPlaylistAct.actionStart(localFolder, getContext());
            }

            @Override
            public void onFolderDeleteClick() {
                loadData();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(mFolderAdapter);
    }
}
