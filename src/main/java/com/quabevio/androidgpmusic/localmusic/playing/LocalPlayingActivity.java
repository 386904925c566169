/*
 * Drives the now-playing screen for local songs: onCreate binds the views, registers with
 * EventBus, starts LocalPlayingService and fills the title, cover, seek bar and time labels from
 * LocalQueueLab. The screen never drives playback itself; previous, next, play/pause and seek
 * requests are posted as bus events. It follows playback through TimeEvent, SongChange, StopEvent
 * and the notification play/pause events, all delivered on the main thread. Play mode is stored
 * through Settings and copied to LocalQueueLab. The background is a blurred, darkened crop of the
 * album artwork, faded in shortly after each load.
 */
package com.quabevio.androidgpmusic.localmusic.playing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.app.GlideApp;
import com.quabevio.androidgpmusic.dialog.ToastUtil;
import com.quabevio.androidgpmusic.localmusic.equalizer.EqActivity;
import com.quabevio.androidgpmusic.localmusic.equalizer.Settings;
import com.quabevio.androidgpmusic.localmusic.local.Song;
import com.quabevio.androidgpmusic.localmusic.localutil.LocalMusicUtils;
import com.quabevio.androidgpmusic.localmusic.playing.bus.NotificationPauseEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.NotificationPlayEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.PauseEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.PlayNextEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.PlayPreviousEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.PlayingEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.SeekbarScrollEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.SongChange;
import com.quabevio.androidgpmusic.localmusic.playing.bus.StopEvent;
import com.quabevio.androidgpmusic.localmusic.playing.bus.TimeEvent;
import com.quabevio.androidgpmusic.localmusic.view.PlaylistDialog;
import com.quabevio.androidgpmusic.util.BitmapUtils;
import com.quabevio.androidgpmusic.view.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields without initializers are assigned by LocalPlayingActivity_ViewBinding during
 * ButterKnife.bind, so they are null until that call in onCreate; they are package-private so the
 * binding class can set them.
 */
public class LocalPlayingActivity extends BaseActivity {

    TextView songTitle;
    ImageView previous;
    ImageView play;
    ImageView next;
    AppCompatSeekBar seekbar;
    TextView durationStart;
    TextView durationEnd;
    LinearLayout llControl;
    ImageView ivEq;
    ConstraintLayout rootLayout;
    ImageView ivCover;
    ImageView playMode;
    ImageView ivPlaylist;
    ImageView ivBack;
    /**
     * Refreshed from LocalQueueLab in onCreate and again on each SongChange.
     */
    Song currentSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind looks views up in it, and every
        // listener set below relies on the fields that binding assigns.
        setContentView(R.layout.local_playing_main);
        //绑定视图
        ButterKnife.bind(this);

        //设置全屏并将头部设置透明
        ViewUtil.setWindowTranslucentStatus(this);

        //设置返回按钮点击事件
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //注册EventBus
        EventBus.getDefault().register(this);

        //获取当前播放的音乐
        currentSong = LocalQueueLab.getQueueLab().getCurrentSong();

        //用专辑封面设置背景
        loadBackground(currentSong);

        //当前没有播放的音乐时直接返回
        if (currentSong == null)
            return;

        //根据SDK版本启动播放服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a service started while the app may be in the background must go
            // through startForegroundService; older releases use plain startService.
            startForegroundService(new Intent(this, LocalPlayingService.class));
        } else {
            startService(new Intent(this, LocalPlayingService.class));
        }

        songTitle.setText(currentSong.name);
        // A TextView with marquee ellipsizing only scrolls its text while selected.
        songTitle.setSelected(true);

        // The seek bar uses the same unit as getDuration and the queue times, which the labels
        // divide by 1000 to get the whole seconds formatDuration expects.
        seekbar.setMax(currentSong.getDuration());

        // The application context keeps this request from being tied to the activity's lifecycle;
        // placeholder and error both fall back to new_album_large.
        try {
            //使用Glide给ImageView设置图片
            Glide.with(this.getApplicationContext()).load(LocalMusicUtils.getSongImageUri(this.currentSong.getAlbumId())).placeholder(R.drawable.new_album_large).error(R.drawable.new_album_large).centerCrop().into(this.ivCover);
        } catch (Exception e) {
            
        }
        // Restores the position the queue already holds, e.g. 125000 gives progress 125000 and the
        // label "02:05".
        int current = LocalQueueLab.getQueueLab().getTimeCurrent();
        this.seekbar.setProgress(current);
        this.durationStart.setText(formatDuration(current / 1000));
        this.durationEnd.setText(formatDuration(LocalQueueLab.getQueueLab().getTimeTotal()/1000));
        this.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the programmatic setProgress in onTimeEvent alike,
                // since fromUser is ignored, so the start label tracks both.
                LocalPlayingActivity.this.durationStart.setText(LocalPlayingActivity.formatDuration(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is posted once, on release, with the final progress, rather than on
                // every step of the drag.
                EventBus.getDefault().post(new SeekbarScrollEvent(seekBar.getProgress()));
            }
        });

        //给iVEq设置点击事件
        this.ivEq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing EqActivity launch is reported with a toast instead of ending the
                // screen.
                try {
                    LocalPlayingActivity.this.startActivity(new Intent(LocalPlayingActivity.this, EqActivity.class));
                } catch (Exception e) {
                    ToastUtil.showMessage(LocalPlayingActivity.this.getString(R.string.eq_error));
                }

            }
        });
        this.playMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the stored mode 1 → 2 → 3 → 1; e.g. a stored 3 becomes 4 and wraps to 1,
                // and a stored 0 becomes 1.
                int mode = Settings.getPlayMode(LocalPlayingActivity.this);
                ++mode;
                if (mode > 3) {
                  mode = 1;
                }
                Settings.setPlayMode(LocalPlayingActivity.this, mode);
                // The mode-to-icon mapping must match the one in onResume: 1 noloop, 2 shuffle,
                // anything else music_new_btn_music_loop.
                if (mode == 1) {
                  LocalPlayingActivity.this.playMode.setImageResource(R.drawable.music_new_list_noloop);
                } else if (mode == 2) {
                  LocalPlayingActivity.this.playMode.setImageResource(R.drawable.music_new_btn_shuffle);
                } else {
                  LocalPlayingActivity.this.playMode.setImageResource(R.drawable.music_new_btn_music_loop);
                }

                // Settings keeps the persisted mode and LocalQueueLab gets the same value, so the
                // two stay in step.
                LocalQueueLab.getQueueLab().setPlayMode(mode);
            }
        });
        this.ivPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag lets the fragment manager identify the dialog instance.
                PlaylistDialog.newInstance().show(LocalPlayingActivity.this.getSupportFragmentManager(), "playlist_dialog");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume because playback may change while the screen is hidden; the
        // static flag is read without a reference to the service.
        if (LocalPlayingService.isPlaying) {
            play.setImageResource(R.drawable.ic_pause);
        } else {
            play.setImageResource(R.drawable.ic_play);
        }

        int mode = Settings.getPlayMode(this);
        if (mode == 1) {
          playMode.setImageResource(R.drawable.music_new_list_noloop);
        } else if (mode == 2) {
          playMode.setImageResource(R.drawable.music_new_btn_shuffle);
        } else {
          playMode.setImageResource(R.drawable.music_new_btn_music_loop);
        }
    }

    /**
     * A StopEvent from anywhere on the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopService(StopEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent event) {
        // Both values are in seek-bar units; e.g. a total of 215000 shows "03:35".
        int current = event.getCurrent();
        int duration = event.getTotal();

        // Comparing first avoids resetting the text on every tick when the total is unchanged.
        CharSequence txt = durationEnd.getText();
        if (!txt.equals(formatDuration(duration/1000))) {
            durationEnd.setText(formatDuration(duration/1000));
        }
        // A new song's length reaches the seek bar here, since onSongChange does not reset its
        // range.
        if (seekbar.getMax() != duration) {
            seekbar.setMax(duration);
        }
        // This fires onProgressChanged, which in turn refreshes the elapsed-time label.
        seekbar.setProgress(current);
    }

    /**
     * Sticky subscribers also receive the last posted event of their type as soon as register runs
     * in onCreate, so the icon reflects a pause or play posted before the screen opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void notificationPause(NotificationPauseEvent event) {
        play.setImageResource(R.drawable.ic_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void notificationPlay(NotificationPlayEvent event) {
        play.setImageResource(R.drawable.ic_pause);
    }

    /**
     * EventBus接收歌曲切换事件并更新界面图片
     * sticky = true 为粘附模式，界面未订阅时可以缓存订阅事件到粘附事件中
     * @param songChange 歌曲切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSongChange(SongChange songChange) {
        // The event's payload is not used; the current song is read again from the queue.
        currentSong = LocalQueueLab.getQueueLab().getCurrentSong();
        songTitle.setText(currentSong.name);
        loadBackground(currentSong);

        try {
            DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
            // Unlike onCreate, this load cross-fades from the old cover and caches both source and
            // transformed images on disk.
            GlideApp.with(this).load(LocalMusicUtils.getSongImageUri(currentSong.getAlbumId())).transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_album_large).error(R.drawable.new_album_large).into(this.ivCover);
        } catch (Exception e) {
           
        }
    }

    /**
     * Wired to the previous button by the view binding; the screen only posts the request.
     */
    public void onPreviousClicked() {
        EventBus.getDefault().post(new PlayPreviousEvent());
    }

    public void onNextClicked() {
        EventBus.getDefault().post(new PlayNextEvent());
    }




    /**
     * The icon flips at once from the player's current state, before any handler reacts to the
     * event; with no static player the tap does nothing.
     */
    public void onPlayClicked() {
        MediaPlayer player = LocalPlayingService.mMediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                play.setImageResource(R.drawable.ic_play);
                EventBus.getDefault().post(new PauseEvent());
            } else {
                play.setImageResource(R.drawable.ic_pause);
                EventBus.getDefault().post(new PlayingEvent());
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to the destroyed activity and stop
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes whole seconds. Example: 3725 → totalMinutes 62, hours 1, minutes 2, duration 5 → "
     * 1:02:05"; 125 → "02:05". Hours use %2d, so they are space-padded, not zero-padded.
     */
    public static String formatDuration(int duration) {
        int totalMinutes = duration / 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        duration %= 60;
        // Under an hour the hours field is dropped, e.g. 59 gives "00:59".
        return hours != 0?String.format("%2d:%02d:%02d", hours, minutes, duration):String.format("%02d:%02d", minutes, duration);
    }

    private void loadBackground(Song currentSong) {

        try {
            Bitmap originalBitmap = LocalMusicUtils.getArtwork(this, currentSong.getId(), currentSong.getAlbumId(), false, false);
            // Without artwork the current background is left as it is.
            if (originalBitmap == null) {
                return;
            }

            //截取中间部分并进行模糊
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            // Keeps the centered half in each dimension, e.g. 300×200 artwork yields a 150×100
            // crop starting at (75, 50).
            int scaledWidth = width / 2;
            int scaledHeight = height / 2;
            originalBitmap = Bitmap.createBitmap(originalBitmap, (width - scaledWidth) / 2, (height - scaledHeight) / 2,
                    scaledWidth, scaledHeight);
            final Bitmap bitmap = BitmapUtils.blur(this, originalBitmap);
            final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Multiplying by gray scales each color channel by 0x88/0xFF, about 53%, darkening the
            // blurred image.
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // Skips posting work for a screen that is already closing.
            if (!isFinishing()) {
                // Ensures the view posting happens on the main thread whichever thread calls this
                // method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fade-in starts 300 ms later on the root layout's message queue.
                        rootLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left during the delay.
                                if (isDestroyed())
                                    return;
                                DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
                                // Glide is given the ready-made drawable only to get the
                                // cross-fade; the target sets it as the root background instead of
                                // filling an ImageView.
                                GlideApp.with(LocalPlayingActivity.this).load(drawable).transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory)).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        rootLayout.setBackground(resource);
                                    }
                                });
                            }
                        }, 300L);
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
