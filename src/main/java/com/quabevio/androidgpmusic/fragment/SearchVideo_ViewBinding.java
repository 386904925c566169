/*
 * Looks up the progress bar and the result list in a SearchVideo view and assigns them to its
 * fields. unbind clears the reference to the fragment and nulls both fields, so views from a
 * destroyed layout are not kept.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class SearchVideo_ViewBinding implements Unbinder {
  private SearchVideo target;

  public SearchVideo_ViewBinding(SearchVideo target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchVideo target = this.target;
    // A second unbind finds the reference already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
