/*
 * Inflates the fragment_loading layout without attaching it to container, since onCreateView must
 * return an unattached view; it keeps no state.
 */
package com.renravel.summer.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.summer.R;

/**
 * Shown while InitService prepares the data.
 */
public class FragmentLoading extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }
}
