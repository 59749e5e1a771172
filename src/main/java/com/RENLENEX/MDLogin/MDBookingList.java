/*
 * Shows a per-zone table of product bookings between two dates. On start and on each search press,
 * it posts the user code and both dates to a web service. The JSON reply is parsed into shared
 * lists on CeragemApplication, which showTable turns into header and row-name arrays before adding
 * a TableSecondLayout. Tapping a row opens CommonAM with that entity and the same date range.
 */
package com.RENLENEX.MDLogin;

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
import com.RENLENEX.Common.CommonAM;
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
import org.json.JSONObject;

public class MDBookingList extends BaseActivity implements View.OnClickListener,GetWebServiceData,TableSecondLayout.onRowClickedListener {

    EditText editText2;
    EditText editText3;
    Button login_btn_login;
    LinearLayout layout_table;
    FloatingActionButton fab;
    CardView input_card;
    TextView no_data_found;

    @Override
    public int getActivityLayout() {
        return R.layout.am_center_customer_toatal_list;
    }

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
        // fillup must run before find, because find rejects empty date fields.
        fillup();
        find();
    }

    private void fillup() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Dates are written day/month/year without padding; Calendar months start at zero, hence
        // month+1.
        editText3.setText((day)+"/"+(month+1)+"/"+year);

        //Show last week
        calendar.add(Calendar.DATE, -7);
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
        int lastMonth = calendar.get(Calendar.MONTH);
        int lastYear = calendar.get(Calendar.YEAR);
        editText2.setText((lastDay)+"/"+(lastMonth+1)+"/"+lastYear);
    }

    /**
     * The dialog always starts on today's date, whatever the field holds, and writes the picked
     * date back in the same day/month/year form.
     */
    private void openDatePicker(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        try {
            DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    editText.setText((dayOfMonth) +"/"+(monthOfYear+1) +"/"+year);
                }
            }, year, month, day);

            datePickerDialog1.show();
        }catch (Exception e){

        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The floating button toggles the input card, and the search button reruns find with the
        // current field values.
        switch (v.getId()){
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
     * Only checks that both fields are non-empty. The dates pass through Methods.changeFormat
     * before sending, and the reply arrives in getWebServiceResponse with request code 0.
     */
    private void find() {
        if(editText2.getText().toString().equalsIgnoreCase("") || editText3.getText().toString().equalsIgnoreCase(""))
            toastMessage("Please Fill All Fields.");
        else {
            try {
                JSONObject json1 = new JSONObject();
                json1.accumulate("UserCode", AppPref.getInstance().getUserCode());
                json1.accumulate("FromDate",Methods.changeFormat(editText2.getText().toString()));
                json1.accumulate("ToDate", Methods.changeFormat(editText3.getText().toString()));
                String body = json1.toString();
                new GetDataUsingWService(this, Vars.MD_GETZMWISEPRODUCTBOOKINGLIST, 0, body, true,"Loading ...",this).execute();
            } catch (Exception e) {

            }
        }
    }

    private void showTable() {
        // Headers are "ZD Name" followed by one column per date, so two dates give an array of
        // three.
        CeragemApplication.headers_2=new String[CeragemApplication.dateList.size()+1];
        CeragemApplication.headers_2[0]="ZD Name";
        for (int i = 0; i < CeragemApplication.dateList.size(); i++)
            CeragemApplication.headers_2[i+1]=CeragemApplication.dateList.get(i);
        CeragemApplication.centers_2 = new String[CeragemApplication.amModel2List.size()];
        for (int i = 0; i < CeragemApplication.amModel2List.size(); i++)
            CeragemApplication.centers_2[i]=CeragemApplication.amModel2List.get(i).getEntityName();
        // An empty booking list shows the no-data message instead of the table.
        if(CeragemApplication.amModel2List.size()>0) {
            layout_table.addView(new TableSecondLayout(this, this));
            no_data_found.setVisibility(View.GONE);
            layout_table.setVisibility(View.VISIBLE);
        }else{
            no_data_found.setVisibility(View.VISIBLE);
            layout_table.setVisibility(View.GONE);
        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int getWebServiceReqCode) {
        try{
            Log.w("responseData",responseData);
            // The shared lists and the table are cleared before parsing, so a failed parse leaves
            // an empty screen rather than the previous results, and the input card keeps its
            // current visibility.
            CeragemApplication.amModel2List.clear();
            CeragemApplication.dateList.clear();
            layout_table.removeAllViews();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject1 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray1 = jsonObject1.getJSONArray("DateList");
            JSONArray jsonArray = jsonObject1.getJSONArray("ZMWiseProductBookingList");
            for (int i=0;i<jsonArray1.length();i++){
                JSONObject jsonObject2=jsonArray1.getJSONObject(i);
                String date=jsonObject2.getString("Date");
                CeragemApplication.dateList.add(date);
            }
            for (int i=0;i<jsonArray.length();i++){
                AmModel2 amModel2=new AmModel2();
                JSONObject jsonObject2=jsonArray.getJSONObject(i);
                String centerName=jsonObject2.getString("EntityName");
                String centerCode=jsonObject2.getString("EntityCode");
                amModel2.setEntityName(centerName);
                amModel2.setEntityCode(centerCode);
                ArrayList<String> strings=new ArrayList<>();
                // Each entity carries three values per date under keys suffixed by the date's
                // index. With two dates, the list holds the values of V30, RL10, Manual0, V31,
                // RL11 and Manual1 in that order. A missing key throws and aborts the whole parse.
                for (int j=0;j<jsonArray1.length();j++){
                    String V3=jsonObject2.getString("V3"+j);
                    String RL1=jsonObject2.getString("RL1"+j);
                    String Manual=jsonObject2.getString("Manual"+j);
                    strings.add(V3);
                    strings.add(RL1);
                    strings.add(Manual);
                }
                amModel2.setSubModelArrayList(strings);
                CeragemApplication.amModel2List.add(amModel2);
            }
            showTable();
            // Hiding the input card after a successful load leaves the table in view; the floating
            // button brings the card back.
            input_card.setVisibility(View.GONE);
        }catch (Exception e){Log.w("Exception ",e.toString());}
    }

    @Override
    public void rowClicked(AmModel2 amModel2) {
        // The detail screen receives the entity code, the user's code as mdcode, the converted
        // range from the two fields and "mdproduct" as the route. The fields are read at tap time,
        // so edits made since the last search apply here.
        Intent intent = new Intent(MDBookingList.this,CommonAM.class);
        intent.putExtra("entitycode",amModel2.getEntityCode());
        intent.putExtra("mdcode",AppPref.getInstance().getUserCode());
        intent.putExtra("date1",Methods.changeFormat(editText2.getText().toString()));
        intent.putExtra("date2",Methods.changeFormat(editText3.getText().toString()));
        intent.putExtra("to","mdproduct");
        intent.putExtra("title",amModel2.getEntityName());
        startActivity(intent);
    }
}
