/*
 * Decides, one second after launch, which screen the app opens. With no stored user type it goes
 * to LoginActivity; otherwise login replays the stored credentials and FCM device id to the login
 * service. getWebServiceResponse, which this class implements itself, stores the returned user
 * details in AppPref and opens the drawer activity that matches the user's grade code. A failed
 * status, blank stored credentials or any error while parsing the reply lead back to
 * LoginActivity, and each navigation clears the task so the splash cannot be reached with Back.
 */
package com.RENLENEX.Common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements GetWebServiceData {

    @Override
    public void initialize() {
        getSupportActionBar().hide();

        // The Handler is created on the main thread, so run executes there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty user type is what ProfileActivity's logout leaves behind.
                if(AppPref.getInstance().getUserType().equalsIgnoreCase("")) {
                    sendToActivity(LoginActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    login();
                }
            }
        }, 1000);
    }

    private void login() {

        String username = AppPref.getInstance().getUserLoginID();
        String password = AppPref.getInstance().getUserPass();

        // If either stored credential is empty, AppPref.logout is called before the login screen
        // opens.
        if (username.equalsIgnoreCase("") || password.equalsIgnoreCase("")) {

            AppPref.getInstance().logout();
            sendToActivity(LoginActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        } else {

            try {

                JSONObject content = new JSONObject();

                content.accumulate("UserName", username);
                content.accumulate("Password", password);
                content.accumulate("DeviceId", AppPref.getInstance().getFCM());

                String requestData = content.toString();

                // this serves as both the context and the listener, so the reply arrives in
                // getWebServiceResponse below, which does not check the request code 0.
                new GetDataUsingWService(this, Vars.LOGIN_URL, 0, requestData, true, "User Validating ...", this).execute();

            } catch (Exception e){
            }

        }
    }

    @Override
    public void getWebServiceResponse(String responseData, int requestCode) {
        try {

            Log.w("responseData", responseData);

            JSONObject jsonObject = new JSONObject(responseData);
            String status = jsonObject.getString("Status");
            // The value is discarded, but getString throws when Message is missing, which lands in
            // the catch and opens the login screen.
            jsonObject.getString("Message");

            // Only "Fail", in any case, counts as failure; any other status is treated as success
            // and must carry ResponseData.UserDetails.
            if (status.equalsIgnoreCase("Fail")) {
                AppPref.getInstance().logout();
                sendToActivity(LoginActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {

                JSONArray jresponsedata = jsonObject.getJSONObject("ResponseData").getJSONArray("UserDetails");
                // Each entry overwrites the same AppPref fields, so with several entries the last
                // one wins, and with none the previously stored values stay.
                for (int i = 0; i < jresponsedata.length(); i++) {
                    JSONObject obj = jresponsedata.getJSONObject(i);

                    String userid = obj.getString("UserID");
                    String companycode = obj.getString("CompanyCode");
                    String usercode = obj.getString("UserCode");
                    String name = obj.getString("Name");
                    String grade = obj.getString("GradeCode");
                    String mobileno = obj.getString("MobileNo");

                    AppPref.getInstance().setUserID(userid);
                    AppPref.getInstance().setUserCompanyCode(companycode);
                    AppPref.getInstance().setUserCode(usercode);
                    AppPref.getInstance().setUserName(name);
                    // GradeCode is stored as the user type that the switch below and
                    // ProfileActivity read.
                    AppPref.getInstance().setUserType(grade);
                    AppPref.getInstance().setMobile(mobileno);
                }

                // open the drawer that matches the user's grade code
                switch (AppPref.getInstance().getUserType()){
                    // Codes 60, 70, 80, 90 and 91 each have an activity; any other code matches no
                    // case, so no activity is started.
                    case "60":
                        sendToActivity(CenterDrawerActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "70":
                        sendToActivity(AMDrawerActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "80":
                        sendToActivity(ZMDrawerActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "90":
                        sendToActivity(MDDrawerActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                    case "91":
                        sendToActivity(AdminDrawerActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the Fail branch, this path does not call AppPref.logout, so the stored user
            // type and credentials remain.
            sendToActivity(LoginActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }


    /*OVERRIDE METHODS*/
    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_splash;
    }
    /*OVERRIDE METHODS*/

}
