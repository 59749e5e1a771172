/*
 * Checks that a login tried with no active network shows the no-connection alert, starts no screen
 * and saves no user type. The test builds the login screen, removes the active network, types the
 * credentials and clicks login, then waits a second before checking that nothing followed.
 */
package com.RENLENEX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.RENLENEX.Common.LoginActivity;
import com.RENLENEX.Utility.AppPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoNetworkTest extends AppTestBase {

    @Test
    public void withoutANetworkNothingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The network is removed after setup, so the screen starts normally and only the login
        // click meets the offline state.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.al_edt_username, "am1");
        type(login, R.id.al_edt_password, "am1pw");
        click(login, R.id.al_btn_login);
        assertEquals("No Internet Connection. Please check your network and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The test waits a full second so that any request sent in spite of the alert has time to
        // start a screen; without the wait, the null check below would prove little.
        long second = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > second);
        assertNull(shadowOf(login).getNextStartedActivity());
        // A blank user type shows that no login details were stored.
        assertEquals("", AppPref.getInstance().getUserType());
    }
}
