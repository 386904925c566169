/*
 * Connects a HottestHotItemViewHolder to its layout. The cover image comes from R.id.iv_cover and
 * the three song text views from R.id.tv_song_one to tv_song_three, while clicks on
 * R.id.rl_hot_item call onHotItemClick. Every lookup is required, so a layout missing any of these
 * ids fails at construction. unbind may run once; it clears the four fields and detaches the click
 * listener.
 */
package com.quabevio.androidgpmusic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class HottestHotItemViewHolder_ViewBinding implements Unbinder {
  private HottestHotItemViewHolder target;

  /**
   * Held only so unbind can clear the click listener it carries.
   */
  private View rlHotItemView;

  public HottestHotItemViewHolder_ViewBinding(final HottestHotItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageView'", ImageView.class);
    target.mTextViewOne = Utils.findRequiredViewAsType(source, R.id.tv_song_one, "field 'mTextViewOne'", TextView.class);
    target.mTextViewTwo = Utils.findRequiredViewAsType(source, R.id.tv_song_two, "field 'mTextViewTwo'", TextView.class);
    target.mTextViewThree = Utils.findRequiredViewAsType(source, R.id.tv_song_three, "field 'mTextViewThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_hot_item, "method 'onHotItemClick'");
    rlHotItemView = view;
    // Butter Knife's debouncing listener swallows rapid repeat clicks before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHotItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    HottestHotItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextViewOne = null;
    target.mTextViewTwo = null;
    target.mTextViewThree = null;

    rlHotItemView.setOnClickListener(null);
    rlHotItemView = null;
  }
}
