/*
 * Wraps a WebView that serves as a headless player page. The constructor builds the view on the
 * application context and calls initPlayer. initPlayer enables JavaScript, allows media to play
 * without a user gesture, sets a user agent, adds a script bridge, and loads HTML from
 * ConstantStrings under a YouTube base URL. Callers then drive the page by passing script to
 * loadJS, attach the view themselves through getPlayer, and release it with onDestroy.
 */
package com.quabevio.androidgpmusic.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabevio.androidgpmusic.app.AppContext;

public class WebPlayer {
    private WebView player;
    public WebPlayer(Context context) {
        // The application context keeps the WebView from holding a reference to an activity.
        player = new WebView(context.getApplicationContext());
        initPlayer();
    }

    /**
     *initPlayer 初始化webView
     */
    public void initPlayer() {

        // initPlayer is public and runs in the constructor, so calling it again reapplies the
        // settings and reloads the page.
        player.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of the app's WebViews is on only in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((player.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        player.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Set the client to be the WebChromeClient for this WebView
        player.setWebChromeClient(new WebChromeClient());
        // Without this, media on the page would start only after a user tap, and playback driven
        // by script would be blocked.
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // From API 22 the page sees a fixed desktop Firefox user agent, and older versions keep
        // the device's default one.
        if(Build.VERSION.SDK_INT >= 22) {
            player.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
        } else {
            String userAgent = WebSettings.getDefaultUserAgent(AppContext.getAppContext());
            player.getSettings().setUserAgentString(userAgent);
        }
        // addJavascriptInterface 方法将此WebView对象与JavaScriptInterface绑定在一起，方便于页面之间的交互操作。
        // JavaScriptInterface就是回调js之后接收数据的类。
        player.addJavascriptInterface(new JavaScriptInterface(), "javascriptInterface");
        player.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebPlayer", "onPageFinished: ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("WebPlayer", "onReceivedError: --->" + description);
            }

        });
        // The base URL gives the loaded HTML the YouTube origin, so relative references and origin
        // checks in the page resolve against it.
        player.loadDataWithBaseURL("https://www.youtube.com/player_api", ConstantStrings.getVideoHTML(), "text/html", "UTF-8", null);

    }


    /**
     *此方法必须执行在主线程， 此方法将向player 加入js脚本
     */
    public void loadJS(String js) {
        if(player != null) {
            // The string goes to loadUrl, so it must be in a form loadUrl executes as script, such
            // as a javascript: URL.
            player.loadUrl(js);
        }
    }

    public void onDestroy() {

        if(player != null) {

            // The view is detached from any parent first, so that destroy runs on a WebView that
            // is no longer in a layout.
            if(player.getParent() != null) {
                ((ViewGroup)player.getParent()).removeView(player);
            }
            player.destroy();
        }
    }


    public WebView getPlayer() {
        return player;
    }
}
