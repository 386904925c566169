package com.quabevio.androidgpmusic.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.adapter.LoadState;
import com.quabevio.androidgpmusic.adapter.listener.ItemListener;

/**
 * The load-more footer (list_load_more): a spinner while loading, a tap-to-retry text after a
 * failure, an end text when nothing more comes. Only a failed footer reports taps, and only when a
 * listener is given.
 */
public class LoadingHolder<T> extends RecyclerView.ViewHolder {
    private ProgressBar mProgressBar;
    private TextView mTvState;
    /**
     * Starts as LOADING, so taps before the first setLoadState are ignored.
     */
    private LoadState mLoadState = LoadState.LOADING;

    public LoadingHolder(View itemView, final ItemListener<T> listener) {
        super(itemView);
        mProgressBar = itemView.findViewById(R.id.progressBar);
        mTvState = itemView.findViewById(R.id.tv_load_state);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading or at the end do nothing. Only a failed load can be retried.
                if (listener != null && mLoadState == LoadState.FAILED) {
                    listener.onLoadingClick(mLoadState);
                }
            }
        });
    }

    public void setLoadState(LoadState state) {
        mLoadState = state;
        // The spinner shows only while loading.
        mProgressBar.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        if (state == LoadState.LOADING) {
            mTvState.setText(R.string.loading);
        } else if (state == LoadState.FAILED) {
            mTvState.setText(R.string.load_more_failed);
        } else {
            // Every state other than LOADING and FAILED shows the end text.
            mTvState.setText(R.string.load_more_end);
        }
    }
}
