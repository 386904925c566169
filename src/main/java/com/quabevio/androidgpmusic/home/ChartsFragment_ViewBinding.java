/*
 * Connects a ChartsFragment to its layout: the constructor looks up two recycler views and a
 * progress bar in the given root view and stores them in the fragment's fields, and unbind clears
 * those fields again. Each binder can be unbound only once.
 */
package com.quabevio.androidgpmusic.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class ChartsFragment_ViewBinding implements Unbinder {
  private ChartsFragment target;

  public ChartsFragment_ViewBinding(ChartsFragment target, View source) {
    this.target = target;

    target.mRvHottest = Utils.findRequiredViewAsType(source, R.id.rv_hottest, "field 'mRvHottest'", RecyclerView.class);
    target.mRvGlobal = Utils.findRequiredViewAsType(source, R.id.rv_global, "field 'mRvGlobal'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChartsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHottest = null;
    target.mRvGlobal = null;
    target.mProgressBar = null;
  }
}
