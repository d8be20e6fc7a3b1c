/*
 * Collects a customer's name, address and mobile number and POSTs them to the saveCustomer
 * endpoint for the session's organisation and user. On a "SUCCESS" reply it shows the server's
 * message and finishes. Any other outcome keeps the screen open with an error dialog, so the user
 * can try again. The progress dialog is shown before the request and dismissed on every reply and
 * error path.
 */
package com.fenlevo.ecalculo.activities.creation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * Adds a customer with name, address and mobile number, started from the sales return screen's
 * party dialog. The new customer is then offered in the entry screens' party pickers.
 */
public class AddCustomerActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, so lambdas and listeners can pass it as a Context.
     */
    private AddCustomerActivity activity = this;
    private EditText eTName, eTAddress, eTMobile;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        eTName = findViewById(R.id.eTName);
        eTAddress = findViewById(R.id.eTAddress);
        eTMobile = findViewById(R.id.eTMobile);
        TextView tVSave = findViewById(R.id.tVSave);
        TextView tVCancel = findViewById(R.id.tVCancel);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        tVSave.setOnClickListener(v -> saveCustomer());
        tVCancel.setOnClickListener(v -> finish());
    }

    private void saveCustomer() {
        String name = eTName.getText().toString().trim();
        // Only the trimmed name is required. An empty name marks the field and sends nothing, so
        // the progress dialog is never shown.
        if (name.equals("")) {
            eTName.setError("required!");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // The name is sent trimmed. Address and mobile are sent as typed and may be empty
            // strings.
            object.put("name", name);
            object.put("address", eTAddress.getText().toString());
            object.put("contactNumber", eTMobile.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.show();
        // Missing session keys give "" for the organisation and 0 for the user. For example, with
        // neither saved, the URL is the base followed by "/0".
        String url = APIs.saveCustomer + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0);
        APIRequest request = new APIRequest(Request.Method.POST, url, object, saveResponse(), errorListener(), this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private Response.Listener<JSONObject> saveResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                if ("SUCCESS".equals(response.getString("status"))) {
                    Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    // Closing the screen returns the user to whatever started it, with no result
                    // set.
                    finish();
                } else {
                    // A failure status keeps the typed values so the user can correct them and
                    // press Save again.
                    AppUtil.showErrorTitleBox(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return error -> {
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }
}
