package com.RENLENEX;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.RENLENEX.AMLogin.AMDrawerActivity;
import com.RENLENEX.Admin.AdminDrawerActivity;
import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.MDLogin.MDDrawerActivity;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.ZMLogin.ZMDrawerActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void eachGradeOpensItsDrawerWithTheUserSaved() {
        String[][] users = {{"center1", CenterDrawerActivity.class.getName(), "60", "C1"},
                {"am1", AMDrawerActivity.class.getName(), "70", "AM1"},
                {"zm1", ZMDrawerActivity.class.getName(), "80", "ZM1"},
                {"md1", MDDrawerActivity.class.getName(), "90", "MD1"},
                {"admin", AdminDrawerActivity.class.getName(), "91", "ADMIN"}};
        for (String[] user : users) {
            Intent drawer = logIn(user[0], user[0] + "pw");
            assertEquals(user[1], drawer.getComponent().getClassName());
            assertEquals(user[2], AppPref.getInstance().getUserType());
            assertEquals(user[3], AppPref.getInstance().getUserCode());
            assertEquals(user[0], AppPref.getInstance().getUserLoginID());
        }
    }
}
