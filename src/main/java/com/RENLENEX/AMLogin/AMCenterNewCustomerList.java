/*
 * Lets an AM user view a per-center table of new-customer counts between two dates. On start,
 * initialize fills the From field with the date seven days ago and the To field with today, then
 * sends the first request right away. After that, tapping a date field opens a picker, the
 * floating button shows or hides the input card, and the button sends the request again. The reply
 * reaches getWebServiceResponse, which rebuilds the static CeragemApplication.amModel1List.
 * showTable then fills the static headers and centers arrays before it builds a TableMainLayout,
 * so the screen and the table view share state only through those static fields.
 */
package com.RENLENEX.AMLogin;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RENLENEX.AMLogin.Model.AmModel1;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Methods;
import com.RENLENEX.Utility.TableMainLayout;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMCenterNewCustomerList extends BaseActivity implements View.OnClickListener, GetWebServiceData {


    EditText editText2, editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView textview_heading;
    TextView no_data_found;


    @Override
    public int getActivityLayout() {
        return R.layout.am_center_new_coustomer_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void initialize() {

        setTitle(AppPref.getInstance().getUserName());
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        login_btn_login = findViewById(R.id.login_btn_login);
        layout_table = findViewById(R.id.layout_table);
        fab = findViewById(R.id.fab);
        input_card = findViewById(R.id.input_card);
        textview_heading = findViewById(R.id.textview_heading);
        textview_heading.setText("New Customer History");
        no_data_found = findViewById(R.id.no_data_found);

        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);

        fillup();
        find();

    }


    /**
     * Writes dates as D/M/YYYY with no zero padding, adding 1 because Calendar.MONTH counts from
     * 0. On day 3 of month index 0, To becomes "3/1/Y", and the rollback gives day 27 of month
     * index 11 of the year before, so From becomes "27/12/(Y-1)".
     */
    private void fillup() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        editText3.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
        // Calendar.add carries the change across month and year edges, which plain subtraction on
        // the day number would not.
        c.add(Calendar.DATE, -7);

        // one week ago
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        editText2.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
    }

    /**
     * The dialog always opens on today's date, not on the date already in the field. Choosing a
     * date overwrites the field in the same D/M/YYYY form that fillup uses. Any exception while
     * building or showing the dialog is caught and ignored, so the field stays as it was.
     */
    private void openDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


        // date picker dialog
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(
                                DatePicker view,
                                int year,
                                int monthOfYear,
                                int dayOfMonth) {

                            editText.setText(
                                    dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        }
                    }, mYear, mMonth, mDay);

            datePickerDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Sends each tap to its handler by view id. Views whose ids are not listed do nothing.
        switch (view.getId()) {

            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;
            case R.id.fab:
                show();
                break;
            case R.id.login_btn_login:
                find();
                break;
        }

    }

    /**
     * Switches between VISIBLE and GONE, so a hidden card also gives up its space in the layout.
     */
    private void show() {
        if (input_card.getVisibility() == View.VISIBLE) {
            input_card.setVisibility(View.GONE);
        } else {
            input_card.setVisibility(View.VISIBLE);
        }
    }


    private void showTable() {

        // Builds one column for the center name plus one per value in the first entry's list; with
        // 7 values the array has 8 slots. amModel1List must not be empty here, because get(0)
        // would throw, and that exception reaches the catch in getWebServiceResponse.
        CeragemApplication.headers = new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size() + 1];
        CeragemApplication.headers[0] = "Center Name";


        ArrayList<String> headerList = CeragemApplication.amModel1List.get(0).getSubModelArrayList();

        for (int i = 0; i < headerList.size(); i++) {
            CeragemApplication.headers[i + 1] = headerList.get(i);
        }


        CeragemApplication.centers = new String[CeragemApplication.amModel1List.size()];
        for (int i = 1; i < CeragemApplication.amModel1List.size(); i++) {
            CeragemApplication.centers[i] = CeragemApplication.amModel1List.get(i).getEntityName();
        }


        // Shows the table only when the list has at least two entries; otherwise only the no-data
        // message appears.
        if (CeragemApplication.amModel1List.size() > 1) {
            // getWebServiceResponse calls removeAllViews before showTable runs, so each refresh
            // leaves only one table in the container.
            layout_table.addView(new TableMainLayout(this));// this will generate our main layout in each data refresh
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        } else {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }

    }


    /**
     * Sends a request only when both date fields hold text; text made only of spaces still passes
     * this check. The dates go through Methods.changeFormat, and the request is given request code
     * 0 and this activity as the GetWebServiceData callback, so the result comes back in
     * getWebServiceResponse.
     */
    private void find() {

        if (!(editText2.getText().toString().equalsIgnoreCase("")) && !(editText3.getText().toString().equalsIgnoreCase(""))) {
            try {

                final JSONObject jsonObject = new JSONObject();
                // On a new object, accumulate just stores each of these three distinct keys once.
                jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));
                String content = jsonObject.toString();

                Log.w("AMCenterNewCustomerList", content);

                new GetDataUsingWService(this, Vars.AM_GETCENTERWISENEWCUSTOMERLIST, 0,
                        content, true, "Loading ...", this).execute();

            } catch (Exception e) {

            }
        } else {
            toastMessage("Please Fill All Fields.");
        }


    }

    /**
     * Clears the shared list and the table first, so a failed parse leaves no table behind. When
     * DateList has exactly one element, the method returns right after clearing, and the input
     * card stays as it is. Each center object must hold keys Date1 to DateN, where N is the length
     * of DateList; with 3 dates it reads Date1, Date2 and Date3. A missing key throws, and the
     * catch block drops the whole reply.
     */
    @Override
    public void getWebServiceResponse(String response, int requestCode) {


        try {
            Log.w("responseData", response);

            CeragemApplication.amModel1List.clear();
            layout_table.removeAllViews();
            JSONObject jsonRootObject = new JSONObject(response);
            JSONObject ResponseData = jsonRootObject.getJSONObject("ResponseData");

            JSONArray DateList = ResponseData.getJSONArray("DateList");

            if (DateList.length() == 1) {
                return;
            }


            JSONArray centerWiseNewCustomerList = ResponseData.getJSONArray("CenterWiseNewCustomerList");


            for (int i = 0; i < centerWiseNewCustomerList.length(); i++) {
                AmModel1 amModel1 = new AmModel1();
                JSONObject jsonObject = centerWiseNewCustomerList.getJSONObject(i);
                amModel1.setEntityName(jsonObject.getString("EntityName"));
                ArrayList<String> subModelArrayList = new ArrayList<>();

                for (int j = 0; j < DateList.length(); j++) {
                    subModelArrayList.add(jsonObject.getString("Date" + (j + 1)));
                }

                amModel1.setSubModelArrayList(subModelArrayList);
                CeragemApplication.amModel1List.add(amModel1);

            }

            // The input card is hidden only after every center has parsed without error.
            input_card.setVisibility(View.GONE);

            showTable();


        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
    }
}
