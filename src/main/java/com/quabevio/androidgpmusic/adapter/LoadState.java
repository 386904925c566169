/*
 * States the trailing row of LoadingAdapter can show: loading, failed, or no result.
 */
package com.quabevio.androidgpmusic.adapter;

public enum LoadState {
    LOADING,
    FAILED,
    NO_RESULT
}
