/*
 * Groups four lists, one per row type, and returns the same list instances the fields hold; a
 * field never assigned returns null.
 */
package com.renravel.summer.items;

import java.util.ArrayList;

public class AllHttp  {
    ArrayList<TwoTeams> tt;
    ArrayList<Medal> med;
    ArrayList<Group> grps;
    ArrayList<SportSchedule> sch;

    public ArrayList<TwoTeams> getTT(){
        return tt;
    }
    public ArrayList<Medal> getMed(){
        return med;
    }
    public ArrayList<Group> getGrps(){
        return grps;
    }
    public ArrayList<SportSchedule> getSch(){
        return sch;
    }
}
