/*
 * Shows a sleep-timer screen where a circular seek bar picks the length and a switch starts or
 * stops SleepService. It reads SleepService's static isRunning and remainingSeconds to restore its
 * state and to show the countdown. While the timer runs, a java.util.Timer refreshes the text
 * about once a second on the UI thread. It also unchecks the switch once the remaining time
 * reaches zero. The single timer field is shared by the switch handler, updateUI and onDestroy,
 * and each new start cancels the previous Timer.
 */
package com.quabevio.androidgpmusic.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.notification.SleepService;
import com.quabevio.androidgpmusic.view.CircularSeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class SleepDialog extends AppCompatActivity {

    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.checkbox)
    SwitchCompat checkbox;
    @BindView(R.id.timeSeekBar)
    CircularSeekBar timeSeekBar;

    /**
     * Null until the first startUpdateTimer call, then replaced by a fresh Timer on every start,
     * because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep);
        ButterKnife.bind(this);

        timeSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                updateUI();
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    Intent intent = new Intent(SleepDialog.this, SleepService.class);
                    // each seek bar step is five minutes, passed on in seconds
                    intent.putExtra("sleep_time", (timeSeekBar.getProgress() + 1) * 5 * 60);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }

                    startUpdateTimer();

                } else {
                    timer.cancel();
                    Intent intent = new Intent(SleepDialog.this, SleepService.class);
                    stopService(intent);
                }
            }
        });

        // Runs once at creation so that reopening the screen while the service is active shows the
        // checked switch and the live countdown instead of the default label.
        updateUI();
    }

    private void updateUI() {
        if (SleepService.isRunning) {
            checkbox.setChecked(true);
            // Integer division rounds down, so 1500 remaining seconds gives progress 5 while 1499
            // gives 4.
            timeSeekBar.setProgress(SleepService.remainingSeconds / 60 / 5);
            // Called on every progress change too; each call cancels the old Timer before making a
            // new one.
            startUpdateTimer();
            timeText.setText(formatSeconds(SleepService.remainingSeconds));
        } else {
            // Idle label in minutes: progress 0 shows "5", and progress 11 shows "60", followed by
            // the unit string.
            timeText.setText((timeSeekBar.getProgress() + 1) * 5 + " " + (getString(R.string.sleep_unit)));
        }
    }

    private void startUpdateTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        // The first tick comes after 100 ms and then every 1000 ms on the Timer's own thread, so
        // all view work is posted through runOnUiThread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero or below, the ticking stops and the switch is unchecked, but the
                        // text is still set once more below.
                        if (SleepService.remainingSeconds <= 0) {
                            if (timer != null) timer.cancel();
                            if (checkbox != null) checkbox.setChecked(false);
                        }

                        if (timeText != null) timeText.setText(formatSeconds(SleepService.remainingSeconds));
                    }
                });
            }
        }, 100, 1000);
    }

    /**
     * Example: 3725 seconds gives 1 h, 2 min, 5 s and "01:02:05", while 125 seconds has no hours
     * and gives "02:05".
     */
    private String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, secs);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeSeekBar.setProgress(0);
        // Cancelling here stops queued ticks from updating the views of an activity that is being
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
