/*
 * Fetches a combined update for four tables in the background, saves each non-empty list from it
 * into the local database, and then notifies the receiver on the main thread. The request path
 * carries the newest stored unix value of each table, and only the first element of the parsed
 * response is used. The boolean from httpGetCall is passed to onPostExecute, which ignores it, so
 * the receiver is called after success and failure alike.
 */
package com.renravel.summer.async;

import android.content.Context;
import android.os.AsyncTask;

import com.renravel.summer.database.DbAdapter;
import com.renravel.qlib.json.JsonTParser;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.database.DbDefinerCustom;
import com.renravel.summer.items.AllHttp;
import com.renravel.summer.items.Group;
import com.renravel.summer.items.Medal;
import com.renravel.summer.items.SportSchedule;
import com.renravel.summer.items.TwoTeams;
import com.renravel.summer.main.Global;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Async class for getting and saving all tables.
 */
public class RioAsyncAll extends AsyncTask<Void, Void, Boolean> {

    /**
     * Response receiver.
     */
    private RioAllResponse responseReceiver;

    /**
     * Application context.
     */
    private Context context;

    /**
     * Read TimeOut.
     */
    private int READ_TIMEOUT = 4 * 1000;

    /**
     * Connection TimeOut.
     */
    private int CONNECTION_TIMEOUT = 4 * 1000;

    /**
     * Created RioAsyncAll.
     *
     * @param responseReceiver RioAllResponse
     * @param context          Context
     */
    public RioAsyncAll(RioAllResponse responseReceiver, Context context) {
        // The receiver is called in onPostExecute without a null check, so it must not be null.
        this.responseReceiver = responseReceiver;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return httpGetCall();
    }

    /**
     * Runs on the main thread. The receiver is called whatever the fetch gave, so a failed fetch
     * still ends the refresh with what is stored.
     */
    @Override
    protected void onPostExecute(Boolean response) {
        responseReceiver.rioAllResponse();
    }

    /**
     * Method for getting and saving all tables.
     *
     * @return false if an exception occurred
     */
    private boolean httpGetCall() {
        StringBuilder sb = new StringBuilder();

        boolean result;
        HttpURLConnection con = null;

        try {

            String u = Global.apiGetAllStatus();

            // The four stored unix values are appended in a fixed order: TwoTeams, Medals,
            // GroupRow, then SportSchedule. For example, stored values 10, 0, 5 and 7 give the
            // path base + "/10/0/5/7".
            int unix_tt = DbAdapterAll.getUnix(context, "TwoTeams", "");
            u += "/" + unix_tt;
            int unix_med = DbAdapterAll.getUnix(context, "Medals", "");
            u += "/" + unix_med;
            int unix_grp = DbAdapterAll.getUnix(context, "GroupRow", "");
            u += "/" + unix_grp;
            int unix_sch = DbAdapterAll.getUnix(context, "SportSchedule", "");
            u += "/" + unix_sch;

            URL url = new URL(u);

            con = (HttpURLConnection) url.openConnection();
            // gzip is requested, and the body is unzipped below only when the server says it is
            // gzip-compressed.
            con.setRequestProperty("Accept-Encoding", "gzip");

            con.setConnectTimeout(CONNECTION_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);

            // Only a 200 response is read and saved; any other code skips parsing and saving but
            // still leaves result set to true.
            int responseCode = con.getResponseCode();
            if (responseCode == 200) {

                InputStream bis = "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));

                String line;
                // readLine strips line breaks, so the lines are joined with nothing between them
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                bis.close();


                // The response is parsed as an array, but only its first element is read below,
                // and any further elements are ignored.
                List<AllHttp> allHttps = JsonTParser.parseStringArray(sb.toString(), AllHttp.class);

                List<TwoTeams> tt = null;
                List<Medal> med = null;
                List<Group> grps = null;
                List<SportSchedule> sch = null;

                if (allHttps != null && allHttps.size() > 0) {

                    // A list is kept only when it is non-null and non-empty, so a missing or empty
                    // list leaves that table's stored rows untouched.
                    if (allHttps.get(0).getTT() != null && allHttps.get(0).getTT().size() > 0)
                        tt = allHttps.get(0).getTT();

                    if (allHttps.get(0).getMed() != null && allHttps.get(0).getMed().size() > 0)
                        med = allHttps.get(0).getMed();

                    if (allHttps.get(0).getGrps() != null && allHttps.get(0).getGrps().size() > 0)
                        grps = allHttps.get(0).getGrps();

                    if (allHttps.get(0).getSch() != null && allHttps.get(0).getSch().size() > 0)
                        sch = allHttps.get(0).getSch();


                }

                if (tt != null && tt.size() > 0) {
                    // Each list gets its own adapter, opened and closed around it; replaceItems
                    // takes the table name from the item class's static TABLE field and writes all
                    // rows in one transaction.
                    DbAdapter dba = new DbAdapter(context, new DbDefinerCustom());
                    dba.open();
                    dba.replaceItems(tt);
                    dba.close();
                }

                if (med != null && med.size() > 0) {
                    DbAdapter dba = new DbAdapter(context, new DbDefinerCustom());
                    dba.open();
                    dba.replaceItems(med);
                    dba.close();
                }

                if (grps != null && grps.size() > 0) {
                    DbAdapter dba = new DbAdapter(context, new DbDefinerCustom());
                    dba.open();
                    dba.replaceItems(grps);
                    dba.close();
                }

                if (sch != null && sch.size() > 0) {
                    DbAdapter dba = new DbAdapter(context, new DbDefinerCustom());
                    dba.open();
                    dba.replaceItems(sch);
                    dba.close();
                }
            }

            // true means no exception was thrown, which includes the case where the server
            // answered with a code other than 200.
            result = true;

        } catch (Exception e) {
            // Any failure in URL building, the connection, reading, parsing or the database writes
            // ends here with false.
            result = false;
            e.printStackTrace();

        } finally {
            // The connection is released in every case, including after an exception.
            if (con != null) con.disconnect();
        }

        return result;
    }
}
