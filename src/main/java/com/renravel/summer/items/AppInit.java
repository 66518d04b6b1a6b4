/*
 * Read-only holder of day, url and version; unassigned ints read as 0.
 */
package com.renravel.summer.items;

public class AppInit {
    int day;
    String url;
    int version;

    public int getVersion(){
        return version;
    }

    public String getUrl(){
        return url;
    }

    public int getDay(){
        return day;
    }
}
