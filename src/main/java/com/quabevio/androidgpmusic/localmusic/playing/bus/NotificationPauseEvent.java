/*
 * Empty marker type; its constructor takes a description string and discards it.
 */
package com.quabevio.androidgpmusic.localmusic.playing.bus;

public class NotificationPauseEvent {
    public NotificationPauseEvent(String description){
    }
}
