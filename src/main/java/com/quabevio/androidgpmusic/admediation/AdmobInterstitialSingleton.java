/*
 * Shows interstitial ads from AdMob together with a second handler, adsHandler, throttled by the
 * time since an ad last opened. getInstance builds the one shared instance, which starts the first
 * loads. The AdMob listener posts AdEvent DISPLAY and DISMISS on the default EventBus, stamps
 * lastShowAdTimeStamp on open and reloads both sources on close. Load failures set mError, which
 * the next show call past the time gate uses to retry loading.
 */
package com.quabevio.androidgpmusic.admediation;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quabevio.androidgpmusic.bus.AdEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description AdMob插屏广告
 */
public class AdmobInterstitialSingleton {

    //上一次显示广告的时间戳，用于控制广告显示间隔
    public static long lastShowAdTimeStamp;
    public static MoPubAdsHandlerBannerNdInterstitial adsHandler;
    private static AdmobInterstitialSingleton sInterstitialSingleton = null;
    private static InterstitialAd mInterstitialAd;
    /**
     * Set by a failed AdMob load and cleared by the next show call that passes the time gate.
     */
    private boolean mError;

    private AdmobInterstitialSingleton(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);

        adsHandler = new MoPubAdsHandlerBannerNdInterstitial(activity,"MainActivity");
        adsHandler.handleInterstitialAds();
        mInterstitialAd.setAdUnitId(AdmobConfig.AD_INTERSTITIAL);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mError = true;

            }

            @Override
            public void onAdOpened() {
                EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISPLAY));
                // The gate counts from when an ad opens, not from when a show method is called.
                lastShowAdTimeStamp = System.currentTimeMillis();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISMISS));
                AdRequest adRequest = new AdRequest.Builder().build();
                // Starts the next load right after close, so a later show call can find isLoaded
                // true.
                mInterstitialAd.loadAd(adRequest);
                adsHandler.handleInterstitialAds();
            }
        });
    }


    public static AdmobInterstitialSingleton getInstance(Activity activity) {
        if (sInterstitialSingleton == null) {
            sInterstitialSingleton = new AdmobInterstitialSingleton(activity);
            adsHandler = new MoPubAdsHandlerBannerNdInterstitial(activity,"MainActivity");
        }

        return sInterstitialSingleton;

    }

    /**
     * Lets callers move the gate, for example setting it to the current time blocks both show
     * methods for their full interval.
     */
    public void setCurrentAdShowTime(Long time){
        lastShowAdTimeStamp = time;
    }
    /**
     * 距上次显示广告满30s才显示广告
     */
    public boolean showInterstitialNow() {
        boolean ret = false;
        // lastShowAdTimeStamp starts at 0, so the first call passes; if an ad opened at t, a call
        // at t plus 29 s gives 29000, below 30000, and returns false.
        long deltaTimeLastShowAd = System.currentTimeMillis() - lastShowAdTimeStamp;
        if ( deltaTimeLastShowAd >= 30 * 1000) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                adsHandler.showInterstitial();
                ret = true;
            }
            // A recorded failure overrides any show in the same call, returning false and
            // reloading both sources.
            if (mError) {
                mError = false;
                ret = false;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                adsHandler.handleInterstitialAds();
            }

        }
        return ret;
    }

    /**
     * 距上次显示广告满3分钟才显示广告
     */
    public boolean showInterstitial() {
        boolean ret = false;
        long deltaTimeLastShowAd = System.currentTimeMillis() - lastShowAdTimeStamp;
        // Same flow as showInterstitialNow with a 180000 ms gate, but adsHandler shows before
        // AdMob does.
        if (deltaTimeLastShowAd >= 3 * 60 * 1000) {

            if (mInterstitialAd.isLoaded()) {
                adsHandler.showInterstitial();
                mInterstitialAd.show();
                ret = true;
            }
            if (mError) {
                mError = false;
                ret = false;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                adsHandler.handleInterstitialAds();
            }

        }
        return ret;
    }

}
