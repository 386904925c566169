/*
 * Looks up the pager, the tab strip and the ad container in a SearchResult view and assigns them
 * to its fields. Each lookup is required and must match the given type. unbind clears the
 * reference to the fragment and nulls the same three fields.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quabevio.androidgpmusic.R;

public class SearchResult_ViewBinding implements Unbinder {
  private SearchResult target;

  public SearchResult_ViewBinding(SearchResult target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_chart, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResult target = this.target;
    // The reference is dropped before the fields are nulled, so a repeated unbind fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.adContainer = null;
  }
}
