/*
 * Empty marker type whose constructor accepts a description string and ignores it.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class NotificationPlayEvent {

    public NotificationPlayEvent(String description) {
    }
}
