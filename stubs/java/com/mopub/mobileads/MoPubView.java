/* Stand-in for the MoPub SDK (not served): a banner view that shows nothing; loadAd posts
   onBannerFailed(NO_FILL) to the main Looper for the listener set by then. */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private BannerAdListener listener;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, unlike the SDK, where the ad unit selects the banner.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
    }
}
