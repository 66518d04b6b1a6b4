/*
 * Holds one row of table "GroupRow", keyed by id, mapped from JSON by Gson through @SerializedName
 * and given column definitions through @DbDescriptor. Gson leaves an int field that is missing
 * from the JSON at 0, and the int columns also default to 0, so an absent value and a real zero
 * look alike. Only getters exist, so fields change only through deserialization or reflection.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class Group {
    public static final String TABLE = "GroupRow";
    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;
    @SerializedName("nat")
    @DbDescriptor("nat text ")
    private String nat;
    @SerializedName("team")
    @DbDescriptor("team text ")
    private String team;
    /**
     * plc and plum are separate integer columns, read through getPlc and getPlum.
     */
    @SerializedName("plc")
    @DbDescriptor("plc integer DEFAULT 0")
    private int plc;
    @SerializedName("plum")
    @DbDescriptor("plum integer DEFAULT 0")
    private int plum;
    @SerializedName("grp")
    @DbDescriptor("grp text ")
    private String grp;
    @SerializedName("disc")
    @DbDescriptor("disc text ")
    private String disc;
    @SerializedName("sport")
    @DbDescriptor("sport text ")
    private String sport;
    @SerializedName("games")
    @DbDescriptor("games integer DEFAULT 0")
    private int games;
    @SerializedName("pts")
    @DbDescriptor("pts integer DEFAULT 0")
    private int pts;//points
    @SerializedName("unix")
    @DbDescriptor("unix integer DEFAULT 0")
    private int unix;


    public String getId() {
        return id;
    }

    /**
     * Returns grp, even though the getter name differs from the JSON key and column name "grp".
     */
    public String getGroup() {
        return grp;

    }

    public int getPlum() {
        return plum;
    }

    public int getPlc() {
        return plc;
    }

    public String getDisc() {
        return disc;
    }

    public int getGames() {
        return games;
    }

    public String getNat() {
        return nat;
    }

    public String getTeam() {
        return team;
    }

    public String getSport() {
        return sport;
    }

    public int getPts() {
        return pts;
    }

    public int getUnix() {
        return unix;
    }

}
