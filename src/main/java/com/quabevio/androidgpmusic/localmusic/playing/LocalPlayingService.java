/*
 * Plays local audio files in a foreground service, taking the song to play from the LocalQueueLab
 * singleton and reporting progress over the EventBus. onCreate loads the queue's current song,
 * starts a one-second timer and shows a notification whose buttons send actions back to
 * onStartCommand. Bus events from other screens drive play, pause, seek, next and previous. The
 * player and the isPlaying flag are static, and the queue lab's current song, elapsed time and
 * audio session id are shared with other code. Stopping, by the notification or a TimeStopEvent,
 * posts StopEvent and ends the service; onDestroy then cancels the timer, releases the player and
 * unregisters from the bus.
 */
package com.quabevio.androidgpmusic.localmusic.playing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.localmusic.local.Song;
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

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalPlayingService extends Service {
    /**
     * Static, so other classes can reach the player without a service instance; releaseMediaPlayer
     * sets it back to null.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Shared playing flag: the timer adds to the elapsed time only while it is true, so the pause
     * and stop paths clear it to halt the count.
     */
    public static boolean isPlaying = false;
    NotificationManager mNotificationManager;
    RemoteViews mNSmallView;
    Notification mNotification;
    Song mCurrentSong;
    /**
     * Elapsed time counted by the timer in milliseconds rather than read from the player;
     * timeTotal is taken from the song's duration field.
     */
    private int timeCurrent;
    private int timeTotal;
    private Timer mTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue must already hold a current song, because the next line reads its duration
        // before any other setup.
        mCurrentSong = LocalQueueLab.getQueueLab().getCurrentSong();
        timeCurrent = 0;
        timeTotal = mCurrentSong.duration;

        // The timer, the bus registration and the foreground notification come before the player
        // setup, so they are live even if preparing the file throws.
        setUpTimer();
        EventBus.getDefault().register(this);
        initNotification(this);
        try {
            mMediaPlayer = new MediaPlayer();
            Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(getApplicationContext(), myUri);
            // prepare() is synchronous, so start() can follow at once; the player still posts its
            // prepared event to this thread, so the listener set below runs for this song too.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // The session id of the newly started player is stored in the queue lab for other code
            // to read.
            LocalQueueLab.getQueueLab().setSessionID(mMediaPlayer.getAudioSessionId());

            // On completion the queue advances, or in repeat mode returns the same song, and this
            // same player is reset and reloaded. An empty queue yields null, so playback simply
            // ends, and a load failure stops the service.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    Song nextSong = LocalQueueLab.getQueueLab().getNextSong();
                    if (nextSong == null)
                        return;
                    mCurrentSong = nextSong;
                    try {
                        Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
                        mMediaPlayer.reset();
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.setDataSource(LocalPlayingService.this.getApplicationContext(), myUri);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        sleepStopEvent(null);
                    }
                }
            });
            // Runs after each prepare on this player. It resets the counted time to 0, takes the
            // new song's duration, and pushes a first TimeEvent and a notification refresh.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    isPlaying = true;
                    timeCurrent = 0;
                    timeTotal = mCurrentSong.duration;
                    EventBus.getDefault().post(new TimeEvent(timeCurrent + "", timeTotal + ""));
                    LocalQueueLab.getQueueLab().setTimeCurrent(timeCurrent);
                    updateNotification();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A song that cannot be played stops the service and closes the player screen.
            sleepStopEvent(null);
        }
    }

    /**
     * Ticks every 1000 ms after a 100 ms delay, on the timer's own thread. While isPlaying is true
     * it adds 1000 to timeCurrent, so three playing ticks give 3000, and it posts both values as
     * strings.
     */
    private void setUpTimer() {
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isPlaying) {
                    timeCurrent += 1000;
                    LocalQueueLab.getQueueLab().setTimeCurrent(timeCurrent);
                    EventBus.getDefault().post(new TimeEvent(timeCurrent + "", timeTotal + ""));
                }
            }
        }, 100, 1000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent timeStopEvent) {
        try {
            EventBus.getDefault().post(new StopEvent());
            isPlaying = false;
            stopSelf();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions come from the notification PendingIntents built in initNotification; an intent
        // with no action is a plain start request.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("STOP NO")) {
                EventBus.getDefault().post(new StopEvent());
                isPlaying = false;
                stopSelf();
            }
            if (intent.getAction().equals("PLAY AND PAUSE")) {
                // Toggles by the player's actual state rather than by the isPlaying flag.
                if (mMediaPlayer.isPlaying()) {
                    pauseEvent(null);
                    isPlaying = false;
                } else {
                    playEvent(null);
                    isPlaying = true;
                }
                updateNotification();
            }
        } else {
            // A repeated start reloads only when the queue's current song has a different path
            // from the one loaded, so starting again for the same song leaves playback untouched.
            if (!mCurrentSong.getPath().equals(LocalQueueLab.getQueueLab().getCurrentSong().getPath())) {
                try {
                    mCurrentSong = LocalQueueLab.getQueueLab().getCurrentSong();
                    Uri myUri = Uri.fromFile(new File(mCurrentSong.path));
                    mMediaPlayer.reset();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setDataSource(getApplicationContext(), myUri);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    sleepStopEvent(null);
                }
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is driven only through start commands and the
        // bus.
        return null;
    }

    /**
     * Switches to the given song without going through the queue; mCurrentSong changes before the
     * load is known to work, and a song that cannot be loaded stops the service. A null song (an
     * empty queue) keeps the current one.
     */
    public void playSongNow(Song nextSong) {
        if (nextSong == null)
            return;
        mCurrentSong = nextSong;
        Uri myUri = Uri.fromFile(new File(nextSong.path));
        try {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(getApplicationContext(), myUri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            sleepStopEvent(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNextSong(PlayNextEvent playNextEvent) {
        // getNextSong moves the queue's current song, wrapping from the last song to the first, so
        // the notification refresh after playSongNow shows the new title.
        mCurrentSong = LocalQueueLab.getQueueLab().getNextSong();
        playSongNow(mCurrentSong);
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playPreviousSong(PlayPreviousEvent playPreviousEvent) {
        // At the start of the queue getPreviousSong stays on the first song instead of wrapping.
        mCurrentSong = LocalQueueLab.getQueueLab().getPreviousSong();
        playSongNow(mCurrentSong);
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(PlayingEvent playingEvent) {
        isPlaying = true;
        mMediaPlayer.start();
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent pauseEvent) {
        isPlaying = false;
        mMediaPlayer.pause();
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seekbarScrollEvent(SeekbarScrollEvent seekbarScrollEvent) {
        if (mMediaPlayer != null) {
            // Seeking replaces the counted time, so the timer continues from there: a seek to
            // 45000 shows 46000 on the next tick.
            mMediaPlayer.seekTo(seekbarScrollEvent.getEndTime());
            timeCurrent = seekbarScrollEvent.getEndTime();
            LocalQueueLab.getQueueLab().setTimeCurrent(timeCurrent);
            EventBus.getDefault().post(new TimeEvent(timeCurrent + "", timeTotal + ""));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notificationPause(NotificationPauseEvent notificationPauseEvent) {
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notificationPlay(NotificationPlayEvent notificationPlayEvent) {
    }

    public void initNotification(Context context) {
        mNSmallView = new RemoteViews(context.getPackageName(), R.layout.notification_local_small);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, LocalPlayingService.class);

        // The two service PendingIntents differ in request code and action, so play/pause and
        // close each deliver their own action to onStartCommand.
        PendingIntent buttonPlay = PendingIntent.getService(context, 665, intent.setAction("PLAY AND PAUSE"),
                0);
        PendingIntent buttonStopNo = PendingIntent.getService(context, 667, intent.setAction("STOP NO"),
                0);

        mNSmallView.setOnClickPendingIntent(R.id.iv_play_pause, buttonPlay);
        mNSmallView.setOnClickPendingIntent(R.id.iv_close, buttonStopNo);

        // Notification channels exist only from Android O; on earlier versions the channel id is
        // ignored, so a fixed string is enough.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                createNotificationChannelId() : "leisuremusicpro.freeyoutubemusic.androidmusic.localmusic.LocalPlayingService";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        Intent activityIntent = new Intent(getApplicationContext(), LocalPlayingActivity.class);
        activityIntent.setAction("LocalPlayerConfig notification source");
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 669, activityIntent, 0);
        builder.setSmallIcon(R.drawable.ic_music_note_black_24dp);
        builder.setAutoCancel(false);
        builder.setCustomContentView(mNSmallView);
        builder.setContentIntent(resultPendingIntent);
        builder.setOngoing(false);

        mNotification = builder.build();
        // updateNotification uses this same id, so its notify replaces this notification.
        startForeground(20191219, mNotification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public String createNotificationChannelId() {
        NotificationChannel notificationChannel;
        String channelId = LocalPlayingService.class.getCanonicalName();
        // IMPORTANCE_LOW shows the notification without sounds or pop-ups.
        notificationChannel = new NotificationChannel(channelId, "Local Music Background Service", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLightColor(getColor(R.color.notification_bg));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    public void updateNotification() {
        // The title comes from the queue lab's current song, which overwrites mCurrentSong; with
        // no current song nothing is updated or posted.
        mCurrentSong = LocalQueueLab.getQueueLab().getCurrentSong();
        if (mCurrentSong != null) {
            mNSmallView.setTextViewText(R.id.tv_song_title, mCurrentSong.getName());

            // The icon and the posted Notification*Event follow whether the player is playing at
            // this moment, so callers invoke this after start() or pause().
            if (mMediaPlayer.isPlaying()) {
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_pause);
                EventBus.getDefault().post(new NotificationPlayEvent("playing..."));
            } else {
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_play);
                EventBus.getDefault().post(new NotificationPauseEvent("pausing..."));
            }
            // Re-posting under the foreground id replaces the shown notification with the changed
            // view, and SongChange then tells subscribers to refresh.
            mNotificationManager.notify(20191219, mNotification);
            EventBus.getDefault().post(new SongChange());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPlaying = false;
        // The null check covers an onCreate that threw before setUpTimer ran; cancel stops further
        // TimeEvents from the timer thread.
        if (mTimer != null) {
            mTimer.cancel();
        }
        isPlaying = false;
        timeCurrent = 0;
        timeTotal = 0;
        releaseMediaPlayer();
        // Unregistering keeps the bus from delivering events to a destroyed service.
        EventBus.getDefault().unregister(this);
    }

    public void releaseMediaPlayer() {
        // stop() and release() run whenever the field is non-null; the static field is then cleared
        // so that no one uses the released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
