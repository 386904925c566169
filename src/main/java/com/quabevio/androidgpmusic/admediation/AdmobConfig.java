/*
 * Holds the AdMob unit ids for the interstitial, splash native and radio-playing native ads, each
 * chosen by the debug flag.
 */
package com.quabevio.androidgpmusic.admediation;

public class AdmobConfig {

    /**
     * Read once when the class initializes, so changing it later leaves the id constants
     * unchanged.
     */
    public static boolean IS_DEBUG = false;

    //插播广告id
    public static final String AD_INTERSTITIAL = IS_DEBUG ?
            "ca-app-pub-3940256099942544/1033173712" //通用测试
            :
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    //splash广告
    public static final String AD_NATIVE_SPLASH = IS_DEBUG ?
            "ca-app-pub-3940256099942544/2247696110"
            :
            "YOUR_ADMOB_NATIVE_UNIT_ID";

    //电台播放页原生广告
    public static final String AD_NATIVE_RADIO_PLAYING = IS_DEBUG ?
            "ca-app-pub-3940256099942544/2247696110" :
            "YOUR_ADMOB_NATIVE_UNIT_ID";
}
