package com.quabevio.androidgpmusic.admediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.quabevio.androidgpmusic.R;

public class AdmobNativeBanner {
    private AdLoader adLoader;
    private UnifiedNativeAdView adView;

    public AdmobNativeBanner() {

    }
    /**
     * Always inflates R.layout.admob_native_bottom; load errors reach no listener here, only
     * exceptions while showing do.
     */
    public void  load(final Context context, String unitId, final ViewGroup container,   final AmListener listener) {

        AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.

                        if (adLoader.isLoading()) {
                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                        } else {
                            // The AdLoader has finished loading ads.
                            try {
                                LayoutInflater inflater = LayoutInflater.from(context);
                                adView = (UnifiedNativeAdView) inflater.inflate(R.layout.admob_native_bottom, null);
                                initLayout(adView, unifiedNativeAd);
                                container.removeAllViews();
                                container.addView(adView);
                                listener.success();
                            }catch (Exception e){
                                listener.failed();
                            }
                        }
                    }
                }
        ).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);

    }


    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param adView        the view to be populated
     * @param nativeAd the object containing the ad's assets
     */
    private void initLayout(UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {

        // Set other ad assets.

        TextView tv_head = adView.findViewById(R.id.native_title);
        tv_head.setText(nativeAd.getHeadline());
        adView.setHeadlineView(tv_head);

        TextView tv_content = adView.findViewById(R.id.native_text);
        tv_content.setText(nativeAd.getBody());
        adView.setBodyView(tv_content);

        ImageView iv = adView.findViewById(R.id.native_icon_image);
        // A missing icon leaves the image view blank and unregistered.
        if (nativeAd.getIcon() != null) {
            iv.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(iv);
        }

        TextView tv_cta = adView.findViewById(R.id.native_cta);
        tv_cta.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(tv_cta);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }



}
