/*
 * Walks the forgotten-password flow from LoginActivity: the forget link starts OtpActivity with
 * the username and the issued code as extras, a matching code opens ChangePasswordActivity, and a
 * save there goes back to login. The tests cover a wrong code, a resent code, a change the server
 * refuses and an unknown user, and the main one ends by logging in with the new password and
 * failing with the old.
 */
package com.RENLENEX.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.RENLENEX.AppTestBase;
import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestBase {

    /**
     * Returns the opened OtpActivity after checking that the started intent names it and carries
     * the typed username.
     */
    private OtpActivity askForCode(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.al_edt_username, user);
        click(login, R.id.al_txt_forget_password);
        Intent otp = nextStarted(login);
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(user, otp.getStringExtra("username"));
        return open(OtpActivity.class, otp);
    }

    @Test
    public void theRightCodeLetsANewPasswordBeSet() {
        OtpActivity otp = askForCode("center2");
        // The test expects 1 to be refused; the alert is read without waiting, so the check
        // happens during the click.
        type(otp, R.id.edit_otp, "1");
        click(otp, R.id.verify_otp);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Otp.", shadowOf(alert).getMessage().toString());

        // The code issued with the request travels in the intent's otp extra.
        type(otp, R.id.edit_otp, otp.getIntent().getStringExtra("otp"));
        click(otp, R.id.verify_otp);
        Intent change = nextStarted(otp);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        ChangePasswordActivity save = open(ChangePasswordActivity.class, change);
        type(save, R.id.new_password, "secret");
        type(save, R.id.re_enter_password, "secret");
        click(save, R.id.save);
        // Exactly one start, back to LoginActivity, with nothing queued after it.
        assertEquals(LoginActivity.class.getName(), nextStarted(save).getComponent().getClassName());
        assertNull(shadowOf(save).getNextStartedActivity());
        assertEquals("Changed Password SuccessFully.", ShadowToast.getTextOfLatestToast());

        // The new password opens center2's drawer; below, the old one is refused.
        assertEquals(CenterDrawerActivity.class.getName(), logIn("center2", "secret").getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.al_edt_username, "center2");
        type(login, R.id.al_edt_password, "center2pw");
        click(login, R.id.al_btn_login);
        waitFor(() -> "Invalid UserName or Password.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aResentCodeReplacesTheFirst() {
        OtpActivity otp = askForCode("am2");
        // Kept to show that the first request's code stops working once a new one is sent.
        String first = otp.getIntent().getStringExtra("otp");
        click(otp, R.id.resend_otp);
        waitFor(() -> "Otp Send SuccessFully.".equals(ShadowToast.getTextOfLatestToast()));

        type(otp, R.id.edit_otp, first);
        click(otp, R.id.verify_otp);
        assertEquals("Invalid Otp.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a resend the current code is in the activity's otp field, not in the intent extra.
        type(otp, R.id.edit_otp, otp.otp);
        click(otp, R.id.verify_otp);
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void aRefusedChangeStaysOnTheScreen() {
        // Opened directly with a username the server does not know, so the change is refused.
        ChangePasswordActivity save = open(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("username", "nobody"));
        type(save, R.id.new_password, "secret");
        type(save, R.id.re_enter_password, "secret");
        click(save, R.id.save);
        waitFor(() -> "Password not changed.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A refused change starts no activity.
        assertNull(shadowOf(save).getNextStartedActivity());
    }

    @Test
    public void anUnknownUserGetsNoCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.al_edt_username, "nobody");
        click(login, R.id.al_txt_forget_password);
        // No OTP screen follows; only the alert.
        waitFor(() -> "Invalid UserName.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
