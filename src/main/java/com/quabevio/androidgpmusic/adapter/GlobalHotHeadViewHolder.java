/*
 * Holds one TextView for a header row; its view binding assigns it from R.id.tv_head and clears it
 * on unbind.
 */
package com.quabevio.androidgpmusic.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

    public class GlobalHotHeadViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        protected GlobalHotHeadViewHolder() {
            super(null);
        }
    }
