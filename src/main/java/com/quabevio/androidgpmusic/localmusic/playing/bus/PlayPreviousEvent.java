/*
 * Empty class with no state; only its type distinguishes it.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class PlayPreviousEvent {
}
