/*
 * Empty marker class with no fields or constructor arguments.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class StopEvent {
}
