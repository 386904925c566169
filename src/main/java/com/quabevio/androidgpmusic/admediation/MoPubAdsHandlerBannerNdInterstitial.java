package com.quabevio.androidgpmusic.admediation;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.quabevio.androidgpmusic.R;

/**
 * @Description MoPub横幅和插屏广告
 * MoPub banner and interstitial for one screen, with the unit ids from {@link MyConstants}.
 * The constructor only stores the activity, so it may run in a field initializer before onCreate.
 */
public class MoPubAdsHandlerBannerNdInterstitial {
    private final Activity activity;
    /**
     * Built on the first handleInterstitialAds call and null until then, which is why
     * showInterstitial checks for null.
     */
    private MoPubInterstitial mInterstitial;

    /**
     * @param screenName names the calling screen; every screen uses the same unit ids.
     */
    public MoPubAdsHandlerBannerNdInterstitial(Activity activity, String screenName) {
        this.activity = activity;
    }

    /**
     * Loads a banner into the activity's R.id.banner_adview_mopub container. Does nothing when
     * that view is not (yet) in the activity, e.g. a fragment whose view is not attached.
     */
    public void handleBannerAds() {
        if (activity == null) {
            return;
        }
        View view = activity.findViewById(R.id.banner_adview_mopub);
        // instanceof is also false for null, so a missing container returns here without a failed
        // cast.
        if (!(view instanceof MoPubView)) {
            return;
        }
        MoPubView banner = (MoPubView) view;
        banner.setAdUnitId(MyConstants.myMainActivityBannerID);
        banner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerFailed(MoPubView bannerView, MoPubErrorCode errorCode) {
                // No ad: the container stays empty.
            }
        });
        banner.loadAd();
    }

    /**
     * Loads the interstitial, building it on the first call; later calls load it again.
     */
    public void handleInterstitialAds() {
        // Built only once, so repeated calls reload the same interstitial instead of making a new
        // one and a new listener each time.
        if (mInterstitial == null) {
            mInterstitial = new MoPubInterstitial(activity, MyConstants.myMainActivityInterstitialID);
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    // No ad to show; a later handleInterstitialAds() loads again.
                }
            });
        }
        mInterstitial.load();
    }

    /**
     * Shows the interstitial only when one is loaded; otherwise (or before any load) does nothing.
     */
    public void showInterstitial() {
        // isReady stays false until a load has finished, so calling this right after a load
        // request shows nothing until the ad has arrived.
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
        }
    }
}
