/*
 * Lists a center's product bookings, optionally filtered by a from date and a to date chosen in a
 * collapsible search card. initialize wires the views and calls findFirst, which requests the
 * bookings with both dates sent empty. find repeats the same request with the two chosen dates
 * once both fields are filled. Every reply goes to parseBookingList, which rebuilds the rows,
 * switches between the no-data image and the list, and closes the card. getAdapterView then draws
 * each row, with the last entry as a totals row.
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

import com.RENLENEX.CenterLogin.Model.CenterInstalledProductModel;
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

public class CenterBookingList extends BaseActivity implements View.OnClickListener,GetWebServiceData,OneAdapter.ReturnView
{

    EditText                  editText1,editText2;
    Button                    login_btn_login;
    FloatingActionButton      fab;
    CardView                  input_card;
    ListView                  list;
    ImageView                 no_data;

    /**
     * Rows of the latest reply, replaced on every parse and read by position in getAdapterView.
     */
    List<CenterInstalledProductModel> productbookinglist=new ArrayList<>();

    @Override
    public void initialize()
    {
        setTitle(AppPref.getInstance().getUserName());


        login_btn_login = findViewById(R.id.login_btn_login);
        editText1       = findViewById(R.id.editText1);
        editText2       = findViewById(R.id.editText2);
        fab             = findViewById(R.id.fab);
        input_card      = findViewById(R.id.input_card);
        list            = findViewById(R.id.list);
        no_data         = findViewById(R.id.no_data);

        // Both date fields open a picker on tap; onClick passes the tapped field, so one picker
        // method serves both.
        editText1.setOnClickListener(this);
        editText2.setOnClickListener(this);
        fab.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);


        findFirst();

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_center_booking_list;
    }

    /**
     * Writes the picked date into the given field as day/month/year, with the month shifted up
     * from 0-based and no zero padding; the field text is the only stored value, and find converts
     * it with Methods.changeFormat.
     */
    private void openDatePicker(final EditText editText1)
    {
        int mYear;
        int mMonth;
        int mDay;
        // The dialog opens on today's date.
        Calendar c      = Calendar.getInstance();
        mYear           = c.get(Calendar.YEAR);
        mMonth          = c.get(Calendar.MONTH);
        mDay            = c.get(Calendar.DAY_OF_MONTH);

        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    editText1.setText(dayOfMonth + "" + "/" + "" + (monthOfYear + 1) + "" + "/" + "" + year + "");
                }
            }, mYear, mMonth, mDay);

            datePickerDialog.show();

        }catch (Exception e){

        }

    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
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

    /**
     * Only the card is toggled here; the button icon does not change.
     */
    private void show()
    {

        if (input_card.getVisibility()==View.VISIBLE){

            input_card.setVisibility(View.GONE);

        }else{

            input_card.setVisibility(View.VISIBLE);

        }
    }

    private void findFirst()
    {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            // The first request sends empty dates; it uses the same service and fields as find,
            // which sends the chosen ones.
            jsonObject.accumulate("FromDate", "");
            jsonObject.accumulate("ToDate", "");

            final String content = jsonObject.toString();
            Log.w("content",content);

            new GetDataUsingWService(this, Vars.CENTER_GET_PRODUCT_BOOKING, 0, content, true, "Loading ...", this).execute();

        } catch (JSONException e) {

        }

    }

    private void find()
    {
        // Both dates are required; if either is empty a toast is shown and no request is made.
        if (editText1.getText().toString().equalsIgnoreCase("") || editText2.getText().toString().equalsIgnoreCase("")) {

            toastMessage("Please Provide Date");

        }else{

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
                jsonObject.accumulate("FromDate", Methods.changeFormat(editText1.getText().toString()));
                jsonObject.accumulate("ToDate", Methods.changeFormat(editText2.getText().toString()));

                final String content = jsonObject.toString();


                // Same service and request code as findFirst, so the reply goes through the same
                // parse.
                new GetDataUsingWService(this, Vars.CENTER_GET_PRODUCT_BOOKING, 0, content, true, "Loading ...", this).execute();

            } catch (JSONException e) {

            }
        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int requestCode)
    {
        // The request code is not checked, since both requests use code 0 and are parsed the same
        // way.
        parseBookingList(responseData);
    }

    private void parseBookingList(String responseData)
    {
        try {
            Log.w("responseData", responseData);
            productbookinglist.clear();

            JSONObject jsonObject1=new JSONObject(responseData).getJSONObject("ResponseData");
            JSONArray jsonArray=jsonObject1.getJSONArray("ProductBooking");

            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject nestedobj = jsonArray.getJSONObject(x);

                String bookingdate = nestedobj.getString("ProductBookingDate");
                String v3 = nestedobj.getString("V3");
                String rl1 = nestedobj.getString("RL1");
                String mal = nestedobj.getString("Manual");
                String checkedid = nestedobj.getString("CheckedID");

                // The serial number is the 1-based position in the reply.
                productbookinglist.add(new CenterInstalledProductModel(""+(x+1),bookingdate,v3,rl1,mal,checkedid));
            }

            // The no-data image shows only for an empty reply.
            if (productbookinglist.size()>0){

                no_data.setVisibility(View.GONE);

            }else{

                no_data.setVisibility(View.VISIBLE);
            }

            input_card.setVisibility(View.GONE);

            // The list is shown only with two or more entries; with exactly one entry both the
            // list and the no-data image stay hidden.
            if (productbookinglist.size()>1){

                list.setAdapter(new OneAdapter(this,R.layout.layout_center_installed_single_item,productbookinglist,this));

                list.setVisibility(View.VISIBLE);
            }else{

                list.setVisibility(View.GONE);

            }

        }catch (Exception e){
            // On a parse failure the existing adapter is refreshed to match the cleared or partial
            // list and a toast is shown, while list and no-data visibility stay as they were.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }

    @Override
    public void getAdapterView(View view, int position) {

        TextView     sno  = view.findViewById(R.id.sno);
        TextView     date = view.findViewById(R.id.date);
        TextView v3       = view.findViewById(R.id.v3);
        TextView rl1      = view.findViewById(R.id.rl1);
        TextView mal      = view.findViewById(R.id.mal);

        View viewss=view.findViewById(R.id.view1);
        LinearLayout linearLayout=view.findViewById(R.id.linear1);

       CenterInstalledProductModel centerInstalledProductModel=productbookinglist.get(position);

        // The last entry is drawn as the totals row, with the label Total, no serial number,
        // primary-colored text, a grey background and the divider hidden.
        if (position==productbookinglist.size()-1){

            sno.setText("");
            date.setText("Total");
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());

            viewss.setVisibility(View.GONE);

            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mal.setTextColor(getResources().getColor(R.color.colorPrimary));
            date.setTextColor(getResources().getColor(R.color.colorPrimary));

            linearLayout.setBackgroundColor(getResources().getColor(R.color.grey));

        }else{

            // A JSON null CheckedID reads back as the text null, so only rows with a real value
            // get the highlight.
            if (!centerInstalledProductModel.getCheckedId().equalsIgnoreCase("null")){
                linearLayout.setBackgroundColor(getResources().getColor(R.color.lightcolor_selected));
            }

            sno.setText(centerInstalledProductModel.getSno());
            date.setText(centerInstalledProductModel.getDate());
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());
        }

    }
}
