/*
 * Tests the sign-in splash against the test server. A right password finishes the splash, starts
 * the customer home and fills the preferences that later screens read; a wrong one shows the
 * server's message and the splash stays. A stored customer_logged_in flag makes the splash skip
 * the form, and logout from the home clears that flag and brings the form back. The signIn helper
 * only taps Login, and each test waits for the outcome it expects.
 */
package com.fenlevo.ecalculo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.activities.startup.LoginSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start, sign-in and logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void startServer() {
        // Starts the test server before any activity sends a request.
        TestSupport.server();
    }

    private static LoginSplashActivity signIn(String password) {
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.eTUserName)).setText("ramesh");
        ((EditText) splash.findViewById(R.id.eTPassword)).setText(password);
        splash.findViewById(R.id.buttonLogin).performClick();
        // Returns without waiting, so each test can wait either for the splash to finish or for a
        // dialog.
        return splash;
    }

    @Test
    public void seededUserSignsInAndReachesTheCustomerHome() {
        LoginSplashActivity splash = signIn("ramesh@123");
        // Polled until the splash finishes, which happens only after the server accepts the
        // sign-in.
        TestSupport.waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CustomerDashBoardActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences preferences = TestSupport.preferences();
        assertTrue(preferences.getBoolean("customer_logged_in", false));
        // The organisation and fiscal year ids are stored as Strings but the user and warehouse
        // ids as ints, so each is read with its own getter.
        assertEquals("1", preferences.getString("organisationId", null));
        assertEquals("1", preferences.getString("fyId", null));
        assertEquals(1, preferences.getInt("userId", 0));
        assertEquals(1, preferences.getInt("warehouseId", 0));
        assertEquals("Ramesh Shrestha", preferences.getString("spUserFullName", null));
        assertEquals("New Road, Kathmandu", preferences.getString("spOfficeAddress", null));
        // Checks only that a token is present, not its value.
        assertFalse(preferences.getString("access_token", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginSplashActivity splash = signIn("wrong");
        TestSupport.waitFor(() -> TestSupport.dialogMessage() != null);

        assertEquals("Invalid user name or password.", TestSupport.dialogMessage());
        // On refusal the splash stays open and the signed-in flag is not set.
        assertFalse(splash.isFinishing());
        assertFalse(TestSupport.preferences().getBoolean("customer_logged_in", false));
    }

    @Test
    public void aSignedInCustomerGoesStraightToTheHome() {
        // commit writes at once, so the flag is already stored when the splash is built.
        TestSupport.preferences().edit().putBoolean("customer_logged_in", true).commit();
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();

        // No click and no wait are needed, because the splash finishes during setup().
        assertTrue(splash.isFinishing());
        assertEquals(CustomerDashBoardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheFlagAndReturnsToTheSignInForm() {
        TestSupport.signIn();
        CustomerDashBoardActivity home = Robolectric.buildActivity(CustomerDashBoardActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_menu)).getMenu().performIdentifierAction(R.id.logout, 0);

        // The default is true, so this passes only if the flag is stored as false.
        assertFalse(TestSupport.preferences().getBoolean("customer_logged_in", true));
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginSplashActivity.class.getName(), next.getComponent().getClassName());
        // A splash built from the logout intent must show the form and stay open, because the flag
        // is now false.
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class, next).setup().get();
        assertNotNull(splash.findViewById(R.id.eTUserName));
        assertFalse(splash.isFinishing());
    }
}
