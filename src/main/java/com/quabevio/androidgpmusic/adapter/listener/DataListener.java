/*
 * Callback that delivers a loaded list of ArtistBean results to its caller.
 */
package com.quabevio.androidgpmusic.adapter.listener;

import com.quabevio.androidgpmusic.module.ArtistBean;

import java.util.List;

public interface DataListener {
    void success(List<ArtistBean> artist);
}
