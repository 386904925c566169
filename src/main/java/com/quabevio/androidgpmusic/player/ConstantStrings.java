/*
 * Builds the HTML of the in-app player page. It loads the YouTube IFrame API, creates a
 * full-screen player without controls, and exposes four functions the app calls through the
 * WebView, while forwarding ready, state, error and time updates to the bridge object.
 */
package com.quabevio.androidgpmusic.player;

/**
 * The page WebPlayer loads: a YouTube IFrame API player filling the view, driven by YTService
 * through loadVideo/playVideo/pauseVideo/seekTo, reporting back to window.javascriptInterface.
 */
public class ConstantStrings {

    public static String getVideoHTML() {
        // Until the API script has loaded and onYouTubeIframeAPIReady has run, player is null and
        // loadVideo and the other controls do nothing, which is why the service resends the video
        // on ready. Time is sent at once and then each second only while the state is 1 (playing);
        // any other state clears the interval, and seekTo sends the new time right away.
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden}"
                + "#player{width:100%;height:100%}</style></head><body><div id=\"player\"></div><script>"
                + "var tag=document.createElement('script');tag.src='https://www.youtube.com/iframe_api';"
                + "document.body.appendChild(tag);"
                + "var player=null;var timer=null;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
                + "playerVars:{autoplay:1,controls:0,playsinline:1,rel:0,fs:0,modestbranding:1,iv_load_policy:3},"
                + "events:{onReady:function(e){window.javascriptInterface.onReady();},"
                + "onStateChange:function(e){if(e.data==1){startTimer();}else{stopTimer();}"
                + "window.javascriptInterface.onStateChange(e.data);},"
                + "onError:function(e){window.javascriptInterface.onError(e.data);}}});}"
                + "function sendTime(){if(player&&player.getCurrentTime){"
                + "window.javascriptInterface.onTime(player.getCurrentTime(),player.getDuration());}}"
                + "function startTimer(){stopTimer();sendTime();timer=setInterval(sendTime,1000);}"
                + "function stopTimer(){if(timer){clearInterval(timer);timer=null;}}"
                + "function loadVideo(id){if(player&&player.loadVideoById){player.loadVideoById(id,0);}}"
                + "function playVideo(){if(player&&player.playVideo){player.playVideo();}}"
                + "function pauseVideo(){if(player&&player.pauseVideo){player.pauseVideo();}}"
                + "function seekTo(s){if(player&&player.seekTo){player.seekTo(s,true);sendTime();}}"
                + "</script></body></html>";
    }
}
