package com.quabevio.androidgpmusic.player.bus;

/**
 * Position and length of the playing video, in seconds.
 */
public class YTTimeEvent {
    private int current;
    private int total;

    /**
     * Whole seconds only; nothing checks that current stays within total.
     */
    public YTTimeEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }
}
