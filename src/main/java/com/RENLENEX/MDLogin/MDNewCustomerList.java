/*
 * Loads a per-entity table of customer figures for a date range and lets the user open one row in
 * detail. initialize binds the views, fills in the last seven days and searches at once. find
 * posts the user code and both dates to the web service. The reply arrives in
 * getWebServiceResponse, which rebuilds the shared CeragemApplication.amModel1List and calls
 * showTable to build a TableMainLayout from it. A row click comes back through rowClicked, which
 * opens CommonAM for that entity.
 */
package com.RENLENEX.MDLogin;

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

import com.RENLENEX.AMLogin.Model.AmModel1;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.Common.CommonAM;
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

public class MDNewCustomerList extends BaseActivity implements View.OnClickListener, GetWebServiceData, TableMainLayout.onRowClickedListener {

    Button login_btn_login;
    FloatingActionButton fab;
    CardView input_card;
    LinearLayout layout_table;
    TextView no_data_found;
    /**
     * editText2 holds the start date and editText3 the end date, as unpadded day/month/year text.
     */
    EditText editText2, editText3;

    @Override
    public void init(Bundle savedInstanceState) {


    }

    @Override
    public int getActivityLayout() {
        return R.layout.md_new_customer_list;
    }

    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());

        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        login_btn_login = findViewById(R.id.login_btn_login);
        layout_table = findViewById(R.id.layout_table);
        input_card = findViewById(R.id.input_card);
        fab = findViewById(R.id.fab);
        no_data_found = findViewById(R.id.no_data_found);

        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);

        // fillup has to run before find, because find sends nothing while either date field is
        // empty.
        fillup();
        find();
    }


    /**
     * Sets the end date to today and the start date seven days earlier. Calendar.MONTH counts from
     * zero, hence the +1. add rolls across month and year ends: on day 3, after a 30-day month,
     * the start becomes day 26 of that earlier month.
     */
    private void fillup() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        editText3.setText(day + "/" + (month + 1) + "/" + year);

        cal.add(Calendar.DAY_OF_MONTH, -7);
        int date2 = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        editText2.setText(date2 + "/" + (month + 1) + "/" + year);


    }

    /**
     * Always opens on today's date, not on the field's current value. The pick is written back in
     * the same unpadded form that fillup uses, and any exception from the dialog is swallowed.
     */
    private void openDatePicker(final EditText editText) {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);


        try {
            new DatePickerDialog(MDNewCustomerList.this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selected_year, int selected_month, int selected_day) {
                    editText.setText(selected_day + "/" + (selected_month + 1) + "/" + selected_year);

                }
            }, year, month, day).show();

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.login_btn_login:
                find();
                break;
            case R.id.fab:
                show();
                break;
            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;

            default:
                break;
        }
    }

    /**
     * getWebServiceResponse hides the input card after a parsed reply, so this toggle is how the
     * user gets back to the date fields.
     */
    private void show() {
        if (input_card.getVisibility() == View.VISIBLE) {
            input_card.setVisibility(View.GONE);
        } else {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Column count comes from the first record: one header slot for each of its values plus one
     * for the name column. With three values the headers are "ZD Name" and those three strings.
     * Row names are copied from index 1 up. The table is added only for two or more records, so a
     * single record shows the no-data text, as an empty list does.
     */
    private void showTable() {
        if (CeragemApplication.amModel1List.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
            return;
        }

        String[] headers = new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size() + 1];
        headers[0] = "ZD Name";
        int i = 0;
        // The pre-increment fills slots 1 to n and keeps slot 0 for the name header.
        for (String date : CeragemApplication.amModel1List.get(0).getSubModelArrayList()) {
            headers[++i] = date;
        }

        String[] centers = new String[CeragemApplication.amModel1List.size()];

        for (int j = 1; j < CeragemApplication.amModel1List.size(); j++) {
            centers[j] = CeragemApplication.amModel1List.get(j).getEntityName();
        }

        CeragemApplication.headers = headers;
        CeragemApplication.centers = centers;

        if (CeragemApplication.amModel1List.size() > 1) {
            layout_table.addView(new TableMainLayout(this, this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        } else {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }
    }


    /**
     * Each date passes through Methods.changeFormat before being sent as FromDate and ToDate. The
     * request uses code 0, shows "Loading ...", and names this activity to receive the reply.
     * Exceptions while building the request are dropped.
     */
    private void find() {
        if (!editText2.getText().toString().equalsIgnoreCase("") && !editText3.getText().toString().equalsIgnoreCase("")) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));

                String data = jsonObject.toString();
                new GetDataUsingWService(MDNewCustomerList.this, Vars.MD_GETZMWISENEWCUSTOMERLIST, 0, data,
                        true, "Loading ...", this).execute();
            } catch (Exception e) {

            }
        } else {
            toastMessage("Please Fill All Fields.");
        }

    }

    /**
     * Clears the shared list and the table container first, so a new reply replaces the old table
     * instead of adding to it. DateList only sets how many keys are read per record: with three
     * entries each record reads Date1, Date2 and Date3. requestCode is ignored. A parse error is
     * logged and skips showTable, leaving the list cleared or partly filled and the input card
     * open.
     */
    @Override
    public void getWebServiceResponse(String response, int requestCode) {

        try {
            Log.w("responseData", response);
            CeragemApplication.amModel1List.clear();
            layout_table.removeAllViews();
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("ResponseData");
            JSONArray list = jsonObject.getJSONArray("DateList");
            JSONArray result = jsonObject.getJSONArray("ZMWiseNewCustomerList");
            for (int i = 0; i < result.length(); i++) {

                AmModel1 amModel1 = new AmModel1();
                JSONObject jsonRec = result.getJSONObject(i);
                amModel1.setEntityName(jsonRec.getString("EntityName"));
                amModel1.setEntityCode(jsonRec.getString("EntityCode"));

                ArrayList<String> subModelArrayList = new ArrayList<>();
                for (int j = 0; j < list.length(); j++) {
                    subModelArrayList.add(jsonRec.getString("Date" + (j + 1)));
                }
                amModel1.setSubModelArrayList(subModelArrayList);
                CeragemApplication.amModel1List.add(amModel1);
            }
            showTable();

            input_card.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }

    }

    /**
     * The dates are read from the fields at click time, so any edits made since the last search
     * are included. "to" is set to "mdnew".
     */
    @Override
    public void rowClicked(AmModel1 amModel1) {

        Intent ii = new Intent(this, CommonAM.class);
        ii.putExtra("entitycode", amModel1.getEntityCode());
        ii.putExtra("mdcode", AppPref.getInstance().getUserCode());
        ii.putExtra("date1", Methods.changeFormat(editText2.getText().toString()));
        ii.putExtra("date2", Methods.changeFormat(editText3.getText().toString()));
        ii.putExtra("to", "mdnew");
        ii.putExtra("title", amModel1.getEntityName());

        startActivity(ii);
    }
}
