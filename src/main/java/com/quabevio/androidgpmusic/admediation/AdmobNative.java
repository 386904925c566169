package com.quabevio.androidgpmusic.admediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.quabevio.androidgpmusic.R;

public class AdmobNative {
    private AdLoader adLoader;
    private UnifiedNativeAdView adView;

    public AdmobNative() {

    }
    /**
     * The listener may get both success and failed: failed on load errors or when inflating or
     * filling the layout throws.
     */
    public void load(final Context context, String unitId, final ViewGroup container, final int layout, final AmListener listener) {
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
                                // The layout must be rooted in a UnifiedNativeAdView with the ids
                                // read in initLayout, or the cast throws and failed() is reported.
                                adView = (UnifiedNativeAdView) inflater.inflate(layout, null);
                                initLayout(adView, unifiedNativeAd);
                                // Clears the container first so at most one ad view is shown in
                                // it.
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
                listener.failed();
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdClosed();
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
        // The icon is optional; without it the image view stays empty and is not registered as the
        // icon view.
        if (nativeAd.getIcon() != null) {
            iv.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(iv);
        }

        TextView tv_cta = adView.findViewById(R.id.native_cta);
        tv_cta.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(tv_cta);

        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered before setNativeAd, which fills it with the ad's media.
        adView.setMediaView(mediaView);
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);

    }



}
