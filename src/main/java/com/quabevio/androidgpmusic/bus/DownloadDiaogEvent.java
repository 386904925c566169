package com.quabevio.androidgpmusic.bus;

/**
 * Marker event with no payload: the download dialog is done, so PlayToDownload closes.
 */
public class DownloadDiaogEvent {
}
