package com.quabevio.androidgpmusic.localmusic.playing.bus;

import com.quabevio.androidgpmusic.localmusic.local.Song;

/**
 * Event carrying the local song that was deleted; the field is package-private, so only this
 * package can read it.
 */
public class LocalSongDeleteEvent {

    Song delete;

    public LocalSongDeleteEvent(Song delete) {
        this.delete = delete;
    }
}
