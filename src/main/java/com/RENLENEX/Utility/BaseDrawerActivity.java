/*
 * Gives subclass activities shared helpers for starting activities, swapping fragments into a
 * container, toasts, alert dialogs and a logout confirmation.
 */
package com.RENLENEX.Utility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.RENLENEX.Common.LoginActivity;

public class BaseDrawerActivity extends AppCompatActivity {
    public void sendToActivity(Class cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    public void sendToActivity(Class cls, int intentflag) {
        Intent i = new Intent(this, cls);
        // setFlags replaces any flags already on the intent rather than adding to them.
        i.setFlags(intentflag);
        startActivity(i);
    }

    public void setFragment(Fragment fragment, int container_id) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes every fragment already in the container before adding the new one;
        // commit runs it later, not at once.
        transaction.replace(container_id, fragment);
        transaction.commit();
    }

    /**
     * Overload for framework fragments such as BaseFragment subclasses, which use
     * getFragmentManager instead of the support manager.
     */
    public void setFragment(android.app.Fragment fragment, int container_id) {
        android.app.FragmentManager supportFragmentManager = getFragmentManager();
        android.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(container_id, fragment);
        transaction.commit();
    }

    public void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void alertMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * YES clears only the stored user type and opens LoginActivity with NEW_TASK and CLEAR_TASK,
     * which ends the task's existing activities; NO just closes the dialog.
     */
    public void logout() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("Are You Sure You want to Logout?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppPref.getInstance().setUserType("");
                sendToActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }
}
