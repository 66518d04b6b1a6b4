/*
 * Holds one row of table "london", keyed by disc_id, with three name, nat and val triples prefixed
 * g, s and b. Gson maps it from JSON, and @DbDescriptor gives each field's column definition.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class London {
    public static final String TABLE = "london";

    /**
     * disc_id is both the JSON key and the primary key, so it must be unique within the table.
     */
    @SerializedName("disc_id")
    @DbDescriptor("disc_id text PRIMARY KEY")
    private String disc_id;
    @SerializedName("disc_name")
    @DbDescriptor("disc_name text ")
    private String disc_name;
    @SerializedName("disc_code")
    @DbDescriptor("disc_code text ")
    private String disc_code;
    @SerializedName("gndr")
    @DbDescriptor("gndr text ")
    private String gndr;
    @SerializedName("gname")
    @DbDescriptor("gname text ")
    private String gname; //gold name
    @SerializedName("gnat")
    @DbDescriptor("gnat text ")
    private String gnat;
    /**
     * Stored as text, so any value is kept exactly as received and no numeric comparison happens
     * here.
     */
    @SerializedName("gval")
    @DbDescriptor("gval text ")
    private String gval; // time/distance/score
    @SerializedName("sname")
    @DbDescriptor("sname text ")
    private String sname;//silver name
    @SerializedName("snat")
    @DbDescriptor("snat text ")
    private String snat;
    @SerializedName("sval")
    @DbDescriptor("sval text ")
    private String sval;
    @SerializedName("bname")
    @DbDescriptor("bname text ")
    private String bname;//bronze name
    @SerializedName("bnat")
    @DbDescriptor("bnat text ")
    private String bnat;
    @SerializedName("bval")
    @DbDescriptor("bval text ")
    private String bval;

    public String getDisc_id() {
        return disc_id;
    }

    public String getDisc_name() {
        return disc_name;
    }

    public String getDisc_code() {
        return disc_code;
    }

    public String getGndr() {
        return gndr;
    }

    public String getGname() {
        return gname;
    }

    public String getGnat() {
        return gnat;
    }

    /**
     * The three val getters turn null into an empty string, so a missing gval reads as "" and can
     * be shown without a null check. Every other getter can still return null.
     */
    public String getGval() {
        return gval==null?"":gval;
    }

    public String getSname() {
        return sname;
    }

    public String getSnat() {
        return snat;
    }

    /**
     * Same null-to-empty rule as getGval.
     */
    public String getSval() {
        return sval==null?"":sval;
    }

    public String getBname() {
        return bname;
    }

    public String getBnat() {
        return bnat;
    }

    /**
     * Same null-to-empty rule as getGval.
     */
    public String getBval() {
        return bval==null?"":bval;
    }
}
