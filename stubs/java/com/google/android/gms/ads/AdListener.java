/* Stand-in for the Google Mobile Ads SDK (not served): an ad never loads, so of these callbacks
   only onAdFailedToLoad is ever called, with the no-fill code 3. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClicked() {}
    public void onAdImpression() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
}
