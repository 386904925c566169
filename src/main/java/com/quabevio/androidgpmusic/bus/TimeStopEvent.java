package com.quabevio.androidgpmusic.bus;

/**
 * Marker event with no payload: the sleep timer ran out, so players stop.
 */
public class TimeStopEvent {
}
