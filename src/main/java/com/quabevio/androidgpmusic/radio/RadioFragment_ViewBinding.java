/*
 * Fills RadioFragment's grid, refresh layout, progress bar and container fields from the inflated
 * root view, and clears them again in unbind. Every lookup is required and type-checked, so a
 * missing id or a wrong view type throws during binding. No listeners are set here. Calling unbind
 * a second time throws because the target has already been cleared.
 */
package com.quabevio.androidgpmusic.radio;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class RadioFragment_ViewBinding implements Unbinder {
  private RadioFragment target;

  public RadioFragment_ViewBinding(RadioFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted description
    // names the field in that error.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RadioFragment target = this.target;
    // target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views that the fragment still holds.
    target.rcv = null;
    target.swipeRefresh = null;
    target.progressBar = null;
    target.fragmentContainer = null;
  }
}
