/*
 * Binds RadioPlaying's views from the inflated layout into its fields by id and routes clicks on
 * the next and previous buttons to onViewClicked. unbind clears every field and detaches those two
 * listeners.
 */
package com.quabevio.androidgpmusic.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.view.StatusBarView;

public class RadioPlaying_ViewBinding implements Unbinder {
  private RadioPlaying target;

  /**
   * Kept after the constructor so unbind can remove the click listener.
   */
  private View ivNextView;

  private View ivPreviousView;

  public RadioPlaying_ViewBinding(final RadioPlaying target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Only the field is bound here; its click listener is set in RadioPlaying.initData.
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", StatusBarView.class);
    // The logo field comes from the view with id imageView2.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RadioPlaying target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivPlayPause = null;
    target.progressbar = null;
    target.mAdContainer = null;
    target.status = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.ivNext = null;
    target.ivPrevious = null;
    target.llBg = null;

    // Removing the listeners drops their references to the old activity.
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
  }
}
