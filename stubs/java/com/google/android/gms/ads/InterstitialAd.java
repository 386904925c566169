/* Stand-in for the Google Mobile Ads SDK (not served): an ad never loads; loadAd posts, after a
   simulated round trip of half a second,
   onAdFailedToLoad(3) (no fill) to the main Looper for the listener set by then, isLoaded() is
   false and show() does nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        }, 500);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
