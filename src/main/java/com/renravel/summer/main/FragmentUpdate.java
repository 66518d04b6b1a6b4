/*
 * Inflates fragment_update and makes update_button view the "url" argument with ACTION_VIEW. The
 * argument is read at click time, so it must be set through setArguments before the user can press
 * the button.
 */
package com.renravel.summer.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.summer.R;

/**
 * Says that a new version is out; its button opens the "url" argument.
 */
public class FragmentUpdate extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        view.findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picks the app that handles the URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString("url"))));
            }
        });
        return view;
    }
}
