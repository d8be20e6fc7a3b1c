/*
 * Decides at launch whether to skip sign-in and, when it does not, signs the user in. onCreate
 * checks the stored "customer_logged_in" flag. When the flag is set, it calls openDashboard before
 * any layout or request queue exists; otherwise it wires the form, whose button calls login. login
 * posts the credentials through APIRequest, and the listener from loginResponse writes the session
 * values into the default SharedPreferences before calling openDashboard, which picks the home
 * screen from the stored "role". The other screens read those preferences, so their keys and value
 * types must stay as written here.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a signed-in user goes straight to the home of its role (staff or customer); anyone
 * else gets the sign-in form, with links to About Us and the inquiry form.
 */
public class LoginSplashActivity extends AppCompatActivity {

    private EditText eTUserName;
    private EditText eTPassword;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    private LoginSplashActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The flag is set for staff and customers alike by loginResponse and cleared by staff
        // logout, so a stored session of either role skips the form; the return keeps the form's
        // views and queue from ever being created.
        if (preferences.getBoolean("customer_logged_in", false)) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login_splash);
        eTUserName = findViewById(R.id.eTUserName);
        eTPassword = findViewById(R.id.eTPassword);
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Signing in, please wait");

        findViewById(R.id.buttonLogin).setOnClickListener(v -> login());
        findViewById(R.id.tVAboutUs).setOnClickListener(v -> startActivity(new Intent(activity, AboutUsActivity.class)));
        findViewById(R.id.tVInquiry).setOnClickListener(v -> startActivity(new Intent(activity, InquiryActivity.class)));
    }

    private void login() {
        // Only the user name is trimmed; the password is sent exactly as typed, spaces included.
        String userName = eTUserName.getText().toString().trim();
        String password = eTPassword.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            (userName.isEmpty() ? eTUserName : eTPassword).setError("required!");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userName", userName).put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request is queued; both the success listener and the error lambda
        // dismiss it.
        progressDialog.show();
        APIRequest request = new APIRequest(Request.Method.POST, APIs.login, body, loginResponse(),
                error -> {
                    progressDialog.dismiss();
                    AppUtil.showErrorDialog(activity, error);
                }, activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /** Stores the session values the screens read, then opens the home of the user's role. */
    private Response.Listener<JSONObject> loginResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                // Any status other than exactly "SUCCESS" shows the server's message; a missing
                // "status" or "message" key throws and ends in the generic dialog below.
                if (!response.getString("status").equals("SUCCESS")) {
                    AppUtil.infoDialog(activity, "Error!", response.getString("message"));
                    return;
                }
                JSONObject data = response.getJSONObject("data");
                // organisationId and fyId are stored as strings and userId and warehouseId as
                // ints; the readers in the other screens use getString and getInt to match, and a
                // mismatched getter throws ClassCastException.
                SharedPreferences.Editor editor = preferences.edit()
                        .putString("organisationId", data.getString("organisationId"))
                        .putString("fyId", data.getString("fyId"))
                        .putInt("userId", data.getInt("userId"))
                        .putInt("warehouseId", data.getInt("warehouseId"));
                // Every listed key must be present in data: one missing key throws before apply is
                // reached, so none of these edits are saved.
                for (String key : new String[]{"spOfficeName", "spOfficeAddress", "spOfficeLogo", "spContactNumber",
                        "spUserFullName", "image_url", "access_token", "organisation_pan_no", "address"}) {
                    editor.putString(key, data.getString(key));
                }
                editor.putString("role", data.getString("role"));
                // The flag and apply come last, so a response that fails part way leaves the
                // earlier stored session unchanged.
                editor.putBoolean("customer_logged_in", true).apply();
                openDashboard();
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private void openDashboard() {
        // Only a role of exactly "staff" opens the staff home; any other value, or none, opens the
        // customer home.
        startActivity(new Intent(activity, "staff".equals(preferences.getString("role", ""))
                ? StaffDashBoardActivity.class : CustomerDashBoardActivity.class));
        // Finishing removes this screen, so Back from the home screen does not return to sign-in.
        finish();
    }
}
