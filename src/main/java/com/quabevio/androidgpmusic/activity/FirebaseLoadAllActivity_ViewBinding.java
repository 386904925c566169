/*
 * Looks up FirebaseLoadAllActivity's toolbar, list, progress bar, error views and retry button by
 * id in the source view and assigns them to the activity's fields. The retry button also gets a
 * debounced click listener that calls onViewClicked. unbind reverses all of this: it nulls the
 * fields, removes the listener, and can run only once.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class FirebaseLoadAllActivity_ViewBinding implements Unbinder {
  private FirebaseLoadAllActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View btnRetryView;

  public FirebaseLoadAllActivity_ViewBinding(final FirebaseLoadAllActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mNetworkError = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'mNetworkError'", ImageView.class);
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    // Found once as a plain View so it serves both the cast to Button and the listener. The
    // description names both the field and the method, so a failure message points at either use.
    View view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onViewClicked'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener ignores clicks that arrive right after one already handled, so a
    // fast double tap does not start two reloads.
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
    FirebaseLoadAllActivity target = this.target;
    // The first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mNetworkError = null;
    target.mTextError = null;
    target.mBtnRetry = null;
    target.mNetworkErrorLl = null;

    // Removing the listener drops the reference to the activity that it holds through the final
    // target parameter.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
