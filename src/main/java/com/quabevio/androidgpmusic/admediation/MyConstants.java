package com.quabevio.androidgpmusic.admediation;

//publisherID and keys MUST be changed before running

public class MyConstants {
    /**
     * Unit ids for the MoPub ads, read by the ad handler.
     */
    public static String myMainActivityBannerID = "YOUR_MOPUB_BANNER_UNIT_ID";
    public static String myMainActivityInterstitialID = "YOUR_MOPUB_INTERSTITIAL_UNIT_ID";
}
