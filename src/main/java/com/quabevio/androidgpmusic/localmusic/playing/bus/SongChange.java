/*
 * Stateless marker class; an instance says nothing beyond its type.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class SongChange {
}
