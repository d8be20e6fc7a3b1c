/*
 * Shows sundry purchase entries in a RecyclerView and lets each row be edited or deleted through
 * the server. Binding fills one striped row per entry and wires two click handlers. Delete asks
 * for a reason and sends a DELETE request. Edit fetches the account lists, opens a form prefilled
 * from the entry, and sends a PUT once the form passes validation. The adapter is also the
 * listener for the debit and credit pickers, so picks flow back into the shared fields debitId and
 * creditId and into the open form's labels. All requests go through one Volley queue and share one
 * error listener, which dismisses the shared progress dialog.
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
 * Implements both picker listener interfaces so that the pickers it opens can hand the chosen
 * account back to this adapter.
 */
public class SundryPurchaseAdapter extends RecyclerView.Adapter<SundryPurchaseAdapter.ViewHolder>
implements AccountGroupSelectedListener, AccountSubGroupSelectedListener {

    private Context context;
    private List<SundryPurchaseDTO> sundryPurchaseDTOList;
    private LayoutInflater inflater;
    /**
     * Set from the form's check boxes when Save is tapped, then passed on by dataValidation to
     * saveData.
     */
    private boolean costing, vat;
    private RequestQueue requestQueue;
    private androidx.appcompat.app.AlertDialog progressDialog;
    /**
     * dialog holds the latest edit form. accountGroup and accountSubGroup hold the latest picker
     * dialogs, which the selection callbacks dismiss.
     */
    private android.app.AlertDialog dialog, accountGroup,accountSubGroup;
    private SharedPreferences preferences;
    /**
     * Shared by all rows. onBindViewHolder writes these for every row it binds, so they hold the
     * last bound row's values until an edit click sets the ids or a delete confirmation sets
     * itemPosition. saveData and deleteAccountHead read them.
     */
    private int debitId, creditId, itemPosition,sundryPurchaseId;
    private AccountGroupSelectedListener listenerDebit;
    private AccountSubGroupSelectedListener listenerCredit;
    private accGroupAdapter accountGroupAdapter;
    private accSubGroupAdapter accSubGroupAdapter;
    private List<AccountGroupDTO> accountGroupDTOList;
    private List<AccountSubGroupDTO> accountSubGroupDTOList;
    private EntryDeletedListener deletedListener;

    /**
     * These point at the labels of the edit form that is currently open, not at a row. The
     * selection callbacks write into them.
     */
    private TextView tVDebitAccount, tVCreditAccount, tVCancelAccountCreation;
    private List<SundryPurchaseDTO> sundryPurchaseDTOS;


    /**
     * Builds one request queue and one progress dialog for the adapter's lifetime. Both listener
     * fields point at this adapter, so both pickers route their selections back here.
     */
    public SundryPurchaseAdapter(Context context, List<SundryPurchaseDTO> sundryPurchaseDTOS,EntryDeletedListener deletedListener) {
        this.context = context;
        this.sundryPurchaseDTOS = sundryPurchaseDTOS;
        inflater = LayoutInflater.from(context);
        listenerCredit = this;
        listenerDebit = this;
        requestQueue = Volley.newRequestQueue(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.deletedListener = deletedListener;
    }

    @NonNull
    @Override
    public SundryPurchaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_bill_sundry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SundryPurchaseAdapter.ViewHolder holder, int position) {
        SundryPurchaseDTO sundryPurchaseDTO = sundryPurchaseDTOS.get(position);
        itemPosition = position;
        // Rows alternate by position: position 0 is white, position 1 gray, position 2 white
        // again.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Serial numbers count from 1, so position 0 shows 1.
        holder.tVSN.setText(String.valueOf(position + 1));
        holder.tVName.setText(sundryPurchaseDTO.getExpensesName());
        // Concatenating with an empty string turns the boolean into the text true or false.
        holder.tVCosting.setText("" + sundryPurchaseDTO.getApplyCostPerUnit());
        holder.tVVat.setText("" + sundryPurchaseDTO.getApplyVat());
        holder.tVDebitAccount.setText(sundryPurchaseDTO.getDebitAccountName());
        holder.tVCreditAccount.setText(sundryPurchaseDTO.getCreditAccountName());
       sundryPurchaseId = sundryPurchaseDTO.getId();
       // The nested account id is read only when the matching name is non-empty. For an entry with
       // no debit or credit account, debitId or creditId keeps whatever value it held before.
       if(!sundryPurchaseDTO.getDebitAccountName().equals(""))
        debitId = sundryPurchaseDTO.getDrAccountId().getId();
       if(!sundryPurchaseDTO.getCreditAccountName().equals(""))
       creditId = sundryPurchaseDTO.getCrAccountId().getId();

        //Delete Account
        holder.iVDelete.setOnClickListener(v -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Delete");
            alertDialog.setMessage("Are you sure, You want to delete this Account?");
            // The reason field is the dialog's whole content view, placed under the title and
            // message.
            final EditText reason = new EditText(context);
            reason.setHint("Reason");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            reason.setLayoutParams(lp);
            alertDialog.setView(reason);
            alertDialog.setPositiveButton("yes", (dialog, which) -> {
                String reasonText = reason.getText().toString();
                // An empty reason sends no request and only shows a toast.
                if (!reasonText.equals("")) {
                    // Read at confirmation time, because rows may have moved since binding.
                    // getAdapterPosition returns NO_POSITION (-1) when the row is no longer tied
                    // to data. This must happen before callDeleteApi, since deleteAccountHead
                    // captures itemPosition when the request is built.
                    itemPosition = holder.getAdapterPosition();
                    callDeleteApi(sundryPurchaseDTO.getId(), reasonText);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Please enter reason", Toast.LENGTH_LONG).show();

                }
            });
            alertDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();
        });



        //Edit Account
        holder.iVEdit.setOnClickListener(v -> {
        // use the ids of the entry being edited, not of the last bound row
        sundryPurchaseId = sundryPurchaseDTO.getId();
        if (!sundryPurchaseDTO.getDebitAccountName().equals(""))
            debitId = sundryPurchaseDTO.getDrAccountId().getId();
        if (!sundryPurchaseDTO.getCreditAccountName().equals(""))
            creditId = sundryPurchaseDTO.getCrAccountId().getId();
        // Both lists come from the same URL and the two requests run at once. Each response
        // rebuilds only its own list, and the first to arrive dismisses the shared progress
        // dialog.
        getCreditAccountList();
        getDebitAccountList();
        View bottomSheet = inflater.inflate(R.layout.layout_create_sundry, null);
        // The form is an AlertDialog styled with MaterialDialogSheet and is centred further down.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
        builder.setView(bottomSheet);

        TextView tVSave = (TextView) bottomSheet.findViewById(R.id.tVSave);
        TextView tVCancelAccountCreation = (TextView) bottomSheet.findViewById(R.id.tVCancel);
        // Assigning these to the fields lets onAccountGroupSelected and onAccountSubGroupSelected
        // update this form's labels.
        tVDebitAccount = (TextView) bottomSheet.findViewById(R.id.tVDebitAccount);
        tVCreditAccount = (TextView) bottomSheet.findViewById(R.id.tVCreditAccount);
        EditText eTAccountName = (EditText) bottomSheet.findViewById(R.id.eTAccountName);
        CheckBox cBCosting = (CheckBox) bottomSheet.findViewById(R.id.cBCosting);
        CheckBox cBApplyVat = (CheckBox) bottomSheet.findViewById(R.id.cBApplyVat);

            tVDebitAccount.setText(sundryPurchaseDTO.getDebitAccountName());
            tVCreditAccount.setText(sundryPurchaseDTO.getCreditAccountName());
            eTAccountName.setText(sundryPurchaseDTO.getExpensesName());
            // The boxes are only ever checked here, never unchecked, so the layout's own default
            // covers the false case.
            if (sundryPurchaseDTO.getApplyCostPerUnit()){
                cBCosting.setChecked(true);
            }
            if (sundryPurchaseDTO.getApplyVat()){
                cBApplyVat.setChecked(true);
            }

            // The picker receives the list as it stands when the label is tapped, not as it stood
            // when the form opened.
            tVDebitAccount.setOnClickListener(v1 -> populateAccountGroup(accountGroupDTOList));

            tVCreditAccount.setOnClickListener(v1 -> populateAccountSubGroup(accountSubGroupDTOList));

        tVSave.setOnClickListener(v1 -> {
            String accName = eTAccountName.getText().toString();
            String debitAcc = tVDebitAccount.getText().toString();
            String CreditAcc = tVCreditAccount.getText().toString();
            // Stored in fields at save time. dataValidation sends them to saveData together with
            // debitId and creditId.
            costing = cBCosting.isChecked();
            vat = cBApplyVat.isChecked();
            dataValidation(accName, debitAcc, CreditAcc);
        });

        // This uses the dialog field, which is assigned a few lines below, before the form is
        // shown and can be tapped.
        tVCancelAccountCreation.setOnClickListener(v1 -> dialog.dismiss());

        builder.setCancelable(false);
        // Each edit overwrites dialog, so submitSundryLedger closes the form that was opened most
        // recently.
        dialog = builder.create();
        Window window = dialog.getWindow();
        // Once create has run, the dialog has a window, and its size and gravity are set before
        // show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    });
    }


    /**
     * Builds a fresh picker dialog and adapter on every call. accountGroupAdapter then points at
     * the new adapter, so the search filter acts on the list that is visible.
     */
    private void populateAccountGroup(List<AccountGroupDTO> accountGroupDTOList) {
        View view = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = (EditText) view.findViewById(R.id.eTSearchAccountGroup);
        accountGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = (RecyclerView) view.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(context));
        // listenerDebit is this adapter, and its onAccountGroupSelected is where a debit pick is
        // stored.
        accountGroupAdapter = new accGroupAdapter(context, accountGroupDTOList, listenerDebit);
        rVAccountGroup.setAdapter(accountGroupAdapter);
        accountGroup = new android.app.AlertDialog.Builder(context).setView(view).create();
        accountGroup.show();
    }

    private void accountGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached before the adapter is created, so this guard covers the
                // moment when no adapter exists yet.
                if (accountGroupAdapter != null)
                    accountGroupAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Mirrors populateAccountGroup for the credit side: it uses the sub-group list and
     * accSubGroupAdapter, and passes listenerCredit, whose callback fills creditId.
     */
    private void populateAccountSubGroup(List<AccountSubGroupDTO> accountSubGroupDTOList) {
        View view = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = (EditText) view.findViewById(R.id.eTSearchAccountGroup);
        accountSubGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = (RecyclerView) view.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(context));
        accSubGroupAdapter = new accSubGroupAdapter(context, accountSubGroupDTOList, listenerCredit);
        rVAccountGroup.setAdapter(accSubGroupAdapter);
        accountSubGroup = new android.app.AlertDialog.Builder(context).setView(view).create();
        accountSubGroup.show();
    }

    private void accountSubGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (accSubGroupAdapter != null)
                    accSubGroupAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }




    /**
     * Checks run in order and stop at the first failure: name, then debit label, then credit
     * label. A label equal to Select, or empty, counts as no choice. For example, the name Freight
     * with the debit label Select shows the debit error, and the credit label is never checked.
     * The ids sent come from debitId and creditId, not from the label text.
     */
    private void dataValidation(String accName, String tVDebitAccount, String tVCreditAccount) {
        if (accName.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please Enter Account Name");
        } else if (tVDebitAccount.equals("Select") || tVDebitAccount.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please select Debit Account");
        } else if (tVCreditAccount.equals("Select") || tVCreditAccount.isEmpty()) {
            AppUtil.showErrorTitleBox(context, "Please select Credit Account ");
        } else {
            saveData(accName, debitId, creditId, costing, vat);
        }

    }


    /**
     * The progress dialog stays up until the response listener or the error listener dismisses it.
     */
    private void saveData(String accName, int debitAccountId, int creditAccountId, boolean costing, boolean vat) {
        progressDialog.show();
        // The entry id is appended straight to the update URL, so the PUT targets the entry whose
        // edit button was tapped last.
        String url = APIs.updateSundry+sundryPurchaseId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("expensesName", accName);
            jsonObject.put("applyVat", vat);
            jsonObject.put("applyCostPerUnit", costing);
            jsonObject.put("debitAccountId", debitAccountId);
            jsonObject.put("creditAccountId", creditAccountId);
        } catch (JSONException ignored) {
        }
        // The body carries expensesName, applyVat, applyCostPerUnit, debitAccountId and
        // creditAccountId.
        APIRequest submitRequest = new APIRequest(Request.Method.PUT, url, jsonObject,
                submitSundryLedger(), activityErrorListener(), context);
        // customizeRequest is applied only to this PUT. The list and delete requests are queued
        // without it.
        AppUtil.customizeRequest(submitRequest);
        requestQueue.add(submitRequest);
    }

    private Response.Listener<JSONObject> submitSundryLedger() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                // message is read before status, so a response missing message goes to the catch
                // branch even when its status is SUCCESS.
                String message = response.getString("message");
                // On SUCCESS the form and the progress dialog close before the message box
                // appears.
                if (response.getString("status").equals("SUCCESS")) {
                    dialog.dismiss();
                    progressDialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                    alertDialog.setTitle("SUCCESS");
                    alertDialog.setMessage(message);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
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



    private void getDebitAccountList() {
        progressDialog.show();
        // The URL is the list base, then the organisationId stored in preferences, then /office.
        String url = APIs.debitCreditAccountList + preferences.getString("organisationId", "") + "/" + "office";
        APIRequest debitListRequest = new APIRequest(Request.Method.GET, url, accountDebitListResponse(), activityErrorListener(), context);
        requestQueue.add(debitListRequest);
    }

    private Response.Listener<JSONObject> accountDebitListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // The list is replaced before the status check. A non-SUCCESS status leaves it
                // empty, and a JSONException leaves it empty or partly filled.
                accountGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each array element is turned back into a string and parsed by Gson into
                        // an AccountGroupDTO.
                        String object = dataArray.getJSONObject(i).toString();
                        accountGroupDTOList.add(new Gson().fromJson(object, AccountGroupDTO.class));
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
     * Sends the same request as getDebitAccountList but with its own response handler, which fills
     * the credit-side list.
     */
    private void getCreditAccountList() {
        progressDialog.show();
        String url = APIs.debitCreditAccountList + preferences.getString("organisationId", "") + "/" + "office";
        APIRequest creditListRequest = new APIRequest(Request.Method.GET, url, accountCreditListResponse(), activityErrorListener(), context);
        requestQueue.add(creditListRequest);
    }



    private Response.Listener<JSONObject> accountCreditListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // As on the debit side, the sub-group list is rebuilt from scratch on every
                // response.
                accountSubGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        String object = dataArray.getJSONObject(i).toString();
                        accountSubGroupDTOList.add(new Gson().fromJson(object, AccountSubGroupDTO.class));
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
     * Path segments in order: entry id, userId (0 if unset), fyId, then the reason. For example,
     * the reason wrong entry becomes wrong%20entry.
     */
    private void callDeleteApi(int id, String reason) {
        // the reason is user text placed in the URL path, so it is encoded
        String url = APIs.deleteAccountMaster + id + "/" + preferences.getInt("userId", 0)
                + "/" + preferences.getString("fyId", "") + "/" + Uri.encode(reason);
        // The request is a DELETE with no body. The progress dialog is not shown for it, although
        // the error listener still dismisses it.
        APIRequest deleteVendorRequest = new APIRequest(Request.Method.DELETE, url, null,
                deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(deleteVendorRequest);
    }

    private Response.Listener<JSONObject> deleteAccountHead() {
        // Captured when the listener is built, just before the request is queued. Later binds that
        // overwrite itemPosition therefore do not change the position reported.
        final int deletedPosition = itemPosition;
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    // The listener gets the position captured at confirmation. notifyDataSetChanged
                    // waits until the success box is acknowledged.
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
                    // A non-SUCCESS status shows the server's message, and neither the listener
                    // nor the list is touched.
                    AppUtil.infoDialog(context, "Error!", message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Built fresh for each request, but every copy behaves the same way: it dismisses the shared
     * progress dialog and then shows AppUtil's error dialog for the Volley error.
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
        // Counts sundryPurchaseDTOS, the list that resetList replaces.
        return sundryPurchaseDTOS.size();
    }

    @Override
    public void onAccountGroupSelected(String accountGroupName, int accountGroupId) {
        debitId = accountGroupId;
        tVDebitAccount.setText(accountGroupName);
        accountGroup.dismiss();
    }



    @Override
    public void onAccountSubGroupSelected(String accountSubGroupName, int accountSubGroupId) {
        creditId = accountSubGroupId;
        tVCreditAccount.setText(accountSubGroupName);
        accountSubGroup.dismiss();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again. Its tVDebitAccount and tVCreditAccount are separate from the adapter fields of the
     * same names.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSN, tVName, tVCosting, tVVat, tVDebitAccount, tVCreditAccount;
        ImageView iVEdit, iVDelete;
        LinearLayout lLDataLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVSN = (TextView) itemView.findViewById(R.id.tVSN);
            tVName = (TextView) itemView.findViewById(R.id.tVName);
            tVCosting = (TextView) itemView.findViewById(R.id.tVCosting);
            tVVat = (TextView) itemView.findViewById(R.id.tVVat);
            tVDebitAccount = (TextView) itemView.findViewById(R.id.tVDebitAccount);
            tVCreditAccount = (TextView) itemView.findViewById(R.id.tVCreditAccount);
            iVEdit = (ImageView) itemView.findViewById(R.id.iVEdit);
            iVDelete = (ImageView) itemView.findViewById(R.id.iVDelete);
            lLDataLayout = (LinearLayout) itemView.findViewById(R.id.lLDataLayout);

        }
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. Later changes to
     * that list show up on the next bind.
     */
    public void resetList(List<SundryPurchaseDTO> sundryPurchaseDTOList) {
        this.sundryPurchaseDTOS = sundryPurchaseDTOList;
        notifyDataSetChanged();
    }
}
