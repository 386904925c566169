/*
 * Looks up ManageListActivity's views from a root view and sends clicks on the delete and
 * select-all rows to the activity's handlers. The constructor finds each required view by id and
 * checks its type before storing it in the activity. It also keeps the two clickable rows so that
 * unbind can detach their listeners. unbind clears the activity's fields and those listeners, and
 * because it nulls target first, a second call throws.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class ManageListActivity_ViewBinding implements Unbinder {
  private ManageListActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the delete row; the activity's own
   * mLlDelete field is cleared separately.
   */
  private View llDeleteView;

  private View llSelectAllView;

  public ManageListActivity_ViewBinding(final ManageListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing from
    // the layout or the view has another type, so a layout change shows up here at bind time.
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete' and method 'onMLlDeleteClicked'");
    target.mLlDelete = Utils.castView(view, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    llDeleteView = view;
    // The debouncing wrapper suppresses rapid repeat clicks, so a quick burst of taps reaches
    // onMLlDeleteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlDeleteClicked();
      }
    });
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'mLlSelectAll' and method 'onMLlSelectAllClicked'");
    target.mLlSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'mLlSelectAll'", LinearLayout.class);
    llSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlSelectAllClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlNothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'mLlNothing'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManageListActivity target = this.target;
    // Clearing target before any other work makes a second unbind throw instead of repeating the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPlaylist = null;
    target.mIvDelete = null;
    target.mTvDelete = null;
    target.mLlDelete = null;
    target.mTvSelectAll = null;
    target.mLlSelectAll = null;
    target.mToolbar = null;
    target.mLlNothing = null;

    // Each anonymous listener captures the activity as target, so the listeners are removed from
    // the rows as well as the fields being nulled.
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llSelectAllView.setOnClickListener(null);
    llSelectAllView = null;
  }
}
