/*
 * Builds the admin home screen, with a toolbar and drawer toggle, a navigation drawer whose header
 * shows the stored user name and code, and the app version inside the drawer. ADProductBooking is
 * loaded into the container as the first content. The floating button sends a "fab" broadcast,
 * which that fragment listens for to show or hide its filter card. The options menu shows a
 * notification badge whose count comes from the local notification table. Drawer items open
 * customer and product lists or log out, and the drawer closes after any selection.
 */
package com.RENLENEX.Admin;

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

import com.RENLENEX.Admin.Fragment.ADProductBooking;
import com.RENLENEX.Common.NotificationActivity;
import com.RENLENEX.Common.ProfileActivity;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseDrawerActivity;
import com.RENLENEX.Utility.UpdateNotification;

public class AdminDrawerActivity extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and close events, and
        // syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action string must stay equal to the one in ADProductBooking's IntentFilter,
                // or the button stops toggling the fragment's filter card.
                Intent i = new Intent("fab");
                sendBroadcast(i);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the drawer's first header view, which is filled with the user details and
        // opens the profile when tapped.
        headerView(navigationView.getHeaderView(0));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setFragment(new ADProductBooking(), R.id.container);

        // This relies on the layout placing the version TextView inside the navigation view's
        // second child.
        TextView textView2 = navigationView.getChildAt(1).findViewById(R.id.version);
        PackageInfo pInfo = null;
        try {
            // If the package lookup fails, the stack trace is printed and the version label keeps
            // its layout text.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            textView2.setText("Version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        // The badge is recounted each time the menu is created, and the cast requires the
        // notification item's icon to be a LayerDrawable.
        UpdateNotification.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.notification).getIcon(), unread());
        return true;
    }

    /**
     * Opens the database, scans every row of Tbl_Notification and counts the rows whose fifth
     * column equals "unread" in any letter case, then closes the cursor and the database. For
     * statuses unread, read, UNREAD the result is 2, and an empty table gives 0 because
     * moveToFirst fails.
     */
    private int unread() {
        DbManager.getInstance().openDatabase();
        Cursor c = DbManager.getInstance().getDetails("Select * from Tbl_Notification");
        int count = 0;
        if (c.moveToFirst()) {
            do {
                String readstatus = c.getString(4);
                if (readstatus.equalsIgnoreCase("unread")) {
                    count += 1;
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
        if (id == R.id.notification) {
            sendToActivity(NotificationActivity.class);
        }
        // Returning true for every item, not only the notification item, marks all option
        // selections as handled here.
        return true;
    }

    // Headerview
    private void headerView(View headView) {
        TextView t1 = headView.findViewById(R.id.textView);
        TextView t2 = headView.findViewById(R.id.textView1);

        t1.setText(AppPref.getInstance().getUserName());
        t2.setText(AppPref.getInstance().getUserCode());

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToActivity(ProfileActivity.class);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.admin_logout:
                logout();
                break;
            case R.id.admin_total_customer:
                sendToActivity(ADTotalCustomerList.class);
                break;
            case R.id.admin_new_customer:
                sendToActivity(ADNewCustomerList.class);
                break;
            case R.id.admin_installed_bed:
                sendToActivity(ADInstalledProductList.class);
                break;

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
