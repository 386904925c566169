/*
 * Fieldless marker class; an instance carries no data beyond its type.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class PauseEvent {
}
