/*
 * Holds one Song, set once by the constructor in a package-private field.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

import com.quabevio.androidgpmusic.localmusic.local.Song;

public class LocalSongDeleteEvent {

    Song song;

    public LocalSongDeleteEvent(Song song) {
        this.song = song;
    }
}
