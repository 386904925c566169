/*
 * Connects SettingFragment's view fields to views in the inflated layout and routes clicks on six
 * rows to the fragment's handler methods. The constructor looks up each view by id, casts it to
 * the field's type and assigns it, and keeps the clickable views so unbind can later detach their
 * listeners. unbind clears the fragment's fields and those listeners a single time; a second call
 * throws IllegalStateException.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quabevio.androidgpmusic.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private SettingFragment target;

  /**
   * These six views are kept only so unbind can remove the click listeners set on them.
   */
  private View rateUsView;
  private View powerSavingView;
  private View shareAppView;
  private View selectSizeView;
  private View sleepView;
  private View downloadView;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, using this description,
    // which names both the field and the method, in the error message.
    View view = Utils.findRequiredView(source, R.id.rate_us, "field 'mRateUs' and method 'onMRateUsClicked'");
    target.mRateUs = Utils.castView(view, R.id.rate_us, "field 'mRateUs'", RelativeLayout.class);
    rateUsView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeated clicks, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRateUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.power_saving, "field 'mPowerSaving' and method 'onMPowerSavingClicked'");
    target.mPowerSaving = Utils.castView(view, R.id.power_saving, "field 'mPowerSaving'", RelativeLayout.class);
    powerSavingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMPowerSavingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app, "field 'mShareApp' and method 'onViewClicked'");
    target.mShareApp = Utils.castView(view, R.id.share_app, "field 'mShareApp'", RelativeLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These views have no click handler, so findRequiredViewAsType does lookup and cast in one
    // step and no reference is kept for unbind.
    target.mCbLock = Utils.findRequiredViewAsType(source, R.id.cb_lock, "field 'mCbLock'", SwitchCompat.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mRlLock'", RelativeLayout.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", RelativeLayout.class);
    target.mIvCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'mIvCountry'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_size, "field 'mSelectSize' and method 'onSelectSize'");
    target.mSelectSize = Utils.castView(view, R.id.select_size, "field 'mSelectSize'", RelativeLayout.class);
    selectSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep, "field 'mSleep' and method 'onSleep'");
    target.mSleep = Utils.castView(view, R.id.sleep, "field 'mSleep'", RelativeLayout.class);
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "field 'rlDownload' and method 'onDownload'");
    target.rlDownload = Utils.castView(view, R.id.rl_download, "field 'rlDownload'", RelativeLayout.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    // Only assigned here; their click listeners are set by the fragment in onCreateView.
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", RelativeLayout.class);
    target.theme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'theme'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the fragment's fields are cleared.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRateUs = null;
    target.mPowerSaving = null;
    target.mShareApp = null;
    target.mCbLock = null;
    target.mRlLock = null;
    target.mCountry = null;
    target.mIvCountry = null;
    target.mSelectSize = null;
    target.mSleep = null;
    target.rlDownload = null;
    target.privacy = null;
    target.theme = null;

    // Removing the listeners stops the views from holding anonymous classes that refer back to the
    // fragment.
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    powerSavingView.setOnClickListener(null);
    powerSavingView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    selectSizeView.setOnClickListener(null);
    selectSizeView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
