/*
 * Screen that sets a new password for the user whose name arrives as the "username" extra.
 * initialize binds the two password fields and the save button, and init reads the extra. A save
 * click validates the fields and posts a JSON body to the change-password service with request
 * code 0. getWebServiceResponse then checks the Status field: OK clears the task and opens
 * LoginActivity, and anything else shows an error alert.
 */
package com.RENLENEX.Common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.RENLENEX.R;
import com.RENLENEX.Utility.BaseActivity;
import com.RENLENEX.Utility.GetDataUsingWService;
import com.RENLENEX.Utility.GetWebServiceData;
import com.RENLENEX.Utility.Vars;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,GetWebServiceData {

    EditText new_password, re_enter_password;
    Button save;
    String username;

    @Override
    public void initialize() {
        setTitle("Change Password");
        new_password = findViewById(R.id.new_password);
        re_enter_password = findViewById(R.id.re_enter_password);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        if(b!=null){
            // username stays null when the intent has no extras or no username key.
            username = b.getString("username");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:save();break;
        }
    }

    private void save() {
        // Only the exact empty string is rejected, so whitespace-only input passes; the match
        // check uses case-sensitive equals, so "Abc" and "abc" count as different.
        if(new_password.getText().toString().equalsIgnoreCase("")){
            toastMessage("Please Enter New Password.");
            return;
        }else if(!re_enter_password.getText().toString().equals(new_password.getText().toString())){
            toastMessage("Both Password doesn't match.");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // On a fresh object accumulate behaves like put, giving a body of the form
            // {"UserName":...,"NewPassword":...}; a JSONException here is swallowed and no request
            // is sent.
            jsonObject.accumulate("UserName", username);
            jsonObject.accumulate("NewPassword", new_password.getText().toString());
            String content = jsonObject.toString();
            // Request code 0 comes back to getWebServiceResponse, which ignores it because this
            // screen sends only this one request.
            new GetDataUsingWService(this, Vars.CHANGE_PASSWORD_URL, 0, content, true, "Requesting ...", this).execute();
        }catch (Exception e){

        }
    }

    @Override
    public void getWebServiceResponse(String responseResult, int requestCode) {
        try {
            Log.w("responseData", responseResult);
            JSONObject responseObject = new JSONObject(responseResult);
            String status = responseObject.getString("Status");
            if(status.equalsIgnoreCase("OK")){
                toastMessage("Changed Password SuccessFully.");
                // The two flags empty the back stack, so Back cannot return to this screen after a
                // successful change.
                sendToActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return;
            }
        }catch (Exception e){

        }
        // Reached for a non-OK Status, a missing Status key or unparsable JSON, since the catch
        // falls through to here.
        alertMessage("Error", "Password not changed.");
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_change_password;
    }
}
