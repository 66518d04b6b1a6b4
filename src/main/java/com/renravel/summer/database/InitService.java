/*
 * Background start-up task that, on the first run for a database version, loads the bundled data
 * into the local tables. It then asks the init endpoint whether a newer app build exists, and when
 * none does it fetches remote changes for four tables. doInBackground runs these steps in that
 * order on a worker thread and shares updateUrl with onPostExecute. On the main thread,
 * onPostExecute either starts the update flow on ActivityMain or reports success. The activity is
 * held weakly, so every step reaches it through activity.get().
 */
package com.renravel.summer.database;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renravel.qlib.json.JsonTParser;
import com.renravel.qlib.sys.Mem;
import com.renravel.summer.items.AllHttp;
import com.renravel.summer.items.AppInit;
import com.renravel.summer.items.Discipline;
import com.renravel.summer.items.Group;
import com.renravel.summer.items.London;
import com.renravel.summer.items.Medal;
import com.renravel.summer.items.MedalHistory;
import com.renravel.summer.items.Sport;
import com.renravel.summer.items.SportSchedule;
import com.renravel.summer.items.TwoTeams;
import com.renravel.summer.items.Venue;
import com.renravel.summer.lib.AESCrypt;
import com.renravel.summer.main.ActivityMain;
import com.renravel.summer.main.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class InitService extends AsyncTask<Void,Void,Integer> {

    /**
     * Result codes returned from doInBackground and compared in onPostExecute; getAppChangesHttp
     * gives UPDATE when a newer build is advertised and BUILD_OK otherwise, including after any
     * network failure.
     */
    public int RET_CODE_UPDATE = 1;
    public int RET_CODE_BUILD_OK = 2;
    public int RET_CODE_APP_INIT_ERROR = 3;
    /**
     * Set only by getAppChangesHttp when it returns RET_CODE_UPDATE, and read in onPostExecute.
     */
    private String updateUrl = null;

    WeakReference<ActivityMain> activity;

    public InitService(WeakReference<ActivityMain> activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {


        ////DO ONCE FOR DATABASE
        if(Mem.getStoredVariable(activity.get(), "database", -1) != Global.DB_VERSION) {
            // The stored "database" value defaults to -1, so a fresh install or a raised
            // Global.DB_VERSION triggers a full load from assets; initDb writes the version back
            // only after every table has loaded.
            initDb();
        }
        // Remote data updates run only when no newer build is advertised; after an update code the
        // activity is sent to the update flow instead.
        int code = getAppChangesHttp();
        if(code == RET_CODE_BUILD_OK){
            getAppUpdates();
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer retCode) {
        // The activity may be gone by now; one that is created again runs its own InitService.
        if(activity.get() == null) return;
        if(retCode == RET_CODE_UPDATE){
            // initUpdate receives the URL stored by getAppChangesHttp; every other code, including
            // RET_CODE_BUILD_OK, goes to initOk.
            activity.get().initUpdate(updateUrl);
        }
        else{
            activity.get().initOk();
        }
    }

    private boolean initDb(){
        boolean success;
        try {
            ///   BACKUP
            List<Sport> savesports = DbAdapterAll.sportGetFavorites(activity.get());
            DbDefinerCustom dbDefinerCustom = new DbDefinerCustom();
            DbAdapter dba = new DbAdapter(activity.get(), dbDefinerCustom);
            dba.open();
            // Each data asset is decrypted by getStringFromAssets before parsing; an unreadable or
            // undecryptable asset yields "[]" and so an empty list.
            List<Medal> medals = JsonTParser.parseStringArray(getStringFromAssets("dta/medals"), Medal.class);
            dba.replaceItems(medals);
            List<MedalHistory> medalsHistory= JsonTParser.parseStringArray(getStringFromAssets("dta/medals_history"), MedalHistory.class);
            dba.replaceItems(medalsHistory);
            List<Sport> sports = JsonTParser.parseStringArray(getStringFromAssets("dta/sports"), Sport.class);
            dba.replaceItems(sports);
            List<Discipline> disciplines = JsonTParser.parseStringArray(getStringFromAssets("dta/disc"), Discipline.class);
            dba.replaceItems(disciplines);
            List<SportSchedule> schedule = JsonTParser.parseStringArray(getStringFromAssets("dta/schedule"), SportSchedule.class);
            dba.replaceItems(schedule);
            List<London> london= JsonTParser.parseStringArray(getStringFromAssets("dta/london"), London.class);
            dba.replaceItems(london);
            List<TwoTeams> twoTeams= JsonTParser.parseStringArray(getStringFromAssets("dta/twoteams"), TwoTeams.class);
            dba.replaceItems(twoTeams);
            List<Group> groups= JsonTParser.parseStringArray(getStringFromAssets("dta/groups"), Group.class);
            dba.replaceItems(groups);
            ///// VENUES
            List<Venue> venues= JsonTParser.parseAssetsFileArray(activity.get(),"dta2/venues.json", Venue.class);
            dba.replaceItems(venues);
            ///////   RECOVERY
            for(Sport s : savesports){
                dba.getDb().execSQL("Update sport SET star = 1 WHERE sid = '" + s.getSid() + "'");
            }
            dba.close();
            // Reached only when no exception occurred, so a failed load leaves the stored version
            // unchanged and doInBackground retries on the next start.
            Mem.setStoredVariable(activity.get(), "database", Global.DB_VERSION);
            success = true;
         } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    ////  GET APP INIT (NEW VERSION)
    private int getAppChangesHttp(){
        String urlString = Global.API_INIT;
        StringBuilder sb = new StringBuilder();
        List<AppInit> results = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            // Asks for gzip; the body is wrapped in GZIPInputStream only when the server answers
            // with gzip content encoding.
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setConnectTimeout(4000);
            con.setReadTimeout(4000);
            // Any other status leaves results null and falls through to RET_CODE_BUILD_OK.
            if(con.getResponseCode() == 200){
                InputStream bis = "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis,"UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                bis.close();
                results = JsonTParser.parseStringArray(sb.toString(), AppInit.class);
            }
            if(results != null && results.size()>0){
                AppInit item = results.get(0);
                // Only the first record counts: with a server version of 12 and Global.APP_VERSION
                // 11, the URL is kept and RET_CODE_UPDATE is returned; with 11 or lower, the day
                // value is handled instead.
                if(item.getVersion() > Global.APP_VERSION) {
                    updateUrl = item.getUrl();
                    return RET_CODE_UPDATE;
                }
                else {
                    int day = item.getDay();
                    // A day of 0 leaves the stored Global.PREFS_DAY value as it was.
                    if(day != 0){
                        Mem.setStoredVariable(activity.get(), Global.PREFS_DAY, item.getDay());
                    }
                }
            }
        } catch (Exception e) {
            // Timeouts, parse errors and missing connectivity all end in RET_CODE_BUILD_OK, so
            // start-up continues without the check.
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }
        return RET_CODE_BUILD_OK;
    }

    private String getStringFromAssets(String file){
        // Both start as "[]" so that a failed read or decrypt still hands the JSON parser an empty
        // array.
        String contents = "[]";
        String contentToReturn = "[]";
        try {
            InputStream inputStream = activity.get().getAssets().open(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        List<String> lines = new LinkedList<String>();
        String line = bufferedReader.readLine();
        while(line != null){
            lines.add(line);
            line = bufferedReader.readLine();
        }
        bufferedReader.close();

         // Lines are rejoined with the platform separator because readLine strips the line
         // endings.
         String separator = System.getProperty("line.separator");

        contents = TextUtils.join(separator, lines);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The whole asset is treated as one AESCrypt ciphertext; on GeneralSecurityException
            // the method returns "[]".
            contentToReturn = AESCrypt.decrypt("ASSET_KEY_PLACEHOLDER", contents);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return contentToReturn;
    }

    ////  GET APP DATA UPDATES
    private boolean getAppUpdates(){
        StringBuilder sb = new StringBuilder();
        boolean success;
        HttpURLConnection con = null;
        try {
            String u = Global.apiGetAllStatus();
            // Each table's stored unix value is appended as a path segment in the order TwoTeams,
            // Medals, GroupRow, SportSchedule; when the adapter cannot open, getUnix gives 0, so
            // the path can end in /0/0/0/0.
            int unix_tt = DbAdapterAll.getUnix(activity.get(), "TwoTeams", "");
            u +="/" + unix_tt;
            int unix_med = DbAdapterAll.getUnix(activity.get(), "Medals", "");
            u +="/" + unix_med;
            int unix_grp = DbAdapterAll.getUnix(activity.get(), "GroupRow", "");
            u +="/" + unix_grp;
            int unix_sch = DbAdapterAll.getUnix(activity.get(), "SportSchedule", "");
            u +="/" + unix_sch;

            URL url = new URL(u);
            con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Accept-Encoding", "gzip");
                con.setConnectTimeout(4000);
                con.setReadTimeout(4000);
                int responseCode = con.getResponseCode();
                if (responseCode == 200) {
                    InputStream bis = "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    bis.close();
                    List<AllHttp> allHttps = JsonTParser.parseStringArray(sb.toString(), AllHttp.class);

                    List<TwoTeams> tt = null;
                    List<Medal> med = null;
                    List<Group> grps = null;
                    List<SportSchedule> sch = null;
                    // Only the first AllHttp record is used; a list that is null or empty stays
                    // null, and its table is left untouched.
                    if (allHttps != null && allHttps.size()>0) {
                        if(allHttps.get(0).getTT() != null && allHttps.get(0).getTT().size()>0){
                            tt = allHttps.get(0).getTT();
                        }
                        if(allHttps.get(0).getMed() != null && allHttps.get(0).getMed().size()>0){
                            med = allHttps.get(0).getMed();
                        }
                        if(allHttps.get(0).getGrps() != null && allHttps.get(0).getGrps().size()>0){
                            grps = allHttps.get(0).getGrps();
                        }
                        if(allHttps.get(0).getSch() != null && allHttps.get(0).getSch().size()>0){
                            sch = allHttps.get(0).getSch();
                        }
                    }
                    // Each non-empty list is written through its own adapter open and close.
                    if(tt != null && tt.size()>0){
                        DbAdapter dba = new DbAdapter(activity.get(), new DbDefinerCustom());
                        dba.open();
                        dba.replaceItems(tt);
                        dba.close();
                    }
                    if(med != null && med.size()>0){
                        DbAdapter dba = new DbAdapter(activity.get(), new DbDefinerCustom());
                        dba.open();
                        dba.replaceItems(med);
                        dba.close();
                    }
                    if(grps != null && grps.size()>0){
                        DbAdapter dba = new DbAdapter(activity.get(), new DbDefinerCustom());
                        dba.open();
                        dba.replaceItems(grps);
                        dba.close();
                    }
                    if(sch != null && sch.size()>0){
                        DbAdapter dba = new DbAdapter(activity.get(), new DbDefinerCustom());
                        dba.open();
                        dba.replaceItems(sch);
                        dba.close();
                    }
                }
            // A non-200 response still counts as success; only a thrown exception gives false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (con != null) con.disconnect();
        }
        return success;
    }
}
