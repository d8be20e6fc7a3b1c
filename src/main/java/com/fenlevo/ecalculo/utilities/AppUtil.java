/*
 * Shared helpers that screens use around a network request: check connectivity, show a progress
 * box that can't be cancelled, turn a Volley error into a message box, and format amounts. Every
 * info and error box goes through showAlertBox, so all of them have the same single OK button.
 */
package com.fenlevo.ecalculo.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fenlevo.ecalculo.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Dialogs, number formatting and request settings shared by every screen.
 */
public class AppUtil {

    private static final int TIMEOUT_MS = 30000;

    /**
     * A spinner with a message that the caller shows and dismisses; it can't be cancelled.
     */
    public static AlertDialog progressDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline, and a network that is
        // still connecting also returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void noInterConnectionDialog(Context context) {
        infoDialog(context, "No Internet!", "Please check your internet connection and try again.");
    }

    public static void infoDialog(Context context, String title, String message) {
        showAlertBox(context, title, message);
    }

    public static void somethingWrongDialog(Context context) {
        infoDialog(context, "Error!", "Something went wrong. Please try again.");
    }

    public static void showErrorTitleBox(Context context, String message) {
        infoDialog(context, "Error!", message);
    }

    public static void showErrorDialog(Context context, VolleyError error) {
        showErrorTitleBox(context, errorListener(error));
    }

    /**
     * The server's message from an error answer, else the transport's.
     */
    public static String errorListener(VolleyError error) {
        // A server message can be read only when there is both a response and a body; a timeout or
        // a refused connection has no networkResponse and falls through to the transport's
        // message.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // For example, a body {"message":"Bill not found"} returns that text, while a
                // non-JSON body, or one without "message", on status 500 returns "Server error
                // 500".
                return new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("message");
            } catch (Exception ignored) {
                return "Server error " + error.networkResponse.statusCode;
            }
        }
        return error.getMessage() != null ? error.getMessage() : "Could not reach the server.";
    }

    public static AlertDialog.Builder getAlertBox(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public static AlertDialog showAlertBox(Context context, String title, String message) {
        // A null listener on the OK button just dismisses the box; the dialog it returns is
        // already showing.
        return getAlertBox(context, title, message).setPositiveButton(R.string.okay, null).show();
    }

    /**
     * One attempt with a longer timeout: saves are not repeated.
     */
    public static void customizeRequest(Request<?> request) {
        // With zero retries, a save that times out after thirty seconds is reported as failed
        // instead of being sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public static String formattedAmounts(Double amount) {
        // Locale.US keeps a dot as the decimal mark on every device: 2517.0 prints "2517.00",
        // 1234.567 rounds to "1234.57" and null prints "0.00".
        return String.format(Locale.US, "%.2f", amount == null ? 0.0 : amount);
    }

    /**
     * Row colour of a level in the account trees: levels alternate white and gray.
     */
    public static int getColor(int level) {
        // Levels 0 and 2 give white, and levels 1 and 3 give gray.
        return level % 2 == 0 ? R.color.white : R.color.gray;
    }

    /**
     * Pads text with pad up to width characters, for the columns of a printed slip.
     */
    public static String extendString(String text, String pad, int width) {
        StringBuilder builder = new StringBuilder(text);
        // Appends whole copies of pad, so a pad of several characters can go past width: "ab"
        // padded with "xy" to width 5 gives "abxyxy". Text already at or past width comes back
        // unchanged.
        while (builder.length() < width) {
            builder.append(pad);
        }
        return builder.toString();
    }
}
