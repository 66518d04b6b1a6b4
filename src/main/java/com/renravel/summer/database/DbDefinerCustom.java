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

import java.util.ArrayList;
import java.util.List;

public class DbDefinerCustom implements DbDefiner {


    @Override
    public String getDbName() {
        return "osport.db";
    }

    @Override
    public int getDbVersion() {
        return 4;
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
