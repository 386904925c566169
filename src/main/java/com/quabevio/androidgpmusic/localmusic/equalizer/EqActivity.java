/*
 * Shows one slider for each band of an equalizer attached to the local player's audio session. The
 * Equalizer lives in static fields, so each time the screen opens the same instance is reused
 * while the session id stays the same, and it is replaced when the session changes. If creating or
 * enabling it fails, the screen shows a message and closes. Each slider writes its band level
 * straight to that shared instance.
 */
package com.quabevio.androidgpmusic.localmusic.equalizer;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.dialog.ToastUtil;
import com.quabevio.androidgpmusic.localmusic.playing.LocalQueueLab;

/**
 * Equalizer of the local player: one slider per band of the player's audio session.
 */
public class EqActivity extends BaseActivity {

    /**
     * Kept while the same session plays, so the levels stay set after this screen closes.
     */
    private static Equalizer sEqualizer;
    /**
     * The session the static equalizer was made for; onCreate compares it to decide whether to
     * reuse the equalizer.
     */
    private static int sSessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.equalizer);
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int sessionId = LocalQueueLab.getQueueLab().getSessionID();
        try {
            // A different session id means the existing effect is attached to audio that no longer
            // plays.
            if (sEqualizer == null || sSessionId != sessionId) {
                // The old effect is released before its replacement is made, which frees its
                // resources.
                if (sEqualizer != null) sEqualizer.release();
                // Priority 0, attached to the player's session id.
                sEqualizer = new Equalizer(0, sessionId);
                sSessionId = sessionId;
            }
            sEqualizer.setEnabled(true);
        } catch (Exception e) {
            // Cleared so that the next opening tries to create a fresh equalizer.
            sEqualizer = null;
            ToastUtil.showMessage(getString(R.string.eq_error));
            finish();
            return;
        }
        // Band levels are in millibels; the range is read once and shared by every slider.
        final short minLevel = sEqualizer.getBandLevelRange()[0];
        short maxLevel = sEqualizer.getBandLevelRange()[1];
        LinearLayout bands = findViewById(R.id.ll_bands);
        for (short band = 0; band < sEqualizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq reports milliHertz, so dividing by 1000 gives Hz: 60000 becomes "60
            // Hz".
            label.setText(sEqualizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar bar = new SeekBar(this);
            // SeekBar progress starts at 0, so levels are shifted by minLevel: with a range of
            // -1500 to 1500 the bar spans 0 to 3000, and level 0 sits at progress 1500.
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(sEqualizer.getBandLevel(band) - minLevel);
            // Copied into a final local because the anonymous listener can only use a final band
            // index.
            final short b = band;
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user are written; the setProgress call above fires with
                    // fromUser false and so writes nothing back.
                    if (fromUser) sEqualizer.setBandLevel(b, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(bar);
        }
    }
}
