/*
 * Lists journal lines in a RecyclerView and makes each row a starting point for printing a voucher
 * slip or editing the voucher the row belongs to. Editing collects the rows that share the tapped
 * voucher number into a dialog. Its lines are added, changed and removed through sub-dialogs and
 * through the account-selected, entry-edited and entry-deleted callbacks this class answers
 * itself, then turned into JSON and sent with a PUT. Cash-withdrawal register rows open a
 * bank-entry dialog instead. Most view references are fields reassigned whenever a dialog is
 * built, so the shared callbacks act on the views of the latest dialog.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.hornet.dateconverter.Model;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.transactions.view.JournalViewActivity;
import com.fenlevo.ecalculo.adapters.transactionAdapter.entry.AccountMasterAdapter;
import com.fenlevo.ecalculo.adapters.transactionAdapter.entry.AddAccountsAdapter;
import com.fenlevo.ecalculo.adapters.transactionAdapter.entry.AddCashWithdrawlAdapter;
import com.fenlevo.ecalculo.dtos.AccountMasterDTO;
import com.fenlevo.ecalculo.dtos.AddAccountsDTO;
import com.fenlevo.ecalculo.dtos.AddBankDTO;
import com.fenlevo.ecalculo.dtos.JournalViewDTO;
import com.fenlevo.ecalculo.listeners.AccountMasterSelectedListener;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;
import com.fenlevo.ecalculo.printer.PrinterFragment;
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinterPage;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter registers itself as the listener for account selection, line editing and line
 * deletion, so the child adapters it creates report back to the methods below. The casts further
 * down require the context to be a JournalViewActivity for printing, a FragmentActivity for the
 * date pickers, and an Activity for permission requests.
 */
public class JournalViewAdapter extends RecyclerView.Adapter<JournalViewAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, AccountMasterSelectedListener,EntryEditedListener,EntryDeletedListener {

    private Context context;
    private SharedPreferences preferences;
    private LayoutInflater inflater;
    /**
     * Assigned as given, not copied, so the caller's list is the same object read by getItemCount,
     * print, edit and the PDF builder, which also appends to it.
     */
    private List<JournalViewDTO> journalViewDTOList;
    /**
     * progressDialog is shared by every network call in this class and by cancel; pdfDialog is
     * shown only while the PDF file is being written.
     */
    private androidx.appcompat.app.AlertDialog progressDialog, pdfDialog;
    private RequestQueue requestQueue;
    /**
     * voucher names the voucher that updateVoucher targets; the print and edit handlers both
     * overwrite it. editString equal to "edit" (any case) puts showJournalDialog into edit mode
     * for editPosition; any other value makes it add a new line.
     */
    private String url, voucher, date, transactionType, voucherNo, editString = "";
    private String transactionDateNepali, accountName, remarks,amount,bankName,chequeDate,chequeNumber;
    private Double debitBalance, creditBalance, closingBalance;
    /**
     * dialog holds the small sub-dialog currently open (narration, add-line or bank entry); its
     * buttons close it through this field, so opening another sub-dialog repoints them.
     */
    private AlertDialog dialog;
    /**
     * dialogPop holds the voucher editor or the withdrawal dialog, so Cancel and a successful
     * update can close it.
     */
    private androidx.appcompat.app.AlertDialog dialogPop;
    /**
     * These point at the views of the dialog inflated most recently. showJournalDialog repoints
     * tVAccountName and tVClosingBalance at its own views, so onAccountSelected fills the add-line
     * dialog rather than the editor. tVWithdrawDate stays null until a withdrawal dialog is first
     * built, and nepaliDateListener relies on that.
     */
    private TextView tVJournalNumber, tVJournalDate, tVDebitAmount, tVCreditAmount, tVChequeDate,
            tVAddJournalAccounts, tVCancelJournal, tVSaveJournal, tVAccountName, tVNarration,
            tVClosingBalance, tVDifference, tVWithdrawNarration, tVCancelPayment, tVAddBanks, tVWithdrawDate;
    /**
     * accountId carries the account picked in the add-line dialog, or taken from the line being
     * edited, until the next save uses it; editPosition is the index in addAccountsDTOS that edit
     * mode replaces.
     */
    private int equalCounter, accountId, editPosition;
    private ImageView iVAddJournalAccounts, iVAddBank;
    /**
     * The lines of the voucher open in the editor. A fresh list is assigned when the editor opens,
     * when it is cancelled, and after a successful update.
     */
    private List<AddAccountsDTO> addAccountsDTOS;
    private RecyclerView rVJournalEntryAccounts, rVAddBank;
    private AddAccountsAdapter addAccountsAdapter;
    private AddCashWithdrawlAdapter addCashWithdrawlAdapter;
    /**
     * Written by the background thread that each bind starts and read by the print handler, so a
     * print uses whatever image the latest finished download left.
     */
    private Bitmap bitmap;
    /**
     * Total debit minus total credit, as left by the latest showDrCr; the Save handler reads it to
     * decide whether the voucher may be sent.
     */
    private double difference;
    private AlertDialog accountMasterDialog;
    private AccountMasterAdapter accountMasterAdapter;
    private AccountMasterSelectedListener accountMasterSelectedListener;
    private List<AccountMasterDTO> accountMasterDTOList;
    /**
     * Created in the constructor and again by each makeJsonSubmit, which fills it.
     */
    private JSONArray journalArraySubmit;
    private EntryDeletedListener entryDeletedListener;
    private EntryEditedListener entryEditedListener;
    /**
     * Lines of the withdrawal dialog; a new list is assigned each time a cash-withdrawal row's
     * editor opens.
     */
    private List<AddBankDTO> addBankDTOS;
    private EditText eTWithdrawMode;
    private CardView cVNarration, cVWithdrawNarration, cVAddWithdrawAccounts;
    StringBuffer finalAccountName;

    /**
     * Shared result handler for the Nepali date picker. monthOfYear is zero-based, so 1 is added,
     * and month and day are padded to two digits, e.g. monthOfYear 0 and day 5 give "-01-05". The
     * journal date gets the text where no withdrawal dialog was built; otherwise the selected flag
     * decides which field receives it, so callers must set tVWithdrawDate / tVChequeDate selection
     * before the picker opens.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = (view, year, monthOfYear, dayOfMonth) -> {
        int month = monthOfYear + 1;
        DecimalFormat formatter = new DecimalFormat("00");
        String dateSelected = year + "-" + (month < 10 ? formatter.format(month) : String.valueOf(month)) + "-" + (dayOfMonth < 10 ? formatter.format(dayOfMonth) : String.valueOf(dayOfMonth));
        if (tVWithdrawDate == null) {
            tVJournalDate.setText(dateSelected);
        } else if (tVWithdrawDate.isSelected()){
            tVWithdrawDate.setText(dateSelected);

        }else {
            tVChequeDate.setText(dateSelected);
        }
    };

    /**
     * Builds the Volley queue and both progress dialogs once, so every request and PDF run of this
     * adapter reuses them. The adapter sets itself as its own listeners here, before any child
     * adapter is created. voucher starts as an empty string.
     */
    public JournalViewAdapter(Context context, List<JournalViewDTO> journalViewDTOList, String transactionType) {
        this.context = context;
        this.journalViewDTOList = journalViewDTOList;
        this.inflater = LayoutInflater.from(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        requestQueue = Volley.newRequestQueue(context);
        this.transactionType = transactionType;
        addAccountsDTOS = new ArrayList<>();
        accountMasterSelectedListener = this;
        this.entryDeletedListener = this;
        this.entryEditedListener = this;
        journalArraySubmit = new JSONArray();
        this.voucher = "";
    }

    @NonNull
    @Override
    public JournalViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the layout parameters of the row apply.
        View view = inflater.inflate(R.layout.row_journal_view, parent, false);
        return new JournalViewAdapter.ViewHolder(view);
    }

    /**
     * Binds one journal line. voucherNo and date are fields overwritten on every bind, so when the
     * edit handler runs later, date holds the value of the row bound most recently, not
     * necessarily the row tapped. Print keeps the row's own date in rowDate.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JournalViewDTO journalViewDTO = journalViewDTOList.get(position);
        JournalViewDTO journalViewDTO1 = journalViewDTOList.get(position);
        // Alternating row colours follow the adapter position: positions 0 and 2 are white,
        // positions 1 and 3 are gray.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The serial number is 1-based, e.g. position 0 shows "1".
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tVNepaliDate.setText(journalViewDTO.getTransactionDateNepali());
        holder.tVDate.setText(journalViewDTO.getTransactionDate());
        holder.tVVoucherNumber.setText(journalViewDTO.getVoucher());
        holder.tVAccountName.setText(journalViewDTO.getAccountName());
        holder.tVNarration.setText(journalViewDTO.getRemarks());
        holder.tVDebitAmount.setText(AppUtil.formattedAmounts(journalViewDTO.getDebitBalance()));
        holder.tVCreditAmount.setText(AppUtil.formattedAmounts(journalViewDTO.getCreditBalance()));
        voucherNo = journalViewDTO.getVoucher();
        // The date used for editing and printing follows the "Is English Date Enabled" preference:
        // the Gregorian transaction date when it is true, and the Nepali date when it is false or
        // was never set.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            date = journalViewDTO.getTransactionDate();
        } else {
            date = journalViewDTO.getTransactionDateNepali();
        }
        String rowDate = date;

        for (int i = 0; i < journalViewDTOList.size() - 1; i++) {
            if (journalViewDTOList.get(i).getVoucher().equals(journalViewDTOList.get(i + 1).getVoucher())) {
                equalCounter = 200;
            } else if (!journalViewDTOList.get(i).getVoucher().equals(journalViewDTOList.get(i + 1).getVoucher())) {
                equalCounter = position;
            }
            if (position == equalCounter) {
                holder.view_layout.setVisibility(View.INVISIBLE);
            } else {
                holder.view_layout.setVisibility(View.VISIBLE);
            }
        }

        //image url
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    try {
                        URL url = new URL(preferences.getString("image_url", ""));

                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image, and that null replaces the earlier bitmap.
                        bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();


        // Print builds a ThermalPrinterPage from top to bottom: office name, logo, voucher title,
        // number and date, a column heading, one block per line of this voucher, then narration,
        // prepared-by and approved-by lines and a footer. The page is then handed to
        // PrinterFragment.
        holder.iVPrint.setOnClickListener(view -> {


            ThermalPrinterPage thermalPrinterPage = new ThermalPrinterPage();
            thermalPrinterPage.addLineBreak(1);
            thermalPrinterPage.addText(preferences.getString("spOfficeName", ""), true, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addImage(bitmap, true, context.getResources().getDimension(R.dimen.printer_size_px_small));

            thermalPrinterPage.addLineBreak(1);
            thermalPrinterPage.addText("Journal Voucher:", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(0);
            thermalPrinterPage.addText("Voucher No:" + journalViewDTO.getVoucher() + "      " + "Date: " + rowDate, false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(1);
            thermalPrinterPage.addText("Account                    Debit      Credit", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addText("__________________________________", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            // Lines are matched by voucher number across the whole list, not only neighbouring
            // rows. Each match also overwrites the shared voucher and balance fields, so after a
            // print voucher names the printed voucher.
            for (int i = 0; i < journalViewDTOList.size(); i++) {
                if (journalViewDTOList.get(i).getVoucher().equals(journalViewDTO.getVoucher())) {


                    accountName = journalViewDTOList.get(i).getAccountName();
                    voucher = journalViewDTOList.get(i).getVoucher();
                    transactionDateNepali = journalViewDTOList.get(i).getTransactionDate();
                    debitBalance = journalViewDTOList.get(i).getDebitBalance();
                    creditBalance = journalViewDTOList.get(i).getCreditBalance();
                    remarks = journalViewDTOList.get(i).getRemarks();

                    // Names longer than 15 characters get a line break at each space, e.g.
                    // "Sundry Debtors Ltd" (18 chars) prints as "Sundry\n Debtors\n Ltd".
                    if (accountName.length() > 15) {
                        thermalPrinterPage.addText((accountName.replace(" ", "\n ") + "                  " + debitBalance + "    " + creditBalance), false, ResourcesCompat.getFont(context, R.font.fa_solid));
                    } else {
                        // Amounts are concatenated as Double values rather than formatted, so a
                        // debit of 500 prints as "500.0".
                        thermalPrinterPage.addText(AppUtil.extendString(accountName, " ", 30) + debitBalance + "    " + creditBalance, false, ResourcesCompat.getFont(context, R.font.fa_solid));
                    }
                    thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                    thermalPrinterPage.addText("__________________________________", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                    thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                }
            }
            thermalPrinterPage.addLineBreak(0);
            thermalPrinterPage.addText("Narration: Journal voucher no " + journalViewDTO.getVoucher(), false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(0);
            thermalPrinterPage.addText("Prepared By: " + preferences.getString("spOfficeName", ""), false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(0);
            thermalPrinterPage.addText("Approved By:...........", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(1);
            thermalPrinterPage.addText("Powered By Example Company", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(1);

            ((JournalViewActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootView, PrinterFragment.newInstance(thermalPrinterPage))
                    .addToBackStack("test").commit();
        });

        holder.iVPdf.setOnClickListener(view -> {});

        holder.iVEdit.setOnClickListener(v -> {
            // Types "jou", "pay" and "rec" open the journal-style editor; "cashWithDrawRegister"
            // opens the withdrawal dialog; any other type does nothing on tap.
            if(transactionType.equals("jou") || transactionType.equals("pay") || transactionType.equals("rec")){
                // Both calls only queue requests, and the dialog below is shown before either
                // response arrives. When the voucher-number request succeeds, its handler later
                // replaces the number and narration set below, and the account picker has data
                // only after the account list has arrived.
                getAccountList();
                getVoucherNumber();
                // Inflated with a null parent because the AlertDialog provides the window that
                // hosts the layout.
                View layout = inflater.inflate(R.layout.activity_journal_entry, null);
                final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MaterialDialogSheet);

                alert.setView(layout);
                tVJournalDate = layout.findViewById(R.id.tVJournalDate);
                tVJournalNumber = layout.findViewById(R.id.tVJournalNumber);
                tVAddJournalAccounts = layout.findViewById(R.id.tVAddJournalAccounts);
                tVCancelJournal = layout.findViewById(R.id.tVCancelJournal);
                tVSaveJournal = layout.findViewById(R.id.tVSaveJournal);
                tVAccountName = layout.findViewById(R.id.tVAccountName);
                tVClosingBalance = layout.findViewById(R.id.tVClosingBalance);
                tVNarration = layout.findViewById(R.id.tVNarration);
                tVDebitAmount = layout.findViewById(R.id.tVDebitAmount);
                tVCreditAmount = layout.findViewById(R.id.tVCreditAmount);
                tVDifference = layout.findViewById(R.id.tVDifference);
                cVNarration = layout.findViewById(R.id.cVNarration);
                iVAddJournalAccounts = layout.findViewById(R.id.iVAddJournalAccounts);
                rVJournalEntryAccounts = layout.findViewById(R.id.rVJournalEntryAccounts);
                tVSaveJournal.setText("Update");





                tVJournalDate.setText(date);
                tVJournalNumber.setText(journalViewDTO.getVoucher());
                tVNarration.setText(journalViewDTO.getRemarks());
                // Must run after the fields above point at this layout; otherwise the listeners
                // would go to the previous dialog's views.
                initListeners();

                // Every row of the tapped voucher becomes one AddAccountsDTO of a list started
                // afresh.
                addAccountsDTOS = new ArrayList<>();
                for (int i = 0; i < journalViewDTOList.size(); i++) {
                    // The tapped row always matches its own voucher, so the editor opens with at
                    // least one line. The voucher field ends up holding the tapped voucher, and
                    // that is the target updateVoucher later uses.
                    if (journalViewDTOList.get(i).getVoucher().equals(journalViewDTO.getVoucher())) {
                        accountName = journalViewDTOList.get(i).getAccountName();
                        voucher = journalViewDTOList.get(i).getVoucher();
                        transactionDateNepali = journalViewDTOList.get(i).getTransactionDate();
                        debitBalance = journalViewDTOList.get(i).getDebitBalance();
                        creditBalance = journalViewDTOList.get(i).getCreditBalance();
                        remarks = journalViewDTOList.get(i).getRemarks();

                        // Each line is built as a JSONObject and converted by Gson into an
                        // AddAccountsDTO, so the keys must match the DTO's field names. A failure
                        // is printed, and only this line is left out.
                        JSONObject addAccObj = new JSONObject();
                        try {
                            addAccObj.put("accountId", journalViewDTOList.get(i).getAccountId());
                            addAccObj.put("accountName", accountName);
                            addAccObj.put("closingBalance", closingBalance);
                            addAccObj.put("debitAmount", debitBalance);
                            addAccObj.put("creditAmount", creditBalance);
                            addAccObj.put("narration", remarks);

                            Gson gson = new Gson();
                            AddAccountsDTO addAccountsDTO = gson.fromJson(addAccObj.toString(), AddAccountsDTO.class);
                            addAccountsDTOS.add(addAccountsDTO);
                        } catch (Exception e) {
                            System.out.println("Error:" + e);
                        }
                        // The adapter and totals are rebuilt for every matching row, so once the
                        // loop ends they show the full set of the voucher's lines.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        addAccountsAdapter = new AddAccountsAdapter(context, addAccountsDTOS, entryEditedListener, entryDeletedListener);
                        rVJournalEntryAccounts.setLayoutManager(linearLayoutManager);
                        rVJournalEntryAccounts.setAdapter(addAccountsAdapter);
                        rVJournalEntryAccounts.setVisibility(View.VISIBLE);
                        showDrCr(addAccountsDTOS);
                    }
                }

                alert.setCancelable(true);
                // The window is sized only after create(): full width, height wrapping the
                // content, centred on screen.
                dialogPop = alert.create();
                Window window = dialogPop.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialogPop.show();
            }else if(transactionType.equals("cashWithDrawRegister")){
                // The withdrawal section lives inside activity_sales_order_report_view and is made
                // visible here. The dialog starts with one bank line built from the tapped row.
                View layout = inflater.inflate(R.layout.activity_sales_order_report_view, null);
                final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                alert.setView(layout);
                layout.findViewById(R.id.lLWithdraw).setVisibility(View.VISIBLE);
                tVCancelPayment = layout.findViewById(R.id.tVCancelPayment);
                tVWithdrawDate = layout.findViewById(R.id.tVWithdrawDate);
                tVWithdrawNarration = layout.findViewById(R.id.tVWithdrawNarration);
                tVAddBanks = layout.findViewById(R.id.tVAddBanks);
                cVWithdrawNarration = layout.findViewById(R.id.cVWithdrawNarration);
                cVAddWithdrawAccounts = layout.findViewById(R.id.cVAddWithdrawAccounts);
                iVAddBank = layout.findViewById(R.id.iVAddBank);
                rVAddBank = layout.findViewById(R.id.rVAddBank);
                eTWithdrawMode=layout.findViewById(R.id.eTWithdrawMode);

                // Lines from an earlier withdrawal dialog are dropped, so only this row's line and
                // any added afterwards are shown.
                addBankDTOS=new ArrayList<>();

                // Called after the fields above are assigned from this layout, for the same reason
                // as initListeners.
                initListenersBank();

                // The tapped line's account and amount; the register carries no cheque number.
                bankName = journalViewDTO.getAccountName();
                // Both sides are added into one amount, e.g. debit 500 and credit 0 give the
                // formatted form of 500.
                amount = AppUtil.formattedAmounts(journalViewDTO.getDebitBalance() + journalViewDTO.getCreditBalance());
                JSONObject addAccObj = new JSONObject();
                try {
                    addAccObj.put("bankName", bankName);
                    addAccObj.put("closingBalance", closingBalance);
                    addAccObj.put("amount", amount);
                    // The cheque date is filled from the row's Nepali transaction date.
                    addAccObj.put("chequeDate", journalViewDTO.getTransactionDateNepali());
                    addAccObj.put("chequeNumber", chequeNumber);

                    Gson gson = new Gson();
                    AddBankDTO addBankDTO = gson.fromJson(addAccObj.toString(), AddBankDTO.class);
                    addBankDTOS.add(addBankDTO);
                } catch (Exception e) {
                    System.out.println("Error:" + e);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                // The adapter receives this class for edits and deletions; deletions come back
                // through the register branch of onEntryDeleted.
                addCashWithdrawlAdapter = new AddCashWithdrawlAdapter(context, addBankDTOS,entryEditedListener,entryDeletedListener);
                rVAddBank.setLayoutManager(linearLayoutManager);
                rVAddBank.setAdapter(addCashWithdrawlAdapter);
                rVAddBank.setVisibility(View.VISIBLE);
                dialogPop = alert.create();
                dialogPop.show();
            }
        });
    }

    /**
     * Sends the editor's date, cancel, save, add-line and narration taps to onClick. Must run
     * after the fields point at the newly inflated layout.
     */
    private void initListeners() {
        tVJournalDate.setOnClickListener(this::onClick);
        tVCancelJournal.setOnClickListener(this::onClick);
        tVSaveJournal.setOnClickListener(this::onClick);
        tVAddJournalAccounts.setOnClickListener(this::onClick);
        cVNarration.setOnClickListener(this::onClick);
    }

    /**
     * Sends the withdrawal dialog's date, cancel, accounts toggle, add-bank and narration taps to
     * onClick.
     */
    private void initListenersBank() {
        tVWithdrawDate.setOnClickListener(this::onClick);
        tVCancelPayment.setOnClickListener(this::onClick);
        cVAddWithdrawAccounts.setOnClickListener(this::onClick);
        tVAddBanks.setOnClickListener(this::onClick);
        cVWithdrawNarration.setOnClickListener(this::onClick);
    }

    /**
     * On a SUCCESS status, each item of "data" becomes a JournalViewDTO appended to the adapter's
     * list. If storage permission is held, a PDF ledger of the whole list is then written off the
     * main thread and opened in a viewer.
     */
    private Response.Listener<JSONObject> journalBookPdfResponse() {
        return (JSONObject response) -> {
            System.out.println("response:: " + response);
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArrayData = response.getJSONArray("data");
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject data = jsonArrayData.getJSONObject(i);
                        Gson gson = new Gson();
                        JournalViewDTO journalViewDTO = gson.fromJson(data.toString(), JournalViewDTO.class);
                        // The list is appended to, not replaced, so rows already in the adapter
                        // are also written to the PDF.
                        journalViewDTOList.add(journalViewDTO);
                    }
                    if (journalViewDTOList.size() > 0) {
                        // When checkPermission returns false it has already requested the
                        // permissions; this response does not retry, so a PDF needs a new response
                        // after the grant.
                        if (checkPermission()) {
                            pdfDialog.show();
                            // The file and iText work run on the disk IO executor; dialog changes
                            // and the viewer launch are posted back to the main thread.
                            AppExecutors.create().diskIO().execute(() -> {
                                // The file sits in the app-specific external files directory under
                                // a fixed name, so each run overwrites the previous PDF.
                                String pdfFile = context.getExternalFilesDir(null).getAbsolutePath() + "/" + "Journal Ledger" + ".pdf";
                                Document document = new Document();
                                PdfWriter pdfWriter = null;
                                try {
                                    // The writer must be bound to the document before open(); a
                                    // Document created with no arguments uses iText's default A4
                                    // page.
                                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

                                    document.open();

                                    Font headingFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                                    // The header has two columns in a 2:8 ratio at full width,
                                    // i.e. 20% for the logo and 80% for the office text.
                                    PdfPTable pdfPTable = new PdfPTable(2);
                                    pdfPTable.setWidthPercentage(100);
                                    pdfPTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pdfPTable.setWidths(new float[]{2f, 8f});

                                    // Office name, address and contact number from preferences,
                                    // one per line.
                                    String headingText = preferences.getString("spOfficeName", "") + "\n" + preferences.getString("spOfficeAddress", "") + "\n" + preferences.getString("spContactNumber", "");
                                    PdfPCell cell1 = new PdfPCell();
                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:" + url);
                                    try {
                                        AppExecutors.create().mainThread().execute(() -> {});
                                        // The logo comes from the bundled company_profile_logo
                                        // drawable, which the cast requires to be a
                                        // BitmapDrawable. It is re-encoded as PNG bytes for
                                        // Image.getInstance and scaled to fit 80×80 points while
                                        // keeping its aspect ratio. If adding the image fails,
                                        // cell1 stays empty but is still added.
                                        Drawable d = context.getResources().getDrawable(R.drawable.company_profile_logo);
                                        BitmapDrawable bitDw = ((BitmapDrawable) d);
                                        Bitmap bitmap = bitDw.getBitmap();

                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        Image image = Image.getInstance(stream.toByteArray());
                                        image.scaleToFit(80f, 80f);
                                        cell1.addElement(image);
                                        cell1.setBorderWidth(0);
                                        cell1.setPadding(5f);
                                        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell1.setVerticalAlignment(Element.ALIGN_LEFT);

                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    // The office text cell is right-aligned and vertically
                                    // centred, next to the logo cell.
                                    Phrase phrase1 = new Phrase(headingText, headingFont);

                                    PdfPCell cell2 = new PdfPCell(phrase1);
                                    cell2.setBorderWidth(0);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable.addCell(cell1);
                                    pdfPTable.addCell(cell2);

                                    // header table end

                                    PdfPTable pdfPTable1 = new PdfPTable(2);
                                    pdfPTable1.getDefaultCell().setBorder(Rectangle.TOP);
                                    pdfPTable1.setWidthPercentage(100);
                                    pdfPTable1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable1.setWidths(new float[]{1f, 1f});

                                    Phrase phrase2 = new Phrase("  ", headingFont);


                                    PdfPCell cell3 = new PdfPCell(phrase2);
                                    cell3.setBorderColor(BaseColor.BLACK);
                                    cell3.setBorderWidth(0);
                                    cell3.setPadding(5f);
                                    cell3.setExtraParagraphSpace(3f);
                                    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase3 = new Phrase("  ", headingFont);
                                    PdfPCell cell4 = new PdfPCell(phrase3);
                                    cell4.setBorderColor(BaseColor.BLACK);
                                    cell4.setBorderWidth(0);
                                    cell4.setPadding(5f);
                                    cell4.setExtraParagraphSpace(3f);
                                    cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable1.addCell(cell3);
                                    pdfPTable1.addCell(cell4);

                                    Font headingTitleFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                    headingTitleFont.setColor(new BaseColor(0, 204, 204));
                                    // Title table holding the coloured "Journal Ledger" heading.
                                    PdfPTable pdfPTable2 = new PdfPTable(2);
                                    pdfPTable2.getDefaultCell().setBorder(Rectangle.BOX);
                                    pdfPTable2.setWidthPercentage(100);
                                    pdfPTable2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable2.setWidths(new float[]{1f, 1f});

                                    Phrase phrase4 = new Phrase("Journal Ledger", headingTitleFont);

                                    PdfPCell cell7 = new PdfPCell(phrase4);
                                    cell7.setBorderColor(BaseColor.BLACK);
                                    cell7.setBorderWidth(0);
                                    cell7.setPadding(5f);
                                    cell7.setExtraParagraphSpace(3f);
                                    cell7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable2.addCell(cell7);

                                    // A one-column blank row that separates the title from the
                                    // column headings.
                                    PdfPTable pdfPTable8 = new PdfPTable(1);
                                    pdfPTable8.getDefaultCell().setBorder(Rectangle.TOP);
                                    pdfPTable8.setWidthPercentage(100);
                                    pdfPTable8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable8.setWidths(new float[]{1f});


                                    Phrase phrase7 = new Phrase("  ", headingFont);


                                    PdfPCell cell10 = new PdfPCell(phrase7);
                                    cell10.setBorderColor(BaseColor.BLACK);
                                    cell10.setBorderWidth(0);
                                    cell10.setPadding(5f);
                                    cell10.setExtraParagraphSpace(3f);
                                    cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable8.addCell(cell10);

                                    Font TableHeadingFont = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                    TableHeadingFont.setColor(BaseColor.WHITE);
                                    // Seven columns with relative widths 1, 3, 2, 2, 3, 2, 2 (sum
                                    // 15), so Date and Remarks each get 3/15 = 20% of the width.
                                    // The data and totals tables use the same widths so their
                                    // columns line up.
                                    PdfPTable pdfPTable3 = new PdfPTable(7);
                                    pdfPTable3.getDefaultCell().setBorder(Rectangle.BOX);
                                    pdfPTable3.setWidthPercentage(100);
                                    pdfPTable3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable3.setWidths(new float[]{1, 3, 2, 2, 3, 2, 2});

                                    Phrase phrase5 = new Phrase("S.N", TableHeadingFont);

                                    PdfPCell cell11 = new PdfPCell(phrase5);
                                    cell11.setBorderColor(BaseColor.WHITE);
                                    cell11.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell11.setBorderWidth(1);
                                    cell11.setPadding(5f);
                                    cell11.setExtraParagraphSpace(3f);
                                    cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase55 = new Phrase("Date", TableHeadingFont);

                                    PdfPCell cell12 = new PdfPCell(phrase55);
                                    cell12.setBorderColor(BaseColor.WHITE);
                                    cell12.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell12.setBorderWidth(1);
                                    cell12.setPadding(5f);
                                    cell12.setExtraParagraphSpace(3f);
                                    cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase555 = new Phrase("Voucher No", TableHeadingFont);

                                    PdfPCell cell13 = new PdfPCell(phrase555);
                                    cell13.setBorderColor(BaseColor.WHITE);
                                    cell13.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell13.setBorderWidth(1);
                                    cell13.setPadding(5f);
                                    cell13.setExtraParagraphSpace(3f);
                                    cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase5555 = new Phrase("Account", TableHeadingFont);

                                    PdfPCell cell14 = new PdfPCell(phrase5555);
                                    cell14.setBorderColor(BaseColor.WHITE);
                                    cell14.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell14.setBorderWidth(1);
                                    cell14.setPadding(5f);
                                    cell14.setExtraParagraphSpace(3f);
                                    cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase55555 = new Phrase("Remarks", TableHeadingFont);

                                    PdfPCell cell15 = new PdfPCell(phrase55555);
                                    cell15.setBorderColor(BaseColor.WHITE);
                                    cell15.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell15.setBorderWidth(1);
                                    cell15.setPadding(5f);
                                    cell15.setExtraParagraphSpace(3f);
                                    cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase555555 = new Phrase("Dr", TableHeadingFont);

                                    PdfPCell cell16 = new PdfPCell(phrase555555);
                                    cell16.setBorderColor(BaseColor.WHITE);
                                    cell16.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell16.setBorderWidth(1);
                                    cell16.setPadding(5f);
                                    cell16.setExtraParagraphSpace(3f);
                                    cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase5555555 = new Phrase("Cr", TableHeadingFont);

                                    PdfPCell cell17 = new PdfPCell(phrase5555555);
                                    cell17.setBorderColor(BaseColor.WHITE);
                                    cell17.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell17.setBorderWidth(1);
                                    cell17.setPadding(5f);
                                    cell17.setExtraParagraphSpace(3f);
                                    cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // Cells are added in column order: S.N, Date, Voucher No,
                                    // Account, Remarks, Dr, Cr.
                                    pdfPTable3.addCell(cell11);
                                    pdfPTable3.addCell(cell12);
                                    pdfPTable3.addCell(cell13);
                                    pdfPTable3.addCell(cell14);
                                    pdfPTable3.addCell(cell15);
                                    pdfPTable3.addCell(cell16);
                                    pdfPTable3.addCell(cell17);

                                    // All data rows go into this one table. iText starts a new row
                                    // after every seventh cell, so each pass of the loop below
                                    // adds exactly one row.
                                    PdfPTable pdfPTable4 = new PdfPTable(7);
                                    Font tableContentFont = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);


                                    for (int i = 0; i < journalViewDTOList.size(); i++) {
                                        pdfPTable4.getDefaultCell().setBorder(Rectangle.BOX);
                                        pdfPTable4.setWidthPercentage(100);
                                        pdfPTable4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        pdfPTable4.setWidths(new float[]{1, 3, 2, 2, 3, 2, 2});

                                        String sno = String.valueOf(i + 1);
                                        Phrase phraseContent1 = new Phrase(sno, tableContentFont);

                                        PdfPCell cell18 = new PdfPCell(phraseContent1);
                                        cell18.setBorderColor(new BaseColor(0, 204, 204));
                                        cell18.setBorderWidth(1);
                                        cell18.setPadding(5f);
                                        cell18.setExtraParagraphSpace(3f);
                                        cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        // The Date column uses the Nepali date whatever the
                                        // English-date preference says.
                                        String nepDateValue = journalViewDTOList.get(i).getTransactionDateNepali();

                                        String finalDate = nepDateValue;

                                        Phrase phraseContent2 = new Phrase(finalDate, tableContentFont);

                                        PdfPCell cell19 = new PdfPCell(phraseContent2);
                                        cell19.setBorderColor(new BaseColor(0, 204, 204));
                                        cell19.setBorderWidth(1);
                                        cell19.setPadding(5f);
                                        cell19.setExtraParagraphSpace(3f);
                                        cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String voucherNo = journalViewDTOList.get(i).getVoucher();
                                        Phrase phraseContent3 = new Phrase(voucherNo, tableContentFont);

                                        PdfPCell cell20 = new PdfPCell(phraseContent3);
                                        cell20.setBorderColor(new BaseColor(0, 204, 204));
                                        cell20.setBorderWidth(1);
                                        cell20.setPadding(5f);
                                        cell20.setExtraParagraphSpace(3f);
                                        cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String accName = journalViewDTOList.get(i).getAccountName();
                                        Phrase phraseContent4 = new Phrase(accName, tableContentFont);

                                        PdfPCell cell21 = new PdfPCell(phraseContent4);
                                        cell21.setBorderColor(new BaseColor(0, 204, 204));
                                        cell21.setBorderWidth(1);
                                        cell21.setPadding(5f);
                                        cell21.setExtraParagraphSpace(3f);
                                        cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String remarks = journalViewDTOList.get(i).getRemarks();
                                        Phrase phraseContent5 = new Phrase(remarks, tableContentFont);

                                        PdfPCell cell22 = new PdfPCell(phraseContent5);
                                        cell22.setBorderColor(new BaseColor(0, 204, 204));
                                        cell22.setBorderWidth(1);
                                        cell22.setPadding(5f);
                                        cell22.setExtraParagraphSpace(3f);
                                        cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Double debitBal = journalViewDTOList.get(i).getDebitBalance();
                                        Phrase phraseContent6 = new Phrase(AppUtil.formattedAmounts(debitBal), tableContentFont);

                                        // Debit and credit cells are right-aligned so the amounts
                                        // line up by their last digit.
                                        PdfPCell cell23 = new PdfPCell(phraseContent6);
                                        cell23.setBorderColor(new BaseColor(0, 186, 139));
                                        cell23.setBorderWidth(1);
                                        cell23.setPadding(5f);
                                        cell23.setExtraParagraphSpace(3f);
                                        cell23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell23.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        Double creditBal = journalViewDTOList.get(i).getCreditBalance();
                                        Phrase phraseContent7 = new Phrase(AppUtil.formattedAmounts(creditBal), tableContentFont);

                                        PdfPCell cell24 = new PdfPCell(phraseContent7);
                                        cell24.setBorderColor(new BaseColor(0, 186, 139));
                                        cell24.setBorderWidth(1);
                                        cell24.setPadding(5f);
                                        cell24.setExtraParagraphSpace(3f);
                                        cell24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell24.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        pdfPTable4.addCell(cell18);
                                        pdfPTable4.addCell(cell19);
                                        pdfPTable4.addCell(cell20);
                                        pdfPTable4.addCell(cell21);
                                        pdfPTable4.addCell(cell22);
                                        pdfPTable4.addCell(cell23);
                                        pdfPTable4.addCell(cell24);
                                    }

                                    Font tableTotalFont = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                    PdfPTable pdfPTable5 = new PdfPTable(7);
                                    pdfPTable5.getDefaultCell().setBorder(Rectangle.BOX);
                                    pdfPTable5.setWidthPercentage(100);
                                    pdfPTable5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable5.setWidths(new float[]{1, 3, 2, 2, 3, 2, 2});

                                    Phrase phraseTotal1 = new Phrase("", tableTotalFont);

                                    PdfPCell cellTotal1 = new PdfPCell(phraseTotal1);
                                    cellTotal1.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal1.setBorderWidth(1);
                                    cellTotal1.setPadding(5f);
                                    cellTotal1.setExtraParagraphSpace(3f);
                                    cellTotal1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellTotal1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseTotal2 = new Phrase("Total ", tableTotalFont);

                                    PdfPCell cellTotal3 = new PdfPCell(phraseTotal2);
                                    cellTotal3.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal3.setBorderWidth(1);
                                    cellTotal3.setPadding(5f);
                                    cellTotal3.setExtraParagraphSpace(3f);
                                    cellTotal3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellTotal3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseTotal3 = new Phrase("", tableTotalFont);

                                    PdfPCell cellTotal2 = new PdfPCell(phraseTotal3);
                                    cellTotal2.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal2.setBorderWidth(1);
                                    cellTotal2.setPadding(5f);
                                    cellTotal2.setExtraParagraphSpace(3f);
                                    cellTotal2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellTotal2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // Unboxing each getDebitBalance() requires non-null values; a
                                    // null throws and ends in the catch-all below. With rows of Dr
                                    // 100 / Cr 0 and Dr 0 / Cr 100, both totals come out as 100.
                                    double totalDrBalal = 0.0;
                                    for (int i = 0; i < journalViewDTOList.size(); i++) {
                                        totalDrBalal += journalViewDTOList.get(i).getDebitBalance();
                                    }

                                    Phrase phraseTotal4 = new Phrase(AppUtil.formattedAmounts(totalDrBalal), tableTotalFont);

                                    PdfPCell cellTotal4 = new PdfPCell(phraseTotal4);
                                    cellTotal4.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal4.setBorderWidth(1);
                                    cellTotal4.setPadding(5f);
                                    cellTotal4.setExtraParagraphSpace(3f);
                                    cellTotal4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cellTotal4.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    double totalCrBalal = 0.0;
                                    for (int i = 0; i < journalViewDTOList.size(); i++) {
                                        totalCrBalal += journalViewDTOList.get(i).getCreditBalance();
                                    }
                                    Phrase phraseTotal5 = new Phrase(AppUtil.formattedAmounts(totalCrBalal), tableTotalFont);

                                    PdfPCell cellTotal5 = new PdfPCell(phraseTotal5);
                                    cellTotal5.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal5.setBorderWidth(1);
                                    cellTotal5.setPadding(5f);
                                    cellTotal5.setExtraParagraphSpace(3f);
                                    cellTotal5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cellTotal5.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    Phrase phraseTotal6 = new Phrase("", tableTotalFont);

                                    PdfPCell cellTotal6 = new PdfPCell(phraseTotal6);
                                    cellTotal6.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal6.setBorderWidth(1);
                                    cellTotal6.setPadding(5f);
                                    cellTotal6.setExtraParagraphSpace(3f);
                                    cellTotal6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellTotal6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseTotal7 = new Phrase("", tableTotalFont);

                                    PdfPCell cellTotal7 = new PdfPCell(phraseTotal7);
                                    cellTotal7.setBorderColor(new BaseColor(0, 204, 204));
                                    cellTotal7.setBorderWidth(1);
                                    cellTotal7.setPadding(5f);
                                    cellTotal7.setExtraParagraphSpace(3f);
                                    cellTotal7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellTotal7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The seven cells are placed so the totals sit in the sixth
                                    // (Dr) and seventh (Cr) columns, under the matching headings;
                                    // "Total" falls in the Date column.
                                    pdfPTable5.addCell(cellTotal1);
                                    pdfPTable5.addCell(cellTotal3);
                                    pdfPTable5.addCell(cellTotal2);
                                    pdfPTable5.addCell(cellTotal7);
                                    pdfPTable5.addCell(cellTotal6);
                                    pdfPTable5.addCell(cellTotal4);
                                    pdfPTable5.addCell(cellTotal5);

                                    // A signature row of two blank cells bordered on the left,
                                    // bottom and right.
                                    PdfPTable pdfPTable7 = new PdfPTable(2);
                                    pdfPTable7.getDefaultCell().setBorder(Rectangle.TOP);
                                    pdfPTable7.setWidthPercentage(100);
                                    pdfPTable7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable7.setWidths(new float[]{1f, 1f});

                                    Phrase phraseSignature1 = new Phrase("", headingFont);


                                    PdfPCell cellSignature1 = new PdfPCell(phraseSignature1);
                                    cellSignature1.setBorderColor(new BaseColor(0, 204, 204));
                                    cellSignature1.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                                    cellSignature1.setBorderWidth(1);
                                    cellSignature1.setPadding(5f);
                                    cellSignature1.setExtraParagraphSpace(3f);
                                    cellSignature1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellSignature1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseSignature2 = new Phrase("", headingFont);
                                    PdfPCell cellSignature2 = new PdfPCell(phraseSignature2);
                                    cellSignature2.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM | Rectangle.LEFT);
                                    cellSignature2.setBorderColor(new BaseColor(0, 204, 204));
                                    cellSignature2.setBorderWidth(1);
                                    cellSignature2.setPadding(5f);
                                    cellSignature2.setExtraParagraphSpace(3f);
                                    cellSignature2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellSignature2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable7.addCell(cellSignature1);
                                    pdfPTable7.addCell(cellSignature2);

                                    Font tableContentFontGreen = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                    tableContentFontGreen.setColor(new BaseColor(0, 204, 204));


                                    // One-column footer with the coloured "Powered By" text,
                                    // right-aligned.
                                    PdfPTable pdfPTable9 = new PdfPTable(1);
                                    pdfPTable9.getDefaultCell().setBorder(Rectangle.BOX);
                                    pdfPTable9.setWidthPercentage(100);
                                    pdfPTable9.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable9.setWidths(new float[]{1f});

                                    Phrase phrase8 = new Phrase("Powered By - " + "eCalculo" + " | " + "Example Company", tableContentFontGreen);

                                    PdfPCell cell29 = new PdfPCell(phrase8);
                                    cell29.setBorderWidth(0);
                                    cell29.setPadding(5f);
                                    cell29.setExtraParagraphSpace(3f);
                                    cell29.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell29.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    pdfPTable9.addCell(cell29);

                                    // The order of add() calls sets the vertical order of the
                                    // sections on the page.
                                    document.add(pdfPTable);
                                    document.add(pdfPTable1);
                                    document.add(pdfPTable2);
                                    document.add(pdfPTable8);
                                    document.add(pdfPTable3);
                                    document.add(pdfPTable4);
                                    document.add(pdfPTable5);
                                    document.add(pdfPTable7);
                                    document.add(pdfPTable9);


                                    // close() completes and flushes the file, so it must come
                                    // before the viewer is launched.
                                    document.close();


                                    String finalPdfFile = pdfFile;
                                    // Back on the main thread, the progress dialog is dismissed
                                    // before the viewer opens.
                                    AppExecutors.create().mainThread().execute(() -> {
                                        pdfDialog.dismiss();
                                        viewPdf(finalPdfFile);
                                    });
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    showPdfError();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    showPdfError();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showPdfError();
                                }
                            });
                        } else {
                            AppUtil.showErrorTitleBox(context, "Sorry, No Details to create Pdf File.");
                        }
                        // progressDialog is dismissed as soon as the PDF work is queued, not when
                        // the file is finished; pdfDialog covers the file work.
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    // A non-success status shows the server's "message" text.
                    progressDialog.dismiss();
                    String errorMessage = response.getString("message");
                    AppUtil.showErrorTitleBox(context, errorMessage);
                }
            } catch (JSONException e) {
                // A malformed response, e.g. one missing "status" or "data", ends here with the
                // generic error dialog.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        // Dismisses the shared progress dialog and hands the Volley error to
        // AppUtil.showErrorDialog; activityErrorResponse below uses infoDialog instead.
        return (VolleyError error) -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    @Override
    public int getItemCount() {
        return journalViewDTOList.size();
    }

    @Override
    public void onClick(View v) {
        // One switch handles the taps of the editor, the withdrawal dialog and the bank-entry
        // dialog, told apart by view id.
        switch (v.getId()) {
            case R.id.cVAddJournalAccounts:
                // Each tap rotates the arrow by another 180 degrees (0, 180, 360, ...) and toggles
                // the line list between visible and gone.
                iVAddJournalAccounts.animate().rotation((iVAddJournalAccounts.getRotation() + 180f)).start();
                if (rVJournalEntryAccounts.getVisibility() == View.VISIBLE) {
                    rVJournalEntryAccounts.setVisibility(View.GONE);
                } else {
                    rVJournalEntryAccounts.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tVJournalDate:

                // The journal date opens the Gregorian picker when the English-date preference is
                // on, and the Nepali picker otherwise.
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();

                } else {
                    nepaliCalender();
                }
                break;

            case R.id.tVAddJournalAccounts:
                showJournalDialog();
                break;
            case R.id.tVWithdrawDate:
                    // Marks the withdrawal date as the target and clears the cheque date's flag,
                    // so nepaliDateListener writes into the withdrawal date. tVChequeDate is null
                    // until a bank-entry dialog has been opened, hence the check.
                    tVWithdrawDate.setSelected(true);
                    if (tVChequeDate != null) {
                        tVChequeDate.setSelected(false);
                    }
                    nepaliCalender();
                    break;

            case R.id.tVCancelJournal:
                // Cancel closes the editor and discards its lines. It also dismisses
                // progressDialog, which may still be showing from the requests queued when the
                // editor opened.
                dialogPop.cancel();
                addAccountsDTOS = new ArrayList<>();
                progressDialog.dismiss();
                break;
            case R.id.tVCancelPayment:
                dialogPop.cancel();
                break;
            case R.id.tVSaveJournal:
                // Needs at least one line. Only a positive difference stops the save, e.g. Dr 500
                // and Cr 300 give 200 and show the error. makeJsonSubmit must run before
                // updateVoucher, because updateVoucher sends the array it fills.
                if (addAccountsDTOS.size() > 0) {

                    if (difference > 0) {
                        AppUtil.showErrorTitleBox(context, "Debit and Credit are not equal. \n Please ensure both are equal to proceed");
                    } else {
                        makeJsonSubmit();
                        updateVoucher();
                    }
                } else {
                    AppUtil.showAlertBox(context, "Error!", "No Items found for Journal Entry");
                }
                break;

            case R.id.cVNarration:
                // Opens a five-line text box pre-filled with the current narration. It is not
                // cancelable, so only its buttons close it, through the dialog field that is
                // assigned before the dialog is shown.
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View promptUserView = layoutInflater.inflate(R.layout.layout_narration_dialog, null);
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                alertDialog.setView(promptUserView);
                TextView tVCancel, tVOk, tVHeading;
                EditText eTNarrationText;
                tVCancel = promptUserView.findViewById(R.id.tVCancel);
                tVOk = promptUserView.findViewById(R.id.tVOk);
                tVHeading = promptUserView.findViewById(R.id.tVHeading);
                eTNarrationText = promptUserView.findViewById(R.id.eTNarrationText);
                tVHeading.setText(R.string.narration);
                eTNarrationText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText.setSingleLine(false);
                eTNarrationText.setLines(5);
                eTNarrationText.setMaxLines(5);
                eTNarrationText.setGravity(Gravity.TOP | Gravity.START);
                String remarks1 = tVNarration.getText().toString();
                eTNarrationText.setText(remarks1);

                tVCancel.setOnClickListener(view -> {
                    dialog.dismiss();
                });

                tVOk.setOnClickListener(view -> {
                    String value1 = eTNarrationText.getText().toString();
                    tVNarration.setText(value1);
                    dialog.dismiss();
                });

                alertDialog.setCancelable(false);
                dialog = alertDialog.create();
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;

            case R.id.cVWithdrawNarration:
                LayoutInflater layoutInflater1 = LayoutInflater.from(context);
                View promptUserView1 = layoutInflater1.inflate(R.layout.layout_narration_dialog, null);
                final  AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                alertDialog1.setView(promptUserView1);
                TextView tVCancel1, tVOk1, tVHeading1;
                EditText eTNarrationText1;
                tVCancel1 = promptUserView1.findViewById(R.id.tVCancel);
                tVOk1 = promptUserView1.findViewById(R.id.tVOk);
                tVHeading1 = promptUserView1.findViewById(R.id.tVHeading);
                eTNarrationText1 = promptUserView1.findViewById(R.id.eTNarrationText);
                tVHeading1.setText(R.string.narration);
                eTNarrationText1.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText1.setSingleLine(false);
                eTNarrationText1.setLines(5);
                eTNarrationText1.setMaxLines(5);
                eTNarrationText1.setGravity(Gravity.TOP | Gravity.START);
                String remarks11 = tVWithdrawNarration.getText().toString();
                // The placeholder text "Narration" (any case) is shown as an empty box, so the
                // user does not have to delete it first.
                if (remarks11.equalsIgnoreCase("Narration")){
                    eTNarrationText1.setText("");
                }else {
                    eTNarrationText1.setText(remarks11);
                }

                tVCancel1.setOnClickListener(view -> {
                    dialog.dismiss();
                });

                tVOk1.setOnClickListener(view -> {
                    String value1 = eTNarrationText1.getText().toString();
                    tVWithdrawNarration.setText(value1);
                    dialog.dismiss();
                });

                alertDialog1.setCancelable(false);
                dialog = alertDialog1.create();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog.show();
                break;

            case R.id.cVAddWithdrawAccounts:
                // Same arrow rotation and list toggle as the journal editor, applied to the
                // withdrawal lines.
                iVAddBank.animate().rotation((iVAddBank.getRotation() + 180f)).start();
                if (rVAddBank.getVisibility() == View.VISIBLE) {
                    rVAddBank.setVisibility(View.GONE);
                } else {
                    rVAddBank.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.tVAddBanks:
                // Bank-entry dialog that appends one AddBankDTO to addBankDTOS on save.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                View dialogView = inflater.inflate(R.layout.layout_withdrawl_entry, null);

                TextView tVCancelPaymentEntry, tVSavePaymentEntry, tVClosingBalance;
                EditText eTBankName, eTAmount, eTChequeNumber;


                tVCancelPaymentEntry = (TextView) dialogView.findViewById(R.id.tVCancelPaymentEntry);
                tVSavePaymentEntry = (TextView) dialogView.findViewById(R.id.tVSavePaymentEntry);
                tVClosingBalance = (TextView) dialogView.findViewById(R.id.tVClosingBalance);
                eTBankName = (EditText) dialogView.findViewById(R.id.eTBankName);
                eTAmount = (EditText) dialogView.findViewById(R.id.eTAmount);
                eTChequeNumber = (EditText) dialogView.findViewById(R.id.eTChequeNumber);
                // tVChequeDate is repointed at this dialog's field, and setChequeDate fills it
                // with today's Nepali date as the default.
                tVChequeDate = (TextView) dialogView.findViewById(R.id.tVChequeDate);
                setChequeDate();

                tVChequeDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the cheque date and deselecting the withdrawal date makes
                        // nepaliDateListener write into the cheque date. tVWithdrawDate is set
                        // here, because this dialog opens only from the withdrawal dialog.
                        tVWithdrawDate.setSelected(false);
                        tVChequeDate.setSelected(true);
                        nepaliCalender();
                    }
                });

                tVSavePaymentEntry.setOnClickListener(view -> {
                    // Checks run in order: both fields empty, then bank name empty, then amount
                    // empty. For example, a filled bank name with an empty amount gets the third
                    // message.
                    if (eTBankName.getText().toString().equals("") && eTAmount.getText().toString().equals("")) {
                        AppUtil.showErrorTitleBox(context, "Please Fill all the required details to proceed.");

                    } else if (eTBankName.getText().toString().equals("")) {
                        AppUtil.showErrorTitleBox(context, "Please Select an Bank Name.");
                    } else if (eTAmount.getText().toString().equals("")) {
                        AppUtil.showErrorTitleBox(context, "Please enter the Amount.");
                    } else {
                        JSONObject jsonObject = new JSONObject();

                        try {
                            // Values are stored as entered text, and Gson converts them into the
                            // AddBankDTO fields.
                            jsonObject.put("bankName",eTBankName.getText().toString());
                            jsonObject.put("closingBalance", tVClosingBalance.getText().toString());
                            jsonObject.put("amount", eTAmount.getText().toString());
                            jsonObject.put("chequeDate",tVChequeDate.getText().toString());
                            jsonObject.put("chequeNumber",eTChequeNumber.getText().toString());


                            Gson gson = new Gson();
                            AddBankDTO addBankDTO = gson.fromJson(jsonObject.toString(), AddBankDTO.class);
                            addBankDTOS.add(addBankDTO);
                        } catch (Exception e) {
                            System.out.println("Error:" + e);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        // A new adapter over the full list replaces the old one after each added
                        // bank line.
                        AddCashWithdrawlAdapter cashWithdrawlAdapter = new AddCashWithdrawlAdapter(context, addBankDTOS,entryEditedListener,entryDeletedListener);
                        rVAddBank.setLayoutManager(linearLayoutManager);
                        rVAddBank.setAdapter(cashWithdrawlAdapter);
                        rVAddBank.setVisibility(View.VISIBLE);
                        // The dialog field refers to this bank-entry dialog, since it is assigned
                        // just before the dialog is shown.
                        dialog.dismiss();
                    }
                });


                tVCancelPaymentEntry.setOnClickListener(view -> {

                    dialog.dismiss();
                });

                builder.setCancelable(false);
                builder.setView(dialogView);
                dialog = builder.create();
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;

            default:
                break;
        }
    }


    /**
     * Opens the Gregorian picker fragment defined in SalesOrderAdapter and has it write into
     * tVJournalDate.
     */
    private void englishCalendarFrom() {
        DialogFragment newFragment2 = new SalesOrderAdapter.DatePickerFragmentFrom(tVJournalDate);
        newFragment2.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Dialog fragment around the platform date picker that writes the chosen day as yyyy-MM-dd
     * into the TextView it was given.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        TextView tVDate;

        /**
         * The framework recreates fragments through the no-argument constructor, e.g. after a
         * configuration change; tVDate is null then, which onDateSet checks.
         */
        public DatePickerFragmentFrom() {
        }

        public DatePickerFragmentFrom(TextView tVDate) {
            this.tVDate = tVDate;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The picker opens on today, and its maximum date is the current moment, so days after
            // today cannot be chosen.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            android.app.DatePickerDialog picker = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            picker.getDatePicker().setMaxDate(c.getTimeInMillis());
            return picker;

        }

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            // The platform month is zero-based, so 1 is added and month and day are padded, e.g.
            // month 0 and day 9 give "-01-09".
            int msc = (month + 1);
            DecimalFormat formatter = new DecimalFormat("00");
            String ceMonth = (msc < 10 ? formatter.format(msc) : String.valueOf(msc));
            String selectedDate = year + "-" + ceMonth + "-" + (day < 10 ? formatter.format(day) : String.valueOf(day));
            if (tVDate != null) {
                tVDate.setText(selectedDate);
            }

        }
    }

    /**
     * Converts today's Gregorian date in the device time zone to a Nepali date and writes it into
     * the current tVChequeDate. The Calendar month is shifted to 1-based before it goes to
     * DateConverter.
     */
    private void setChequeDate() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int adYear = c.get(Calendar.YEAR);
        int adMonth = c.get(Calendar.MONTH) + 1;
        int adDay = c.get(Calendar.DAY_OF_MONTH);
        DateConverter dateConverter = new DateConverter();
        Model nepDate = dateConverter.getNepaliDate(adYear, adMonth, adDay);
        // The Nepali year, month and day are formatted directly as yyyy-MM-dd. The month is
        // zero-based, so the printed month is nepDate.getMonth() + 1, e.g. getMonth() 4 prints as
        // "05".
        DecimalFormat formatter = new DecimalFormat("00");
        String date = nepDate.getYear() + "-" + formatter.format(nepDate.getMonth() + 1) + "-" + formatter.format(nepDate.getDay());
        tVChequeDate.setText(date);
    }


    private void nepaliCalender() {
        // Every Nepali picker shares nepaliDateListener, so the selected flags set before this
        // call decide which field receives the date. The cast requires a FragmentActivity.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DatePickerDialog");

    }

    private void getAccountList(){
        progressDialog.show();
        // The URL is the account-list endpoint followed by organisationId and userId, e.g.
        // organisation "7" and user 12 give ".../7/12"; a missing userId is sent as 0.
        String requestUrl = APIs.allAccountMasterListForTransaction + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0);
        APIRequest activityRequest = new APIRequest(Request.Method.GET, requestUrl, accountListResponse(), activityErrorResponse(), context);
        requestQueue.add(activityRequest);

    }

    private Response.Listener<JSONObject> accountListResponse(){
        // Dismisses the progress dialog first. A fresh list is assigned before the status is
        // checked, so a failed status leaves an empty list for the picker; JSON errors are only
        // printed.
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                accountMasterDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArrayData = response.getJSONArray("data");
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject data = jsonArrayData.getJSONObject(i);
                        AccountMasterDTO accountMasterDTO = new Gson().fromJson(data.toString(), AccountMasterDTO.class);
                        accountMasterDTOList.add(accountMasterDTO);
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
     * Builds a new account-picker dialog on each call. A pick comes back through
     * onAccountSelected, which dismisses accountMasterDialog.
     */
    private void populateAccountMaster(List<AccountMasterDTO> accountMasterDTOList) {
        View view = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountHead = view.findViewById(R.id.eTSearchAccountGroup);
        // The search listener is attached before accountMasterAdapter is replaced below, so during
        // that window it filters whichever adapter the field already holds, if any.
        accountMasterSearchListener(eTSearchAccountHead);
        RecyclerView rVAccountHead = view.findViewById(R.id.rVAccountGroup);
        rVAccountHead.setLayoutManager(new LinearLayoutManager(context));
        accountMasterAdapter = new AccountMasterAdapter(context, accountMasterDTOList, accountMasterSelectedListener,"journalEntry");
        rVAccountHead.setAdapter(accountMasterAdapter);
        accountMasterDialog = new AlertDialog.Builder(context).setView(view).create();
        accountMasterDialog.show();
    }

    private void accountMasterSearchListener(EditText eTSearch) {
        eTSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of the search text refilters the picker's list through the adapter's
                // Filter.
                if (accountMasterAdapter != null) {
                    accountMasterAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void makeJsonSubmit(){
        // Turns each line into {"accountMaster": {"id", "name"}, "txnAmount", "drCr",
        // "narration3"}, e.g. debit 250 and credit 0 give txnAmount 250 with drCr "Dr".
        journalArraySubmit = new JSONArray();
        for (int i = 0; i < addAccountsDTOS.size(); i++) {
            AddAccountsDTO addAccountsDTO = addAccountsDTOS.get(i);
            double debitAmount = addAccountsDTO.getDebitAmount();
            double creditAmount = addAccountsDTO.getCreditAmount();
            JSONObject accountMaster = new JSONObject();
            try {
                accountMaster.put("id", addAccountsDTO.getAccountId());
                accountMaster.put("name", addAccountsDTO.getAccountName());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject lineItemObj = new JSONObject();
            try {
                lineItemObj.put("accountMaster", accountMaster);
                // Debit is checked after credit, so a line with both amounts above zero is sent as
                // a debit. A line with neither gets no txnAmount or drCr. JSONObject.put rejects
                // NaN and infinite doubles with a JSONException, which is printed.
                if (creditAmount>0) {
                    lineItemObj.put("txnAmount", creditAmount);
                    lineItemObj.put("drCr", "Cr");
                }
                if (debitAmount>0){
                    lineItemObj.put("txnAmount", debitAmount);
                    lineItemObj.put("drCr","Dr");
                }
                lineItemObj.put("narration3",addAccountsDTO.getNarration());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Appended to the array started afresh above, so it holds the lines shown.
            journalArraySubmit.put(lineItemObj);
        }
    }

    /**
     * Sends the lines of makeJsonSubmit to the edited voucher (the voucher field, set from the
     * tapped row's voucher when the editor opened), which the server replaces with them.
     */
    private void updateVoucher(){
        progressDialog.show();
        // The URL is the update endpoint followed by organisation, transaction type and voucher,
        // e.g. type "jou" and voucher "12" end in "/jou/12"; the body is {"lines": [...]} sent
        // with PUT.
        String requestUrl = APIs.updateVoucher + preferences.getString("organisationId", "") + "/" + transactionType + "/" + voucher;
        JSONObject body = new JSONObject();
        try {
            body.put("lines", journalArraySubmit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest activityRequest = new APIRequest(Request.Method.PUT, requestUrl, body, updateVoucherResponse(), activityErrorResponse(), context);
        AppUtil.customizeRequest(activityRequest);
        requestQueue.add(activityRequest);
    }

    /**
     * On SUCCESS closes the editor and empties its lines, as Cancel does; otherwise shows the
     * server's message and keeps the editor open.
     */
    private Response.Listener<JSONObject> updateVoucherResponse(){
        // "message" is read before "status", so a response without a message ends in the generic
        // error dialog even when it reports success.
        return response -> {
            progressDialog.dismiss();
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    dialogPop.dismiss();
                    addAccountsDTOS = new ArrayList<>();
                    AppUtil.showAlertBox(context, "SUCCESS", message);
                } else {
                    AppUtil.showErrorTitleBox(context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    private void getVoucherNumber(){
        progressDialog.show();
        // The voucher number is requested for the organisationId and fyId stored in preferences.
        String requestUrl = APIs.journalVoucherNumber + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "");
        APIRequest activityRequest = new APIRequest(Request.Method.GET, requestUrl, voucherNumberResponse(), activityErrorResponse(), context);
        requestQueue.add(activityRequest);
    }

    private Response.Listener<JSONObject> voucherNumberResponse(){
        // On success the editor's number is set from "data" and its narration becomes the message
        // followed by the number, e.g. message "X" and data "12" give "X12". On failure the
        // progress dialog is dismissed and the message shown.
        return response -> {
            System.out.println("response:: " + response);
            try{
                String message = response.getString("message");
                if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                    String voucherNumber = response.getString("data");
                    tVJournalNumber.setText(voucherNumber);
                    tVNarration.setText(message + voucherNumber);

                } else {
                    progressDialog.dismiss();
                    AppUtil.showErrorTitleBox(context,message);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        };
    }

    private void showDrCr(List<AddAccountsDTO> addAccountsDTOS){
        // Labels start at "0.00" and are overwritten only by positive amounts. With an empty list,
        // the labels show zero and difference keeps its earlier value.
        tVDebitAmount.setText("0.00");
        tVCreditAmount.setText("0.00");
        tVDifference.setText("0.00");

        double totalDebitAmount = 0.0, totalCreditAmount = 0.0;
        for (int i = 0; i < addAccountsDTOS.size(); i++) {
            double debitAmount = addAccountsDTOS.get(i).getDebitAmount();
            double creditAmount = addAccountsDTOS.get(i).getCreditAmount();
            if (debitAmount>0){
                totalDebitAmount += debitAmount;
                tVDebitAmount.setText("" + AppUtil.formattedAmounts(totalDebitAmount));

            }
            if (creditAmount>0){
                totalCreditAmount += creditAmount;
                tVCreditAmount.setText("" + AppUtil.formattedAmounts(totalCreditAmount));
            }
            // Recomputed on every pass, so the value left after the loop is total debit minus
            // total credit, e.g. Dr 500 and Cr 300 give 200.
            difference = totalDebitAmount - totalCreditAmount;
            // A non-zero difference is drawn in creditColor and a zero difference in debitColor.
            if (difference < 0 || difference > 0){
                tVDifference.setText(AppUtil.formattedAmounts(difference) + " ");
                tVDifference.setTextColor(context.getResources().getColor(R.color.creditColor));

            }else {
                tVDifference.setText(AppUtil.formattedAmounts(difference) + " ");
                tVDifference.setTextColor(context.getResources().getColor(R.color.debitColor));
            }
        }
    }

    /**
     * Add-line dialog used for both new lines and edits. It reads editString and editPosition to
     * choose the mode, and on save rebuilds the editor's list and totals.
     */
    private void showJournalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        View dialogView = inflater.inflate(R.layout.layout_add_account_journal, null);

        EditText eTNarration;
        TextView  tVCancelPaymentEntry, tVSavePaymentEntry;


        eTNarration = dialogView.findViewById(R.id.eTNarration);
        tVCancelPaymentEntry = dialogView.findViewById(R.id.tVCancelPaymentEntry);
        tVSavePaymentEntry = dialogView.findViewById(R.id.tVSavePaymentEntry);
        tVClosingBalance = dialogView.findViewById(R.id.tVClosingBalance);
        tVAccountName = dialogView.findViewById(R.id.tVAccountName);
        EditText eTDebitAmount = dialogView.findViewById(R.id.eTDebitAmount);
        EditText eTCreditAmount = dialogView.findViewById(R.id.eTCreditAmount);

        tVSavePaymentEntry.setText(R.string.save);


        // Any change to the debit field, including clearing it, disables the credit field for the
        // rest of this dialog, and the credit watcher below does the same to the debit field.
        eTDebitAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                eTCreditAmount.setEnabled(false);
            }
        });

        eTCreditAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                eTDebitAmount.setEnabled(false);
            }
        });

        // In edit mode the fields are pre-filled from the line at editPosition. setText fires the
        // watchers above, so a pre-filled credit disables the debit field, and the reverse.
        if (editString.equalsIgnoreCase("edit")) {
            for (int i = 0; i < addAccountsDTOS.size(); i++) {
                if (i == editPosition) {
                    tVSavePaymentEntry.setText(R.string.update);

                    double credit = addAccountsDTOS.get(i).getCreditAmount();
                    double debit = addAccountsDTOS.get(i).getDebitAmount();


                    tVAccountName.setText(addAccountsDTOS.get(i).getAccountName());
                    accountId = addAccountsDTOS.get(i).getAccountId();
                    // The closing balance is shown as a plain double, e.g. 1500 displays as
                    // "1500.0".
                    tVClosingBalance.setText(String.valueOf(addAccountsDTOS.get(i).getClosingBalance()));

                    if (credit>0) {
                        eTCreditAmount.setText(String.valueOf(credit));
                    }
                    if (debit>0) {
                        eTDebitAmount.setText(String.valueOf(debit));
                    }
                    String narration = addAccountsDTOS.get(i).getNarration();
                    if (!narration.isEmpty()) {
                        eTNarration.setText(narration);
                    }
                }
            }
        }

        // The account label opens the picker over the list loaded by getAccountList; the choice
        // comes back through onAccountSelected into this dialog's labels.
        tVAccountName.setOnClickListener(v -> populateAccountMaster(accountMasterDTOList));

        tVSavePaymentEntry.setOnClickListener(v -> {
            String accountName = tVAccountName.getText().toString();
            String debitAmount = eTDebitAmount.getText().toString();
            String creditAmount = eTCreditAmount.getText().toString();


            // An account label reading "Select" counts as no account chosen.
            if (accountName.equals("Select") && eTDebitAmount.getText().toString().equals("") && eTCreditAmount.getText().toString().equals("")) {
                AppUtil.showErrorTitleBox(context, "Please Fill all the required details to proceed.");

            } else if (accountName.equals("Select")) {
                AppUtil.showErrorTitleBox(context, "Please Select an Account Name.");
            }

            else if (debitAmount.equals("") && creditAmount.equals("")) {
                AppUtil.showErrorTitleBox(context, "Please either enter debit amount or credit amount.");
            }

            else if (!debitAmount.isEmpty() && !creditAmount.isEmpty()) {
                AppUtil.showErrorTitleBox(context, "Please  enter either debit amount or credit amount at a time.");
            }

            else {
                if (editString.equalsIgnoreCase("edit")) {

                    addAccountsDTOS.remove(editPosition);
                    addAccountsAdapter.resetList(addAccountsDTOS);

                    editString="";
                }
                JSONObject jsonObject = new JSONObject();
                try {

                    // accountId comes from the field: the latest picker selection, or the edited
                    // line's account if none was picked since.
                    jsonObject.put("accountId",accountId);
                    jsonObject.put("accountName",accountName);
                    jsonObject.put("closingBalance", tVClosingBalance.getText().toString());

                    // An empty amount becomes 0, so the DTO holds zero on that side and
                    // makeJsonSubmit's greater-than-zero checks ignore it.
                    if (debitAmount.isEmpty()) {
                        jsonObject.put("debitAmount", 0);
                    }else {
                        jsonObject.put("debitAmount", debitAmount);
                    }
                    if (creditAmount.isEmpty()) {
                        jsonObject.put("creditAmount", 0);
                    }else {
                        jsonObject.put("creditAmount", creditAmount);
                    }
                    jsonObject.put("narration",eTNarration.getText().toString());

                    Gson gson = new Gson();
                    AddAccountsDTO addAccountsDTO = gson.fromJson(jsonObject.toString(), AddAccountsDTO.class);
                    addAccountsDTOS.add(addAccountsDTO);
                } catch (Exception e) {
                    System.out.println("Error:" + e);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                // The editor's list gets a new adapter and fresh totals before this dialog is
                // dismissed.
                addAccountsAdapter = new AddAccountsAdapter(context, addAccountsDTOS,entryEditedListener,entryDeletedListener);
                rVJournalEntryAccounts.setLayoutManager(linearLayoutManager);
                rVJournalEntryAccounts.setAdapter(addAccountsAdapter);
                rVJournalEntryAccounts.setVisibility(View.VISIBLE);
                showDrCr(addAccountsDTOS);
                dialog.dismiss();
            }
        });


        tVCancelPaymentEntry.setOnClickListener(v -> {
            // Leaving edit mode on cancel means the next add-line dialog starts empty instead of
            // pre-filled.
            if (editString.equalsIgnoreCase("edit")) {
                editString = "";
            }
            dialog.dismiss();
        });

        // Not cancelable, so only Save or Cancel closes it; the dialog field is assigned before
        // the buttons can be tapped.
        builder.setCancelable(false);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    private Response.ErrorListener activityErrorResponse(){
        // Error handler for the account, voucher-number and update requests: it dismisses the
        // shared progress dialog and shows the text AppUtil.errorListener builds from the Volley
        // error.
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.infoDialog(context, "Error!", AppUtil.errorListener(error));
        };
    }

    private void showPdfError() {
        // Posted to the main thread because it is called from the disk IO thread.
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(context, "Sorry, the Pdf File could not be created.");
        });
    }

    private void viewPdf(String file) {
        File pdfFile = new File(file);
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for this app; the read grant lets the chosen viewer open the file.
        Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // If no app can show a PDF, the exception is caught and a toast shown instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 23 and above, both read and write storage must be granted; if either is missing, both
     * are requested and false is returned at once. Below API 23 it returns true.
     */
    private boolean checkPermission() {
        int REQUEST_CODE_ASK_PERMISSIONS = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            int writePermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermission1 != PackageManager.PERMISSION_GRANTED || readPermission1 != PackageManager.PERMISSION_GRANTED) {
                System.out.println("no write permission");
                // The result is delivered asynchronously to the activity's
                // onRequestPermissionsResult, with request code 1.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            } else {
                System.out.println("has write permission");
                return true;
            }
        } else {
            System.out.println("below android M");
            // runtime permissions do not exist below API 23
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        final int REQUEST_CODE_ASK_PERMISSIONS = 1;
        // Request code 1 matches the code used in checkPermission; the grant counts only when both
        // entries are granted.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission granted");
                } else {
                    System.out.println("permission denied");
                    androidx.appcompat.app.AlertDialog.Builder alertBox = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                    alertBox.setCancelable(false);
                    alertBox.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        // On denial, OK asks again; Cancel closes the box without asking.
                        checkPermission();
                    });
                    alertBox.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    alertBox.show();
                }
                break;
        }
    }

    @Override
    public void onAccountSelected(String accountName, int accountId, double closingBalance) {
        System.out.println("name::: " + accountName);
        System.out.println("id::: " + accountId);
        System.out.println("closing::: " + closingBalance);
        tVAccountName.setText(accountName);
        tVClosingBalance.setText(String.valueOf( closingBalance));
        this.accountId = accountId;
        accountMasterDialog.dismiss();
    }

    @Override
    public void onEntryEdited(int positon) {
        editString = "edit";
        editPosition = positon;
        System.out.println("pos:::: " + positon);
        for (int i = 0; i < addAccountsDTOS.size(); i++) {
            if (i == positon) {
                showJournalDialog();
            }
        }

    }

    @Override
    public void onEntryDeleted(int position) {
        if (transactionType.equals("cashWithDrawRegister")) {
            addBankDTOS.remove(position);
            rVAddBank.setAdapter(new AddCashWithdrawlAdapter(context, addBankDTOS, entryEditedListener, entryDeletedListener));
            return;
        }
        addAccountsDTOS.remove(position);
        System.out.println("list:::: " + addAccountsDTOS.toString());
        addAccountsAdapter.resetList(addAccountsDTOS);
        showDrCr(addAccountsDTOS);
    }


    /**
     * Caches the row's views once per inflated row, so binds do not repeat the findViewById
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo, tVNepaliDate, tVDate, tVVoucherNumber, tVAccountName, tVNarration, tVDebitAmount, tVCreditAmount;
        ImageView iVEdit, iVDelete, iVPdf, iVPrint;
        LinearLayout view_layout, lLDataLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVSNo = itemView.findViewById(R.id.tVSNo);
            tVNepaliDate = itemView.findViewById(R.id.tVNepaliDate);
            tVDate = itemView.findViewById(R.id.tVDate);
            tVVoucherNumber = itemView.findViewById(R.id.tVVoucherNumber);
            tVAccountName = itemView.findViewById(R.id.tVAccountName);
            tVNarration = itemView.findViewById(R.id.tVNarration);
            tVDebitAmount = itemView.findViewById(R.id.tVDebitAmount);
            tVCreditAmount = itemView.findViewById(R.id.tVCreditAmount);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            iVPdf = itemView.findViewById(R.id.iVPdf);
            iVPrint = itemView.findViewById(R.id.iVPrint);
            view_layout = itemView.findViewById(R.id.view_layout);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);

        }
    }
}
