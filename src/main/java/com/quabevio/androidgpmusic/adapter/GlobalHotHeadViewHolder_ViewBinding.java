/*
 * Looks up R.id.tv_head in the source view and stores it as the holder's mTextView. Construction
 * fails if that view is missing or is not a TextView. unbind clears the field once; a second call
 * throws because target is already null.
 */
package com.quabevio.androidgpmusic.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class GlobalHotHeadViewHolder_ViewBinding implements Unbinder {
  private GlobalHotHeadViewHolder target;

  public GlobalHotHeadViewHolder_ViewBinding(GlobalHotHeadViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GlobalHotHeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
