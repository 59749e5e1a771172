/*
 * Lets a user confirm bed installations for one date. It fetches the centres listed for that date,
 * shows them in a checkable list and posts the ticked centre codes back. Requests use code 0 for
 * the list and 1 for the save, and getWebServiceResponse routes each reply to parseList or
 * parseSaveResult; a save reply triggers a fresh list fetch. Selection state lives on each
 * ConfirmProductBookingModel: the row checkboxes update it and confirm reads it.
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

public class MDConfirmInstalled extends BaseActivity implements View.OnClickListener,GetWebServiceData,OneAdapter.ReturnView{

    Button login_btn_confirm;
    EditText editText1;
    Button login_btn_login;
    ListView list;
    FloatingActionButton fab;
    LinearLayout linear1;
    TextView text_title;

    /**
     * Filled by parseList and read by position in getAdapterView, which renders its last element
     * as the average row.
     */
    List<ConfirmProductBookingModel> confirmProductBookingModelList=new ArrayList<>();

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

        // Both the field and the first query use today's date, so the list loads without any user
        // action.
        editText1.setText(todaysDate());
        find(todaysDate());
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editText1:
                openDatePicker();
                break;

            case R.id.fab:
                // The floating button and the date field both open the picker, and picking a date
                // also reloads the list.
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

    private String todaysDate(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        month=month+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // There is no zero padding, so the fifth of March gives the year followed by "-3-5".
        String date = year+"-"+month+"-"+day;
        return date;
    }

    private void confirm() {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("UserID",AppPref.getInstance().getUserID());
            String centers="";

            // Ticked centre codes are joined with commas. Example: with four rows and rows 0 and 2
            // ticked, the loop builds "A,C," and the trailing comma is removed below, giving
            // "A,C". If the last row is ticked, its code is appended without a comma and the loop
            // ends.
            for (int i=0;i<confirmProductBookingModelList.size();i++)
                if(confirmProductBookingModelList.get(i).isSelected() == true) {
                    if (i == confirmProductBookingModelList.size()-1) {
                        centers = centers + confirmProductBookingModelList.get(i).getCenterCode();
                        break;
                    }else
                        centers=centers+confirmProductBookingModelList.get(i).getCenterCode()+",";
                }

            if (centers.endsWith(",")) centers = centers.substring(0, centers.length() - 1);
            // With nothing ticked, no request is sent and the method returns without a message.
            if(centers.length()==0)
                return;

            jsonObject.accumulate("CenterCodes",centers);
            jsonObject.accumulate("InstallDate",editText1.getText().toString());
            String body=jsonObject.toString();
            Log.w("json",body);
            // The save reply arrives with request code 1 and is handled by parseSaveResult.
            new GetDataUsingWService(this, Vars.AM_SAVECONFIRM_INSTALLED_LIST,1,body,true,"Loading ...", this).execute();
        }catch (JSONException e){

        }
    }

    private void openDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        try {
            DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The month is shifted from zero-based to one-based, matching the format of
                    // todaysDate.
                    editText1.setText(year+"-"+(monthOfYear+1)+"-"+(dayOfMonth));
                    find(editText1.getText().toString());
                }
            }, year, month, day);

            datePickerDialog1.show();
        }catch (Exception e){

        }
    }

    private void find(String date){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.accumulate("UserCode",AppPref.getInstance().getUserCode());
            jsonObject.accumulate("InstallDate",date);
            // The title shows the requested date at once, before any reply arrives.
            text_title.setText("Installed Bed Confirm\n"+date);
            String body=jsonObject.toString();
            new GetDataUsingWService(this, Vars.AM_GETCONFIRM_INSTALLED_LIST,0,body,true,"Loading ...", this).execute();
        }catch (Exception e){

        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int getWebServiceReqCode) {
        switch (getWebServiceReqCode){
            case 0:
                parseList(responseData);
                break;

            case 1:
                parseSaveResult(responseData);
                break;
        }
    }

    private void parseList(String responseData){
        try {
            Log.w("responseData",responseData);
            // The list is emptied before parsing, so a failure part way leaves only the rows
            // parsed so far.
            confirmProductBookingModelList.clear();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject1 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject1.getJSONArray("ConfirmInstalledProductList");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject2=jsonArray.getJSONObject(i);
                String CenterCode=jsonObject2.getString("CenterCode");
                String CenterName=jsonObject2.getString("CenterName");
                String V3=jsonObject2.getString("V3");
                String RL1=jsonObject2.getString("RL1");
                String Manual=jsonObject2.getString("Manual");
                String CheckedID=jsonObject2.getString("CheckedID");
                // When the array holds exactly one entry, the loop stops before adding it, so the
                // list stays empty.
                if(jsonArray.length()==1)
                    break;
                // Every row starts unselected; rows confirmed earlier are marked by CheckedID
                // instead.
                confirmProductBookingModelList.add(new ConfirmProductBookingModel(CenterCode,CenterName,V3,RL1,Manual,CheckedID,false));
            }

            // linear1 stays hidden until a row is ticked, as decided by showorhide.
            linear1.setVisibility(View.GONE);
            list.setAdapter(new OneAdapter(this,R.layout.layout_am_booking_single_item,confirmProductBookingModelList,this));
        }catch (Exception e){
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");
        }
    }
    private void showorhide(){
        String manual="";
        // Joins the Manual values of ticked rows in the same way confirm joins codes, but only
        // whether the result is empty matters. Any ticked row that is not last always adds a
        // comma, so linear1 shows as soon as such a row is ticked.
        for (int i=0;i<confirmProductBookingModelList.size();i++)
            if(confirmProductBookingModelList.get(i).isSelected() == true) {
                if (i == confirmProductBookingModelList.size()-1) {
                    manual = manual + confirmProductBookingModelList.get(i).getManual();
                    break;
                }else
                    manual=manual+confirmProductBookingModelList.get(i).getManual()+",";
            }
        if(manual.length()==0)
            linear1.setVisibility(View.GONE);
        else
            linear1.setVisibility(View.VISIBLE);
    }

    private void parseSaveResult(String responseData){
        try {
            Log.w("responseData",responseData);
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject1 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject1.getJSONArray("SaveConfirmInstalledProductList");
            // Each result entry reloads the list, hides linear1 and shows its Result text, so a
            // reply with two entries sends two list requests.
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject2=jsonArray.getJSONObject(i);
                String result=jsonObject2.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(MDConfirmInstalled.this,result,Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){}
    }

    @Override
    public void getAdapterView(View convertView, int position) {
        CheckBox check = convertView.findViewById(R.id.check);
        TextView center_name = convertView.findViewById(R.id.center_name);
        TextView v3 = convertView.findViewById(R.id.v3);
        TextView rl1 = convertView.findViewById(R.id.rl1);
        TextView mal = convertView.findViewById(R.id.mal);
        TextView sno = convertView.findViewById(R.id.sno);
        LinearLayout linear1 = convertView.findViewById(R.id.linear1);
        View view1 = convertView.findViewById(R.id.view1);
        // The model is final so the checkbox listener below can update it.
        final ConfirmProductBookingModel confirmProductBookingModel = confirmProductBookingModelList.get(position);

        // Detecting the last position relies on the order set by parseList. This row gets a hidden
        // checkbox and no listener, so it can never be selected from the list.
        if(position==confirmProductBookingModelList.size()-1){
            // Last row holds the averages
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
        }else {
            center_name.setText(confirmProductBookingModel.getCenterName());
            v3.setText(confirmProductBookingModel.getV3());
            rl1.setText(confirmProductBookingModel.getRL1());
            mal.setText(confirmProductBookingModel.getManual());
            // The checkbox state is restored from the model each time a row is bound.
            check.setChecked(confirmProductBookingModel.isSelected());
            sno.setText((position + 1) + "");
            // A positive CheckedID marks a centre already confirmed, so its box is shown ticked
            // and disabled. CheckedID must parse as an integer, or Integer.parseInt throws.
            if (Integer.parseInt(confirmProductBookingModel.getCheckedId()) > 0) {
                check.setChecked(true);
                check.setEnabled(false);
            }
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    check.setChecked(isChecked);
                    confirmProductBookingModel.setSelected(isChecked);
                    // Each toggle re-checks whether linear1 should be visible.
                    showorhide();
                }
            });
        }
    }
}
