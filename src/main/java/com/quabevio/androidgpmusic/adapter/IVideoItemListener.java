/*
 * Callbacks for a MusicBean row: loved toggle with its new state, the more button, and a
 * whole-item click.
 */
package com.quabevio.androidgpmusic.adapter;

import com.quabevio.androidgpmusic.module.MusicBean;

public interface IVideoItemListener extends IItemListener{

    void onLovedClick(boolean isLoved, MusicBean musicBean);

    void onMoreItemClick(MusicBean musicBean);

    void onItemClick(MusicBean musicBean);
}
