/*
 * Holds app-wide constants: the database file name and version, the keys for stored preferences,
 * the store page address and the server endpoints. Every endpoint is built by string concatenation
 * on API_SERVER, so setting that one property moves all of them.
 */
package com.renravel.summer.main;

public class Global {

    public static final String DB_NAME = "osport.db";
    public static final int DB_VERSION = 4;

    public static final boolean APP_IN_DEVELOPMENT = false;

    public static final int APP_VERSION = 1;

    public static final String PREFS_DAY           = "today_day";
    public static final String PREFS_GCM_REGISTERED = "gcm_registered";
    public static final String PREFS_GCM_UID        = "uid";
    public static final String PREFS_NOTIFY_ME        = "notify";

    public static final String URL_APP             = "https://play.google.com/store/apps/details?id=com.renravel.summer";

    // The server's base address: the setting summer.server, a system property, points runs and tests at another one.
    public static final String API_SERVER          = System.getProperty("summer.server", "https://203.0.113.10/api");
    /**
     * These values and the paths below are computed once when Global is initialized, so the
     * property must be set before the class is first used.
     */
    public static final String API_GCM_SERVER      = API_SERVER;
    public static final String API_DATA_SERVER      = API_SERVER;
    public static final String API_INIT            = API_DATA_SERVER + "/init2";
    public static final String API_TWITTER         = API_DATA_SERVER + "/twitter/list";


    /**
     * Appends the id as given: an id abc yields the base followed by /register/abc.
     */
    public static String gcmGetRegisterUrl(String id){
        return API_GCM_SERVER + "/register/" + id;
    }

    public static String apiGetMedals(){
        return API_DATA_SERVER + "/medals";
    }
    public static String apiGetAllStatus(){
        return API_DATA_SERVER + "/all";
    }

}
