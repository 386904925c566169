/*
 * Connects LocalPlayingActivity to its layout: the constructor, run through ButterKnife.bind,
 * looks up each view by id, casts it into the activity's fields and attaches debounced click
 * listeners that call onPreviousClicked, onPlayClicked and onNextClicked. The three clicked views
 * are kept so unbind can detach their listeners. unbind also nulls every bound field and may
 * succeed only once.
 */
package com.quabevio.androidgpmusic.localmusic.playing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class LocalPlayingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings were already cleared.
   */
  private LocalPlayingActivity target;

  /**
   * Held only so unbind can remove the listener attached to this view.
   */
  private View previousClickedView;

  private View playClickedView;

  private View nextClickedView;

  public LocalPlayingActivity_ViewBinding(final LocalPlayingActivity target, View source) {
    this.target = target;

    target.songTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'songTitle'", TextView.class);
    // ButterKnife's Utils throws IllegalStateException naming the field and method if the id is
    // missing from the layout, and castView does the same if the view is not an ImageView.
    View view = Utils.findRequiredView(source, R.id.previous, "field 'previous' and method 'onPreviousClicked'");
    target.previous = Utils.castView(view, R.id.previous, "field 'previous'", ImageView.class);
    previousClickedView = view;
    // Debouncing suppresses rapid repeat taps, so a quick double tap normally yields a single
    // onPreviousClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onPlayClicked'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ImageView.class);
    nextClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClicked();
      }
    });
    // The remaining views are only assigned to fields; the activity attaches any listeners they
    // need itself.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", AppCompatSeekBar.class);
    target.durationStart = Utils.findRequiredViewAsType(source, R.id.duration_start, "field 'durationStart'", TextView.class);
    target.durationEnd = Utils.findRequiredViewAsType(source, R.id.duration_end, "field 'durationEnd'", TextView.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.ivEq = Utils.findRequiredViewAsType(source, R.id.iv_eq, "field 'ivEq'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.playMode = Utils.findRequiredViewAsType(source, R.id.play_mode, "field 'playMode'", ImageView.class);
    target.ivPlaylist = Utils.findRequiredViewAsType(source, R.id.iv_playlist, "field 'ivPlaylist'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocalPlayingActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTitle = null;
    target.previous = null;
    target.play = null;
    target.next = null;
    target.seekbar = null;
    target.durationStart = null;
    target.durationEnd = null;
    target.llControl = null;
    target.ivEq = null;
    target.ivCover = null;
    target.rootLayout = null;
    target.playMode = null;
    target.ivPlaylist = null;
    target.ivBack = null;

    // Removing the listeners drops their captured references to the activity from the views.
    previousClickedView.setOnClickListener(null);
    previousClickedView = null;
    playClickedView.setOnClickListener(null);
    playClickedView = null;
    nextClickedView.setOnClickListener(null);
    nextClickedView = null;
  }
}
