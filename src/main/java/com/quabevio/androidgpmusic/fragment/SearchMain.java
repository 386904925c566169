package com.quabevio.androidgpmusic.fragment;

/**
 * The search start page; only its history listener type is used (by OldSearchFragment).
 */
public class SearchMain {

    /**
     * Implemented by screens that react to the search history of the start page.
     */
    public interface OnMainHistoryListener {
    }
}
