/*
 * Shows a per-entity table of installed bed counts over a date range, loaded from a web service.
 * At startup the two date fields are filled with the last seven days and a search runs at once;
 * after that the button searches again, each date field opens a picker, and the floating button
 * shows or hides the input card. find posts the user code and the converted dates, and
 * getWebServiceResponse parses the reply into the shared static lists on CeragemApplication.
 * showTable then builds the header and row-name arrays from those lists and adds the table view. A
 * row click opens CommonZM for that entity with the current date range.
 */
package com.RENLENEX.Admin;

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
import com.RENLENEX.Common.CommonZM;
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

public class ADInstalledProductList extends BaseActivity implements View.OnClickListener, GetWebServiceData, TableSecondLayout.onRowClickedListener {


    /**
     * editText2 holds the start date and editText3 the end date, both as day/month/year text with
     * no zero padding.
     */
    EditText editText2,editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView text_heading,no_data_found;
    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        login_btn_login=findViewById(R.id.login_btn_login);
        layout_table=findViewById(R.id.layout_table);
        fab=findViewById(R.id.fab);
        input_card=findViewById(R.id.input_card);
        text_heading=findViewById(R.id.text_heading);
        text_heading.setText("Installed Bed History");
        no_data_found=findViewById(R.id.no_data_found);
        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);
        // fillup must run before find, because find refuses to query while either date field is
        // empty; in this order the screen opens with results for the past seven days.
        fillup();
        find();
    }

    /**
     * Writes today into the end field and the date seven days earlier into the start field.
     * Calendar.MONTH counts from zero, hence the +1. Calendar.add carries across month and year
     * boundaries, so early in a month the start date falls in the previous month.
     */
    private void fillup() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        editText3.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);

        c.add(Calendar.DATE, -7);
        int mDay_7 = c.get(Calendar.DAY_OF_MONTH);
        int mMonth_7 = c.get(Calendar.MONTH);
        int mYear_7 = c.get(Calendar.YEAR);
        editText2.setText(mDay_7 + "/" + (mMonth_7 + 1) + "/" + mYear_7);
    }

    /**
     * Opens a date dialog set to today, not to the field's current value, and writes the picked
     * date into the given field in the same day/month/year form fillup uses. Any exception while
     * building or showing the dialog is caught and ignored, and the field keeps its text.
     */
    private void openDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        try {

            DatePickerDialog datePickerDialog = new DatePickerDialog(ADInstalledProductList.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            editText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception e) {

        }
    }
    @Override
    public void init(Bundle savedInstanceState) {

    }
    @Override
    public void onClick(View view) {

        // The search button, both date fields and the floating button share this one listener and
        // are told apart by view id.
        switch (view.getId())
        {
            case R.id.login_btn_login:
                find();
                break;
            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;
            case R.id.fab:
                show();
                break;

        }
    }

    /**
     * Toggles the input card. GONE takes the card out of layout so it uses no space, unlike
     * INVISIBLE.
     */
    private void show() {
        if (input_card.getVisibility()==View.VISIBLE)
        {
            input_card.setVisibility(View.GONE);
        }
        else
        {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    private void find() {

        // The only check is that both fields are non-empty; any text they hold is passed to
        // Methods.changeFormat as it stands.
        if (!editText2.getText().toString().equalsIgnoreCase("") && !editText3.getText().toString().equalsIgnoreCase("")) {
            // Any exception while building or sending the request is swallowed, so nothing is sent
            // and no message appears.
            try {
                JSONObject jsonObject = new JSONObject();

                // On a new object accumulate sets each key once, so the body has exactly UserCode,
                // FromDate and ToDate.
                jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));

                String jsonData = jsonObject.toString();
                // The request code 0 is not read back in getWebServiceResponse. The reply comes
                // back through this activity, which is passed as the last argument.
                new GetDataUsingWService(ADInstalledProductList.this, Vars.ADMIN_GETMDWISEINSTALLEDPRODUCTLIST, 0, jsonData, true, "Loading ...", this).execute();

            } catch (Exception e) {
            }

        } else {
            toastMessage("Please Fill All Fields.");
        }
    }

    @Override
    public int getActivityLayout() {
        return R.layout.am_center_customer_toatal_list;
    }

    private void showTable() {

        // Headers are "MD Name" followed by each date in dateList, so two dates give a
        // three-element array.
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "MD Name";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {
            CeragemApplication.headers_2[i + 1] = CeragemApplication.dateList.get(i);
        }

        // One row name per entity, in the order the reply listed them.
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }

        // The table is added only when at least one entity came back; otherwise the no-data text
        // takes its place. layout_table was emptied in getWebServiceResponse, so the new table is
        // its only child.
        if (CeragemApplication.amModel2List.size() > 0) {
            layout_table.addView(new TableSecondLayout(this, this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        } else {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }

    }
    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        try {
            Log.w("responseData", responseData);
            // The shared lists and the table are cleared before parsing, so a new search replaces
            // the old results rather than adding to them. If parsing then fails, the catch only
            // logs it and the table area stays empty.
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();
            JSONObject jObject = new JSONObject(responseData);
            JSONObject objResponse = jObject.getJSONObject("ResponseData");

            JSONArray jsonArray = objResponse.getJSONArray("DateList");
            JSONArray jsonArray_1 = objResponse.getJSONArray("MDWiseInstalledProductList");

            // DateList gives the column dates; only the "Date" string of each entry is kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String Date = jsonObject.getString("Date");
                CeragemApplication.dateList.add(Date);
            }

            for (int i = 0; i < jsonArray_1.length(); i++) {
                AmModel2 amModel2 = new AmModel2();
                JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
                amModel2.setEntityName(jsonObject_1.getString("EntityName"));
                amModel2.setEntityCode(jsonObject_1.getString("EntityCode"));

                ArrayList<String> subModelArrayList = new ArrayList<>();
                // Each entity carries three values per date, under keys with a zero-based date
                // index: V3j, RL1j and Manualj. They are stored flat in that order, so with two
                // dates the list holds V30, RL10, Manual10, V31, RL11, Manual11, six entries in
                // all. A missing key throws and stops the whole parse.
                for (int j = 0; j < jsonArray.length(); j++) {

                    String V3 = jsonObject_1.getString("V3" + j + "");
                    String RL1 = jsonObject_1.getString("RL1" + j + "");
                    String Manual = jsonObject_1.getString("Manual" + j + "");
                    subModelArrayList.add(V3);
                    subModelArrayList.add(RL1);
                    subModelArrayList.add(Manual);
                }
                amModel2.setSubModelArrayList(subModelArrayList);
                CeragemApplication.amModel2List.add(amModel2);
            }

            showTable();
            // The input card is collapsed only after a reply parses, so after a failed search the
            // fields stay on screen.
            input_card.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.w("Exception ",e.toString());
        }
    }

    @Override
    public void rowClicked(AmModel2 matchRow) {

        // The dates are read from the fields at click time. If they were edited after the last
        // search, the detail screen gets the new range, not the one the table shows. The "to"
        // extra is "mdinstall" here, against "mdnew" and "mdtotal" on the customer list screens.
        Intent intent=new Intent(ADInstalledProductList.this, CommonZM.class);
        intent.putExtra("entitycode",matchRow.getEntityCode());
        intent.putExtra("date1",Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2",Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to","mdinstall");
        intent.putExtra("title",matchRow.getEntityName());
        startActivity(intent);
    }
}
