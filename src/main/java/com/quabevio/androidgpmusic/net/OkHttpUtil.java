package com.quabevio.androidgpmusic.net;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET requests to YouTube's web pages with the headers of the desktop web client, so the pages
 * answer with their JSON (pbj) form.
 */
public class OkHttpUtil {

    /**
     * One client for all requests, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Enqueues a GET of url; the callback runs on an OkHttp worker thread.
     */
    public static void request(String url, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Connection", "Keep-Alive");
        builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0");
        builder.addHeader("X-YouTube-Client-Name", "1");
        builder.addHeader("X-YouTube-Client-Version", "2.20200214.04.00");
        builder.url(url);
        // Returns at once; a failed request reaches the callback's onFailure.
        CLIENT.newCall(builder.build()).enqueue(callback);
    }
}
