/*
 * Connects LocalPlaylistFrag's recycler view, create-folder row and progress bar to views inside a
 * given root, and clears them again. The constructor looks up each view by id with
 * findRequiredViewAsType, which fails with the quoted field description if a view is missing or
 * has another type. unbind sets the same three fields to null and can run only once.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class LocalPlaylistFrag_ViewBinding implements Unbinder {
  private LocalPlaylistFrag target;

  @UiThread
  public LocalPlaylistFrag_ViewBinding(LocalPlaylistFrag target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rlCreateFolder = Utils.findRequiredViewAsType(source, R.id.rl_create_folder, "field 'rlCreateFolder'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistFrag target = this.target;
    // A second unbind finds target already set to null by the first call and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rlCreateFolder = null;
    target.progress = null;
  }
}
