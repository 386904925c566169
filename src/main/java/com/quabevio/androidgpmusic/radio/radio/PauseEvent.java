/*
 * Event that makes RadioService pause the player and record the pause time.
 */
package com.quabevio.androidgpmusic.radio.radio;

public class PauseEvent {
	public PauseEvent() {
	}
}
