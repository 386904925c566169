/* Stand-in for the Google Mobile Ads SDK (not served): a banner view that shows nothing; the
   project sets no listener on it, so loadAd has no callback to fail through and does nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {}
}
