/*
 * Handles sign-in and password recovery on one screen. Login posts the trimmed username and
 * password with the stored FCM value. On any status other than "Fail", it saves each returned user
 * detail in AppPref and opens the drawer activity chosen by the grade code, clearing the task.
 * Forget-password makes a four-digit number, sends it with the username to the OTP endpoint, and
 * on "OK" hands both to OtpActivity. The eye button toggles password masking.
 */
package com.RENLENEX.Common;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.RENLENEX.AMLogin.AMDrawerActivity;
import com.RENLENEX.Admin.AdminDrawerActivity;
import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.MDLogin.MDDrawerActivity;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Vars;
import com.RENLENEX.ZMLogin.ZMDrawerActivity;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, GetWebServiceData {

    Button al_btn_login;
    EditText al_edt_username, al_edt_password;
    TextView al_txt_forget_password;
    private ImageButton imgBtnPasswordStatus;
    /**
     * Starts false, so the first tap on the eye button reveals the password.
     */
    private boolean isPasswordView;

    @Override
    public void initialize() {

        setTitle("Login");

        al_btn_login=findViewById(R.id.al_btn_login);
        al_edt_username=findViewById(R.id.al_edt_username);
        al_edt_password=findViewById(R.id.al_edt_password);
        al_txt_forget_password=findViewById(R.id.al_txt_forget_password);
        // OR-ing keeps the paint flags already set and adds underlining.
        al_txt_forget_password.setPaintFlags(al_txt_forget_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //To Underline


        al_txt_forget_password.setOnClickListener(this);
        al_btn_login.setOnClickListener(this);

        imgBtnPasswordStatus = findViewById(R.id.login_btn_password_syatus);
        imgBtnPasswordStatus.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.al_btn_login:
                login();
                break;

            case R.id.al_txt_forget_password:
                forgetPassword();
                break;

            case R.id.login_btn_password_syatus:
                // When true, the password is visible, so this tap masks it again and switches the
                // icon back.
                if (isPasswordView) {
                    imgBtnPasswordStatus.setBackgroundResource(R.drawable.ic_custom_show);
                    al_edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPasswordView = false;
                } else {
                    imgBtnPasswordStatus.setBackgroundResource(R.drawable.ic_custom_hide);
                    al_edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPasswordView = true;
                }
                // Moves the cursor to the end of the text after the transformation method changes.
                al_edt_password.setSelection(al_edt_password.getText().length());
                break;
        }
    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty and shows a toast
        // without sending a request.
        String username= al_edt_username.getText().toString().trim();
        String password= al_edt_password.getText().toString().trim();

        if(username.equalsIgnoreCase("")){
            toastMessage("Please provide UserName");
            return;
        }
        if(password.equalsIgnoreCase("")){
            toastMessage("Please provide Password");
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.accumulate("UserName", username);
            object.accumulate("Password", password);
            object.accumulate("DeviceId", AppPref.getInstance().getFCM());

            final String content = object.toString();
            // Request code 0 sends the reply to this activity's own getWebServiceResponse.
            new GetDataUsingWService(this, Vars.LOGIN_URL,0, content, true, "Logging ...", this).execute();

        } catch (Exception e){ }
    }

    private void forgetPassword() {

        // Unlike login, the text is not trimmed here, so only a literally empty field is rejected.
        if(al_edt_username.getText().toString().equalsIgnoreCase("")) {
            alertMessage("Error", "Please Provide UserName.");
            return;
        }
        try {

            SecureRandom rand = new SecureRandom();
            // nextInt(9000) returns 0 to 8999, so adding 1000 gives 1000 to 9999. The value
            // therefore always has four digits: 0 becomes 1000 and 8999 becomes 9999.
            int randomNumber = rand.nextInt(9000) + 1000;

            JSONObject object = new JSONObject();
            object.accumulate("UserName", al_edt_username.getText().toString());
            object.accumulate("OTP", randomNumber+"");
            final String content = object.toString();

            // A separate anonymous callback keeps the OTP reply away from the login handler. It
            // captures randomNumber so the same value can be passed on after the service accepts
            // it.
            GetWebServiceData getWebServiceData=new GetWebServiceData() {
                @Override
                public void getWebServiceResponse(String responseData, int requestCode) {
                    try {
                        Log.w("responseData", responseData);

                        JSONObject object = new JSONObject(responseData);
                        String status = object.getString("Status");

                        if(status.equalsIgnoreCase("OK")) {
                            // The username and the generated number are passed as
                            // "username;<name>" and "otp;<number>" strings.
                            sendToActivity(OtpActivity.class, "username;"+al_edt_username.getText().toString(),"otp;"+randomNumber);
                        }
                        else {
                            alertMessage("Error", "Invalid UserName.");
                        }
                    }
                    catch (Exception e){}
                }
            };

            new GetDataUsingWService(this, Vars.OTP,0, content, true, "Requesting ...", getWebServiceData).execute();

        } catch (Exception e){ }
    }

    /**
     * Only a case-insensitive "Fail" status counts as a failure and shows Message; any other
     * status is handled as success. Message must be present in every reply, or the catch shows the
     * exception message instead.
     */
    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        try {
            Log.w("responseData", responseData);

            JSONObject object = new JSONObject(responseData);
            String status = object.getString("Status");
            String message = object.getString("Message");

            if(status.equalsIgnoreCase("Fail")) {

                toastMessage(message);
            } else {
                JSONObject reponsedata = object.getJSONObject("ResponseData");
                JSONArray userDetails = reponsedata.getJSONArray("UserDetails");

                // Each entry writes to the same preferences, so with several entries the last
                // one's values are kept.
                for (int i = 0; i < userDetails.length(); i++) {
                    JSONObject obj = userDetails.getJSONObject(i);
                    String userId = obj.getString("UserID");
                    String c_code = obj.getString("CompanyCode");
                    String usercode = obj.getString("UserCode");
                    String name = obj.getString("Name");
                    String gradecode = obj.getString("GradeCode");
                    String mobile = obj.getString("MobileNo");

                    AppPref.getInstance().setUserID(userId);
                    AppPref.getInstance().setUserCompanyCode(c_code);
                    AppPref.getInstance().setUserCode(usercode);
                    AppPref.getInstance().setUserName(name);
                    AppPref.getInstance().setUserType(gradecode);
                    AppPref.getInstance().setMobile(mobile);
                    AppPref.getInstance().setUserLoginID(al_edt_username.getText().toString());
                    // Both values are read again from the fields untrimmed, unlike the trimmed
                    // copies that were sent.
                    AppPref.getInstance().setUserPass(al_edt_password.getText().toString());

                }

                // A grade code that matches no case leaves the user on this screen, with the
                // preferences already saved.
                switch (AppPref.getInstance().getUserType()) {

                    case "60":
                        sendToActivity(CenterDrawerActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "70":
                        sendToActivity(AMDrawerActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "80":
                        sendToActivity(ZMDrawerActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "90":
                        sendToActivity(MDDrawerActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "91":
                        sendToActivity(AdminDrawerActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                }
            }

        } catch (Exception e) {
            toastMessage(e.getMessage());
            e.printStackTrace();
        }
    }
}
