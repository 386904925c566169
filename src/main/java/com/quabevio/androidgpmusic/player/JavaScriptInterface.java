package com.quabevio.androidgpmusic.player;

import android.webkit.JavascriptInterface;

import com.quabevio.androidgpmusic.player.bus.YTErrorEvent;
import com.quabevio.androidgpmusic.player.bus.YTReadyEvent;
import com.quabevio.androidgpmusic.player.bus.YTStateEvent;
import com.quabevio.androidgpmusic.player.bus.YTTimeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the player page's callbacks (on the WebView's bridge thread) and posts them as events;
 * YTService handles them on the main thread.
 */
public class JavaScriptInterface {

    @JavascriptInterface
    public void onReady() {
        // Until this, the page ignores commands, so YTService resends the current video on this
        // event.
        EventBus.getDefault().post(new YTReadyEvent());
    }

    /**
     * The YouTube player state: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
     */
    @JavascriptInterface
    public void onStateChange(int state) {
        EventBus.getDefault().post(new YTStateEvent(state));
    }

    /**
     * Position and length in seconds.
     */
    @JavascriptInterface
    public void onTime(double current, double duration) {
        // Truncated to whole seconds: 83.9 becomes 83, matching the seek bar's integer seconds.
        EventBus.getDefault().post(new YTTimeEvent((int) current, (int) duration));
    }

    @JavascriptInterface
    public void onError(int code) {
        // YTService shows a toast on this and skips to the next song.
        EventBus.getDefault().post(new YTErrorEvent(code));
    }
}
