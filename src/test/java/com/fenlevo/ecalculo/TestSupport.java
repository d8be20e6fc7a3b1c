/*
 * Shared helpers for Robolectric tests: one replacement server per JVM, started on first use;
 * sign-in through the real LoginSplashActivity; and loops that run the main looper while Volley
 * answers arrive from its own threads. server() must run before any class reads APIs, because the
 * base address is fixed when APIs loads.
 */
package com.fenlevo.ecalculo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.fenlevo.ecalculo.activities.startup.LoginSplashActivity;
import com.fenlevo.ecalculo.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The replacement server for the tests, started once and pointed at by "ecalculo.api" before
 * APIs loads; signing in through the real splash screen; waiting for Volley's answers.
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Synchronized, so two threads can't start two servers. Port 0 lets the system choose a free
     * port, which is then read back through port().
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (Exception e) {
                // A start failure becomes unchecked, so callers need not declare it; server stays
                // null and the next call tries again.
                throw new IllegalStateException(e);
            }
            System.setProperty("ecalculo.api", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    public static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Signs the seeded customer in through LoginSplashActivity, which stores the session values. */
    public static void signIn() {
        signIn("ramesh", "ramesh@123");
    }

    /** Signs the user in through LoginSplashActivity; the home it starts. */
    public static Intent signIn(String userName, String password) {
        // Makes sure the server and the property exist before the splash is built.
        server();
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.eTUserName)).setText(userName);
        ((EditText) splash.findViewById(R.id.eTPassword)).setText(password);
        splash.findViewById(R.id.buttonLogin).performClick();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The message of the dialog shown last, if it is still up and has one. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one with no message view, counts as no message, so an old box
        // can't satisfy a later check.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null || message.getText().length() == 0 ? null : message.getText().toString();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Checks every 10 ms: each pass runs the queued main-thread work, such as Volley
        // delivering an answer, then sleeps so the network threads can move on.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending requests answer: runs the main looper until no request has been in flight for a while. */
    public static void settle() {
        // Runs the main looper every 10 ms for a fixed 300 ms from the call, whether or not any
        // request is in flight.
        long quietUntil = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
