package com.quabevio.androidgpmusic.home;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevio.androidgpmusic.fragment.BaseFragment;

/**
 * Views here are filled by ChartsFragment_ViewBinding, which looks them up by id.
 */
public class ChartsFragment extends BaseFragment {
    RecyclerView mRvHottest;
    RecyclerView mRvGlobal;
    ProgressBar mProgressBar;

    /** Nothing in the app shows this fragment (the charts tab is NewTopFragment), so it loads nothing. */
    @Override
    public void fetchData() {
    }
}
