package com.quabevio.androidgpmusic.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class NormalViewHolder extends RecyclerView.ViewHolder {
    public NormalViewHolder(View _view) {
        super(_view);
    }
}
