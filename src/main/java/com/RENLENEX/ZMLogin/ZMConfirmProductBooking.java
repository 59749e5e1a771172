/*
 * Loads the booking-confirmation list for one date and lets the user tick centers and confirm
 * them. initialize fills the date field with today and calls find. find posts the query with
 * request code 0, and confirm posts the selected center codes with request code 1.
 * getWebServiceResponse sends each reply to parseList or parseSaveResult by that code. The row
 * models in confirmProductBookingModelList are the shared state: parseList rebuilds them,
 * getAdapterView draws them and records each tick on them, and confirm and showorhide read those
 * ticks.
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

public class ZMConfirmProductBooking
        extends BaseActivity
        implements View.OnClickListener,GetWebServiceData,OneAdapter.ReturnView {

    Button login_btn_confirm;
    Button login_btn_login;
    ListView list;
    EditText editText1;
    /**
     * Rows for the current date. The final element is drawn as the totals row, and selection lives
     * on each model, so every reload by parseList starts with nothing selected.
     */
    List<ConfirmProductBookingModel> confirmProductBookingModelList=new ArrayList<>();
    FloatingActionButton fab;
    /**
     * Confirm panel. showorhide shows it while a row is selected, and parseSaveResult hides it
     * after a save.
     */
    LinearLayout linear1;
    TextView text_title;

    @Override
    public int getActivityLayout() {
        return R.layout.am_product_booking_confirm;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Binds the views and routes all four clickable views to onClick. It then fills the date field
     * with today and loads that day's list at once, so the screen opens already populated.
     */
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
    public void onClick(View view) {
        // The date field and the fab both open the picker. login_btn_login reloads the list for
        // whatever text the date field holds.
        switch (view.getId())
        {
            case R.id.login_btn_confirm:
                confirm();
                break;

            case R.id.editText1:
                openDatePicker();
                break;

            case R.id.fab:
                openDatePicker();
                break;

            case R.id.login_btn_login:
                find(editText1.getText().toString());
                break;
        }
    }

    /**
     * Builds year-month-day with hyphens and no zero padding. Calendar.MONTH counts from 0, hence
     * the +1, so the fifth day of the third month gives year-3-5. openDatePicker writes dates in
     * the same form.
     */
    private String todaysDate() {
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);

        return year+"-"+(month+1)+"-"+date;
    }

    /**
     * Sends the user ID, the selected center codes and the date with request code 1. With nothing
     * selected it returns without sending anything, and a JSONException is silently ignored.
     */
    private void confirm()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserID",AppPref.getInstance().getUserID());

            String centers = "";

            // With four rows coded A, B, C, D and only A and C selected, the loop builds "A,C,". A
            // selected final row is appended without a comma and ends the loop.
            for(int i=0;i<confirmProductBookingModelList.size();i++)
            {
                if(confirmProductBookingModelList.get(i).isSelected())
                {
                    if(i==confirmProductBookingModelList.size()-1)
                    {
                        centers+=confirmProductBookingModelList.get(i).getCenterCode();
                        break;
                    }
                    else
                    {
                        centers+=confirmProductBookingModelList.get(i).getCenterCode()+",";
                    }
                }
            }

            // Strips the trailing comma left when the last selected row is not the final row,
            // turning "A,C," into "A,C".
            if (centers.endsWith(",")) centers = centers.substring(0, centers.length() - 1);
            if(centers.length()==0)
                return;

            jsonObject.accumulate("CenterCodes",centers);
            jsonObject.accumulate("BookingDate",editText1.getText().toString());

            String parameter = jsonObject.toString();
            Log.w("json",parameter);

            String url = Vars.AM_SAVECONFIRM_PRODUCT_BOOKING_LIST;
            // Request code 1 makes getWebServiceResponse pass the reply to parseSaveResult.
            new GetDataUsingWService(this,url,1,parameter,true,"Loading ...",this).execute();
        }
        catch (JSONException e)
        {

        }
    }

    /**
     * The picker always opens on today rather than on the date in the field. Choosing a date
     * writes it in find's format and reloads the list at once, so no button press is needed.
     */
    private void openDatePicker()
    {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);

        try
        {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    editText1.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    find(editText1.getText().toString());
                }
            },year , month,date);

            datePickerDialog.show();

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Sends the user code and date with request code 0. The header shows the queried date before
     * the reply arrives. Any exception is silently ignored and no request is sent.
     */
    private void find(String date)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("UserCode",AppPref.getInstance().getUserCode());
            jsonObject.accumulate("BookingDate",date);
            text_title.setText("Product Booking Confirm\n"+date);

            String parameter = jsonObject.toString();

            String url = Vars.AM_GETCONFIRM_PRODUCT_BOOKING_LIST;
            new GetDataUsingWService(this,url,0,parameter,true,"Loading ...",this).execute();
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public void getWebServiceResponse(String result, int requestCode) {
        // Code 0 comes from find and code 1 from confirm. Any other code is ignored.
        switch (requestCode)
        {
            case 0:
                parseList(result);
                break;

            case 1:
                parseSaveResult(result);
                break;
        }
    }

    /**
     * For each entry in the save result, it reloads the current date's list, hides the confirm
     * panel and shows the server's Result text in a toast. The reload recreates every model
     * unselected, which matches hiding the panel. Parse errors are silently ignored.
     */
    private void parseSaveResult(String result)
    {
        try
        {
            Log.w("responseData",result);

            JSONObject root = new JSONObject(result);
            JSONObject rootObject = root.getJSONObject("ResponseData");

            JSONArray jsonArray = rootObject.getJSONArray("SaveConfirmProductBookingList");

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject mainObject = jsonArray.getJSONObject(i);
                String response = mainObject.getString("Result");
                find(editText1.getText().toString());
                linear1.setVisibility(View.GONE);
                Toast.makeText(this,response, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Joins the Manual values of the selected rows only to test whether anything is selected. A
     * selected row that is not last always adds a comma, so the panel stays hidden only when
     * nothing is selected or the only selected row is the final one with an empty Manual value.
     */
    private void showorhide()
    {
        String centers = "";
        for(int i=0;i<confirmProductBookingModelList.size();i++)
        {
            if(confirmProductBookingModelList.get(i).isSelected())
            {
                if(i==confirmProductBookingModelList.size()-1)
                {
                    centers+=confirmProductBookingModelList.get(i).getManual();
                    break;
                }
                else
                {
                    centers+=confirmProductBookingModelList.get(i).getManual()+",";
                }
            }
        }

        if(centers.length()==0)
            linear1.setVisibility(View.GONE);
        else
            linear1.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the list with the entries of ConfirmProductBookingList, all unselected, and sets a
     * new adapter. The list is cleared before parsing, so a failed parse leaves it empty; the
     * catch then refreshes any existing adapter and shows a toast.
     */
    private void parseList(String result) {
        try {
            Log.w("responseData", result);

            confirmProductBookingModelList.clear();

            JSONObject root = new JSONObject(result);
            JSONObject rootObject = root.getJSONObject("ResponseData");

            JSONArray jsonArray = rootObject.getJSONArray("ConfirmProductBookingList");

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject mainObject = jsonArray.getJSONObject(i);
                String centerCode = mainObject.getString("CenterCode");
                String centerName = mainObject.getString("CenterName");
                String v3 = mainObject.getString("V3");
                String rl1 = mainObject.getString("RL1");
                String mal = mainObject.getString("Manual");
                String checkedId = mainObject.getString("CheckedID");

                // When the array has exactly one entry, the loop stops before adding it and the
                // list stays empty. Otherwise every entry is added, including the final totals
                // entry.
                if(jsonArray.length()==1)
                    break;

                confirmProductBookingModelList.add(new ConfirmProductBookingModel(centerCode,centerName,v3,rl1,mal,checkedId,false));
            }
            list.setAdapter(new OneAdapter(this,R.layout.layout_am_booking_single_item,confirmProductBookingModelList,this));
        }
        catch (Exception e)
        {
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }


    @Override
    public void getAdapterView(View view, int position) {
        CheckBox check = view.findViewById(R.id.check);
        TextView center_name = view.findViewById(R.id.center_name);
        TextView v3 = view.findViewById(R.id.v3);
        TextView rl = view.findViewById(R.id.rl1);
        TextView m = view.findViewById(R.id.mal);
        TextView sno = view.findViewById(R.id.sno);
        // This local linear1 is the row's own layout and hides the activity field of the same
        // name.
        LinearLayout linear1 =view.findViewById(R.id.linear1);
        View v11 = view.findViewById(R.id.view1);

        final ConfirmProductBookingModel confirmProductBookingModel = confirmProductBookingModelList.get(position);

        // The last row holds the totals
        if (position==confirmProductBookingModelList.size()-1)
        {
            sno.setText("");
            center_name.setText("SUM");
            v3.setText(confirmProductBookingModel.getV3());
            rl.setText(confirmProductBookingModel.getRL1());
            m.setText(confirmProductBookingModel.getManual());
            center_name.setTextColor(getResources().getColor(R.color.colorPrimary));
            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl.setTextColor(getResources().getColor(R.color.colorPrimary));
            m.setTextColor(getResources().getColor(R.color.colorPrimary));
            v11.setVisibility(View.GONE);
            check.setVisibility(View.INVISIBLE);
            linear1.setBackgroundColor(getResources().getColor(R.color.grey));
        }
        else
        {
            center_name.setText(confirmProductBookingModel.getCenterName());
            v3.setText(confirmProductBookingModel.getV3());
            rl.setText(confirmProductBookingModel.getRL1());
            m.setText(confirmProductBookingModel.getManual());
            // The model's selection is applied first. A CheckedID above zero then forces the box
            // checked and disables it. Integer.parseInt throws NumberFormatException on a
            // non-numeric CheckedID, and nothing here catches it.
            check.setChecked(confirmProductBookingModel.isSelected());
            sno.setText((position + 1) + "");

            if(Integer.parseInt(confirmProductBookingModel.getCheckedId())>0)
            {
                check.setChecked(true);
                check.setEnabled(false);
            }

            // A tick is stored on the model so that confirm and showorhide see it, and the confirm
            // panel is then checked again.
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
