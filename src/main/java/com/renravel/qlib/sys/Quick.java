package com.renravel.qlib.sys;

import android.content.Context;

/**
 * Resources looked up by name.
 */
public class Quick {

    /**
     * The string resource of that name, else the fallback.
     */
    public static String strByStr(Context context, String name, String fallback) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }

    /**
     * The id of the drawable of that name, else 0.
     */
    public static int imgidByStr(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
