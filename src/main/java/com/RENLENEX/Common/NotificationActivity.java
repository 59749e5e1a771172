/*
 * Fetches the logged-in user's notifications from a web service and shows them in a list, or a
 * no-data message when none arrive. initialize sets the title, starts the request, then looks up
 * the two views. The response callback fills notificationModelArrayList, chooses which view is
 * visible and attaches a OneAdapter. OneAdapter calls back into getAdapterView for each row, which
 * indexes the same list by position, so the list and the adapter must stay in step.
 */
package com.RENLENEX.Common;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.OneAdapter;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements OneAdapter.ReturnView {

    private TextView no_data;
    private ListView recycler_view;

    /**
     * Rows are only ever appended here, never removed, so each response adds to whatever earlier
     * responses already put in the list.
     */
    private ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<>();

    @Override
    public void initialize() {
        setTitle("Notification");
        loadNotifications();

        no_data = findViewById(R.id.no_data);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void loadNotifications() {
        try {

            JSONObject content = new JSONObject();

            // Calendar.MONTH counts from zero, hence the increment below; the date goes out as
            // month/day/year with no zero padding, so month 0 and day 7 become "1/7/" followed by
            // the year.
            Calendar c = Calendar.getInstance();
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            int day = c.get(Calendar.DAY_OF_MONTH );
            month += 1;

            // The login ID and today's date are the whole request body; accumulate on a fresh key
            // simply sets it.
            content.accumulate("UserName", AppPref.getInstance().getUserLoginID());
            content.accumulate("AfterDateTime", month+"/"+day+"/"+year );

            String requestData = content.toString();
            Log.d("content", requestData );

            GetWebServiceData getWebServiceData = new GetWebServiceData() {
                @Override
                public void getWebServiceResponse(String responseData, int requestCode) {
                    try {
                        Log.w("responseData", responseData);

                        JSONObject jobResponse = new JSONObject(responseData);
                        // Expects ResponseData.Notifications to be an array; if either key is
                        // missing a JSONException jumps to the catch and the views are left
                        // unchanged.
                        JSONArray jarrContent = jobResponse.getJSONObject("ResponseData").getJSONArray("Notifications");

                        for (int i =0; i<jarrContent.length(); i++) {
                            JSONObject obj = jarrContent.getJSONObject(i);

                            NotificationModel notificationModel = new NotificationModel(obj.getString("NotificationTo"),obj.getString("SentText"),obj.getString("SentTime"));
                            notificationModelArrayList.add(notificationModel);
                        }

                        // Visibility depends on the size of the whole list after appending, so an
                        // empty reply shows the no-data message only when nothing was added
                        // earlier.
                        if (notificationModelArrayList.size() > 0) {
                            recycler_view.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                        }

                        // The activity is passed both as the context and as the ReturnView that
                        // binds each row.
                        recycler_view.setAdapter(new OneAdapter(NotificationActivity.this, R.layout.layout_notification_singleitem, notificationModelArrayList, NotificationActivity.this));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Sends requestData to the Vars.GET_NOTIFICATION service; the anonymous
            // GetWebServiceData above receives the reply and does not check the request code 0 it
            // gets back.
            new GetDataUsingWService(this, Vars.GET_NOTIFICATION, 0, requestData, true, "Requesting ...", getWebServiceData).execute();

        } catch (Exception e){
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clearall, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        switch (itemid) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens the database, clears the stored notifications and closes it again, in that
            // order; the list already on screen is left as it is.
            case R.id.clear_all:
                DbManager.getInstance().openDatabase();
                DbManager.getInstance().clearNotification();
                DbManager.getInstance().closeDatabase();
                break;
        }
        return true;
    }

    /*OVERRIDE METHODS*/
    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_notification;
    }
    /*OVERRIDE METHODS*/


    @Override
    public void getAdapterView(View convertView, int position) {
        // position comes from OneAdapter and indexes the same list that was handed to it in the
        // response callback.
        NotificationModel notificationModel = notificationModelArrayList.get(position);

        TextView title = convertView.findViewById(R.id.lns_message_title);
        TextView content = convertView.findViewById(R.id.lns_message_content);
        TextView time = convertView.findViewById(R.id.lns_time);

        title.setText(notificationModel.getNotification_title());
        content.setText(notificationModel.getNotification_message());
        time.setText(notificationModel.getNotification_time());
    }
}
