/*
 * Checks LoginActivity for each user grade: a good login starts that grade's drawer and stores the
 * type, code and login ID in AppPref, and a wrong password toasts and stores nothing.
 */
package com.RENLENEX;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.RENLENEX.AMLogin.AMDrawerActivity;
import com.RENLENEX.Admin.AdminDrawerActivity;
import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.MDLogin.MDDrawerActivity;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.ZMLogin.ZMDrawerActivity;

import com.RENLENEX.Common.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void eachGradeOpensItsDrawerWithTheUserSaved() {
        // Each row: login name, expected drawer, user type, user code; the password is always the
        // name plus pw.
        String[][] users = {{"center1", CenterDrawerActivity.class.getName(), "60", "C1"},
                {"am1", AMDrawerActivity.class.getName(), "70", "AM1"},
                {"zm1", ZMDrawerActivity.class.getName(), "80", "ZM1"},
                {"md1", MDDrawerActivity.class.getName(), "90", "MD1"},
                {"admin", AdminDrawerActivity.class.getName(), "91", "ADMIN"}};
        for (String[] user : users) {
            Intent drawer = logIn(user[0], user[0] + "pw");
            assertEquals(user[1], drawer.getComponent().getClassName());
            // The logins run one after another in one test, so each check reads what the latest
            // login wrote.
            assertEquals(user[2], AppPref.getInstance().getUserType());
            assertEquals(user[3], AppPref.getInstance().getUserCode());
            assertEquals(user[0], AppPref.getInstance().getUserLoginID());
        }
    }

    @Test
    public void aWrongPasswordToastsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.al_edt_username, "am1");
        type(login, R.id.al_edt_password, "wrong");
        click(login, R.id.al_btn_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid UserName or Password.", ShadowToast.getTextOfLatestToast());
        // AppPref is cleared before each test, so an empty type shows the failed login saved none.
        assertEquals("", AppPref.getInstance().getUserType());
    }

    @Test
    public void anEmptyUserNameIsAskedFor() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.al_edt_password, "am1pw");
        click(login, R.id.al_btn_login);
        // Refused before any request: the toast is read without waiting.
        assertEquals("Please provide UserName", ShadowToast.getTextOfLatestToast());
    }
}
