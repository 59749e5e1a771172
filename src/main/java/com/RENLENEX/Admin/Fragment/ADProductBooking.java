/*
 * Shows the logged-in user a table of product bookings per MD over a date range. The from and to
 * fields start at seven days ago and today, and tapping either field opens a date picker. find
 * sends the user code and both converted dates to the web service, and the reply arrives in
 * getWebServiceResponse. That method parses dates and rows into the shared static lists on
 * CeragemApplication, and showTable then derives header and row-name arrays from those lists and
 * adds a TableSecondLayout. A receiver for the "fab" broadcast toggles the filter card. Tapping a
 * row opens CommonZM for that entity with the same range.
 */
package com.RENLENEX.Admin.Fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.Common.CommonZM;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseFragment;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Methods;
import com.RENLENEX.Utility.TableSecondLayout;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADProductBooking extends BaseFragment implements View.OnClickListener, GetWebServiceData, TableSecondLayout.onRowClickedListener {
    /**
     * editText2 holds the from date and editText3 the to date, both as day/month/year with no zero
     * padding.
     */
    EditText editText2, editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView no_data_found;

    @Override
    public void initialize(View v) {
        getActivity().setTitle(AppPref.getInstance().getUserName());

        editText2 = v.findViewById(R.id.editText2);
        editText3 = v.findViewById(R.id.editText3);
        login_btn_login = v.findViewById(R.id.login_btn_login);
        layout_table = v.findViewById(R.id.layout_table);
        fab = v.findViewById(R.id.fab);
        input_card = v.findViewById(R.id.input_card);
        no_data_found = v.findViewById(R.id.no_data_found);

        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);
        // fillup has to run before find, because find refuses to send a request while either date
        // field is empty. Together they load the default seven-day range as soon as the view is
        // set up.
        fillup();
        find();
        // The receiver is registered on the host activity, so onDestroyView has to unregister it
        // from that same activity.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("fab"));
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show();
        }
    };

    /**
     * Writes today into the to field, then moves the same Calendar back seven days for the from
     * field. Calendar.add rolls month and year, so if today is the 3rd, the from date falls late
     * in the previous month.
     */
    private void fillup() {
        final Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cMonth = c.get(Calendar.MONTH);
        int cDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month number.
        editText3.setText(cDay + "/" + (cMonth + 1) + "/" + cyear);
        c.add(Calendar.DAY_OF_MONTH, -7);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        editText2.setText(day + "/" + (month + 1) + "/" + year);
    }


    // DatePickerDialog
    private void openDatePicker(final EditText editText) {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cMonth = c.get(Calendar.MONTH);
        int cDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        try {
            // The picker always opens on today's date, not on the date already in the field, and
            // the chosen date is written in the same day/month/year form that fillup uses.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            editText.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);
                        }
                    }, cyear, cMonth, cDay);
            dpd.show();
        } catch (Exception s) {
        }
    }

    @Override
    public void onClick(View v) {
        // The fab is also registered with this listener, but it has no case here, so its clicks do
        // nothing in this method.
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
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.ad_product_booking;
    }

    /**
     * Each "fab" broadcast flips the filter card between visible and gone.
     */
    private void show() {
        if (input_card.getVisibility() == View.VISIBLE) {
            input_card.setVisibility(View.GONE);
        } else {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both fields must be non-empty. The JSON carries UserCode plus both dates converted by
     * Methods.changeFormat, and this fragment is passed as the callback that receives the reply.
     * Any exception while building or starting the request is swallowed, so no request is sent and
     * nothing is shown.
     */
    private void find() {
        if (!editText2.getText().toString().equalsIgnoreCase("") && !editText3.getText().toString().equalsIgnoreCase("")) {
            try {
                JSONObject json = new JSONObject();
                json.accumulate("UserCode", AppPref.getInstance().getUserCode());
                json.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                json.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));
                String Json = json.toString();
                GetDataUsingWService task = new GetDataUsingWService(getActivity(), Vars.ADMIN_GETMDWISEPRODUCTBOOKINGLIST,
                        0, Json, true, "Loading ...", this);
                task.execute();
            } catch (Exception ex) {
            }
        } else {
            Toast.makeText(getActivity(), "Please Fill All Fields.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the table headers and rows from the loaded data and shows the
     * table, or the "no data" text when there are no rows.
     */
    private void showTable() {
        // The header array has one more slot than there are dates, because the first column is the
        // MD name. For example, 3 dates give 4 headers.
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size() + 1];
        CeragemApplication.headers_2[0] = "MD Name";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++) {
            CeragemApplication.headers_2[i + 1] = CeragemApplication.dateList.get(i);
        }
        // There is one row label per parsed row, in the order the service returned them.
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++) {
            CeragemApplication.centers_2[i] = CeragemApplication.amModel2List.get(i).getEntityName();
        }
        if (CeragemApplication.amModel2List.size() > 0) {
            // A table is added only when rows exist. getWebServiceResponse cleared layout_table
            // beforehand, so repeated searches replace the table rather than stacking a new one
            // below it.
            layout_table.addView(new TableSecondLayout(getActivity(), this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        } else {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }
    }

    @Override
    public void getWebServiceResponse(String response, int callCode) {
        try {
            Log.w("responseData", response);
            // The shared lists and the old table are cleared before parsing. If parsing then
            // throws, the exception is only logged, the lists keep whatever was added so far, no
            // table is shown and the filter card stays as it was.
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();
            JSONObject jsonobject = new JSONObject(response);
            // The reply must contain a ResponseData object holding the DateList and
            // MDWiseProductBookingList arrays.
            jsonobject = jsonobject.getJSONObject("ResponseData");
            JSONArray dateListArray = jsonobject.getJSONArray("DateList");
            JSONArray productwiseBookingListArray = jsonobject.getJSONArray("MDWiseProductBookingList");
            for (int i = 0; i < dateListArray.length(); i++) {
                String date = dateListArray.getJSONObject(i).getString("Date");
                CeragemApplication.dateList.add(date);
            }
            for (int i = 0; i < productwiseBookingListArray.length(); i++) {
                AmModel2 amModel = new AmModel2();
                JSONObject object = productwiseBookingListArray.getJSONObject(i);
                amModel.setEntityName(object.getString("EntityName"));
                amModel.setEntityCode(object.getString("EntityCode"));
                ArrayList<String> subModelArrayList = new ArrayList<>();
                // Three values are stored per date index j, in the order V3j, RL1j, Manualj. For
                // example, 2 dates give 6 values: V30, RL10, Manual0, V31, RL11,
                // Manual1. A missing key throws and aborts the whole response.
                for (int j = 0; j < dateListArray.length(); j++) {
                    String v3 = object.getString("V3" + j);
                    String rl1 = object.getString("RL1" + j);
                    String manual = object.getString("Manual" + j);
                    subModelArrayList.add(v3);
                    subModelArrayList.add(rl1);
                    subModelArrayList.add(manual);
                }
                amModel.setSubModelArrayList(subModelArrayList);
                CeragemApplication.amModel2List.add(amModel);
            }
            showTable();
            // The filter card is hidden only after a successful parse and table build.
            input_card.setVisibility(View.GONE);
        } catch (Exception ex) {
            Log.w("Exception ", ex.toString());
        }
    }


    @Override
    public void rowClicked(AmModel2 amModel2) {
        Intent intent = new Intent(getActivity(), CommonZM.class);
        intent.putExtra("entitycode", amModel2.getEntityCode());
        // The dates are read from the fields at tap time, so if the user edited them after the
        // last search, the detail screen gets the edited range and not the one shown in the table.
        intent.putExtra("date1", Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2", Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to", "mdproduct");
        // The entity name becomes the title of the detail screen.
        intent.putExtra("title", amModel2.getEntityName());
        startActivity(intent);
    }
}
