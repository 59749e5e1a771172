/*
 * Shows a per-entity table of new customer counts over a date range, loaded from a web service. At
 * startup the fields are filled with the last seven days and a search runs at once; the button
 * searches again, the date fields open pickers, and the floating button toggles the input card.
 * find posts the user code and converted dates, and getWebServiceResponse parses the reply into
 * CeragemApplication.amModel1List. showTable builds the shared header and row-name arrays from
 * that list, using its first entry to supply the headers. A row click opens CommonZM for the
 * chosen entity.
 */
package com.RENLENEX.Admin;

import android.app.DatePickerDialog;
import android.content.Intent;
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

import com.RENLENEX.AMLogin.Model.AmModel1;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.Common.CommonZM;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Methods;
import com.RENLENEX.Utility.TableMainLayout;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADNewCustomerList extends BaseActivity implements View.OnClickListener, GetWebServiceData, TableMainLayout.onRowClickedListener {

    /**
     * editText2 is the start date and editText3 the end date, both written as day/month/year
     * without leading zeros.
     */
    EditText editText2,editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    CardView input_card;
    FloatingActionButton fab;

    TextView no_data_found;
    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        login_btn_login=findViewById(R.id.login_btn_login);
        layout_table=findViewById(R.id.layout_table);
        input_card=findViewById(R.id.input_card);
        fab=findViewById(R.id.fab);
        no_data_found=findViewById(R.id.no_data_found);

        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);

        // The fields are filled first so the guard in find passes, giving an immediate search over
        // the last week.
        fillup();
        find();
    }
    /**
     * End date is today and start date is seven days back. The +1 turns the zero-based
     * Calendar.MONTH into a calendar month, and Calendar.add handles month and year rollover.
     */
    private void fillup() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        editText3.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
        c.add(Calendar.DATE, -7);
        int mDay_7 = c.get(Calendar.DAY_OF_MONTH);
        int mMonth_7 = c.get(Calendar.MONTH);
        int mYear_7 = c.get(Calendar.YEAR);
        editText2.setText(mDay_7 + "/" + (mMonth_7 + 1) + "/" + mYear_7);
    }

    /**
     * The dialog always starts at today's date, whatever the field shows. The chosen date replaces
     * the field's text in the format fillup uses. Exceptions while building or showing the dialog
     * are ignored.
     */
    private void openDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(ADNewCustomerList.this,
                    new DatePickerDialog.OnDateSetListener() {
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
    @Override
    public void init(Bundle savedInstanceState) {

    }
    @Override
    public void onClick(View view) {

        // One listener serves all four clickable views and picks the action by view id.
        switch (view.getId())
        {
            case R.id.editText2:
                openDatePicker(editText2);
                break;
            case R.id.editText3:
                openDatePicker(editText3);
                break;
            case R.id.fab:
                show();
                break;
            case R.id.login_btn_login:
                find();
                break;
        }
    }

    /**
     * Shows or hides the input card; GONE also frees its layout space.
     */
    private void show() {
        if (input_card.getVisibility()==View.VISIBLE)
        {
            input_card.setVisibility(View.GONE);
        }
        else
        {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Headers are "MD Name" followed by each string in the first entity's value list, not the
     * contents of DateList. If the reply had no entities, get(0) throws, and the catch in
     * getWebServiceResponse logs it without updating either the table or the no-data text.
     */
    private void showTable() {

        CeragemApplication.headers = new String[CeragemApplication.amModel1List.get(0).getSubModelArrayList().size()+1];

        CeragemApplication.headers[0] = "MD Name";

        ArrayList<String> subModelArrayList=CeragemApplication.amModel1List.get(0).getSubModelArrayList();
        for (int i = 0; i < subModelArrayList.size(); i++) {
            CeragemApplication.headers[i+1] = subModelArrayList.get(i);
        }

        // centers has one slot per entity, but filling starts at index 1. Slot 0 stays null, so
        // the first entity, the one that supplied the headers, gets no row name.
        CeragemApplication.centers = new String[CeragemApplication.amModel1List.size()];
        for (int i = 1; i < CeragemApplication.amModel1List.size(); i++) {
            CeragemApplication.centers[i] = CeragemApplication.amModel1List.get(i).getEntityName();
        }

        // The table appears only with more than one entity, that is, at least one beyond the
        // first. A reply with a single entity shows the no-data text.
        if(CeragemApplication.amModel1List.size()>1)
        {
            layout_table.addView(new TableMainLayout(this, this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        }
        else
        {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }

    }

    private void find() {

        // A query is sent only when both date fields are non-empty; the text is not otherwise
        // checked before Methods.changeFormat.
        if (!editText2.getText().toString().equalsIgnoreCase("") && !editText3.getText().toString().equalsIgnoreCase("")) {
            try {
                // Any exception while building or sending the request is swallowed, with no
                // request and no message.
                JSONObject jsonObject = new JSONObject();

                jsonObject.accumulate("UserCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));

                String jsonData = jsonObject.toString();
                // The reply returns through getWebServiceResponse on this activity; the request
                // code 0 is not checked there.
                new GetDataUsingWService(ADNewCustomerList.this, Vars.ADMIN_GETMDWISENEWCUSTOMERLIST, 0, jsonData, true, "Loading ...", this).execute();

            } catch (Exception e) {
            }

        } else {
            toastMessage("Please Fill All Fields.");
        }
    }
    @Override
    public int getActivityLayout() {
        return R.layout.md_new_customer_list;
    }
    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        try {
            Log.w("responseData", responseData);
            // Old entities and the old table are cleared first, so a new search replaces earlier
            // results. A parse failure after this point leaves both empty and is only logged.
            CeragemApplication.amModel1List.clear();
            layout_table.removeAllViews();
            JSONObject jObject = new JSONObject(responseData);
            JSONObject objResponse = jObject.getJSONObject("ResponseData");
            // DateList is used only for its length; its entries are never read here.
            JSONArray jsonArray = objResponse.getJSONArray("DateList");
            JSONArray jsonArray_1 = objResponse.getJSONArray("MDWiseNewCustomerList");
            for (int i = 0; i < jsonArray_1.length(); i++) {
                AmModel1 amModel1=new AmModel1();
                JSONObject jsonObject_1 = jsonArray_1.getJSONObject(i);
                amModel1.setEntityName(jsonObject_1.getString("EntityName"));
                amModel1.setEntityCode(jsonObject_1.getString("EntityCode"));
                ArrayList<String> subModelArrayList=new ArrayList<>();
                // Values sit under one-based keys, one per DateList entry, so three dates read
                // Date1, Date2 and Date3. A missing key throws and stops the parse before
                // showTable.
                for (int j =0; j < jsonArray.length(); j++) {
                    String Date = jsonObject_1.getString("Date" + (j + 1) + "");
                    subModelArrayList.add(Date);
                }
                amModel1.setSubModelArrayList(subModelArrayList);
                CeragemApplication.amModel1List.add(amModel1);
            }
            showTable();
            // Collapsing the input card only after a successful parse leaves the fields visible
            // when a search fails.
            input_card.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.w("Exception ",e.toString());
        }
    }

    @Override
    public void rowClicked(AmModel1 matchRow) {
        // The date range is taken from the fields as they are now, which may differ from the range
        // of the shown table. The "to" extra "mdnew" sets this screen apart from the installed and
        // total screens, and the entity name goes as the title.
        Intent intent=new Intent(ADNewCustomerList.this, CommonZM.class);
        intent.putExtra("entitycode",matchRow.getEntityCode());
        intent.putExtra("date1",Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2",Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to","mdnew");
        intent.putExtra("title",matchRow.getEntityName());
        startActivity(intent);
    }
}
