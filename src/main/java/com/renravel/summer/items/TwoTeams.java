/*
 * Holds one row of table "TwoTeams", keyed by id, with fields t1, t1n, t2 and t2n, two score texts
 * and a unix integer. Gson maps it from JSON, and @DbDescriptor gives the column definitions. Only
 * getters exist, so values come only from deserialization or reflection.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class TwoTeams {
    public static final String TABLE = "TwoTeams";

    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;
    @SerializedName("t1")
    @DbDescriptor("t1 text ")
    private String t1;
    @SerializedName("t1n")
    @DbDescriptor("t1n text ")
    private String t1n;
    @SerializedName("t2")
    @DbDescriptor("t2 text ")
    private String t2;
    @SerializedName("t2n")
    @DbDescriptor("t2n text ")
    private String t2n;
    /**
     * Both scores are text, so any formatting in the JSON is kept as is and no arithmetic is done
     * on them here.
     */
    @SerializedName("scm")
    @DbDescriptor("scm text ")
    private String scm; // score main
    @SerializedName("scs")
    @DbDescriptor("scs text ")
    private String scs; // score  side

    /**
     * unix is the only integer column and defaults to 0 when absent.
     */
    @SerializedName("unix")
    @DbDescriptor("unix integer DEFAULT 0")
    private int unix;

    public String getId() {
        return id;
    }

    public String getT1() {
        return t1;
    }

    public String getT1n() {
        return t1n;
    }

    public String getT2() {
        return t2;
    }

    public String getT2n() {
        return t2n;
    }


    public String getScm() {
        return scm;
    }

    public String getScs() {
        return scs;
    }

    public int getUnix() {
        return unix;
    }
}
