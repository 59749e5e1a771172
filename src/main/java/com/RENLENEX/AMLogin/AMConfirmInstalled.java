/*
 * Shows one day's installed products per center from a web service and lets the user tick rows to
 * confirm them. initialize puts today's date into editText1 and calls find, which posts with
 * request code 0. getWebServiceResponse hands that reply to parseList, which refills
 * confirmProductBookingModelList and binds it through OneAdapter; the adapter's getAdapterView
 * callback draws each row. Ticking a row sets the model's selected flag and calls showorhide to
 * toggle the linear1 panel. confirm posts the ticked center codes with request code 1, and
 * parseSaveResult then reloads the same date through find.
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

public class AMConfirmInstalled extends BaseActivity implements View.OnClickListener, GetWebServiceData, OneAdapter.ReturnView {

    Button login_btn_confirm, login_btn_login;
    EditText editText1;
    ListView list;
    FloatingActionButton fab;
    TextView text_title;
    LinearLayout linear1;
    /**
     * Rows from the last list reply, read by getAdapterView, showorhide and confirm. parseList
     * clears and refills it, and the adapter draws its last element as an Average summary row
     * rather than as a center.
     */
    List<ConfirmProductBookingModel> confirmProductBookingModelList = new ArrayList<>();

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
        // editText1 is filled before the first find, so the date on screen and the date queried
        // start out equal.
        editText1.setText(todaysDate());
        find(todaysDate());
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_confirm_installed;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Both the date field and the floating button open the picker; ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.login_btn_confirm:
                confirm();
                break;
            case R.id.login_btn_login:
                find(editText1.getText().toString());
                break;
            case R.id.editText1:
                openDatePicker();
                break;
            case R.id.fab:
                openDatePicker();
                break;
        }
    }

    /**
     * Builds year-month-day with no zero padding. Calendar.MONTH is zero-based, hence the +1, so
     * month index 2 with day 7 gives year-3-7 rather than year-03-07. The picker writes the same
     * format, so both sources of the date match.
     */
    private String todaysDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sends the center codes of the ticked rows, comma-joined, under the current user ID, with
     * the date in editText1 whose list is shown.
     */
    private void confirm() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The save call identifies the user by ID, while find sends the user code.
            jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());
            String codeList = "";
            // Joins the center codes of ticked rows. The comma is skipped only when the ticked row
            // is the list's last element, so if rows 0 and 2 of five are ticked, the loop yields
            // A,C, with a trailing comma.
            for (int i = 0; i < confirmProductBookingModelList.size(); i++) {
                if (confirmProductBookingModelList.get(i).isSelected()) {
                    if (i == confirmProductBookingModelList.size() - 1) {
                        codeList = codeList + confirmProductBookingModelList.get(i).getCenterCode();
                    } else {
                        codeList = codeList + confirmProductBookingModelList.get(i).getCenterCode() + ",";
                    }
                }
            }
            // Removes that trailing comma, so the example above becomes A,C.
            if (codeList.endsWith(",")) codeList = codeList.substring(0, codeList.length() - 1);
            // With nothing ticked, no request is sent and the user gets no message.
            if (codeList.length() == 0) {
                return;
            }
            jsonObject.accumulate("CenterCodes", codeList);
            jsonObject.accumulate("InstallDate", editText1.getText().toString());
            String json = jsonObject.toString();
            Log.w("json", json);
            // Request code 1 routes the reply to parseSaveResult.
            new GetDataUsingWService(this, Vars.AM_SAVECONFIRM_INSTALLED_LIST,
                    1, json, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }

    /**
     * The dialog always opens on today's date, not on the date already in editText1. Picking a
     * date writes it in the same unpadded year-month-day form as todaysDate and reloads the list
     * immediately.
     */
    private void openDatePicker() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    editText1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    find(editText1.getText().toString());
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Queries the rows for one date; request code 0 routes the reply to parseList. The title is set
     * before the request, so it shows the date even if the call fails.
     */
    private void find(String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("InstallDate", date);
            text_title.setText("Installed Bed Confirm" + "\n" + date);
            String json = jsonObject.toString();
            new GetDataUsingWService(this, Vars.AM_GETCONFIRM_INSTALLED_LIST,
                    0, json, true, "Loading ...", this).execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        // Replies are dispatched only by the request code given to GetDataUsingWService: 0 comes
        // from find and 1 from confirm. Any other code is ignored.
        switch (requestCode) {
            case 0:
                parseList(responseData);
                break;
            case 1:
                parseSaveResult(responseData);
                break;
        }
    }

    private void parseList(String responseData) {
        try {
            Log.w("responseData", responseData);
            // The list is cleared before parsing, so a reply that fails to parse leaves it empty,
            // and the catch block redraws the adapter with no rows.
            confirmProductBookingModelList.clear();
            JSONObject jsonObject1 = new JSONObject(responseData);
            JSONObject jsonObject2 = jsonObject1.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject2.getJSONArray("ConfirmInstalledProductList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                String CenterCode = j.getString("CenterCode");
                String CenterName = j.getString("CenterName");
                String V3 = j.getString("V3");
                String RL1 = j.getString("RL1");
                String Manual = j.getString("Manual");
                String CheckedID = j.getString("CheckedID");
                // A reply holding a single entry adds nothing, so the list stays empty. Otherwise
                // every entry is added with selected set to false, including the last one, which
                // is later drawn as the Average row. All six fields must be present, or getString
                // throws and the rest of the reply is dropped.
                if (jsonArray.length() == 1) {
                    break;
                }
                confirmProductBookingModelList.add(new ConfirmProductBookingModel(CenterCode, CenterName, V3, RL1, Manual, CheckedID, false));
            }
            // All new rows start unticked, so the panel that showorhide reveals is hidden again.
            linear1.setVisibility(View.GONE);
            list.setAdapter(new OneAdapter(this, R.layout.layout_am_booking_single_item, confirmProductBookingModelList, this));
        } catch (Exception e) {
            // Refreshes any existing adapter so it stops showing the rows that were just cleared,
            // then tells the user the load failed.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }

    /**
     * Shows linear1 while the joined Manual values of ticked rows are non-empty. Any ticked row
     * other than the last adds a comma, so one such tick is enough even if its Manual text is
     * empty. With no ticks the string stays empty and the panel is hidden.
     */
    private void showorhide() {
        String manualList = "";
        for (int i = 0; i < confirmProductBookingModelList.size(); i++) {
            if (confirmProductBookingModelList.get(i).isSelected()) {
                if (i == confirmProductBookingModelList.size() - 1) {
                    manualList = manualList + confirmProductBookingModelList.get(i).getManual();
                } else {
                    manualList = manualList + confirmProductBookingModelList.get(i).getManual() + ",";
                }
            }
        }
        if (manualList.length() == 0) {
            linear1.setVisibility(View.GONE);
        } else {
            linear1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each entry in SaveConfirmInstalledProductList reloads the current date through find, hides
     * linear1 and shows its Result text as a long toast, so a reply with two entries reloads
     * twice. A reply that fails to parse is dropped without any message.
     */
    private void parseSaveResult(String responseData) {
        try {
            Log.w("responseData", responseData);
            JSONObject jsonObject1 = new JSONObject(responseData);
            JSONObject jsonObject2 = jsonObject1.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject2.getJSONArray("SaveConfirmInstalledProductList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                String Result = j.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(this, Result, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called by OneAdapter for each row, with position indexing confirmProductBookingModelList.
     */
    @Override
    public void getAdapterView(View view, int position) {
        final CheckBox check = view.findViewById(R.id.check);
        TextView center_name = view.findViewById(R.id.center_name);
        TextView v3 = view.findViewById(R.id.v3);
        TextView rl1 = view.findViewById(R.id.rl1);
        TextView mal = view.findViewById(R.id.mal);
        final TextView sno = view.findViewById(R.id.sno);
        // This local shadows the activity's linear1 field and refers to the row's own layout,
        // which only the summary row recolors.
        LinearLayout linear1 = view.findViewById(R.id.linear1);
        View view1 = view.findViewById(R.id.view1);

        final ConfirmProductBookingModel confirmProductBookingModel = confirmProductBookingModelList.get(position);
        // The last element is drawn as the Average summary: no serial number, primary-colored
        // text, a grey background, the divider gone and the checkbox invisible so it cannot be
        // ticked.
        if (position == confirmProductBookingModelList.size() - 1) {
            sno.setText("");
            center_name.setText("Average");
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
        } else {
            center_name.setText(confirmProductBookingModel.getCenterName());
            v3.setText(confirmProductBookingModel.getV3());
            rl1.setText(confirmProductBookingModel.getRL1());
            mal.setText(confirmProductBookingModel.getManual());
            check.setChecked(confirmProductBookingModel.isSelected());
            // Serial numbers are one-based, so position 0 shows 1.
            sno.setText((position + 1) + "");
            // A CheckedID above zero forces the box checked and disabled without changing the
            // model's selected flag, so this binding does not add such rows to confirm's code
            // list. getCheckedId must hold an integer string, or parseInt throws
            // NumberFormatException.
            if (Integer.parseInt(confirmProductBookingModel.getCheckedId()) > 0) {
                check.setChecked(true);
                check.setEnabled(false);
            }
            // A tick change is written back to this row's model, which is what confirm and
            // showorhide read.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    check.setChecked(isChecked);
                    confirmProductBookingModel.setSelected(isChecked);
                    showorhide();
                }
            });
        }

    }
}
