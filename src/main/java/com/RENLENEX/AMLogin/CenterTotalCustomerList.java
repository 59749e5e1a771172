/*
 * Shows a table of customer totals per center over a date range the user picks, defaulting to the
 * past week. initialize wires the two date fields, the search button and the floating button,
 * pre-fills the range with fillup and then calls find right away. find posts the user code and
 * both dates to the web service, and the reply comes back in getWebServiceResponse. That callback
 * rebuilds the shared amModel1List on CeragemApplication, and showTable then derives the shared
 * headers and centers arrays from it before adding a TableMainLayout. The floating button only
 * toggles the input card, which is hidden again after each successful load.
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

/**
 * Acts as its own click listener and as the web-service callback, so the request started by find
 * reports back to getWebServiceResponse.
 */
public class CenterTotalCustomerList extends BaseActivity implements View.OnClickListener, GetWebServiceData {

    EditText editText2;
    EditText editText3;
    LinearLayout layout_table;
    Button login_btn_login;
    TextView no_data_found, textview_heading;
    FloatingActionButton fab;
    /**
     * Toggled by show() and hidden after each successful load.
     */
    CardView input_card;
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
        no_data_found = findViewById(R.id.no_data_found);
        textview_heading = findViewById(R.id.textview_heading);

        textview_heading.setText("Total Customer History");
        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);

        // fillup must run before find: find rejects empty date fields, so without these defaults
        // the first load would only show a toast.
        fillup();
        find();

    }

    /**
     * Sets the to-date to today and the from-date to seven days earlier, both as day/month/year
     * without zero padding. Calendar.add rolls across month and year boundaries, so on day 3 of a
     * month the from-date falls late in the previous month.
     */
    private void fillup() {
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // Calendar.MONTH is zero-based, hence the +1: month index 2 is shown as 3.
        editText3.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);

        // from-date defaults to one week back
        c.add(Calendar.DATE, -7);

        int day2 = c.get(Calendar.DAY_OF_MONTH);
        int month2 = c.get(Calendar.MONTH);
        int year2= c.get(Calendar.YEAR);
        editText2.setText(day2+"/"+(month2 + 1)+"/"+year2);


    }

    /**
     * Opens a picker preset to today rather than to the date already in the field. It writes the
     * chosen date back in the same day/month/year form that find passes through
     * Methods.changeFormat.
     */
    private void openDatePicker(final EditText editText) {
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        try {
            DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    editText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                }
            }, mYear, mMonth, mDay);
            picker.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;

            case R.id.login_btn_login:

                find();

                break;

            case R.id.fab:

                show();


                break;

            default:
        }
    }

    /**
     * Toggles the input card between visible and gone on each press of the floating button.
     */
    private void show() {

        if(input_card.getVisibility()==View.VISIBLE){

            input_card.setVisibility(View.GONE);

        }else {
            input_card.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both fields must be non-empty, otherwise only a toast appears and no request is sent. The
     * payload carries UserCode, FromDate and ToDate, with both dates passed through
     * Methods.changeFormat. The callback here does not check request id 0, and any exception while
     * building the request is swallowed.
     */
    private void find() {

        if(editText2.getText().toString().equalsIgnoreCase("")||editText3.getText().toString().equalsIgnoreCase("")){

            toastMessage("Please Fill All Fields.");

        }else {
            try {
                JSONObject jsonObject= new JSONObject();

                jsonObject.accumulate("UserCode",AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate",Methods.changeFormat(editText3.getText().toString()));

                String sendData = jsonObject.toString();

                new GetDataUsingWService(this, Vars.AM_GETCENTERWISETOTALCUSTOMERLIST, 0, sendData, true, "Loading ...", this).execute();

            } catch (Exception e) {

            }
        }
    }

    /**
     * The first list entry supplies the column labels: its values become headers[1..n] after
     * "Center Name", so a first entry with three values yields four headers. centers gets one slot
     * per entry but is written only from index 1 on. Both arrays are filled before the
     * TableMainLayout is added.
     */
    private void showTable() {

        if (CeragemApplication.amModel1List.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
            return;
        }

        CeragemApplication.headers=new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size()+1];
        CeragemApplication.headers [0]="Center Name";
        ArrayList<String> headers=CeragemApplication.amModel1List.get(0).getSubModelArrayList();

        for (int i=0;i<headers.size();i++){

            CeragemApplication.headers[i+1]=headers.get(i);

        }


        CeragemApplication.centers=new String [CeragemApplication.amModel1List.size()];
        for (int i=1;i<CeragemApplication.amModel1List.size();i++){
            CeragemApplication.centers[i]= CeragemApplication.amModel1List.get(i).getEntityName();

        }


        if(CeragemApplication.amModel1List.size()>0) {
            layout_table.addView(new TableMainLayout(this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        }else {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds from scratch: old entries and table views are removed before parsing, so a failed
     * parse leaves the table area empty rather than stale.
     */
    @Override
    public void getWebServiceResponse(String responseData, int requestID) {
        try {
            Log.w("responseData", responseData);
            CeragemApplication.amModel1List.clear();
            layout_table.removeAllViews();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject ResponseData = jsonObject.getJSONObject("ResponseData");
            JSONArray DateList = ResponseData.getJSONArray("DateList");

            // A DateList with exactly one entry is treated as no result. The method returns with
            // the list and table already cleared, and no_data_found is not made visible.
            if (DateList.length() == 1) {
                return;
            } else {
                JSONArray CenterWiseTotalCustomerList =
                        ResponseData.getJSONArray("CenterWiseTotalCustomerList");
                for (int i = 0; i < CenterWiseTotalCustomerList.length(); i++) {
                    AmModel1 amModel1 = new AmModel1();
                    JSONObject o = CenterWiseTotalCustomerList.getJSONObject(i);
                    amModel1.setEntityName(o.getString("EntityName"));
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Each center row holds one value per date under the keys Date1, Date2 and so
                    // on; with three dates the keys read are Date1 to Date3. A missing key throws,
                    // which ends the parse and skips showTable.
                    for (int j = 0; j < DateList.length(); j++) {
                        arrayList.add(o.getString("Date" + (j+1)));
                    }
                    amModel1.setSubModelArrayList(arrayList);
                    CeragemApplication.amModel1List.add(amModel1);
                }

                showTable();

                // Hides the inputs once results are shown; the floating button brings them back.
                input_card.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            // Parse errors are only logged, with no message to the user.
            Log.w("Exception ",e.toString());
        }
    }

}
