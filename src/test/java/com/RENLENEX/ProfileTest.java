/*
 * Checks both ways a logged-in center user can log out: from the profile screen that the drawer
 * header opens, and from the drawer's own logout item. Each path answers the confirm dialog with
 * yes through answerYes, then expects the login screen to start and the saved user type to be
 * blank.
 */
package com.RENLENEX;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.Common.LoginActivity;
import com.RENLENEX.Common.ProfileActivity;
import com.RENLENEX.Utility.AppPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    /**
     * Clicks the positive button of the most recent dialog; that dialog must be a support
     * AlertDialog or the cast fails.
     */
    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theHeaderOpensTheProfileWhoseMenuLogsOut() {
        CenterDrawerActivity drawer = open(CenterDrawerActivity.class, logIn("center1", "center1pw"));
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // A click on the first header view of the navigation drawer is what starts the profile.
        nav.getHeaderView(0).performClick();
        ProfileActivity profile = open(ProfileActivity.class, nextStarted(drawer));
        // The profile shows center1's name, code and mobile number as the backend returned them at
        // login.
        assertEquals("Center 1", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("C1", ((TextView) profile.findViewById(R.id.center_code)).getText().toString());
        assertEquals("9000000016", ((TextView) profile.findViewById(R.id.mobile)).getText().toString());

        shadowOf(profile).clickMenuItem(R.id.menu_logout);
        // The logout does nothing until the confirm dialog is answered yes.
        answerYes();
        assertEquals(LoginActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertEquals("", AppPref.getInstance().getUserType());
    }

    @Test
    public void theDrawersLogoutItemEndsOnLogin() {
        CenterDrawerActivity drawer = open(CenterDrawerActivity.class, logIn("center1", "center1pw"));
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // The drawer's item listener is called directly, not through a click on the menu view.
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.center_logout));
        answerYes();
        assertEquals(LoginActivity.class.getName(), nextStarted(drawer).getComponent().getClassName());
        assertEquals("", AppPref.getInstance().getUserType());
    }
}
