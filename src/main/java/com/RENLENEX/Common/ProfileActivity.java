/*
 * Shows the logged-in user's stored details from AppPref, lets the user toggle a notification
 * preference, and offers logout from the options menu. Everything shown is read from AppPref in
 * initialize; nothing here calls a web service. Logout blanks the stored user type, which is the
 * value SplashActivity checks when deciding whether to open the login screen.
 */
package com.RENLENEX.Common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseActivity;

public class ProfileActivity extends BaseActivity {

    private TextView center_code, mobile, name, address;
    private Switch notification;
    private String TAG = "ProfileActivity";
    private LinearLayout llAccountNumber,llIFCSCode;
    private TextView tvAccountNumber;

    @Override
    public void initialize() {

        setTitle("Profile");
        Log.d(TAG,":::::Login Type "+ AppPref.getInstance().getUserType());

        center_code = findViewById(R.id.center_code);
        mobile = findViewById(R.id.mobile);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        notification = findViewById(R.id.notification);

        mobile.setText(AppPref.getInstance().getMobile());
        name.setText(AppPref.getInstance().getUserName());
        center_code.setText(AppPref.getInstance().getUserCode());
        // The address is always shown blank.
        address.setText("");

        // The preference is stored as text: only "false", in any case, leaves the switch off, and
        // every other value, including an empty string, turns it on.
        if (AppPref.getInstance().getNotification().equalsIgnoreCase("false")) {
            notification.setChecked(false);
        } else {
            notification.setChecked(true);
        }

        // The listener is attached after setChecked above, so setting the initial state does not
        // write the preference back.
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppPref.getInstance().setNotification("true");
                } else {
                    AppPref.getInstance().setNotification("false");
                }
            }
        });

        // Grade code "60" is the one SplashActivity routes to CenterDrawerActivity; only for it
        // are the account and ll_ifcs_code rows shown, with the account text set to "VENDOR"
        // followed by the user code.
        if(AppPref.getInstance().getUserType().equals("60")){
            llAccountNumber= findViewById(R.id.ll_account);
            llAccountNumber.setVisibility(View.VISIBLE);
            tvAccountNumber=findViewById(R.id.bank_account_number);
            tvAccountNumber.setText("VENDOR"+AppPref.getInstance().getUserCode());
            llIFCSCode=findViewById(R.id.ll_ifcs_code);
            llIFCSCode.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items and any other item return true.
        int itemid = item.getItemId();
        switch (itemid) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_logout:
                logout();
                break;

            default:
                break;
        }
        return true;
    }

    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are You Sure You want to Logout?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the user type is cleared here; the stored login ID and password are not
                // touched.
                AppPref.getInstance().setUserType("");
                // The two flags start LoginActivity in a new task and clear the existing one, so
                // Back cannot return to this screen.
                sendToActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });
        // A null listener just dismisses the dialog.
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /*OVERRIDE METHODS*/
    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public int getActivityLayout() {
        return R.layout.layout_profile;
    }
    /*OVERRIDE METHODS*/
}
