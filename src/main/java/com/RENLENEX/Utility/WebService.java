/*
 * Sends one JSON POST per call and returns the reply body as a string. It builds and shuts down
 * its own HTTP client each time, so no connection is reused between calls.
 */
package com.RENLENEX.Utility;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebService {
    /**
     * Blocks the calling thread until the reply arrives. Returns the body text, or "Did not work!"
     * when the entity has no content stream, or the empty string when any exception occurs.
     */
    public static String fetchJson(String url, String s) {
        String s1 = "";
        HttpClient httpclient = new DefaultHttpClient(Methods.setTimeout());
        try {
            HttpPost httppost = new HttpPost(url);
            StringEntity se = new StringEntity(s, "UTF-8");
            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json; charset=utf-8");
            HttpResponse httpresponse = httpclient.execute(httppost);
            InputStream inputstream = httpresponse.getEntity().getContent();
            if (inputstream != null)
                s1 = Methods.convertInputStreamToString(inputstream);
            else
                s1 = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return s1;
    }
}
