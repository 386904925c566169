package com.quabevio.androidgpmusic.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An ad row of LoadingAdapter. LoadingAdapter never enables ads (setEnableAd keeps them off), so
 * the row only shows the ad layout it was given.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only makes the row visible. What it shows is whatever the given layout holds.
     */
    public void showAd() {
        itemView.setVisibility(View.VISIBLE);
    }
}
