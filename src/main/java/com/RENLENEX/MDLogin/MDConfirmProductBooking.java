/*
 * Lists one day's product bookings per center and lets the user tick centers to confirm them for
 * that day. initialize sets the date field to today and loads that day's list at once. find sends
 * request 0, whose reply parseList turns into models whose last element is a totals row, and
 * getAdapterView draws each row. Ticking rows updates the models and the panel's visibility;
 * confirm then sends the ticked center codes as request 1, and parseSaveResult reloads the list.
 * getWebServiceResponse routes each reply by its request number.
 */
package com.RENLENEX.MDLogin;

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

public class MDConfirmProductBooking extends BaseActivity implements View.OnClickListener, GetWebServiceData, OneAdapter.ReturnView {

    Button login_btn_confirm;
    EditText editText1;
    Button login_btn_login;
    ListView list;
    /**
     * Rows for the current date, with the totals row as the last element; each model's selected
     * flag is what confirm and showorhide read.
     */
    List<ConfirmProductBookingModel> confirmProductBookingModelList = new ArrayList<>();
    FloatingActionButton fab;
    /**
     * Panel whose visibility follows the ticked rows; it is hidden again after a save.
     */
    LinearLayout linear1;
    TextView text_title;

    @Override
    public void init(Bundle savedInstanceState) {
    }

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
        // Both the field and the first query use today's date, so the screen opens with today's
        // list already requested.
        editText1.setText(todaysDate());
        find(todaysDate());
    }


    @Override
    public int getActivityLayout() {
        return R.layout.am_product_booking_confirm;
    }

    @Override
    public void onClick(View v) {

        // The fab and the date field both open the picker, which reloads by itself; the login
        // button reloads for whatever text the field holds, whether typed or picked.
        switch (v.getId()) {

            case R.id.fab:
                openDatePicker();
                break;
            case R.id.editText1:
                openDatePicker();
                break;

            case R.id.login_btn_confirm:
                confirm();
                break;

            case R.id.login_btn_login:
                find(editText1.getText().toString());
                break;
        }
    }


    private String todaysDate() {

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month index 2 with day 5 yields text ending in "-3-5",
        // with no zero padding.
        int Month = c.get(Calendar.MONTH);
        int Day = c.get(Calendar.DAY_OF_MONTH);
        int Year = c.get(Calendar.YEAR);
        String fDate = Year + "-" + (Month + 1) + "-" + Day;
        return fDate;
    }


    private void confirm() {

        JSONObject obj = null;

        try {
            obj = new JSONObject();
            obj.accumulate("UserID", AppPref.getInstance().getUserID());

            // Joins the center codes of ticked rows with commas, in list order.
            String cc = "";
            for (int i = 0; i < confirmProductBookingModelList.size(); i++) {
                if (confirmProductBookingModelList.get(i).isSelected()) {
                    if (i == confirmProductBookingModelList.size() - 1) {
                        cc = cc + confirmProductBookingModelList.get(i).getCenterCode();
                        break;
                    }
                    cc = cc + confirmProductBookingModelList.get(i).getCenterCode() + ",";
                }
            }

            // A ticked row that isn't last leaves a trailing comma; for example, ticking codes A
            // and C in a four-row list builds "A,C," and this trims it to "A,C".
            if (cc.endsWith(",")) cc = cc.substring(0, cc.length() - 1);
            // With nothing ticked, no request is sent and no message is shown.
            if (cc.length() == 0) {
                return;
            }

            obj.accumulate("CenterCodes", cc);
            obj.accumulate("BookingDate", editText1.getText().toString());
            String content = obj.toString();
            Log.w("json", content);
            // Request number 1 routes the reply to parseSaveResult; this payload carries UserID,
            // whereas find sends UserCode.
            new GetDataUsingWService(MDConfirmProductBooking.this, Vars.AM_SAVECONFIRM_PRODUCT_BOOKING_LIST, 1, content, true, "Loading ...", MDConfirmProductBooking.this).execute();
        } catch (JSONException e) {
        }

    }

    private void openDatePicker() {

        // The picker always opens at today's date, not at the date already in the field.
        Calendar c = Calendar.getInstance();
        int Month = c.get(Calendar.MONTH);
        int Day = c.get(Calendar.DAY_OF_MONTH);
        int Year = c.get(Calendar.YEAR);

        try {
            new DatePickerDialog(MDConfirmProductBooking.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    int a = monthOfYear + 1;
                    // Uses the same unpadded year-month-day form as todaysDate, with the
                    // zero-based month shifted by one; the list then reloads for the chosen day.
                    editText1.setText(year + "-" + a + "-" + dayOfMonth);
                    find(editText1.getText().toString());
                }
            }, Year, Month, Day).show();
        } catch (Exception e) {
        }
    }


    private void find(String date) {

        JSONObject obj = null;

        try {
            obj = new JSONObject();
            obj.accumulate("UserCode", AppPref.getInstance().getUserCode());
            obj.accumulate("BookingDate", date);
            // The heading is updated before the request goes out, so it shows the requested date
            // even if the reply fails.
            text_title.setText("Product Booking Confirm\n" + date);
            String content = obj.toString();
            // Request number 0 routes the reply to parseList.
            new GetDataUsingWService(MDConfirmProductBooking.this, Vars.AM_GETCONFIRM_PRODUCT_BOOKING_LIST, 0, content, true, "Loading ...", MDConfirmProductBooking.this).execute();
        } catch (Exception e) {
        }
    }


    @Override
    public void getWebServiceResponse(String responseData, int requestno) {

        // The numbers match those passed by find (0) and confirm (1); any other number is ignored.
        switch (requestno) {

            case 0:
                parseList(responseData);
                break;

            case 1:
                parseSaveResult(responseData);
                break;
        }

    }

    private void parseSaveResult(String responseData) {

        try {
            Log.w("responseData", responseData);
            JSONObject object = new JSONObject(responseData);
            JSONObject object1 = object.getJSONObject("ResponseData");
            JSONArray array = object1.getJSONArray("SaveConfirmProductBookingList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.getJSONObject(i);
                String result = object2.getString("Result");
                // Each result entry reloads the current date, which rebuilds every model unticked,
                // so the panel is hidden to match; a reply with several entries reloads and toasts
                // once per entry.
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(MDConfirmProductBooking.this, result, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    private void showorhide() {

        String manual = "";
        // Only whether the joined text is empty matters. Any ticked row other than the last adds a
        // comma, so the panel is visible whenever a normal row is ticked, whatever its Manual
        // value.
        for (int i = 0; i < confirmProductBookingModelList.size(); i++) {

            if (confirmProductBookingModelList.get(i).isSelected()) {

                if (i == confirmProductBookingModelList.size() - 1) {

                    manual = manual + confirmProductBookingModelList.get(i).getManual();
                    break;
                }
                manual = manual + confirmProductBookingModelList.get(i).getManual() + ",";
            }
        }

        if (manual.length() == 0) {
            linear1.setVisibility(View.GONE);
        } else {
            linear1.setVisibility(View.VISIBLE);
        }
    }


    private void parseList(String responseData) {

        try {
            Log.w("responseData", responseData);
            // The list is cleared before parsing, so a malformed reply leaves it empty rather than
            // showing the previous day's rows.
            confirmProductBookingModelList.clear();
            JSONObject object = new JSONObject(responseData);
            JSONObject object1 = object.getJSONObject("ResponseData");
            JSONArray array = object1.getJSONArray("ConfirmProductBookingList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.getJSONObject(i);
                String centerCode = object2.getString("CenterCode");
                String centerName = object2.getString("CenterName");
                String v3 = object2.getString("V3");
                String rl1 = object2.getString("RL1");
                String manual = object2.getString("Manual");
                String checkedid = object2.getString("CheckedID");
                // A reply with exactly one entry adds nothing and leaves the list empty; the check
                // comes after the field reads, so a missing field still fails first.
                if (array.length() == 1) {
                    break;
                }

                // Every model starts unticked; ticks already stored on the server come through
                // CheckedID instead.
                confirmProductBookingModelList.add(new ConfirmProductBookingModel(centerCode, centerName, v3, rl1, manual, checkedid, false));
            }
            // A new adapter is built on each load, so ticks from the previous load are dropped.
            list.setAdapter(new OneAdapter(MDConfirmProductBooking.this, R.layout.layout_am_booking_single_item, confirmProductBookingModelList, MDConfirmProductBooking.this));

        } catch (Exception e) {
            // The list was already cleared, so refreshing the old adapter shows an empty list
            // alongside the toast.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");
        }
    }

    @Override
    public void getAdapterView(View v, int i) {
        final CheckBox check = v.findViewById(R.id.check);
        TextView center_name = v.findViewById(R.id.center_name);
        TextView v3 = v.findViewById(R.id.v3);
        TextView rl1 = v.findViewById(R.id.rl1);
        TextView mal = v.findViewById(R.id.mal);
        TextView sno = v.findViewById(R.id.sno);
        LinearLayout linear = v.findViewById(R.id.linear1);
        View view = v.findViewById(R.id.view1);
        final ConfirmProductBookingModel confirmProductBookingModel = confirmProductBookingModelList.get(i);

        // The last row holds the totals
        if (i == confirmProductBookingModelList.size() - 1) {

            // The totals row gets no serial number, a fixed SUM label, primary-coloured figures, a
            // grey background and an invisible checkbox, so it cannot be ticked.
            sno.setText("");
            center_name.setText("SUM");
            v3.setText(confirmProductBookingModel.getV3());
            rl1.setText(confirmProductBookingModel.getRL1());
            mal.setText(confirmProductBookingModel.getManual());
            center_name.setTextColor(getResources().getColor(R.color.colorPrimary));
            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mal.setTextColor(getResources().getColor(R.color.colorPrimary));
            view.setVisibility(View.GONE);
            check.setVisibility(View.INVISIBLE);
            linear.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {

            center_name.setText(confirmProductBookingModel.getCenterName());
            v3.setText(confirmProductBookingModel.getV3());
            rl1.setText(confirmProductBookingModel.getRL1());
            mal.setText(confirmProductBookingModel.getManual());
            // These setChecked calls run before this row's listener is attached, so a positive
            // CheckedID ticks and locks the box without setting this model's selected flag, and
            // such rows stay out of confirm's center codes.
            check.setChecked(confirmProductBookingModel.isSelected());
            sno.setText((i + 1) + "");
            // CheckedID is parsed as an integer; zero or less leaves the box under the user's
            // control.
            int checkid = Integer.parseInt(confirmProductBookingModel.getCheckedId());

            if (checkid > 0) {
                check.setChecked(true);
                check.setEnabled(false);
            }

            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The tick is stored in the model so it survives row redraws and is seen by
                    // confirm, and then the panel's visibility is recomputed.
                    check.setChecked(isChecked);
                    confirmProductBookingModel.setSelected(isChecked);
                    showorhide();
                }
            });
        }
    }
}
