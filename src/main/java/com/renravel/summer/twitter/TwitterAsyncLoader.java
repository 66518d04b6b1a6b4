/*
 * Runs one HTTP GET on a background thread against url + link, reads the body (gzip-compressed or
 * not) and parses the JSON into a list of clazz objects. onPostExecute then hands a non-null list
 * to rioResponseOk, and null to rioResponseError, on the main thread. A non-200 status, a timeout,
 * or any exception while connecting, reading or parsing all end up as null.
 */
package com.renravel.summer.twitter;

import android.os.AsyncTask;

import com.renravel.qlib.json.JsonTParser;
import com.renravel.summer.async.RioResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class TwitterAsyncLoader extends AsyncTask<Void, Void, List<Object>>{

    private String link = "";
    private RioResponse responseReceiver;
    private String url;
    private Class clazz;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects.
     */
    private int READ_TIMEOUT = 4000;
    private int CONNECTION_TIMEOUT = 4000;

    public TwitterAsyncLoader(RioResponse responseReceiver, String url, Class clazz, String link)
    {
        this.responseReceiver = responseReceiver;
        this.url = url;
        this.clazz = clazz;
        this.link = link;
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        return httpGetCall();
    }

    @Override
    protected void onPostExecute(List<Object> response) {
        if (response!=null) {
            responseReceiver.rioResponseOk(response);
        }
        else
        {
            responseReceiver.rioResponseError();
        }
    }

    private List<Object> httpGetCall() {
        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();
        String line;
        List<Object> results = null;

        try {

            // The link is appended as given; for example, a link of "/20" requests the page at
            // offset 20.
            URL url = new URL(this.url + link);
            con = (HttpURLConnection) url.openConnection();
            // Setting Accept-Encoding by hand turns off HttpURLConnection's transparent
            // decompression, which is why the body is unzipped below.
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setConnectTimeout(CONNECTION_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);


            if (con.getResponseCode() == 200) {
                // The body is unzipped only when the server says it is gzip-compressed.
                InputStream bis = "gzip".equals(con.getContentEncoding()) ? new GZIPInputStream(con.getInputStream()) : con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
                // Lines are joined without line breaks, which JSON doesn't need outside its
                // strings.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                bis.close();

                // Reached only on status 200; for any other status, results stays null.
                results = JsonTParser.parseStringArray(sb.toString(), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike.
            if (con != null) con.disconnect();
        }
        return results;
    }
}
