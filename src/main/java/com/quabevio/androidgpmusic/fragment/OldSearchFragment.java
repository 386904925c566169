/*
 * A fragment that implements SearchMain.OnMainHistoryListener and keeps one image view field,
 * mIvBack.
 */
package com.quabevio.androidgpmusic.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class OldSearchFragment extends Fragment implements SearchMain.OnMainHistoryListener {

    ImageView mIvBack;


    public void onClick(View view) {
        throw null;
    }

    public void onViewClicked() {
        throw null;
    }
}
