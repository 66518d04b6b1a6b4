/*
 * Carries the same event columns as SportSchedule plus a remind text, stored in its own table. Its
 * setters change only this object. setReminder is the one method that also writes to the database,
 * through DbAdapterAll.reminderUpdate keyed by this event's id. It then mirrors the choice into
 * remind as "yes" or "no", as the Reminder constructor does.
 */
package com.renravel.summer.items;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;
import com.renravel.summer.database.DbAdapterAll;

public class SportScheduleReminder {
    /**
     * Differs from SportSchedule.TABLE, so the two classes use separate tables even though they
     * share most columns.
     */
    public static final String TABLE = "ShortSchedule";
    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;

    @SerializedName("sport")
    @DbDescriptor("sport text ")
    private String sport;

    @SerializedName("name")
    @DbDescriptor("name text ")
    private String name;

    @SerializedName("dte")
    @DbDescriptor("dte text ")
    private String dte;

    @SerializedName("status")
    @DbDescriptor("status integer DEFAULT 0")
    private int status;// 'Today','Live','Completed'

    @SerializedName("disc")
    @DbDescriptor("disc text ")
    private String disc;

    @SerializedName("gndr")
    @DbDescriptor("gndr text ")
    private String gndr; // male/female

    @SerializedName("medal")
    @DbDescriptor("medal integer DEFAULT 0")
    private int medal;

    @SerializedName("type")
    @DbDescriptor("type text ")
    private String type; // availale, series, elmnts, teamP, indivP

    @SerializedName("cmp")
    @DbDescriptor("cmp text ")
    private String cmp;

    @SerializedName("venue")
    @DbDescriptor("venue text ")
    private String venue;

    @SerializedName("unix")
    @DbDescriptor("unix integer DEFAULT 0")
    private int unix;

    /**
     * Text rather than boolean; stays null until deserialization, setRemind or setReminder assigns
     * it.
     */
    @SerializedName("remind")
    @DbDescriptor("remind text ")
    private String remind;

    /**
     * Same rule as SportSchedule.isMedal: any nonzero medal is true.
     */
    public boolean isMedal() {
        if (medal != 0) return true;
        return false;
    }

    public String getGndr() {
        return gndr;
    }

    public String getDisc() {
        return disc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDte() {
        return dte;
    }

    public void setDte(String dte) {
        this.dte = dte;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medals) {
        this.medal = medals;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmp() {
        return cmp;
    }

    public void setCmp(String cmp) {
        this.cmp = cmp;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public int getUnix() {
        return unix;
    }

    public void setUnix(int unix) {
        this.unix = unix;
    }

    public String getRemind() {
        return remind;
    }

    /**
     * Changes only the field; use setReminder to persist the choice.
     */
    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * The database write comes first, so if reminderUpdate throws, remind keeps its old value.
     * reminderUpdate receives the boolean, not the "yes" or "no" text.
     */
    public void setReminder(Context context, boolean set) {
        DbAdapterAll.reminderUpdate(context, getId(), set);
        if(set){
            remind ="yes";
        }else{
            remind = "no";
        }

    }
}
