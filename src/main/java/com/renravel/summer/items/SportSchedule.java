/*
 * Holds one scheduled event row of table "SportSchedule", keyed by id. Gson maps it from JSON
 * through @SerializedName, and @DbDescriptor gives each field's column definition. Apart from
 * isMedal, every method is a plain getter or setter, and the setters change only this object,
 * never the stored row.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class SportSchedule {
    public static final String TABLE = "SportSchedule";
    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;

    @SerializedName("sport")
    @DbDescriptor("sport text ")
    private String sport;

    @SerializedName("name")
    @DbDescriptor("name text ")
    private String name;

    /**
     * dte is kept as text, so no date parsing or validation happens here.
     */
    @SerializedName("dte")
    @DbDescriptor("dte text ")
    private String dte;

    /**
     * Stored as an integer even though the listed states are words.
     */
    @SerializedName("status")
    @DbDescriptor("status integer DEFAULT 0")
    private int status;// 'Today','Live','Completed'

    @SerializedName("disc")
    @DbDescriptor("disc text ")
    private String disc;

    @SerializedName("gndr")
    @DbDescriptor("gndr text ")
    private String gndr; // male/female

    /**
     * An integer flag read through isMedal; the column default of 0 reads as false.
     */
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

    /**
     * The only other integer column besides status and medal; it defaults to 0 when absent.
     */
    @SerializedName("unix")
    @DbDescriptor("unix integer DEFAULT 0")
    private int unix;

    /**
     * Any nonzero medal counts: 1 or -1 give true, and 0 gives false.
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

    /**
     * Despite the parameter name medals, this sets the single medal field; passing 0 makes isMedal
     * return false.
     */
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

    /**
     * Changes the in-memory value only; nothing here writes it back to the table.
     */
    public void setUnix(int unix) {
        this.unix = unix;
    }
}
