/*
 * Shows the now-playing screen for one radio station and drives playback through the shared
 * PlayerQueueManager, RadioService and EventBus events. onCreate takes the station from the intent
 * or the queue's current item and sets the title, logo and blurred background. initData then
 * either mirrors the current state (action "HOME") or makes the station current and starts
 * RadioService. The play/pause button flips the queue manager's playing flag and posts PauseEvent
 * or PlayingEvent, and the service answers with MusicStartEvent, RadioStopEvent and notification
 * events, handled on the main thread. Next and previous step through the queue with wrap-around
 * and restart the service.
 */
package com.quabevio.androidgpmusic.radio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobConfig;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.admediation.AdmobNative;
import com.quabevio.androidgpmusic.admediation.AmListener;
import com.quabevio.androidgpmusic.module.MusicBean;
import com.quabevio.androidgpmusic.mopub.AdUtil;
import com.quabevio.androidgpmusic.radio.radio.MusicStartEvent;
import com.quabevio.androidgpmusic.radio.radio.NotificationPauseEvent;
import com.quabevio.androidgpmusic.radio.radio.NotificationPlayEvent;
import com.quabevio.androidgpmusic.radio.radio.PauseEvent;
import com.quabevio.androidgpmusic.radio.radio.PlayingEvent;
import com.quabevio.androidgpmusic.radio.radio.RadioStopEvent;
import com.quabevio.androidgpmusic.util.BitmapUtils;
import com.quabevio.androidgpmusic.util.ImageUtil;
import com.quabevio.androidgpmusic.view.StatusBarView;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioPlaying extends AppCompatActivity {
    Toolbar toolbar;
    ImageView ivPlayPause;
    ProgressBar progressbar;
    LinearLayout mAdContainer;
    AdmobNative mAdmobNative;
    Context mContext;
    PlayerQueueManager mPlayerQueueManager;
    StatusBarView status;
    ImageView ivLogo;
    TextView tvTitle;
    ImageView ivNext;
    ImageView ivPrevious;
    LinearLayout llBg;

    /**
     * The station on screen. changeMusic replaces it, and the HOME path in initData resets it to
     * the queue's current item.
     */
    MusicBean mMusicBean;

    /**
     * Does nothing for a null bean. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity
     * context, as the station list does with its application context.
     */
    public static void actionStart(Context context, MusicBean musicBean) {
        if (musicBean != null) {
            Intent starter = new Intent(context, RadioPlaying.class);
            starter.putExtra("MUSIC_BEAN", musicBean);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }
    }

    int width = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_playing);
        ButterKnife.bind(this);
        mContext = this;
        // Registered before playback can start, so the service's events reach this screen.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager();
        mMusicBean = getIntent().getParcelableExtra("MUSIC_BEAN");
        // Fallback for intents without the extra, such as the HOME action.
        if (mMusicBean == null)
            mMusicBean = mPlayerQueueManager.getCurrentMusic();
        // A null bean makes getTitle() throw; the fallback shows an empty title and no picture.
        try {
            setToolbar(mMusicBean.getTitle());
        } catch (Exception e) {
            setToolbar("");
        }
        initData();
        loadAds();
    }

    private void loadAds() {
        mAdmobNative = new AdmobNative();
        mAdmobNative.load(this, AdmobConfig.AD_NATIVE_RADIO_PLAYING, mAdContainer, R.layout.admob_native_bottom, new AmListener() {
            @Override
            public void failed() {
            }

            @Override
            public void success() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    private void initData() {
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayerQueueManager.isPlaying()) {
                    mPlayerQueueManager.setPlaying(false);
                    ivPlayPause.setImageResource(R.drawable.ic_radio_play);
                    EventBus.getDefault().post(new PauseEvent());
                } else {
                    mPlayerQueueManager.setPlaying(true);
                    ivPlayPause.setImageResource(R.drawable.ic_radio_pause);
                    EventBus.getDefault().post(new PlayingEvent());
                }
            }
        });
        // With the HOME action no service is started: the screen only mirrors the queue manager's
        // playing flag and hides the spinner.
        if(getIntent().getAction()!= null){
            if("HOME".equals(getIntent().getAction())){
                progressbar.setVisibility(View.GONE);
                if (mPlayerQueueManager.isPlaying()) {
                    ivPlayPause.setImageResource(R.drawable.ic_radio_pause);
                }
                else {
                    ivPlayPause.setImageResource(R.drawable.ic_radio_play);
                }
                mMusicBean = mPlayerQueueManager.getCurrentMusic();
            }
        }
        else {
            // When setCurrentMusic returns false, the service is started and the spinner stays
            // until MusicStartEvent. On Android O and above it is started as a foreground service,
            // which then has to call startForeground within the platform's time limit.
            if (!mPlayerQueueManager.setCurrentMusic(mMusicBean)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, RadioService.class));
                } else {
                    startService(new Intent(this, RadioService.class));
                }
            } else {
                if (mPlayerQueueManager.isPlaying()) {
                    ivPlayPause.setImageResource(R.drawable.ic_radio_pause);
                } else {
                    ivPlayPause.setImageResource(R.drawable.ic_radio_play);
                }
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    private void setToolbar(String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText(title);
        // Without a station only the title is set and no image is loaded.
        if (mMusicBean == null) return;
        loadHttpBitmap(mMusicBean.getThumbnails());
        ImageUtil.loadImage(mContext,mMusicBean.getThumbnails(),ivLogo);
    }

    private void loadHttpBitmap(String url) {
        // Thumbnails without "http" skip the network fetch; ImageUtil still loads them into ivLogo
        // below.
        if(!url.contains("http")) return;
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // enqueue runs the callback on an OkHttp worker thread, so decoding and blurring stay off
        // the main thread and only setBackground is moved back to it.
        client.newCall(builder.build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (response.isSuccessful()) {
                                InputStream is = response.body().byteStream();
                                Bitmap  bitmap  =   BitmapUtils.decodeInputStream(is);
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // Example: a 300x300 logo gives a 150x150 region starting at (75,
                                // 75).
                                int cropWidth = width/2;
                                int cropHeight = height/2;
                                // Blur the centre quarter of the cover and darken it for the background
                                Bitmap centre = Bitmap.createBitmap(bitmap, (width-cropWidth)/2, (height-cropHeight)/2, cropWidth, cropHeight);
                                        final Drawable background = new BitmapDrawable(RadioPlaying.this.getResources(), BitmapUtils.blur(RadioPlaying.this, centre));
                                        // Multiplying by gray darkens the blurred image.
                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

                                // Skipped once the activity is finishing, so no view of a closing
                                // screen is updated.
                                if (!isFinishing()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            llBg.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    llBg.setBackground(background);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                        catch (Exception e) {}
                        finally {
                            // Any decoding error is dropped and the background stays as it was.
                            // Closing the response releases its connection in every case.
                            response.close();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlayingSong(MusicStartEvent event) {
        // Posted once playback starts. It records the start time and switches the screen from
        // loading to playing.
        mPlayerQueueManager.setCurrentStartTime(System.currentTimeMillis());
        mPlayerQueueManager.setPlaying(true);
        progressbar.setVisibility(View.GONE);
        ivPlayPause.setImageResource(R.drawable.ic_radio_pause);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void radioStop(RadioStopEvent event) {
        // Closes this screen when the service reports that the radio stopped.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationPause(NotificationPauseEvent event) {
        // Notification controls change only the icon here; this class leaves the queue manager's
        // playing flag alone for them.
        ivPlayPause.setImageResource(R.drawable.ic_radio_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationPlay(NotificationPlayEvent event) {
        ivPlayPause.setImageResource(R.drawable.ic_radio_pause);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wired to the next and previous buttons by RadioPlaying_ViewBinding. Other ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                changeMusic(true);
                if (AdUtil.getRandomBoolean(20)) {
                    AdmobInterstitialSingleton.getInstance(this).showInterstitial();
                }
                break;
            case R.id.iv_previous:
                changeMusic(false);
                if (AdUtil.getRandomBoolean(20)) {
                    AdmobInterstitialSingleton.getInstance(this).showInterstitial();
                }
                break;
            default:
                break;
        }
    }

    public void changeMusic(boolean next) {
        // Pauses first, through the same PauseEvent the play button sends.
        if (mPlayerQueueManager.isPlaying()) {
            mPlayerQueueManager.setPlaying(false);
            EventBus.getDefault().post(new PauseEvent());
        }
        int index = mPlayerQueueManager.getIndexByBean(mMusicBean);
        int size = mPlayerQueueManager.getSize();
        // Wraps around the queue: with size 5, next from index 4 gives 0, and previous from 0
        // gives (0 - 1 + 5) % 5 = 4. A station not found (-1) restarts at 0. The modulo needs a
        // size above zero.
        index = index == -1 ? 0 : next ? (index + 1) % size : (index - 1 + size) % size;
        mMusicBean = mPlayerQueueManager.getBeanByIndex(index);
        mPlayerQueueManager.setCurrentMusic(mMusicBean);
        // The spinner stays until MusicStartEvent arrives for the new station.
        progressbar.setVisibility(View.VISIBLE);
        setToolbar(mMusicBean.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, RadioService.class));
        } else {
            startService(new Intent(this, RadioService.class));
        }
    }
}
