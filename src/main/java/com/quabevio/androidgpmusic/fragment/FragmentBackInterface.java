/*
 * Marker interface with no methods, implemented by BaseFragment.
 */
package com.quabevio.androidgpmusic.fragment;

public interface FragmentBackInterface {
}
