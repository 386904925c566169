/*
 * Event RadioService posts when playback stops from the notification or sleep timer.
 */
package com.quabevio.androidgpmusic.radio.radio;

public class RadioStopEvent {
	public RadioStopEvent() {
	}
}
