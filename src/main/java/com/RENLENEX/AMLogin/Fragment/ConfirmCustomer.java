/*
 * Shows, for a chosen date, the customer-visit records the server returns for the logged-in user,
 * and lets the user tick rows and confirm them. initialize fills the date field with today and
 * calls find, which posts the user code and date as JSON with request code 0.
 * getWebServiceResponse routes code 0 to parseList, which rebuilds confirmCustomerModelList and
 * the list adapter. Ticking rows updates the models and shows the confirm bar; confirm posts the
 * selected record IDs with code 1, and parseSaveResult then reloads the same date. Two broadcasts,
 * "fab" and "confirm", open the date picker or trigger confirm from outside the fragment.
 */
package com.RENLENEX.AMLogin.Fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.RENLENEX.AMLogin.Model.ConfirmCustomerModel;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseFragment;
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
 * Acts as its own click listener, web-service callback and row binder for OneAdapter, so every
 * view event, reply and row binding is handled in this class.
 */
public class ConfirmCustomer extends BaseFragment implements View.OnClickListener, GetWebServiceData, OneAdapter.ReturnView {
    Button login_btn_login, login_btn_confirm;
    EditText editText1;
    ListView list;
    TextView text_title;
    /**
     * Confirm bar: hidden after each list load or save, and shown by showorhide only while at
     * least one row is selected.
     */
    LinearLayout linear1;

    /**
     * Rows from the latest list reply. parseList clears and refills it, and getAdapterView treats
     * its last entry as the average row rather than a record.
     */
    List<ConfirmCustomerModel> confirmCustomerModelList = new ArrayList<>();

    @Override
    public void initialize(View rootView) {
        getActivity().setTitle(AppPref.getInstance().getUserName());
        // Both receivers are registered here and unregistered in onDestroyView; the two must stay
        // paired, or unregisterReceiver throws for a receiver that was never registered.
        registerLocalReceiver(broadcastReceiver, new IntentFilter("fab"));
        registerLocalReceiver(broadcastReceiver_confirm, new IntentFilter("confirm"));

        login_btn_login = rootView.findViewById(R.id.login_btn_login);
        login_btn_confirm = rootView.findViewById(R.id.login_btn_confirm);
        editText1 = rootView.findViewById(R.id.editText1);
        list = rootView.findViewById(R.id.list);
        linear1 = rootView.findViewById(R.id.linear1);
        text_title = rootView.findViewById(R.id.text_title);

        login_btn_login.setOnClickListener(this);
        editText1.setOnClickListener(this);
        login_btn_confirm.setOnClickListener(this);

        // The field and the first request use the same string, so tapping the load button before
        // picking a date reloads today.
        editText1.setText(todaysDate());
        find(todaysDate());
    }


    /**
     * Registers a receiver that other apps cannot reach. API 33 and above take the
     * RECEIVER_NOT_EXPORTED flag; older versions instead require senders to hold a permission
     * named after this package.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter,
                    getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Builds the date as year-month-day without zero padding. Calendar.MONTH counts from zero,
     * hence the +1, so the fifth day of the third month yields year + "-3-5".
     */
    private String todaysDate() {
        Calendar todayCal = Calendar.getInstance();
        int year, month, day;

        year = todayCal.get(Calendar.YEAR);
        month = todayCal.get(Calendar.MONTH) + 1;
        day = todayCal.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver_confirm);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_am_confirm_customer;
    }

    /**
     * The load button reads the date from the field as it stands, tapping the field opens the
     * picker, and confirm sends the ticked rows.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.login_btn_confirm:
                confirm();
                break;
            case R.id.login_btn_login:
                find(editText1.getText().toString());
                break;
            case R.id.editText1:
                openDatePicker();
                break;
        }
    }

    /**
     * Sends the ticked rows' record IDs as one comma-separated string together with the user ID,
     * using request code 1. Nothing is sent when no row is selected.
     */
    private void confirm() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());
            String Id = "";
            for (int i = 0; i < confirmCustomerModelList.size(); i++) {
                if (confirmCustomerModelList.get(i).isSelected()) {
                    // Reaching the last row ends the loop without a separator; other selected rows
                    // get a trailing comma that is trimmed below. For example, ticking rows 0 and
                    // 2 out of 5 gives "id0,id2," and then "id0,id2".
                    if (i == confirmCustomerModelList.size() - 1) {
                        Id += confirmCustomerModelList.get(i).getRecordId();
                        break;
                    } else {
                        Id += confirmCustomerModelList.get(i).getRecordId() + ",";
                    }
                }
            }

            if (Id.endsWith(",")) Id = Id.substring(0, Id.length() - 1);
            // With an empty selection the method returns silently, with no request and no message.
            if (Id.length() == 0) {
                return;
            }
            jsonObject.accumulate("RecordIDs", Id);

            String res = jsonObject.toString();
            new GetDataUsingWService(getActivity(), Vars.AM_SAVECONFIRM_CUSTOMER_LIST, 1, res, true, "Loading ...", this).execute();
        } catch (Exception e) {
        }

    }

    /**
     * Opens a picker preset to today rather than to the date in the field. Choosing a date writes
     * it in the todaysDate format and reloads the list for it.
     */
    private void openDatePicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            editText1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            find(editText1.getText().toString());

                        }
                    }, year, month, day);
            datePickerDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Requests the records for one date with request code 0. The title is updated at once, before
     * the reply arrives, and the reply comes back through getWebServiceResponse.
     */
    private void find(String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("RecordDate", date);
            text_title.setText("Customer Visiting Confirm" + "\n" + date);
            String res = jsonObject.toString();
            Log.w("json", res);

            new GetDataUsingWService(getActivity(), Vars.AM_GETCONFIRM_CUSTOMER_LIST, 0, res, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }


    /**
     * Request codes tie each reply to its caller: 0 comes from find and 1 from confirm. Any other
     * code is ignored.
     */
    @Override
    public void getWebServiceResponse(String data, int apiCode) {
        switch (apiCode) {
            case 0:
                parseList(data);
                break;
            case 1:
                parseSaveResult(data);
                break;
        }
    }

    /**
     * For each result entry, reloads the current date, hides the confirm bar and shows the
     * server's Result text. An empty array does none of these, and any parse error is swallowed.
     */
    private void parseSaveResult(String data) {
        try {
            Log.w("responseData", data);
            JSONArray jsonArray = (new JSONObject(data)).getJSONObject("ResponseData").getJSONArray("SaveConfirmCustomerList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String Result = jsonObject.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(getActivity(), Result, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
        }
    }


    /**
     * Clears the rows before parsing so an empty or failed reply leaves no stale records, then
     * binds a new adapter over the rebuilt list.
     */
    private void parseList(String data) {
       try {
            Log.w("responseData", data);
            confirmCustomerModelList.clear();
            JSONArray jsonArray = (new JSONObject(data)).getJSONObject("ResponseData").getJSONArray("ConfirmCustomerList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String RecordID = jsonObject.getString("RecordID");
                String CenterName = jsonObject.getString("CenterName");
                String Date = jsonObject.getString("Date");
                String Total = jsonObject.getString("Total");
                String New = jsonObject.getString("New");
                String CheckedID = jsonObject.getString("CheckedID");
                // A reply with exactly one entry adds nothing, so the list stays empty.
                if (jsonArray.length() == 1) {
                    break;
                }
                confirmCustomerModelList.add(new ConfirmCustomerModel(RecordID, CenterName, Date, Total, New, CheckedID, false));
            }

            linear1.setVisibility(View.GONE);
            OneAdapter adapter = new OneAdapter(getActivity(), R.layout.layout_am_single_item, confirmCustomerModelList, this);
            list.setAdapter(adapter);
        } catch (Exception e) {
            // On a parse error the rows have already been cleared, so any existing adapter is told
            // to redraw before the toast appears.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            Toast.makeText(getActivity(), "List not loaded.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Binds one row. The last position becomes the grey Average summary with its checkbox hidden;
     * every other position shows its serial number, counts and selection.
     */
    @Override
    public void getAdapterView(View convertView, int position) {
        CheckBox check = convertView.findViewById(R.id.check);
        TextView center_name = convertView.findViewById(R.id.center_name);
        TextView total = convertView.findViewById(R.id.total);
        TextView news = convertView.findViewById(R.id.news);
        TextView sno = convertView.findViewById(R.id.sno);
        LinearLayout linear1 = convertView.findViewById(R.id.linear1);
        View view1 = convertView.findViewById(R.id.view1);

        ConfirmCustomerModel confirmCustomerModel = confirmCustomerModelList.get(position);
        if (position == confirmCustomerModelList.size() - 1) {
            sno.setText("");
            center_name.setText("Average");
            total.setText(confirmCustomerModel.getTotal());
            news.setText(confirmCustomerModel.getNews());

            center_name.setTextColor(getResources().getColor(R.color.colorPrimary));
            total.setTextColor(getResources().getColor(R.color.colorPrimary));
            news.setTextColor(getResources().getColor(R.color.colorPrimary));
            view1.setVisibility(View.GONE);
            check.setVisibility(View.INVISIBLE);
            linear1.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
        } else {
            sno.setText((position + 1) + "");
            center_name.setText(confirmCustomerModel.getCenterName());
            total.setText(confirmCustomerModel.getTotal());
            news.setText(confirmCustomerModel.getNews());
            check.setChecked(confirmCustomerModel.isSelected());
            // A positive CheckedID marks a record that is already confirmed, so it is shown ticked
            // and locked. A non-numeric value throws NumberFormatException here.
            if (Integer.parseInt(confirmCustomerModel.getCheckedID()) > 0) {
                check.setChecked(true);
                check.setEnabled(false);
            }
            // Ticking stores the choice on the model, which confirm and showorhide read, then
            // re-evaluates whether the confirm bar is shown.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    check.setChecked(isChecked);
                    confirmCustomerModel.setSelected(isChecked);
                    showorhide();
                }
            });
        }
    }

    /**
     * Reacts to the "fab" broadcast by opening the date picker.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openDatePicker();
        }
    };

    /**
     * Shows the confirm bar while at least one row is selected and hides it otherwise. The ID
     * string is built only to test whether it is empty.
     */
    private void showorhide() {
        String Id = "";
        for (int i = 0; i < confirmCustomerModelList.size(); i++) {
            if (confirmCustomerModelList.get(i).isSelected()) {
                if (i == confirmCustomerModelList.size() - 1) {
                    Id += confirmCustomerModelList.get(i).getRecordId();
                    break;
                } else {
                    Id += confirmCustomerModelList.get(i).getRecordId() + ",";
                }
            }
        }
        if (Id.length() == 0) {
            linear1.setVisibility(View.GONE);
        } else {
            linear1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts to the "confirm" broadcast by sending the current selection, the same as the confirm
     * button does.
     */
    BroadcastReceiver broadcastReceiver_confirm = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            confirm();
        }
    };
}
