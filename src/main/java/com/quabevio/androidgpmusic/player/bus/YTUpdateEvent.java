package com.quabevio.androidgpmusic.player.bus;

/**
 * Marker event with no payload: YTService changed its song or play state; screens re-read it.
 */
public class YTUpdateEvent {
}
