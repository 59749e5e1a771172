/*
 * Receives Firebase Cloud Messaging data messages, records each one as an unread row in the local
 * notification table, and shows a system notification unless the user preference turns them off.
 * New registration tokens are saved to AppPref.
 */
package com.RENLENEX.FCM;

import android.content.Intent;
import android.util.Log;

import com.RENLENEX.Common.NotificationActivity;
import com.RENLENEX.DataBase.DBHelper;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.Utility.AppPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        AppPref.getInstance().setFCM(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Data Payload: " + remoteMessage.getData().toString());
        try {
            // The data map becomes a JSONObject whose "notification" entry must itself hold a JSON
            // string with "title" and "body" keys, or sendPushNotification logs a JSONException.
            JSONObject json = new JSONObject(remoteMessage.getData());
            sendPushNotification(json);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void sendPushNotification(JSONObject json) {
        Log.e(TAG, "Notification JSON " + json.toString());
        try {
            JSONObject notification=new JSONObject(json.getString("notification"));
            String title = notification.getString("title");
            String message = notification.getString("body");

            // The row is stored before the preference check, so notifications are kept even when
            // display is off. DbManager must already be initialized, or getInstance throws and the
            // outer catch only logs it.
            DbManager.getInstance().openDatabase();
            DbManager.getInstance().insertNotification(null, title, message, "unread", DBHelper.Tbl_Notification);
            DbManager.getInstance().closeDatabase();
            // The comparison ignores case, so "False" also suppresses the notification.
            if (AppPref.getInstance().getNotification().equalsIgnoreCase("false")) {
                return;
            }

            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());
            Intent resultIntent = new Intent(getApplicationContext(), NotificationActivity.class);
            mNotificationManager.showSmallNotification(title, message, resultIntent);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
