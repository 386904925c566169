/*
 * Runs playback in a foreground service that owns a single WebPlayer page and keeps the current
 * song, play flag and position in static fields that other screens read directly. Commands arrive
 * as intents through onStartCommand and are turned into JavaScript calls on the page. The page's
 * reports come back as EventBus events that update state, advance the queue on end or error, and
 * post YTUpdateEvent for the UI. The player WebView lives in PlayActivity while it is in front and
 * otherwise in a floating window, and a custom notification mirrors the title, play state and
 * thumbnail.
 */
package com.quabevio.androidgpmusic.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.AdEvent;
import com.quabevio.androidgpmusic.bus.PlayerSizeEvent;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;
import com.quabevio.androidgpmusic.database.local.DBHelper;
import com.quabevio.androidgpmusic.dialog.ToastUtil;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.player.bus.YTErrorEvent;
import com.quabevio.androidgpmusic.player.bus.YTReadyEvent;
import com.quabevio.androidgpmusic.player.bus.YTStateEvent;
import com.quabevio.androidgpmusic.player.bus.YTStopEvent;
import com.quabevio.androidgpmusic.player.bus.YTTimeEvent;
import com.quabevio.androidgpmusic.player.bus.YTUpdateEvent;
import com.quabevio.androidgpmusic.sp.SuperSp;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Plays the QueueLab queue in the YouTube page of one WebPlayer, in the foreground with a
 * notification. The player view is shown by PlayActivity, or else as a small floating window.
 */
public class YTService extends Service {
    private static final String EXTRA_MUSIC = "music";
    private static final String EXTRA_SECONDS = "seconds";
    public static final String ACTION_PLAY_PAUSE = "PLAY AND PAUSE";
    public static final String ACTION_STOP = "STOP NO";
    public static final String ACTION_NEXT = "NEXT";
    public static final String ACTION_PREVIOUS = "PREVIOUS";
    public static final String ACTION_SEEK = "SEEK";
    private static final int NOTIFICATION_ID = 1010;

    /**
     * The play modes of the local player: 1 plays the list in order, 2 shuffles, 3 repeats one.
     */
    public static int sPlayMode = 1;

    /**
     * Set in onCreate and cleared at the end of onDestroy, so the static helpers act only while an
     * instance exists.
     */
    private static YTService sService;
    /**
     * Static so PlayActivity can read them without binding; playMusic resets the position and
     * length to 0 until the page reports time.
     */
    private static MusicBean sCurrentMusic;
    private static boolean sPlaying;
    private static int sTimeCurrent;
    private static int sTimeTotal;
    /**
     * Whether PlayActivity is started. When true, the floating window is not shown and a new song
     * does not relaunch the screen.
     */
    private static boolean sActivityFront;

    private WebPlayer mWebPlayer;
    private FrameLayout mSmallWindow;
    /**
     * Set only when an ad display paused playback, so its dismissal resumes only that pause and
     * not one the user chose.
     */
    private boolean mPausedByAd;
    private NotificationManager mNotificationManager;
    /**
     * One RemoteViews kept for the life of the service. mNotification was built with it, so
     * changes to it are shown by notifying with the same notification again.
     */
    private RemoteViews mNSmallView;
    private Notification mNotification;
    private final Random mRandom = new Random();

    /**
     * Plays music, which the caller has put in QueueLab.
     */
    public static void start(Context context, MusicBean music) {
        Intent intent = new Intent(context, YTService.class);
        intent.putExtra(EXTRA_MUSIC, music);
        // Commands sent this way land in onStartCommand's no-action branch.
        context.startService(intent);
    }

    /**
     * Sends one of the ACTION_ commands to the running service.
     */
    public static void action(Context context, String action) {
        context.startService(new Intent(context, YTService.class).setAction(action));
    }

    public static void seekTo(Context context, int seconds) {
        context.startService(new Intent(context, YTService.class).setAction(ACTION_SEEK).putExtra(EXTRA_SECONDS, seconds));
    }

    public static MusicBean getCurrentMusic() {
        return sCurrentMusic;
    }

    public static boolean isPlaying() {
        return sPlaying;
    }

    public static int getTimeCurrent() {
        return sTimeCurrent;
    }

    public static int getTimeTotal() {
        return sTimeTotal;
    }

    /**
     * The WebView showing the video, null when the service is not running.
     */
    public static WebView getPlayerView() {
        return sService == null ? null : sService.mWebPlayer.getPlayer();
    }

    /**
     * PlayActivity calls this when it comes to the front (it then hosts the player view) and when
     * it leaves (the view goes back to the small window).
     */
    public static void setActivityFront(boolean front) {
        sActivityFront = front;
        if (sService != null) {
            // Re-placing the view now keeps the WebView in exactly one of the two hosts as the
            // screen comes and goes.
            sService.updateSmallWindow();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
        EventBus.getDefault().register(this);
        mWebPlayer = new WebPlayer(this);
        // initNotification calls startForeground, so the service enters the foreground as soon as
        // it is created, before any command.
        initNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action is a play request; it plays only when a song
        // extra is present.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            MusicBean music = intent == null ? null : intent.getParcelableExtra(EXTRA_MUSIC);
            if (music != null) {
                playMusic(music);
                // When the screen is already in front it is left as it is and refreshes from
                // YTUpdateEvent.
                if (!sActivityFront) {
                    PlayActivity.actionStart(this);
                }
            }
        } else if (ACTION_PLAY_PAUSE.equals(action)) {
            if (sPlaying) {
                pause();
            } else {
                play();
            }
        } else if (ACTION_NEXT.equals(action)) {
            playMusic(pickMusic(true, false));
        } else if (ACTION_PREVIOUS.equals(action)) {
            playMusic(pickMusic(false, false));
        } else if (ACTION_SEEK.equals(action)) {
            // The position is stored at once so readers see the target before the page's next time
            // report.
            sTimeCurrent = intent.getIntExtra(EXTRA_SECONDS, 0);
            mWebPlayer.loadJS("javascript:seekTo(" + sTimeCurrent + ")");
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    /**
     * The queue entry after (or before) the current one by the play mode; the repeat mode keeps the
     * current one only when a video ended by itself. Null when the queue is empty.
     */
    private MusicBean pickMusic(boolean forward, boolean ended) {
        QueueLab queueLab = QueueLab.getQueueLab();
        int size = queueLab.getSize();
        if (size == 0) {
            return null;
        }
        // Repeat-one holds only on a natural end; next, previous and errors still move along the
        // queue.
        if (sPlayMode == 3 && ended && sCurrentMusic != null) {
            return sCurrentMusic;
        }
        int index = queueLab.getIndexByMusic(sCurrentMusic);
        // Shuffle never repeats the current song. With size 5 and index 2, nextInt(4) gives 0 to
        // 3, and 2 and 3 shift to 3 and 4, so the picks are 0, 1, 3 or 4. A song outside the queue
        // may get any index.
        if (sPlayMode == 2 && size > 1) {
            if (index < 0) {
                return queueLab.getMusicByIndex(mRandom.nextInt(size));
            }
            int other = mRandom.nextInt(size - 1);
            return queueLab.getMusicByIndex(other >= index ? other + 1 : other);
        }
        // In order, the index wraps both ways. Index 4 of 5 forward gives 5, and (5 % 5 + 5) % 5
        // is 0; index 0 backward gives -1, and (-1 % 5 + 5) % 5 is 4.
        index = forward ? index + 1 : index - 1;
        return queueLab.getMusicByIndex((index % size + size) % size);
    }

    private void playMusic(MusicBean music) {
        // A null pick, from an empty queue, leaves the current state unchanged.
        if (music == null) {
            return;
        }
        sCurrentMusic = music;
        sTimeCurrent = 0;
        sTimeTotal = 0;
        // The flag is set before the page confirms playing; onStateChange corrects it when the
        // page reports play or pause.
        sPlaying = true;
        loadCurrent();
        DBHelper.saveToHistory(music);
        // State is set before the window, the notification and YTUpdateEvent, all of which read
        // the static fields.
        updateSmallWindow();
        updateNotification();
        loadImage(music.getThumbnails());
        EventBus.getDefault().post(new YTUpdateEvent());
    }

    private void loadCurrent() {
        // JSONObject.quote wraps the id as a JavaScript string literal with quotes and escapes, so
        // the id cannot break out of the call.
        mWebPlayer.loadJS("javascript:loadVideo(" + JSONObject.quote(sCurrentMusic.getVideoId()) + ")");
    }

    private void play() {
        sPlaying = true;
        mWebPlayer.loadJS("javascript:playVideo()");
        updateNotification();
        EventBus.getDefault().post(new YTUpdateEvent());
    }

    private void pause() {
        sPlaying = false;
        mWebPlayer.loadJS("javascript:pauseVideo()");
        updateNotification();
        EventBus.getDefault().post(new YTUpdateEvent());
    }

    private void stop() {
        // The queue is cleared and the screens are told before the service stops; onDestroy then
        // resets the static state and removes the window.
        QueueLab.getQueueLab().clearQueues();
        EventBus.getDefault().post(new YTStopEvent());
        stopSelf();
    }

    /**
     * The page may load after the first command was sent, so the current video is sent again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReady(YTReadyEvent event) {
        if (sCurrentMusic != null) {
            loadCurrent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChange(YTStateEvent event) {
        // An end advances like next, except that repeat-one replays the same song.
        if (event.getState() == YTStateEvent.ENDED) {
            playMusic(pickMusic(true, true));
        } else if (event.getState() == YTStateEvent.PLAYING || event.getState() == YTStateEvent.PAUSED) {
            // Only a change of the flag refreshes the notification and the UI; buffering, cued and
            // unstarted states are ignored.
            if (sPlaying != (event.getState() == YTStateEvent.PLAYING)) {
                sPlaying = event.getState() == YTStateEvent.PLAYING;
                updateNotification();
                EventBus.getDefault().post(new YTUpdateEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTime(YTTimeEvent event) {
        sTimeCurrent = event.getCurrent();
        sTimeTotal = event.getTotal();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(YTErrorEvent event) {
        // Any page error skips to the next song by the play mode, as a next command would.
        ToastUtil.playbackError();
        playMusic(pickMusic(true, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        // A display while paused does nothing, so the later dismissal does not start playback.
        if (event.getStatus() == AdEvent.AdStatus.DISPLAY && sPlaying) {
            mPausedByAd = true;
            pause();
        } else if (event.getStatus() == AdEvent.AdStatus.DISMISS && mPausedByAd) {
            mPausedByAd = false;
            play();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSize(PlayerSizeEvent event) {
        updateSmallWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent event) {
        stop();
    }

    /**
     * Shows the player view in a floating window of the chosen small player size while
     * PlayActivity is not in front and something plays; needs the overlay permission.
     */
    private void updateSmallWindow() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The window is shown only when the screen is not in front, a song is set, and the app may
        // draw overlays; the overlay check is skipped below Android 6.
        boolean show = !sActivityFront && sCurrentMusic != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
        if (!show) {
            // Detaches the WebView before removing the window, so it can be added to
            // PlayActivity's container.
            if (mSmallWindow != null) {
                mSmallWindow.removeAllViews();
                windowManager.removeView(mSmallWindow);
                mSmallWindow = null;
            }
            return;
        }
        // The size is stored as width and height in dp, e.g. 160110 for 160 x 110.
        String size = String.valueOf(SuperSp.getSmallPlayerSize(this));
        float density = getResources().getDisplayMetrics().density;
        // The first three digits are the width and the rest the height; with density 2.0, 160110
        // gives 320 by 220 pixels.
        int width = (int) (Integer.parseInt(size.substring(0, 3)) * density);
        int height = (int) (Integer.parseInt(size.substring(3)) * density);
        // Not focusable, so key input keeps going to the app in front; the overlay window type
        // differs from Android 8 on.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        WebView player = mWebPlayer.getPlayer();
        // The window is added once and later only resized, since adding the same view twice to the
        // window manager fails.
        if (mSmallWindow == null) {
            mSmallWindow = new FrameLayout(this);
            windowManager.addView(mSmallWindow, params);
        } else {
            windowManager.updateViewLayout(mSmallWindow, params);
        }
        // The WebView is moved here from any other parent, or resized in place when it is already
        // here.
        if (player.getParent() != mSmallWindow) {
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            mSmallWindow.addView(player, new FrameLayout.LayoutParams(width, height));
        } else {
            player.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    public void initNotification(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        mNSmallView = new RemoteViews(context.getPackageName(), R.layout.radio_notification);
        // Notification taps send ACTION_PLAY_PAUSE and ACTION_STOP back to this service; distinct
        // request codes keep the two pending intents apart.
        mNSmallView.setOnClickPendingIntent(R.id.iv_play_pause, PendingIntent.getService(context, 1011,
                new Intent(context, YTService.class).setAction(ACTION_PLAY_PAUSE), 0));
        mNSmallView.setOnClickPendingIntent(R.id.iv_close, PendingIntent.getService(context, 1012,
                new Intent(context, YTService.class).setAction(ACTION_STOP), 0));

        String channelId = YTService.class.getCanonicalName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId + "_channel_name",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(getColor(R.color.notification_bg));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
        builder.setSmallIcon(R.drawable.ic_music_note_black_24dp);
        builder.setAutoCancel(false);
        builder.setCustomContentView(mNSmallView);
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 1013, intent, 0));
        builder.setOngoing(false);
        mNotification = builder.build();
        // Starts the foreground with a notification that has no title yet; updateNotification
        // fills it in once a song is set.
        startForeground(NOTIFICATION_ID, mNotification);
    }

    public void updateNotification() {
        if (sCurrentMusic == null) {
            return;
        }
        mNSmallView.setTextViewText(R.id.tv_song_title, sCurrentMusic.getTitle());
        mNSmallView.setImageViewResource(R.id.iv_play_pause, sPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * Fetches the thumbnail in the background; an empty url or a failure keeps the old one.
     */
    private void loadImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The callback runs on an OkHttp worker thread and redraws the notification with the
        // decoded bitmap.
        new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // BitmapUtil scales the image down to at most 320 pixels a side, keeping
                        // it small enough for the notification's RemoteViews.
                        Bitmap bitmap = BitmapUtil.decodeFile(response.body().byteStream());
                        mNSmallView.setImageViewBitmap(R.id.iv_background, bitmap);
                        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static state is cleared before updateSmallWindow, so that call sees no song and
        // removes the floating window before the WebPlayer is destroyed.
        sCurrentMusic = null;
        sPlaying = false;
        updateSmallWindow();
        mWebPlayer.onDestroy();
        stopForeground(true);
        // After this, the static getters report nothing playing and getPlayerView returns null.
        sService = null;
        sTimeCurrent = 0;
        sTimeTotal = 0;
    }
}
