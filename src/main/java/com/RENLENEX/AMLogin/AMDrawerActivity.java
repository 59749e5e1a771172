/*
 * Hosts the area-manager home screen inside a navigation drawer. onCreate wires the toolbar to the
 * drawer toggle, fills the drawer header from AppPref, loads the ConfirmCustomer fragment into the
 * container and shows the installed version name. The options menu carries a badge whose count
 * unread reads from the local Tbl_Notification table. Drawer items either swap the fragment, start
 * another activity or log out, and the drawer is closed after every choice.
 */
package com.RENLENEX.AMLogin;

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

import com.RENLENEX.AMLogin.Fragment.ConfirmCustomer;
import com.RENLENEX.Common.NotificationActivity;
import com.RENLENEX.Common.ProfileActivity;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseDrawerActivity;
import com.RENLENEX.Utility.UpdateNotification;

public class AMDrawerActivity extends BaseDrawerActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amdrawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as the drawer listener and then calling syncState keeps the
        // toolbar's drawer icon in step with the drawer's open state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is child 0 of the navigation view. headerView fills it with the user's name
        // and code and makes it open the profile screen.
        View headerView = navigationView.getHeaderView(0);
        headerView(headerView);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does no work in this activity; it only broadcasts an Intent with
                // action fab, and whatever receiver is registered for that action decides what
                // happens.
                sendBroadcast(new Intent("fab"));
            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setFragment(new ConfirmCustomer(), R.id.container);

        // The version label is looked up in the NavigationView's second child, not in the header
        // view.
        TextView version = navigationView.getChildAt(1).findViewById(R.id.version);
        PackageInfo pInfo = null;
        try {
            // Reads this app's own package info. If the lookup fails, the stack trace is printed
            // and the label keeps its layout text.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("Version : " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        // The cast requires the notification item's icon to be a LayerDrawable. The badge count is
        // computed each time the menu is created.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.notification).getIcon();
        UpdateNotification.setBadgeCount(this, icon, unread());
        return true;
    }

    /**
     * Counts Tbl_Notification rows whose fifth column (index 4) equals unread, ignoring case, so
     * rows holding Unread, read and UNREAD give 2. The cursor and the database are both closed
     * before the count is returned.
     */
    private int unread() {
        int count = 0;
        DbManager.getInstance().openDatabase();
        Cursor c = DbManager.getInstance().getDetails("Select * from Tbl_Notification");
        if (c.moveToFirst()) {
            do {
                String isReadUnread = c.getString(4);
                if (isReadUnread.equalsIgnoreCase("unread")) {
                    count++;
                }

            } while (c.moveToNext());
        }
        c.close();
        DbManager.getInstance().closeDatabase();
        return count;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the notification item opens a screen, but every item is reported as handled by
        // returning true.
        if (id == R.id.notification) {
            sendToActivity(NotificationActivity.class);
        }
        return true;
    }

    /**
     * The second line shows the user code from AppPref. Tapping anywhere on the header opens
     * ProfileActivity.
     */
    private void headerView(View headerView) {
        TextView name = headerView.findViewById(R.id.textView);
        TextView mob = headerView.findViewById(R.id.textView1);
        name.setText(AppPref.getInstance().getUserName());
        mob.setText(AppPref.getInstance().getUserCode());
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToActivity(ProfileActivity.class);
            }
        });
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // Only Confirm Customer replaces the fragment in place. Every other entry except
            // logout passes an activity class to sendToActivity.
            case R.id.am_confirm_customer:
                setFragment(new ConfirmCustomer(), R.id.container);
                break;
            case R.id.am_product_booking_list:
                sendToActivity(AMCenterProductBookingList.class);
                break;
            case R.id.am_new_customer_list:
                sendToActivity(AMCenterNewCustomerList.class);
                break;
            case R.id.am_total_customer_list:
                sendToActivity(CenterTotalCustomerList.class);
                break;
            case R.id.am_confirm_booking:
                sendToActivity(ConfirmProductBooking.class);
                break;
            case R.id.am_confirm_install:
                sendToActivity(AMConfirmInstalled.class);
                break;
            case R.id.am_installed_product_list:
                sendToActivity(AMInstalledProductList.class);
                break;
            case R.id.am_logout:
                logout();
                break;
        }

        // The drawer is closed after any item, including logout and ids not listed above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
