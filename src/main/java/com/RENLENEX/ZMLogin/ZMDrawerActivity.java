/*
 * Hosts the navigation drawer screen. onCreate wires the toolbar, drawer toggle, header and
 * version label, and places ZMConfirmCustomer in the container. A drawer item either puts that
 * fragment back in, starts one of the ZM list activities or logs out. The options menu shows a
 * badge with the count of unread notifications read from the local database.
 */
package com.RENLENEX.ZMLogin;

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
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseDrawerActivity;
import com.RENLENEX.Utility.UpdateNotification;
import com.RENLENEX.ZMLogin.Fragment.ZMConfirmCustomer;

public class ZMDrawerActivity
        extends BaseDrawerActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmdrawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        FloatingActionButton fab = findViewById(R.id.fab);
        // The button does nothing itself. It broadcasts an intent with action "fab" for any
        // receiver registered for it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("fab");
                sendBroadcast(intent);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View  headerView = navigationView.getHeaderView(0);
        headerView(headerView);
        // Keeps the soft keyboard hidden whenever this window is entered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setFragment(new ZMConfirmCustomer(), R.id.container);

        // The version label is looked up in the navigation view's second child, so the view with
        // R.id.version must stay at that index. If the package lookup fails, only the stack trace
        // is printed and the label keeps its layout text.
        View nav = navigationView.getChildAt(1);
        TextView textView = nav.findViewById(R.id.version);

        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(),0);
            String version = pInfo.versionName;
            textView.setText("Version : "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);

        MenuItem item = menu.findItem(R.id.notification);
        LayerDrawable icon = (LayerDrawable) item.getIcon();

        // The badge count is computed only when the menu is created, so it shows the database as
        // of that moment.
        int unreadNumbers = unread();

        // Update LayerDrawable's BadgeDrawable
        UpdateNotification.setBadgeCount(this, icon, unreadNumbers);

        return true;
    }

    /**
     * Counts notification rows whose column at index 4 equals "unread", ignoring case. It opens
     * the database before the query and closes the cursor and the database afterwards. An empty
     * table gives 0.
     */
    private int unread() {
        DbManager.getInstance().openDatabase();
        Cursor cursor = DbManager.getInstance().getDetails("Select * from Tbl_Notification");
        int count = 0;

        if(cursor.moveToFirst())
        {
            do
            {
                String status = cursor.getString(4);

                if(status.equalsIgnoreCase("unread"))
                    count++;
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();

        return count;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, including ones not handled here.
        if(item.getItemId()==R.id.notification)
        {
            sendToActivity(NotificationActivity.class);
        }
        return true;
    }

    /**
     * Fills the drawer header with the stored user name and code. Tapping anywhere on the header
     * opens ProfileActivity.
     */
    private void headerView(View headerView) {

        TextView textView = headerView.findViewById(R.id.textView);
        TextView textView2 = headerView.findViewById(R.id.textView1);
        textView.setText(AppPref.getInstance().getUserName());
        textView2.setText(AppPref.getInstance().getUserCode());

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendToActivity(ProfileActivity.class);
            }
        });
    }

    /**
     * Only the confirm-customer item stays in this activity, by replacing the fragment. The others
     * start separate activities or log out, and the drawer is closed whichever item was chosen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.zm_confirm_customer) {
            setFragment(new ZMConfirmCustomer(), R.id.container);
        } else if (id == R.id.zm_new_customer_list) {
            sendToActivity(ZMNewCustomerList.class);
        } else if (id == R.id.zm_total_customer_list) {
            sendToActivity(ZMTotalCustomerList.class);
        } else if (id == R.id.zm_product_booking_list) {
            sendToActivity(ZMProductBookingList.class);
        } else if (id == R.id.zm_installed_product_list) {
            sendToActivity(ZMInstalledProductList.class);
        }
        else if (id == R.id.zm_confirm_booking) {
            sendToActivity(ZMConfirmProductBooking.class);
        } else if (id == R.id.zm_confirm_install) {
            sendToActivity(ZMConfirmInstalled.class);
        }
        else if (id == R.id.zm_logout)
        {
            logout();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
