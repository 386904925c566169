/*
 * Generated ButterKnife binder for DownloadSetting. It looks up the toolbar, the two path labels
 * and the two clickable path rows. Clicks on the rows go to the activity's onRlVideoPathClicked
 * and onRlAudioPathClicked handlers. unbind reverses all of this, nulling the target's fields and
 * detaching both listeners.
 */
package com.quabevio.androidgpmusic.download.custom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class DownloadSetting_ViewBinding implements Unbinder {
  private DownloadSetting target;

  /**
   * The binder keeps its own references to the clicked views so that unbind can remove their
   * listeners after the target's fields are nulled.
   */
  private View rlVideoPathView;

  private View rlAudioPathView;

  @UiThread
  public DownloadSetting_ViewBinding(final DownloadSetting target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.tvVideoPath = Utils.findRequiredViewAsType(source, R.id.tv_video_path, "field 'tvVideoPath'", TextView.class);
    // The same view is looked up once. It is then cast to the RelativeLayout field and also given
    // the click handler, so the field and the listener always refer to one object.
    view = Utils.findRequiredView(source, R.id.rl_video_path, "field 'rlVideoPath' and method 'onRlVideoPathClicked'");
    target.rlVideoPath = Utils.castView(view, R.id.rl_video_path, "field 'rlVideoPath'", RelativeLayout.class);
    rlVideoPathView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap opens the path chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlVideoPathClicked();
      }
    });
    target.tvAudioPath = Utils.findRequiredViewAsType(source, R.id.tv_audio_path, "field 'tvAudioPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_audio_path, "field 'rlAudioPath' and method 'onRlAudioPathClicked'");
    target.rlAudioPath = Utils.castView(view, R.id.rl_audio_path, "field 'rlAudioPath'", RelativeLayout.class);
    rlAudioPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlAudioPathClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadSetting target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvVideoPath = null;
    target.rlVideoPath = null;
    target.tvAudioPath = null;
    target.rlAudioPath = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the unbound activity.
    rlVideoPathView.setOnClickListener(null);
    rlVideoPathView = null;
    rlAudioPathView.setOnClickListener(null);
    rlAudioPathView = null;
  }
}
