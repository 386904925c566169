/*
 * Starts both ad SDKs: Google Mobile Ads with the app id read from string resources, then MoPub
 * with a configuration built from a placeholder ad unit id. The SuperSp personalized-ads setting
 * selects which branch builds that configuration. The MoPub completion listener does nothing, so
 * callers get no signal when initialization finishes.
 */
package com.quabevio.androidgpmusic.admediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

public class AdmobManager {
    public static void initAds(Context context) {
        MobileAds.initialize(context, context.getResources().getString(R.string.admob_app_id));

        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        SdkConfiguration sdkConfiguration;
        if (SuperSp.isPersonalizedAdsEnable(context)) {
            sdkConfiguration = configBuilder.build();

        } else {
            Bundle extra = new Bundle();
            extra.putString("npa", "1");
            sdkConfiguration = configBuilder.build();
        }
        MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            }
        });
    }
}
