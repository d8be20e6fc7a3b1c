/*
 * Checks three password fields on the device, then posts the current and new password for the user
 * id stored at sign-in. onCreate sets up the toolbar with an up arrow and wires the button to
 * resetPassword. resetPassword checks that every field is filled and that the new password matches
 * its confirmation. It then sends one APIRequest whose listeners dismiss the progress dialog and
 * show the outcome.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password: the server checks the current one first.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private EditText eTCurrentPassword;
    private EditText eTNewPassword;
    private EditText eTConfirmPassword;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    private ResetPasswordActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.resetPassword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        eTCurrentPassword = findViewById(R.id.eTCurrentPassword);
        eTNewPassword = findViewById(R.id.eTNewPassword);
        eTConfirmPassword = findViewById(R.id.eTConfirmPassword);
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        findViewById(R.id.buttonReset).setOnClickListener(v -> resetPassword());
    }

    private void resetPassword() {
        // Neither password is trimmed, unlike the user name on the sign-in screen.
        String current = eTCurrentPassword.getText().toString();
        String password = eTNewPassword.getText().toString();
        // Fields are checked in on-screen order: the first blank one is flagged and ends the
        // method, so at most one error shows at a time.
        for (EditText field : new EditText[]{eTCurrentPassword, eTNewPassword, eTConfirmPassword}) {
            if (field.getText().toString().isEmpty()) {
                field.setError("required!");
                return;
            }
        }
        // String.equals makes the match exact and case-sensitive: "Abc1" against "abc1" is
        // rejected.
        if (!password.equals(eTConfirmPassword.getText().toString())) {
            eTConfirmPassword.setError("Passwords do not match!");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("currentPassword", current).put("newPassword", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is the "userId" int saved by LoginSplashActivity and is appended directly to the
        // path; without a stored session it falls back to 0.
        int userId = PreferenceManager.getDefaultSharedPreferences(activity).getInt("userId", 0);
        progressDialog.show();
        // The dialog shown just before is dismissed in both the success and the error listener.
        APIRequest request = new APIRequest(Request.Method.POST, APIs.resetPassword + userId, body, response -> {
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    AppUtil.infoDialog(activity, "Success!!", response.getString("message"));
                    // Fields are cleared only on success; after a server error they stay filled so
                    // the user can correct them and resend.
                    eTCurrentPassword.setText("");
                    eTNewPassword.setText("");
                    eTConfirmPassword.setText("");
                } else {
                    AppUtil.infoDialog(activity, "Error!", response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        }, error -> {
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        }, activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like Back, and super still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
