package com.RENLENEX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.RENLENEX.Common.LoginActivity;
import com.RENLENEX.Common.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void splashWithNoSavedUserOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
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
