/*
 * Event RadioService posts after redrawing its notification while not playing.
 */
package com.quabevio.androidgpmusic.radio.radio;

public class NotificationPauseEvent {
	public NotificationPauseEvent() {
	}
}
