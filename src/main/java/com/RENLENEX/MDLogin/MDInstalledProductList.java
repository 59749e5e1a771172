/*
 * Shows installed-product history per entity over a date range as a table. initialize fills the
 * range with the last seven days and queries at once; the search button runs the query again, and
 * the floating button toggles the input card. A reply fills shared static lists on
 * CeragemApplication (dates, entity rows, headers and names), which showTable turns into a
 * TableSecondLayout. Tapping a row opens CommonAM with that entity and the same range. The fields
 * hold dates as day/month/year, and each date passes through Methods.changeFormat before leaving
 * the screen.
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

import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.Common.CommonAM;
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
import org.json.JSONObject;

public class MDInstalledProductList extends BaseActivity implements View.OnClickListener, GetWebServiceData, TableSecondLayout.onRowClickedListener {

    Button login_btn_login;
    EditText editText2;
    EditText editText3;
    FloatingActionButton fab;
    /**
     * Card holding the date inputs; it is hidden after a successful load and toggled by the
     * floating button.
     */
    CardView input_card;
    LinearLayout layout_table;
    TextView  no_data_found;
    TextView text_heading;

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
        text_heading = findViewById(R.id.text_heading);
        text_heading.setText("Installed Bed History");
        no_data_found = findViewById(R.id.no_data_found);
        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);
        // fillup must run before find, because find refuses to send while either date field is
        // empty.
        fillup();
        find();
    }


    @Override
    public int getActivityLayout() {
        return R.layout.am_center_customer_toatal_list;
    }


    private void fillup() {

        Calendar c = Calendar.getInstance();
        int Month = c.get(Calendar.MONTH);
        int Day = c.get(Calendar.DAY_OF_MONTH);
        int Year = c.get(Calendar.YEAR);
        // The fields use day/month/year without zero padding, with Calendar's zero-based month
        // shifted by one.
        String thisdate = Day + "/" + (Month + 1) + "/" + Year;
        editText3.setText(thisdate);
        // Subtracting seven days lets Calendar roll across month and year boundaries; for example,
        // day 3 of a month becomes a day late in the previous month.
        c.add(Calendar.DAY_OF_MONTH, -7);
        Day = c.get(Calendar.DAY_OF_MONTH);
        Month = c.get(Calendar.MONTH);
        Year = c.get(Calendar.YEAR);
        thisdate = Day + "/" + (Month + 1) + "/" + Year;
        editText2.setText(thisdate);
    }


    private void openDatePicker(final EditText text) {

        Calendar c = Calendar.getInstance();
        int Month = c.get(Calendar.MONTH);
        int Day = c.get(Calendar.DAY_OF_MONTH);
        int Year = c.get(Calendar.YEAR);

        try {
            // The picker opens at today whatever the field holds and only writes the field; the
            // list reloads only when the search button is pressed.
            new DatePickerDialog(MDInstalledProductList.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String thisdate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    text.setText(thisdate);
                }
            }, Year, Month, Day).show();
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

            case R.id.fab:
                show();
                break;


            case R.id.login_btn_login:
                find();
                break;
        }
    }

    private void show() {

        if (input_card.getVisibility() == View.VISIBLE) {
            input_card.setVisibility(View.GONE);
        } else {

            input_card.setVisibility(View.VISIBLE);
        }
    }

    private void find() {

        // Both bounds are required; an empty field shows a toast and sends nothing.
        if (editText2.getText().toString().equalsIgnoreCase("") || editText3.getText().toString().equalsIgnoreCase("")) {
            toastMessage("Please Fill All Fields.");
            return;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.accumulate("UserCode", AppPref.getInstance().getUserCode());
            // rowClicked applies the same conversion, so the detail screen receives the same range
            // that was queried.
            obj.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
            obj.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));
            String content = obj.toString();
            // Request number 0 is passed, but the reply handler ignores the number.
            new GetDataUsingWService(MDInstalledProductList.this, Vars.MD_GETZMWISEINSTALLEDPRODUCTLIST, 0, content, true, "Loading ...", MDInstalledProductList.this).execute();
        } catch (Exception e) {
        }
    }


    private void showTable() {

        // headers_2 has one more slot than there are dates because index 0 holds the name column
        // label, so two dates give three headers.
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "ZD Name";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {

            CeragemApplication.headers_2[i + 1] = CeragemApplication.dateList.get(i);
        }

        // centers_2 is index-aligned with amModel2List, one entity name per row.
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {

            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }

        // The table is added only when at least one entity came back; otherwise the no-data text
        // takes its place.
        if (CeragemApplication.amModel2List.size() > 0) {
            layout_table.addView(new TableSecondLayout(MDInstalledProductList.this, MDInstalledProductList.this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        } else {

            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }
    }


    @Override
    public void getWebServiceResponse(String responseData, int requestno) {

        try {
            Log.w("responseData", responseData);
            // The shared lists and the old table are cleared before parsing. A failed parse
            // therefore leaves no table, the no-data text unchanged, and the input card as it was,
            // because the hide below is skipped.
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();
            JSONObject object = new JSONObject(responseData);
            JSONObject object1 = object.getJSONObject("ResponseData");
            JSONArray DateList = object1.getJSONArray("DateList");
            JSONArray ZMWiseInstalledProductList = object1.getJSONArray("ZMWiseInstalledProductList");
            for (int i = 0; i < DateList.length(); i++) {
                JSONObject object2 = DateList.getJSONObject(i);
                String date = object2.getString("Date");
                CeragemApplication.dateList.add(date);
            }
            for (int i = 0; i < ZMWiseInstalledProductList.length(); i++) {
                AmModel2 amModel2 = new AmModel2();
                JSONObject object2 = ZMWiseInstalledProductList.getJSONObject(i);
                amModel2.setEntityName(object2.getString("EntityName"));
                amModel2.setEntityCode(object2.getString("EntityCode"));
                ArrayList<String> subModelArrayList = new ArrayList<>();
                // For each date index j the entity holds the keys V3j, RL1j and Manualj, appended
                // in that order; two dates give six values: V30, RL10, Manual0, V31, RL11,
                // Manual1.
                for (int j = 0; j < DateList.length(); j++) {

                    String v3 = object2.getString("V3" + j);
                    String rl1 = object2.getString("RL1" + j);
                    String mal = object2.getString("Manual" + j);
                    subModelArrayList.add(v3);
                    subModelArrayList.add(rl1);
                    subModelArrayList.add(mal);
                }
                amModel2.setSubModelArrayList(subModelArrayList);
                CeragemApplication.amModel2List.add(amModel2);
            }

            showTable();
            // The input card is hidden only after a successful parse.
            input_card.setVisibility(View.GONE);
        } catch (Exception e) {

            Log.w("Exception ", e.toString());
        }
    }


    @Override
    public void rowClicked(AmModel2 amModel2) {

        // The detail screen receives the entity code, this user's code, the converted range, the
        // tag "mdinstall" and the entity name as its title.
        Intent intent = new Intent(this, CommonAM.class);
        intent.putExtra("entitycode", amModel2.getEntityCode());
        intent.putExtra("mdcode", AppPref.getInstance().getUserCode());
        intent.putExtra("date1", Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2", Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to", "mdinstall");
        intent.putExtra("title", amModel2.getEntityName());
        startActivity(intent);

    }
}
