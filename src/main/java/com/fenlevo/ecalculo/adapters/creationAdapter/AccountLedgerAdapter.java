/*
 * Shows account ledger entries in a RecyclerView, one AccountLedgerDTO per row, and lets the user
 * delete or edit a row through dialogs. Delete asks for a reason and sends a DELETE request. On a
 * SUCCESS status it reports the row position to the EntryDeletedListener. Edit fetches the account
 * head and sub-head lists, opens a form filled from the row, and sends the changes as a PUT
 * request. Instance fields carry the chosen head id, sub-head id, status and Dr/Cr between the
 * form, the two picker dialogs (which call back into this adapter) and the request builders, so
 * they always describe the most recently opened form.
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
import com.fenlevo.ecalculo.dtos.AccountLedgerDTO;
import com.fenlevo.ecalculo.dtos.AccountSubGroupDTO;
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
 * Acts as its own group and sub-group selection listener, so the picker adapters report choices
 * straight back into the open edit form.
 */
public class AccountLedgerAdapter extends RecyclerView.Adapter<AccountLedgerAdapter.ViewHolder> implements AccountGroupSelectedListener, AccountSubGroupSelectedListener {
    private final Context context;
    private List<AccountLedgerDTO> accountLedgerDTOList;
    private final LayoutInflater inflater;
    private final RequestQueue requestQueue;
    private final androidx.appcompat.app.AlertDialog progressDialog;
    private final SharedPreferences preferences;
    private final EntryDeletedListener  deletedListener;
    /**
     * Set on every bind and again by a delete click. deleteAccountHead copies it when the request
     * is built, so the value at that moment is the one reported.
     */
    private int itemPosition;

    /**
     * ACTIVE or INACTIVE for the row being edited. It starts from the row, is replaced from the
     * checkboxes on save, and is sent in the PUT payload.
     */
    private String status;
    /**
     * accountMasterId is set only when Save is tapped. The head and sub-head ids start from the
     * row and are overwritten by the picker callbacks.
     */
    private int accountMasterId, accountHeadId, accountSubheadId;
    private List<AccountLedgerDTO> accountLedgerDTOS;
    private String accountType;
    /**
     * The row's Dr/Cr value. It becomes the first, default entry of the balance type spinner.
     */
    String debitCredit;
    /**
     * Reassigned each time an edit form opens, so picker callbacks write into the form currently
     * on screen.
     */
    private TextView tVAccountGroup, tVAccountSubGroup;
    /**
     * dialog is the edit form, which submitAccountLedger dismisses on success. accountGroup and
     * accountSubGroup are the picker dialogs that the selection callbacks dismiss.
     */
    private AlertDialog dialog, accountGroup, accountSubGroup;
    private Spinner accountNature;
    /**
     * Replaced on every head-list response. The group picker shows whatever list this holds when
     * it is opened.
     */
    private List<AccountGroupDTO> accountGroupDTOList;
    private AccountGroupSelectedListener listener;
    private Spinner balanceTypeSpinnerAccount;
    /**
     * Kept as a field so the search box's text watcher can filter the picker currently shown.
     */
    private accGroupAdapter accountGroupAdapter;
    /**
     * Replaced on every sub-head-list response, in the same way as the group list.
     */
    private List<AccountSubGroupDTO> accountSubGroupDTOList;

    /*for account sub group*/
    private accSubGroupAdapter accSubGroupAdapter;
    /**
     * Set to this adapter in the constructor and handed to each sub-group picker adapter.
     */
    private AccountSubGroupSelectedListener subGroupListener;

    /**
     * Builds its own Volley queue and a shared progress dialog, and registers itself as both
     * selection listeners.
     */
    public AccountLedgerAdapter(Context context, List<AccountLedgerDTO> accountLedgerDTOList,  EntryDeletedListener deletedListener) {
        this.context = context;
        this.accountLedgerDTOList = accountLedgerDTOList;
        this.inflater = LayoutInflater.from(context);
        this.listener = this;
        this.subGroupListener = this;
        this.deletedListener = deletedListener;
        this.requestQueue = Volley.newRequestQueue(context);
        this.progressDialog = AppUtil.progressDialog(context, "Please wait...");
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_account_ledger, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AccountLedgerDTO accountLedgerDTO = accountLedgerDTOList.get(position);
        // Because this runs for every bound row, it ends up holding the last bound position, not
        // the tapped one. That is why the delete click sets it again.
        this.itemPosition = position;

        // Alternating shading: odd positions are gray. For example position 1, the second row, is
        // gray and position 2 is white.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The serial number is 1-based, so position 0 shows 1.
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tVAccountNature.setText(accountLedgerDTO.getAccountNatureName());
        holder.tVAccountType.setText(accountLedgerDTO.getAccountTypeName());
        holder.tVAccountGroup.setText(accountLedgerDTO.getAccountHeadName());
        holder.tVAccountSubGroup.setText(accountLedgerDTO.getAccountSubHeadName());
        holder.tVAccountName.setText(accountLedgerDTO.getName());
        holder.tVShortName.setText(accountLedgerDTO.getShortName());
        holder.tVClosingBalance.setText(AppUtil.formattedAmounts(accountLedgerDTO.getClosingBalance()));
        holder.tVAccountDrCr.setText(accountLedgerDTO.getDrCr());

        // These bind-time values are overwritten by each later bind. The edit click reloads them
        // from its own row before the form uses them.
        status = accountLedgerDTO.getStatus();
        accountHeadId = accountLedgerDTO.getAccountHead().getId();
        accountSubheadId = accountLedgerDTO.getAccountSubHead().getId();
        debitCredit = accountLedgerDTO.getDrCr();

        holder.iVDelete.setOnClickListener(view -> {
            // Rows flagged system-only are refused with a message and no request is made.
            if (accountLedgerDTO.isIsSystemOnly()) {
                AppUtil.infoDialog(context, "Message", "Sorry you cannot delete this item");
            }else {
                // the row being deleted, not the last one bound
                itemPosition = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure, You want to delete this Account?");
                // The reason is typed into a bare EditText placed as the dialog's only view.
                EditText input = new EditText(context);
                input.setHint("Reason");
                input.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                builder.setView(input);
                builder.setPositiveButton("yes", (dialog, which) -> {
                    String reason = input.getText().toString();
                    // With an empty reason only a toast is shown and no request is sent.
                    if (reason.equals("")) {
                        Toast.makeText(context, "Please enter reason", Toast.LENGTH_LONG).show();
                    } else {
                        // The reason goes into the URL path, encoded by callDeleteApi.
                        callDeleteApi(accountLedgerDTO.getId(), reason);
                        dialog.dismiss();
                    }

                });
                builder.setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.create().show();
            }

        });

        holder.iVEdit.setOnClickListener(v -> {
            // Both lists are requested on every edit tap, even for system-only rows. They arrive
            // asynchronously, so a picker opened before its response shows the previously stored
            // list.
            getAccountHeadList();
            getAccountSubHeadList();
            if (accountLedgerDTO.isIsSystemOnly()) {
                AppUtil.infoDialog(context, "Message", "Sorry you cannot edit this item");
            }else {
                // values of the row being edited, not the last one bound
                status = accountLedgerDTO.getStatus();
                accountHeadId = accountLedgerDTO.getAccountHead().getId();
                accountSubheadId = accountLedgerDTO.getAccountSubHead().getId();
                debitCredit = accountLedgerDTO.getDrCr();

                View dialogView = inflater.inflate(R.layout.layout_create_account, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                builder.setView(dialogView);

                /*for account */
                TextView tVSaveAccount = dialogView.findViewById(R.id.tVSaveAccount);
                TextView tVCancelAccount = dialogView.findViewById(R.id.tVCancelAccount);
                EditText eTAccountName = dialogView.findViewById(R.id.eTAccountName);
                EditText eTAccountShortName = dialogView.findViewById(R.id.eTAccountShortName);
                tVAccountGroup = dialogView.findViewById(R.id.tVAccountGroup);
                tVAccountSubGroup = dialogView.findViewById(R.id.tVAccountSubGroup);
                balanceTypeSpinnerAccount = dialogView.findViewById(R.id.balanceTypeSpinnerAccount);

                EditText eTOpeningBalance = dialogView.findViewById(R.id.eTOpeningBalance);
                CheckBox cBActive = dialogView.findViewById(R.id.cBActive);
                CheckBox cBInActive = dialogView.findViewById(R.id.cBInActive);

                // Any status other than these two leaves both boxes unchecked until the user picks
                // one.
                if (status.equals("ACTIVE")) {
                    cBActive.setChecked(true);
                } else if(status.equals("INACTIVE")){
                    cBInActive.setChecked(true);
                }

                // The two boxes mirror each other: checking one unchecks the other, and unchecking
                // one checks the other. The chain stops because setChecked fires no event when the
                // state does not change. For example, checking Active sets Inactive to false,
                // whose listener sets Active to true, which it already is.
                cBActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (cBActive.isChecked()) {
                            cBInActive.setChecked(false);
                        } else {
                            cBInActive.setChecked(true);
                        }
                    }
                });

                cBInActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (cBInActive.isChecked()) {
                            cBActive.setChecked(false);
                        } else {
                            cBActive.setChecked(true);
                        }
                    }
                });

                // populate data
                tVAccountGroup.setText(accountLedgerDTO.getAccountHeadName());
                tVAccountSubGroup.setText(accountLedgerDTO.getAccountSubHeadName());
                eTAccountName.setText(accountLedgerDTO.getName());
                eTAccountShortName.setText(accountLedgerDTO.getShortName());
                // The opening balance is shown in AppUtil's amount format, and that text is what
                // gets sent back on save.
                eTOpeningBalance.setText(AppUtil.formattedAmounts(accountLedgerDTO.getOpeningBalance()));

                // Each tap opens a new picker built from the list field as it stands at that
                // moment.
                tVAccountGroup.setOnClickListener((View view) -> {
                    populateAccountGroup(accountGroupDTOList);
                });


                tVAccountSubGroup.setOnClickListener((View view) -> {
                    populateAccountSubGroup(accountSubGroupDTOList);
                });

                // Must run after debitCredit is reloaded above, because the spinner's entries come
                // from it.
                populateDebitCreditSpinner();

                tVSaveAccount.setOnClickListener((View view) -> {
                    // The form stays open during validation, so validation messages appear over
                    // it. A successful save dismisses it.
                    String name = eTAccountName.getText().toString();
                    String shortName = eTAccountShortName.getText().toString();
                    String group = tVAccountGroup.getText().toString();
                    String subGroup = tVAccountSubGroup.getText().toString();
                    String openingBal = eTOpeningBalance.getText().toString();
                    String transactionType = (String) balanceTypeSpinnerAccount.getSelectedItem();
                    // Set right before validation because saveData receives these field values as
                    // its id and type.
                    accountMasterId = accountLedgerDTO.getId();
                    accountType = accountLedgerDTO.getAccountTypeName();

                    // If neither box is checked, status keeps the row's value.
                    if (cBActive.isChecked()) {
                        status = "ACTIVE";
                    } else if(cBInActive.isChecked()) {
                        status = "INACTIVE";
                    }
                    dataValidation(name, shortName, group, subGroup, openingBal, transactionType);
                });

                tVCancelAccount.setOnClickListener((View view) -> {
                    dialog.cancel();
                });

                builder.setCancelable(true);
                // Stored in the field so submitAccountLedger can close it. The window layout is
                // set after create and makes the form full-width, content-height and centered.
                dialog = builder.create();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                dialog.show();

            }



        });


    }

    /**
     * Puts the current value first so it is selected by default. For "Cr" the list is ["Cr",
     * "Dr"]; any value other than Dr or Cr gives a one-item list.
     */
    private void populateDebitCreditSpinner() {
        List<String> balanceTypeList = new ArrayList<>();
        balanceTypeList.add(debitCredit);
        if (debitCredit.equals("Dr")) {
            balanceTypeList.add("Cr");
        } else if (debitCredit.equals("Cr")) {
            balanceTypeList.add("Dr");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, balanceTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        balanceTypeSpinnerAccount.setAdapter(adapter);
    }

    /**
     * The checks run in order and the first match wins. A missing name or the group placeholder
     * "Select" stops with an error. An empty opening balance saves straight away without checking
     * the balance type. Otherwise the balance type placeholder must have been changed before
     * saving. The ids sent come from fields, not from the group texts.
     */
    private void dataValidation(String name, String shortName, String group, String subGroup, String openingBal, String transactionType) {
        if (name.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please Enter Account Name");
        } else if (group.equals("Select")) {
            AppUtil.showErrorTitleBox(context, "Please select Account Group");
        } else if (openingBal.isEmpty()) {
            saveData(name, shortName, accountHeadId, accountSubheadId, openingBal, transactionType, accountMasterId, accountType);
        } else if (transactionType.equalsIgnoreCase("Select Balance Type")) {
            AppUtil.showErrorTitleBox(context, "Please select Transaction type(Dr/Cr)");
        } else {
            saveData(name, shortName, accountHeadId, accountSubheadId, openingBal, transactionType, accountMasterId, accountType);
        }

    }

    private void callDeleteApi(int itemId, String reason){
        // The path is the id, then userId (default 0), then fyId (default empty), then the encoded
        // reason. For example id 12, user 5, fyId "3" and reason "dup entry" give
        // …/12/5/3/dup%20entry.
        String getDeleteEntryUrl = APIs.deleteAccountMaster+itemId+"/"+preferences.getInt("userId", 0)+"/"+preferences.getString("fyId", "")+"/"+Uri.encode(reason);
        // deleteAccountHead() is called here, so it captures itemPosition as the delete click left
        // it.
        APIRequest deleteEntryRequest = new APIRequest(Request.Method.DELETE, getDeleteEntryUrl, null,   deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(deleteEntryRequest);
    }

    private Response.Listener<JSONObject> deleteAccountHead() {
        // Copied now so later binds, which overwrite itemPosition, cannot change the position
        // reported.
        final int deletedPosition = itemPosition;
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    // Reports the position the delete click set when the request was built, the
                    // row being removed.
                    deletedListener.onEntryDeleted(deletedPosition);

                    androidx.appcompat.app.AlertDialog.Builder success = new androidx.appcompat.app.AlertDialog.Builder(context);
                    success.setTitle("SUCCESS");
                    success.setMessage(message);
                    success.setCancelable(false);
                    success.setPositiveButton("OK", (dialog, id) -> {
                        dialog.dismiss();
                        // Redraws all rows only after the user acknowledges. The listener call
                        // above has already received the position.
                        this.notifyDataSetChanged();
                    });
                    success.show();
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
     * Shows the progress dialog, which one of the two response listeners below closes. The URL is
     * the base, the master id, "/office/" and fyId. openingBalance is sent as the raw text and may
     * be empty.
     */
    private void saveData(String name, String shortName, Integer accountHeadId, Integer accountSubheadId,
                          String openingBal, String transactionType, Integer accMasterId, String accountType) {
        progressDialog.show();
        String url = APIs.updateAccountMaster+accMasterId+"/office/"+preferences.getString("fyId", "");
        JSONObject requestPayload = new JSONObject();
        try {
            requestPayload.put("name", name);
            requestPayload.put("shortName", shortName);
            requestPayload.put("accountHeadId", accountHeadId);
            requestPayload.put("status", status);
            requestPayload.put("accountSubHeadId", accountSubheadId);
            requestPayload.put("openingBalance", openingBal);
            requestPayload.put("drCr", transactionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest submitRequest = new APIRequest(Request.Method.PUT, url, requestPayload, submitAccountLedger(), activityErrorListener(), context);
        // Applied to the update request only. The delete and list requests are queued without it.
        AppUtil.customizeRequest(submitRequest);
        requestQueue.add(submitRequest);
    }

    /**
     * On success the edit form and progress dialog close. On an error status the form stays open
     * so the user can correct and resubmit.
     */
    private Response.Listener<JSONObject> submitAccountLedger() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    // Dismisses the edit form only on a SUCCESS status.
                    dialog.dismiss();
                    progressDialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder success = new androidx.appcompat.app.AlertDialog.Builder(context);
                    success.setTitle("SUCCESS");
                    success.setMessage(message);
                    success.setCancelable(false);
                    success.setPositiveButton("OK", (dialog, id) -> {
                        dialog.dismiss();
                    });
                    success.show();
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
     * Shared by every request in this adapter. It closes the progress dialog and passes the Volley
     * error to AppUtil for display.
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
        return accountLedgerDTOList.size();
    }

    /**
     * Looks up each row's views once per inflated row so binding only sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo, tVAccountNature, tVAccountType, tVAccountGroup, tVAccountSubGroup, tVAccountName, tVShortName, tVClosingBalance, tVAccountDrCr;
        ImageView iVDelete, iVEdit;

        LinearLayout lLDataLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tVSNo = itemView.findViewById(R.id.tVSNo);
            tVAccountNature = itemView.findViewById(R.id.tVAccountNature);
            tVAccountType = itemView.findViewById(R.id.tVAccountType);
            tVAccountGroup = itemView.findViewById(R.id.tVAccountGroup);
            tVAccountSubGroup = itemView.findViewById(R.id.tVAccountSubGroup);
            tVAccountName = itemView.findViewById(R.id.tVAccountName);
            tVShortName = itemView.findViewById(R.id.tVShortName);
            tVClosingBalance = itemView.findViewById(R.id.tVClosingBalance);
            tVAccountDrCr = itemView.findViewById(R.id.tVAccountDrCr);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);

        }
    }

    /*APi call account Head List*/
    private void getAccountHeadList() {
        progressDialog.show();
        String accountHeadListApi = APIs.accountHeadList + preferences.getString("organisationId", "");
        APIRequest accGroupReq = new APIRequest(Request.Method.GET, accountHeadListApi, accountHeadListResponse(), activityErrorListener(), context);
        requestQueue.add(accGroupReq);
    }

    /**
     * The list is replaced before the status check, so a non-SUCCESS reply leaves an empty list. A
     * JSONException partway through keeps the entries parsed so far.
     */
    private Response.Listener<JSONObject> accountHeadListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {

                accountGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // Each array element is re-serialised and mapped to AccountGroupDTO by
                        // Gson field names.
                        AccountGroupDTO accountGroupDTO = new Gson().fromJson(jsonObject.toString(), AccountGroupDTO.class);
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

    /*display Account Head(Group) dialog*/
    private void populateAccountGroup(List<AccountGroupDTO> accountGroupDTOS) {
        View accountGroupView = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = accountGroupView.findViewById(R.id.eTSearchAccountGroup);
        accountGroupSearchListener(eTSearchAccountGroup);

        RecyclerView rVAccountGroup = accountGroupView.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(context));
        accountGroupAdapter = new accGroupAdapter(context, accountGroupDTOS, listener);
        rVAccountGroup.setAdapter(accountGroupAdapter);

        accountGroup = new AlertDialog.Builder(context).setView(accountGroupView).create();
        accountGroup.show();
    }

    private void accountGroupSearchListener(EditText searchAccGroup) {
        searchAccGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke re-filters with the full current text, not just the change.
                if (accountGroupAdapter != null) {
                    accountGroupAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onAccountGroupSelected(String name, int code) {
        System.out.println("name:::: " + name);
        System.out.println("code:::: " + code);
        tVAccountGroup.setText(name);
        accountHeadId = code;
        accountGroup.dismiss();
    }

    /*APi call for account sub head list*/
    private void getAccountSubHeadList() {
        progressDialog.show();
        String accountSubHeadListApi = APIs.accountSubHeadList + preferences.getString("organisationId", "");
        APIRequest accGroupReq = new APIRequest(Request.Method.GET, accountSubHeadListApi, accountSubHeadListResponse(),
                activityErrorListener(), context);
        requestQueue.add(accGroupReq);
    }

    /**
     * Same handling as the head list: replaced up front, empty on a non-SUCCESS reply, partial if
     * parsing fails partway.
     */
    private Response.Listener<JSONObject> accountSubHeadListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();

            try {
                accountSubGroupDTOList = new ArrayList<>();

                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        AccountSubGroupDTO accountSubGroupDTO = new Gson().fromJson(jsonObject.toString(), AccountSubGroupDTO.class);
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
     * Reuses the head picker layout and its search box, but fills it with sub-groups and reports
     * choices to onAccountSubGroupSelected.
     */
    private void populateAccountSubGroup(List<AccountSubGroupDTO> accountSubGroupDTOS) {

        View accountGroupView = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = accountGroupView.findViewById(R.id.eTSearchAccountGroup);
        accountSubGroupSearchListener(eTSearchAccountGroup);

        RecyclerView rVAccountGroup = accountGroupView.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(context));
        accSubGroupAdapter = new accSubGroupAdapter(context, accountSubGroupDTOS, subGroupListener);
        rVAccountGroup.setAdapter(accSubGroupAdapter);

        accountSubGroup = new AlertDialog.Builder(context).setView(accountGroupView).create();
        accountSubGroup.show();
    }
    private void accountSubGroupSearchListener(EditText searchAccGroup) {
        searchAccGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters whichever sub-group picker adapter was created most recently.
                if (accSubGroupAdapter != null) {
                    accSubGroupAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onAccountSubGroupSelected(String name, int code) {
        System.out.println("name:::: " + name);
        System.out.println("code:::: " + code);
        tVAccountSubGroup.setText(name);
        accountSubheadId = code;
        accountSubGroup.dismiss();
    }

    /**
     * Swaps in the caller's list by reference and redraws every row.
     */
    public void resetList(List<AccountLedgerDTO> entries){
        this.accountLedgerDTOList = entries;
        notifyDataSetChanged();
    }

}
