/*
 * Generated ButterKnife binder that fills SleepDialog's three view fields from the inflated
 * layout. Its unbind method clears those fields again.
 */
package com.quabevio.androidgpmusic.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.view.CircularSeekBar;

public class SleepDialog_ViewBinding implements Unbinder {
  private SleepDialog target;

  @UiThread
  public SleepDialog_ViewBinding(SleepDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or has a different view
    // type. A layout mismatch therefore shows up at once instead of as a later null.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", SwitchCompat.class);
    target.timeSeekBar = Utils.findRequiredViewAsType(source, R.id.timeSeekBar, "field 'timeSeekBar'", CircularSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDialog target = this.target;
    // Unbinding is allowed only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeText = null;
    target.checkbox = null;
    target.timeSeekBar = null;
  }
}
