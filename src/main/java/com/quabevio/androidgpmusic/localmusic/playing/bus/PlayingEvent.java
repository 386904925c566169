/*
 * Marker class with no fields; instances are interchangeable.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class PlayingEvent {
}
