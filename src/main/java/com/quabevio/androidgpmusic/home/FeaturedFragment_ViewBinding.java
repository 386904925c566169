/*
 * Binds a FeaturedFragment to its inflated layout by looking up the content recycler view and the
 * progress bar and storing them in the fragment's fields. unbind nulls both fields and detaches
 * the binder, which cannot be used again afterwards.
 */
package com.quabevio.androidgpmusic.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class FeaturedFragment_ViewBinding implements Unbinder {
  private FeaturedFragment target;

  public FeaturedFragment_ViewBinding(FeaturedFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or if the view has another type.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FeaturedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mProgressBar = null;
  }
}
