/*
 * Plays one streamed station at a time as a foreground service and keeps a custom notification in
 * step with it. It uses a single MediaPlayer whose data source is the current item's getVideoId
 * value from the shared PlayerQueueManager. Commands arrive three ways: as EventBus events handled
 * on the main thread (PlayingEvent, PauseEvent, TimeStopEvent), as notification button intents
 * carrying an action, and as action-less start intents that re-prepare the player when the queue
 * manager reports a different station. Preparation is asynchronous, so playback begins in the
 * prepared listener. Each play, pause or completed preparation ends in updateNotification, which
 * redraws the title and play/pause icon, posts NotificationPlayEvent or NotificationPauseEvent,
 * and fetches the thumbnail in the background.
 */
package com.quabevio.androidgpmusic.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.player.BitmapUtil;
import com.quabevio.androidgpmusic.radio.radio.MusicStartEvent;
import com.quabevio.androidgpmusic.radio.radio.NotificationPauseEvent;
import com.quabevio.androidgpmusic.radio.radio.NotificationPlayEvent;
import com.quabevio.androidgpmusic.radio.radio.PauseEvent;
import com.quabevio.androidgpmusic.radio.radio.PlayingEvent;
import com.quabevio.androidgpmusic.radio.radio.RadioStopEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioService extends Service {
    /**
     * The one player for the service's life: onStartCommand stops, resets and re-prepares it for
     * each new station, and only onDestroy releases it.
     */
    MediaPlayer mMediaPlayer;
    /** False from each new source until its prepared listener runs; start is only valid after. */
    boolean mPrepared;
    /**
     * Shared singleton that owns the current item, the playing flag and the pause and resume times
     * that this service writes.
     */
    PlayerQueueManager mPlayerQueueManager;
    NotificationManager mNotificationManager;
    /**
     * Custom notification layout; updateNotification and loadImage change it in place and re-post
     * mNotification, which was built from it, under id 909.
     */
    RemoteViews mNSmallView;
    Notification mNotification;

    /**
     * Static, so it can be read without a service instance; set in onCreate and cleared by the
     * close action, the sleep timer, task removal and onDestroy.
     */
    public static boolean isRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the try, so the flag holds even when player setup throws.
        isRunning = true;
        try {
            mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager();
            EventBus.getDefault().register(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The first station does not loop; stations switched in onStartCommand set looping on.
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });


            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    EventBus.getDefault().post(new MusicStartEvent());
                    mPrepared = true;
                    mMediaPlayer.start();
                    PlayerQueueManager.getPlayerQueueManager().setPlaying(true);
                    // Runs after start, so updateNotification sees isPlaying as true and shows the
                    // pause icon.
                    updateNotification();
                }
            });
            // The listeners are set first, so a source that fails here still leaves them for the
            // next station. Preparation is asynchronous, so playback begins only in the prepared
            // listener; calling start before that would fail.
            mMediaPlayer.setDataSource(mPlayerQueueManager.getCurrentMusic().getVideoId());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before any updateNotification, which uses the mNSmallView, mNotificationManager
        // and mNotification set here.
        initNotification(this);
        // Preparation has not finished yet, so this first draw shows the title with the play icon.
        updateNotification();

    }

    /**
     * The event object is never read, which lets onStartCommand call this with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(PlayingEvent playingEvent) {
        // While the source is still preparing, the prepared listener starts it.
        if (mPrepared) mMediaPlayer.start();
        mPlayerQueueManager.setPlaying(true);
        // The resume time is recorded even while the stream is still preparing and start is
        // deferred to the prepared listener.
        mPlayerQueueManager.setCurrentResumeTime(System.currentTimeMillis());
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent pauseEvent) {
        mMediaPlayer.pause();
        mPlayerQueueManager.setPlaying(false);
        // The queue manager keeps the pause and resume times; this service only writes them.
        mPlayerQueueManager.setCurrentPauseTime(System.currentTimeMillis());
        updateNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Actions come from the notification buttons built in initNotification; a start with no
        // action means a station was chosen and may have changed.
        if (intent.getAction() != null) {
            String action = intent.getAction();
            if ("PLAY AND PAUSE".equals(action)) {
                // The toggle follows the player's real state, not the queue manager's playing
                // flag.
                if (mMediaPlayer.isPlaying()) {
                    pauseEvent(null);
                } else {
                    playEvent(null);
                }
                updateNotification();
            }
            if ("STOP NO".equals(action)) {
                isRunning = false;
                // Subscribers hear of the stop at once; stopSelf then leads to onDestroy, which
                // releases the player.
                EventBus.getDefault().post(new RadioStopEvent());
                stopSelf();
            }
        } else {
            // When the chosen station is already the current one, the player is left as it is.
            if (!mPlayerQueueManager.isSameMusic()) {
                try {
                    mPrepared = false;
                    // Stop and reset return the player to the idle state, the only state in which
                    // setDataSource is accepted, whatever state the previous station left it in.
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.setDataSource(mPlayerQueueManager.getCurrentMusic().getVideoId());
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                }
            }
        }

        // START_NOT_STICKY: if the system kills the service, it is not recreated until another
        // start intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Sleep-timer stop, with the same steps as the notification's close action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent sleepEvent) {
        try {
            isRunning = false;
            EventBus.getDefault().post(new RadioStopEvent());
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        releaseMediaPlayer();
        EventBus.getDefault().unregister(this);
        PlayerQueueManager.getPlayerQueueManager().onDestroy();
    }

    public void releaseMediaPlayer() {
        // mMediaPlayer is null when onCreate threw before creating it, for example if the EventBus
        // registration failed.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    public void initNotification(Context context) {
        mNSmallView = new RemoteViews(context.getPackageName(), R.layout.radio_notification);


        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        mNSmallView = new RemoteViews(context.getPackageName(), R.layout.radio_notification);

        // Each PendingIntent has its own request code; with flags 0, a matching existing
        // PendingIntent is reused rather than replaced.
        int playPauseRequestCode = 396;
        // Explicit intent back to this service; onStartCommand matches the action string exactly.
        Intent playPauseIntent = new Intent(context, RadioService.class).setAction("PLAY AND PAUSE");
        PendingIntent playPausePendingIntent = PendingIntent.getService(context, playPauseRequestCode, playPauseIntent, 0);
        mNSmallView.setOnClickPendingIntent(R.id.iv_play_pause, playPausePendingIntent);

        int closeRequestCode = 496;
        Intent closeIntent = new Intent(context, RadioService.class).setAction("STOP NO");
        PendingIntent closePendingIntent = PendingIntent.getService(context, closeRequestCode, closeIntent, 0);
        mNSmallView.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);


        String channelId;

        // Channels exist only from Android O; NotificationCompat ignores the id on older versions,
        // so a fixed string is enough there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannelId();
        } else {
            channelId = "RADIOSERVICE_NOTIFICATION_CHANNEL_ID";
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        // Tapping the notification body opens RadioPlaying.
        Intent intent = new Intent(getApplicationContext(), RadioPlaying.class);
        intent.setAction("HOME");
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                596, intent, 0);

        mBuilder.setSmallIcon(R.drawable.ic_radio_black_24dp);
        mBuilder.setAutoCancel(false);
        mBuilder.setCustomContentView(mNSmallView);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOngoing(false);
        mNotification = mBuilder.build();
        // Id 909 is reused by every notify call, so updates replace this foreground notification
        // instead of adding new ones.
        startForeground(909, mNotification);
    }

    public String createNotificationChannelId() {
        // A fixed id means repeated service starts reuse one channel, since creating a channel
        // with an existing id adds no new one.
        String channelId = RadioService.class.getCanonicalName();
        CharSequence name = RadioService.class.getCanonicalName() + "_channel_name";
        // IMPORTANCE_LOW shows the player's notification in the shade without a sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setLightColor(getColor(R.color.notification_bg));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return channelId;
    }

    public void updateNotification() {
        MusicBean currentMusicItem = PlayerQueueManager.getPlayerQueueManager().getCurrentMusic();
        // With no current item, nothing is redrawn and no state event is posted.
        if (currentMusicItem != null) {
            mNSmallView.setTextViewText(R.id.tv_song_title, currentMusicItem.getTitle());

            // Icon and event follow the player's own state; while the stream is still preparing,
            // the play icon and NotificationPauseEvent are used.
            if (mMediaPlayer.isPlaying()) {
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_radio_pause);
                EventBus.getDefault().post(new NotificationPlayEvent());
            } else {
                mNSmallView.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_radio_play);
                EventBus.getDefault().post(new NotificationPauseEvent());
            }
            // Title and icon are shown now; the thumbnail arrives later through a second notify in
            // loadImage.
            mNotificationManager.notify(909, mNotification);

            //show bitmap
            loadImage(currentMusicItem.getThumbnails());

        }
    }

    private void loadImage(String imageUrl) {
        // A null or empty URL keeps whatever background image was set before.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(imageUrl);
        Request request = builder.build();


        // enqueue runs the request on OkHttp's worker threads, so the callbacks run off the main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // Only a successful response changes the background; otherwise the
                        // previous image stays.
                        Bitmap bitmap = BitmapUtil.decodeFile(response.body().byteStream());
                        mNSmallView.setImageViewBitmap(R.id.iv_background, bitmap);
                        mNotificationManager.notify(909, mNotification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally frees the response body whether decoding succeeds or
                    // throws.
                    response.close();
                }
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app from the recent tasks stops playback along with it.
        stopSelf();
        isRunning = false;
    }
}
