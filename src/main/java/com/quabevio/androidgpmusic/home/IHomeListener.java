/*
 * Callbacks for a section's view-all click, passed by title, and for a playlist click.
 */
package com.quabevio.androidgpmusic.home;

import com.quabevio.androidgpmusic.module.PlaylistBean;

public interface IHomeListener {

    void onViewAllClick(String title);

    void onPlaylistItemClick(PlaylistBean bean);
}
