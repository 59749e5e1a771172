/*
 * Shows customer totals per entity for a date range as a table, and opens CommonAM for a tapped
 * row. initialize binds the views, sets the heading, puts a seven-day range in the date fields and
 * queries at once. find sends the user code and dates to the web service. getWebServiceResponse
 * refills the shared CeragemApplication.amModel1List and hands it to showTable, which stores
 * headers and row names on CeragemApplication and adds a TableMainLayout. rowClicked passes the
 * entity code and the current dates on.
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
import android.widget.Toast;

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

public class MDTotalCustomerList extends BaseActivity implements View.OnClickListener, GetWebServiceData, TableMainLayout.onRowClickedListener {


    Button login_btn_login;
    FloatingActionButton fab;
    TextView text_heading;
    CardView input_card;
    LinearLayout layout_table;
    TextView no_data_found;
    /**
     * editText2 is the start of the range and editText3 the end. Both are set by fillup or a date
     * picker.
     */
    EditText editText2, editText3;

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public int getActivityLayout() {
        return R.layout.md_total_customer_list;
    }

    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());

        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        login_btn_login = findViewById(R.id.login_btn_login);
        layout_table = findViewById(R.id.layout_table);
        input_card = findViewById(R.id.input_card);
        text_heading = findViewById(R.id.text_heading);
        text_heading.setText("Total Customer History");
        fab = findViewById(R.id.fab);
        no_data_found = findViewById(R.id.no_data_found);

        login_btn_login.setOnClickListener(this);
        fab.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);

        // find needs both date fields filled, so fillup must run first for the opening query to be
        // sent.
        fillup();
        find();
    }

    /**
     * End date is today and start date is seven days back. The month is shown as Calendar.MONTH +
     * 1 because Calendar counts months from zero. add crosses month and year ends, so day 2 after
     * a 31-day month gives day 26 of that month.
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
     * The dialog starts at today, not at the date already in the field. Any failure creating or
     * showing it is swallowed silently.
     */
    private void openDatePicker(final EditText editText) {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);


        try {
            new DatePickerDialog(MDTotalCustomerList.this, new DatePickerDialog.OnDateSetListener() {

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
     * The header array is one longer than the first record's value list, and the extra slot holds
     * "ZD Name": four values give five headers. Row names start from index 1. Fewer than two
     * records show the no-data text instead of a table.
     */
    private void showTable() {
        if (CeragemApplication.amModel1List.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
            return;
        }

        // Every record's list has the same length, since each one reads one value per DateList
        // entry.
        String[] headers = new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size() + 1];
        headers[0] = "ZD Name";
        int a = 0;
        for (String date : CeragemApplication.amModel1List.get(0).getSubModelArrayList()) {
            headers[++a] = date;
        }


        String[] centers = new String[CeragemApplication.amModel1List.size()];

        for (int j = 1; j < CeragemApplication.amModel1List.size(); j++) {
            centers[j] = CeragemApplication.amModel1List.get(j).getEntityName();
        }

        // These shared fields are assigned before the TableMainLayout is constructed.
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
     * Opens or closes the date input card. A successful reply closes it, and the floating button
     * reopens it.
     */
    private void show() {
        if (input_card.getVisibility() == View.VISIBLE) {
            input_card.setVisibility(View.GONE);
        } else {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If either field is empty, a long toast asks the user to fill both and no request is made.
     * Otherwise both dates are converted with Methods.changeFormat and sent with the user code
     * under request code 0. A "Loading ..." message is shown, and this activity receives the
     * reply. Exceptions during setup are ignored.
     */
    private void find() {
        if (!editText2.getText().toString().equalsIgnoreCase("") && !editText3.getText().toString().equalsIgnoreCase("")) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));

                String data = jsonObject.toString();
                new GetDataUsingWService(MDTotalCustomerList.this, Vars.MD_GETZMWISETOTALCUSTOMERLIST, 0, data,
                        true, "Loading ...", this).execute();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Please Fill All Fields.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The old rows and table view are cleared before parsing, so repeated searches never stack
     * tables. Under ResponseData, DateList's length sets how many keys are read from each record:
     * a length of two reads Date1 and Date2 from each ZMWiseTotalCustomerList entry. Any error is
     * logged. It stops before showTable, leaving the input card visible and the list cleared or
     * partly rebuilt.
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
            JSONArray result = jsonObject.getJSONArray("ZMWiseTotalCustomerList");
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
     * Dates come from the fields as they are when the row is tapped, not as they were when
     * searched. "to" is set to "mdtotal", and the title is the row's entity name.
     */
    @Override
    public void rowClicked(AmModel1 amModel1) {
        Intent ii = new Intent(this, CommonAM.class);
        ii.putExtra("entitycode", amModel1.getEntityCode());
        ii.putExtra("mdcode", AppPref.getInstance().getUserCode());
        ii.putExtra("date1", Methods.changeFormat(editText2.getText().toString()));
        ii.putExtra("date2", Methods.changeFormat(editText3.getText().toString()));
        ii.putExtra("to", "mdtotal");
        ii.putExtra("title", amModel1.getEntityName());

        startActivity(ii);

    }
}
