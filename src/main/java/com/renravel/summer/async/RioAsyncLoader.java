package com.renravel.summer.async;

import android.content.Context;
import android.os.AsyncTask;

import com.renravel.summer.database.DbAdapter;
import com.renravel.qlib.json.JsonTParser;
import com.renravel.summer.database.DbAdapterAll;
import com.renravel.summer.database.DbDefinerCustom;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Async class for objects loading.
 */
public class RioAsyncLoader extends AsyncTask<Void, Void, List<Object>> {

    /**
     * Response receiver.
     */
    private RioResponse responseReceiver;

    /**
     * Class type.
     */
    private Class clazz;

    /**
     * URL address.
     */
    private String url;

    /**
     * Read TimeOut.
     */
    private int READ_TIMEOUT = 4 * 1000;

    /**
     * Connection TimeOut.
     */
    private int CONNECTION_TIMEOUT = 4 * 1000;

    /**
     * Context - default null, inserts data to DB.
     */
    private Context context;

    /**
     * Table name - default null, for save data to DB.
     */
    private String table;

    /**
     * Where part for the unix query - default null, for save data to DB.
     */
    private String unixWhere;

    /**
     * Created RioAsyncLoader.
     *
     * @param responseReceiver RioResponse
     * @param url              the URL address
     * @param clazz            Class type
     */
    public RioAsyncLoader(RioResponse responseReceiver, String url, Class clazz) {
        this.responseReceiver = responseReceiver;
        this.url = url;
        this.clazz = clazz;
    }

    /**
     * Setter for Context, if want save data to DB
     *
     * @param context  Context
     * @param table    table name
     * @param unixWhere where part with unix
     * @return RioAsyncLoader
     */
    public RioAsyncLoader toDb(Context context, String table, String unixWhere) {
        // A non-null context switches on both the unix suffix in the URL and the database save.
        // table and unixWhere are used only then.
        this.context = context;
        this.table = table;
        this.unixWhere = unixWhere;
        return this;
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        return httpGetCall();
    }

    @Override
    protected void onPostExecute(List<Object> response) {
        // Null means a non-200 status or an exception before parsing finished.
        if (response != null) {
            responseReceiver.rioResponseOk(response);
        } else {
            responseReceiver.rioResponseError();
        }
    }

    /**
     * Method for getting object.
     *
     * @return List<Object>
     */
    private List<Object> httpGetCall() {
        StringBuilder sb = new StringBuilder();

        List<Object> results = null;
        HttpURLConnection con = null;

        try {


            if (context != null) {
                int unix = DbAdapterAll.getUnix(context, table, unixWhere);
                // The field is changed in place, so the suffix becomes part of this.url. With an
                // empty table, ".../items" becomes ".../items/0".
                url += "/" + unix;
            }

            // This local shadows the field; this.url holds the string built above.
            URL url = new URL(this.url);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Accept-Encoding", "gzip");

            con.setConnectTimeout(CONNECTION_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);

            int responseCode = con.getResponseCode();
            if (responseCode == 200) {

                // The body is unzipped only when the server says it is gzip-compressed.
                InputStream bis = "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                bis.close();

                // results is assigned before the database write, so a failure while saving still
                // delivers the list through rioResponseOk.
                results = JsonTParser.parseStringArray(sb.toString(), clazz);

                if (context != null) {
                    // Rows go to the table named by the item class's TABLE field, not to the table
                    // used for the unix lookup.
                    DbAdapter dba = new DbAdapter(context, new DbDefinerCustom());
                    dba.open();
                    try {
                        dba.replaceItems(results);
                    } finally {
                        dba.close();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }

        return results;
    }
}
