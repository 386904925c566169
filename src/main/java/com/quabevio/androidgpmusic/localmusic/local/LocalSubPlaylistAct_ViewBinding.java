/*
 * Connects LocalSubPlaylistAct's recycler view, toolbar and progress bar to views inside a given
 * root, and clears them again. The constructor looks up each view by id with
 * findRequiredViewAsType, which fails with the quoted field description if a view is missing or
 * has another type. unbind sets the three fields to null and may be called only once.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class LocalSubPlaylistAct_ViewBinding implements Unbinder {
  private LocalSubPlaylistAct target;

  @UiThread
  public LocalSubPlaylistAct_ViewBinding(LocalSubPlaylistAct target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSubPlaylistAct target = this.target;
    // The first unbind sets target to null, so any later call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.toolbar = null;
    target.progress = null;
  }
}
