/*
 * Runs one POST request to the given URL on a background thread. Only when the server answers HTTP
 * 200 does it store true under Global.PREFS_GCM_REGISTERED and the given uid under
 * Global.PREFS_GCM_UID through Mem.
 */
package com.renravel.summer.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renravel.qlib.sys.Mem;
import com.renravel.summer.main.Global;

import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncSender extends AsyncTask<Void, Void, Void> {
    String urlString; String uid; Context context;

    AsyncSender(Context context, String urlString, String uid){
        this.urlString = urlString;
        this.context = context;
        this.uid = uid;
    }

    @Override
    protected Void doInBackground(Void... params) {
        URL url=null;
        HttpURLConnection con = null;
        try {
            url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            // With 3000 ms connect and read timeouts, a stalled server ends the task within
            // seconds through the catch block, and neither value is stored.
            con.setConnectTimeout(3*1000);
            con.setReadTimeout(3*1000);
            // getResponseCode sends the request and waits for the reply; any other status, such as
            // 404, skips both writes.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Mem.setStoredVariable(context, Global.PREFS_GCM_REGISTERED, true);
                Mem.setStoredVariable(context, Global.PREFS_GCM_UID, uid);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("GCM Async", "Something went wrong in Async");
        } finally {
            // Runs on success and failure alike, so the connection is released even when the
            // request throws.
            if (con != null) con.disconnect();
        }

        return null;
    }
}
