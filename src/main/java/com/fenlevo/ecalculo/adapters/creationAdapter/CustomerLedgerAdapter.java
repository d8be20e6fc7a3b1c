/*
 * Shows a list of customer or supplier ledger accounts in a RecyclerView and lets the user dial,
 * delete or edit each account. Each row's click handlers use the row's DTO. The delete path asks
 * for a reason, sends an HTTP DELETE through Volley, then tells the EntryDeletedListener which
 * position went. The edit path fills a dialog form from the DTO and checks the input in
 * validateFields. It then sends a PUT whose URL and status come from adapter fields
 * (accountMasterId, status, debitCredit) that bind and edit clicks overwrite. Both request paths
 * share one request queue, one progress dialog and one error listener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.CustomerSupplierLedgerDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold per-adapter state shared across rows: the last bound or last clicked row
 * writes accountMasterId, status, debitCredit and itemPosition, and the request builders read them
 * later.
 */
public class CustomerLedgerAdapter extends RecyclerView.Adapter<CustomerLedgerAdapter.ViewHolder> {

    private Context context;
    private List<CustomerSupplierLedgerDTO> customerSupplierLedgerDTOList;
    private LayoutInflater inflater;
    /**
     * Holds the edit dialog opened most recently, so the cancel button and the success callback
     * can dismiss it.
     */
    private AlertDialog dialog;
    private RequestQueue requestQueue;
    /**
     * Shown while an update request runs; the success, failure and error callbacks dismiss it.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;
    private String debitCredit;
    private int accountMasterId;
    private SharedPreferences preferences;
    String status;
    /**
     * Set on each bind and again on each delete click, so it points at the tapped row's position
     * when the delete listener captures it.
     */
    private int itemPosition;
    private CustomerLedgerAdapter customerLedgerAdapter;
    Spinner balanceTypeSpinnerSupplier;
    private EntryDeletedListener deletedListener;

    /**
     * Makes one Volley queue, one progress dialog and one preferences handle up front; every
     * request and callback of this adapter reuses them. The preferences supply fyId and userId for
     * the request URLs.
     */
    public CustomerLedgerAdapter(Context context, List<CustomerSupplierLedgerDTO> customerSupplierLedgerDTOList, EntryDeletedListener deletedListener) {
        this.context = context;
        this.customerSupplierLedgerDTOList = customerSupplierLedgerDTOList;
        inflater = LayoutInflater.from(context);
        this.deletedListener = deletedListener;
        requestQueue = Volley.newRequestQueue(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Inflates the same row layout for every item; viewType is not used.
     */
    @NonNull
    @Override
    public CustomerLedgerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = inflater.inflate(R.layout.row_supplier_ledger, parent, false);
        return new CustomerLedgerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerLedgerAdapter.ViewHolder holder, int position) {
        // The DTO is final so the click lambdas below capture this row's data rather than reading
        // the list again later.
        final CustomerSupplierLedgerDTO dto = customerSupplierLedgerDTOList.get(position);
        this.itemPosition = position;
        // Odd positions get gray and even ones white, giving striped rows; e.g. position 3 is gray
        // and shows serial number 4 in the next lines.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tVAccountName.setText(dto.getName());
        holder.tVShortName.setText(dto.getShortName());
        holder.tVContactName.setText(dto.getContactName());
        holder.tVAddress.setText(dto.getAddress());
        holder.tVContactNumber.setText(dto.getPrimaryContactNumber());
        holder.tVPanVatNumber.setText(dto.getPanNo());
        holder.tVClosingBalance.setText(AppUtil.formattedAmounts(dto.getClosingBalance()));
        holder.tVAccountDrCr.setText(dto.getDrCr());
        // These three fields are overwritten on every bind, so after scrolling they describe the
        // last bound row; the edit click sets them again for the row that was tapped.
        accountMasterId = dto.getId();
        status = dto.getStatus();
        debitCredit = dto.getDrCr();
        // Opens the dialer pre-filled with the primary number as a tel: URI; no call is placed
        // without the user.
        holder.tVContactNumber.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                    "tel", dto.getPrimaryContactNumber(), null));
            context.startActivity(intent);
        });
        holder.iVDelete.setOnClickListener(v -> {
            // Accounts flagged system-only get an info dialog and no delete request is ever built
            // for them.
            if (dto.isIsSystemOnly()) {
                AppUtil.infoDialog(context, "Message", "Sorry you cannot delete this item");
            } else {
                // Stored before the confirmation dialog, so deleteAccountHead later captures the
                // position of this row.
                itemPosition = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure, You want to delete this Account?");
                // The EditText is the dialog's whole custom view and holds the required deletion
                // reason.
                EditText editText = new EditText(context);
                editText.setHint("Reason");
                editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                builder.setView(editText);
                builder.setPositiveButton("yes", (dialog1, which) -> {
                    String reason = editText.getText().toString();
                    // An empty reason only shows a toast and sends nothing; any non-empty text,
                    // even spaces, goes to callDeleteApi.
                    if (!reason.equals("")) {
                        callDeleteApi(dto.getId(), reason);
                        dialog1.dismiss();
                    } else {
                        Toast.makeText(context, "Please enter reason", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("No", (dialog12, which) -> {
                    dialog12.dismiss();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Re-reads id, status and Dr/Cr from the tapped DTO so the PUT URL, the status checkboxes
        // and the balance spinner match this row and not the last bound one.
        holder.iVEdit.setOnClickListener(v -> {
            accountMasterId = dto.getId();
            status = dto.getStatus();
            debitCredit = dto.getDrCr();
            View promptView = inflater.inflate(R.layout.layout_create_supplier, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            alertDialog.setView(promptView);

            TextView tVSaveCustomer = promptView.findViewById(R.id.tVSaveCustomer);
            TextView tVCancelCustomer = promptView.findViewById(R.id.tVCancelCustomer);
            final EditText eTSupplierName = promptView.findViewById(R.id.eTSupplierName);
            final EditText eTContactPerson = promptView.findViewById(R.id.eTContactPerson);
            final EditText eTShortName = promptView.findViewById(R.id.eTShortName);
            final EditText eTAddress = promptView.findViewById(R.id.eTAddress);
            final EditText eTTelePhoneNumber = promptView.findViewById(R.id.eTTelephoneNumber);
            final EditText eTMobileNumber = promptView.findViewById(R.id.eTMobileNumber);
            final EditText eTSecondaryMobileNumber = promptView.findViewById(R.id.eTSecondaryMobileNumber);
            final EditText eTEmail = promptView.findViewById(R.id.eTEmail);
            final EditText eTTPinType = promptView.findViewById(R.id.eTTPinType);
            final EditText eTPanVat = promptView.findViewById(R.id.eTPanVatNo);
            final EditText eTCreditDays = promptView.findViewById(R.id.eTCreditDays);
            final EditText eTOpeningBalance = promptView.findViewById(R.id.eTOpeningBalance);
            // Kept as a field because populateDebitCreditSpinner fills it without taking it as a
            // parameter.
            balanceTypeSpinnerSupplier = promptView.findViewById(R.id.balanceTypeSpinnerSupplier);
            CheckBox cBActive = promptView.findViewById(R.id.cBActive);
            CheckBox cBInActive = promptView.findViewById(R.id.cBInActive);
            // A status other than ACTIVE or INACTIVE leaves both boxes unchecked until the user
            // taps one.
            if (status.equals("ACTIVE")) {
                cBActive.setChecked(true);
            } else if (status.equals("INACTIVE")) {
                cBInActive.setChecked(true);
            }
            // Keep exactly one of the active/inactive boxes checked
            cBActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Checking Active unchecks Inactive; that change fires Inactive's listener, which
                // sets Active to true, a no-op, so the toggling stops after one round.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cBActive.isChecked()) {
                        cBInActive.setChecked(false);
                    } else {
                        cBInActive.setChecked(true);
                    }
                }
            });
            // The mirror of the Active listener: unchecking Inactive forces Active on, and
            // checking it forces Active off.
            cBInActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cBInActive.isChecked()) {
                        cBActive.setChecked(false);
                    } else {
                        cBActive.setChecked(true);
                    }
                }
            });
            // Pre-fills every field from the DTO; the opening balance is shown via
            // AppUtil.formattedAmounts, and that text is what gets sent back if left unchanged.
            eTSupplierName.setText(dto.getName());
            eTContactPerson.setText(dto.getContactName());
            eTShortName.setText(dto.getShortName());
            eTAddress.setText(dto.getAddress());
            eTTelePhoneNumber.setText(dto.getTelContact());
            eTMobileNumber.setText(dto.getPrimaryContactNumber());
            eTSecondaryMobileNumber.setText(dto.getSecondaryContactNumber());
            eTEmail.setText(dto.getEmail());
            eTPanVat.setText(dto.getPanNo());
            eTCreditDays.setText(dto.getCreditDays());
            eTOpeningBalance.setText(AppUtil.formattedAmounts(dto.getOpeningBalance()));
            // Must run after debitCredit is set above and after the spinner lookup, since it reads
            // both.
            populateDebitCreditSpinner();
            tVSaveCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String supplierName = eTSupplierName.getText().toString();
                    String mobNumber = eTMobileNumber.getText().toString();
                    String contactPerson = eTContactPerson.getText().toString();
                    String shortName = eTShortName.getText().toString();
                    String phoneNumber = eTTelePhoneNumber.getText().toString();
                    String secondaryNumber = eTSecondaryMobileNumber.getText().toString();
                    String address = eTAddress.getText().toString();
                    String email = eTEmail.getText().toString();
                    String panVat = eTPanVat.getText().toString();
                    String creditDays = eTCreditDays.getText().toString();
                    String openingBalance = eTOpeningBalance.getText().toString();
                    // The spinner holds only strings from populateDebitCreditSpinner, so the cast
                    // holds.
                    String balanceType = (String) balanceTypeSpinnerSupplier.getSelectedItem();
                    // If neither box is checked, status keeps the value read from the DTO.
                    if (cBActive.isChecked()) {
                        status = "ACTIVE";
                    } else if (cBInActive.isChecked()) {
                        status = "INACTIVE";
                    }

                    // Validation decides whether sendDataToServer runs; on failure an error box is
                    // shown and the edit dialog stays open.
                    validateFields(supplierName, mobNumber, openingBalance, balanceType,contactPerson,shortName,address,phoneNumber,panVat,email,creditDays,secondaryNumber);
                }
            });
            // Closes the dialog via the field; this works because the field is assigned a few
            // lines below, before the dialog is shown.
            tVCancelCustomer.setOnClickListener(v1 -> dialog.dismiss());
            // Not cancelable, so only the cancel text or a successful save closes the form.
            alertDialog.setCancelable(false);
            dialog = alertDialog.create();
            Window window = dialog.getWindow();
            // Uses the full screen width and wraps height; getWindow is called after create, once
            // the window exists.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();
        });

    }

    /**
     * The checks form one else-if chain, so only the first matching branch runs and at most one
     * request is sent. Name and mobile must be non-empty; then a non-empty opening balance needs a
     * balance type, else a non-empty email must match the pattern, else the mobile number must
     * match its pattern.
     */
    final void validateFields(final String supplierName, final String mobNUmber, final String openingBalance, final String balanceType,final String contactPerson,final String shortName,final String address,final String phoneNumber,final String panVat,final String email,final String creditDays,final String secondaryNumber) {
        if (supplierName.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please Enter Supplier Name");
        } else if (mobNUmber.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please Enter Contact Number");
        } else if (!openingBalance.isEmpty()) {
            // Blocks the send when the spinner holds this placeholder text instead of Dr or Cr.
            if (balanceType.equals("Select Balance Type")) {
                AppUtil.showErrorTitleBox(context, "Please select Transaction type(Dr/Cr)");
            } else {
                sendDataToServer(supplierName, mobNUmber, openingBalance, balanceType,contactPerson,shortName,address,phoneNumber,panVat,email,creditDays,secondaryNumber);
            }
        } else if (!email.isEmpty()) {
            if (!email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+" +
                    "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                AppUtil.showErrorTitleBox(context, "Please enter a valid email");
            } else
                sendDataToServer(supplierName, mobNUmber, openingBalance, balanceType,contactPerson,shortName,address,phoneNumber,panVat,email,creditDays,secondaryNumber);
        } else if (!mobNUmber.isEmpty()) {
            // Accepts 11 digits starting with 0 then a non-zero digit, or 10 digits starting with
            // a non-zero digit; e.g. 9812345678 passes the second form.
            if (!mobNUmber.matches("^[0][1-9]\\d{9}$|" +
                    "^[1-9]\\d{9}$")) {
                AppUtil.showErrorTitleBox(context, "Please enter a valid number");
            } else
                sendDataToServer(supplierName, mobNUmber, openingBalance, balanceType,contactPerson,shortName,address,phoneNumber,panVat,email,creditDays,secondaryNumber);
        }
    }

    /**
     * Shows the progress dialog, builds the JSON body and queues a PUT; submitSupplierCreation or
     * activityErrorListener later dismiss the progress dialog.
     */
    private void sendDataToServer(String supplierName, String mobNUmber, String openingBalance, String balanceType, String contactPerson, String shortName,String address, String phoneNumber, String panVat, String email,String creditDays,String secondaryNumber) {
        progressDialog.show();
        // Path is base URL, account id, a fixed customerAcc segment and the stored fyId, e.g. id
        // 42 and fyId 7 give base + "42/customerAcc/7"; a missing fyId leaves the final segment
        // empty.
        String updateCreationURL = APIs.updateAccountMaster + accountMasterId + "/" + "customerAcc" + "/" + preferences.getString("fyId", "");
        System.out.println("url::: " + updateCreationURL);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", supplierName);
            jsonObject.put("shortName", shortName);
            jsonObject.put("address", address);
            jsonObject.put("primaryContactNumber", mobNUmber);
            // Sends the adapter-level status chosen in the save handler, not a parameter.
            jsonObject.put("status", status);
            jsonObject.put("telContact", phoneNumber);
            jsonObject.put("email", email);
            jsonObject.put("panNo", panVat);
            jsonObject.put("contactName", contactPerson);
            // Amount and credit days go as the raw strings typed, not as numbers.
            jsonObject.put("openingBalance", openingBalance);
            jsonObject.put("secondaryContactNumber", secondaryNumber);
            jsonObject.put("creditDays", creditDays);
            jsonObject.put("drCr", balanceType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest apiRequest = new APIRequest(Request.Method.PUT, updateCreationURL,
                jsonObject, submitSupplierCreation(), activityErrorListener(), context);
        requestQueue.add(apiRequest);
    }

    /**
     * Reads message and status from the reply; SUCCESS closes both the progress and edit dialogs
     * and shows the message, any other status leaves the form open with an error dialog.
     */
    private Response.Listener<JSONObject> submitSupplierCreation() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            String message;
            try {
                message = response.getString("message");
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    progressDialog.dismiss();
                    dialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    AppUtil.infoDialog(context, "Error!", message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Puts the account's current side first so it is preselected, then adds the opposite one; e.g.
     * Dr gives [Dr, Cr]. Any other value gives a one-item list.
     */
    private void populateDebitCreditSpinner() {
        List<String> creditDebitList = new ArrayList<>();
        // debitCredit must be non-null here, since equals is called on it on the next line.
        creditDebitList.add(debitCredit);
        if (debitCredit.equals("Dr")) {
            creditDebitList.add("Cr");
        }else if(debitCredit.equals("Cr")){
            creditDebitList.add("Dr");
        }
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, creditDebitList);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        balanceTypeSpinnerSupplier.setAdapter(stringArrayAdapter);
    }

    /**
     * Queues the delete without showing the progress dialog; the reply goes to deleteAccountHead.
     */
    private void callDeleteApi(int accountId, String reason) {
        // Path is base URL, account id, stored userId (0 if missing), fyId and the reason,
        // URI-encoded so spaces and slashes stay in one segment, e.g. "wrong entry" becomes
        // wrong%20entry.
        String deleteUrl = APIs.deleteAccountMaster + accountId + "/" + preferences.getInt("userId", 0) + "/" + preferences.getString("fyId", "") + "/" + Uri.encode(reason);
        APIRequest request = new APIRequest(Request.Method.DELETE, deleteUrl, null, deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Captures itemPosition when the listener is built, which is inside callDeleteApi right after
     * the delete click set it, so later binds cannot change the reported position.
     */
    private Response.Listener<JSONObject> deleteAccountHead() {
        final int deletedPosition = itemPosition;
        return response -> {
            System.out.println("submitResponse:: " + response);
            String message;
            try {
                message = response.getString("message");
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    // The listener is told before the success dialog appears; notifyDataSetChanged
                    // waits until the user presses OK.
                    deletedListener.onEntryDeleted(deletedPosition);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        notifyDataSetChanged();
                    });
                    builder.show();
                } else {
                    AppUtil.infoDialog(context, "Error!", message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Shared by update and delete requests; it dismisses the progress dialog even for a delete,
     * where it was never shown, and shows an error built from the Volley error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    /**
     * Counts the current list, which resetList may have swapped.
     */
    @Override
    public int getItemCount() {
        return customerSupplierLedgerDTOList.size();
    }

    /**
     * Replaces the list reference outright and redraws every row; the caller's list is used as is,
     * not copied.
     */
    public void resetList(List<CustomerSupplierLedgerDTO> newList) {
        this.customerSupplierLedgerDTOList = newList;
        notifyDataSetChanged();
    }

    /**
     * Looks up every row view once when the holder is created so onBindViewHolder only sets text,
     * colors and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo, tVContactName, tVAddress, tVContactNumber, tVPanVatNumber, tVAccountName, tVShortName, tVClosingBalance, tVAccountDrCr;
        ImageView iVEdit, iVDelete;
        LinearLayout lLDataLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVSNo = itemView.findViewById(R.id.tVSNo);
            tVContactName = itemView.findViewById(R.id.tVContactName);
            tVAddress = itemView.findViewById(R.id.tVAddress);
            tVContactNumber = itemView.findViewById(R.id.tVContactNumber);
            tVPanVatNumber = itemView.findViewById(R.id.tVPanVatNumber);
            tVAccountName = itemView.findViewById(R.id.tVAccountName);
            tVShortName = itemView.findViewById(R.id.tVShortName);
            tVClosingBalance = itemView.findViewById(R.id.tVClosingBalance);
            tVAccountDrCr = itemView.findViewById(R.id.tVAccountDrCr);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }
}
