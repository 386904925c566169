/*
 * Callback fired with the ArtistBean of a clicked list entry.
 */
package com.quabevio.androidgpmusic.adapter.listener;

import com.quabevio.androidgpmusic.module.ArtistBean;

public interface ListItemListener {
    void onClick(ArtistBean artistBean);
}
