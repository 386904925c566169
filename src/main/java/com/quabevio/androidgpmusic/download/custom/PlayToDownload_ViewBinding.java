/*
 * Generated ButterKnife binder that sets and later clears PlayToDownload's single loadingView
 * field. The lookup fails at once if the id is missing or is not a ProgressBar.
 */
package com.quabevio.androidgpmusic.download.custom;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class PlayToDownload_ViewBinding implements Unbinder {
  private PlayToDownload target;

  @UiThread
  public PlayToDownload_ViewBinding(PlayToDownload target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayToDownload target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
