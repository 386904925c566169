/*
 * Unrelated static helpers: an asynchronous HTTP GET, lookups of the package version and install
 * time that fall back to null or 0 on failure, and formatters for view counts, durations and
 * dp-to-pixel sizes.
 */
package com.quabevio.androidgpmusic.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Utils {

    //This structure holds all the suffixes
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static void sendOkHttpRequest(String address, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address).build();
        // enqueue runs the call asynchronously, so the callback fires on an OkHttp worker thread
        // and any UI work in it must be posted to the main thread. Each call also builds a new
        // client.
        client.newCall(request).enqueue(callback);
    }

    public static String getVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception ignored) {

        }
        return version;
    }

    /**
     * view count XX.XM
     *
     * @param value long value
     * @return String value
     */
    public static String getVideoViewsFormat(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return getVideoViewsFormat(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + getVideoViewsFormat(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry picks the largest power of 1000 that is not above value, so 1_234_567 maps to
        // 1_000_000 and "M".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one decimal digit. 1234 gives 12, shown as 1.2k.
        // 12345 gives 123, which is at least 100, so it is shown as 12k with no decimal. 1000
        // gives 10, whose decimal part is zero, so it is shown as 1k.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * duration convert to H:MM:SS, or MM:SS when shorter than an hour
     *
     * @param durationInSec duration in seconds
     * @return String value
     */
    public static String formatDuration(int durationInSec){
        // 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and prints 1:02:05; 125 has no
        // hours and prints 02:05.
        int sec = durationInSec % 60;
        int min = (durationInSec / 60) % 60;
        int hour = (durationInSec / 60) / 60;
        if (hour != 0) {
            return String.format("%d:%02d:%02d", hour, min, sec);
        } else{
            return String.format("%02d:%02d", min, sec);
        }
    }

    public static int convertToPx(int dpValue, Context context)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5 pixels.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static long getAppFirstInstallTime(Context context) {
        long firstInstallTime = 0;
        try {
            firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            //do nothings
        }
        return firstInstallTime;
    }
}
