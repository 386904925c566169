package com.quabevio.androidgpmusic.player.bus;

/**
 * Marker event with no payload: YTService stopped and the queue was cleared.
 */
public class YTStopEvent {
}
