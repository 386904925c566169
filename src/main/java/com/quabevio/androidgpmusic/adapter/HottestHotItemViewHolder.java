/*
 * Holds a cover image and three song text views for one row, and exposes onHotItemClick for its
 * view binding to call when the row is clicked.
 */
package com.quabevio.androidgpmusic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

    public class HottestHotItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextViewOne;
        TextView mTextViewTwo;
        TextView mTextViewThree;

        protected HottestHotItemViewHolder() {
            super(null);
        }

        void onHotItemClick() {
        }
    }
