/*
 * Holds one row of table "Discipline", keyed by id. Gson maps it from JSON through
 * @SerializedName, and each field's column definition is given in @DbDescriptor.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class Discipline {

    public static final String TABLE = "Discipline";
    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;

    /**
     * Plain text link to a sport id; nothing here checks that the sport exists.
     */
    @SerializedName("sport_id")
    @DbDescriptor("sport_id text")
    private String sport_id;

    @SerializedName("name")
    @DbDescriptor("name text")
    private String name;

    @SerializedName("gndr")
    @DbDescriptor("gndr text")
    private String gndr;

    @SerializedName("odf")
    @DbDescriptor("odf text")
    private String odf;// id of the olympic fame
    @SerializedName("type")
    @DbDescriptor("type text")
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGndr() {
        return gndr;
    }

    public void setGndr(String gndr) {
        this.gndr = gndr;
    }

    /**
     * odf and type have getters only, so they are set only through deserialization or reflection.
     */
    public String getOdf() {
        return odf;
    }

    public String getType() {
        return type;
    }
}
