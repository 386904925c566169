/*
 * ButterKnife view binding that fills the toolbar and ad container fields of TopListActivity from
 * the layout by id; unbind clears both and throws if it is called a second time.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class TopListActivity_ViewBinding implements Unbinder {
  private TopListActivity target;

  @UiThread
  public TopListActivity_ViewBinding(TopListActivity target, View source) {
    this.target = target;

    target.mGenresToolbar = Utils.findRequiredViewAsType(source, R.id.genres_toolbar, "field 'mGenresToolbar'", Toolbar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopListActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGenresToolbar = null;
    target.mAdContainer = null;
  }
}
