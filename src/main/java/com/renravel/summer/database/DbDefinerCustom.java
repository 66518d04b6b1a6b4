/*
 * Describes the app's database to the qlib layer: the name and version come from Global, and
 * getItemClasses lists the item types whose tables DbHelper creates, drops and recreates.
 */
package com.renravel.summer.database;

import com.renravel.qlib.database.DbDefiner;
import com.renravel.summer.items.Discipline;
import com.renravel.summer.items.Group;
import com.renravel.summer.items.London;
import com.renravel.summer.items.Medal;
import com.renravel.summer.items.MedalHistory;
import com.renravel.summer.items.Reminder;
import com.renravel.summer.items.Sport;
import com.renravel.summer.items.SportSchedule;
import com.renravel.summer.items.TwoTeams;
import com.renravel.summer.items.Venue;
import com.renravel.summer.main.Global;

import java.util.ArrayList;
import java.util.List;

public class DbDefinerCustom implements DbDefiner {


    @Override
    public String getDbName() {
        return Global.DB_NAME;
    }

    @Override
    public int getDbVersion() {
        return Global.DB_VERSION;
    }

    @Override
    public List<Class> getItemClasses() {
        List<Class> itemClasses = new ArrayList<>();
        itemClasses.add(Medal.class);
        itemClasses.add(MedalHistory.class);
        itemClasses.add(Sport.class);
        itemClasses.add(Discipline.class);
        itemClasses.add(SportSchedule.class);
        itemClasses.add(London.class);
        itemClasses.add(Group.class);
        itemClasses.add(TwoTeams.class);
        itemClasses.add(Venue.class);
        itemClasses.add(Reminder.class);
        return itemClasses;
    }
}
