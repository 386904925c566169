package com.quabevio.androidgpmusic.player.bus;

/**
 * The web player's state changed; the values are YouTube's (0 ended, 1 playing, 2 paused...).
 */
public class YTStateEvent {
    public static final int ENDED = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    /**
     * Not limited to the three constants; other YouTube states pass through unchanged.
     */
    private int state;

    public YTStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
