/*
 * Binds TopListFragment's list, progress bar and error layout by id and sends retry-button clicks
 * to onViewClicked; unbind releases all of it once.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class TopListFragment_ViewBinding implements Unbinder {
  private TopListFragment target;

  private View btnRetryView;

  public TopListFragment_ViewBinding(final TopListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so the layout must contain all three views.
    target.mTopRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_recycler_view, "field 'mTopRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mNetworkErrorLl = Utils.findRequiredViewAsType(source, R.id.network_error_ll, "field 'mNetworkErrorLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
    btnRetryView = view;
    // The debouncing listener ignores extra taps arriving right after one, so a double tap starts
    // one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TopListFragment target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopRecyclerView = null;
    target.mProgressBar = null;
    target.mNetworkErrorLl = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
