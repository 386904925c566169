/*
 * Connects AboutusActivity's three view fields to views found by id in a source view, and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * at bind time with the quoted field name in the message.
 */
package com.quabevio.androidgpmusic.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class AboutusActivity_ViewBinding implements Unbinder {
  private AboutusActivity target;

  public AboutusActivity_ViewBinding(AboutusActivity target, View source) {
    this.target = target;

    target.mAboutToolbar = Utils.findRequiredViewAsType(source, R.id.about_toolbar, "field 'mAboutToolbar'", Toolbar.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AboutusActivity target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutToolbar = null;
    target.mVersion = null;
    target.mLlProgress = null;
  }
}
