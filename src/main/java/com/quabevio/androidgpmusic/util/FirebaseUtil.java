/*
 * Thin static wrappers that send usage events to two analytics back ends: Firebase Analytics with
 * a bundle the caller supplies, and Crashlytics Answers custom events that use fixed names and one
 * attribute each.
 */
package com.quabevio.androidgpmusic.util;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtil {

    public static void addAnalyticsEvent(Context context, String event, Bundle bundle) {
        // Callers must always pass a bundle, even an empty one, because null ends in a
        // RuntimeException here.
        if (bundle == null) {
            throw new RuntimeException("bundle must not be null!");
        }
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public static void addFabricEvent(String event, String value) {
        // The event name changes per call but the attribute key is always "notification", so value
        // is what tells the calls apart in the report.
        Answers.getInstance().logCustom(new CustomEvent(event)
                .putCustomAttribute("notification", value));
    }

    public static void addDownloadEvent() {
        Answers.getInstance().logCustom(new CustomEvent("download music")
                .putCustomAttribute("download_event", "click"));
    }

    public static void launchLocal() {
        Answers.getInstance().logCustom(new CustomEvent("launch local music")
                .putCustomAttribute("local_music", "click"));
    }

    public static void clickRadio() {
        Answers.getInstance().logCustom(new CustomEvent("click radio item")
                .putCustomAttribute("radio_music", "click"));
    }
}
