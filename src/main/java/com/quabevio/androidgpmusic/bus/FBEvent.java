package com.quabevio.androidgpmusic.bus;

/**
 * Marker event with no payload: the Facebook-origin or download flags may have changed, so
 * screens re-check SuperSp.
 */
public class FBEvent {
}
