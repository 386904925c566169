/*
 * Binds NewArtistListActivity's six annotated view fields from a root view and clears them again
 * on unbind. The constructor finds each id with a type check, so a missing or mistyped view fails
 * at bind time with the quoted field name. unbind nulls target first, so a second call throws.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class NewArtistListActivity_ViewBinding implements Unbinder {
  private NewArtistListActivity target;

  public NewArtistListActivity_ViewBinding(NewArtistListActivity target, View source) {
    this.target = target;

    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    // This is the TextView that error() shows and initView hides.
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
  }

  @Override
  public void unbind() {
    NewArtistListActivity target = this.target;
    // A cleared target means unbind already ran; throwing stops the fields from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressbar = null;
    target.mRvContent = null;
    target.mToolbar = null;
    target.mSwipeLayout = null;
    target.mAdContainer = null;
    target.error = null;
  }
}
