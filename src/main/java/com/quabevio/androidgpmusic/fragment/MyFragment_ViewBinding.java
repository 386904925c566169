/*
 * Looks up each view of the library layout by id, stores it in the matching MyFragment field, and
 * attaches debounced click listeners that call the fragment's handlers. Six clickable views are
 * also kept here so unbind can detach their listeners, while the recycler view and ad container
 * are bound without listeners. unbind clears the fragment fields and listeners once, and a second
 * call throws.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View rlRecentlyView;
  private View rlMyFavoriteView;
  private View localMusicView;
  private View rlCreateFolderView;
  private View btnEditView;
  private View rlDownloadTaskView;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so every
    // id bound here must exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.rl_recently, "field 'mRlRecently' and method 'OnRecently'");
    target.mRlRecently = view;
    rlRecentlyView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it, so
    // a fast double tap calls OnRecently once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnRecently();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_favorite, "field 'mRlMyFavorite' and method 'OnMyFavorite'");
    target.mRlMyFavorite = view;
    rlMyFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMyFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_local_music, "field 'mLocalMusic' and method 'onLocalMusic'");
    target.mLocalMusic = view;
    localMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalMusic();
      }
    });
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_create_folder, "field 'mRlCreateFolder' and method 'onCreateFolder'");
    // castView checks the view's type; the listener is set on the uncast view, which is the same
    // object.
    target.mRlCreateFolder = Utils.castView(view, R.id.rl_create_folder, "field 'mRlCreateFolder'", RelativeLayout.class);
    rlCreateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onViewClicked'");
    target.mBtnEdit = Utils.castView(view, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The ad_container view is bound to the field mAdContainer.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_download_task, "field 'rlDownloadTask' and method 'onDownClicked'");
    target.rlDownloadTask = Utils.castView(view, R.id.rl_download_task, "field 'rlDownloadTask'", RelativeLayout.class);
    rlDownloadTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // The target reference doubles as a bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRecently = null;
    target.mRlMyFavorite = null;
    target.mLocalMusic = null;
    target.mRvPlaylist = null;
    target.mRlCreateFolder = null;
    target.mBtnEdit = null;
    target.mAdContainer = null;
    target.rlDownloadTask = null;

    // The listeners are removed because each one captures the target fragment, which would
    // otherwise stay reachable from the views.
    rlRecentlyView.setOnClickListener(null);
    rlRecentlyView = null;
    rlMyFavoriteView.setOnClickListener(null);
    rlMyFavoriteView = null;
    localMusicView.setOnClickListener(null);
    localMusicView = null;
    rlCreateFolderView.setOnClickListener(null);
    rlCreateFolderView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    rlDownloadTaskView.setOnClickListener(null);
    rlDownloadTaskView = null;
  }
}
