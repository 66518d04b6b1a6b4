/*
 * Stores, for each id, whether a reminder is on, as the text "yes" or "no" rather than a boolean.
 */
package com.renravel.summer.items;

import com.google.gson.annotations.SerializedName;
import com.renravel.qlib.database.DbDescriptor;

public class Reminder {
    public static final String TABLE = "Reminder";
    @SerializedName("id")
    @DbDescriptor("id text PRIMARY KEY")
    private String id;

    @SerializedName("remind")
    @DbDescriptor("remind text")
    private String remind;

    /**
     * set is a boxed Boolean, so passing null throws when the if unboxes it.
     */
    public Reminder(String id, Boolean set){
        this.id = id;
       if(set){
           remind ="yes";
       }else{
           remind = "no";

       }
    }

    public String getId() {
        return id;
    }

    public String getRemind() {
        return remind;
    }


}
