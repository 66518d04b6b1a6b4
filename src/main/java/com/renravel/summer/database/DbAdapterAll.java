/*
 * Static query helpers that each open a fresh DbAdapter over the DbDefinerCustom schema, run one
 * select or replace for one item type, close the adapter and return the result. Callers pass raw
 * SQL fragments, either a whole WHERE clause or a value spliced between quotes, and these go
 * straight into getObjects or getObject. Every method holds its own open and close pair, so no
 * connection is shared between calls. List readers return an empty list and single-item readers
 * return null when open() gives null or an SQLException is caught, and the writers then write
 * nothing.
 */
package com.renravel.summer.database;

import android.content.Context;

import com.renravel.summer.items.Discipline;
import com.renravel.summer.items.Group;
import com.renravel.summer.items.London;
import com.renravel.summer.items.Medal;
import com.renravel.summer.items.MedalHistory;
import com.renravel.summer.items.Reminder;
import com.renravel.summer.items.Sport;
import com.renravel.summer.items.SportSchedule;
import com.renravel.summer.items.SportScheduleReminder;
import com.renravel.summer.items.TwoTeams;
import com.renravel.summer.items.Venue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbAdapterAll  {

    ////  MEDALS
    public static List<Medal> getMedals(Context ctx, String where_plus){
        // Starts empty so that a failed open returns an empty list rather than null; where_plus is
        // forwarded unchanged as the second argument of getObjects.
        List<Medal> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            // A null from open() marks a failed open; the method returns early without calling
            // close().
            if (dba.open() == null){
                return ret;
            }
            ret = dba.getObjects(Medal.class, where_plus,"");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static List<MedalHistory> getMedalsHistory(Context ctx, String where_plus){
        List<MedalHistory> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // The third argument sets the ordering by g, then s, then b, each descending, so the
            // row with the most g comes first and ties fall to s and then to b.
            ret = dba.getObjects(MedalHistory.class, where_plus," ORDER by g DESC, s DESC, b DESC");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    //  SPORTS
    public static List<Sport> sportGetAll(Context ctx, String where_plus){
        List<Sport> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            ret = dba.getObjects(Sport.class,where_plus,"");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static List<Sport> sportGetFavorites(Context ctx){
        List<Sport> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // Favorites are the Sport rows whose star column is 1; sportSetStar writes that flag,
            // and DbHelper and InitService read this list to restore it after tables are rebuilt.
            ret = dba.getObjects(Sport.class," WHERE star = 1", "");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static Sport sportGetById(Context ctx, String sid){
        Sport ret = null;
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() != null){
                // sid is spliced between single quotes, so sid "x1" gives the filter " WHERE sid =
                // 'x1'"; ret stays null when open() fails.
                ret = dba.getObject(Sport.class," WHERE sid = '" + sid +"'", "");
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static void sportSetStar(Context ctx, Sport sport){
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() != null){
                // Writes the whole Sport object back through replaceOneItem, so the caller sets
                // its star value before calling; nothing is written when open() fails.
                dba.replaceOneItem(sport);
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    //    DISCIPLINE
    public static List<Discipline> disciplineGetForSport(Context ctx, String sport_id){
        List<Discipline> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // Returns the disciplines of one sport, ordered by the gndr column.
            ret = dba.getObjects(Discipline.class," WHERE sport_id = '" + sport_id +"'"," ORDER by gndr");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    ////    SPORT SCHEDULE
    public static List<SportSchedule> shortScheduleGetWhere(Context ctx, String where_plus){
        List<SportSchedule> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // Uses the four-argument getObjects overload with both trailing fragments empty, so
            // where_plus alone shapes the query.
            ret = dba.getObjects(SportSchedule.class,where_plus,"","");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static List<SportScheduleReminder> shortScheduleReminderGetWhere(Context ctx, String sql){
        List<SportScheduleReminder> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // Same shape as shortScheduleGetWhere but maps rows to SportScheduleReminder; sql is
            // forwarded as the filter unchanged.
            ret = dba.getObjects(SportScheduleReminder.class,sql,"","");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    ///  LONDON
    public static London londonGetByDiscId(Context ctx, String did){
        London ret = null;
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() != null){
                // Looks up the London row by its disc_id column rather than by its own key.
                ret = dba.getObject(London.class," WHERE disc_id = '" + did +"'", "");
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    ////     GET BY ID TWO TEAM
    public static TwoTeams twoTeamsGetById(Context ctx, String did){
        TwoTeams ret = null;
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() != null){
                ret = dba.getObject(TwoTeams.class," WHERE id = '" + did +"'", "");
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /////   REMINDER
    public static Reminder reminderGetForDisc(Context ctx, String did){
        Reminder ret = null;
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() != null){
                // Reminders are keyed by the id column, which this lookup matches against the
                // passed did.
                ret = dba.getObject(Reminder.class," WHERE id = '" + did +"'", "");
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    ////   GROUPS
    public static List<Group> groupsGetABCForDisc(Context ctx, String disc){
        List<Group> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // The filter goes in the third argument with an empty second one; GROUP BY grp yields
            // one row per distinct grp value of the discipline.
            ret = dba.getObjects(Group.class,""," WHERE disc = '" + disc + "' GROUP BY grp");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static List<Group> groupsGetForDisc(Context ctx, String disc, String group){
        List<Group> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // Returns the rows of a single group, ordered by plc.
            ret = dba.getObjects(Group.class,""," WHERE disc = '" + disc + "' and grp = '" + group + "' ORDER BY plc");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    ////  VENUES
    public static List<Venue> venueGetForCluster(Context ctx, String cluster){
        List<Venue> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            ret = dba.getObjects(Venue.class,""," WHERE cluster = '" + cluster + "'");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static List<Venue> venueGetClusters(Context ctx){
        List<Venue> ret = new ArrayList<>();
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() == null){
                return ret;
            }
            // Returns one Venue per distinct cluster, sorted by cluster; venueGetForCluster then
            // fetches all venues of one cluster.
            ret = dba.getObjects(Venue.class,""," GROUP BY cluster ORDER BY cluster");
            dba.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }
    ////  UPDATE REMINDER
    public static void reminderUpdate(Context ctx, String id, boolean set){
        // Builds a new Reminder from id and the flag and writes it through replaceOneItem, so no
        // read happens before the write.
        Reminder r = new Reminder(id, set);
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        try {
            if (dba.open() != null){
                dba.replaceOneItem(r);
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the adapter does not open or an SQLException is caught; InitService appends
     * this value to its update URL for each table it syncs.
     */
    public static int getUnix(Context ctx, String TABLE, String where_plus){
        DbAdapter dba = new DbAdapter(ctx, new DbDefinerCustom());
        int unix = 0;
        try {
            if (dba.open() != null){
                unix = dba.getUnix(TABLE, where_plus);
                dba.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return unix;
    }
}
