/*
 * ButterKnife view binding for SingleActivity. The constructor finds setting_toolbar and
 * fragment_container in the source view and assigns them to the activity's fields, failing if
 * either view is missing or has the wrong type. unbind clears both fields and may run only once.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class SingleActivity_ViewBinding implements Unbinder {
  private SingleActivity target;

  public SingleActivity_ViewBinding(SingleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming this field in the message, when the view is absent or
    // is not a Toolbar.
    target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SingleActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingToolbar = null;
    target.mFragmentContainer = null;
  }
}
