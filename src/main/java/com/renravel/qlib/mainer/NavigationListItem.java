package com.renravel.qlib.mainer;

import android.app.Activity;

/**
 * One row of the navigation drawer: the class it opens, its icon and its title.
 */
public class NavigationListItem {

    private String classFragmentName;
    private int icon;
    private int title;

    public NavigationListItem(String classFragmentName, int icon, int title) {
        this.classFragmentName = classFragmentName;
        this.icon = icon;
        this.title = title;
    }

    public String getClassFragmentName() {
        return classFragmentName;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    /**
     * True where the row's class is an Activity, which is started rather than shown as a fragment.
     */
    public boolean isForActivity() {
        try {
            return Activity.class.isAssignableFrom(Class.forName(classFragmentName));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
