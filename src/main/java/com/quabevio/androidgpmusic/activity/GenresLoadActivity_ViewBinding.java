/*
 * Connects the views of GenresLoadActivity to its fields and its retry button to onViewClicked,
 * and undoes all of it in unbind. The constructor looks up each id in source as a required view of
 * the expected type and assigns it to the matching field of the target. unbind nulls those fields
 * and the button's listener. It can run only once, because a second call finds target already
 * cleared and throws.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class GenresLoadActivity_ViewBinding implements Unbinder {
  private GenresLoadActivity target;

  private View btnRetryView;

  @UiThread
  public GenresLoadActivity_ViewBinding(final GenresLoadActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onViewClicked'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    // Kept so that unbind can still detach the click listener after the target's button field has
    // been nulled.
    btnRetryView = view;
    // Clicks go through a debouncing listener, so rapid repeat taps do not each start a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mNetworkErrorLl = Utils.findRequiredViewAsType(source, R.id.network_error_ll, "field 'mNetworkErrorLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GenresLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mBtnRetry = null;
    target.mNetworkErrorLl = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
