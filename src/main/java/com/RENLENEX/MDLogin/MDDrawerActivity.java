/*
 * Hosts the MD user's navigation drawer screen. onCreate wires the toolbar and drawer toggle,
 * fills the drawer header from stored user details, shows the app version and loads the
 * MDConfirmCustomer fragment into the container. Drawer items either replace that fragment or
 * start a separate screen, and the drawer closes after each choice. The toolbar menu shows a
 * notification badge counted from the local notification table, and the floating button only sends
 * a broadcast with the action "fab".
 */
package com.RENLENEX.MDLogin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.RENLENEX.Common.NotificationActivity;
import com.RENLENEX.Common.ProfileActivity;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.MDLogin.Fragment.MDConfirmCustomer;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseDrawerActivity;
import com.RENLENEX.Utility.UpdateNotification;

public class MDDrawerActivity extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mddrawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toggle's icon to the drawer's current open or closed state.
        toggle.syncState();

        FloatingActionButton floatbtn = findViewById(R.id.fab);
        floatbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing here acts on the click; only receivers registered for the plain action
                // string "fab" react to this broadcast.
                Intent intent = new Intent("fab");
                sendBroadcast(intent);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        headerView(navigationView.getHeaderView(0));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This fragment is shown first on every creation; the md_confirm_customer drawer item
        // reloads the same fragment.
        setFragment(new MDConfirmCustomer(), R.id.container);

        // The version label is looked up in the NavigationView's second child view, not in the
        // header view.
        TextView text1 = navigationView.getChildAt(1).findViewById(R.id.version);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            text1.setText("Version : " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        MenuItem item = menu.findItem(R.id.notification);
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // The badge count is computed once, when the menu is built.
        UpdateNotification.setBadgeCount(this, icon, unread());
        return true;
    }

    private int unread() {

        int unread = 0;
        // Scans every notification row and counts those whose fifth column (index 4) reads
        // "unread" in any letter case. The cursor and the database are closed before returning,
        // and an empty table gives 0.
        DbManager.getInstance().openDatabase();
        Cursor cursor = DbManager.getInstance().getDetails("Select * from Tbl_Notification");
        if (cursor.moveToFirst()) {
            do {
                String readstatus = cursor.getString(4);

                if (readstatus.equalsIgnoreCase("unread")) {
                    ++unread;
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        DbManager.getInstance().closeDatabase();
        return unread;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notification) {
            sendToActivity(NotificationActivity.class);
        }
        // Returns true for every item, including items other than the notification icon.
        return true;
    }

    private void headerView(View headerLayout) {
        TextView name = headerLayout.findViewById(R.id.textView);
        TextView code = headerLayout.findViewById(R.id.textView1);
        name.setText(AppPref.getInstance().getUserName());
        code.setText(AppPref.getInstance().getUserCode());

        // Tapping anywhere on the header opens the profile screen.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToActivity(ProfileActivity.class);
            }
        });
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.md_confirm_customer:
                setFragment(new MDConfirmCustomer(), R.id.container);
                break;
            case R.id.md_new_customer_list:
                sendToActivity(MDNewCustomerList.class);
                break;
            case R.id.md_total_customer_list:
                sendToActivity(MDTotalCustomerList.class);
                break;
            case R.id.md_booking_list:
                sendToActivity(MDBookingList.class);
                break;
            case R.id.md_confirm_booking:
                sendToActivity(MDConfirmProductBooking.class);
                break;
            case R.id.md_confirm_install:
                sendToActivity(MDConfirmInstalled.class);
                break;
            case R.id.md_insalled_product_list:
                sendToActivity(MDInstalledProductList.class);
                break;

            case R.id.md_logout:
                logout();
                break;
        }
        // The drawer closes after every selection, including logout and unmatched items.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
