/*
 * Tests the reset password screen end to end against the test server. submit fills in the current
 * password and the new one twice, taps Reset, waits past the wait message for the server's answer,
 * and dismisses it so the same screen can be submitted again. signsIn then clears the stored
 * preferences and tries a fresh sign-in, to prove which password the server now accepts.
 */
package com.fenlevo.ecalculo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.startup.LoginSplashActivity;
import com.fenlevo.ecalculo.activities.startup.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset password: the server checks the current password and stores the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private static String submit(ResetPasswordActivity screen, String current, String password) {
        ((EditText) screen.findViewById(R.id.eTCurrentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.eTNewPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.eTConfirmPassword)).setText(password);
        screen.findViewById(R.id.buttonReset).performClick();
        // Messages containing wait belong to the progress dialog, so the wait ends only on the
        // server's reply.
        TestSupport.waitFor(() -> TestSupport.dialogMessage() != null && !TestSupport.dialogMessage().contains("wait"));
        String message = TestSupport.dialogMessage();
        // Dismissed before returning, so the next submit starts with no reply showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private static boolean signsIn(String password) {
        // Cleared first, because a stored signed-in flag makes the splash skip the form.
        TestSupport.preferences().edit().clear().commit();
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.eTUserName)).setText("ramesh");
        ((EditText) splash.findViewById(R.id.eTPassword)).setText(password);
        splash.findViewById(R.id.buttonLogin).performClick();
        TestSupport.waitFor(() -> splash.isFinishing() || TestSupport.dialogMessage() != null && !TestSupport.dialogMessage().contains("wait"));
        // A finishing splash means sign-in moved on. A refusal leaves the splash open with a
        // message.
        return splash.isFinishing();
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndARightOneChangesIt() {
        TestSupport.signIn();
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

        // The server refuses the wrong current password and keeps the old one.
        assertEquals("The current password is not correct.", submit(screen, "guess", "newSecret1"));
        assertEquals("Password changed.", submit(screen, "ramesh@123", "newSecret1"));
        // A successful change empties the current password field.
        assertEquals("", ((EditText) screen.findViewById(R.id.eTCurrentPassword)).getText().toString());

        // Afterwards the old password must fail and the new one must succeed.
        assertFalse(signsIn("ramesh@123"));
        assertTrue(signsIn("newSecret1"));
    }

    @Test
    public void mismatchedConfirmationIsRefusedBeforeSending() {
        TestSupport.signIn();
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.eTCurrentPassword)).setText("ramesh@123");
        ((EditText) screen.findViewById(R.id.eTNewPassword)).setText("one");
        ((EditText) screen.findViewById(R.id.eTConfirmPassword)).setText("two");
        screen.findViewById(R.id.buttonReset).performClick();

        // The mismatch is caught on the screen: the confirm field gets the error, and user 1's
        // stored password stays as it was.
        assertEquals("Passwords do not match!", ((EditText) screen.findViewById(R.id.eTConfirmPassword)).getError().toString());
        assertEquals("ramesh@123", TestSupport.server().store.find("users", 1).get("password").getAsString());
    }
}
