/*
 * Shows a list of sundry purchase entries as table rows and lets the user delete or edit each one
 * through the server. Each bound row shows a one-based serial number, alternating background,
 * name, VAT flag and debit and credit account names, and gets its own delete and edit click
 * handlers. Delete asks for a reason, sends a DELETE request and reports the row position to the
 * EntryDeletedListener. Edit opens a dialog, fetches the account lists, lets the user pick
 * accounts from two picker dialogs, validates the inputs and sends a PUT request. The adapter is
 * its own selection listener, so picks write into instance fields shared with the open edit
 * dialog, and an edit click must set those fields before Save reads them.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.AccountGroupDTO;
import com.fenlevo.ecalculo.dtos.AccountSubGroupDTO;
import com.fenlevo.ecalculo.dtos.SundryPurchaseDTO;
import com.fenlevo.ecalculo.listeners.AccountGroupSelectedListener;
import com.fenlevo.ecalculo.listeners.AccountSubGroupSelectedListener;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both pickers: account-group picks set the debit account and sub-group
 * picks set the credit account.
 */
public class BillSundrySalesAdapter extends RecyclerView.Adapter<BillSundrySalesAdapter.ViewHolder> implements AccountGroupSelectedListener, AccountSubGroupSelectedListener {
    private Context context;
    private List<SundryPurchaseDTO> sundryPurchaseDTOS;
    private LayoutInflater inflater;
    private RequestQueue requestQueue;
    private SharedPreferences preferences;
    /**
     * The open edit dialog, closed by its Cancel button or by a successful save response.
     */
    private AlertDialog dialog;
    /**
     * One spinner shared by the list fetches and the save; each response or error listener
     * dismisses it.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;
    /**
     * Both listener fields point at this adapter and are handed to the picker adapters so picks
     * call back into it.
     */
    private AccountSubGroupSelectedListener listenerCredit;
    private AccountGroupSelectedListener listenerDebit;
    /**
     * Filled by the list responses and null until the first response arrives, so a picker opened
     * earlier gets null.
     */
    private List<AccountGroupDTO> accountGroupDTOList;
    private List<AccountSubGroupDTO> accountSubGroupDTOList;
    /**
     * Kept as fields so the search watchers filter whichever picker adapter was created last.
     */
    private accSubGroupAdapter accSubGroupAdapter;
    private accGroupAdapter accountGroupAdapter;
    /**
     * Picker dialogs, each dismissed by its selection callback.
     */
    private AlertDialog accountGroup, accountSubGroup;
    private EntryDeletedListener deletedListener;
    TextView tVDebitAccountName, tVCreditAccountName;
    /**
     * Views of the open edit dialog rather than of a row; the selection callbacks write the picked
     * account name into them.
     */
    private TextView tVDebitAccount, tVCreditAccount, tVCancelAccountCreation;
    /**
     * Account ids sent on save, first copied from the row's DTO and then replaced by any picker
     * selection.
     */
    private int debitId, creditId;
    /**
     * Row position later reported to the deletion listener; captured when the delete response
     * listener is built.
     */
    private int itemPosition;
    private boolean costing, vat;
    /**
     * Id of the entry being edited, appended to the update URL in saveData.
     */
    private int inventoryExpenseId;

    /**
     * Creates the request queue, spinner and preference access once per adapter, and registers the
     * adapter as both picker listeners.
     */
    public BillSundrySalesAdapter(Context context, List<SundryPurchaseDTO> sundryPurchaseDTOS,EntryDeletedListener deletedListener) {
        this.context = context;
        this.sundryPurchaseDTOS = sundryPurchaseDTOS;
        inflater = LayoutInflater.from(context);
        listenerCredit = this;
        listenerDebit = this;
        this.requestQueue = Volley.newRequestQueue(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.deletedListener=deletedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.layout_bill_sundry, viewGroup, false);
        return new ViewHolder(view);

    }

    /**
     * Binds one row and wires click handlers that capture this row's DTO, so each handler acts on
     * its own entry no matter which row was bound last.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final SundryPurchaseDTO sundryPurchaseDTO = sundryPurchaseDTOS.get(i);

        // Shared fields are overwritten on every bind, so they hold the values of the most
        // recently bound row until a click resets them.
        itemPosition=i;
        // Odd positions get gray and even positions white, e.g. row 0 white, row 1 gray, row 2
        // white.
        if(i % 2 == 1) {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // Position 0 is shown as "1".
        viewHolder.tVSN.setText(String.valueOf(i + 1));
        viewHolder.tVName.setText(sundryPurchaseDTO.getExpensesName());

        // Concatenating with an empty string renders the boolean as the text "true" or "false".
        viewHolder.tVCosting.setText(""+sundryPurchaseDTO.getApplyCostPerUnit());
        viewHolder.tVVat.setText(""+sundryPurchaseDTO.getApplyVat());

        viewHolder.tVDebitAccount.setText(sundryPurchaseDTO.getDebitAccountName());
        viewHolder.tVCreditAccount.setText(sundryPurchaseDTO.getCreditAccountName());

        // The costing column is hidden whatever its value.
        viewHolder.tVCosting.setVisibility(View.GONE);
        inventoryExpenseId=sundryPurchaseDTO.getId();

        // The account ids are read only when the matching account name is non-empty; otherwise the
        // previous id stays in the field.
        if(!sundryPurchaseDTO.getDebitAccountName().equals("")){
            debitId = sundryPurchaseDTO.getDrAccountId().getId();
        }
        if(!sundryPurchaseDTO.getCreditAccountName().equals("")){
            creditId = sundryPurchaseDTO.getCrAccountId().getId();
        }

        // Opens a confirmation dialog with a free-text reason field that must be filled in before
        // the delete is sent.
        viewHolder.iVDelete.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure, You want to delete this Account?");
            final EditText input = new EditText(context);
            input.setHint("Reason");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            builder.setView(input);

            builder.setPositiveButton("yes", (dialogInterface, which) -> {
                String str = input.getText().toString();
                // An empty reason shows a toast and sends no request.
                if(!str.equals("")) {
                    // Position of the row being deleted, not of the last bound row
                    itemPosition = viewHolder.getAdapterPosition();
                    // itemPosition must be set before this call, because callDeleteApi builds the
                    // response listener, which copies the position at that moment.
                    callDeleteApi(sundryPurchaseDTO.getId(),str);
                    dialogInterface.dismiss();
                }else{
                    Toast.makeText(context, "Please enter reason", Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton("No", (dialogInterface, which) -> dialogInterface.dismiss());
            builder.create().show();

        });

        // Opens the edit dialog for this row after refreshing the shared fields from its DTO.
        viewHolder.iVEdit.setOnClickListener(v -> {
            // Edit the clicked row, not the last bound one
            inventoryExpenseId = sundryPurchaseDTO.getId();
            if(!sundryPurchaseDTO.getDebitAccountName().equals("")){
                debitId = sundryPurchaseDTO.getDrAccountId().getId();
            }
            if(!sundryPurchaseDTO.getCreditAccountName().equals("")){
                creditId = sundryPurchaseDTO.getCrAccountId().getId();
            }
            // Both lists are re-fetched on every edit; the responses arrive later, so a picker
            // opened before they land shows the list left by the previous response.
            getCreditAccountList();
            getDebitAccountList();
            // Inflated with no parent because the dialog window supplies the layout parameters.
            View dialogView = inflater.inflate(R.layout.layout_create_sundry, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            builder.setView(dialogView);
            TextView tVSave = dialogView.findViewById(R.id.tVSave);
            final TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
            // Stored in fields so onAccountGroupSelected and onAccountSubGroupSelected update this
            // dialog's text views.
            tVDebitAccount = dialogView.findViewById(R.id.tVDebitAccount);
            tVCreditAccount = dialogView.findViewById(R.id.tVCreditAccount);
            final EditText eTAccountName = dialogView.findViewById(R.id.eTAccountName);
            final CheckBox cBCosting = dialogView.findViewById(R.id.cBCosting);
            final CheckBox cBApplyVat = dialogView.findViewById(R.id.cBApplyVat);

            // Debit accounts come from the account-group list and credit accounts from the
            // sub-group list.
            tVDebitAccount.setOnClickListener(v1 -> {
                populateAccountGroup(accountGroupDTOList);
            });

            tVCreditAccount.setOnClickListener(v1 -> {
                populateAccountSubGroup(accountSubGroupDTOList);
            });

            // Prefills the dialog with the row's current values so an unchanged save resends them.
            tVDebitAccount.setText(sundryPurchaseDTO.getDebitAccountName());
            tVCreditAccount.setText(sundryPurchaseDTO.getCreditAccountName());
            eTAccountName.setText(sundryPurchaseDTO.getExpensesName());

            // The VAT box is only ever checked here; when the flag is false it keeps the state it
            // has in the freshly inflated layout.
            if(sundryPurchaseDTO.getApplyVat()){
                cBApplyVat.setChecked(true);
            }

            // The costing checkbox is hidden, so the value read from it at save is whatever state
            // it was inflated with.
            cBCosting.setVisibility(View.GONE);

            tVSave.setOnClickListener(v1 -> {
                String accountName = eTAccountName.getText().toString();
                String debitAccount = tVDebitAccount.getText().toString();
                String creditAccount = tVCreditAccount.getText().toString();
                // Checkbox states are copied into fields at the moment Save is pressed; vat is
                // then passed on to saveData.
                costing = cBCosting.isChecked();
                vat = cBApplyVat.isChecked();

                // Validation decides whether the PUT is sent; on failure the dialog stays open.
                dataValidation(accountName, debitAccount, creditAccount);
            });
            tVCancel.setOnClickListener(v1 -> {
                dialog.dismiss();
            });

            // Back press and outside taps do not close the dialog; only Cancel or a successful
            // save do.
            builder.setCancelable(false);
            dialog = builder.create();
            // The window is sized after create and before show: full width, content height,
            // centered.
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();
        });
    }

    /**
     * Builds a searchable picker over the given debit account list with a new adapter each time,
     * stored in a field so the search watcher can filter it.
     */
    private void populateAccountGroup(List<AccountGroupDTO> accountGroupDTOList) {
        View dialogView = inflater.inflate(R.layout.layout_select_account_head, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        EditText eTSearchAccountGroup = dialogView.findViewById(R.id.eTSearchAccountGroup);
        // The watcher is attached before the adapter exists, but it reads the field on each
        // keystroke and so finds the adapter assigned below.
        accountGroupSearchListener(eTSearchAccountGroup);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rVAccountGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        accountGroupAdapter = new accGroupAdapter(context, accountGroupDTOList, listenerDebit);
        recyclerView.setAdapter(accountGroupAdapter);
        accountGroup = builder
                .setView(dialogView)
                .create();
        accountGroup.show();
    }

    /**
     * Passes each text change to the current group adapter's filter.
     */
    private void accountGroupSearchListener(final EditText eTSearchAccountName) {
        eTSearchAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards keystrokes arriving before any picker adapter has been created.
                if (accountGroupAdapter != null) {
                    accountGroupAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same picker layout and view ids as the debit picker, but backed by the sub-group list and
     * the credit listener.
     */
    private void populateAccountSubGroup(List<AccountSubGroupDTO> accountSubGroupDTOList) {
        View dialogView = inflater.inflate(R.layout.layout_select_account_head, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        EditText eTSearchAccountGroup = dialogView.findViewById(R.id.eTSearchAccountGroup);
        accountSubGroupSearchListener(eTSearchAccountGroup);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rVAccountGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        accSubGroupAdapter = new accSubGroupAdapter(context, accountSubGroupDTOList, listenerCredit);
        recyclerView.setAdapter(accSubGroupAdapter);
        accountSubGroup = builder
                .setView(dialogView)
                .create();
        accountSubGroup.show();
    }

    /**
     * Passes each text change to the current sub-group adapter's filter.
     */
    private void accountSubGroupSearchListener(final EditText eTSearchAccountName) {
        eTSearchAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (accSubGroupAdapter != null) {
                    accSubGroupAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The URL is the list endpoint plus the stored organisation id plus "/office"; a missing
     * preference leaves that segment empty. The credit list uses the same URL.
     */
    private void getDebitAccountList() {
        progressDialog.show();
        String url = APIs.debitCreditAccountList + preferences.getString("organisationId", "") + "/office";
        APIRequest request = new APIRequest(Request.Method.GET, url, accountDebitListResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Parses the list response into AccountGroupDTO objects for the debit picker.
     */
    private Response.Listener<JSONObject> accountDebitListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // A new list replaces the old one before the status check, so a non-SUCCESS
                // response leaves an empty list rather than the previous data.
                accountGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray resultAccountGroupArray = response.getJSONArray("data");
                    for (int i = 0; i < resultAccountGroupArray.length(); i++) {
                        // Each array element is turned back into a JSON string and mapped by Gson
                        // onto the DTO fields.
                        String accountGroupObject = resultAccountGroupArray.getJSONObject(i).toString();
                        AccountGroupDTO accountGroupDTO = new Gson().fromJson(accountGroupObject, AccountGroupDTO.class);
                        accountGroupDTOList.add(accountGroupDTO);
                    }

                } else {
                    AppUtil.somethingWrongDialog(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Fetches the same endpoint as the debit list; only the response parsing differs.
     */
    private void getCreditAccountList() {
        progressDialog.show();
        String url = APIs.debitCreditAccountList + preferences.getString("organisationId", "") + "/office";
        APIRequest request = new APIRequest(Request.Method.GET, url, accountCreditListResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Parses the same response shape into AccountSubGroupDTO objects for the credit picker.
     */
    private Response.Listener<JSONObject> accountCreditListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                accountSubGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray resultAccountGroupArray = response.getJSONArray("data");
                    for (int i = 0; i < resultAccountGroupArray.length(); i++) {
                        String accountGroupObject = resultAccountGroupArray.getJSONObject(i).toString();
                        AccountSubGroupDTO accountSubGroupDTO = new Gson().fromJson(accountGroupObject, AccountSubGroupDTO.class);
                        accountSubGroupDTOList.add(accountSubGroupDTO);
                    }

                    System.out.println("accSubGroupSIze::::: " + accountSubGroupDTOList.size());

                } else {
                    AppUtil.somethingWrongDialog(context);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Checks run in order and only the first failure is shown, e.g. an empty name with debit text
     * "Select" reports only the missing name; "Select" counts as no account chosen.
     */
    private void dataValidation(String accountName, String debitAccount, String creditAccount) {
        if (accountName.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please Enter Account Name");
        } else if (debitAccount.equals("Select") || debitAccount.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please select Debit Account");
        } else if (creditAccount.equals("Select") || creditAccount.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please select Credit Account ");
        } else {
            saveData(accountName, debitId, creditId, vat);
        }
    }

    /**
     * Sends the update for the entry held in inventoryExpenseId; the body carries name, VAT flag
     * and the two account ids.
     */
    private void saveData(String accName, int debitId, int creditId, boolean vat) {
        progressDialog.show();
        String url = APIs.updateSundry+inventoryExpenseId;

        JSONObject params = new JSONObject();
        try {

            params.put("expensesName", accName);
            params.put("applyVat", vat);

            params.put("debitAccountId", debitId);
            params.put("creditAccountId", creditId);
        } catch (JSONException e) {

        }

        // customizeRequest is applied before the request is queued so it takes effect on dispatch.
        APIRequest updateRequest = new APIRequest(Request.Method.PUT, url, params, submitSundryLedger(), activityErrorListener(), context);
        AppUtil.customizeRequest(updateRequest);
        requestQueue.add(updateRequest);
    }

    /**
     * On SUCCESS closes the edit dialog and spinner and shows the server message; on other
     * statuses it shows the message and leaves the edit dialog open for correction.
     */
    private Response.Listener<JSONObject> submitSundryLedger() {
        return response -> {
            System.out.println("submitResponse:: "+response);
            try {
                // The message is read before the status, so a response without a message falls
                // into the catch block even when the status is SUCCESS.
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    dialog.dismiss();
                    progressDialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                    alertDialog.setTitle("SUCCESS");
                    alertDialog.setMessage(message);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();

                    });

                    alertDialog.show();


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
     * The URL is base + entry id + "/" + userId (0 if unset) + "/" + fyId + "/" + encoded reason;
     * e.g. the reason "wrong entry" becomes "wrong%20entry". No spinner is shown for deletes.
     */
    private void callDeleteApi(int accountMasterId,String reason) {
        String url = APIs.deleteAccountMaster + accountMasterId + "/" + preferences.getInt("userId", 0) + "/" + preferences.getString("fyId", "") + "/" + Uri.encode(reason);

        APIRequest deleteAccountRequest = new APIRequest(Request.Method.DELETE, url, null, deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(deleteAccountRequest);
    }

    /**
     * Copies itemPosition when the listener is built, so binds that run while the request is in
     * flight do not change the reported position.
     */
    private Response.Listener<JSONObject> deleteAccountHead() {
        final int deletedPosition = itemPosition;
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    // The deletion listener is told first; this adapter redraws its rows only when
                    // the user presses OK.
                    deletedListener.onEntryDeleted(deletedPosition);
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                    alertDialog.setTitle("SUCCESS");
                    alertDialog.setMessage(message);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        notifyDataSetChanged();
                    });
                    alertDialog.show();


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
     * One error handler for every request: it dismisses the spinner, which has no effect if it was
     * not showing, and shows the Volley error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    @Override
    public int getItemCount() {
        // Follows whichever list resetList last installed.
        return sundryPurchaseDTOS.size();
    }

    /**
     * Called by the group picker; records the debit id, shows the name in the open edit dialog and
     * closes the picker.
     */
    @Override
    public void onAccountGroupSelected(String accountName, int accountId) {
        debitId = accountId;
        tVDebitAccount.setText(accountName);

        accountGroup.dismiss();
    }

    /**
     * Called by the sub-group picker; records the credit id, shows the name in the open edit
     * dialog and closes the picker.
     */
    @Override
    public void onAccountSubGroupSelected(String accountSubGroupName, int accountGroupId) {
        creditId = accountGroupId;
        tVCreditAccount.setText(accountSubGroupName);
        accountSubGroup.dismiss();
    }

    /**
     * Swaps the backing list reference and redraws every row.
     */
    public void resetList(List<SundryPurchaseDTO> sundryPurchaseDTOList) {
        this.sundryPurchaseDTOS = sundryPurchaseDTOList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once so onBindViewHolder only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVSN, tVName, tVCosting, tVVat,tVDebitAccount,tVCreditAccount;
        ImageView iVEdit, iVDelete;

        LinearLayout lLDataLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            tVSN = view.findViewById(R.id.tVSN);
            tVName = view.findViewById(R.id.tVName);
            tVCosting=view.findViewById(R.id.tVCosting);
            tVVat=view.findViewById(R.id.tVVat);
            tVDebitAccount=view.findViewById(R.id.tVDebitAccount);
            tVCreditAccount=view.findViewById(R.id.tVCreditAccount);

            iVEdit = view.findViewById(R.id.iVEdit);
            iVDelete = view.findViewById(R.id.iVDelete);

            lLDataLayout = view.findViewById(R.id.lLDataLayout);

        }
    }

}
