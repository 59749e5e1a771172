/*
 * Checks a one-time code that the user types against one passed in by the previous screen, and can
 * ask a web service to send a fresh code. init reads username and otp from the intent extras, and
 * initialize wires both buttons to onClick, which dispatches to verify or resendOtp. The otp field
 * is the shared state: verify reads it and a successful resend replaces it.
 */
package com.RENLENEX.Common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.RENLENEX.R;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Vars;

import java.security.SecureRandom;

import org.json.JSONObject;

public class OtpActivity extends BaseActivity implements View.OnClickListener {

    EditText edit_otp;
    Button verify_otp;
    TextView resend_otp;

    String username;
    /**
     * Holds the expected code; it stays null when no extras arrive, and then every verify attempt
     * fails.
     */
    String otp;

    @Override
    public void initialize() {
        setTitle("Otp");

        edit_otp = findViewById(R.id.edit_otp);
        verify_otp = findViewById(R.id.verify_otp);
        resend_otp = findViewById(R.id.resend_otp);

        verify_otp.setOnClickListener(this);
        resend_otp.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        Bundle data = getIntent().getExtras();
        if (data != null) {
            username = data.getString("username");
            otp = data.getString("otp");
        }
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_otp;
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();

        switch (id){

            case R.id.verify_otp:
                verify();
                break;

            case R.id.resend_otp:
                resendOtp();
                break;

            default:
                break;
        }
    }

    private void verify() {

        // The comparison ignores case; a null otp makes equalsIgnoreCase return false, so the
        // error alert is shown.
        if (edit_otp.getText().toString().equalsIgnoreCase(otp)) {

            // On a match, the username is passed on to ChangePasswordActivity.
            sendToActivity(ChangePasswordActivity.class, "username;"+username);

        } else {
            alertMessage("Error","Invalid Otp.");
        }
    }

    private void resendOtp() {

        try {

            // six-digit code in the range 100000..999999
            final int randomNumber = new SecureRandom().nextInt(900000) + 100000;

            JSONObject content = new JSONObject();

            content.accumulate("UserName", username);
            // The code is sent as a string, built by concatenating it with an empty string.
            content.accumulate("OTP", ""+randomNumber);

            String requestData = content.toString();

            GetWebServiceData getWebServiceData = new GetWebServiceData() {
                @Override
                public void getWebServiceResponse(String responseData, int requestCode) {
                    try {
                        Log.w("responseData", responseData);

                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.getString("Status");

                        if (status.equalsIgnoreCase("OK")) {
                            // The new code becomes the expected one only after the service answers
                            // OK, so until then the earlier code keeps working.
                            otp = ""+randomNumber;
                            toastMessage("Otp Send SuccessFully.");
                        } else {
                            // Any other status leaves otp unchanged.
                            alertMessage("Error","Invalid UserName.");
                        }

                    } catch (Exception e) {
                    }
                }
            };

            // Posts the username and the new code to the Vars.OTP service; the callback above
            // handles the reply.
            new GetDataUsingWService(this, Vars.OTP, 0, requestData, true, "Requesting ...", getWebServiceData).execute();

        } catch (Exception e){
        }
    }
}
