/*
 * Loads the customer visit rows for one date from a web service, shows them as a checkable list
 * and sends the record IDs of the ticked rows back for confirmation. initialize fills the date
 * field with today's date and calls find, which posts with request code 0. getWebServiceResponse
 * sends code 0 to parseList, which rebuilds confirmCustomerModelList and the adapter, and code 1
 * to parseSaveResult, which reloads the list. Ticking a row sets its model's selected flag, and
 * showorhide shows the linear1 panel while any row is selected. The "fab" and "confirm" broadcasts
 * do the same as tapping the date field or the confirm button.
 */
package com.RENLENEX.MDLogin.Fragment;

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

public class MDConfirmCustomer extends BaseFragment implements View.OnClickListener, GetWebServiceData, OneAdapter.ReturnView {
    Button login_btn_login, login_btn_confirm;
    EditText editText1;
    ListView list;
    /**
     * Shared row state: parseList fills it, getAdapterView binds rows from it by index, and the
     * checkbox listeners set the selected flags that confirm and showorhide read.
     */
    List<ConfirmCustomerModel> confirmCustomerModelList = new ArrayList<>();
    TextView text_title;
    /**
     * Panel that showorhide shows while any row is selected; getAdapterView declares a local of
     * the same name for the row layout, which hides this field there.
     */
    LinearLayout linear1;

    @Override
    public void initialize(View view) {
        getActivity().setTitle(AppPref.getInstance().getUserName());
        // Each registration here pairs with an unregister in onDestroyView, so every view this
        // fragment creates registers both receivers once.
        registerAppReceiver(broadcastReceiver, new IntentFilter("fab"));
        registerAppReceiver(broadcastReceiver_confirm, new IntentFilter("confirm"));

        login_btn_login = view.findViewById(R.id.login_btn_login);
        login_btn_confirm = view.findViewById(R.id.login_btn_confirm);
        editText1 = view.findViewById(R.id.editText1);
        list = view.findViewById(R.id.list);
        linear1 = view.findViewById(R.id.linear1);
        text_title = view.findViewById(R.id.text_title);
        login_btn_login.setOnClickListener(this);
        editText1.setOnClickListener(this);
        login_btn_confirm.setOnClickListener(this);

        // The same helper fills the field and starts the first load, so the title and the request
        // both use today's date.
        editText1.setText(todaysDate());
        find(todaysDate());
    }

    /**
     * From API 33 the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps out of these
     * receivers; older versions have no overload that takes this flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private String todaysDate() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded, so a
        // single-digit month or day gives one digit.
        String todaysDate = (now.get(Calendar.YEAR)) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + (now.get(Calendar.DAY_OF_MONTH));
        return todaysDate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both must match the registrations in initialize; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver_confirm);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_am_confirm_customer;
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editText1:
                openDatePicker();
                break;
            case R.id.login_btn_confirm:
                confirm();
                break;
            case R.id.login_btn_login:
                // Reloads for whatever text is in the date field, including a date the user typed
                // by hand.
                find(editText1.getText().toString());
                break;
        }
    }

    /**
     * Joins the record IDs of the selected rows with commas, e.g. rows 0 to 3 with rows 1 and 2
     * selected give "id1,id2," and then the trim below gives "id1,id2". If nothing is selected, it
     * returns without sending a request. Any exception is caught and dropped without a message.
     */
    private void confirm() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserID", AppPref.getInstance().getUserID());
            String recordIds = "";
            for (int i = 0; i < confirmCustomerModelList.size(); i++) {
                if (confirmCustomerModelList.get(i).isSelected()) {
                    if (i == confirmCustomerModelList.size() - 1) {
                        recordIds = recordIds + confirmCustomerModelList.get(i).getRecordId();
                        break;
                    } else {
                        recordIds = recordIds + confirmCustomerModelList.get(i).getRecordId() + ",";
                    }
                }
            }
            if (recordIds.endsWith(",")) recordIds = recordIds.substring(0, recordIds.length() - 1);
            if (recordIds.length() == 0) {
                return;
            }
            jsonObject.accumulate("RecordIDs", recordIds);
            String content = jsonObject.toString();
            // Request code 1 sends the reply to parseSaveResult.
            new GetDataUsingWService(getActivity(), Vars.AM_SAVECONFIRM_CUSTOMER_LIST, 1, content, true, "Loading ...", this).execute();
        } catch (Exception e) {

        }
    }

    /**
     * The dialog always opens on today's date, not on the date in editText1; choosing a date
     * writes it to the field and reloads the list at once.
     */
    private void openDatePicker() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        try {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear counts from 0, so +1 gives the same year-month-day form that
                    // todaysDate builds.
                    editText1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    find(editText1.getText().toString());
                }
            }, year, month, day);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Posts the user code and the date, and sets the title before the reply arrives; request code
     * 0 sends the reply to parseList. If building the JSON fails, no request is sent.
     */
    private void find(String recorddate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("RecordDate", recorddate);
            text_title.setText("Customer Visiting Confirm\n" + recorddate);
            String content = jsonObject.toString();
            Log.w("json", content);
            new GetDataUsingWService(getActivity(), Vars.AM_GETCONFIRM_CUSTOMER_LIST, 0, content, true, "Loading ...", this).execute();
        } catch (JSONException e) {

        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        switch (requestCode) {
            case 0:
                parseList(responseData);
                break;
            case 1:
                parseSaveResult(responseData);
                break;
        }
    }

    /**
     * Expects ResponseData.SaveConfirmCustomerList; for each entry it reloads the list for the
     * current date, hides the panel and shows that entry's Result. Two entries give two reloads,
     * an empty array does nothing, and a parse failure is dropped without a message.
     */
    private void parseSaveResult(String responseData) {
        try {
            Log.w("responseData", responseData);
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject1 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject1.getJSONArray("SaveConfirmCustomerList");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String result = jsonObject2.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the list first, so rows from the previous date never stay. Each entry needs all six
     * string fields, because getString throws on a missing one and the rest of the parse is
     * skipped.
     */
    private void parseList(String responseData) {
        try {
            Log.w("responseData", responseData);
            confirmCustomerModelList.clear();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject1 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject1.getJSONArray("ConfirmCustomerList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String RecordID = jsonObject2.getString("RecordID");
                String CenterName = jsonObject2.getString("CenterName");
                String Date = jsonObject2.getString("Date");
                String Total = jsonObject2.getString("Total");
                String New = jsonObject2.getString("New");
                String CheckedID = jsonObject2.getString("CheckedID");

                // a single entry means there are no customer rows, only the summary
                if (jsonArray.length() == 1) {
                    break;
                } else {
                    // New models start unselected, so a reload drops any ticks made before it.
                    ConfirmCustomerModel confirmCustomerModel = new ConfirmCustomerModel(RecordID, CenterName, Date, Total, New, CheckedID, false);
                    confirmCustomerModelList.add(confirmCustomerModel);
                }
            }
            // The panel is hidden because no freshly loaded row is selected.
            linear1.setVisibility(View.GONE);
            list.setAdapter(new OneAdapter(getActivity(), R.layout.layout_am_single_item, confirmCustomerModelList, this));
        } catch (Exception e) {
            // The list may be cleared or half filled here, so the current adapter is told to
            // redraw.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            Toast.makeText(getActivity(), "List not loaded.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * OneAdapter calls this to bind the row view at position i from confirmCustomerModelList.
     */
    @Override
    public void getAdapterView(View view, int i) {
        final CheckBox check = view.findViewById(R.id.check);
        final TextView center_name = view.findViewById(R.id.center_name);
        TextView total = view.findViewById(R.id.total);
        TextView news = view.findViewById(R.id.news);
        TextView sno = view.findViewById(R.id.sno);
        LinearLayout linear1 = view.findViewById(R.id.linear1);
        View view1 = view.findViewById(R.id.view1);
        final ConfirmCustomerModel confirmCustomerModel = confirmCustomerModelList.get(i);

        // the last row holds the averages and cannot be selected
        if (i == confirmCustomerModelList.size() - 1) {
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
            // Row numbers start at 1 for display.
            sno.setText("" + (i + 1));
            center_name.setText(confirmCustomerModel.getCenterName());
            total.setText(confirmCustomerModel.getTotal());
            news.setText(confirmCustomerModel.getNews());
            check.setChecked(confirmCustomerModel.isSelected());

            // already confirmed entries stay checked and locked
            if (Integer.parseInt(confirmCustomerModel.getCheckedID()) > 0) {
                check.setChecked(true);
                check.setEnabled(false);
            }

            // Binds the tick to this row's model and then rechecks whether the confirm panel
            // should show.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    check.setChecked(b);
                    confirmCustomerModel.setSelected(b);
                    showorhide();
                }
            });
        }
    }

    /**
     * Builds the same ID string as confirm but only checks whether it is empty: the panel shows
     * when at least one row is selected and hides otherwise.
     */
    private void showorhide() {
        String recordIds = "";
        for (int i = 0; i < confirmCustomerModelList.size(); i++) {
            if (confirmCustomerModelList.get(i).isSelected()) {
                if (i == confirmCustomerModelList.size() - 1) {
                    recordIds = recordIds + confirmCustomerModelList.get(i).getRecordId();
                    break;
                } else {
                    recordIds = recordIds + confirmCustomerModelList.get(i).getRecordId() + ",";
                }
            }
        }
        if (recordIds.length() == 0) {
            linear1.setVisibility(View.GONE);
        } else {
            linear1.setVisibility(View.VISIBLE);
        }
    }
}
