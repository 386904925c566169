/*
 * Binds the recycler view of the inflated layout to the fragment's mRvContent field and clears it
 * on unbind; a second unbind throws because the target is already null.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class FolderListFragment_ViewBinding implements Unbinder {
  private FolderListFragment target;

  public FolderListFragment_ViewBinding(FolderListFragment target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FolderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
