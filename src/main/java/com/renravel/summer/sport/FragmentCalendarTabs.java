package com.renravel.summer.sport;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravel.qlib.sys.Dater;
import com.renravel.qlib.sys.Mem;
import com.renravel.summer.R;
import com.renravel.summer.lib.TabsAdapter;
import com.renravel.summer.main.Global;

import java.util.Locale;

/**
 * A tab per day of the Games, 3 to 21 August 2016, each that day's schedule; it opens on the
 * stored today_day.
 */
public class FragmentCalendarTabs extends Fragment {

    public static final int FIRST_DAY = 3;
    public static final int LAST_DAY = 21;

    /**
     * The day of the month that InitService stored from the server, else the first day.
     */
    public static int today(Context context) {
        return Mem.getStoredVariable(context, Global.PREFS_DAY, FIRST_DAY);
    }

    /**
     * The date of that day of August 2016, as the schedule's SQL compares it: "2016-08-05".
     */
    public static String dateOf(int day) {
        return String.format(Locale.US, "2016-08-%02d", day);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        TabsAdapter tabs = new TabsAdapter(getChildFragmentManager());
        for (int day = FIRST_DAY; day <= LAST_DAY; day++) {
            String date = dateOf(day);
            tabs.add(Dater.formDate(date, "yyyy-MM-dd", "dd MMM"), FragmentScheduleList.newInstance(date, false));
        }
        tabs.showIn(view).setCurrentItem(today(getContext()) - FIRST_DAY);
        return view;
    }
}
