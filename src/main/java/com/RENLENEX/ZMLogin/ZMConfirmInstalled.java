/*
 * Shows a date-filtered list of installed-product figures per center for the logged-in user and
 * lets them confirm several centers at once. The date field starts at today, and every load sends
 * it with the user code as request 0. parseList refills confirmProductBookingModelList, and
 * getAdapterView draws its rows, showing the last entry as an Average summary. Ticking a row marks
 * its model selected. confirm() then sends the selected center codes with the user ID and the
 * field's date as request 1, and parseSaveResult reloads the list for that date.
 */
package com.RENLENEX.ZMLogin;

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

public class ZMConfirmInstalled extends BaseActivity implements View.OnClickListener, GetWebServiceData, OneAdapter.ReturnView {

    Button login_btn_confirm, login_btn_login;
    EditText editText1;
    ListView list;
    FloatingActionButton fab;
    /**
     * This activity-level layout is toggled by showorhide and hidden after each load and each save
     * result. It is not the per-row linear1 in getAdapterView, which shadows it.
     */
    LinearLayout linear1;
    TextView text_title;
    /**
     * Shared state: parseList fills it, getAdapterView reads it by position, and confirm and
     * showorhide scan it for selected rows. Position matters, because the last entry is drawn as
     * the summary row.
     */
    List<ConfirmProductBookingModel> confirmProductBookingModelList = new ArrayList<>();

    @Override
    public int getActivityLayout() {
        return R.layout.layout_confirm_installed;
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

        editText1.setText(todaysDate());
        find(todaysDate());

    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        // The date field and the floating button both open the picker. The search button reloads
        // for whatever text is currently in the date field.
        switch (view.getId()) {
            case R.id.editText1:
                openDatePicker();
                break;
            case R.id.fab:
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

    /**
     * Builds year-month-day without zero padding, shifting Calendar's zero-based month up by one,
     * so month index 2 and day 5 give year-3-5. The picker callback writes the same format.
     */
    private String todaysDate() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        return mYear + "-" + (mMonth+1) + "-" + mDay;
    }

    /**
     * Sends nothing when no row is selected. Selected rows are joined by commas in list order.
     */
    private void confirm() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());
            String central_code = "";
            for (int i = 0; i < confirmProductBookingModelList.size(); i++) {
                if (confirmProductBookingModelList.get(i).isSelected()) {
                    // The final entry gets no comma and any other selected row does, so a trailing
                    // comma remains whenever the last selected row is not the final entry.
                    // Example: with rows A, B, C, Avg and A and C ticked, the loop builds "A,C,",
                    // which the next step trims to "A,C".
                    if (i == confirmProductBookingModelList.size() - 1)
                        central_code += confirmProductBookingModelList.get(i).getCenterCode();
                    else
                        central_code += confirmProductBookingModelList.get(i).getCenterCode() + ",";
                }
            }

            if (central_code.endsWith(",")) central_code = central_code.substring(0, central_code.length() - 1);
            if (central_code.length() == 0)
                return;

            jsonObject.accumulate("CenterCodes", central_code);
            // InstallDate is the date the list was loaded for.
            jsonObject.accumulate("InstallDate", editText1.getText().toString());

            String jsonData = jsonObject.toString();
            Log.w("json", jsonData);

            new GetDataUsingWService(ZMConfirmInstalled.this, Vars.AM_SAVECONFIRM_INSTALLED_LIST, 1, jsonData, true, "Loading ...", ZMConfirmInstalled.this).execute();
        } catch (JSONException e) {

        }
    }

    /**
     * The dialog always opens on the current date, not on the date already in the field.
     */
    private void openDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(ZMConfirmInstalled.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // Choosing a date both rewrites the field and reloads, so the shown
                            // list and the date that confirm sends stay in step.
                            editText1.setText(year + "-" + (month + 1) + "-" + day);
                            find(editText1.getText().toString());
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sends UserCode, while confirm sends UserID; both come from AppPref. Any exception here is
     * swallowed and the existing list is left unchanged.
     */
    private void find(String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("InstallDate", date);

            text_title.setText("Installed Bed Confirm" + "\n" + date);

            String jsonData = jsonObject.toString();

            new GetDataUsingWService(ZMConfirmInstalled.this, Vars.AM_GETCONFIRM_INSTALLED_LIST, 0, jsonData, true, "Loading ...", ZMConfirmInstalled.this).execute();
        } catch (Exception e) {

        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int request_id) {
        switch (request_id) {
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
            // Clearing first means a reply that fails to parse leaves an empty model list behind.
            confirmProductBookingModelList.clear();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject responseData1 = jsonObject.getJSONObject("ResponseData");
            JSONArray installedList = responseData1.getJSONArray("ConfirmInstalledProductList");
            for (int i = 0; i < installedList.length(); i++) {
                JSONObject jsonObject1 = installedList.getJSONObject(i);
                String centerCode = jsonObject1.getString("CenterCode");
                String centerName = jsonObject1.getString("CenterName");
                // Every field is read with getString before the length check, so a missing key
                // throws even in the one-entry case.
                String V3 = jsonObject1.getString("V3");
                String RL1 = jsonObject1.getString("RL1");
                String Manual = jsonObject1.getString("Manual");
                String checkID = jsonObject1.getString("CheckedID");
                // A reply with exactly one entry adds nothing, and the list shows empty. With two
                // or more entries, every entry is added, and the last becomes the Average row.
                if(installedList.length() == 1)
                    break;
                confirmProductBookingModelList.add(new ConfirmProductBookingModel(centerCode, centerName, V3, RL1, Manual, checkID, false));
            }
            linear1.setVisibility(View.GONE);
            list.setAdapter(new OneAdapter(ZMConfirmInstalled.this, R.layout.layout_am_booking_single_item, confirmProductBookingModelList, ZMConfirmInstalled.this));
        } catch (Exception e) {
            // On failure the existing adapter is refreshed and a toast is shown; no new adapter is
            // set.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }

    /**
     * Joins the Manual values of selected rows only to test whether the result is empty. Any
     * selected row other than the final one adds at least a comma and so shows linear1. A selected
     * final row with an empty Manual value would leave it hidden.
     */
    private void showorhide() {
        String central_code = "";
        for (int i = 0; i < confirmProductBookingModelList.size(); i++) {
            if (confirmProductBookingModelList.get(i).isSelected()) {
                if (i == confirmProductBookingModelList.size() - 1)
                    central_code += confirmProductBookingModelList.get(i).getManual();
                else
                    central_code += confirmProductBookingModelList.get(i).getManual() + ",";
            }
        }
        if(central_code.length() == 0)
            linear1.setVisibility(View.GONE);
        else
            linear1.setVisibility(View.VISIBLE);
    }

    private void parseSaveResult(String responseData) {
        try {
            Log.w("responseData", responseData);
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject responseData1 = jsonObject.getJSONObject("ResponseData");
            JSONArray saveResults = responseData1.getJSONArray("SaveConfirmInstalledProductList");
            // Each result entry triggers a fresh load for the current date and its own long toast,
            // so two entries mean two reloads.
            for (int i = 0; i < saveResults.length(); i++) {
                JSONObject jsonObject1 = saveResults.getJSONObject(i);
                String result = jsonObject1.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(ZMConfirmInstalled.this, result, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void getAdapterView(View view, int i) {
        final CheckBox check = view.findViewById(R.id.check);
        TextView center_name = view.findViewById(R.id.center_name);
        TextView v3 = view.findViewById(R.id.v3);
        TextView rl1 = view.findViewById(R.id.rl1);
        TextView mal = view.findViewById(R.id.mal);
        TextView sno = view.findViewById(R.id.sno);
        // This local linear1 is the row's own layout and shadows the activity field, so the grey
        // background below affects only the summary row.
        LinearLayout linear1 = view.findViewById(R.id.linear1);
        View view1 = view.findViewById(R.id.view1);
        final ConfirmProductBookingModel confirmProductBookingModel = confirmProductBookingModelList.get(i);
        // The final position is drawn as the Average summary, with a blank serial number,
        // primary-coloured figures, no separator and an invisible checkbox, so it cannot be
        // selected on screen.
        if (i == confirmProductBookingModelList.size() - 1) {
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
            sno.setText("" + (i + 1));
            // A positive CheckedID locks the box ticked so the user cannot change it. A
            // non-numeric value throws NumberFormatException here, which this method does not
            // catch.
            if(Integer.parseInt(confirmProductBookingModel.getCheckedId()) > 0)
            {
                check.setChecked(true);
                check.setEnabled(false);
            }
            // A new listener is attached on each bind and captures this position's model. Toggling
            // updates that model's selected flag and then rechecks linear1's visibility.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    check.setChecked(b);
                    confirmProductBookingModel.setSelected(b);
                    showorhide();
                }
            });
        }
    }
}
