/*
 * Carries one int, endTime, readable through the public field or getEndTime.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class SeekbarScrollEvent {

    public int endTime;

    public SeekbarScrollEvent(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
