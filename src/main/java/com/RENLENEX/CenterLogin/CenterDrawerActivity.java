/*
 * Hosts the center user's navigation drawer, with the customer registration fragment as the
 * default content and other center screens opened as separate activities. onCreate builds the
 * toolbar, drawer toggle, user header and version label. It also wires the shared floating button,
 * whose tag flips between "add" and "sub" and whose every click is broadcast as a "fab" intent.
 * The options menu shows a badge counted from unread rows in the local notification table.
 * Choosing the registration item resets the button to "add" before swapping the fragment back in,
 * so tag and icon stay in step.
 */
package com.RENLENEX.CenterLogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.RENLENEX.CenterLogin.Fragment.CenterCustomerRegister;
import com.RENLENEX.Common.NotificationActivity;
import com.RENLENEX.Common.ProfileActivity;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.R;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BaseDrawerActivity;
import com.RENLENEX.Utility.UpdateNotification;

public class CenterDrawerActivity extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Static so other classes can reach the button; it holds the reference set by the most recent
     * onCreate.
     */
    public static FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's first header view receives the user's name and code and opens the profile
        // when tapped.
        headerView(navigationView.getHeaderView(0));
        fab = findViewById(R.id.fab);



        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                // The tag must already hold a value before the first click, because
                // getTag().toString() throws on null. "add" switches the icon to minus and the tag
                // to "sub"; any other tag restores the add icon and "add".
                if(fab.getTag().toString().equalsIgnoreCase("add")){
                    fab.setImageDrawable(ContextCompat.getDrawable(CenterDrawerActivity.this, R.drawable.minus));
                    fab.setTag("sub");
                }
                else {
                    fab.setImageDrawable(ContextCompat.getDrawable(CenterDrawerActivity.this, android.R.drawable.ic_input_add));
                    fab.setTag("add");
                }
                // The intent carries only the action "fab" and no extras, and it is sent after the
                // tag has already changed.
                Intent intent = new Intent("fab");
                sendBroadcast(intent);
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The registration fragment is the initial content of the container.
        setFragment(new CenterCustomerRegister(),R.id.container);

        // The version label is looked up in the NavigationView's second child, not in the header
        // view filled above.
        TextView textView = navigationView.getChildAt(1).findViewById(R.id.version);
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            // The label is set only when the package lookup succeeds; otherwise it keeps its
            // layout text.
            textView.setText("Version : "+versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);

        // The notification icon must be a LayerDrawable for this cast to succeed and for
        // setBadgeCount to draw the count.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.notification).getIcon();

        // Update LayerDrawable's BadgeDrawable
        UpdateNotification.setBadgeCount(this, icon,unread());
        return true;
    }
    /**
     * Counts notifications whose fifth column (index 4) equals "unread", ignoring case, by
     * scanning every row of Tbl_Notification. With no rows, moveToFirst fails and 0 is returned.
     */
    private int unread(){
        // The database is opened here and closed after the cursor is closed, so each call pairs
        // one open with one close.
        DbManager.getInstance().openDatabase();
        Cursor cursor = DbManager.getInstance().getDetails("Select * from Tbl_Notification");
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                String status = cursor.getString(4);
                if(status.equalsIgnoreCase("unread")) {
                    count++;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return count;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notification) {
            sendToActivity(NotificationActivity.class);
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    private void headerView(View headerLayout) {

        TextView userName = headerLayout.findViewById(R.id.textView);
        TextView userCode = headerLayout.findViewById(R.id.textView1);
        userName.setText(AppPref.getInstance().getUserName());
        userCode.setText(AppPref.getInstance().getUserCode());

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToActivity(ProfileActivity.class);
            }
        });
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    public void hideKeyBoard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.


        switch (item.getItemId()){
            case R.id.center_customer_register:
                // Resetting the icon and tag here keeps the floating button in its "add" state for
                // the newly created fragment.
                fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_input_add));
                fab.setTag("add");
                setFragment(new CenterCustomerRegister(),R.id.container);
                break;
            case R.id.center_customer_list:
                sendToActivity(CenterCustomerList.class);
                break;
            case R.id.center_booking_product:
                sendToActivity(BookingProduct.class);
                break;
            case R.id.center_booking_list:
                sendToActivity(CenterBookingList.class);
                break;

            case R.id.center_installed_product:
                sendToActivity(InstalledProduct.class);
                break;

            case R.id.center_installed_product_list:
                sendToActivity(CenterInstalledProductList.class);
                break;
            case R.id.pcrs_registration:
                sendToActivity(PCRSRegistrationActivity.class);
                break;
            // The drawer is still closed below after logout runs.
            case R.id.center_logout:
                logout();
                break;

        }

        // This runs for every item, including unmatched ids, so the drawer closes after any
        // selection.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
