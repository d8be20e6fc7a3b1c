/*
 * Collects an inquiry form (name, organization name and address, mobile number and email) and
 * validates each field. If all pass and the device is online, it posts them as a JSON body through
 * Volley. validationAction sets the shared validate flag, then checkValidation runs on every field
 * and clears the flag on any failure, so all bad fields are marked in one pass. A progress dialog
 * is shown before the request. The success listener clears the form when the reply's status is 0
 * and otherwise shows the server's message.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryActivity extends AppCompatActivity {

    private Toolbar toolbarInquiry;

    private AppBarLayout appBarLayout;

    private View rootView;
    private EditText eTName;
    private EditText eTEmailAddress;
    private EditText eTOrganizationsName;
    private EditText eTOrganizationsAddress;
    private EditText eTContactNumber;

    private Button buttonSubmit;
    private String userName;
    private String organizationName;
    private String organizationAddress;
    private String mobileNumber;
    private String email;

    /**
     * Shared between validationAction and checkValidation. It is set to true at the start of each
     * submit and set to false by any failing check, then read once after all five checks.
     */
    private boolean validate;

    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    private InquiryActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        init();
        initToolbar();
    }

    private void init(){
        eTName =  findViewById(R.id.eTName);
        buttonSubmit = findViewById(R.id.buttonSubmit);

        eTEmailAddress =  findViewById(R.id.eTEmailAddress);
        eTContactNumber =  findViewById(R.id.eTContactNumber);
        eTOrganizationsName =  findViewById(R.id.eTOrganizationsName);
        eTOrganizationsAddress =  findViewById(R.id.eTOrganizationsAddress);

        rootView =  findViewById(R.id.rootView);
        appBarLayout =  findViewById(R.id.appBarLayout);

        // One request queue per activity instance, reused for every submission.
        requestQueue = Volley.newRequestQueue(this);

        // The light status bar flag asks for dark status bar icons. The other two flags let
        // content be laid out behind the system bars, which the insets listener below then pads
        // around.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // Pads the views so the content stays clear of the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            // On API 20 and later, pads the root's bottom by the navigation bar height and the app
            // bar's top by the status bar height. It then consumes the insets so they are not
            // applied again.
            rootView.setOnApplyWindowInsetsListener((v, insets) -> {
                rootView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                appBarLayout.setPadding(0,insets.getSystemWindowInsetTop(),0,0);
                return insets.consumeSystemWindowInsets();
            });
        }

        // The dialog is built once here and shown again for each submission.
        progressDialog = AppUtil.progressDialog(activity, "submitting details, please wait");
        buttonSubmit.setOnClickListener(v -> validationAction());
    }

    private void initToolbar(){
        toolbarInquiry =  findViewById(R.id.toolbarInquiry);
        setSupportActionBar(toolbarInquiry);
        getSupportActionBar().setTitle("Inquiry Form");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void validationAction(){
        // Reset before each pass so an earlier failed attempt does not block a corrected form.
        validate = true;
        userName = eTName.getText().toString();
        organizationName = eTOrganizationsName.getText().toString();
        organizationAddress = eTOrganizationsAddress.getText().toString();
        mobileNumber = eTContactNumber.getText().toString();
        email = eTEmailAddress.getText().toString();

        //Calling Validation
        checkValidation(userName ,eTName , 0);
        // Codes 0 to 2 only require a non-empty value, 3 adds the mobile pattern and 4 the email
        // pattern. Every check runs even after an earlier failure, so each invalid field shows its
        // own error.
        checkValidation(organizationName,eTOrganizationsName , 1);
        checkValidation(organizationAddress ,eTOrganizationsAddress , 2);
        checkValidation(mobileNumber,eTContactNumber , 3);
        checkValidation(email  ,eTEmailAddress , 4);

        if (validate) {
            // When offline, only a dialog is shown and no request is queued.
            if (!AppUtil.checkInternetConnection(activity)) {
                AppUtil.noInterConnectionDialog(activity);
            } else {
                JSONObject body = new JSONObject();
                try {
                    // put returns the same JSONObject, so the five fields are chained onto one
                    // body.
                    body.put("userName", userName).put("organizationName", organizationName).put("organizationAddress", organizationAddress)
                            .put("mobileNumber", mobileNumber).put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.show();
                // Posts the body to APIs.inquiry. Replies go to inqueryResponse and Volley
                // failures go to activityErrorResponse.
                requestQueue.add(new APIRequest(Request.Method.POST, APIs.inquiry, body, inqueryResponse(), activityErrorResponse(), activity));
            }
        }
    }

    public void checkValidation(String getText, EditText type , int check){
        // The empty test comes first, so an empty mobile or email field shows "required!" rather
        // than a pattern error. A value of only spaces is not empty here and goes on to the
        // pattern checks, if any.
        if (getText.equals("")){
            type.setError("required!");
            validate = false;
        } else if (check==3 ){
            if (!isValidMobile(getText)){
                type.setError("Invalid Mobile Number!");
                validate = false;
            }
        } else if (check==4 ){
            if (!isValidEmail(getText)){
                type.setError("Invalid Email Address!");
                validate = false;
            }
        }
    }

    public boolean isValidMobile(String phone) {
        boolean check;
        // Accepts either 10 digits not starting with 0, or 11 digits that are a 0 followed by a
        // non-zero digit. For example, "9812345678" and "09812345678" pass, while "0012345678" and
        // "981234567" fail.
        if (!phone.matches("^[0][1-9]\\d{9}$|^[1-9]\\d{9}$")){

            check = false;
        } else {
            check = true;
        }
        return check;
    }

    public boolean isValidEmail(String mail) {
        boolean check;
        if (!mail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /*Success Response*/
    private Response.Listener<JSONObject> inqueryResponse(){
       return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("inquiryResponse:: "+response);
                try {
                    // Status 0 means success; any other status shows the server's "message". A
                    // missing field throws JSONException and leads to the generic error dialog.
                    int status = response.getInt("status");
                    if (status == 0){
                        progressDialog.dismiss();
                        AppUtil.infoDialog(activity,"Success!!","Data has been submitted. We will contact you shortly.");
                        clearAllFields();
                    } else {
                        progressDialog.dismiss();
                        AppUtil.infoDialog(activity,"Error!",response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtil.somethingWrongDialog(activity);
                }
            }
        };
    }

    /*To clear all fields after submitting details*/
    private void clearAllFields(){
        eTName.setText("");
        eTOrganizationsName.setText("");
        eTOrganizationsAddress.setText("");
        eTContactNumber.setText("");
        eTEmailAddress.setText("");
        // Focus returns to the first field, ready for a new inquiry.
        eTName.requestFocus();
    }

    /*Error Response*/
    private Response.ErrorListener activityErrorResponse(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                // Shows the text AppUtil.errorListener derives from the Volley error.
                AppUtil.infoDialog(activity,"Error!",AppUtil.errorListener(error));
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in initToolbar. It is treated as a back press, and the item
        // is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
