package com.quabevio.androidgpmusic.player.bus;

/**
 * The web player could not play the video; the code is YouTube's error code.
 */
public class YTErrorEvent {
    private int code;

    /**
     * The code is passed through unchecked, exactly as the player reported it.
     */
    public YTErrorEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
