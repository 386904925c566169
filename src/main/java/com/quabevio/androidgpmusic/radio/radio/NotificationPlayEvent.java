/*
 * Event RadioService posts after redrawing its notification while the player is playing.
 */
package com.quabevio.androidgpmusic.radio.radio;

public class NotificationPlayEvent {
	public NotificationPlayEvent() {
	}
}
