/*
 * Shows a per-entity product booking table over a date range, filled from a web service.
 * initialize binds the views, fillup sets the default range to the last seven days, and find sends
 * the request at once. getWebServiceResponse fills the shared CeragemApplication.dateList and
 * amModel2List, where each entity holds three values per date. showTable copies these into
 * headers_2 and centers_2, then adds a TableSecondLayout. A tapped row opens CommonCenter for that
 * entity over the same dates.
 */
package com.RENLENEX.ZMLogin;

import android.app.DatePickerDialog;
import android.content.Intent;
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

import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.Common.CommonCenter;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Methods;
import com.RENLENEX.Utility.TableSecondLayout;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles clicks, the service reply and table row taps.
 */
public class ZMProductBookingList extends BaseActivity implements View.OnClickListener, GetWebServiceData,TableSecondLayout.onRowClickedListener {
    /**
     * editText2 is the from date and editText3 the to date, both kept as d/M/yyyy text.
     */
    EditText editText2,editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView no_data_found;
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
        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);
        fillup();
        // The request goes out on start because fillup has already filled both dates. Reordering
        // these calls would trip the empty-field check in find.
        find();
    }
    /**
     * Sets the to field to today and the from field to seven days earlier.
     */
    private void fillup(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // +1 turns the zero-based Calendar.MONTH into a calendar month, with no zero padding on
        // day or month.
        editText3.setText(day+"/"+(month+1)+"/"+year);
        // Subtracting seven days through Calendar rolls the month and year back when the range
        // crosses them.
        c.add(Calendar.DAY_OF_MONTH, -7);

        int day1 = c.get(Calendar.DAY_OF_MONTH);
        int month1 = c.get(Calendar.MONTH);
        int year1 = c.get(Calendar.YEAR);
        editText2.setText(day1+"/"+(month1+1)+"/"+year1);
    }
    /**
     * The picker starts on today, whatever the field currently shows, and writes the chosen date
     * back in d/M/yyyy form.
     */
    private void openDatePicker(final EditText editText) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    ZMProductBookingList.this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    editText.setText(dayOfMonth + "/"
                            + (monthOfYear + 1) + "/" + year);
                }
            }, year, month, day);
            datePickerDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // fab toggles the input card, the date fields open pickers, and the button reruns find.
        switch (v.getId()) {
            case R.id.fab:
                show();
                break;
            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;
            case R.id.login_btn_login:
                find();
                break;
        }
    }

    private void show() {
        if(input_card.getVisibility()== View.VISIBLE){
            input_card.setVisibility(View.GONE);
        }else {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    private void find() {
        // The request is sent only when both fields contain text. An empty field gets a toast
        // instead.
        if(!editText2.getText().toString().equalsIgnoreCase("") && !editText3.getText().toString().equalsIgnoreCase("")){
            try {
                JSONObject mainObject = new JSONObject();
                mainObject.accumulate("UserCode",AppPref.getInstance().getUserCode());
                // Dates are sent after Methods.changeFormat, not in the d/M/yyyy form shown on
                // screen.
                mainObject.accumulate("FromDate",Methods.changeFormat(editText2.getText().toString()));
                mainObject.accumulate("ToDate",Methods.changeFormat(editText3.getText().toString()));
                String jsonData = mainObject.toString();
                // The reply is delivered to getWebServiceResponse because this is passed as the
                // callback. Request code 0 is not checked there.
                new GetDataUsingWService(this, Vars.ZM_GETAMWISEPRODUCTBOOKINGLIST, 0,
                        jsonData, true, "Loading ...", this).execute();
            }catch (JSONException e){

            }
        }else{
            toastMessage("Please Fill All Fields.");
        }
    }
    /**
     * There is one header per date, not per value. Each entity carries three values per date, so
     * two dates give 3 headers against 6 values.
     */
    private void showTable() {
        // If dateList is empty, headers_2 holds only the leading label.
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "AD Name";
        int j = 0;
        while (j < CeragemApplication.dateList.size()) {
            CeragemApplication.headers_2[j + 1] = CeragemApplication.dateList.get(j);
            j++;
        }
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        // Unlike the customer screens, rows start at index 0, so every entity becomes a table row.
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }
        // One entity is enough to show the table, since headers come from dateList and not from a
        // row.
        if(CeragemApplication.amModel2List.size()>0) {
            layout_table.addView(new TableSecondLayout(this,this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        }else {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }
    }

    @Override
    public void getWebServiceResponse(String result, int result_code) {
        try {
            Log.w("responseData", result);
            // Both shared lists and the old table are cleared first so a new search replaces, not
            // appends. An exception later leaves them partly filled with no table shown.
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();
            JSONObject responseObject = new JSONObject(result);
            responseObject = responseObject.getJSONObject("ResponseData");
            JSONArray dateArray = responseObject.getJSONArray("DateList");
            JSONArray array = responseObject.getJSONArray("AMWiseProductBookingList");
            // Each DateList element is an object whose Date field becomes one column title.
            for (int i = 0; i < dateArray.length(); i++) {
                JSONObject object = dateArray.getJSONObject(i);
                String date = object.getString("Date");
                CeragemApplication.dateList.add(date);
            }
            // Every entity is read against the full date count, so a missing key for any date
            // aborts the whole parse into the catch below.
            for (int i = 0; i < array.length(); i++) {
                AmModel2 model = new AmModel2();
                JSONObject object = array.getJSONObject(i);
                model.setEntityName(object.getString("EntityName"));
                model.setEntityCode(object.getString("EntityCode"));
                ArrayList<String> dateModelArrayList = new ArrayList<>();
                for (int j = 0; j < dateArray.length(); j++) {
                    // Keys here are zero-based, unlike the one-based Date keys of the customer
                    // screens. Two dates read V30, RL10, Manual0, then V31, RL11, Manual1.
                    String v3 = object.getString("V3" + (j));
                    String rl1 = object.getString("RL1" + (j));
                    String manual = object.getString("Manual" + (j));
                    // The order is fixed as V3, RL1, Manual for each date, so the list length is
                    // always three times the date count.
                    dateModelArrayList.add(v3);
                    dateModelArrayList.add(rl1);
                    dateModelArrayList.add(manual);
                }
                model.setSubModelArrayList(dateModelArrayList);
                CeragemApplication.amModel2List.add(model);
            }
            showTable();
            // Reached only when parsing and table building complete. A failed parse leaves the
            // card as it was.
            input_card.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
    }

    @Override
    public int getActivityLayout() {
        // This screen uses the am_center_customer_toatal_list layout rather than a layout of its
        // own.
        return R.layout.am_center_customer_toatal_list;
    }

    /**
     * Sends the tapped entity's code and name, the user code, and both reformatted dates to
     * CommonCenter, with "to" set to "zmproduct".
     */
    @Override public void rowClicked(AmModel2 row) {
        Intent intent = new Intent(this, CommonCenter.class);
        intent.putExtra("entitycode", row.getEntityCode());
        intent.putExtra("zmcode", AppPref.getInstance().getUserCode());
        intent.putExtra("date1", Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2", Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to","zmproduct");
        intent.putExtra("title",row.getEntityName());
        startActivity(intent);
    }
}
