/*
 * Holds one venue record with six text fields. Gson binds each field to the JSON key of the same
 * name, and a DbDescriptor annotation gives each field's column definition for a database table.
 * Values arrive only through deserialization or reflection and are read through the getters.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class Venue {

    public static final String TABLE = "event";

    /**
     * id is the only column declared as primary key; the other five are plain text.
     */
    @DbDescriptor("id text PRIMARY KEY")
    @SerializedName("id")
    private String id;

    @DbDescriptor("name text ")
    @SerializedName("name")
    private String name;

    @DbDescriptor("cluster text ")
    @SerializedName("cluster")
    private String cluster;

    @DbDescriptor("sports text ")
    @SerializedName("sports")
    private String sports;

    @DbDescriptor("address text ")
    @SerializedName("address")
    private String address;

    @DbDescriptor("geo text ")
    @SerializedName("geo")
    private String geo;


    public String getId(){
        return id;
    }
    public String getName(){
        return name;
    }
    public String getCluster(){
        return cluster;
    }
    public String getSports(){
        return sports;
    }
    public String getAddress(){
        return address;
    }
    public String getGeo(){
        return geo;
    }
}
