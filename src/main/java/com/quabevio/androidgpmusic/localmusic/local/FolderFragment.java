/*
 * Shows the folder entries held by LocalModule as a vertical list, reusing the song-list layout.
 * The list is rebuilt in onResume and whenever a LocalSongDeleteEvent or MainDataSuccessBus
 * reaches the main thread through the default EventBus. The fragment registers in onCreateView and
 * unregisters in onDestroyView, so events reach it only while its view exists. Every rebuild goes
 * through setData, which creates a fresh adapter in folder mode.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalModule;
import com.quabevio.androidgpmusic.localmusic.playing.bus.LocalSongDeleteEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.MainDataSuccessBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progress;
    List<TempItem> folders = new ArrayList<>();
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recyclerview and progress views found here are used by every later method, so the
        // layout must contain both ids.
        View view = inflater.inflate(R.layout.fragment_song,container,false);
        recyclerView = view.findViewById(R.id.recyclerview);
        progress = view.findViewById(R.id.progress);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * A deleted song changes the folder counts, so the list is reread from LocalModule. The
     * spinner is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void songDeleteEvent(LocalSongDeleteEvent event){
        setData(LocalModule.getInstance().getFoldersList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The folder list is already in LocalModule, so it is shown at once and the spinner is
        // hidden without waiting for a data event.
        progress.setVisibility(View.GONE);
        setData(LocalModule.getInstance().getFoldersList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataLoadSuccess(MainDataSuccessBus data){
        progress.setVisibility(View.GONE);
        setData(LocalModule.getInstance().getFoldersList());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole adapter instead of notifying the old one. Type 1 makes LocalSongsAdapter
     * read itemList, show the folder icon, hide the more button and open the folder's songs from
     * LocalModule's folder map on tap.
     */
    public void setData(List<TempItem> data){
        folders = data;
        LocalSongsAdapter adapter = new LocalSongsAdapter(getContext(),1,null,folders,null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
    }
}
