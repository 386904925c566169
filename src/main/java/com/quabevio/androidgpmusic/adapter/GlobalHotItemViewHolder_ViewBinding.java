/*
 * Fills a GlobalHotItemViewHolder's cover and title fields from views in the source view and makes
 * clicks on R.id.global_item call its onItemClick. Each lookup is required, so construction fails
 * if a view is absent. unbind nulls target first, so it can run only once; it then clears the
 * fields and detaches the click listener from the saved view.
 */
package com.quabevio.androidgpmusic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class GlobalHotItemViewHolder_ViewBinding implements Unbinder {
  private GlobalHotItemViewHolder target;

  /**
   * Saved only so unbind can remove the click listener attached here.
   */
  private View globalItemView;

  public GlobalHotItemViewHolder_ViewBinding(final GlobalHotItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageView'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.global_item, "method 'onItemClick'");
    globalItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalHotItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextTitle = null;

    globalItemView.setOnClickListener(null);
    globalItemView = null;
  }
}
