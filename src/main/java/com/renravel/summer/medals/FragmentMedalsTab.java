/*
 * Builds the medal tabs: the 2016 table first, then one tab for each earlier year.
 */
package com.renravel.summer.medals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.summer.R;
import com.renravel.summer.lib.TabsAdapter;

/**
 * The 2016 medal table and those of the past Games.
 */
public class FragmentMedalsTab extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        TabsAdapter tabs = new TabsAdapter(getChildFragmentManager()).add("2016", FragmentMedalsRio2016.newInstance());
        // The tab order follows this array, 2012, 2008 then 2004; each year is both the tab title
        // and the fragment's argument.
        for (int y : new int[]{2012, 2008, 2004}) {
            tabs.add(String.valueOf(y), FragmentMedalsOld.newInstance(y));
        }
        tabs.showIn(view);
        return view;
    }
}
