/*
 * Holds one row of table "MedalsHistory", keyed by id, with counts g, s and b, a nat text and a y
 * integer. Gson maps it from JSON, and @DbDescriptor gives the column definitions.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class MedalHistory {
    public static final String TABLE = "MedalsHistory";

    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;
    @SerializedName("g")
    @DbDescriptor("g integer DEFAULT 0")
    private int g;
    @SerializedName("b")
    @DbDescriptor("b integer DEFAULT 0")
    private int b;
    @SerializedName("s")
    @DbDescriptor("s integer DEFAULT 0")
    private int s;
    /**
     * nat is the only text column besides the id.
     */
    @SerializedName("nat")
    @DbDescriptor("nat text")
    private String nat;
    @SerializedName("y")
    @DbDescriptor("y integer DEFAULT 0")
    private int y;


    public String getId() {
        return id;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getS() {
        return s;
    }

    /**
     * Same sum as Medal.getTotal, g+s+b, so 0, 2 and 1 give 3; this class has no p field.
     */
    public int getTotal(){
        return g+s+b;
    }

    public String getNat() {
        return nat;
    }

    public int getY() {
        return y;
    }


}
