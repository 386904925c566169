/*
 * Defers a subclass's data loading until the fragment is both visible to the user and past
 * onActivityCreated, whichever happens second, and then runs fetchData once unless a forced
 * refresh is requested.
 */
package com.quabevio.androidgpmusic.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements FragmentBackInterface {

    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    public abstract void fetchData();

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: a visible hint of true that arrives before the view is ready fetches nothing;
        // onActivityCreated then finds both flags set and fetches. Later calls return false unless
        // forceUpdate is true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }
}
