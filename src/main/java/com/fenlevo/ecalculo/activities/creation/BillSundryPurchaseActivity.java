/*
 * Shows the bill sundry purchase entries of the organisation stored in shared preferences and lets
 * the user create a new one from a dialog. onCreate sets up the views and then loads the list
 * through getMasterList. The add icon sends two GET requests to the same account-list URL, one
 * filling the debit picker's group list and one the credit picker's sub-group list, and then opens
 * the creation dialog. Picker callbacks store the chosen ids in fields that saveData posts, and a
 * successful save reloads the list after the user confirms. All requests share one Volley queue
 * and one progress dialog.
 */
package com.fenlevo.ecalculo.activities.creation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.creationAdapter.SundryPurchaseAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.accGroupAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.accSubGroupAdapter;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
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
 * Passes itself to the picker adapters as their selection listener and to the sundry adapter, so
 * the three callbacks at the end of the class are how those lists report back into this screen.
 */
public class BillSundryPurchaseActivity extends AppCompatActivity implements View.OnClickListener,
        AccountGroupSelectedListener, AccountSubGroupSelectedListener, EntryDeletedListener {

    /**
     * Used wherever a Context or a listener is needed, including inside the lambdas below.
     */
    private BillSundryPurchaseActivity activity = this;
    private LayoutInflater inflater;
    private RequestQueue requestQueue;
    private androidx.appcompat.app.AlertDialog progressDialog;
    /**
     * dialog is the creation form; accountGroup and accountSubGroup are the two pickers, kept in
     * fields so the selection callbacks can dismiss them.
     */
    private AlertDialog dialog, accountGroup, accountSubGroup;
    private TextView tVCancelAccountCreation, tVDebitAccount, tVCreditAccount;

    private RecyclerView rVSundryLedger;
    private HorizontalScrollView scrollMain;
    private RelativeLayout rlIncomeCreation;
    private LinearLayout lLNoData;
    private CardView cVAddIcon, cvIncomeLedgerButtons;
    private Spinner balanceTypeSpinnerAccount;

    /**
     * Overwritten by every response handler and read only inside the handler that set it.
     */
    private String status;
    /**
     * Both ids are set only by the picker callbacks and are not reset when a new creation dialog
     * opens; validation checks the picker labels, not these ids.
     */
    private int debitAccountId;
    private int creditAccountId;
    private boolean costing;
    private boolean vat;

    private List<SundryPurchaseDTO> sundryPurchaseDTOList;
    private SundryPurchaseAdapter sundryPurchaseAdapter;

    private List<AccountGroupDTO> accountGroupDTOList;
    private accGroupAdapter accountGroupAdapter;

    private List<AccountSubGroupDTO> accountSubGroupDTOList;
    private accSubGroupAdapter accSubGroupAdapter;

    private SharedPreferences preferences;
    private static int accountSubHeadId;
    private int accountHeadId;
    /**
     * Running total of the list's horizontal scroll deltas, mirrored onto scrollMain. For example,
     * two scrolls of dx 30 and dx 20 give scrollX 50 and scrollMain.scrollTo(50, 0).
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_sundry_purchase);
        // init must run first because getMasterList uses the progress dialog, preferences and
        // request queue it creates.
        init();
        getMasterList();
    }

    private void init() {
        tVCancelAccountCreation = findViewById(R.id.tVCancelExpenseCreation);
        cVAddIcon = findViewById(R.id.cVAddIcon);
        cvIncomeLedgerButtons = findViewById(R.id.cVIncomeLedgerButtons);
        rlIncomeCreation = findViewById(R.id.rLIncomeCreation);
        rVSundryLedger = findViewById(R.id.rVSundryLedger);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);

        inflater = LayoutInflater.from(activity);
        requestQueue = Volley.newRequestQueue(activity);
        // One progress dialog serves every request, so each success and error handler dismisses
        // it.
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // keep the outer horizontal scroll in step with the list's horizontal scrolling
        rVSundryLedger.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only defers to the superclass; the offset is tracked in onScrolled.
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();
    }

    private void initListeners() {
        cVAddIcon.setOnClickListener(activity);
        tVCancelAccountCreation.setOnClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cVAddIcon:
                // Zeroed so the mirrored offset restarts from the left edge.
                scrollX = 0;
                // Both requests hit the same URL and run asynchronously, with each response parsed
                // into a different DTO type. Because both share one progress dialog, the first
                // response to arrive dismisses it.
                getCreditAccountList();
                getDebitAccountList();
                // Inflated without a parent because the dialog builder becomes the view's
                // container.
                View view = inflater.inflate(R.layout.layout_create_sundry, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaterialDialogSheet);
                builder.setView(view);

                TextView tVSave = view.findViewById(R.id.tVSave);
                TextView tVCancel = view.findViewById(R.id.tVCancel);
                tVDebitAccount = view.findViewById(R.id.tVDebitAccount);
                tVCreditAccount = view.findViewById(R.id.tVCreditAccount);
                EditText eTAccountName = view.findViewById(R.id.eTAccountName);
                CheckBox cBCosting = view.findViewById(R.id.cBCosting);
                CheckBox cBApplyVat = view.findViewById(R.id.cBApplyVat);

                // The lambdas read the list fields when tapped, so a picker opens with whatever
                // list the latest response has stored, which may be null if nothing has arrived
                // yet.
                tVDebitAccount.setOnClickListener( (View v1) -> populateAccountGroup(accountGroupDTOList));
                tVCreditAccount.setOnClickListener( (View v1) -> populateAccountSubGroup(accountSubGroupDTOList));

                tVSave.setOnClickListener( (View t) -> {
                    scrollX = 0;
                    String accountName = eTAccountName.getText().toString();
                    String debitAcc = tVDebitAccount.getText().toString();
                    String creditAcc = tVCreditAccount.getText().toString();

                    // Kept in fields because dataValidation passes these fields, not the
                    // checkboxes, on to saveData.
                    costing = cBCosting.isChecked();
                    vat = cBApplyVat.isChecked();

                    dataValidation(accountName, debitAcc, creditAcc);
                });

                // The dialog is not cancelable, so Cancel is the only way to close it without
                // saving.
                tVCancel.setOnClickListener( (View t) -> dialog.dismiss());
                builder.setCancelable(false);
                dialog = builder.create();

                Window window = dialog.getWindow();
                // Applied after create(), when the window exists, so the sheet spans the full
                // width and sits centred.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.show();
                break;

            case R.id.tVCancelExpenseCreation:
                onBackPressed();
                scrollX = 0;
                break;
        }
    }

    private void getDebitAccountList() {
        progressDialog.show();
        // The organisation id defaults to an empty string when the preference is missing, which
        // still yields a request URL.
        final String url = APIs.debitCreditAccountList +
                preferences.getString("organisationId", "") + "/office";

        APIRequest req = new APIRequest(Request.Method.GET, url,
                accountDebitListResponse(), activityErrorListener(), activity);
        requestQueue.add(req);
    }

    private Response.Listener<JSONObject> accountDebitListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // The list is replaced before the status is checked. A non-SUCCESS reply therefore
                // leaves an empty picker list, and a JSONException leaves whatever items were
                // parsed before it.
                accountGroupDTOList = new ArrayList<>();

                status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject accountGroupObject = data.getJSONObject(i);
                        String jLObjectJESonStr = accountGroupObject.toString();

                        // Each array element is turned back into a string and mapped onto the DTO
                        // by Gson field names.
                        AccountGroupDTO accountGroupDTO = new Gson().fromJson(jLObjectJESonStr, AccountGroupDTO.class);
                        accountGroupDTOList.add(accountGroupDTO);
                    }
                } else AppUtil.somethingWrongDialog(activity);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        };
    }

    /**
     * Same URL and request shape as getDebitAccountList; only the response handler differs.
     */
    private void getCreditAccountList() {
        progressDialog.show();
        final String url = APIs.debitCreditAccountList +
                preferences.getString("organisationId", "") + "/office";

        APIRequest req = new APIRequest(Request.Method.GET, url,
                accountCreditListResponse(), activityErrorListener(), activity);
        requestQueue.add(req);
    }

    private Response.Listener<JSONObject> accountCreditListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // Replaced before the status check, as in the debit handler, so a failed reply
                // leaves an empty list for the credit picker.
                accountSubGroupDTOList = new ArrayList<>();
                status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject accountSubGrpObj = data.getJSONObject(i);
                        String jLObjectJESonStr = accountSubGrpObj.toString();
                        AccountSubGroupDTO accountSubGrpDTO = new Gson().fromJson(jLObjectJESonStr, AccountSubGroupDTO.class);
                        accountSubGroupDTOList.add(accountSubGrpDTO);
                    }
                    System.out.println("accSubGroupSIze::::: " + accountSubGroupDTOList.size());
                } else AppUtil.somethingWrongDialog(activity);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        };
    }

    /**
     * A new picker dialog and adapter are built on every tap, replacing the adapter field that the
     * search watcher filters.
     */
    private void populateAccountGroup(List<AccountGroupDTO> groupDTOList) {
        View view = inflater.inflate(R.layout.layout_select_account_head, null);

        EditText eTSearchAccountGroup = view.findViewById(R.id.eTSearchAccountGroup);
        // The watcher is attached before the adapter is created; its null check covers that gap.
        accountGroupSearchListener(eTSearchAccountGroup);

        RecyclerView rVAccountGroup = view.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(activity));
        accountGroupAdapter = new accGroupAdapter(activity, groupDTOList, this);
        rVAccountGroup.setAdapter(accountGroupAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
        accountGroup = builder.create();
        accountGroup.show();
    }

    private void accountGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is delegated to the adapter's Filter, which runs against the adapter
                // built for this dialog.
                if (accountGroupAdapter != null) accountGroupAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void populateAccountSubGroup(List<AccountSubGroupDTO> groupDTOList) {
        View view = inflater.inflate(R.layout.layout_select_account_head, null);

        EditText eTSearchAccountGroup = view.findViewById(R.id.eTSearchAccountGroup);
        // Same construction as populateAccountGroup, but it fills the sub-group adapter used for
        // the credit account.
        accountSubGroupSearchListener(eTSearchAccountGroup);

        RecyclerView rVAccountGroup = view.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(activity));
        accSubGroupAdapter = new accSubGroupAdapter(activity, groupDTOList, this);
        rVAccountGroup.setAdapter(accSubGroupAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
        accountSubGroup = builder.create();
        accountSubGroup.show();
    }

    private void accountSubGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Goes through the field, so it filters the adapter of the most recently opened
                // sub-group picker.
                if (accSubGroupAdapter != null) accSubGroupAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Checks run in order and only the first failure is reported. For example, the name "Freight"
     * with the debit label still reading "Select" shows "Please select Debit Account" and sends no
     * request.
     */
    private void dataValidation(String accountName, String debitAcc, String creditAcc) {
        if (accountName.isEmpty()) {
            String errMsg = "Please Enter Account Name";
            AppUtil.showErrorTitleBox(activity, errMsg);
        } else if (debitAcc.equals("Select")) {
            String errMsg = "Please select Debit Account";
            AppUtil.showErrorTitleBox(activity, errMsg);
        } else if (creditAcc.equals("Select")) {
            String errMsg = "Please select Credit Account ";
            AppUtil.showErrorTitleBox(activity, errMsg);
        } else {
            scrollX = 0;
            // Sends the stored ids, not the label texts that were validated.
            saveData(accountName, debitAccountId, creditAccountId, costing, vat);
        }
    }

    private void saveData(String expensesName, int debitAccountId, int creditAccountId, boolean applyCostPerUnit, boolean applyVat) {
        progressDialog.show();
        // The user id defaults to 0 when the preference is missing.
        final String url = APIs.saveSundry + preferences.getString("organisationId", "") +
                "/" + preferences.getInt("userId", 0) + "/purchase";

        JSONObject jsonObject = new JSONObject();
        try {
            // The entered account name is sent under the key "expensesName".
            jsonObject.put("expensesName", expensesName);
            jsonObject.put("applyVat", applyVat);
            jsonObject.put("applyCostPerUnit", applyCostPerUnit);
            jsonObject.put("debitAccountId", debitAccountId);
            jsonObject.put("creditAccountId", creditAccountId);
        } catch (JSONException ignored) {
        }

        APIRequest apiRequest = new APIRequest(Request.Method.POST, url, jsonObject,
                submitSundryLedger(), activityErrorListener(), activity);

        // Applied before queueing so the settings are in place when the request is dispatched.
        AppUtil.customizeRequest(apiRequest);
        requestQueue.add(apiRequest);
    }

    /**
     * On SUCCESS it closes the form and shows a non-cancelable confirmation whose OK button
     * reloads the list. On any other status the form stays open so the user can change the input
     * and save again.
     */
    private com.android.volley.Response.Listener<JSONObject> submitSundryLedger() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                // message is read before status, so a reply without "message" falls into the catch
                // even when its status is SUCCESS.
                String message = response.getString("message");
                status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    dialog.dismiss();
                    progressDialog.dismiss();

                    androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder1.setTitle("SUCCESS");
                    builder1.setMessage(message);
                    builder1.setCancelable(false);

                    // This lambda parameter shadows the field, so it dismisses the confirmation,
                    // not the creation form.
                    builder1.setPositiveButton("OK", (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        // Reloading fetches the list from the server again, which brings in the
                        // entry just saved.
                        getMasterList();
                    });
                    builder1.show();
                } else {
                    progressDialog.dismiss();
                    AppUtil.infoDialog(activity, "Error!", message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private void getMasterList() {
        progressDialog.show();
        final String url = APIs.getBillSundryPurchase + preferences.getString("organisationId", "") + "/purchase";

        APIRequest apiRequest = new APIRequest(Request.Method.GET, url,
                accountMasterList(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        // Applied after the request has been queued.
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Only a SUCCESS status rebuilds the screen; any other status leaves the current list as it
     * was. An empty result hides the list but keeps the add icon, so the first entry can still be
     * created from this screen.
     */
    private Response.Listener<JSONObject> accountMasterList() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                status = response.getString("status");
                if (status.equals("SUCCESS")) {

                    // Built fresh on each successful load, so deleted or newly saved entries come
                    // from the server's current data.
                    sundryPurchaseDTOList = new ArrayList<>();
                    JSONArray data = response.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        String jLObjectJESonStr = obj.toString();
                        SundryPurchaseDTO sundryPurchaseDTO = new Gson().fromJson(jLObjectJESonStr, SundryPurchaseDTO.class);
                        sundryPurchaseDTOList.add(sundryPurchaseDTO);
                    }

                    if (sundryPurchaseDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        scrollMain.setVisibility(View.VISIBLE);
                        cVAddIcon.setVisibility(View.VISIBLE);
                        rVSundryLedger.setVisibility(View.VISIBLE);

                        // Each reload creates a new adapter and layout manager, so the list shows
                        // only the latest data.
                        sundryPurchaseAdapter = new SundryPurchaseAdapter(activity, sundryPurchaseDTOList, activity);
                        FixedGridLayoutManager manager = new FixedGridLayoutManager();
                        // One column per row in the fixed grid, with each row scrolled sideways
                        // together with scrollMain.
                        manager.setTotalColumnCount(1);

                        rVSundryLedger.setLayoutManager(manager);
                        rVSundryLedger.setAdapter(sundryPurchaseAdapter);
                        rVSundryLedger.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        cVAddIcon.setVisibility(View.VISIBLE);
                        rVSundryLedger.setVisibility(View.GONE);
                    }
                } else {
                    progressDialog.dismiss();
                    // On a non-SUCCESS status the server's own message is shown and the existing
                    // list stays untouched.
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e1) {
                progressDialog.dismiss();
                e1.printStackTrace();
                // Covers a missing "status", "data" or "message" key as well as malformed array
                // items.
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Shared by every request; it dismisses the progress dialog so a network failure does not
     * leave the screen blocked.
     */
    private com.android.volley.Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    @Override
    public void onAccountGroupSelected(String accountGroupName, int accHead) {
        // The group id becomes the debit account id, and replacing the label lets validation pass.
        debitAccountId = accHead;
        tVDebitAccount.setText(accountGroupName);
        accountGroup.dismiss();
    }

    @Override
    public void onAccountSubGroupSelected(String accountSubGroupName, int subAccHead) {
        // The sub-group id becomes the credit account id; the credit label no longer reads
        // "Select".
        creditAccountId = subAccHead;
        tVCreditAccount.setText(accountSubGroupName);
        accountSubGroup.dismiss();
    }

    @Override
    public void onEntryDeleted(int pos) {
        scrollX = 0;
        // Removes the entry locally only, with no request here; pos must be a valid index into the
        // current list or remove throws IndexOutOfBoundsException.
        sundryPurchaseDTOList.remove(pos);
        // Hands the shortened list back to the adapter so the rows match the data after removal.
        sundryPurchaseAdapter.resetList(sundryPurchaseDTOList);
    }
}
