/*
 * Shows the current song with its controls and the queue, reading all state from YTService's
 * static getters and sending every command to it as a service intent. While the screen is started
 * it borrows the service's player WebView into player_container and hands it back on stop, and
 * setActivityFront tells the service to drop or restore its floating window. EventBus events from
 * the service refresh the song, the time and the queue, and a stop event closes the screen.
 */
package com.quabevio.androidgpmusic.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.bus.DataChange;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.dialog.BottomMoreDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadUtil;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.player.bus.YTStopEvent;
import com.quabevio.androidgpmusic.player.bus.YTTimeEvent;
import com.quabevio.androidgpmusic.player.bus.YTUpdateEvent;
import com.quabevio.androidgpmusic.sp.SuperSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.quabevio.androidgpmusic.util.Utils.formatDuration;

/**
 * The player screen of YTService: the video in player_container, the controls, and the queue.
 */
public class PlayActivity extends BaseActivity {
    LinearLayout mRootParent;
    Toolbar mToolBar;
    FrameLayout mPlayerContainer;
    LinearLayout mPlayerCover;
    ImageButton mBtnDown;
    TextView mTvSongName;
    TextView mTvAlbum;
    ImageButton mBtnOptions;
    TextView mDurationStart;
    AppCompatSeekBar mSeekBar;
    TextView mDurationEnd;
    ImageButton mBtnPlaymode;
    ImageButton mBtnPrevious;
    ImageButton mBtnPlay;
    ImageButton mBtnNext;
    ImageView mBtnFavourite;
    RecyclerView mRvSongList;

    private Unbinder mUnbinder;
    private QueueAdapter mAdapter;
    /**
     * True while the user drags the seek bar, so time events keep updating the maximum and the end
     * label but do not move the thumb under the finger.
     */
    private boolean mSeeking;

    public static void actionStart(Context context) {
        Intent starter = new Intent(context, PlayActivity.class);
        // The service starts this screen from its own context, and starting an activity from a
        // non-activity context needs a new-task flag.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        mUnbinder = ButterKnife.bind(this);
        mToolBar.setNavigationIcon(R.drawable.g1);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnDown.setVisibility(SuperSp.isDownloadEnable(this) ? View.VISIBLE : View.GONE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag updates the start label; the seek itself is sent once on release.
                // For example, letting go at 95 sends seekTo 95 to the service, which jumps the
                // page and sets the shared position at once.
                if (fromUser) {
                    mDurationStart.setText(formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeeking = false;
                YTService.seekTo(PlayActivity.this, seekBar.getProgress());
            }
        });
        // The adapter must exist before showMusic, which calls notifyDataSetChanged, and before
        // events that refresh the queue are delivered.
        mAdapter = new QueueAdapter();
        mRvSongList.setLayoutManager(new LinearLayoutManager(this));
        mRvSongList.setAdapter(mAdapter);
        EventBus.getDefault().register(this);
        showMusic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marking the screen as front first makes the service take down its floating window, which
        // detaches the WebView from it. Any other remaining parent is removed here, since a view
        // can have only one parent.
        YTService.setActivityFront(true);
        WebView player = YTService.getPlayerView();
        if (player != null) {
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            // Index 0 places the video behind any views already in the container.
            mPlayerContainer.addView(player, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebView player = YTService.getPlayerView();
        // Removes the view only if this screen still holds it; setActivityFront(false) then lets
        // the service put it back in a floating window when a song is set.
        if (player != null && player.getParent() == mPlayerContainer) {
            mPlayerContainer.removeView(player);
        }
        YTService.setActivityFront(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
    }

    /**
     * Shows the current song, its state and the queue.
     */
    private void showMusic() {
        MusicBean music = YTService.getCurrentMusic();
        if (music != null) {
            mToolBar.setTitle(music.getTitle());
            mTvSongName.setText(music.getTitle());
            mTvAlbum.setText(music.getChannelTitle());
            // The favourite icon is read from the database at each refresh, so the favourite
            // toggle below redraws through this method.
            mBtnFavourite.setImageResource(DBHelper.isFavoriteVideo(music) ? R.drawable.fav_checked : R.drawable.fav_unchecked);
        }
        mBtnPlay.setImageResource(YTService.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        showPlayMode();
        // Before the first time event of a song both values are 0, which sets the bar's maximum to
        // 0.
        showTime(YTService.getTimeCurrent(), YTService.getTimeTotal());
        mAdapter.notifyDataSetChanged();
    }

    private void showPlayMode() {
        // Any value other than 1 or 2 shows the single-loop icon.
        if (YTService.sPlayMode == 1) {
            mBtnPlaymode.setImageResource(R.drawable.music_new_list_noloop);
        } else if (YTService.sPlayMode == 2) {
            mBtnPlaymode.setImageResource(R.drawable.music_new_btn_shuffle);
        } else {
            mBtnPlaymode.setImageResource(R.drawable.music_new_btn_music_loop);
        }
    }

    private void showTime(int current, int total) {
        // The maximum is reset on every update because the length becomes known only from the
        // page's time reports.
        mSeekBar.setMax(total);
        if (!mSeeking) {
            mSeekBar.setProgress(current);
            mDurationStart.setText(formatDuration(current));
        }
        mDurationEnd.setText(formatDuration(total));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(YTUpdateEvent event) {
        showMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTime(YTTimeEvent event) {
        showTime(event.getCurrent(), event.getTotal());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(DataChange event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(YTStopEvent event) {
        // Posted when the service stops, from the notification's close button or the sleep timer,
        // so the screen does not outlive playback.
        finish();
    }

    /**
     * A tap on the video toggles play and pause.
     */
    public void onViewClicked() {
        YTService.action(this, YTService.ACTION_PLAY_PAUSE);
    }

    public void onDownloadClick() {
        // Nothing happens when no song has been loaded.
        if (YTService.getCurrentMusic() != null) {
            DownloadUtil.startDownload(this, YTService.getCurrentMusic());
        }
    }

    public void onMBtnOptionsClicked() {
        if (YTService.getCurrentMusic() != null) {
            BottomMoreDialog.newInstance(YTService.getCurrentMusic(), false).show(getSupportFragmentManager(), "more");
        }
    }

    /**
     * Cycles 1 -> 2 -> 3 -> 1 like the local player.
     */
    public void onMBtnPlaymodeClicked() {
        // The mode is a static field of YTService, so the next song pick uses it at once; for
        // example, 3 % 3 + 1 gives 1.
        YTService.sPlayMode = YTService.sPlayMode % 3 + 1;
        showPlayMode();
    }

    public void onMBtnPreviousClicked() {
        YTService.action(this, YTService.ACTION_PREVIOUS);
    }

    public void onMBtnPlayClicked() {
        YTService.action(this, YTService.ACTION_PLAY_PAUSE);
    }

    public void onMBtnNextClicked() {
        YTService.action(this, YTService.ACTION_NEXT);
    }

    public void onMBtnFavouriteClicked() {
        MusicBean music = YTService.getCurrentMusic();
        if (music == null) {
            return;
        }
        // Toggles the stored favourite, then refreshes the whole screen so the heart icon follows
        // the database.
        if (DBHelper.isFavoriteVideo(music)) {
            DBHelper.deleteFromFavorite(music);
        } else {
            DBHelper.saveToFavorite(music);
        }
        showMusic();
    }

    /**
     * The queue; the current song is marked, a tap plays the song.
     */
    class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_queue_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MusicBean music = QueueLab.getQueueLab().getMusicByIndex(position);
            holder.mTitle.setText(music.getTitle());
            holder.mChannel.setText(music.getChannelTitle());
            // The row is selected when its song equals the service's current one, which highlights
            // it after each refresh.
            holder.itemView.setSelected(music.equals(YTService.getCurrentMusic()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This goes through the service's start path; since this screen is in front,
                    // the service does not launch it again.
                    YTService.start(PlayActivity.this, music);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is read live from QueueLab, so a DataChange refresh picks up added or
            // removed songs.
            return QueueLab.getQueueLab().getSize();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView mTitle;
            TextView mChannel;

            Holder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.tv_title);
                mChannel = itemView.findViewById(R.id.tv_channel_title);
            }
        }
    }
}
