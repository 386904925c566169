/*
 * Binds the loading view, content list and pull-to-refresh layout to NewTopFragment's fields by
 * id, and sets them to null on unbind. Lookups throw when an id is missing or a view has the wrong
 * type, and unbind throws if called a second time because the target is already cleared.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class NewTopFragment_ViewBinding implements Unbinder {
  private NewTopFragment target;

  public NewTopFragment_ViewBinding(NewTopFragment target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewTopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRvContent = null;
    target.mSwipeLayout = null;
  }
}
