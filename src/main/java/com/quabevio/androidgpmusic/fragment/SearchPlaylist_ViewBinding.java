/*
 * Looks up SearchPlaylist's progress bar and list by id and puts them in its fields; unbind clears
 * them again.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class SearchPlaylist_ViewBinding implements Unbinder {
  private SearchPlaylist target;

  @UiThread
  public SearchPlaylist_ViewBinding(SearchPlaylist target, View source) {
    this.target = target;

    // Fails if the layout lacks the id or the view has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPlaylist target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
