/*
 * Shows a native ad on a splash screen and then opens MainActivity. onCreate binds the views, sets
 * the privacy link, requests the ad, records the screen metrics and queues handler message 999 as
 * a fallback. The ad callbacks either open MainActivity at once or remove that fallback, show the
 * ad and run a six-second countdown. While the ad is showing, the user reaches MainActivity
 * through the enter button or by closing the ad. Every path ends in enterMainActivity, which stops
 * the timer and any queued message before it finishes this activity.
 */
package com.quabevio.androidgpmusic.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.admediation.AdmobConfig;
import com.quabevio.androidgpmusic.admediation.AdmobNative;
import com.quabevio.androidgpmusic.admediation.AmListener;
import com.quabevio.androidgpmusic.main.MainActivity;
import com.quabevio.androidgpmusic.player.ScreenSize;
import com.quabevio.androidgpmusic.sp.SuperSp;

/**
 * Splash screen that shows a native ad before opening MainActivity. Unless the user leaves it
 * first, it ends in enterMainActivity, through the ad callbacks, the enter button or the fallback
 * message.
 */
public class SplashActivity extends BaseActivity {


    /**
     * Bound by SplashActivity_ViewBinding during ButterKnife.bind, so these view fields must not
     * be touched before that call in onCreate.
     */
    RelativeLayout mAppBackground;
    LinearLayout mEnterLayout;
    RelativeLayout mTopLayout;

    //----ads part---------

    LinearLayout mAdContainer;
    /**
     * Shows the whole seconds left while the countdown runs; the arrow takes its place when the
     * countdown ends.
     */
    TextView mTvTimeCount;
    ImageView mArrow;
    // ads variables
    AdmobNative mAdmobNative;
    /**
     * Set to the time the ad request starts.
     */
    private long mAdStartTime;
    /**
     * Stays null until an ad loads, which is why enterMainActivity checks it before cancelling.
     */
    CountDownTimer mCountDownTimer;
    //----ads part---------
    TextView mTvPolicy;

    /**
     * Created on the main thread, so the delayed message 999 is handled there; any other message
     * id is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    enterMainActivity();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Base delay in milliseconds; onCreate adds 5500 to it for the fallback.
     */
    private long INTERSTITIAL_SPLASH_DELAY = 3500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setPrivacyText();
        loadAds();
        // Must run before the next line, which reads the STATUS_BAR_HEIGHT value this call stores.
        loadScreenSizeInfo();
        mTopLayout.setPadding(0, ScreenSize.STATUS_BAR_HEIGHT, 0, 0);

        // Fallback for an ad that never answers. After 3500 + 5500 = 9000 ms the handler opens
        // MainActivity, unless a callback or onDestroy has removed message 999 first.
        mHandler.sendEmptyMessageDelayed(999, INTERSTITIAL_SPLASH_DELAY + 5500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash (back) before the ad answers must not open MainActivity later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadAds() {

        mAdStartTime = System.currentTimeMillis();
        loadNativeSplash();
    }


    /**
     * The listener decides the exit path: failed enters MainActivity at once, success keeps the
     * splash open to show the ad, and closing the ad enters MainActivity.
     */
    private void loadNativeSplash() {
        mAdmobNative = new AdmobNative();
        mAdmobNative.load(this, AdmobConfig.AD_NATIVE_SPLASH, mAdContainer, R.layout.admob_native_splash, new AmListener() {
            @Override
            public void success() {
                // Skips all view work if the activity is already finishing, for example after the
                // fallback has fired.
                if (!isFinishing()) {
                    // don't enter mainactivity
                    mHandler.removeCallbacksAndMessages(null);
                    mAppBackground.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.VISIBLE);
                    mArrow.setVisibility(View.VISIBLE);
                    mTvTimeCount.setVisibility(View.GONE);
                    // display ad and count to enter
                    mAdContainer.setVisibility(View.VISIBLE);
                    loadAnimation(mAdContainer);
                    mArrow.setVisibility(View.GONE);
                    mTvTimeCount.setVisibility(View.VISIBLE);
                    // Runs for 6000 ms with a tick every 1000 ms. Each tick shows
                    // millisUntilFinished / 1000 using integer division, so 5400 ms left is shown
                    // as 5.
                    mCountDownTimer = new CountDownTimer(6 * 1000, 1000) {
                        @SuppressLint("SetTextI18n")
                        public void onTick(long millisUntilFinished) {
                            if (isFinishing()) {
                                return;
                            }
                            mTvTimeCount.setText("" + millisUntilFinished / 1000);
                        }

                        // Only swaps the number for the arrow; the splash stays open until the
                        // user acts.
                        public void onFinish() {
                            if (isFinishing()) {
                                return;
                            }
                            mArrow.setVisibility(View.VISIBLE);
                            mTvTimeCount.setVisibility(View.GONE);
                        }
                    };
                    mCountDownTimer.start();
                }
                // Stores the show time whenever the ad succeeds, including when the activity is
                // finishing.
                SuperSp.setSplashShowTime(SplashActivity.this, System.currentTimeMillis());
            }

            @Override
            public void failed() {
                if (isFinishing()) {
                    return;
                }
                mHandler.removeCallbacksAndMessages(null);
                enterMainActivity();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                enterMainActivity();
            }
        });
    }


    /**
     * Makes the whole privacy string one clickable span that opens PrivacyActivity; the
     * LinkMovementMethod is what lets the TextView pass taps to the span.
     */
    private void setPrivacyText() {
        String text = getString(R.string.music_startup_link);
        SpannableString spannable = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, PrivacyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.terms_policy_color));
            }
        };

        spannable.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPolicy.setMovementMethod(new LinkMovementMethod());
        mTvPolicy.setText(spannable);
    }


    /**
     * Bound to the enter layout's click listener in SplashActivity_ViewBinding.
     */
    public void onViewClicked() {

        enterMainActivity();

    }

    /**
     * Reached from the fallback, the ad callbacks and the enter button. The cancels stop a later
     * tick or message from acting on this activity, and finish() makes the later isFinishing()
     * checks return true.
     */
    private void enterMainActivity() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fades the view in while sliding it up from 1000 px below its place, both over 1 s.
     */
    private void loadAnimation(View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(1 * 1000L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 1000f, 0f).setDuration(1 * 1000L);

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.playTogether(animator1, animator2);

        animatorSet.start();
    }

    /**
     * Writes the status bar height, navigation bar height and display size into static ScreenSize
     * fields for other screens to read, looking the bar dimensions up by their platform resource
     * names.
     */
    @SuppressLint({"NewApi", "DefaultLocale", "CommitPrefEdits"})
    private void loadScreenSizeInfo() {
        Resources resources = this.getResources();
        int resourceId = this.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        ScreenSize.STATUS_BAR_HEIGHT = this.getResources()
                .getDimensionPixelSize(resourceId);
        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        ScreenSize.NAVIGATION_HEIGHT = resources.getDimensionPixelSize(resourceId);


        Display display = this.getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ScreenSize.SCREEN_WIDTH = size.x;
        ScreenSize.SCREEN_HEIGHT = size.y;
    }
}
