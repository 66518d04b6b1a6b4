/*
 * Holds one row of table "Medals", keyed by id, with four integer counts and a unix integer. Gson
 * maps it from JSON, and @DbDescriptor gives the column definitions.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class Medal {
    public static final String TABLE = "Medals";

    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;
    /**
     * Each integer column defaults to 0, matching Gson's default for a missing int key.
     */
    @SerializedName("g")
    @DbDescriptor("g integer DEFAULT 0")
    private int g;
    @SerializedName("b")
    @DbDescriptor("b integer DEFAULT 0")
    private int b;
    @SerializedName("s")
    @DbDescriptor("s integer DEFAULT 0")
    private int s;
    @SerializedName("p")
    @DbDescriptor("p integer DEFAULT 0")
    private int p;
    @SerializedName("unix")
    @DbDescriptor("unix integer DEFAULT 0")
    private int unix;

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
     * Sums g, s and b but not p, so g=2, s=1, b=3 gives 6.
     */
    public int getTotal(){
        return g+s+b;
    }

    public int getP() {
        return p;
    }

    public int getUnix() {
        return unix;
    }

}
