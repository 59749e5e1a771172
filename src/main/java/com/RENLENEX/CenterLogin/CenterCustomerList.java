/*
 * Shows one center's customer figures per date, fetched from a web service and drawn in a list
 * whose last row appears as an average. initialize binds the views, routes their clicks to onClick
 * and at once calls findFirst, which posts the center code with empty dates. The filter button
 * calls find, which posts the two picked dates instead. Both requests come back through
 * getWebServiceResponse, which rebuilds customerRegisterModelList and attaches a new OneAdapter
 * that calls getAdapterView for each row, so that list is the state shared at bind time. The
 * floating button only toggles the date input card.
 */
package com.RENLENEX.CenterLogin;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.RENLENEX.CenterLogin.Model.CustomerRegisterModel;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Methods;
import com.RENLENEX.Utility.OneAdapter;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterCustomerList extends BaseActivity implements GetWebServiceData , View.OnClickListener, OneAdapter.ReturnView {
    EditText editText1, editText2;
    Button login_btn_login;
    FloatingActionButton floatingActionButton;
    CardView cardView;
    ListView list;
    ImageView no_data;
    /**
     * Holds the rows parsed from the latest response. It is cleared and refilled on every response
     * and read by position in getAdapterView, so it must stay in step with the adapter attached to
     * list.
     */
    List<CustomerRegisterModel> customerRegisterModelList = new ArrayList<>();

    @Override
    public int getActivityLayout() {
        return R.layout.center_customer_list;
    }

    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        login_btn_login = findViewById(R.id.login_btn_login);
        floatingActionButton = findViewById(R.id.fab);
        cardView = findViewById(R.id.input_card);
        list = findViewById(R.id.list);
        no_data = findViewById(R.id.no_data);

        floatingActionButton.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        editText1.setOnClickListener(this);
        editText2.setOnClickListener(this);
        // Loads the unfiltered list as soon as the screen is set up, before the user picks any
        // dates.
        findFirst();
    }

    /**
     * Opens a date dialog that starts at today and writes the chosen date into the given field as
     * day/month/year without zero padding. find later reads that text back.
     */
    private void openDatePicker(final EditText editText) {

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // DatePicker months start at 0, hence the +1: day 5 in month index 2
                            // gives "5/3/" followed by the year.
                            editText.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception ex) {

        }

    }

    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {

        try {
            Log.w("responseData",responseData);
            // The list is cleared before parsing, so a response that fails to parse leaves it
            // empty or holding only the rows read before the failure.
            customerRegisterModelList.clear();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject2 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject2.getJSONArray("CustomerList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String date = jsonObject1.getString("Date");
                String total = jsonObject1.getString("Total");
                String _new = jsonObject1.getString("New");
                String checkedID = jsonObject1.getString("CheckedID");

                // Serial numbers come from the array index, so the first entry gets "1" and
                // numbering restarts on every response.
                customerRegisterModelList.add(new CustomerRegisterModel("" + (i + 1), date, total, _new,checkedID));
            }
            // The no-data image depends only on whether any row was parsed, but the list below
            // needs at least two rows, so a single row hides both.
            if(customerRegisterModelList.size()>0){
                no_data.setVisibility(View.GONE);
            }
            else {
                no_data.setVisibility(View.VISIBLE);
            }
            // The filter card is closed after each successful parse so the results are visible.
            cardView.setVisibility(View.GONE);
            if(customerRegisterModelList.size()>1) {
                // A new adapter is built for each response rather than the old one being reused.
                OneAdapter oneAdapter = new OneAdapter(CenterCustomerList.this, R.layout.layout_center_list_single_item, customerRegisterModelList, this);
                list.setAdapter(oneAdapter);
                list.setVisibility(View.VISIBLE);
            }
            else {
                list.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On any failure, an adapter still attached is told to redraw, because the list it
            // reads was already cleared or partly refilled above.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initialize reach here; any other id falls through with
        // no action.
        switch (v.getId()){
            case R.id.editText1:
                openDatePicker(editText1);
                break;
            case R.id.editText2:
                openDatePicker(editText2);
                break;

            case R.id.fab:
                show();
                break;
            case R.id.login_btn_login:
                find();
                break;
        }
    }


    private void show() {

        if(cardView.getVisibility()== View.VISIBLE){
            cardView.setVisibility(View.GONE);
        }
        else {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    private void findFirst() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            // Sends empty FromDate and ToDate in place of converted dates, to the same endpoint
            // that find uses.
            jsonObject.accumulate("FromDate", "");
            jsonObject.accumulate("ToDate", "");
            String data = jsonObject.toString();
            // Request code 0 is not inspected in getWebServiceResponse, so this request and the
            // one from find share one parsing path.
            new GetDataUsingWService(this, Vars.CENTER_CUSTOMER_LIST, 0, data,true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }

    private void find() {
        String fromDate  = editText1.getText().toString();
        String toDate = editText2.getText().toString();

        // Both dates are required; if either field is empty, a toast is shown and no request is
        // sent.
        if(fromDate.equalsIgnoreCase("") || toDate.equalsIgnoreCase("")){
            toastMessage("Please Enter Date");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            // The picker's day/month/year text goes through Methods.changeFormat before it is
            // sent.
            jsonObject.accumulate("FromDate", Methods.changeFormat(fromDate));
            jsonObject.accumulate("ToDate", Methods.changeFormat(toDate));
            String data = jsonObject.toString();
            new GetDataUsingWService(this, Vars.CENTER_CUSTOMER_LIST, 0, data,true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void getAdapterView(View view, int position) {
        // position indexes customerRegisterModelList directly, so the adapter must have been built
        // from this same list.
        CustomerRegisterModel customerRegisterModel = customerRegisterModelList.get(position);
        TextView sno,date,total,news;
        View view1;
        sno = view.findViewById(R.id.sno);
        date = view.findViewById(R.id.date);
        total = view.findViewById(R.id.total);
        news = view.findViewById(R.id.news);
        view1 = view.findViewById(R.id.view1);
        LinearLayout linearLayout = view.findViewById(R.id.linear_1);

        // The final row of the response is shown as the average summary: no serial number, the
        // label "Average" instead of its date, a hidden divider and highlight colours. With 5
        // rows, position 4 takes this branch.
        if(position == customerRegisterModelList.size()-1){
            sno.setText("");
            date.setText("Average");
            total.setText(customerRegisterModel.getTotal());
            news.setText(customerRegisterModel.getNews());
            view1.setVisibility(View.GONE);
            date.setTextColor(getResources().getColor(R.color.colorPrimary));
            total.setTextColor(getResources().getColor(R.color.colorPrimary));
            news.setTextColor(getResources().getColor(R.color.colorPrimary));
            linearLayout.setBackgroundColor(getResources().getColor(R.color.grey));
            return;
        }

        // CheckedID is compared with the text "null", which is what getString yields for a JSON
        // null. Any other value gives the row the selected background.
        if (!customerRegisterModel.getCheckedID().equalsIgnoreCase("null")) {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.lightcolor_selected));
        }

        sno.setText(customerRegisterModel.getSno());
        date.setText(customerRegisterModel.getDate());
        total.setText(customerRegisterModel.getTotal());
        news.setText(customerRegisterModel.getNews());
    }
}
