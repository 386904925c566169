/*
 * Binds a LoadAllActivity to its content by looking up the toolbar and the recycler view in the
 * given root view and storing them in the activity's fields. unbind clears them once; a second
 * unbind throws.
 */
package com.quabevio.androidgpmusic.home;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class LoadAllActivity_ViewBinding implements Unbinder {
  private LoadAllActivity target;

  public LoadAllActivity_ViewBinding(LoadAllActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or if its view has another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoadAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
  }
}
