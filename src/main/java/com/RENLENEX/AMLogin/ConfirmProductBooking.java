/*
 * Lets the user review per-center product booking figures for one date and confirm bookings for
 * selected centers. initialize fills the date field with today and calls find, which posts the
 * user code and date as request 0; choosing a date in the picker loads again. parseList turns the
 * reply into confirmProductBookingModelList, and OneAdapter binds it row by row through
 * getAdapterView, drawing the final row as a SUM row. Ticking rows updates each model's selected
 * flag and shows or hides linear1. confirm sends the selected center codes as request 1, and the
 * reply to that triggers a reload.
 */
package com.RENLENEX.AMLogin;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RENLENEX.AMLogin.Model.ConfirmProductBookingModel;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.OneAdapter;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener, web-service callback and row binder for OneAdapter, and
 * getWebServiceResponse tells the two requests apart by id.
 */
public class ConfirmProductBooking extends BaseActivity implements View.OnClickListener, GetWebServiceData, OneAdapter.ReturnView {

    FloatingActionButton fab;
    EditText editText1;
    LinearLayout linear1;
    Button login_btn_confirm;

    @Override
    public int getActivityLayout() {
        return R.layout.am_product_booking_confirm;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    Button login_btn_login;
    ListView list;
    /**
     * Shared by parseList, the adapter, confirm and showorhide; its last element is rendered as
     * the totals row.
     */
    List<ConfirmProductBookingModel> confirmProductBookingModelList = new ArrayList<>();
    TextView text_title;

    @Override
    public void initialize() {

        setTitle(AppPref.getInstance().getUserName());
        login_btn_confirm = findViewById(R.id.login_btn_confirm);
        editText1 = findViewById(R.id.editText1);
        login_btn_login = findViewById(R.id.login_btn_login);
        list = findViewById(R.id.list);
        fab = findViewById(R.id.fab);
        linear1 = findViewById(R.id.linear1);
        text_title = findViewById(R.id.text_title);


        login_btn_confirm.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        editText1.setOnClickListener(this);
        fab.setOnClickListener(this);


        // The field and the first request both use the same year-month-day string, so they agree
        // on the date.
        editText1.setText(todaysDate());

        find(todaysDate());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.editText1:
                openDatePicker();
                break;

            case R.id.login_btn_login:
                find(editText1.getText().toString());
                break;

            // The floating button also opens the date picker, and picking a date triggers a
            // reload.
            case R.id.fab:
                openDatePicker();
                break;

            case R.id.login_btn_confirm:

                confirm();

                break;

            default:
        }
    }

    /**
     * Builds year-month-day without zero padding; month index 0 and day 7 yield the year followed
     * by -1-7.
     */
    private String todaysDate() {
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        return mYear + "-" + (mMonth + 1) + "-" + mDay;
    }

    /**
     * Joins the center codes of selected rows with commas; for example, codes A and C selected out
     * of four rows give "A,C,", which is trimmed to "A,C". If the last row is selected, its code
     * is added without a comma and the loop stops. The booking date is sent exactly as shown in
     * editText1.
     */
    private void confirm() {

        try {
            JSONObject jsonObject = new JSONObject();

            // This request identifies the user by UserID, while find sends UserCode.
            jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());

            String CenterCodes = "";

            for (int i = 0; i < confirmProductBookingModelList.size(); i++) {

                if (confirmProductBookingModelList.get(i).isSelected()) {

                    if (i == confirmProductBookingModelList.size() - 1) {

                        CenterCodes = CenterCodes + confirmProductBookingModelList.get(i).getCenterCode();
                        break;

                    } else {
                        CenterCodes = CenterCodes + confirmProductBookingModelList.get(i).getCenterCode() + ",";
                    }

                }
            }

            // A trailing comma remains whenever the last selected row is not the final row, and
            // this line strips it.
            if (CenterCodes.endsWith(",")) CenterCodes = CenterCodes.substring(0, CenterCodes.length() - 1);
            // With no row selected, nothing is sent and no message is shown.
            if (CenterCodes.length() == 0) {

                return;
            }

            jsonObject.accumulate("CenterCodes", CenterCodes);

            jsonObject.accumulate("BookingDate", editText1.getText().toString());

            String sendData = jsonObject.toString();
            Log.w("json", sendData);
            // Request id 1 routes the reply to parseSaveResult.
            new GetDataUsingWService(this, Vars.AM_SAVECONFIRM_PRODUCT_BOOKING_LIST, 1, sendData, true, "Loading ...", this).execute();

        } catch (JSONException e) {

        }

    }

    /**
     * Always starts at today's date. On selection it writes year-month-day into editText1 and
     * reloads at once, so no button press is needed.
     */
    private void openDatePicker() {
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        try {
            DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    editText1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    find(editText1.getText().toString());
                }
            }, mYear, mMonth, mDay);
            picker.show();
        } catch (Exception e) {
        }
    }

    /**
     * The title is set to show the date on a second line before the request is sent, so it changes
     * even if the request fails. Request id 0 routes the reply to parseList.
     */
    private void find(String date) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("BookingDate", date);
            text_title.setText("Product Booking Confirm" + "\n" + date);

            String sendData = jsonObject.toString();

            new GetDataUsingWService(this, Vars.AM_GETCONFIRM_PRODUCT_BOOKING_LIST, 0, sendData, true, "Loading ...", this).execute();

        } catch (Exception e) {

        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int requestID) {

        switch (requestID) {

            case 0:

                parseList(responseData);

                break;

            case 1:

                parseSaveResult(responseData);
                break;

            default:

        }

    }

    /**
     * Each entry in SaveConfirmProductBookingList reloads the current date, hides linear1 and
     * toasts its Result text. A reply with two entries therefore reloads twice and shows two
     * toasts. Parse errors are swallowed without feedback.
     */
    private void parseSaveResult(String responseData) {
        try {
            Log.w("responseData", responseData);
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject ResponseData = jsonObject.getJSONObject("ResponseData");
            JSONArray SaveConfirmProductBookingList =
                    ResponseData.getJSONArray("SaveConfirmProductBookingList");
            for (int i = 0; i < SaveConfirmProductBookingList.length(); i++) {

                JSONObject o = SaveConfirmProductBookingList.getJSONObject(i);

                String Result = o.getString("Result");

                find(editText1.getText().toString());

                linear1.setVisibility(View.GONE);

                Toast.makeText(this, Result, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

        }
    }

    /**
     * The joined string only serves to test for a selection. Any selected row before the last adds
     * at least a comma, so linear1 appears as soon as one such row is ticked and hides once none
     * are.
     */
    private void showorhide() {

        String MAL = "";

        for (int i = 0; i < confirmProductBookingModelList.size(); i++) {

            if (confirmProductBookingModelList.get(i).isSelected()) {

                if (i == confirmProductBookingModelList.size() - 1) {

                    MAL = MAL + confirmProductBookingModelList.get(i).getManual();
                    break;

                } else {
                    MAL = MAL + confirmProductBookingModelList.get(i).getManual() + ",";
                }

            }
        }

        if (MAL.length() == 0) {

            linear1.setVisibility(View.GONE);

        }else {
            linear1.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Clears the list first, then adds one model per entry with selected set to false. All fields
     * are read before the length check, so a missing key fails even a single-entry reply. A reply
     * with exactly one entry adds nothing and ends with an empty list. The adapter is replaced on
     * every successful parse.
     */
    private void parseList(String responseData) {

        try {
            Log.w("responseData", responseData);
            confirmProductBookingModelList.clear();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject ResponseData = jsonObject.getJSONObject("ResponseData");
            JSONArray ConfirmProductBookingList =
                    ResponseData.getJSONArray("ConfirmProductBookingList");
            for (int i = 0; i < ConfirmProductBookingList.length(); i++) {

                JSONObject o = ConfirmProductBookingList.getJSONObject(i);

                String CenterCode = o.getString("CenterCode");
                String CenterName = o.getString("CenterName");
                String V3 = o.getString("V3");
                String RL1 = o.getString("RL1");
                String MAL = o.getString("Manual");
                String CheckedID = o.getString("CheckedID");

                if (ConfirmProductBookingList.length() == 1) {

                    break;
                }

                confirmProductBookingModelList.add(new ConfirmProductBookingModel(CenterCode,
                        CenterName, V3, RL1, MAL, CheckedID, false));

            }

            list.setAdapter(new OneAdapter<ConfirmProductBookingModel>(this, R.layout.layout_am_booking_single_item,
                    confirmProductBookingModelList, this));

        } catch (Exception e) {
            // On failure the already cleared list is redrawn through the existing adapter, if
            // there is one, so stale rows disappear, and a toast reports the failure.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }

    }

    /**
     * Called by OneAdapter to bind one row. The row at the last index is the totals row: it is
     * labelled SUM, drawn in the primary colour on grey, with its divider removed and its checkbox
     * invisible. It returns early, so it gets no serial number or tick listener.
     */
    @Override
    public void getAdapterView(View view, final int position) {

        final CheckBox check = view.findViewById(R.id.check);
        TextView center_name = view.findViewById(R.id.center_name);
        TextView v3 = view.findViewById(R.id.v3);
        TextView rl1 = view.findViewById(R.id.rl1);
        TextView mal = view.findViewById(R.id.mal);
        TextView sno = view.findViewById(R.id.sno);
        // This is the row's own layout, which shadows the activity's linear1 field.
        LinearLayout linear1 = view.findViewById(R.id.linear1);
        View view1 = view.findViewById(R.id.view1);

        final ConfirmProductBookingModel confirmProductBookingModel = confirmProductBookingModelList.get(position);

        // last row holds the totals
        if (position == confirmProductBookingModelList.size() - 1) {

            sno.setText("");
            center_name.setText("SUM");
            v3.setText(confirmProductBookingModel.getV3());
            rl1.setText(confirmProductBookingModel.getRL1());
            mal.setText(confirmProductBookingModel.getManual());
            center_name.setTextColor(getResources().getColor(R.color.colorPrimary));
            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mal.setTextColor(getResources().getColor(R.color.colorPrimary));
            view1.setVisibility(View.GONE);
            check.setVisibility(View.INVISIBLE);
            linear1.setBackgroundColor(getResources().getColor(R.color.grey));
            return;
        }

        center_name.setText(confirmProductBookingModel.getCenterName());
        v3.setText(confirmProductBookingModel.getV3());
        rl1.setText(confirmProductBookingModel.getRL1());
        mal.setText(confirmProductBookingModel.getManual());

        // Restores the tick from the model, since ListView rebinds rows as they scroll.
        check.setChecked(confirmProductBookingModel.isSelected());


        // Serial numbers are 1-based: position 0 shows 1.
        sno.setText("" + (position + 1));

        // CheckedID must be numeric or parseInt throws. A value above zero shows the row as ticked
        // and disables its checkbox, without changing the model's selected flag.
        if (Integer.parseInt(confirmProductBookingModel.getCheckedId()) > 0) {

            check.setChecked(true);
            check.setEnabled(false);
        }

        // Each tick change is copied into the model, which confirm and showorhide read, and then
        // linear1's visibility is recomputed.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                check.setChecked(isChecked);

                confirmProductBookingModel.setSelected(isChecked);

                showorhide();

            }
        });
    }
}
