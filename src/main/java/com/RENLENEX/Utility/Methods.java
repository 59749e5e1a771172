package com.RENLENEX.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Methods {
	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo returns null then,
	 * and also when a network exists but is not yet connected.
	 */
	public static boolean checkInternetConnection(Context context) {
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = connec.getActiveNetworkInfo();
		if (i != null && i.isConnected()) {
			return true;
		}
		return false;
	}

	public static void openUtilityDialog(Context context, String message) {
		// open utility dialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	public static void sendToActivity(Context from, Class to) {
		Intent open = new Intent(from, to);
		from.startActivity(open);
	}

	/**
	 * setFlags replaces every flag on the intent rather than adding to them.
	 */
	public static void sendToActivity(Context from, Class to, int flags) {
		Intent open = new Intent(from, to);
		open.setFlags(flags);
		from.startActivity(open);
	}

	/**
	 * Each extra must be "key;value"; an entry without ';' throws ArrayIndexOutOfBoundsException,
	 * and text after a second ';' is dropped.
	 */
	public static void sendToActivity(Context from, Class to, String[] extras) {
		Intent open = new Intent(from, to);
		for (int i = 0; i < extras.length; i++) {
			String extra[] = extras[i].split(";");
			open.putExtra(extra[0], extra[1]);
		}
		from.startActivity(open);
	}

	public static void sendToActivity(Context from, Class to, int flags,
			String[] extras) {
		Intent open = new Intent(from, to);
		for (int i = 0; i < extras.length; i++) {
			String extra[] = extras[i].split(";");
			open.putExtra(extra[0], extra[1]);
		}
		open.setFlags(flags);
		from.startActivity(open);
	}

	
	/**
	 * Line breaks are removed, so "a\nb" becomes "ab". The stream is closed when reading ends,
	 * also on an exception.
	 */
	public static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;
    }
	
	/**
	 * Waits 20 s to connect and 30 s for data, in milliseconds.
	 */
	public static HttpParams setTimeout() {
		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}
	
	/**
	 * Reverses slash-separated parts into dash form, "1/2/3" becomes "3-2-1"; fewer than three
	 * parts throws.
	 */
	public static String changeFormat(String date){
		String []dateParts = date.split("/");
		date = dateParts[2] +"-" + dateParts[1] + "-" +dateParts[0];
		return date;
	}
	
	/**
	 * Only the exact text "0" becomes a single space; other input is returned unchanged.
	 */
	public static String changeString(String string){
		if(string.equalsIgnoreCase("0"))
			string = " ";
		return string;
	}
	
}
