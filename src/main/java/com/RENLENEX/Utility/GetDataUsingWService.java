/*
 * Each execute makes one POST. onPreExecute checks the network and may show a progress dialog,
 * doInBackground calls WebService.fetchJson, and onPostExecute dismisses the dialog and gives the
 * reply and requestCode to the callback. The callback receives fetchJson's text unchanged,
 * including its failure strings.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Posts json to url off the main thread and hands the reply text, with requestCode, to the
 * callback. Without a network it sends nothing and tells the user so.
 */
public class GetDataUsingWService extends AsyncTask<Void, Void, String> {
    private Context context;
    private String url;
    private int requestCode;
    private String json;
    private boolean showLoader;
    private String loaderMessage;
    private GetWebServiceData callback;
    private CProgressDialog progressDialog;

    public GetDataUsingWService(Context context, String url, int requestCode, String json,
                                boolean showLoader, String loaderMessage, GetWebServiceData callback) {
        this.context = context;
        this.url = url;
        this.requestCode = requestCode;
        this.json = json;
        this.showLoader = showLoader;
        this.loaderMessage = loaderMessage;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (!Methods.checkInternetConnection(context)) {
            // Cancelling before the background step starts means onPostExecute is not called, so
            // the callback gets nothing from this task.
            cancel(true);
            Methods.openUtilityDialog(context, "No Internet Connection. Please check your network and try again.");
            return;
        }
        if (showLoader) {
            progressDialog = new CProgressDialog(context);
            progressDialog.setMessage(loaderMessage);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return WebService.fetchJson(url, json);
    }

    @Override
    protected void onPostExecute(String response) {
        // progressDialog stays null when showLoader is false, so the null check also covers runs
        // without a loader.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Runs on the main thread; response can be "" or "Did not work!" when the request failed.
        callback.getWebServiceResponse(response, requestCode);
    }
}
