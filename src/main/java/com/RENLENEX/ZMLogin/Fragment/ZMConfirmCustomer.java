/*
 * Shows a list of records for one date, lets the user tick rows, and sends the ticked record ids
 * to a web service to confirm them. On start the date field is set to today and find posts the
 * user code and date with request code 0. getWebServiceResponse then routes the reply to
 * parseList, which refills confirmCustomerModelList and binds it through OneAdapter, calling
 * getAdapterView once for each row. Ticking a row updates its model, and showorhide toggles
 * linear1. confirm, started by the button or a "confirm" broadcast, posts the selected ids with
 * request code 1, and parseSaveResult reloads the list for the same date.
 */
package com.RENLENEX.ZMLogin.Fragment;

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
 * Acts as its own click listener, web service callback and row binder, so each of these paths
 * works on the same fields.
 */
public class ZMConfirmCustomer extends BaseFragment implements View.OnClickListener , GetWebServiceData, OneAdapter.ReturnView {
    Button login_btn_login;
    Button login_btn_confirm;
    EditText editText1;
    ListView list;
    /**
     * Shared state: parseList fills it, getAdapterView renders it, and confirm and showorhide scan
     * it. The last entry is always drawn as the summary row.
     */
    List<ConfirmCustomerModel> confirmCustomerModelList = new ArrayList<>();
    /**
     * Shown by showorhide while any row is selected, and hidden again after each list load or
     * successful save.
     */
    LinearLayout linear1;
    TextView text_title;

    @Override
    public void initialize(View rootView) {
        getActivity().setTitle(AppPref.getInstance().getUserName());
        // Both receivers are registered on the activity here and unregistered in onDestroyView, so
        // these calls must stay paired with that teardown.
        registerLocalReceiver(broadcastReceiver,new IntentFilter("fab"));
        registerLocalReceiver(broadcastReceiver_confirm,new IntentFilter("confirm"));
        login_btn_login = rootView.findViewById(R.id.login_btn_login);
        login_btn_confirm = rootView.findViewById(R.id.login_btn_confirm);
        editText1 = rootView.findViewById(R.id.editText1);
        list = rootView.findViewById(R.id.list);
        linear1 = rootView.findViewById(R.id.linear1);
        text_title = rootView.findViewById(R.id.text_title);

        login_btn_login.setOnClickListener(this);
        editText1.setOnClickListener(this);
        login_btn_confirm.setOnClickListener(this);

        // Uses the same unpadded year-month-day format as the date picker, so the first load and
        // later loads send dates shaped alike.
        editText1.setText(todaysDate());
        find(todaysDate());
    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openDatePicker();
        }
    };

    BroadcastReceiver broadcastReceiver_confirm = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            confirm();
        }
    };

    /**
     * RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts from other apps. That flag
     * argument only exists from TIRAMISU on, so older versions use the two-argument overload.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private String todaysDate(){
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Nothing is zero-padded, so a Calendar
        // month of 2 and a day of 5 give the suffix "-3-5".
        return ""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+ calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_btn_login:
                find(editText1.getText().toString());
                break;
            case R.id.editText1:
                openDatePicker();
                break;
            case R.id.login_btn_confirm:
                confirm();
                break;
        }
    }

    /**
     * Joins the RecordIDs of the selected rows with commas. With four rows and rows 0 and 2
     * selected, the loop builds "a,c,", and the trailing comma is then trimmed. If no row is
     * selected, it returns without sending anything. Any exception is swallowed.
     */
    private void confirm() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());
            String n = "";
            for (int i = 0; i < confirmCustomerModelList.size(); i++) {
                if(confirmCustomerModelList.get(i).isSelected()){
                    // A selected final row is appended without a comma and ends the loop.
                    // Otherwise each id gets a trailing comma.
                    if(i==confirmCustomerModelList.size()-1){
                        n=n+confirmCustomerModelList.get(i).getRecordId();
                        break;
                    }
                    n=n+confirmCustomerModelList.get(i).getRecordId()+",";
                }
            }
            if (n.endsWith(",")) n = n.substring(0, n.length() - 1);
            if(n.length()==0)
                return;
            jsonObject.accumulate("RecordIDs",n);
            String json = jsonObject.toString();
            // Request code 1 makes getWebServiceResponse hand the reply to parseSaveResult.
            new GetDataUsingWService(getActivity(), Vars.AM_SAVECONFIRM_CUSTOMER_LIST, 1, json, true, "Loading ...", this).execute();
        }catch (Exception e){
        }
    }

    private void openDatePicker(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker opens on today's date. The month it returns is zero-based too, so +1 gives
        // the same format as todaysDate. Choosing a date reloads the list at once.
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                editText1.setText(""+(year)+"-"+(month+1)+"-"+day);
                find(editText1.getText().toString());
            }
        };
        try {
            new DatePickerDialog(getActivity(),dateSetListener,year,month,day).show();
        }catch (Exception e){
        }
    }

    /**
     * Puts the date in the title before the request, so the title changes even if the call fails.
     * Request code 0 routes the reply to parseList.
     */
    private void find(String date) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("RecordDate",date);
            text_title.setText("Customer Visiting Confirm\n"+date);
            String json = jsonObject.toString();
            Log.w("json", json);
            new GetDataUsingWService(getActivity(), Vars.AM_GETCONFIRM_CUSTOMER_LIST, 0, json, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }

    @Override
    public void getWebServiceResponse(String response, int requestCode) {
        switch (requestCode){
            case 0:
                parseList(response);
                break;
            case 1:
                parseSaveResult(response);
                break;
        }
    }

    /**
     * For each entry in SaveConfirmCustomerList, it reloads the list for the date in the field,
     * hides linear1 and toasts the Result text. If there are several entries, a reload is started
     * for each one. A parse failure is ignored without notice.
     */
    private void parseSaveResult(String response) {
        try {
            Log.w("responseData", response);
            JSONObject object = new JSONObject(response);
            JSONObject getJSON = object.getJSONObject("ResponseData");
            JSONArray getJSONArray = getJSON.getJSONArray("SaveConfirmCustomerList");
            for (int i = 0; i < getJSONArray.length(); i++) {
                JSONObject jsonObject = getJSONArray.getJSONObject(i);
                String result = jsonObject.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(getActivity(),result,Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){

        }
    }

    /**
     * Clears the list before parsing, so a bad reply leaves no stale rows behind.
     */
    private void parseList(String response) {
        try {
            Log.w("responseData", response);
            confirmCustomerModelList.clear();
            JSONObject object = new JSONObject(response);
            JSONObject getJSON = object.getJSONObject("ResponseData");
            JSONArray getJSONArray = getJSON.getJSONArray("ConfirmCustomerList");
            for (int i = 0; i < getJSONArray.length(); i++) {
                JSONObject jsonObject = getJSONArray.getJSONObject(i);
                String RecordID = jsonObject.getString("RecordID");
                String CenterName = jsonObject.getString("CenterName");
                String Date = jsonObject.getString("Date");
                String Total = jsonObject.getString("Total");
                String New = jsonObject.getString("New");
                String CheckedID = jsonObject.getString("CheckedID");
                // When the array holds exactly one element, the loop breaks before adding it, so
                // the list stays empty. With two or more, every element is added, including the
                // last. The getString calls still run first, so a missing key still lands in the
                // catch block.
                if(getJSONArray.length() == 1)
                    break;
                confirmCustomerModelList.add(new ConfirmCustomerModel(RecordID,CenterName,Date,Total,New,CheckedID,false));
            }
            linear1.setVisibility(View.GONE);
            // A new adapter is built on every load. Row drawing is done by getAdapterView.
            list.setAdapter(new OneAdapter(getActivity(),R.layout.layout_am_single_item,confirmCustomerModelList,this));
        }catch (Exception ex){
            // The list was cleared at the start, so notifying the existing adapter makes it show
            // no rows.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            Toast.makeText(getActivity(), "List not loaded.", Toast.LENGTH_LONG).show();

        }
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
     * OneAdapter calls this for each visible row. The local linear1 here is the row's own layout,
     * not the field.
     */
    @Override
    public void getAdapterView(View view, int position) {
        CheckBox check = view.findViewById(R.id.check);
        TextView center_name = view.findViewById(R.id.center_name);
        TextView total = view.findViewById(R.id.total);
        TextView news = view.findViewById(R.id.news);
        TextView sno = view.findViewById(R.id.sno);
        LinearLayout linear1 = view.findViewById(R.id.linear1);
        View view1 = view.findViewById(R.id.view1);

        final ConfirmCustomerModel confirmCustomerModel = confirmCustomerModelList.get(position);
        // The last row is shown as the "Average" summary row
        if(position == confirmCustomerModelList.size()-1){
            sno.setText("");
            center_name.setText("Average");
            total.setText(confirmCustomerModel.getTotal());
            news.setText(confirmCustomerModel.getNews());
            center_name.setTextColor(getResources().getColor(R.color.colorPrimary));
            total.setTextColor(getResources().getColor(R.color.colorPrimary));
            news.setTextColor(getResources().getColor(R.color.colorPrimary));
            view1.setVisibility(View.GONE);
            // INVISIBLE keeps the row's spacing but blocks ticking the summary row. The early
            // return below also skips attaching a listener to it.
            check.setVisibility(View.INVISIBLE);
            linear1.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
            return;
        }
        // Serial numbers start at 1.
        sno.setText((position+1)+"");
        center_name.setText(confirmCustomerModel.getCenterName());
        total.setText(confirmCustomerModel.getTotal());
        news.setText(confirmCustomerModel.getNews());
        check.setChecked(confirmCustomerModel.isSelected());
        // A positive CheckedID shows the row as ticked and disabled, but the model's selected flag
        // is left as it was, so confirm only sends rows the user ticked. A non-numeric CheckedID
        // throws NumberFormatException out of this method.
        if(Integer.parseInt(confirmCustomerModel.getCheckedID()) > 0){
            check.setChecked(true);
            check.setEnabled(false);
        }

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                check.setChecked(isChecked);
                confirmCustomerModel.setSelected(isChecked);
                showorhide();
            }
        });
    }

    /**
     * Builds the same id string as confirm, but only checks whether it is empty: linear1 is shown
     * when at least one row is selected and hidden otherwise.
     */
    private void showorhide() {
        String n = "";
        for (int i = 0; i < confirmCustomerModelList.size(); i++) {
            if(confirmCustomerModelList.get(i).isSelected()){
                if(i==confirmCustomerModelList.size()-1){
                    n=n+confirmCustomerModelList.get(i).getRecordId();
                    break;
                }
                n=n+confirmCustomerModelList.get(i).getRecordId()+",";
            }
        }
        if(n.length()==0)
            linear1.setVisibility(View.GONE);
        else
            linear1.setVisibility(View.VISIBLE);
    }
}
