/*
 * Shows a list of expense accounts in a RecyclerView and lets the user edit or delete each account
 * through dialogs that send HTTP requests over Volley. Each bind writes the row's values into
 * shared fields. The edit button reloads those fields from its own row, fetches the head and
 * sub-head lists, and opens a form whose save path runs through dataValidation, saveData and
 * submitAccountLedger. The group and sub-group pickers report back through this adapter's own
 * selection callbacks, which set the form text and the ids later sent in the PUT body. Deleting
 * asks for a reason, sends a DELETE and, on success, passes the row position to the
 * EntryDeletedListener.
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fenlevo.ecalculo.dtos.ExpenseGroupDTO;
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

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> implements AccountGroupSelectedListener, AccountSubGroupSelectedListener {

    private Context context;
    private List<ExpenseGroupDTO> expenseGroupDTOList;
    private LayoutInflater inflater;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;
    private String status;
    /**
     * accountHeadId, accountSubheadId and itemPosition are overwritten by every bind, picker
     * callback and delete tap, so at any moment they hold whichever row or pick touched them last.
     */
    private int accountMasterId, accountHeadId, accountSubheadId, itemPosition;
    private RequestQueue requestQueue;
    /**
     * dialog is the open edit form, which the cancel button and a successful save close.
     * accountGroup and accountSubGroup are the picker dialogs that the selection callbacks
     * dismiss.
     */
    private AlertDialog dialog, accountGroup, accountSubGroup;
    /**
     * Both listeners point back at this adapter, so the picker adapters call
     * onAccountGroupSelected and onAccountSubGroupSelected here.
     */
    private AccountGroupSelectedListener listener;
    private AccountSubGroupSelectedListener subGroupListener;
    /**
     * These views belong to the most recently opened edit form, not to a list row. The picker
     * callbacks write the chosen name into them.
     */
    private TextView tVAccountGroup, tVAccountSubGroup;
    private Spinner balanceTypeSpinnerAccount;
    private String debitCredit;
    private accGroupAdapter accountGroupAdapter;
    private accSubGroupAdapter accSubGroupAdapter;
    private List<AccountGroupDTO> accountGroupDTOList;
    private List<AccountSubGroupDTO> accountSubGroupDTOList;
    private EntryDeletedListener deletedListener;
    private String accountType;

    /**
     * One RequestQueue and one progress dialog are created here and reused by every request this
     * adapter sends.
     */
    public ExpenseAdapter(Context context, List<ExpenseGroupDTO> expenseGroupDTOList, EntryDeletedListener deletedListener) {

        this.context = context;
        this.expenseGroupDTOList = expenseGroupDTOList;
        inflater = LayoutInflater.from(this.context);
        listener = this;
        subGroupListener = this;
        this.deletedListener = deletedListener;
        requestQueue = Volley.newRequestQueue(this.context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_expense_group, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Paints the row and copies its status, Dr/Cr and head ids into the shared fields. It also
     * wires delete and edit click handlers that close over this row's dto and position.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExpenseGroupDTO dto = expenseGroupDTOList.get(position);
        // This is only the last bound position. The delete handler sets it again right before
        // sending its request.
        itemPosition = position;

        // Zebra striping: odd positions are gray and even ones white, so row 0 is white, row 1
        // gray, row 2 white.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The serial number is 1-based, so position 0 shows "1".
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tVAccountGroup.setText(dto.getAccountHeadName());
        holder.tVAccountSubGroup.setText(dto.getAccountSubHeadName());
        holder.tVAccountName.setText(dto.getName());
        holder.tVStatus.setText(dto.getStatus());
        holder.tVOpeningBalance.setText(AppUtil.formattedAmounts(dto.getOpeningBalance().doubleValue()));
        holder.tVAccountDrCr.setText(dto.getDrCr());
        status = dto.getStatus();
        debitCredit = dto.getDrCr();
        // If the account head is null, the NPE is thrown before the sub-head is read, so both ids
        // keep their earlier values.
        try {
            accountHeadId = dto.getAccountHead().getId();
            accountSubheadId = dto.getAccountSubHead().getId();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Opens a confirm dialog with a reason field. Only a non-empty reason sends the DELETE.
        holder.iVDelete.setOnClickListener(v -> {

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Delete");
            dialog.setMessage("Are you sure, You want to delete this Account?");
            final EditText editText = new EditText(context);
            editText.setHint("Reason");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            editText.setLayoutParams(lp);
            dialog.setView(editText);
            dialog.setPositiveButton("yes", (dialog12, which) -> {
                String reason = editText.getText().toString();
                // Button clicks on an AlertDialog dismiss it by default. With an empty reason the
                // dialog still closes and only the toast appears, so the user must tap delete
                // again.
                if(!reason.equals("")) {
                    // Restores the field to this row's position, because deleteAccountHead
                    // captures itemPosition when callDeleteApi builds the listener, and later
                    // binds may have changed it.
                    itemPosition = position;
                    callDeleteApi(dto.getId(), reason);
                    dialog12.dismiss();
                }else {
                    Toast.makeText(context, "Please enter reason", Toast.LENGTH_LONG).show();
                }
            });
            dialog.setNegativeButton("No", (dialog1, which) -> {
                dialog1.dismiss();
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        });

        holder.iVEdit.setOnClickListener(v -> {
            // Take the row's own values, not those of the last bound row
            status = dto.getStatus();
            debitCredit = dto.getDrCr();
            // Reset to 0 first so that a row without a sub-head, or without a head (where the NPE
            // skips the next line), sends 0 instead of another row's sub-head id.
            accountSubheadId = 0;
            try {
                accountHeadId = dto.getAccountHead().getId();
                accountSubheadId = dto.getAccountSubHead().getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Both list requests start at once and share the progress dialog, so the first
            // response to arrive dismisses it. The lists only exist after their responses are
            // parsed.
            getAccountHeadList();
            getAccountSubHeadList();
            View linearLayout = inflater.inflate(R.layout.layout_create_account, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            dialog.setView(linearLayout);

            TextView tVSaveAccount = linearLayout.findViewById(R.id.tVSaveAccount);
            TextView tVCancelAccount = linearLayout.findViewById(R.id.tVCancelAccount);
            EditText eTAccountName = linearLayout.findViewById(R.id.eTAccountName);
            EditText eTAccountShortName = linearLayout.findViewById(R.id.eTAccountShortName);
            tVAccountGroup = linearLayout.findViewById(R.id.tVAccountGroup);
            tVAccountSubGroup = linearLayout.findViewById(R.id.tVAccountSubGroup);
            balanceTypeSpinnerAccount = linearLayout.findViewById(R.id.balanceTypeSpinnerAccount);
            EditText eTOpeningBalance = linearLayout.findViewById(R.id.eTOpeningBalance);

            tVAccountGroup.setText(dto.getAccountHeadName());
            tVAccountSubGroup.setText(dto.getAccountSubHeadName());
            eTAccountName.setText(dto.getName());
            eTAccountShortName.setText(dto.getShortName());
            eTOpeningBalance.setText(AppUtil.formattedAmounts(dto.getOpeningBalance().doubleValue()));

            CheckBox cBActive = linearLayout.findViewById(R.id.cBActive);
            CheckBox cBInActive = linearLayout.findViewById(R.id.cBInActive);

            // A status other than "ACTIVE" or "INACTIVE" leaves both boxes unchecked until the
            // user taps one.
            if (status.equals("ACTIVE")) {
                cBActive.setChecked(true);
            } else if (status.equals("INACTIVE")) {
                cBInActive.setChecked(true);
            }

            // Active and Inactive are kept mutually exclusive
            cBActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (cBActive.isChecked()) {
                        cBInActive.setChecked(false);
                    } else {
                        cBInActive.setChecked(true);
                    }
                }
            });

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

            // Opens the picker with whatever list the field holds at tap time. A tap before the
            // head response arrives therefore sees the previous or unset list.
            tVAccountGroup.setOnClickListener(v1 -> {
                populateAccountGroup(accountGroupDTOList);
            });

            tVAccountSubGroup.setOnClickListener(v1 -> {
                populateAccountSubGroup(accountSubGroupDTOList);
            });

            // Must come after balanceTypeSpinnerAccount is assigned above, because
            // populateDebitCreditSpinner fills that field's spinner.
            populateDebitCreditSpinner();

            // Collects the form values and records this row's id and type in the shared fields,
            // which dataValidation then reads. The status fields are set from whichever checkbox
            // is ticked. If neither is ticked, status keeps the value loaded from the row.
            tVSaveAccount.setOnClickListener(v1 -> {
                String accountName = eTAccountName.getText().toString();
                String accountShortName = eTAccountShortName.getText().toString();
                String accountGroup = tVAccountGroup.getText().toString();
                String accountSubGroup = tVAccountSubGroup.getText().toString();
                String openingBalance = eTOpeningBalance.getText().toString();
                String balanceType = (String) balanceTypeSpinnerAccount.getSelectedItem();
                // accountMasterId is read by dataValidation when it calls saveData, so it must be
                // set before the call below.
                accountMasterId = dto.getId();
                accountType = dto.getAccountTypeName();

                if (cBActive.isChecked()) {
                    status = "ACTIVE";
                } else if (cBInActive.isChecked()) {
                    status = "INACTIVE";
                }

                dataValidation(accountName, accountShortName, accountGroup, accountSubGroup,
                        openingBalance, balanceType);
            });

            tVCancelAccount.setOnClickListener(v1 -> {
                this.dialog.cancel();
            });

            dialog.setCancelable(true);
            // Kept in the field so that the cancel button and submitAccountLedger can close this
            // exact form.
            this.dialog = dialog.create();
            Window window = this.dialog.getWindow();
            // Makes the form span the full screen width while its height follows its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            this.dialog.show();
        });

    }

    /**
     * Builds the Dr/Cr choices with the row's current value first, so the spinner, which starts at
     * item 0, shows it preselected. "Dr" gives ["Dr", "Cr"] and "Cr" gives ["Cr", "Dr"]. Any other
     * value gives a one-item list.
     */
    private void populateDebitCreditSpinner() {
        List<String> debitCreditList = new ArrayList<>();
        debitCreditList.add(debitCredit);

        if (debitCredit.equals("Dr")) {
            debitCreditList.add("Cr");
        } else if (debitCredit.equals("Cr")) {
            debitCreditList.add("Dr");
        }

        ArrayAdapter<String> debitCreditAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, debitCreditList);
        debitCreditAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        balanceTypeSpinnerAccount.setAdapter(debitCreditAdapter);
    }

    /**
     * Checks run in order: the name is required, and the group must not still read "Select". An
     * empty opening balance saves without looking at the balance type. A non-empty one also
     * requires the spinner not to show the placeholder "Select Balance Type". For example, name
     * "Rent" with balance "" saves at once, while balance "500" also needs Dr or Cr.
     */
    private void dataValidation(String accountName, String accountShortName, String accountGroup, String accountSubGroup, String openingBalance, String balanceType) {
        if (accountName.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please Enter Account Name");
        } else if (accountGroup.equals("Select")) {
            AppUtil.showErrorTitleBox(context, "Please select Account Group");
        } else {
            if (openingBalance.isEmpty()) {
                // The head and sub-head ids come from the shared fields, which the edit click or a
                // later picker selection last set, not from the text shown.
                saveData(accountName, accountShortName, accountHeadId, accountSubheadId, openingBalance, balanceType, accountMasterId, accountType);
            } else if (balanceType.equalsIgnoreCase("Select Balance Type")) {
                AppUtil.showErrorTitleBox(context, "Please select Transaction type(Dr/Cr)");
            } else {
                saveData(accountName, accountShortName, accountHeadId, accountSubheadId, openingBalance, balanceType, accountMasterId, accountType);
            }
        }
    }

    /**
     * The path is made of the account id, the stored userId (default 0), the stored fyId (default
     * empty) and the encoded reason. Uri.encode escapes spaces and slashes, so "dup entry/old"
     * becomes "dup%20entry%2Fold" and stays one path segment.
     */
    private void callDeleteApi(int accountId, String reason) {

        String url = APIs.deleteAccountMaster + accountId + "/" + preferences.getInt("userId", 0)
                + "/" + preferences.getString("fyId", "") + "/" + Uri.encode(reason);
        APIRequest request = new APIRequest(Request.Method.DELETE, url, null, deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Reads itemPosition once, when the listener is built, so later binds cannot change which
     * position is reported as deleted.
     */
    private Response.Listener<JSONObject> deleteAccountHead() {

        final int deletedPosition = itemPosition;
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {

                    // The owner is told about the removed position before the success dialog
                    // appears. The adapter only redraws after the user taps OK.
                    deletedListener.onEntryDeleted(deletedPosition);
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                    alertDialog.setTitle("SUCCESS");
                    alertDialog.setMessage(message);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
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
     * Sends the edited account as a PUT. The path ends with the stored fyId, and the body takes
     * status from the shared field set in the save click. The opening balance is sent as the raw
     * text, so it can be an empty string.
     */
    private void saveData(String accountName, String accountShortName, Integer accountHeadId, Integer accountSubheadId,
                          String openingBalance, String drCr, Integer accountMasterId, String accountType) {

        // The progress dialog stays up until submitAccountLedger or the error listener dismisses
        // it.
        progressDialog.show();

        String url = APIs.updateAccountMaster + accountMasterId + "/office/" + preferences.getString("fyId", "");
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", accountName);
            jsonObject.put("accountTypeId", 1);
            jsonObject.put("shortName", accountShortName);
            jsonObject.put("status", status);
            jsonObject.put("accountHeadId", accountHeadId);
            jsonObject.put("accountSubHeadId", accountSubheadId);
            jsonObject.put("openingBalance", openingBalance);
            jsonObject.put("drCr", drCr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest request = new APIRequest(Request.Method.PUT, url, jsonObject, submitAccountLedger(), activityErrorListener(), context);
        AppUtil.customizeRequest(request);
        requestQueue.add(request);

    }

    /**
     * On "SUCCESS" it closes both the edit form and the progress dialog, then shows the server's
     * message. Any other status or a malformed body only dismisses the progress dialog and reports
     * an error, so the form stays open for another try.
     */
    private Response.Listener<JSONObject> submitAccountLedger() {

        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {

                    // dialog here is the adapter field, the edit form. The lambda parameter with
                    // the same name below is the success dialog itself.
                    dialog.dismiss();
                    progressDialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                    alertDialog.setTitle("SUCCESS");
                    alertDialog.setMessage(message);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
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
     * Every request built here gets this handler, including the delete, which never shows the
     * progress dialog. Dismissing it there simply has no visible effect.
     */
    private Response.ErrorListener activityErrorListener() {

        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    /**
     * The list is scoped by the stored organisationId, with an empty string appended if none is
     * stored.
     */
    private void getAccountHeadList() {

        progressDialog.show();
        String url = APIs.accountHeadList + preferences.getString("organisationId", "");
        APIRequest request = new APIRequest(Request.Method.GET, url, accountHeadListResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Replaces the head list with a fresh one before checking the status. A failed status
     * therefore leaves an empty list rather than the previous one. Each array element is turned
     * back into a string and mapped by Gson to one AccountGroupDTO.
     */
    private Response.Listener<JSONObject> accountHeadListResponse() {

        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                accountGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String output = jsonArray.getJSONObject(i).toString();
                        AccountGroupDTO dto = new Gson().fromJson(output, AccountGroupDTO.class);
                        accountGroupDTOList.add(dto);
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
     * Builds a new picker dialog on every tap. The adapter is kept in a field so the search
     * watcher can reach the current one, and the dialog is kept so onAccountGroupSelected can
     * dismiss it.
     */
    private void populateAccountGroup(List<AccountGroupDTO> accountGroupDTOList) {
        View linearLayout = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = linearLayout.findViewById(R.id.eTSearchAccountGroup);
        accountGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = linearLayout.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(context));
        accountGroupAdapter = new accGroupAdapter(context, accountGroupDTOList, listener);
        rVAccountGroup.setAdapter(accountGroupAdapter);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setView(linearLayout);
        accountGroup = dialog.create();
        accountGroup.show();

    }

    /**
     * Each keystroke passes the full search text to the picker adapter's Filter. The null check
     * covers text changes that come before the adapter is assigned.
     */
    private void accountGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (accountGroupAdapter != null) {
                    accountGroupAdapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getAccountSubHeadList() {

        progressDialog.show();
        String url = APIs.accountSubHeadList + preferences.getString("organisationId", "");
        APIRequest request = new APIRequest(Request.Method.GET, url, accountSubHeadListResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Works like accountHeadListResponse, but fills the sub-head list with AccountSubGroupDTO
     * objects.
     */
    private Response.Listener<JSONObject> accountSubHeadListResponse() {

        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                accountSubGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String output = jsonArray.getJSONObject(i).toString();
                        AccountSubGroupDTO dto = new Gson().fromJson(output, AccountSubGroupDTO.class);
                        accountSubGroupDTOList.add(dto);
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
     * Reuses the head picker layout and its view ids but fills it with sub-heads. Selection
     * returns through subGroupListener to onAccountSubGroupSelected.
     */
    private void populateAccountSubGroup(List<AccountSubGroupDTO> accountSubGroupDTOList) {
        View linearLayout = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = linearLayout.findViewById(R.id.eTSearchAccountGroup);
        accountSubGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = linearLayout.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(context));
        accSubGroupAdapter = new accSubGroupAdapter(context, accountSubGroupDTOList, subGroupListener);
        rVAccountGroup.setAdapter(accSubGroupAdapter);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setView(linearLayout);
        accountSubGroup = dialog.create();
        accountSubGroup.show();

    }

    private void accountSubGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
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

    @Override
    public int getItemCount() {
        return expenseGroupDTOList.size();
    }

    /**
     * Called by the group picker. It writes the name into the open edit form and stores the id
     * that the next save sends, then closes the picker.
     */
    @Override
    public void onAccountGroupSelected(String accountGroupName, int accountHeadId) {

        System.out.println("name:::: " + accountGroupName);
        System.out.println("code:::: " + accountHeadId);
        tVAccountGroup.setText(accountGroupName);
        this.accountHeadId = accountHeadId;
        accountGroup.dismiss();
    }

    /**
     * Called by the sub-group picker. It updates the open form and the sub-head id used by the
     * next save in the same way.
     */
    @Override
    public void onAccountSubGroupSelected(String accountSubGroupName, int accountSubHeadId) {

        System.out.println("name:::: " + accountSubGroupName);
        System.out.println("code:::: " + accountSubHeadId);
        tVAccountSubGroup.setText(accountSubGroupName);
        this.accountSubheadId = accountSubHeadId;
        accountSubGroup.dismiss();
    }

    /**
     * Caches each row's views once per inflated row. The field names differ from the layout ids,
     * for example tVAccountGroup is looked up as R.id.tVGroup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVSNo, tVAccountGroup, tVAccountSubGroup, tVAccountName, tVShortName, tVOpeningBalance, tVAccountDrCr, tVStatus;
        ImageView iVDelete, iVEdit;
        LinearLayout lLDataLayout;

        public ViewHolder(View view) {
            super(view);

            tVSNo = view.findViewById(R.id.tVSNo);
            tVAccountGroup = view.findViewById(R.id.tVGroup);
            tVAccountSubGroup = view.findViewById(R.id.tVSubGroup);
            tVAccountName = view.findViewById(R.id.tVName);
            tVShortName = view.findViewById(R.id.tVShortName);
            tVOpeningBalance = view.findViewById(R.id.tVOpenBalance);
            tVAccountDrCr = view.findViewById(R.id.tVDrCr);
            tVStatus = view.findViewById(R.id.tVStatus);
            iVEdit = view.findViewById(R.id.iVEdit);
            iVDelete = view.findViewById(R.id.iVDelete);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);

        }
    }

    /**
     * Swaps in the new list reference and redraws every row. No diff is computed.
     */
    public void resetList(List<ExpenseGroupDTO> expenseGroupDTOList) {
        this.expenseGroupDTOList = expenseGroupDTOList;
        notifyDataSetChanged();
    }

}
