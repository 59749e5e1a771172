/*
 * Lists installed products per date for the logged-in center, with three values per date and a
 * final row shown as an average. initialize binds the views and at once calls findFirst, which
 * posts the center code with empty dates. The search button calls find, which validates the picked
 * range and posts it to the same endpoint. The response reaches getWebServiceResponse and is
 * parsed by parseInstalledList into installedProductList, which a new OneAdapter renders by
 * calling getAdapterView for each row. The floating button only toggles the date card, and the
 * date fields are filled through a date dialog.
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

public class CenterInstalledProductList extends BaseActivity implements View.OnClickListener ,GetWebServiceData, OneAdapter.ReturnView{
    EditText editText1, editText2;
    Button login_btn_login;
    FloatingActionButton fab;
    CardView input_card;
    ListView list;
    ImageView no_data;

    /**
     * Holds the rows from the latest response and is rebuilt on each parse. getAdapterView reads
     * it by position, so it backs whichever adapter is attached.
     */
    List<CenterInstalledProductModel> installedProductList= new ArrayList<>();
    @Override
    public int getActivityLayout() {
        return R.layout.center_insatlled_product_list;
    }

    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());
        login_btn_login = findViewById(R.id.login_btn_login);
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        fab = findViewById(R.id.fab);
        input_card = findViewById(R.id.input_card);
        list = findViewById(R.id.list);
        no_data = findViewById(R.id.no_data);

        editText1.setOnClickListener(this);
        editText2.setOnClickListener(this);
        fab.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        // Starts the unfiltered load as soon as the views are wired.
        findFirst();
    }

    /**
     * Opens a date dialog preset to today and writes the chosen date as unpadded day/month/year
     * text for find to convert.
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

                            // DatePicker month indexes start at 0, so choosing month index 11 and
                            // day 1 writes "1/12/" followed by the year.
                            editText.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception ex) {

        }

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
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


    /**
     * Flips the date card between visible and gone; parseInstalledList also closes it after each
     * successful load.
     */
    private void show() {

        if(input_card.getVisibility()== View.VISIBLE){
            input_card.setVisibility(View.GONE);
        }
        else {
            input_card.setVisibility(View.VISIBLE);
        }
    }

    private void findFirst() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            // The first load sends empty dates in place of a range.
            jsonObject.accumulate("FromDate", "");
            jsonObject.accumulate("ToDate", "");

            String data = jsonObject.toString();
            new GetDataUsingWService(this, Vars.CENTER_GET_PRODUCT_INSTALLED_LIST, 0, data, true, "Loading ...", this).execute();
        } catch (JSONException e) {

        }
    }

    private void find() {
        String fromDate = editText1.getText().toString();
        String toDate = editText2.getText().toString();

        // Both fields must be non-empty; otherwise a toast is shown and no request goes out.
        if (fromDate.equalsIgnoreCase("") || toDate.equalsIgnoreCase("")) {
            toastMessage("Please Provide Date");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            // The fields are read again here; they hold the same text checked above and are
            // converted by Methods.changeFormat.
            jsonObject.accumulate("FromDate", Methods.changeFormat(editText1.getText().toString()));
            jsonObject.accumulate("ToDate", Methods.changeFormat(editText2.getText().toString()));
            String data = jsonObject.toString();
            // Uses the same endpoint and request code as findFirst, so both responses go through
            // parseInstalledList.
            new GetDataUsingWService(this, Vars.CENTER_GET_PRODUCT_INSTALLED_LIST, 0, data, true, "Loading ...", this).execute();
        } catch (JSONException e) {

        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        parseInstalledList(responseData);
    }

    private void parseInstalledList(String responseData) {
        try {
            Log.w("responseData",responseData);
            // The list is cleared before parsing, so a malformed response leaves it empty or
            // holding only the rows read before the error.
            installedProductList.clear();
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject jsonObject2 = jsonObject.getJSONObject("ResponseData");
            JSONArray jsonArray = jsonObject2.getJSONArray("ProductInstalled");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String installDate = jsonObject1.getString("InstallDate");
                String v3 = jsonObject1.getString("V3");
                String rl1 = jsonObject1.getString("RL1");
                String manual = jsonObject1.getString("Manual");
                String checkedID = jsonObject1.getString("CheckedID");
                // The serial text is the index plus one, so the third array entry gets "3".
                installedProductList.add(new CenterInstalledProductModel("" + (i + 1), installDate, v3, rl1, manual, checkedID));
            }
            // The no-data image is hidden as soon as one row has been parsed.
            if (installedProductList.size() > 0) {
                no_data.setVisibility(View.GONE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
            input_card.setVisibility(View.GONE);
            // At least two rows are needed to show the list, because getAdapterView draws the last
            // row as the average. With one row, both the list and the no-data image stay hidden.
            if (installedProductList.size() > 1) {
                OneAdapter oneAdapter = new OneAdapter(CenterInstalledProductList.this, R.layout.layout_center_installed_single_item, installedProductList, this);
                list.setAdapter(oneAdapter);
                list.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An adapter still attached is refreshed, because its backing list was cleared or
            // partly refilled before the error.
            if (list.getAdapter() != null) ((OneAdapter) list.getAdapter()).notifyDataSetChanged();
            toastMessage("List not loaded.");

        }
    }

    @Override
    public void getAdapterView(View view, int position) {
        TextView sno, date, v3, rl1, mal;
        View v;
        LinearLayout linearLayout;
        sno = view.findViewById(R.id.sno);
        date = view.findViewById(R.id.date);
        v3 = view.findViewById(R.id.v3);
        rl1 = view.findViewById(R.id.rl1);
        mal = view.findViewById(R.id.mal);
        v = view.findViewById(R.id.view1);
        linearLayout = view.findViewById(R.id.linear1);

        // position must fall within installedProductList, the list the adapter was built from.
        CenterInstalledProductModel centerInstalledProductModel = installedProductList.get(position);
        // The last row is drawn as the average: blank serial, the label "Average", hidden divider,
        // primary-coloured text and a grey background. With 4 rows, position 3 takes this branch
        // and returns.
        if(position == installedProductList.size()-1){
            sno.setText("");
            date.setText("Average");
            v3.setText(centerInstalledProductModel.getV3());
            rl1.setText(centerInstalledProductModel.getRL1());
            mal.setText(centerInstalledProductModel.getMal());
            v.setVisibility(View.GONE);
            v3.setTextColor(getResources().getColor(R.color.colorPrimary));
            rl1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mal.setTextColor(getResources().getColor(R.color.colorPrimary));
            date.setTextColor(getResources().getColor(R.color.colorPrimary));
            linearLayout.setBackgroundColor(getResources().getColor(R.color.grey));
            return;
        }

        // A CheckedID other than the text "null", which is what getString gives for a JSON null,
        // marks the row with the selected background.
        if (!centerInstalledProductModel.getCheckedId().equalsIgnoreCase("null")) {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.lightcolor_selected));
        }
        sno.setText(centerInstalledProductModel.getSno());
        date.setText(centerInstalledProductModel.getDate());
        v3.setText(centerInstalledProductModel.getV3());
        rl1.setText(centerInstalledProductModel.getRL1());
        mal.setText(centerInstalledProductModel.getMal());
    }
}
