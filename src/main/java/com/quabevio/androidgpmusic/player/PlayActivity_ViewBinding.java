/*
 * Connects PlayActivity's layout to the activity: it fills the activity's view fields from a root
 * view and routes clicks on eight views to the activity's handler methods. The constructor finds
 * each view by resource id, checks its type and stores it in the matching activity field. Each
 * clickable view is also kept here and given a click listener that calls back into the activity.
 * unbind reverses all of this, and it may be called only once per binding.
 */
package com.quabevio.androidgpmusic.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks this binding as cleared, so a later unbind call
   * can detect it.
   */
  private PlayActivity target;

  /**
   * These eight private View fields keep the clickable views so that unbind can detach their
   * listeners without looking them up again.
   */
  private View playerCoverView;

  private View btnDownView;

  private View btnOptionsView;

  private View btnPlaymodeView;

  private View btnPreviousView;

  private View btnPlayView;

  private View btnNextView;

  private View btnFavouriteView;

  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    // Each clickable view reuses this variable: it is found once, cast into the activity field,
    // kept in a private field, and then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted description goes into that error message.
    target.mRootParent = Utils.findRequiredViewAsType(source, R.id.root_parent, "field 'mRootParent'", LinearLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", FrameLayout.class);
    // The lookup and the cast are separate steps so that the same View instance becomes both the
    // typed activity field and the owner of the click listener.
    view = Utils.findRequiredView(source, R.id.player_cover, "field 'mPlayerCover' and method 'onViewClicked'");
    target.mPlayerCover = Utils.castView(view, R.id.player_cover, "field 'mPlayerCover'", LinearLayout.class);
    playerCoverView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick calls onViewClicked on
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'mBtnDown' and method 'onDownloadClick'");
    target.mBtnDown = Utils.castView(view, R.id.btn_down, "field 'mBtnDown'", ImageButton.class);
    btnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_options, "field 'mBtnOptions' and method 'onMBtnOptionsClicked'");
    target.mBtnOptions = Utils.castView(view, R.id.btn_options, "field 'mBtnOptions'", ImageButton.class);
    btnOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnOptionsClicked();
      }
    });
    target.mDurationStart = Utils.findRequiredViewAsType(source, R.id.duration_start, "field 'mDurationStart'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.mDurationEnd = Utils.findRequiredViewAsType(source, R.id.duration_end, "field 'mDurationEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_playmode, "field 'mBtnPlaymode' and method 'onMBtnPlaymodeClicked'");
    target.mBtnPlaymode = Utils.castView(view, R.id.btn_playmode, "field 'mBtnPlaymode'", ImageButton.class);
    btnPlaymodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnPlaymodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'mBtnPrevious' and method 'onMBtnPreviousClicked'");
    target.mBtnPrevious = Utils.castView(view, R.id.btn_previous, "field 'mBtnPrevious'", ImageButton.class);
    btnPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onMBtnPlayClicked'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", ImageButton.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onMBtnNextClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favourite, "field 'mBtnFavourite' and method 'onMBtnFavouriteClicked'");
    // The favourite view is cast to ImageView, while the other buttons use ImageButton, so the
    // layout must declare a view of that type.
    target.mBtnFavourite = Utils.castView(view, R.id.btn_favourite, "field 'mBtnFavourite'", ImageView.class);
    btnFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnFavouriteClicked();
      }
    });
    // The song list is bound last and gets no click listener here.
    target.mRvSongList = Utils.findRequiredViewAsType(source, R.id.song_list, "field 'mRvSongList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target is
    // reset.
    PlayActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the views held by the activity.
    target.mRootParent = null;
    target.mToolBar = null;
    target.mPlayerContainer = null;
    target.mPlayerCover = null;
    target.mBtnDown = null;
    target.mTvSongName = null;
    target.mTvAlbum = null;
    target.mBtnOptions = null;
    target.mDurationStart = null;
    target.mSeekBar = null;
    target.mDurationEnd = null;
    target.mBtnPlaymode = null;
    target.mBtnPrevious = null;
    target.mBtnPlay = null;
    target.mBtnNext = null;
    target.mBtnFavourite = null;
    target.mRvSongList = null;

    // Each anonymous listener keeps the activity reachable, so every listener is removed before
    // its view reference is dropped.
    playerCoverView.setOnClickListener(null);
    playerCoverView = null;
    btnDownView.setOnClickListener(null);
    btnDownView = null;
    btnOptionsView.setOnClickListener(null);
    btnOptionsView = null;
    btnPlaymodeView.setOnClickListener(null);
    btnPlaymodeView = null;
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnFavouriteView.setOnClickListener(null);
    btnFavouriteView = null;
  }
}
