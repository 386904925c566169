/*
 * Fieldless marker class whose only information is its own type.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class PlayNextEvent {
}
