/*
 * Holds one row of table "sport", keyed by sid, with a name, a medals count and a star flag stored
 * as the integer 1 or 0.
 */
package com.renravel.summer.items;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;
import com.renravel.summer.database.DbAdapterAll;

public class Sport {
    public static final String TABLE = "sport";

    @SerializedName("sid")
    @DbDescriptor("sid text PRIMARY KEY")
    private String sid;

    @SerializedName("name")
    @DbDescriptor("name text ")
    private String name;

    @SerializedName("medals")
    @DbDescriptor("medals integer DEFAULT 0")
    private int medals;

    @SerializedName("star")
    @DbDescriptor("star integer DEFAULT 0")
    private int star;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public int getMedals() {
        return medals;
    }

    /**
     * Only 1 counts as starred; any other stored number, such as 2, reads as false.
     */
    public boolean isStar() {
        if(star==1)return true;
        return false;
    }

    /**
     * Sets the field before calling DbAdapterAll.sportSetStar, which receives this object, so the
     * write sees the new star value. The object changes even if that call throws.
     */
    public void setStarStatusUpdateDB(Context context, boolean isStar) {
        if(isStar){
            this.star = 1;
        }else{
            this.star = 0;
        }
        DbAdapterAll.sportSetStar(context,this);
    }


}
