/*
 * Generic item callback for taps, favorite toggles, more-menu actions and loading-footer clicks.
 */
package com.quabevio.androidgpmusic.adapter.listener;

import com.quabevio.androidgpmusic.adapter.LoadState;

public interface ItemListener<T> {
    void onLoadingClick(LoadState loadState);

    void onFavoriteClick(boolean isFavorite, T item);

    void onItemClick(T item);

    void onMoreItemClick(T item);
}
