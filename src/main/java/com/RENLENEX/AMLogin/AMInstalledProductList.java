/*
 * Requests center-wise installed product figures for a date range and shows them as a table; the
 * default range runs from seven days back through today. initialize fills both date fields through
 * fillup and calls find at once. find posts the range, and getWebServiceResponse parses the reply
 * into the static dateList and amModel2List on CeragemApplication. showTable then builds the
 * static headers_2 and centers_2 arrays from those lists before it adds a TableSecondLayout, so
 * those shared fields are filled first. The floating button toggles the date input card, which a
 * successful load hides.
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

import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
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

public class AMInstalledProductList extends BaseActivity implements View.OnClickListener, GetWebServiceData {

    Button login_btn_login;
    EditText editText2, editText3;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView text_heading, no_data_found;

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
        // fillup must run before find, since find refuses to send while either date field is
        // empty.
        fillup();
        find();
    }

    @Override
    public int getActivityLayout() {
        return R.layout.am_center_customer_toatal_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Writes dates as day/month/year without zero padding. Adding -7 to DAY_OF_MONTH lets Calendar
     * carry back across month and year boundaries, so starting from the 3rd of a month, the start
     * date falls late in the previous month.
     */
    private void fillup() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR); // current year
        int mMonth = calendar.get(Calendar.MONTH);// current month
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);// current day
        editText3.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);

        // one week back
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        int mDay1 = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth1 = calendar.get(Calendar.MONTH);
        int mYear1 = calendar.get(Calendar.YEAR);
        editText2.setText(mDay1 + "/" + (mMonth1 + 1) + "/" + mYear1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                find();
                break;

            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;
            // The floating button only shows or hides the input card; it does not reload.
            case R.id.fab:
                show();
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

    /**
     * Writes the picked date into the given field in the same day/month/year form as fillup. The
     * table is refreshed only when login_btn_login calls find.
     */
    private void openDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        try {

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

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

    private void find() {
        // An empty field shows a toast and nothing is sent. The dates are not otherwise checked,
        // so a start date after the end date is still sent.
        if (editText2.getText().toString().equalsIgnoreCase("") ||
                editText3.getText().toString().equalsIgnoreCase("")) {
            toastMessage("Please Fill All Fields.");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            // Each day/month/year string is passed through Methods.changeFormat before it is sent.
            jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
            jsonObject.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));
            String json = jsonObject.toString();
            // The request code is 0, but getWebServiceResponse does not look at it.
            new GetDataUsingWService(this, Vars.AM_GETCENTERWISEINSTALLEDPRODUCTLIST,
                    0, json, true, "Loading ...", this).execute();
        } catch (Exception e) {
        }
    }

    private void showTable() {
        // The header row is a fixed first column followed by one entry per date, so three dates
        // give four headers.
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "Center Name";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {
            CeragemApplication.headers_2[i + 1] = CeragemApplication.dateList.get(i);
        }

        // One center name per parsed model, in reply order.
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }
        // The table view is added only when at least one center came back; otherwise the no-data
        // label takes its place.
        if (CeragemApplication.amModel2List.size() > 0) {
            layout_table.addView(new TableSecondLayout(this));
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
            // The shared lists and the old table are cleared before parsing. A reply that fails
            // therefore leaves nothing drawn and the input card still open, with only a log line
            // about the exception.
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();
            JSONObject jsonObject1 = new JSONObject(responseData);
            JSONObject jsonObject2 = jsonObject1.getJSONObject("ResponseData");
            JSONArray jsonArray1 = jsonObject2.getJSONArray("DateList");
            JSONArray jsonArray2 = jsonObject2.getJSONArray("CenterWiseInstalledProductList");
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject j1 = jsonArray1.getJSONObject(i);
                String Date = j1.getString("Date");
                CeragemApplication.dateList.add(Date);
            }
            for (int i = 0; i < jsonArray2.length(); i++) {
                AmModel2 amModel2 = new AmModel2();
                JSONObject j2 = jsonArray2.getJSONObject(i);
                amModel2.setEntityName(j2.getString("EntityName"));
                ArrayList<String> stringArrayList = new ArrayList<>();
                // Each center stores three values per date, V3, RL1 and then Manual, under keys
                // ending in the date's index. With two dates it reads V30, RL10, Manual0, V31,
                // RL11 and Manual1 into six entries. A missing key throws and drops the rest of
                // the reply.
                for (int k = 0; k < jsonArray1.length(); k++) {
                    String V3 = j2.getString("V3" + k);
                    String RL1 = j2.getString("RL1" + k);
                    String Manual = j2.getString("Manual" + k);
                    stringArrayList.add(V3);
                    stringArrayList.add(RL1);
                    stringArrayList.add(Manual);
                }
                amModel2.setSubModelArrayList(stringArrayList);
                CeragemApplication.amModel2List.add(amModel2);
            }
            showTable();
            // The input card is hidden only after a complete parse, which leaves the screen to the
            // table.
            input_card.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
    }
}
