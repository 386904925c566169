/*
 * Copies the dialog's title TextView and playlist RecyclerView from the root view into the
 * target's fields; Utils.findRequiredViewAsType fails if either id is missing or has the wrong
 * type. unbind sets both fields and its own target reference to null, so a second call to unbind
 * throws IllegalStateException.
 */
package com.quabevio.androidgpmusic.localmusic.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class LocalAddPlaylistDialog_ViewBinding implements Unbinder {
  private LocalAddPlaylistDialog target;

  @UiThread
  public LocalAddPlaylistDialog_ViewBinding(LocalAddPlaylistDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalAddPlaylistDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRvPlaylist = null;
  }
}
