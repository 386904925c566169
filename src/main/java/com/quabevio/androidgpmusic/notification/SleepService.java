/*
 * Counts down a sleep timer in a foreground service on the main thread, one tick a second.
 * onStartCommand shows the notification, loads the seconds and schedules the first tick. Each tick
 * lowers remainingSeconds and either reschedules itself or, at zero, posts TimeStopEvent and stops
 * the service. The static isRunning and remainingSeconds let other code read the state, and
 * onDestroy resets them and drops a pending tick.
 */
package com.quabevio.androidgpmusic.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.bus.TimeStopEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sleep timer started by SleepDialog with "sleep_time" in seconds: counts down once a second in the
 * foreground, then posts TimeStopEvent (the players stop) and stops itself. Stopping it earlier
 * cancels the countdown.
 */
public class SleepService extends Service {

    public static boolean isRunning;
    public static int remainingSeconds;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With sleep_time 3, the ticks leave 2, then 1, then 0, and the event fires about
            // three seconds after the start. A missing or zero extra gives -1 on the first tick,
            // which is clamped to 0, so the timer ends after one second.
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                remainingSeconds = 0;
                EventBus.getDefault().post(new TimeStopEvent());
                stopSelf();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String channelId = getClass().getCanonicalName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channelId, getString(R.string.sleep_timer), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(20200101, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_music_note_black_24dp)
                .setContentTitle(getString(R.string.sleep_timer))
                .build());

        // A new start replaces a countdown that is still running.
        handler.removeCallbacks(tick);
        remainingSeconds = intent == null ? 0 : intent.getIntExtra("sleep_time", 0);
        isRunning = true;
        handler.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service early removes the pending tick, so TimeStopEvent is not posted.
        handler.removeCallbacks(tick);
        isRunning = false;
        remainingSeconds = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
