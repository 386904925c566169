/*
 * Empty marker interface that item listener interfaces such as IVideoItemListener extend.
 */
package com.quabevio.androidgpmusic.adapter;

public interface IItemListener {
}
