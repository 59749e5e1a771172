/*
 * Covers which screen the splash starts in each state: no saved user, a saved user the backend
 * accepts, a saved password the backend refuses, and a backend that is not running. logIn from the
 * base saves the user. Each test then builds a new splash and reads the intent it started. The
 * last test checks the login screen's fields on their own.
 */
package com.RENLENEX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.Common.LoginActivity;
import com.RENLENEX.Common.SplashActivity;
import com.RENLENEX.Utility.AppPref;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void splashWithNoSavedUserOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing saved, the splash goes to login without needing a reply from the backend.
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLogsTheSavedUserInAgain() {
        // Logging in first leaves center1's details saved, and the new splash sends them again.
        logIn("center1", "center1pw");
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(CenterDrawerActivity.class.getName(), next.getComponent().getClassName());
        // The user code C1 is stored again from the new reply.
        assertEquals("C1", AppPref.getInstance().getUserCode());
    }

    @Test
    public void splashWithARefusedPasswordForgetsTheUser() {
        logIn("center1", "center1pw");
        // The notification switch and the messaging token are set before the password changes.
        // This shows that forgetting the user clears only the login fields and keeps these two
        // settings.
        AppPref.getInstance().setNotification("false");
        AppPref.getInstance().setFCM("token");
        AppPref.getInstance().setUserPass("changed");
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppPref.getInstance().getUserType());
        assertEquals("", AppPref.getInstance().getUserLoginID());
        assertEquals("false", AppPref.getInstance().getNotification());
        assertEquals("token", AppPref.getInstance().getFCM());
    }

    @Test
    public void splashWithNoReplyOpensLogin() throws Exception {
        logIn("center1", "center1pw");
        // The port is kept so the server can be started again on the same port, which keeps the
        // address the same for later tests.
        int port = server.port();
        // With the server stopped, the splash gets no reply and falls back to login.
        server.stop();
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        server = BackendServer.start(port);
    }

    @Test
    public void loginShowsItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Login", login.getTitle().toString());
        assertTrue(login.findViewById(R.id.al_edt_username).getVisibility() == View.VISIBLE);
        assertTrue(login.findViewById(R.id.al_edt_password).getVisibility() == View.VISIBLE);
        assertTrue(login.findViewById(R.id.al_btn_login).isEnabled());
    }
}
