/* Stand-in for the Google Mobile Ads SDK (not served): options carry nothing, since no ad ever
   loads. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    private NativeAdOptions() {}

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
