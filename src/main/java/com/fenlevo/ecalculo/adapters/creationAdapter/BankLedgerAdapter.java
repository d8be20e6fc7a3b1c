/*
 * Shows bank ledger rows in a RecyclerView and lets the user edit or delete each bank account
 * through dialogs that call a server with Volley. Binding a row fills its text views and wires its
 * edit and delete icons. The edit dialog is prefilled from the row's DTO, checked by validateData,
 * then sent as a PUT by sendData, while delete asks for a reason and sends a DELETE through
 * callDeleteApi. The adapter keeps the current row's status, master id, account type and Dr/Cr in
 * fields that the spinner builders and sendData read, so these must be set from the row before the
 * dialog opens. Server answers reach listeners that close the progress dialog and show the
 * message, and a successful delete also tells the EntryDeletedListener which position went.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.fenlevo.ecalculo.dtos.BankLedgerDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankLedgerAdapter extends RecyclerView.Adapter<BankLedgerAdapter.ViewHolder> {
    private Context context;
    private List<BankLedgerDTO> bankLedgerDTOList;
    private LayoutInflater inflater;
    private EntryDeletedListener entryDeletedListener;
    private RequestQueue requestQueue;
    /**
     * Status of the row last bound or opened for edit; the edit dialog's check boxes start from
     * it, and the save click overwrites it before sendData puts it in the PUT body.
     */
    String status;
    /**
     * The open edit dialog; the cancel click and a successful save answer both dismiss it, so it
     * must be assigned before either can run.
     */
    AlertDialog dialog;
    /**
     * Spinners of the current edit dialog, assigned before the populate methods fill them and read
     * again when Save is clicked.
     */
    Spinner accountTypeSpinner, balanceTypeSpinnerBank;
    /**
     * accountMasterId becomes part of the update URL; itemPosition is the row position handed to
     * the delete listener.
     */
    private int accountMasterId, itemPosition;
    /**
     * Values the spinner builders put first in their lists; both are compared with equals, so a
     * row with a null type or Dr/Cr would throw there.
     */
    private String accountType, balanceType;
    private AlertDialog accountGroup;
    private androidx.appcompat.app.AlertDialog progressHUD;
    private SharedPreferences preferences;
    private BankLedgerAdapter bankLedgerAdapter;

    /**
     * Builds one Volley queue and one progress dialog for the adapter's life, and every request
     * the rows start reuses both; the preferences supply the financial-year id used in each URL.
     */
    public BankLedgerAdapter(Context context,List<BankLedgerDTO> bankLedgerDTOList,EntryDeletedListener entryDeletedListener)
    {
        this.context = context;
        this.bankLedgerDTOList = bankLedgerDTOList;
        inflater = LayoutInflater.from(context);
        this.entryDeletedListener =entryDeletedListener;
        requestQueue = Volley.newRequestQueue(context);
        progressHUD = AppUtil.progressDialog(context,"Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while layout
        // params are still taken from the parent.
        View view = inflater.inflate(R.layout.row_bank_ledger,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankLedgerDTO dto = bankLedgerDTOList.get(position);
        itemPosition = position;
        // Odd positions are gray and even ones white, so position 1, shown as S.No 2, gets the
        // gray background.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The serial number is the 0-based position plus one, not an id from the DTO.
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tVBankName.setText(dto.getName());
        holder.tVAccountNumber.setText(dto.getAccountNumber());
        holder.tVBranch.setText(dto.getBranch());
        holder.tVAccountType.setText(dto.getType());

        holder.tVClosingBalance.setText(AppUtil.formattedAmounts(dto.getClosingBalance()));

        holder.tVAccountDrCr.setText(dto.getDrCr());

        // These shared fields now hold the row just bound, so after a scroll they belong to
        // whichever row was bound last.
        status = dto.getStatus();
        accountMasterId = dto.getAccountMasterId();
        accountType = dto.getType();
        balanceType = dto.getDrCr();
        holder.iVDelete.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure, You want to delete the Bank Details?");

            // The reason box is the dialog's only custom view, and its text goes into the delete
            // URL.
            final EditText reasonEditText = new EditText(context);

            reasonEditText.setHint("Reason");
            reasonEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            builder.setView(reasonEditText);
            builder.setPositiveButton("yes", (dialogInterface, i) -> {

                String reason = reasonEditText.getText().toString();
                // Only a non-empty reason starts the delete; a reason of spaces alone passes this
                // test.
                if(!reason.equals("")){
                    // Remember which row is being deleted, not the last one bound
                    itemPosition = position;
                    callDeleteApi(dto.getId(), reason);
                    dialogInterface.dismiss();
                }else{
                    Toast.makeText(context, "Please enter reason", Toast.LENGTH_LONG).show();
                }
            });

            builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());

            builder.create().show();
        });

        holder.iVEdit.setOnClickListener(view -> {
            // Use the values of the row being edited, not the last one bound
            status = dto.getStatus();
            accountMasterId = dto.getAccountMasterId();
            accountType = dto.getType();
            balanceType = dto.getDrCr();

            // Inflated with no parent because the dialog supplies its own window.
            View dialogView = inflater.inflate(R.layout.layout_create_bank,null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MaterialDialogSheet);
            builder.setView(dialogView);

            TextView saveBankView = (TextView)dialogView.findViewById(R.id.tVSaveBank);
            TextView cancelBankView = (TextView)dialogView.findViewById(R.id.tVCancelBank);

            EditText eTBankName = (EditText)dialogView.findViewById(R.id.eTBankName);
            EditText eTAccountNumber= (EditText)dialogView.findViewById(R.id.eTAccountNumber);
            EditText eTBranch = (EditText)dialogView.findViewById(R.id.eTBranch);
            EditText eTOpeningBalance = (EditText)dialogView.findViewById(R.id.eTOpeningBalance);
            EditText eTOpeningDate = (EditText)dialogView.findViewById(R.id.eTOpeningDate);

            CheckBox cbActive = (CheckBox)dialogView.findViewById(R.id.cBActive);
            CheckBox cbInActive = (CheckBox)dialogView.findViewById(R.id.cBInActive);

            // A status other than ACTIVE or INACTIVE leaves both boxes unchecked, and status then
            // keeps that value on save unless the user ticks one.
            if(status.equals("ACTIVE")){
                cbActive.setChecked(true);
            }else if(status.equals("INACTIVE")){
                cbInActive.setChecked(true);
            }
            // The two listeners keep the boxes opposite: checking Active unchecks Inactive, whose
            // own listener then sets Active to true, which it already is, so no further callback
            // runs and the chain ends.
            cbActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(cbActive.isChecked()){
                        cbInActive.setChecked(false);
                    }else{
                        cbInActive.setChecked(true);
                    }
                }
            });

            cbInActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(cbInActive.isChecked()){
                        cbActive.setChecked(false);
                    }else{
                        cbActive.setChecked(true);
                    }
                }
            });

            eTBankName.setText(dto.getName());
            eTAccountNumber.setText(dto.getAccountNumber());
            eTBranch.setText(dto.getBranch());
            eTOpeningDate.setText(dto.getOpeningDate());
            // The opening balance is shown through the same formatter as the closing balance.
            eTOpeningBalance.setText(AppUtil.formattedAmounts(dto.getOpeningBalance()));

            accountTypeSpinner = (Spinner)dialogView.findViewById(R.id.accountTypeSpinner);
            balanceTypeSpinnerBank = (Spinner)dialogView.findViewById(R.id.balanceTypeSpinnerBank);

            // The populate methods read the balanceType and accountType set above and the spinner
            // fields just assigned, so these calls must stay after both.
            populateDebitCreditSpinner();

            populateAccountTypeSpinner();

            cancelBankView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            saveBankView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    String bankName =eTBankName.getText().toString();
                    String accountNumber =eTAccountNumber.getText().toString();
                    String branch =eTBranch.getText().toString();
                    String openingBalance =eTOpeningBalance.getText().toString();
                    String openingDate =eTOpeningDate.getText().toString();
                    // The spinner items are the strings built by the populate methods, so the
                    // selected item is always one of those values.
                    String balanceTypeBank =(String) balanceTypeSpinnerBank.getSelectedItem();
                    String accountType = (String) accountTypeSpinner.getSelectedItem();
                    // If neither box is checked, status is left as it was.
                    if(cbActive.isChecked()){
                        status = "ACTIVE";
                    }else if(cbInActive.isChecked()){
                        status = "INACTIVE";
                    }

                    // validateData shows at most one error and calls sendData only when every
                    // check passes.
                    validateData(bankName,accountNumber,branch,openingBalance,balanceTypeBank,accountType,openingDate);
                }
            });

            // Not cancelable, so back and outside taps do nothing and the dialog closes only
            // through Cancel or a successful save answer.
            builder.setCancelable(false);
            dialog = builder.create();
            // The window exists once the dialog is created, so the size and gravity are set here,
            // after create() and before show(): full width, height of its content.
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its message in an
     * error box. The Dr/Cr choice is checked only when an opening balance was typed. For example,
     * name, number and branch filled with an empty balance goes straight to sendData.
     */
    final void validateData(String bankName, String accountNumber, String branch, String openingBalance, String balanceTypeBank, String accountType, String openingDate)
    {
        if(bankName.isEmpty())
        {
            AppUtil.showErrorTitleBox(context,"Please Enter Bank Name");
        }
        else if(accountNumber.isEmpty())
        {
            AppUtil.showErrorTitleBox(context,"Please Enter Account Number");
        }
        else if(branch.isEmpty())
        {
            AppUtil.showErrorTitleBox(context,"Please Enter Bank Branch");
        }
        else if(accountNumber.equals("Select Account Type"))
        {
            AppUtil.showErrorTitleBox(context,"Please Select Account Type");
        }
        else if(!openingBalance.isEmpty())
        {
            if(balanceTypeBank.equals("Select Balance Type")){
                AppUtil.showErrorTitleBox(context,"Please select Transaction type(Dr/Cr)");
            }
            else {
                sendData(bankName,accountNumber,branch,openingBalance,balanceTypeBank,accountType,openingDate);
            }
        }
        else
        {
            sendData(bankName,accountNumber,branch,openingBalance,balanceTypeBank,accountType,openingDate);
        }
    }

    /**
     * Shows the progress dialog, then builds a PUT to the update URL from the account master id
     * and the financial-year id. For example, id 12 and fyId 3 give the base address followed by
     * 12/3, and a missing fyId leaves the URL ending in 12/. The body takes status from the shared
     * field set on save, and the opening balance goes as the typed text.
     */
    private void sendData(String bankName, String accountNumber, String branch, String openingBalance, String balanceTypeBank, String accountType, String openingDate)
    {
        progressHUD.show();
        String url = APIs.updateBankDetails +accountMasterId +"/"+preferences.getString("fyId","");
        System.out.println("url::: "+url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name",bankName);
            jsonObject.put("branch",branch);
            jsonObject.put("status",status);
            jsonObject.put("type",accountType);
            jsonObject.put("accountNumber",accountNumber);
            jsonObject.put("openingDate",openingDate);
            jsonObject.put("openingBalance",openingBalance);
            jsonObject.put("drCr",balanceTypeBank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest apiRequest = new APIRequest(Request.Method.PUT,url,jsonObject,submitBankDetails(),activityErrorListener(),context);
        requestQueue.add(apiRequest);
    }

    /**
     * On SUCCESS this closes the progress and edit dialogs and shows the server message. On any
     * other status only the progress dialog closes, so the edit dialog stays open with the user's
     * input. The message is read first, so an answer without it takes the JSONException path even
     * when status is SUCCESS.
     */
    private Response.Listener<JSONObject> submitBankDetails() {
        return response -> {
            System.out.println("submitResponse:: "+response);
            try {
                String message = response.getString("message");
                if(response.getString("status").equals("SUCCESS"))
                {

                    progressHUD.dismiss();
                    dialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
                    builder.show();
                } else {
                    progressHUD.dismiss();
                    AppUtil.infoDialog(context,"Error!",message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressHUD.dismiss();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Puts the row's current Dr/Cr first so the spinner preselects it, then adds the other side.
     * Dr gives [Dr, Cr], Cr gives [Cr, Dr], and any other value gives a one-item list.
     */
    private void populateDebitCreditSpinner()
    {
        List<String> groupName = new ArrayList<>();
        groupName.add(balanceType);
        if(balanceType.equals("Dr")){
            groupName.add("Cr");
        }else if(balanceType.equals("Cr")) {
            groupName.add("Dr");
        }
        ArrayAdapter<String> groupNameAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item,groupName);
        groupNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        balanceTypeSpinnerBank.setAdapter(groupNameAdapter);
    }

    /**
     * Follows the same pattern with four account types: the current type comes first and the other
     * three follow, so OD gives [OD, Fixed, Saving, Loan], and an unknown type yields a list of
     * only itself.
     */
    private void populateAccountTypeSpinner()
    {
        List<String> accountTypeList = new ArrayList<>();
        accountTypeList.add(accountType);
        if(accountType.equals("Fixed")){
            accountTypeList.add("Saving");
            accountTypeList.add("OD");
            accountTypeList.add("Loan");
        }else if(accountType.equals("Saving")){
            accountTypeList.add("Fixed");
            accountTypeList.add("OD");
            accountTypeList.add("Loan");
        }else if(accountType.equals("OD")) {
            accountTypeList.add("Fixed");
            accountTypeList.add("Saving");
            accountTypeList.add("Loan");
        }else if(accountType.equals("Loan")) {
            accountTypeList.add("Fixed");
            accountTypeList.add("Saving");
            accountTypeList.add("OD");
        }
        ArrayAdapter<String> accountAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item,accountTypeList);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountTypeSpinner.setAdapter(accountAdapter);
    }

    /**
     * The URL is base + id + / + fyId + / + reason. The reason is percent-encoded as one path
     * segment, so closed account becomes closed%20account and a slash inside it cannot split the
     * path.
     */
    private void callDeleteApi(int id, String reason)
    {
        String currentUrl = APIs.deleteBankDetails+id+"/"+preferences.getString("fyId","")+"/"+Uri.encode(reason);
        // There is no body, and the reason is passed as the last path segment.
        APIRequest deleteApiRequest = new APIRequest(Request.Method.DELETE, currentUrl, null, deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(deleteApiRequest);
    }

    private Response.Listener<JSONObject> deleteAccountHead() {
        final int deletedPosition = itemPosition;
        return response -> {
            System.out.println("submitResponse:: "+response);
            try {
                String message = response.getString("message");
                if(response.getString("status").equals("SUCCESS"))
                {
                    // itemPosition was set when the delete was confirmed and is captured when the
                    // request is built, so the listener gets the confirmed row's position even if
                    // other rows are bound before the answer.
                    entryDeletedListener.onEntryDeleted(deletedPosition);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // The full rebind after OK redraws every row, so serial numbers and
                        // stripes follow any change the listener made to the list.
                        notifyDataSetChanged();
                    });
                    builder.show();
                } else {
                    // On a non-SUCCESS status the listener is not called, so no row is removed.
                    AppUtil.infoDialog(context,"Error!",message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Shared by the update and delete requests; on any network or HTTP error it closes the
     * progress dialog and shows the Volley error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressHUD.dismiss();
            AppUtil.showErrorDialog(context,error);
         };
    }

    @Override
    public int getItemCount() {
        return bankLedgerDTOList.size();
    }

    /**
     * Stores the given list reference rather than a copy, then rebinds all rows.
     */
    public void resetList(List<BankLedgerDTO> bankLedgerDTOList) {
        this.bankLedgerDTOList = bankLedgerDTOList;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views, looked up once when the row is created so binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tVSNo,tVBankName,tVAccountNumber,tVBranch,tVAccountType,tVClosingBalance,tVAccountDrCr;
        ImageView iVEdit,iVDelete;
        LinearLayout lLDataLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVSNo = itemView.findViewById(R.id.tVSNo);
            tVBankName= itemView.findViewById(R.id.tVBankName);
            tVAccountNumber = itemView.findViewById(R.id.tVAccountNumber);
            tVBranch = itemView.findViewById(R.id.tVBranch);
            tVAccountType= itemView.findViewById(R.id.tVAccountType);
            tVClosingBalance = itemView.findViewById(R.id.tVClosingBalance);
            tVAccountDrCr = itemView.findViewById(R.id.tVAccountDrCr);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }

}
