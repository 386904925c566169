/*
 * Event RadioService posts once a newly prepared stream starts playing.
 */
package com.quabevio.androidgpmusic.radio.radio;

public class MusicStartEvent {
    public MusicStartEvent() {
    }
}
