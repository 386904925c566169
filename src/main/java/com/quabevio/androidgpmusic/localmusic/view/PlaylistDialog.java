/*
 * Shows the play queue from LocalQueueLab in a bottom sheet, and marks with an animated icon the
 * row whose id matches the current song. setupDialog sets the layout and finds the list and
 * clear-all views before it calls initView, which uses those fields to wire the clear button and
 * the adapter, so the order matters. Tapping a row makes that song current and starts
 * LocalPlayingService. Tapping a row's delete icon removes the song unless it is the current one,
 * and clear-all empties the whole queue. The sheet's BottomSheetBehavior is reached by reflection
 * so that any drag snaps it back to expanded.
 */
package com.quabevio.androidgpmusic.localmusic.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.localmusic.local.Song;
import com.quabevio.androidgpmusic.localmusic.playing.LocalPlayingService;
import com.quabevio.androidgpmusic.localmusic.playing.LocalQueueLab;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PlaylistDialog extends BottomSheetDialogFragment {

    /**
     * Starts empty and is replaced in initView with the list from getQueues; a delete calls both
     * mQueue.remove and LocalQueueLab.delete, so the rows and the queue lab stay in step whether
     * or not they share one list.
     */
    List<Song> mQueue = new ArrayList<>();

    public static PlaylistDialog newInstance() {
        return new PlaylistDialog();
    }

    /**
     * Builds the content on the dialog itself, so the views are found through the dialog rather
     * than through a fragment view.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        bottomSheetDialog.setContentView(R.layout.bottom_playlist_dialog);
        recyclerview = bottomSheetDialog.findViewById(R.id.recyclerview);
        clearAll = bottomSheetDialog.findViewById(R.id.clear_all);
        initView();
        // Reads the dialog's private "behavior" field by reflection; if the field is missing or
        // access fails, the stack trace is printed and the sheet keeps its default drag handling.
        try {
            // keep the sheet expanded whenever the user starts dragging it
            Field behaviorF = bottomSheetDialog.getClass().getDeclaredField("behavior");
            behaviorF.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorF.get(bottomSheetDialog);
            BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };
            // setBottomSheetCallback replaces any callback already set on this behavior instead of
            // adding another one.
            behavior.setBottomSheetCallback(mBottomSheetCallback);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalQueueLab.getQueueLab().clearQueues();
                // Refreshes the rows after clearing; the count shrinks only if mQueue is the
                // same list the queue lab cleared.
                adapter.notifyDataSetChanged();
            }
        });
        // The adapter's item count and rows come from this list, which is read once when the
        // dialog is set up.
        mQueue = LocalQueueLab.getQueueLab().getQueues();
        adapter = new PlayingListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Assigned in setupDialog and initView, and null until setupDialog runs.
     */
    RecyclerView recyclerview;
    PlayingListAdapter adapter;
    RelativeLayout clearAll;

    private class PlayingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.playing_list_song_item, parent, false);
            return new PlayingListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever makes PlayingListHolder, so this check always passes.
            if (holder instanceof PlayingListHolder) {
                ((PlayingListHolder) holder).bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            return mQueue.size();
        }

        class PlayingListHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView des;
            ImageView iv_delete;
            ImageView iv_anim;

            Song song_item;

            ViewGroup rl_content;

            public PlayingListHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                des = itemView.findViewById(R.id.desc);
                iv_delete = itemView.findViewById(R.id.iv_more);
                iv_anim = itemView.findViewById(R.id.iv_anim);
                rl_content = itemView.findViewById(R.id.rl_content);
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The song is made current before the service starts; from API 26,
                        // starting a service may have to go through startForegroundService, and
                        // the service must then call startForeground. notifyDataSetChanged rebinds
                        // every row so the playing icon moves to the new current song.
                        LocalQueueLab.getQueueLab().setCurrentSong(song_item);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(new Intent(getActivity(), LocalPlayingService.class));
                        } else {
                            getActivity().startService(new Intent(getActivity(), LocalPlayingService.class));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A current song must exist, or this line throws. Deleting the current
                        // song is refused here by matching paths, while bindData picks the playing
                        // row by id.
                        if (LocalQueueLab.getQueueLab().getCurrentSong().getPath().equals(song_item.getPath())) {
                            return;
                        }
                        mQueue.remove(song_item);
                        LocalQueueLab.getQueueLab().delete(song_item);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            public void bindData(int position) {
                song_item = mQueue.get(position);
                title.setText(song_item.getName());
                des.setText(song_item.getSinger());
                // A recycled row comes back through here, so the else branch has to hide the icon,
                // or an earlier row's animation would stay visible; the cast requires the iv_anim
                // drawable to be Animatable.
                if (mQueue.get(position).getId() == LocalQueueLab.getQueueLab().getCurrentSong().getId()) {
                    iv_anim.setVisibility(View.VISIBLE);
                    ((Animatable) iv_anim.getDrawable()).start();
                } else {
                    iv_anim.setVisibility(View.GONE);
                }
            }
        }
    }
}
