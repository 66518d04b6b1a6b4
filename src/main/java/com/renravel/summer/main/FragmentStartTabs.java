/*
 * Builds a two-tab pager holding the schedule for the stored day and the news list. The tabs use
 * the child fragment manager, so their fragments live inside this fragment.
 */
package com.renravel.summer.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.summer.R;
import com.renravel.summer.lib.TabsAdapter;
import com.renravel.summer.sport.FragmentCalendarTabs;
import com.renravel.summer.sport.FragmentScheduleList;
import com.renravel.summer.twitter.FragmentTweeterRecycler;

/**
 * The home screen: the stored day's schedule and the news feed.
 */
public class FragmentStartTabs extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        // today gives the stored day of the month, else day 3; dateOf turns day 5 into
        // "2016-08-05", the date the schedule list takes.
        String date = FragmentCalendarTabs.dateOf(FragmentCalendarTabs.today(getContext()));
        new TabsAdapter(getChildFragmentManager())
                .add(getString(R.string.tab_today), FragmentScheduleList.newInstance(date, false))
                .add(getString(R.string.tab_news), FragmentTweeterRecycler.newInstance())
                .showIn(view);
        return view;
    }
}
