/*
 * Event that makes RadioService start or resume playback and record the resume time.
 */
package com.quabevio.androidgpmusic.radio.radio;

public class PlayingEvent {
	public PlayingEvent() {
	}
}
