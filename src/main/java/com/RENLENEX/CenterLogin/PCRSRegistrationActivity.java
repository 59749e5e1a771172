/*
 * Collects PCRS figures for the logged-in center, checks that the seven count fields are filled
 * in, and posts them to a web service with an overwrite flag. The first submit sends OverWrite 0.
 * If the server answers with Status "Fail", showAlert shows its message and offers an Update
 * button, which sends the same form again with OverWrite 1. Any other status reads the first
 * Result from PCRSDetailAdded, shows it in a toast and closes the screen.
 */
package com.RENLENEX.CenterLogin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Vars;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCRSRegistrationActivity extends BaseActivity implements GetWebServiceData {


    private EditText editTextCall;
    private EditText editTextPI;
    private EditText editText_Visit;
    private EditText editText_within_one_year;
    private EditText editText_within_v3_purchase;
    private EditText editText_within_rl1_purchase;
    private EditText editText_within_relay_customer;
    /**
     * The only optional input. It is sent as typed, even when empty.
     */
    private EditText editText_within_remarks;


    @Override
    public void init(Bundle b) {

    }

    @Override
    public void initialize() {
        setTitle(AppPref.getInstance().getUserName());

        editTextCall = findViewById(R.id.editTextCall);
        editTextPI = findViewById(R.id.editText_purchase_invitation);
        editText_Visit = findViewById(R.id.editText_Visit);
        editText_within_one_year = findViewById(R.id.editText_within_one_year);
        editText_within_v3_purchase = findViewById(R.id.editText_within_v3_purchase);
        editText_within_rl1_purchase = findViewById(R.id.editText_within_rl1_purchase);
        editText_within_relay_customer = findViewById(R.id.editText_within_relay_customer);
        editText_within_remarks = findViewById(R.id.editText_within_remarks);


        Button btn_submit = findViewById(R.id.login_btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first submit always asks the server not to overwrite existing data.
                pcrs_registration(0);
            }
        });
    }

    /**
     * overwrite is passed straight through as the OverWrite value: 0 from the submit button, 1
     * from the Update button in the dialog. The current field values are read each time, so edits
     * made before choosing Update are sent.
     */
    private void pcrs_registration(int overwrite) {

        // Fields are checked in on-screen order, and only the first empty one is reported.
        if (editTextCall.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide call count", Toast.LENGTH_LONG).show();
        } else if (editTextPI.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide purchase invitation", Toast.LENGTH_LONG).show();
        } else if (editText_Visit.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide Visit count", Toast.LENGTH_LONG).show();
        } else if (editText_within_one_year.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide Within One year data", Toast.LENGTH_LONG).show();
        } else if (editText_within_v3_purchase.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide V3 purchase data", Toast.LENGTH_LONG).show();
        } else if (editText_within_rl1_purchase.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide RL1 purchase data", Toast.LENGTH_LONG).show();
        } else if (editText_within_relay_customer.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Provide relay customer count", Toast.LENGTH_LONG).show();
        } else {

        int callCount;
        int PI;
        int VisitCount;
        int WithinOneYear;
        int v3Purchase;
        int rl1Purchase;
        int RelayCustomer;
        String specialRemarks;

        // Each count is parsed into an int, so "12" is sent as the JSON number 12 and not as a
        // string.
        callCount = Integer.valueOf(editTextCall.getText().toString());
        PI = Integer.valueOf(editTextPI.getText().toString());
        VisitCount = Integer.valueOf(editText_Visit.getText().toString());
        WithinOneYear = Integer.valueOf(editText_within_one_year.getText().toString());
        v3Purchase = Integer.valueOf(editText_within_v3_purchase.getText().toString());
        rl1Purchase = Integer.valueOf(editText_within_rl1_purchase.getText().toString());
        RelayCustomer = Integer.valueOf(editText_within_relay_customer.getText().toString());
        specialRemarks = editText_within_remarks.getText().toString();


        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.accumulate("CenterCode", AppPref.getInstance().getUserCode());
            jsonObject.accumulate("CallCount", callCount);
            jsonObject.accumulate("PurchaseInvitationCount", PI);
            jsonObject.accumulate("VisitCount", VisitCount);
            jsonObject.accumulate("Within1YearCount", WithinOneYear);
            jsonObject.accumulate("V3Purchased", v3Purchase);
            jsonObject.accumulate("RL1Purchased", rl1Purchase);
            jsonObject.accumulate("RelayCustomer", RelayCustomer);
            jsonObject.accumulate("SpecialRemarks", specialRemarks);
            jsonObject.accumulate("OverWrite", overwrite);

            String msg = jsonObject.toString();
            Log.w("content", msg);

            // Request code 0 is passed, but getWebServiceResponse handles every reply the same way
            // whatever the code.
            new GetDataUsingWService(this, Vars.PCRS_SavePCRSDetail, 0, msg, true, "Loading ...", this).execute();
        } catch (JSONException e) {
        }
        }
    }

    @Override
    public void getWebServiceResponse(String data, int requestCode) {
        Log.w("content", data);

        try {
            JSONObject mainObject = new JSONObject(data);
            // Both Status and Message must be present. If either is missing, a JSONException is
            // thrown and the reply is ignored apart from the stack trace.
            String status = mainObject.getString("Status");
            String msg = mainObject.getString("Message");
            // a failed save asks whether the existing data should be overwritten
            if (status.equalsIgnoreCase("Fail")) {
                showAlert(msg);
            } else {
                JSONObject responseDataObject = mainObject.getJSONObject("ResponseData");
                // PCRSDetailAdded is read as a string and then parsed. This works whether the
                // server sends it as an array or as JSON text inside a string, because getString
                // gives an array's JSON text.
                JSONArray jsonArray = new JSONArray(responseDataObject.getString("PCRSDetailAdded"));
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String output = jsonObject.getString("Result");
                Toast.makeText(getApplicationContext(), "" + output, Toast.LENGTH_SHORT).show();
                // Closes the screen only after a reply that is not "Fail".
                finish();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update PCRS Data");
        builder.setMessage(message);
        // Sends the form again with OverWrite 1. That reply comes back through
        // getWebServiceResponse, so another "Fail" opens the dialog again.
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pcrs_registration(1);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses the dialog. The form stays filled in and nothing is sent.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_pcrs_registration;
    }
}
