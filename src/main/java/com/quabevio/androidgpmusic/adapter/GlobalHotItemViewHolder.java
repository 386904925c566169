/*
 * Holds a cover image and a title text view for one item row, plus onItemClick, which its view
 * binding calls when R.id.global_item is clicked.
 */
package com.quabevio.androidgpmusic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

    public class GlobalHotItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextTitle;

        protected GlobalHotItemViewHolder() {
            super(null);
        }

        void onItemClick() {
        }
    }
