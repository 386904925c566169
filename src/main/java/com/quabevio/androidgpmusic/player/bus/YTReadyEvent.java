package com.quabevio.androidgpmusic.player.bus;

/**
 * Marker event with no payload: the player page is ready to take commands.
 */
public class YTReadyEvent {
}
