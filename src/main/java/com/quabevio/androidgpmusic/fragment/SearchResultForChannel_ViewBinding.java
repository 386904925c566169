/*
 * Looks up the progress bar and the result list in a SearchResultForChannel view and assigns them
 * to its fields. unbind clears the reference to the fragment and sets both fields back to null.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class SearchResultForChannel_ViewBinding implements Unbinder {
  private SearchResultForChannel target;

  public SearchResultForChannel_ViewBinding(SearchResultForChannel target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultForChannel target = this.target;
    // Unbinding works once: the held reference is cleared right after this check, so a second
    // unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRvContent = null;
  }
}
