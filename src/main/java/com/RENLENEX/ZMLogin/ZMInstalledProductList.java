/*
 * Shows a table of installed-product figures per entity over a date range for the current user.
 * initialize fills in the last seven days and queries at once. The reply is parsed into shared
 * lists on CeragemApplication, and showTable turns them into header and row arrays before adding a
 * TableSecondLayout. Tapping a row opens CommonCenter with that entity and the same range. The fab
 * toggles the input card, which is hidden again after each successful load.
 */
package com.RENLENEX.ZMLogin;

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

import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.CeragemApplication;
import com.RENLENEX.Common.CommonCenter;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Methods;
import com.RENLENEX.Utility.TableSecondLayout;
import com.RENLENEX.Utility.Vars;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMInstalledProductList
        extends BaseActivity
        implements View.OnClickListener,GetWebServiceData,TableSecondLayout.onRowClickedListener {

    EditText editText2;
    EditText editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView no_data_found;
    @Override
    public int getActivityLayout() {
        return R.layout.am_center_new_coustomer_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * fillup runs before find, so both date fields already hold text when find checks for empty
     * fields on first load.
     */
    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());

        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        login_btn_login = findViewById(R.id.login_btn_login);
        layout_table = findViewById(R.id.layout_table);
        fab = findViewById(R.id.fab);
        input_card = findViewById(R.id.input_card);
        no_data_found = findViewById(R.id.no_data_found);

        login_btn_login.setOnClickListener(this);
        editText2.setOnClickListener(this);
        editText3.setOnClickListener(this);
        fab.setOnClickListener(this);

        fillup();
        find();
    }

    /**
     * The to date is today and the from date seven days earlier, both as day/month/year without
     * zero padding. Calendar.add rolls across month and year boundaries, so on the third day of a
     * month the from date falls in the previous month.
     */
    private void fillup()
    {
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);

        editText3.setText(date+"/"+(month+1)+"/"+year);
        cal.add(Calendar.DATE,-7);

        int fromDate = cal.get(Calendar.DATE);
        int fromMonth = cal.get(Calendar.MONTH);
        int fromYear = cal.get(Calendar.YEAR);

        editText2.setText(fromDate+"/"+(fromMonth+1)+"/"+fromYear);
    }

    /**
     * The picker opens on today rather than on the field's value. It writes the chosen date in the
     * same d/M/yyyy form as fillup and does not reload the table.
     */
    private void openDatePicker(final EditText edit1) {

        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);

        try
        {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    edit1.setText(dayOfMonth+"/"+(month+1)+"/"+year);
                }
            },year , month,date);

            datePickerDialog.show();

        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onClick(View view) {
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

    private void show() {
        if(input_card.getVisibility()==View.VISIBLE)
            input_card.setVisibility(View.GONE);
        else
            input_card.setVisibility(View.VISIBLE);
    }

    /**
     * Both fields must be non-empty. It then sends the user code and both dates, each passed
     * through Methods.changeFormat, with request code 0. A JSONException means nothing is sent.
     */
    private void find() {
        if(editText2.getText().toString().equalsIgnoreCase("") ||
                editText3.getText().toString().equalsIgnoreCase(""))
        {
            toastMessage("Please Fill All Fields.");
        }
        else
        {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("UserCode",AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate",Methods.changeFormat(editText2.getText().toString()));
                jsonObject.accumulate("ToDate",Methods.changeFormat(editText3.getText().toString()));

                String parameter = jsonObject.toString();

                String url = Vars.ZM_GETAMWISEINSTALLEDPRODUCTLIST;
                new GetDataUsingWService(this,url,0,parameter,true,"Loading ...",this).execute();
            } catch (JSONException e)
            {

            }
        }
    }

    /**
     * headers_2 has one more slot than there are dates, for the leading "AD Name" column, so three
     * dates give four headers. centers_2 holds one entity name per row. Both static arrays are set
     * before the table view is created. With no rows, the no-data text replaces the table.
     */
    private void showTable() {
        CeragemApplication.headers_2 = new String[CeragemApplication.dateList.size()+1];
        CeragemApplication.headers_2[0]="AD Name";

        for(int i=0;i<CeragemApplication.dateList.size();i++)
        {
            CeragemApplication.headers_2[i+1]= CeragemApplication.dateList.get(i);
        }

        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];

        for(int i=0;i<CeragemApplication.amModel2List.size();i++)
        {
            CeragemApplication.centers_2[i]=CeragemApplication.amModel2List.get(i).getEntityName();
        }

        if(CeragemApplication.amModel2List.size()>0)
        {
            // Passing this as the listener sends row taps to rowClicked.
            layout_table.addView(new TableSecondLayout(this,this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        }
        else
        {
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }
    }

    @Override
    public void getWebServiceResponse(String result, int requestCode) {
        // Every reply is parsed the same way, whatever its request code. The shared lists and the
        // table container are cleared first, so a parse failure leaves an empty screen, writes one
        // log line and leaves the input card as it was.
        try {
            Log.w("responseData", result);

            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();

            JSONObject root = new JSONObject(result);
            JSONObject rootObject = root.getJSONObject("ResponseData");

            JSONArray jsonArray = rootObject.getJSONArray("DateList");
            JSONArray jsonArray1 = rootObject.getJSONArray("AMWiseInstalledProductList");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String date = jsonObject.getString("Date");
                CeragemApplication.dateList.add(date);
            }

            for (int i = 0; i < jsonArray1.length(); i++) {
                AmModel2 model = new AmModel2();

                JSONObject mainObject = jsonArray1.getJSONObject(i);
                String amName = mainObject.getString("EntityName");
                String amCode = mainObject.getString("EntityCode");

                model.setEntityName(amName);

                model.setEntityCode(amCode);

                ArrayList<String> arrayList = new ArrayList<>();

                // Each row holds three values per date, read from keys made of a field name plus
                // the date index. With two dates, the list holds the values of V30, RL10, Manual0,
                // V31, RL11 and Manual1 in that order. A missing key throws and stops the whole
                // parse.
                for (int j = 0; j < jsonArray.length(); j++) {
                    String v = mainObject.getString("V3" + j);
                    String rl = mainObject.getString("RL1" + j);
                    String m = mainObject.getString("Manual" + j);

                    arrayList.add(v);
                    arrayList.add(rl);
                    arrayList.add(m);
                }
                model.setSubModelArrayList(arrayList);
                CeragemApplication.amModel2List.add(model);
            }

            showTable();
            input_card.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.w("Exception ", e.toString());
        }
    }

    /**
     * Passes the entity code and name, the user's code and the current text of both date fields,
     * converted as in find, with "to" set to "zminstall". Because the fields are read now, dates
     * edited after the last load are sent too.
     */
    @Override
    public void rowClicked(AmModel2 row) {
        Intent intent = new Intent(this,CommonCenter.class);
        intent.putExtra("entitycode",row.getEntityCode());
        intent.putExtra("zmcode",AppPref.getInstance().getUserCode());
        intent.putExtra("date1",Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2",Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to","zminstall");
        intent.putExtra("title",row.getEntityName());
        startActivity(intent);
    }
}
