/*
 * Binds one invoice per row and sets five row actions in onBindViewHolder: print, cancel, edit,
 * view and PDF export. The edit dialog keeps its widgets and lines in adapter fields, so only the
 * latest dialog's state is live. Its lines sit in two collections kept in the same order:
 * inventoryInOutDTOList for display through AddAdapter and entryArraySubmit for the JSON payload,
 * while removed lines collect in deleteArraySubmit. Opening the editor first requests the store,
 * item and party lists, which the pickers show when tapped, and picks and line edits come back
 * through the listener methods near the end. A successful update restarts InvoiceViewActivity, a
 * confirmed cancel removes the row, and the PDF is written off the main thread before a viewer app
 * is opened.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.view;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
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
import com.fenlevo.ecalculo.activities.transactions.view.InvoiceViewActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.AddAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemListAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.OrderFromAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.StoreAdapter;
import com.fenlevo.ecalculo.adapters.reportsAdapter.SalesOrderViewDetailsAdapter;
import com.fenlevo.ecalculo.dtos.AddItemServiceDTO;
import com.fenlevo.ecalculo.dtos.EntryDTO;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.dtos.OrderFromDTO;
import com.fenlevo.ecalculo.dtos.SalesOrderDTO;
import com.fenlevo.ecalculo.dtos.SalesPurchaseReportDTO;
import com.fenlevo.ecalculo.dtos.WarehouseListDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;
import com.fenlevo.ecalculo.listeners.VendorSelectedListener;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;
import com.fenlevo.ecalculo.printer.PrinterFragment;
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinterPage;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This adapter lists sales or purchase invoices. Each row can be viewed, exported to PDF, printed,
 * edited or cancelled. The transaction type string, "Sales Invoice View" or "Purchase Invoice
 * View", picks the endpoints and labels. The adapter also acts as the listener for the pickers and
 * lines of its own edit dialog. The context must be an AppCompatActivity (the invoice list or a
 * tax register), because dialogs, printing and the post-save restart cast it to one.
 */
public class SalesInvoiceViewAdapter extends RecyclerView.Adapter<SalesInvoiceViewAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback, WarehouseGroupSelectedListener,
        ItemListSelectedListener , VendorSelectedListener, EntryDeletedListener, EntryEditedListener {

    /**
     * Rows shown by the list, in display order. The constructor keeps the reference it was given,
     * resetList replaces it, and a confirmed cancel removes the cancelled row from whichever list
     * is held at that moment.
     */
    List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;
    private LayoutInflater inflater;
    int id;
    private String contactNumber;
    private String date;
    /**
     * Logo decoded by the thread that each bind starts from the image_url preference. Every row
     * shares this one field, so the print handler uses whatever the latest finished download
     * stored, and it is null while no download has finished yet.
     */
    private Bitmap bitmap;
    /**
     * Payload entries for lines removed in the edit dialog, sent as inventoryInOutDetailDeleteList
     * with the update. A new empty array is made each time the edit dialog opens, so removals made
     * in an earlier opening are not sent again.
     */
    private JSONArray deleteArraySubmit;
    private List<?> deleteList;
    private Double quantity1;
    private Double rate1;
    private String itemName;
    private String unit;
    private Double totalAmount;
    private String englishDate;
    private String address;
    private String salesInvoice;
    List<Integer> nullIndexes = new ArrayList<>();
    Integer size = 0;
    private String newAddress, newContact;
    Context context;
    /**
     * Shared "Please wait..." dialog shown by every request in this adapter and dismissed by each
     * response listener and by activityErrorListener. The three fetches that the edit button
     * starts together share it, so the first of them to return dismisses it.
     */
    androidx.appcompat.app.AlertDialog progressDialog;
    /**
     * Shown while a PDF is built, and dismissed on the main thread once the file is finished or
     * has failed.
     */
    private androidx.appcompat.app.AlertDialog pdfDialog;
    RequestQueue requestQueue;
    SharedPreferences preferences;
    private Gson gson;
    EntryDeletedListener deleteListener;
    private WarehouseGroupSelectedListener warehouseListener;
    private ItemListSelectedListener itemListSelectedListener;
    private VendorSelectedListener vendorSelectedListener;
    private EntryEditedListener editedListener;
    private EntryDeletedListener entryDeletedListener;
    private String orderNo;
    private String orderFromName;
    private String storeName;
    /**
     * Header id of the invoice being edited, which goes into the update URL. Each bind also writes
     * it for its own row, so the edit handler sets it again from the tapped row before the dialog
     * opens.
     */
    private int inventoryInOutHeaderId;
    /**
     * Detail id of the invoice line being edited. The edit loop leaves it at the last loaded
     * line's id, and onEntryEdited then sets it to the chosen line's id before the line editor
     * sends it.
     */
    private int mainId;
    /**
     * JSON lines sent as inventoryInOutDetailList on update, one per line shown in the edit dialog
     * and in the same order as inventoryInOutDTOList, so an index into one names the same line in
     * the other. onEntryEdited and onEntryDeleted depend on that match.
     */
    private JSONArray entryArraySubmit;
    private String unitName;
    /**
     * Name of the item most recently picked in an item picker; validateFields compares it with
     * every listed line's item name to refuse a second line for the same item.
     */
    private String checkItemName="";
    private String newItemName="";
    private String quantity;
    private String rate;
    /**
     * The PDF handler copies the row's amounts, bill number and party into these fields, and the
     * background task reads them while it builds the document.
     */
    private Double taxAmount;
    private Double vat;
    private Double nonTaxAmount;
    private String accountName;
    private Double totalVatAmount;
    private Double amountTotal;
    private Double discountAmount;
    private int billNumber;
    private String panNumber;
    private Calendar calendar;
    private Calendar calenderTemp2;
    int itemPosition;
    /**
     * Holds "edit" while the line editor is changing an existing line, and is empty otherwise.
     * onEntryEdited sets it; makeJsonList clears it when it saves an edited line and the editor's
     * Cancel clears it, so a later Add appends a new line instead of replacing one.
     */
    private String editString = "";
    /**
     * Index of the line under edit, valid for both inventoryInOutDTOList and entryArraySubmit
     * because the two are kept in the same order.
     */
    private int editPosition;
    /**
     * Line editor dialog built by showJournalDialog; its Save dismisses it only after a valid
     * edit.
     */
    private AlertDialog dialog;
    String pan = "";
    String contact = "";
    private String vatType;
    /**
     * Narration dialog of the edit screen; its Cancel and Save both dismiss it.
     */
    private AlertDialog dialog1;
    /**
     * Display lines of the open edit dialog. AddAdapter shows this list, and its size is the item
     * count checked before an update is sent.
     */
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    /**
     * Adapter of the edit dialog's line list. validateFields, makeJsonList and the response
     * handlers replace it with a new one, while onEntryDeleted and makeJsonList also call
     * resetList on the current one.
     */
    private AddAdapter addAdapter;
    private List<AddItemServiceDTO> addItemServiceDTOS;
    private List<EntryDTO> entryDTOList;
    /**
     * Item id for the next payload line. The edit loop, onEntryEdited and onItemListSelected each
     * overwrite it, so a line added or saved takes the item most recently loaded, edited or
     * picked.
     */
    private Integer itemId;
    /**
     * Party id sent with the update. The edit handler starts it from the tapped row, and
     * onVendorSelected replaces it when another party is picked.
     */
    private Integer accountMasterId;
    /**
     * Store id sent with the update; the edit handler starts it from the tapped row and
     * onWarehouseGroupSelected replaces it.
     */
    private Integer warehouseId;
    private Integer total;
    private AlertDialog partyGroup;
    private OrderFromAdapter orderFromAdapter;
    private List<OrderFromDTO> orderFromDTOS;
    private StoreAdapter storeAdapter;
    private AlertDialog storeGroup;
    private List<WarehouseListDTO> warehouseGroupListDTOS;
    private List<ItemListDTO> itemListGroupDTOS;
    private ItemListAdapter itemListAdapter;
    private AlertDialog itemGroup;
    private TextView tVParty;
    private TextView tVStore;
    private TextView tVNarration;
    private TextView tVDate;
    private TextView tVOrderNo;
    private TextView tVItem;
    private TextView tVAdd;
    private TextView tVSaveSalesInvoice;
    private TextView tVCancelSalesInvoice;
    private TextView tVSalesQuantity;
    private TextInputEditText etUnit;
    TextInputEditText etRate;
    TextInputEditText etTotal;
    TextInputEditText eTQTY;
    private TextView tvTitle;
    private RecyclerView rVCurrentStock;
    private TextView tVCurrentStock;
    /**
     * Screen label passed in by the caller. "Sales Invoice View" and "Purchase Invoice View" pick
     * the cancel and update endpoints and the labels; the two return labels only change what the
     * cancel button does.
     */
    String transactionType;
    private Spinner spinnerSalesType;
    /**
     * The edit dialog; its Cancel text view cancels it.
     */
    private androidx.appcompat.app.AlertDialog dialogPop;
    private androidx.appcompat.app.AlertDialog viewGroup;
    private TextInputEditText etReference;
    private SalesOrderViewDetailsAdapter salesOrderViewDetailsAdapter;
    /**
     * Lines for the read-only view dialog, replaced by an empty list each time that dialog opens
     * and filled by inventoryInOutLists.
     */
    private List<SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean> inventoryInOutDetailLists=new ArrayList<>();
    /**
     * The read-only view dialog; its Cancel text view cancels it.
     */
    private androidx.appcompat.app.AlertDialog dialogPop1;
    private TextView tVCancel;
    private RecyclerView rVDetails;
    private TextView tVTransactionDate;
    private TextView tVTotalAmount;
    private TextView tVReferenceNo;
    private TextView tVCustomer;
    private TextView tVAddress;
    private TextView tVSubTotal;
    private TextView tVDiscount;
    private TextView tVNonTaxableAmnt;
    private TextView tVTaxableAmnt;
    private TextView tVlabel;
    private TextView tVVatAmount;
    private TextView tVTypeNo;
    String url;
    /**
     * Prefix for the printed response logs of every request listener.
     */
    String responseTag = "response:: ";
    String urlTag = "url:: ";
    JSONObject object;
    /**
     * Widgets of the line editor from showJournalDialog. They stay null until that dialog has been
     * shown once, which is why onItemListSelected writes to them inside a try.
     */
    private TextInputEditText eTQTYDialog;
    private TextInputEditText etRateDialog;
    private TextInputEditText etTotalDialog;
    private TextInputEditText etUnitDialog;
    private TextView tVItemDialog;

    /**
     * Receives the Nepali picker's result. It writes only into tVDate and only while tVDate is
     * selected, which the edit dialog's date click sets before opening the picker.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // The picker counts months from zero, so one is added: the first month arrives as 0
            // and is written as 01, and the twelfth arrives as 11 and is written as 12.
            monthOfYear = monthOfYear + 1;
            // "00" pads single digits to two, so the date always has the yyyy-MM-dd shape that the
            // English picker also produces.
            NumberFormat mFormat = new DecimalFormat("00");
            String monthAdd = (monthOfYear < 10) ? mFormat.format(monthOfYear) : String.valueOf(monthOfYear);
            String dayAdd = (dayOfMonth < 10) ? mFormat.format(dayOfMonth) : String.valueOf(dayOfMonth);
            // A local variable, so the adapter's date field, which the PDF handler reads, is left
            // alone.
            String date = year + "-" + monthAdd + "-" + dayAdd;
            if (tVDate.isSelected()) {
                tVDate.setText(date);
            }
        }
    };

    /**
     * Everything the row actions share is set up once here: the two progress dialogs reused by
     * every request and by PDF export, one Volley queue, one Gson instance and the listener
     * fields.
     */
    public SalesInvoiceViewAdapter(String transType, Context context, List<SalesPurchaseReportDTO> salesPurchaseReportDTOList, EntryDeletedListener deleteListener) {
        this.context = context;
        this.salesPurchaseReportDTOList = salesPurchaseReportDTOList;
        this.transactionType = transType;
        inflater = LayoutInflater.from(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.progressDialog = AppUtil.progressDialog(context, "Please wait...");
        this.pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        // Every fetch, update and cancel request of this adapter is added to this one queue.
        this.requestQueue = Volley.newRequestQueue(context);
        this.gson = new Gson();
        this.deleteListener=deleteListener;
        // The listener fields all point back at this adapter, so the pickers and AddAdapter built
        // later call onWarehouseGroupSelected, onItemListSelected, onVendorSelected, onEntryEdited
        // and onEntryDeleted on it.
        this.warehouseListener = SalesInvoiceViewAdapter.this;
        this.itemListSelectedListener=SalesInvoiceViewAdapter.this;
        this.vendorSelectedListener=SalesInvoiceViewAdapter.this;
        this.editedListener=SalesInvoiceViewAdapter.this;
        this.entryDeletedListener=SalesInvoiceViewAdapter.this;
        this.calendar = Calendar.getInstance();
        this.calenderTemp2 = Calendar.getInstance();

    }

    /**
     * All rows share one layout; passing false leaves attaching the view to the RecyclerView.
     */
    @Override
    public SalesInvoiceViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_view_transaction, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills the row's text from its DTO, then sets the five click handlers. Each handler captures
     * this row's DTO and its date string, while the shared fields written here are overwritten
     * again by the next bind and by the handlers themselves.
     */
    @Override
    public void onBindViewHolder(final SalesInvoiceViewAdapter.ViewHolder holder, int position) {
        // Odd positions get gray and even ones white. Both branches set a color because row views
        // are recycled, and a view moved from an odd to an even position would otherwise keep its
        // gray.
        if(position%2==1)
        {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.gray));
        }
        else
        {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }
        // Being final lets every click lambda below read this row's DTO.
        final SalesPurchaseReportDTO transitionReportDTO = salesPurchaseReportDTOList.get(position);
        inventoryInOutHeaderId=transitionReportDTO.getId();
        String add = transitionReportDTO.getAddress();
        holder.tVNepaliDate.setText(transitionReportDTO.getPurchaseSalesDateNepali());
        holder.tVEngDate.setText(transitionReportDTO.getPurchaseSalesDate());
        holder.tVBillNumber.setText(String.valueOf(transitionReportDTO.getBillNo()));
        holder.tVCustomer.setText(transitionReportDTO.getAccountName());
        // The account master's name then replaces the account name just set, so the row shows
        // getAccountMaster().getName(); each pass of the loop sets the same text.
        for (int i = 0; i < salesPurchaseReportDTOList.size(); i++)
            holder.tVCustomer.setText(transitionReportDTO.getAccountMaster().getName());

        // A null or empty address shows as "--".
        if(add!= null && !add.isEmpty()){
            holder.tVAddress.setText(add);
        }
        else holder.tVAddress.setText("--");
        // getWarehouse() and getAccountMaster() are dereferenced without checks here and in the
        // handlers, so every row needs both.
        holder.tVStore.setText(transitionReportDTO.getWarehouse().getName());
        holder.tVSubTotal.setText(AppUtil.formattedAmounts(transitionReportDTO.getSubTotalAmount()));
        holder.tVNonTaxable.setText(AppUtil.formattedAmounts(transitionReportDTO.getNonTaxableAmount()));
        holder.tVTaxable.setText(AppUtil.formattedAmounts(transitionReportDTO.getTaxableAmount()));
        holder.tVVat.setText(AppUtil.formattedAmounts(transitionReportDTO.getVatAmount()));
        holder.tVTotal.setText(AppUtil.formattedAmounts(transitionReportDTO.getTotalBillAmount()));
        id = transitionReportDTO.getId();
        // These shared fields end up holding the last bound row's values. The edit handler writes
        // accountMasterId and warehouseId again from its own row, since the last bound row need
        // not be the one tapped.
        accountMasterId = transitionReportDTO.getAccountMaster().getId();
        warehouseId = transitionReportDTO.getWarehouse().getId();
        orderNo = "" + transitionReportDTO.getBillNo();
        // The "Is English Date Enabled" preference picks the Gregorian date; when it is unset or
        // false the Nepali date is used.
        if (preferences.getBoolean("Is English Date Enabled", false))
            date = transitionReportDTO.getPurchaseSalesDate();
        else date = transitionReportDTO.getPurchaseSalesDateNepali();
        // rowDate fixes this row's date for the print, edit and view handlers, because the date
        // field changes with every bind and every PDF export.
        String rowDate = date;

        // Each bind starts a thread that reads the image_url preference, downloads that URL and
        // decodes it into the shared bitmap field. A failure is printed and leaves bitmap as it
        // was. Nothing waits for the thread, so a print tapped before it finishes uses whatever
        // bitmap held before.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        URL url = new URL(preferences.getString("image_url",""));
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

        // Builds a ThermalPrinterPage for this row from top to bottom: logo, office name and
        // contact from preferences, client, address, order number and date, a heading, one entry
        // per item, the amounts, remarks and a sign-off, then hands the page to a PrinterFragment.
        holder. iVPrint.setOnClickListener((View v)->{

            ThermalPrinterPage thermalPrinterPage = new ThermalPrinterPage();
            // The logo is the shared bitmap as it is at the moment of the tap, passed with the
            // printer_size_px_small dimension.
            thermalPrinterPage.addImage(bitmap, true, context.getResources().getDimension(R.dimen.printer_size_px_small));
            thermalPrinterPage.addLineBreak(1);

            // The typeface is looked up again before most calls; fa_solid is used for the office
            // name, the report heading and the rule lines, fa_regular for most other text.
            Typeface fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
            thermalPrinterPage.addText(preferences.getString("spOfficeName",""), true, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Contact:"+preferences.getString("spContactNumber",""), true, fontTypeface);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Client Name:"+ transitionReportDTO.getAccountName(), true, fontTypeface);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Address: "+ transitionReportDTO.getAddress(), true, fontTypeface);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Order No: "+ transitionReportDTO.getBillNo() +"        Order Date: "+rowDate  , true, fontTypeface);
            thermalPrinterPage.addText("", false, fontTypeface);
            // Only "Sales Invoice View" gets the sales heading; every other transactionType,
            // including the return labels, prints the purchase heading.
            if(transactionType.equals("Sales Invoice View")) {
                fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
                thermalPrinterPage.addText("Sales Invoice Report: ", true, fontTypeface);
            }
            else{
                fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
                thermalPrinterPage.addText("Purchase Invoice Report: ", true, fontTypeface);
            }
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("", false, fontTypeface);
            thermalPrinterPage.addLineBreak(0);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Particular          Qty       Rate      Amount", false, fontTypeface);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
            thermalPrinterPage.addText("______________________________________", false, fontTypeface);
            thermalPrinterPage.addLineBreak(0);
            // One printed entry per invoice line, each followed by a rule. The shared itemName,
            // quantity1, rate1 and unit fields are overwritten by each line.
            for (int i = 0; i < transitionReportDTO.getInventoryInOutDetailList().size(); i++) {


                itemName = transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName();

                quantity1 = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                rate1 = transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();
                unit= transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                totalAmount = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity() *
                        transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();

                fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
                // long names are split into pairs of words over several lines
                if((itemName.length()>15))
                {
                    // For "Red Chilli Powder Pack Large" (28 characters) split gives 5 words,
                    // newString gets (5+1)/2 = 3 slots, and they hold "Red Chilli", "Powder Pack"
                    // and "Large", joined by newlines before the numbers. A name without spaces
                    // gives a single slot.
                    String[] split = itemName.split(" ");
                    String[] newString = new String[(split.length+1)/2];
                    for(int k=0; k<split.length; k+=2) {
                        newString[k/2] = (k+1 < split.length) ? split[k] +" "+split[k+1] : split[k];
                    }

                    // Quantity, rate and their product are printed as plain doubles: quantity 3.0
                    // and rate 12.5 print as 3.0, 12.5 and 37.5.
                    thermalPrinterPage.addTextSmall(TextUtils.join("\n", newString)+"               "+quantity1+"      "+rate1+"        "+quantity1*rate1, false, fontTypeface);
                }
                else
                    thermalPrinterPage.addTextSmall(AppUtil.extendString(itemName," ",12)+"          "+quantity1+"     "+rate1+"       "+quantity1*rate1, false, fontTypeface);

                fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
                thermalPrinterPage.addText("______________________________________", false, fontTypeface);
                fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
                thermalPrinterPage.addText("", false, fontTypeface);
            }
            thermalPrinterPage.addLineBreak(0);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            // The discount is printed as the raw value from the DTO, while the other amounts go
            // through AppUtil.formattedAmounts.
            thermalPrinterPage.addText("Discount Amount: "+transitionReportDTO.getDiscount(), false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Non Taxable Amount: "+AppUtil.formattedAmounts(transitionReportDTO.getNonTaxableAmount()), false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Taxable Amount: "+AppUtil.formattedAmounts(transitionReportDTO.getTaxableAmount()), false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Total Amount: "+AppUtil.formattedAmounts(transitionReportDTO.getTotalBillAmount()), false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("", false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_regular);
            thermalPrinterPage.addText("Remarks: "+transitionReportDTO.getRemarks(), false, fontTypeface);
            fontTypeface = ResourcesCompat.getFont(context, R.font.fa_solid);
            thermalPrinterPage.addText("", false, fontTypeface);
            thermalPrinterPage.addText("Receiver's Sign & Seal :..........", false, Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular), Typeface.NORMAL));
            thermalPrinterPage.addLineBreak(0);
            thermalPrinterPage.addText("Powered By: Acme Works Pvt.Ltd.", false, Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular), Typeface.NORMAL));
            thermalPrinterPage.addLineBreak(0);

            ((AppCompatActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rootView, PrinterFragment.newInstance(thermalPrinterPage))
                    .addToBackStack("test")
                    .commit();

        });

        // Asks for a cancel reason in a dialog without a title. setCancelable(false) means only
        // its Cancel and OK buttons close it.
        holder.iVDelete.setOnClickListener(view -> {
            Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCancelable(false);

            alertDialog.setContentView(R.layout.reason_layout);
            EditText edtReason = alertDialog.findViewById(R.id.edt_reason);
            Button btnCancel=alertDialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(view1 -> {
                alertDialog.dismiss();
            });
            Button btnSave=alertDialog.findViewById(R.id.btn_ok);
            // On OK the reason is read and a response listener is built first; the sales and
            // purchase branches share that listener and differ only in the endpoint.
            btnSave.setOnClickListener(view1 -> {
                String cancelReason = edtReason.getText().toString();
                // Runs when the cancel request returns. The progress dialog is dismissed first,
                // and only a "SUCCESS" status removes the row, after the user confirms the
                // message; any other status shows an error and leaves the list as it was. A
                // response without a status is printed and nothing is shown.
                Response.Listener<JSONObject> deleteSalesResponse = response -> {
                    System.out.println(responseTag + response);
                    progressDialog.dismiss();

                    try {
                        String status = response.getString("status");
                        if (status.equals("SUCCESS")) {
                            androidx.appcompat.app.AlertDialog.Builder error = AppUtil.getAlertBox(context, "Message", "Bill Removed Successfully");
                            error.setCancelable(false);
                            error.setPositiveButton("OK", (dialog, i)->{
                                dialog.dismiss();
                                // drop the cancelled bill from the shown list
                                salesPurchaseReportDTOList.remove(transitionReportDTO);
                                notifyDataSetChanged();
                            });
                            error.show();
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder error = AppUtil.getAlertBox(context, "Message", "Something Went Wrong");
                            error.setCancelable(false);
                            error.setPositiveButton("OK", (dialog, i)->dialog.dismiss());
                            error.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                };
                // An empty reason stops here with a prompt, and the reason dialog stays open for
                // another try.
                if(transactionType.equals("Sales Invoice View")) {
                    if (cancelReason.equals("")) {
                        AppUtil.infoDialog(context, "Message", "Please Enter Reason");
                    } else {
                        JSONObject tempObject = new JSONObject();
                        // The sub-total minus the non-taxable amount, with the non-taxable amount
                        // added back, returns the sub-total, so itemLedger is the sub-total less
                        // VAT. With sub-total 1000, non-taxable 200 and VAT 130: subTotal 800,
                        // total2 1000, itemLedger 870.
                        Double subTotal = salesPurchaseReportDTOList.get(position).getSubTotalAmount() - salesPurchaseReportDTOList.get(position).getNonTaxableAmount();
                        Double total2 = subTotal + salesPurchaseReportDTOList.get(position).getNonTaxableAmount();
                        Double totalAmount = total2 - salesPurchaseReportDTOList.get(position).getVatAmount();
                        try {
                            tempObject.put("id", salesPurchaseReportDTOList.get(position).getId());
                            tempObject.put("entryType", salesPurchaseReportDTOList.get(position).getEntryType());
                            tempObject.put("ledgerId", salesPurchaseReportDTOList.get(position).getLedgerId());
                            tempObject.put("accountMasterId", salesPurchaseReportDTOList.get(position).getAccountMaster().getId());
                            tempObject.put("accountName", salesPurchaseReportDTOList.get(position).getAccountName());
                            tempObject.put("billNo", salesPurchaseReportDTOList.get(position).getBillNo());
                            tempObject.put("bankAccountId", salesPurchaseReportDTOList.get(position).getBankAccountId());
                            tempObject.put("chequeNo", salesPurchaseReportDTOList.get(position).getChequeNO());
                            tempObject.put("comment", salesPurchaseReportDTOList.get(position).getComment());
                            tempObject.put("discount", salesPurchaseReportDTOList.get(position).getDiscount());
                            tempObject.put("discountPercentage", salesPurchaseReportDTOList.get(position).getDiscountPercentage());
                            tempObject.put("nonTaxableSubTotalAmount", salesPurchaseReportDTOList.get(position).getNonTaxableAmount());
                            tempObject.put("itemLedger", totalAmount);
                            // Organisation and fiscal year ids come from preferences as strings,
                            // defaulting to empty; panNo is always sent blank, and the bill number
                            // is sent both as billNo and as orderNo.
                            tempObject.put("organisationId", preferences.getString("organisationId", ""));
                            tempObject.put("fiscalYearId", preferences.getString("fyId", ""));
                            tempObject.put("orderNo", salesPurchaseReportDTOList.get(position).getBillNo());
                            tempObject.put("panNo", "");
                            tempObject.put("purchaseSalesDate", salesPurchaseReportDTOList.get(position).getPurchaseSalesDate());
                            tempObject.put("purchaseSalesDateNepali", salesPurchaseReportDTOList.get(position).getPurchaseSalesDateNepali());
                            tempObject.put("referenceNumber", salesPurchaseReportDTOList.get(position).getReferenceNumber());
                            tempObject.put("remarks", salesPurchaseReportDTOList.get(position).getRemarks());
                            tempObject.put("shipDate", salesPurchaseReportDTOList.get(position).getShipDate());
                            tempObject.put("taxableSubTotalAmount", salesPurchaseReportDTOList.get(position).getTaxableAmount());
                            tempObject.put("cancelReason", cancelReason);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The progress dialog shown here is dismissed by deleteSalesResponse or by
                        // activityErrorListener, whichever Volley calls.
                        progressDialog.show();
                        // The URL ends with the invoice id and the stored userId, which is 0 when
                        // the preference is missing.
                        String url = APIs.cancelSales + salesPurchaseReportDTOList.get(position).getId() + "/" + preferences.getInt("userId", 0);
                        APIRequest apiRequest = new APIRequest(Request.Method.PUT, url, tempObject, deleteSalesResponse, activityErrorListener(), context);
                        requestQueue.add(apiRequest);
                        AppUtil.customizeRequest(apiRequest);
                        // The reason dialog closes as soon as the request is queued, before any
                        // response arrives.
                        alertDialog.dismiss();
                    }

                }
                else if(transactionType.equals("Purchase Invoice View")){
                    if (cancelReason.equals("")) {
                        AppUtil.infoDialog(context, "Message", "Please Enter Reason");
                    } else {
                        JSONObject tempObject = new JSONObject();
                        Double subTotal = salesPurchaseReportDTOList.get(position).getSubTotalAmount() - salesPurchaseReportDTOList.get(position).getNonTaxableAmount();
                        Double total2 = subTotal + salesPurchaseReportDTOList.get(position).getNonTaxableAmount();
                        Double totalAmount = total2 - salesPurchaseReportDTOList.get(position).getVatAmount();
                        try {
                            tempObject.put("id", salesPurchaseReportDTOList.get(position).getId());
                            tempObject.put("entryType", salesPurchaseReportDTOList.get(position).getEntryType());
                            tempObject.put("ledgerId", salesPurchaseReportDTOList.get(position).getLedgerId());
                            tempObject.put("accountMasterId", salesPurchaseReportDTOList.get(position).getAccountMaster().getId());
                            tempObject.put("accountName", salesPurchaseReportDTOList.get(position).getAccountName());
                            tempObject.put("billNo", salesPurchaseReportDTOList.get(position).getBillNo());
                            tempObject.put("bankAccountId", salesPurchaseReportDTOList.get(position).getBankAccountId());
                            tempObject.put("chequeNo", salesPurchaseReportDTOList.get(position).getChequeNO());
                            tempObject.put("comment", salesPurchaseReportDTOList.get(position).getComment());
                            tempObject.put("discount", salesPurchaseReportDTOList.get(position).getDiscount());
                            tempObject.put("discountPercentage", salesPurchaseReportDTOList.get(position).getDiscountPercentage());
                            tempObject.put("nonTaxableSubTotalAmount", salesPurchaseReportDTOList.get(position).getNonTaxableAmount());
                            tempObject.put("itemLedger", totalAmount);
                            tempObject.put("organisationId", preferences.getString("organisationId", ""));
                            tempObject.put("fiscalYearId", preferences.getString("fyId", ""));
                            tempObject.put("orderNo", salesPurchaseReportDTOList.get(position).getBillNo());
                            tempObject.put("panNo", "");
                            tempObject.put("purchaseSalesDate", salesPurchaseReportDTOList.get(position).getPurchaseSalesDate());
                            tempObject.put("purchaseSalesDateNepali", salesPurchaseReportDTOList.get(position).getPurchaseSalesDateNepali());
                            tempObject.put("referenceNumber", salesPurchaseReportDTOList.get(position).getReferenceNumber());
                            tempObject.put("remarks", salesPurchaseReportDTOList.get(position).getRemarks());
                            tempObject.put("shipDate", salesPurchaseReportDTOList.get(position).getShipDate());
                            tempObject.put("taxableSubTotalAmount", salesPurchaseReportDTOList.get(position).getTaxableAmount());
                            tempObject.put("cancelReason", cancelReason);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        progressDialog.show();
                        String url = APIs.cancelPurchase + salesPurchaseReportDTOList.get(position).getId() + "/" + preferences.getInt("userId", 0);
                        APIRequest apiRequest = new APIRequest(Request.Method.PUT, url, tempObject, deleteSalesResponse, activityErrorListener(), context);
                        requestQueue.add(apiRequest);
                        AppUtil.customizeRequest(apiRequest);
                        alertDialog.dismiss();
                    }
                }
                else if(transactionType.equals("Sales Return/Credit Note") || transactionType.equals("Purchase Return/Debit Note")){
                    new SalesInvoiceDeleteClickListener(this, edtReason, position, alertDialog).onClick(view1);
                }

            });
            alertDialog.show();

        });

        // Opens the editor for this row. The header, party and store ids are set from the tapped
        // row first, because bind writes them for every row it shows.
        holder.iVEdit.setOnClickListener(view -> {

            inventoryInOutHeaderId = transitionReportDTO.getId();
            accountMasterId = transitionReportDTO.getAccountMaster().getId();
            warehouseId = transitionReportDTO.getWarehouse().getId();
            // Three GET requests start before the dialog is built. Their responses fill
            // warehouseGroupListDTOS, itemListGroupDTOS and orderFromDTOS, which the store, item
            // and party pickers read when tapped, and each request shows the shared progress
            // dialog.
            getStore();
            getItem();
            getOrderFrom();
            // The widgets are kept in adapter fields so validateFields, the update methods, the
            // picker callbacks and the response handlers act on this dialog; opening another
            // editor rebinds them to the new one.
            View partyDialog = inflater.inflate(R.layout.content_sales_invoice, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            builder.setView(partyDialog);
            tVNarration = (TextView) partyDialog.findViewById(R.id.tVNarration);
            tVParty = (TextView) partyDialog.findViewById(R.id.tVParty);
            tVDate=(TextView)partyDialog.findViewById(R.id.tVDate);
            tVCancelSalesInvoice=(TextView)partyDialog.findViewById(R.id.tVCancelSalesInvoice);
            tVSaveSalesInvoice=(TextView)partyDialog.findViewById(R.id.tVSaveSalesInvoice);
            tvTitle=(TextView)partyDialog.findViewById(R.id.tvTitle);
            tVStore=(TextView)partyDialog.findViewById(R.id.tVStore);
            tVItem=(TextView)partyDialog.findViewById(R.id.tVItem);
            tVParty=(TextView)partyDialog.findViewById(R.id.tVParty);
            tVAdd=(TextView)partyDialog.findViewById(R.id.tVAdd);
            tVOrderNo=(TextView)partyDialog.findViewById(R.id.tVOrderNumber);
            etUnit=(TextInputEditText)partyDialog.findViewById(R.id.eTUnit);
            etRate=(TextInputEditText)partyDialog.findViewById(R.id.eTRate);
            etTotal=(TextInputEditText)partyDialog.findViewById(R.id.eTTotal);

            rVCurrentStock = (RecyclerView) partyDialog.findViewById(R.id.rVCurrentStock);
            tVCurrentStock = (TextView) partyDialog.findViewById(R.id.tVCurrentStock);
            spinnerSalesType =  (Spinner) partyDialog.findViewById(R.id.spinner_salesType);
            // Fresh collections on each opening discard the lines, payload and deletions of any
            // earlier edit.
            gson = new Gson();
            inventoryInOutDTOList = new ArrayList<>();
            entryArraySubmit=new JSONArray();
            deleteArraySubmit=new JSONArray();
            etReference=(TextInputEditText)partyDialog.findViewById(R.id.eTReferenceNo);
            eTQTY=(TextInputEditText)partyDialog.findViewById(R.id.eTQTY);
            eTQTY.addTextChangedListener(new SalesInvoiceTotalWatcher(this));


            // The form starts from the row: store, its fixed date string, order number, remarks
            // and party. The save button reads "Update" because it sends a PUT for an existing
            // invoice.
            tVStore.setText(transitionReportDTO.getWarehouse().getName());
            tVDate.setText(rowDate);
            tVOrderNo.setText("" +transitionReportDTO.getBillNo());
            tVNarration.setText(transitionReportDTO.getRemarks());
            spinnerSalesType.setSelection(2);
            tVParty.setText(transitionReportDTO.getAccountMaster().getName());
            tVSaveSalesInvoice.setText("Update");


            // Marking tVDate selected lets nepaliDateListener write into it; the preference then
            // chooses the Gregorian picker fragment or the Nepali picker.
            tVDate.setOnClickListener((View view1)->{

                tVDate.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false))
                    englishCalendarFrom();
                else
                    nepaliCalender();
            });
            // The invoice's VAT type decides the order of the spinner entries built next.
            vatType = transitionReportDTO.getVatTypeEnum();
            populateSalesTypeSpinner();
            // Each existing line becomes one payload entry carrying its detail id, through
            // inventoryInoutListEdit, and one display DTO. The display DTO reuses openingQuantity
            // for quantity, price for rate and closingQuantity for the line total: quantity 3.0
            // and rate 12.5 give closingQuantity 37.5.
            for (int i = 0; i < transitionReportDTO.getInventoryInOutDetailList().size(); i++) {
                itemId = transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getId();
                mainId=transitionReportDTO.getInventoryInOutDetailList().get(i).getId();
                itemName = transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                quantity1 = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                rate1 = transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();
                unit= transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                totalAmount = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity() *
                        transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();

                // Quantity and rate go into the payload as their Double text, such as "3.0" and
                // "12.5".
                inventoryInoutListEdit(quantity1.toString(),rate1.toString(),unit,itemId,mainId);
                JSONObject object = new JSONObject();
                try {


                    object.put("unitName", unit);
                    object.put("itemName", itemName);
                    object.put("openingQuantity", quantity1);
                    object.put("price", rate1);
                    object.put("closingQuantity", rate1  *quantity1);


                    // Gson maps the JSON keys to the DTO's fields; any exception is printed and
                    // that line is not shown.
                    InventoryInOutDTO inventoryInOutDTO = gson.fromJson(object.toString(), InventoryInOutDTO.class);

                    inventoryInOutDTOList.add(inventoryInOutDTO);
                    System.out.println("list:::: "+inventoryInOutDTOList);
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
            // AddAdapter gets this adapter as its edit and delete listener, so taps on a line
            // reach onEntryEdited and onEntryDeleted with that line's index.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            addAdapter = new AddAdapter(context, inventoryInOutDTOList,  rVCurrentStock, editedListener, entryDeletedListener);
            rVCurrentStock.setLayoutManager(mLayoutManager);
            rVCurrentStock.setAdapter(addAdapter);
            // Narration opens a small dialog. Its Save copies the text back into tVNarration,
            // which updateReport and updateReportPurchase later send as remarks.
            tVNarration.setOnClickListener((v)->{
                View partyDialog2 = inflater.inflate(R.layout.layout_narration_dialog, null);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                builder1.setView(partyDialog2);
                TextView cancel = (TextView) partyDialog2.findViewById(R.id.tVCancel);
                TextView save = (TextView) partyDialog2.findViewById(R.id.tVOk);
                TextView headingName = (TextView) partyDialog2.findViewById(R.id.tVHeading);
                EditText editText = (EditText) partyDialog2.findViewById(R.id.eTNarrationText);

                headingName.setText(R.string.narration);

                // The field is set to five fixed lines with text anchored at the top start, so
                // longer remarks can be entered.
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setSingleLine(false);
                editText.setLines(5);
                editText.setMaxLines(5);
                editText.setGravity(Gravity.START | Gravity.TOP);
                String note = tVNarration.getText().toString();
                // The placeholder text "Narration", in any letter case, opens an empty field
                // instead of being edited.
                if (note.equalsIgnoreCase("Narration")) {
                    editText.setText("");
                } else {
                    editText.setText(note);
                }
                // The buttons use the dialog1 field, which is assigned below before the dialog is
                // shown and so before either button can be tapped.
                cancel.setOnClickListener(view2 -> dialog1.dismiss());
                save.setOnClickListener(view2 -> {
                    String narration = editText.getText().toString();
                    tVNarration.setText("" + narration);
                    dialog1.dismiss();
                });

                builder1.setCancelable(false);
                dialog1 = builder1.create();
                Window window = dialog1.getWindow();
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();
            });

            // The total is recomputed when the rate changes, and by SalesInvoiceTotalWatcher when
            // the quantity changes. Both values must parse as whole numbers: rate "12" and
            // quantity "3" give 36, while "12.5" or an empty field give 0.
            etRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String number1 = etRate.getText().toString();
                    String number2 = eTQTY.getText().toString();

                    int i = 0;
                    try {
                        i = Integer.parseInt(number1) * Integer.parseInt(number2);
                    } catch (NumberFormatException nfe) {

                    }
                    etTotal.setText("" + i);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // quantity and rate are copied from the fields before validateFields, which passes
            // them to inventoryInoutList for the new payload line.
            tVAdd.setOnClickListener((v)->{

                quantity = eTQTY.getText().toString();
                rate = etRate.getText().toString();
                validateFields();

            });
            // The item picker shows itemListGroupDTOS as getItem's response last stored it.
            tVItem.setOnClickListener((v)->{
                populateItem(itemListGroupDTOS);
            });

            // Update goes to updateReport for sales and updateReportPurchase for purchases; any
            // other transactionType makes it do nothing.
            tVSaveSalesInvoice.setOnClickListener((View v)->{
                if(transactionType.equals("Sales Invoice View"))
                    updateReport();
                else if(transactionType.equals("Purchase Invoice View"))
                    updateReportPurchase();
            });
            tVStore.setOnClickListener((view3)-> {
                populateStore(warehouseGroupListDTOS);
            });
            tVParty.setOnClickListener((view3)->{
                populateOrderFrom(orderFromDTOS);
            });
            // Cancelable, full width, content height and centered; the Cancel text view wired
            // below cancels it as well.
            builder.setCancelable(true);
            dialogPop = builder.create();
            Window window = dialogPop.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialogPop.show();
            tVCancelSalesInvoice.setOnClickListener((v)->{
                dialogPop.cancel();
            });

        });

        holder.iVView.setOnClickListener((View v)->{

            // This is a read-only view of one invoice. The label reads Customer for sales and
            // Supplier for purchases. The detail list starts empty each time the view opens.
            inventoryInOutDetailLists=new ArrayList<>();
            View partyDialog1 = inflater.inflate(R.layout.activity_sales_order_report_view, null);
            androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            builder2.setView(partyDialog1);
            rVDetails = (RecyclerView)partyDialog1.findViewById(R.id.rVDetails);
            tVOrderNo=(TextView)partyDialog1.findViewById(R.id.tVOrderNumber);
            tVTransactionDate = (TextView)partyDialog1.findViewById(R.id.tVTransactionDate);
            tVTotalAmount = (TextView)partyDialog1.findViewById(R.id.tVTotalAmount);
            tVReferenceNo=(TextView)partyDialog1.findViewById(R.id.tVReferenceNo);
            tVCustomer = (TextView)partyDialog1.findViewById(R.id.tVCustomer);
            tVAddress = (TextView)partyDialog1.findViewById(R.id.tVAddress);
            tVSubTotal = (TextView)partyDialog1.findViewById(R.id.tVSubTotal);
            tVDiscount = (TextView)partyDialog1.findViewById(R.id.tVDiscount);
            tVNonTaxableAmnt = (TextView)partyDialog1.findViewById(R.id.tVNonTaxableAmnt);
            tVTaxableAmnt = (TextView)partyDialog1.findViewById(R.id.tVTaxableAmnt);
            tVTypeNo = (TextView)partyDialog1.findViewById(R.id.tVtypeNo);
            tVlabel=(TextView)partyDialog1.findViewById(R.id.tVLabel);
            tVCancel=(TextView)partyDialog1.findViewById(R.id.tVCancel);

            // Fields come straight from this row's DTO, with the reference number always blank;
            // for a transactionType other than the two invoice labels, tVlabel is left unchanged.
            tVOrderNo.setText(""+transitionReportDTO.getBillNo());
            tVTransactionDate.setText(rowDate);
            tVCustomer.setText(transitionReportDTO.getAccountName());
            if(transactionType.equals("Sales Invoice View")){
                tVlabel.setText("Customer");
            }
            else if(transactionType.equals("Purchase Invoice View")){
                tVlabel.setText("Supplier");
            }
            tVAddress.setText(transitionReportDTO.getAddress());
            tVReferenceNo.setText("");
            tVSubTotal.setText(AppUtil.formattedAmounts(transitionReportDTO.getSubTotalAmount()));
            tVDiscount.setText(AppUtil.formattedAmounts(transitionReportDTO.getDiscount()));
            tVNonTaxableAmnt.setText(AppUtil.formattedAmounts(transitionReportDTO.getNonTaxableAmount()));
            tVTaxableAmnt.setText(AppUtil.formattedAmounts(transitionReportDTO.getTaxableAmount()));
            tVTotalAmount.setText(AppUtil.formattedAmounts(transitionReportDTO.getTotalBillAmount()));


            tVCancel.setOnClickListener((view2)->{
                dialogPop1.cancel();
            });
            // Each invoice line is turned into an item master bean through inventoryInOutLists,
            // carrying item id, name, quantity, rate, unit and the quantity times rate total.
            for(int i=0;i<transitionReportDTO.getInventoryInOutDetailList().size();i++) {
                itemName = transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                quantity1 = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                rate1 = transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();
                unit= transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                totalAmount = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity() *
                        transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();

                inventoryInOutLists(transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getId(),itemName,quantity1,rate1,unit,totalAmount);
            }
            // The details adapter receives the bean list and the invoice id.
            salesOrderViewDetailsAdapter = new SalesOrderViewDetailsAdapter(context, this.inventoryInOutDetailLists, transitionReportDTO.getId());
            rVDetails.setLayoutManager(new LinearLayoutManager(context));
            rVDetails.setAdapter(salesOrderViewDetailsAdapter);
            builder2.setCancelable(true);
            dialogPop1 = builder2.create();
            Window window = dialogPop1.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialogPop1.show();

        });

        // Exports this row as a PDF. When storage permission is missing, checkPermission asks for
        // it and this tap produces nothing; the user taps again after granting.
        holder.iVPdf.setOnClickListener((View v)->{

            if (checkPermission()) {
                pdfDialog.show();
                // An address or contact that is null or empty prints as "N/A" in the document.
                if (add != null && !add.isEmpty())
                    newAddress = add;
                else newAddress = "N/A";
                if( contactNumber!= null && !contactNumber.isEmpty()){
                    newContact= contactNumber;
                }
                else newContact="N/A";
                // With an empty list an error box is shown instead of a file.
                if (salesPurchaseReportDTOList.size() > 0) {
                    // The row's amounts, bill number, party and date are copied into fields before
                    // the background task starts, and the task reads those fields while it builds
                    // the document.
                    discountAmount = transitionReportDTO.getDiscount();
                    nonTaxAmount = transitionReportDTO.getNonTaxableAmount();
                    taxAmount = transitionReportDTO.getTaxableAmount();
                    vat = transitionReportDTO.getVatAmount();
                    amountTotal = transitionReportDTO.getTotalBillAmount();
                    billNumber = transitionReportDTO.getBillNo();
                    accountName = transitionReportDTO.getAccountName();
                    if (preferences.getBoolean("Is English Date Enabled", false))
                        date = transitionReportDTO.getPurchaseSalesDate();
                    else date = transitionReportDTO.getPurchaseSalesDateNepali();

                    // The document is built inside a task given to AppExecutors' diskIO executor;
                    // the dismiss and viewer steps go back through mainThread(), as does any error
                    // box.
                    AppExecutors.create().diskIO().execute(() -> {
                        Document document = new Document();
                        // Every export writes the same file name in the app's external files
                        // directory, so each run replaces the previous file.
                        String pdfFile = context.getExternalFilesDir(null).getAbsolutePath() + "/Invoice Report.pdf";

                        try {
                            // The writer is attached to the file stream before document.open(),
                            // which iText needs for anything added to reach the file.
                            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

                            document.open();
                            Font contactFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);

                            // Top band: two borderless cells at a 4:1 width ratio, with office
                            // name, address and contact on the left and the logo on the right.
                            PdfPTable tableHeader = new PdfPTable(2);
                            tableHeader.setWidthPercentage(100);
                            tableHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
                            tableHeader.setWidths(new float[]{4, 1});

                            String header = preferences.getString("spOfficeName", "") + "\n" + preferences.getString("spOfficeAddress", "") + "\n" + "Contact : " + newContact;
                            Phrase h = new Phrase(header, contactFont);
                            PdfPCell headercell = new PdfPCell(h);
                            headercell.setBorderWidth(0);
                            headercell.setPadding(5);
                            headercell.setExtraParagraphSpace(3);
                            headercell.setHorizontalAlignment(Element.ALIGN_LEFT);
                            headercell.setVerticalAlignment(Element.ALIGN_LEFT);

                            PdfPCell logoPdf = new PdfPCell();

                            // The logo is loaded from the URL stored under spOfficeLogo and scaled
                            // to fit 80 by 80 points. If it cannot be loaded, the error is
                            // printed, the right cell stays empty and the document is still
                            // produced.
                            String pdfUrl = preferences.getString("spOfficeLogo","");
                            System.out.println("url:" +pdfUrl);

                            try {
                                AppExecutors.create().mainThread().execute(() -> {
                                });
                                Image image = Image.getInstance(pdfUrl);
                                image.scaleToFit(80, 80);
                                logoPdf.addElement(image);
                                logoPdf.setBorderWidth(0);
                                logoPdf.setPadding(5);
                                logoPdf.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                logoPdf.setVerticalAlignment(Element.ALIGN_RIGHT);
                            } catch (BadElementException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            tableHeader.addCell(headercell);
                            tableHeader.addCell(logoPdf);

                            // Borderless cells holding only spaces act as vertical spacing between
                            // the bands.
                            PdfPTable tableHeader1 = new PdfPTable(2);
                            tableHeader1.getDefaultCell().setBorder(Rectangle.TOP);
                            tableHeader1.setWidthPercentage(100);
                            tableHeader1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableHeader1.setWidths(new float[]{1, 1});

                            Phrase mediaMin = new Phrase( "  ", contactFont);
                            PdfPCell media=new PdfPCell(mediaMin);
                            media.setBorderColor(BaseColor.BLACK);
                            media.setBorderWidth(0);
                            media.setPadding(5);
                            media.setExtraParagraphSpace(3);
                            media.setHorizontalAlignment(Element.ALIGN_CENTER);
                            media.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase media11 = new Phrase( "  ", contactFont);
                            PdfPCell media2 = new PdfPCell(media11);
                            media2.setBorderColor(BaseColor.BLACK);
                            media2.setBorderWidth(0);
                            media2.setPadding(5);
                            media2.setExtraParagraphSpace(3);
                            media2.setHorizontalAlignment(Element.ALIGN_CENTER);
                            media2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            tableHeader1.addCell(media);
                            tableHeader1.addCell(media2);


                            // Title band with "Invoice Report" in an 18 point bold font, coloured
                            // like the table borders.
                            Font headerFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                            headerFont.setColor(new BaseColor(0, 204, 204));
                            PdfPTable tableHeader2 = new PdfPTable(1);
                            tableHeader2.getDefaultCell().setBorder(Rectangle.BOX);
                            tableHeader2.setWidthPercentage(100);
                            tableHeader2.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableHeader2.setWidths(new float[]{1});

                            Phrase sales=new Phrase("Invoice Report", headerFont );
                            PdfPCell salePdf = new PdfPCell(sales);
                            salePdf.setBorderColor(BaseColor.BLACK);
                            salePdf.setBorderWidth(0);
                            salePdf.setPadding(5);
                            salePdf.setExtraParagraphSpace(3);
                            salePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            salePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            tableHeader2.addCell(salePdf);

                            PdfPTable tableHeader4 = new PdfPTable(1);
                            tableHeader4.getDefaultCell().setBorder(Rectangle.TOP);
                            tableHeader4.setWidthPercentage(100);
                            tableHeader4.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableHeader4.setWidths(new float[]{1});

                            Phrase voucherDetails= new Phrase( "  ", contactFont);
                            PdfPCell voucherDetail = new PdfPCell(voucherDetails);
                            voucherDetail.setBorderColor(BaseColor.BLACK);
                            voucherDetail.setBorderWidth(0);
                            voucherDetail.setPadding(5);
                            voucherDetail.setExtraParagraphSpace(3);
                            voucherDetail.setHorizontalAlignment(Element.ALIGN_CENTER);
                            voucherDetail.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            tableHeader4.addCell(voucherDetail);


                            // Party block: the rows of tables 3 and 5 pick border sides (top and
                            // left, top and right, then left, then right) so they continue one
                            // frame around client name, invoice number, address and date.
                            PdfPTable tableHeader3 = new PdfPTable(2);
                            tableHeader3.getDefaultCell().setBorder(Rectangle.TOP);
                            tableHeader3.setWidthPercentage(100);
                            tableHeader3.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableHeader3.setWidths(new float[]{1, 1});

                            String pName = "Client Name : "+ accountName;
                            Phrase ledgerName = new Phrase(pName, contactFont);
                            PdfPCell ledgerCell = new PdfPCell(ledgerName);
                            ledgerCell.setBorder(Rectangle.TOP|Rectangle.LEFT);
                            ledgerCell.setBorderColor(new BaseColor(0, 204, 204));
                            ledgerCell.setBorderWidth(1f);
                            ledgerCell.setPadding(5);
                            ledgerCell.setExtraParagraphSpace(3);
                            ledgerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                            ledgerCell.setVerticalAlignment(Element.ALIGN_LEFT);


                            String invoice = "Invoice No : "+ billNumber;
                            Phrase billNo = new Phrase(invoice, contactFont);
                            PdfPCell billNoIndex = new PdfPCell(billNo);
                            billNoIndex.setBorder(Rectangle.RIGHT|Rectangle.TOP);
                            billNoIndex.setBorderColor(new BaseColor(0, 204, 204));
                            billNoIndex.setBorderWidth(1f);
                            billNoIndex.setPadding(5);
                            billNoIndex.setExtraParagraphSpace(3);
                            billNoIndex.setHorizontalAlignment(Element.ALIGN_LEFT);
                            billNoIndex.setVerticalAlignment(Element.ALIGN_LEFT);

                            tableHeader3.addCell(ledgerCell);
                            tableHeader3.addCell(billNoIndex);

                            PdfPTable tableHeader5 = new PdfPTable(2);
                            tableHeader5.getDefaultCell().setBorder(Rectangle.TOP);
                            tableHeader5.setWidthPercentage(100);
                            tableHeader5.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableHeader5.setWidths(new float[]{1, 1});

                            String addressValue = "Address : "+ newAddress;
                            Phrase particulars = new Phrase(addressValue, contactFont);
                            PdfPCell particular = new PdfPCell(particulars);
                            particular.setBorder(Rectangle.LEFT);
                            particular.setBorderColor(new BaseColor(0, 204, 204));
                            particular.setBorderWidth(1f);
                            particular.setPadding(5);
                            particular.setExtraParagraphSpace(3);
                            particular.setHorizontalAlignment(Element.ALIGN_LEFT);
                            particular.setVerticalAlignment(Element.ALIGN_LEFT);


                            String invoiceDate = "Invoice Date : "+ date;
                            Phrase createdDate = new Phrase(invoiceDate, contactFont);
                            PdfPCell date1 = new PdfPCell(createdDate);
                            date1.setBorder(Rectangle.RIGHT);
                            date1.setBorderColor(new BaseColor(0, 204, 204));
                            date1.setBorderWidth(1f);
                            date1.setPadding(5);
                            date1.setExtraParagraphSpace(3);
                            date1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            date1.setVerticalAlignment(Element.ALIGN_LEFT);

                            tableHeader5.addCell(particular);
                            tableHeader5.addCell(date1);

                            PdfPTable tableHeader6 = new PdfPTable(2);
                            tableHeader6.getDefaultCell().setBorder(Rectangle.TOP);
                            tableHeader6.setWidthPercentage(100);
                            tableHeader6.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableHeader6.setWidths(new float[]{1, 1});

                            String phoneNumber = "Contact : "+ newContact;
                            Phrase contactNo = new Phrase(phoneNumber, contactFont);
                            PdfPCell noContact = new PdfPCell(contactNo);
                            noContact.setBorder(Rectangle.LEFT|Rectangle.BOTTOM);
                            noContact.setBorderColor(new BaseColor(0, 204, 204));
                            noContact.setBorderWidth(1f);
                            noContact.setPadding(5);
                            noContact.setExtraParagraphSpace(3);
                            noContact.setHorizontalAlignment(Element.ALIGN_LEFT);
                            noContact.setVerticalAlignment(Element.ALIGN_LEFT);

                            tableHeader6.addCell(noContact);


                            Font column = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                            column.setColor(BaseColor.WHITE);
                            // Column header for the items: six cells with widths 1, 3, 1.5, 1.5, 2
                            // and 2, a total of 11 units, so Description takes 3/11 of the width.
                            // The item and totals rows use the same widths so the columns line up.
                            PdfPTable tableColumn = new PdfPTable(6);
                            tableColumn.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tableColumn.setWidthPercentage(100);
                            tableColumn.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableColumn.setWidths(new float[]{1, 3f, 1.5f, 1.5f, 2f, 2f});


                            Phrase sn=new Phrase("S.N", column);
                            PdfPCell SN = new PdfPCell(sn);
                            SN.setBorderColor(BaseColor.WHITE);
                            SN.setBackgroundColor(new BaseColor(0, 204, 204));
                            SN.setBorderWidth(1f);
                            SN.setPadding(5);
                            SN.setExtraParagraphSpace(3);
                            SN.setHorizontalAlignment(Element.ALIGN_CENTER);
                            SN.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase description=new Phrase("Description", column);
                            PdfPCell desPdf = new PdfPCell(description);
                            desPdf.setBorderColor(BaseColor.WHITE);
                            desPdf.setBackgroundColor(new BaseColor(0, 204, 204));
                            desPdf.setBorderWidth(1f);
                            desPdf.setPadding(5);
                            desPdf.setExtraParagraphSpace(3);
                            desPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            desPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase quantity=new Phrase("Qty", column);
                            PdfPCell quantityPdf = new PdfPCell(quantity);
                            quantityPdf.setBorderColor(BaseColor.WHITE);
                            quantityPdf.setBackgroundColor(new BaseColor(0, 204, 204));
                            quantityPdf.setBorderWidth(1f);
                            quantityPdf.setPadding(5);
                            quantityPdf.setExtraParagraphSpace(3);
                            quantityPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            quantityPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase unit=new Phrase("Unit", column);
                            PdfPCell unitPdf = new PdfPCell(unit);
                            unitPdf.setBorderColor(BaseColor.WHITE);
                            unitPdf.setBackgroundColor(new BaseColor(0, 204, 204));
                            unitPdf.setBorderWidth(1f);
                            unitPdf.setPadding(5);
                            unitPdf.setExtraParagraphSpace(3);
                            unitPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            unitPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase rate=new Phrase("Rate", column);
                            PdfPCell ratePdf = new PdfPCell(rate);
                            ratePdf.setBorderColor(BaseColor.WHITE);
                            ratePdf.setBackgroundColor(new BaseColor(0, 204, 204));
                            ratePdf.setBorderWidth(1f);
                            ratePdf.setPadding(5);
                            ratePdf.setExtraParagraphSpace(3);
                            ratePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            ratePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase total=new Phrase("Total", column);
                            PdfPCell totalPdf = new PdfPCell(total);
                            totalPdf.setBorderColor(BaseColor.WHITE);
                            totalPdf.setBackgroundColor(new BaseColor(0, 204, 204));
                            totalPdf.setBorderWidth(1f);
                            totalPdf.setPadding(5);
                            totalPdf.setExtraParagraphSpace(3);
                            totalPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            totalPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            tableColumn.addCell(SN);
                            tableColumn.addCell(desPdf);
                            tableColumn.addCell(quantityPdf);
                            tableColumn.addCell(unitPdf);
                            tableColumn.addCell(ratePdf);
                            tableColumn.addCell(totalPdf);

                            // One row per invoice line: serial number from 1, item name, formatted
                            // quantity, unit, formatted rate and quantity times rate.
                            PdfPTable table = new PdfPTable(6);
                            Font tableTitle = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                            // one row per invoice item
                            for (int i = 0; i < transitionReportDTO.getInventoryInOutDetailList().size(); i++) {

                                table.getDefaultCell().setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT|Rectangle.TOP|Rectangle.LEFT);
                                table.setWidthPercentage(100);
                                table.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table.setWidths(new float[]{1, 3f, 1.5f, 1.5f, 2f, 2f});

                                Phrase personalNumber = new Phrase(String.valueOf(i + 1), tableTitle);
                                PdfPCell numberPdf = new PdfPCell(personalNumber);
                                numberPdf.setBorderColor(new BaseColor(0, 204, 204));
                                numberPdf.setBorderWidth(1f);
                                numberPdf.setPadding(5);
                                numberPdf.setExtraParagraphSpace(3);
                                numberPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                                numberPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase items = new Phrase(transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName(), tableTitle);
                                PdfPCell itemPdf = new PdfPCell(items);
                                itemPdf.setBorderColor(new BaseColor(0, 204, 204));
                                itemPdf.setBorderWidth(1f);
                                itemPdf.setPadding(5);
                                itemPdf.setExtraParagraphSpace(3);
                                itemPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                                itemPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                double qtyValue = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                                Phrase itemQuantity1 = new Phrase(AppUtil.formattedAmounts(qtyValue), tableTitle);
                                PdfPCell quantityPdf1 = new PdfPCell(itemQuantity1);
                                quantityPdf1.setBorderColor(new BaseColor(0, 204, 204));
                                quantityPdf1.setBorderWidth(1f);
                                quantityPdf1.setPadding(5);
                                quantityPdf1.setExtraParagraphSpace(3);
                                quantityPdf1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                quantityPdf1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                String units = transitionReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                                Phrase unit1 = new Phrase(units, tableTitle);
                                PdfPCell unitPdf2 = new PdfPCell(unit1);
                                unitPdf2.setBorderColor(new BaseColor(0, 204, 204));
                                unitPdf2.setBorderWidth(1f);
                                unitPdf2.setPadding(5);
                                unitPdf2.setExtraParagraphSpace(3);
                                unitPdf2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                unitPdf2.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                double ratevalue = transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();
                                Phrase ratePdf1 = new Phrase(AppUtil.formattedAmounts(ratevalue), tableTitle);
                                PdfPCell ratePdfValue = new PdfPCell(ratePdf1);
                                ratePdfValue.setBorderColor(new BaseColor(0, 204, 204));
                                ratePdfValue.setBorderWidth(1f);
                                ratePdfValue.setPadding(5);
                                ratePdfValue.setExtraParagraphSpace(3);
                                ratePdfValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                                ratePdfValue.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                // The line total is computed here rather than read from the DTO:
                                // quantity 4 and rate 25.5 give 102.
                                double itemPurchase = transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                                double itemPrice = transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();
                                double totalValue = itemPurchase * itemPrice;
                                Phrase totalPdf1 = new Phrase(AppUtil.formattedAmounts(totalValue), tableTitle);
                                PdfPCell totalPdf3 = new PdfPCell(totalPdf1);
                                totalPdf3.setBorderColor(new BaseColor(0, 186, 139));
                                totalPdf3.setBorderWidth(1f);
                                totalPdf3.setPadding(5);
                                totalPdf3.setExtraParagraphSpace(3);
                                totalPdf3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                totalPdf3.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table.addCell(numberPdf);
                                table.addCell(itemPdf);
                                table.addCell(quantityPdf1);
                                table.addCell(unitPdf2);
                                table.addCell(ratePdfValue);
                                table.addCell(totalPdf3);
                            }



                            Font column1 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);

                            PdfPTable tableSn = new PdfPTable(6);
                            tableSn.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tableSn.setWidthPercentage(100);
                            tableSn.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableSn.setWidths(new float[]{1, 3f, 1.5f, 1.5f, 2f, 2f});


                            Phrase empty=new Phrase("", column1);
                            PdfPCell emptyBlank = new PdfPCell(empty);
                            emptyBlank.setBorderColor(new BaseColor(0, 204, 204));
                            emptyBlank.setBorderWidth(1f);
                            emptyBlank.setPadding(5);
                            emptyBlank.setExtraParagraphSpace(3);
                            emptyBlank.setHorizontalAlignment(Element.ALIGN_CENTER);
                            emptyBlank.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase totalItem=new Phrase("Total ", column1);
                            PdfPCell totalPdf4 = new PdfPCell(totalItem);
                            totalPdf4.setBorderColor(new BaseColor(0, 204, 204));
                            totalPdf4.setBorderWidth(1f);
                            totalPdf4.setPadding(5);
                            totalPdf4.setExtraParagraphSpace(3);
                            totalPdf4.setHorizontalAlignment(Element.ALIGN_CENTER);
                            totalPdf4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            // The totals row sums the quantities of all lines, so lines of 2 and
                            // 3.5 show 5.5.
                            double totalQuantity = 0;
                            for(int i=0;i<transitionReportDTO.getInventoryInOutDetailList().size();i++) {
                                totalQuantity = totalQuantity + transitionReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                            }
                            Phrase totalQty=new Phrase(AppUtil.formattedAmounts(totalQuantity), column1);
                            PdfPCell totalItemQty = new PdfPCell(totalQty);
                            totalItemQty.setBorderColor(new BaseColor(0, 204, 204));
                            totalItemQty.setBorderWidth(1f);
                            totalItemQty.setPadding(5);
                            totalItemQty.setExtraParagraphSpace(3);
                            totalItemQty.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            totalItemQty.setVerticalAlignment(Element.ALIGN_RIGHT);

                            Phrase unit2=new Phrase("", column1);
                            PdfPCell unitPdf3 = new PdfPCell(unit2);
                            unitPdf3.setBorderColor(new BaseColor(0, 204, 204));
                            unitPdf3.setBorderWidth(1f);
                            unitPdf3.setPadding(5);
                            unitPdf3.setExtraParagraphSpace(3);
                            unitPdf3.setHorizontalAlignment(Element.ALIGN_CENTER);
                            unitPdf3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase rate2=new Phrase("", column1);
                            PdfPCell ratePdf3 = new PdfPCell(rate2);
                            ratePdf3.setBorderColor(new BaseColor(0, 204, 204));
                            ratePdf3.setBorderWidth(1f);
                            ratePdf3.setPadding(5);
                            ratePdf3.setExtraParagraphSpace(3);
                            ratePdf3.setHorizontalAlignment(Element.ALIGN_CENTER);
                            ratePdf3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            double totalRate = 0;
                            for(int i=0;i<transitionReportDTO.getInventoryInOutDetailList().size();i++) {
                                totalRate = totalRate + transitionReportDTO.getInventoryInOutDetailList().get(i).getRate();
                            }
                            // The last cell of the totals row shows the bill's total amount from
                            // the DTO, not the sum of the line totals above it.
                            double totalRateValue = transitionReportDTO.getTotalBillAmount();
                            Phrase totalItemRate=new Phrase(AppUtil.formattedAmounts(totalRateValue), column1);
                            PdfPCell totalItemValueRate = new PdfPCell(totalItemRate);
                            totalItemValueRate.setBorderColor(new BaseColor(0, 204, 204));
                            totalItemValueRate.setBorderWidth(1f);
                            totalItemValueRate.setPadding(5);
                            totalItemValueRate.setExtraParagraphSpace(3);
                            totalItemValueRate.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            totalItemValueRate.setVerticalAlignment(Element.ALIGN_RIGHT);

                            tableSn.addCell(emptyBlank);
                            tableSn.addCell(totalPdf4);
                            tableSn.addCell(totalItemQty);
                            tableSn.addCell(unitPdf3);
                            tableSn.addCell(ratePdf3);
                            tableSn.addCell(totalItemValueRate);



                            // Summary rows use three columns of 5.5, 3.5 and 2, again 11 units:
                            // 5.5 spans S.N, Description and Qty, 3.5 spans Unit and Rate, and the
                            // value column lines up with the item table's Total column.
                            PdfPTable tablediscount = new PdfPTable(3);
                            tablediscount.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tablediscount.setWidthPercentage(100);
                            tablediscount.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tablediscount.setWidths(new float[]{5.5f, 3.5f, 2f});

                            Phrase discountName=new Phrase("", column1);
                            PdfPCell discountNamePdf = new PdfPCell(discountName);
                            discountNamePdf.setBorderColor(new BaseColor(0, 204, 204));
                            discountNamePdf.setBorder(Rectangle.LEFT);
                            discountNamePdf.setBorderWidth(1f);
                            discountNamePdf.setPadding(5);
                            discountNamePdf.setExtraParagraphSpace(3);
                            discountNamePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            discountNamePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase itemDiscount=new Phrase("Discount", column1);
                            PdfPCell itemDcPdf = new PdfPCell(itemDiscount);
                            itemDcPdf.setBorderColor(new BaseColor(0, 204, 204));
                            itemDcPdf.setBorderWidth(1f);
                            itemDcPdf.setPadding(5);
                            itemDcPdf.setExtraParagraphSpace(3);
                            itemDcPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            itemDcPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            // Summary values use String.valueOf, so they print as raw doubles such
                            // as 50.0, unlike the formatted item cells.
                            Phrase discountInValue=new Phrase(String.valueOf(discountAmount), column1);
                            PdfPCell itemDiscountValue = new PdfPCell(discountInValue);
                            itemDiscountValue.setBorderColor(new BaseColor(0, 204, 204));
                            itemDiscountValue.setBorderWidth(1f);
                            itemDiscountValue.setPadding(5);
                            itemDiscountValue.setExtraParagraphSpace(3);
                            itemDiscountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            itemDiscountValue.setVerticalAlignment(Element.ALIGN_RIGHT);


                            tablediscount.addCell(discountNamePdf);
                            tablediscount.addCell(itemDcPdf);
                            tablediscount.addCell(itemDiscountValue);


                            PdfPTable tablenontaxableAmount = new PdfPTable(3);
                            tablenontaxableAmount.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tablenontaxableAmount.setWidthPercentage(100);
                            tablenontaxableAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tablenontaxableAmount.setWidths(new float[]{5.5f, 3.5f, 2f});

                            Phrase nonTaxName=new Phrase("", column1);
                            PdfPCell nonTaxNamePdf = new PdfPCell(nonTaxName);
                            nonTaxNamePdf.setBorderColor(new BaseColor(0, 204, 204));
                            nonTaxNamePdf.setBorder(Rectangle.LEFT);
                            nonTaxNamePdf.setBorderWidth(1f);
                            nonTaxNamePdf.setPadding(5);
                            nonTaxNamePdf.setExtraParagraphSpace(3);
                            nonTaxNamePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            nonTaxNamePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase itemNonTaxName=new Phrase("Non Taxable Amount", column1);
                            PdfPCell itemNonTaxPdf = new PdfPCell(itemNonTaxName);
                            itemNonTaxPdf.setBorderColor(new BaseColor(0, 204, 204));
                            itemNonTaxPdf.setBorderWidth(1f);
                            itemNonTaxPdf.setPadding(5);
                            itemNonTaxPdf.setExtraParagraphSpace(3);
                            itemNonTaxPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            itemNonTaxPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase nonTaxValue=new Phrase(String.valueOf(nonTaxAmount), column1);
                            PdfPCell itemNonTaxableValue = new PdfPCell(nonTaxValue);
                            itemNonTaxableValue.setBorderColor(new BaseColor(0, 204, 204));
                            itemNonTaxableValue.setBorderWidth(1f);
                            itemNonTaxableValue.setPadding(5);
                            itemNonTaxableValue.setExtraParagraphSpace(3);
                            itemNonTaxableValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            itemNonTaxableValue.setVerticalAlignment(Element.ALIGN_RIGHT);

                            tablenontaxableAmount.addCell(nonTaxNamePdf);
                            tablenontaxableAmount.addCell(itemNonTaxPdf);
                            tablenontaxableAmount.addCell(itemNonTaxableValue);

                            PdfPTable tabletaxableAmount = new PdfPTable(3);
                            tabletaxableAmount.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tabletaxableAmount.setWidthPercentage(100);
                            tabletaxableAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tabletaxableAmount.setWidths(new float[]{5.5f, 3.5f, 2f});

                            Phrase taxName=new Phrase("", column1);
                            PdfPCell taxNamePdf = new PdfPCell(taxName);
                            taxNamePdf.setBorderColor(new BaseColor(0, 204, 204));
                            taxNamePdf.setBorder(Rectangle.LEFT);
                            taxNamePdf.setBorderWidth(1f);
                            taxNamePdf.setPadding(5);
                            taxNamePdf.setExtraParagraphSpace(3);
                            taxNamePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            taxNamePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase itemTaxName=new Phrase("Taxable Amount", column1);
                            PdfPCell itemTaxPdf = new PdfPCell(itemTaxName);
                            itemTaxPdf.setBorderColor(new BaseColor(0, 204, 204));
                            itemTaxPdf.setBorderWidth(1f);
                            itemTaxPdf.setPadding(5);
                            itemTaxPdf.setExtraParagraphSpace(3);
                            itemTaxPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            itemTaxPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase taxValue=new Phrase(String.valueOf(taxAmount), column1);
                            PdfPCell itemTaxableValue = new PdfPCell(taxValue);
                            itemTaxableValue.setBorderColor(new BaseColor(0, 204, 204));
                            itemTaxableValue.setBorderWidth(1f);
                            itemTaxableValue.setPadding(5);
                            itemTaxableValue.setExtraParagraphSpace(3);
                            itemTaxableValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            itemTaxableValue.setVerticalAlignment(Element.ALIGN_RIGHT);

                            tabletaxableAmount.addCell(taxNamePdf);
                            tabletaxableAmount.addCell(itemTaxPdf);
                            tabletaxableAmount.addCell(itemTaxableValue);

                            PdfPTable tablevatAmount = new PdfPTable(3);
                            tablevatAmount.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tablevatAmount.setWidthPercentage(100);
                            tablevatAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tablevatAmount.setWidths(new float[]{5.5f, 3.5f, 2f});

                            Phrase vatName=new Phrase("", column1);
                            PdfPCell vatNamePdf = new PdfPCell(vatName);
                            vatNamePdf.setBorderColor(new BaseColor(0, 186, 139));
                            vatNamePdf.setBorder(Rectangle.LEFT);
                            vatNamePdf.setBorderWidth(1f);
                            vatNamePdf.setPadding(5);
                            vatNamePdf.setExtraParagraphSpace(3);
                            vatNamePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            vatNamePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase itemVatName=new Phrase( vat +" % VAT", column1);
                            PdfPCell itemVatPdf = new PdfPCell(itemVatName);
                            itemVatPdf.setBorderColor(new BaseColor(0, 186, 139));
                            itemVatPdf.setBorderWidth(1f);
                            itemVatPdf.setPadding(5);
                            itemVatPdf.setExtraParagraphSpace(3);
                            itemVatPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            itemVatPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase vatAmountValue=new Phrase(String.valueOf(vat), column1);
                            PdfPCell itemVatValue = new PdfPCell(vatAmountValue);
                            itemVatValue.setBorderColor(new BaseColor(0, 186, 139));
                            itemVatValue.setBorderWidth(1f);
                            itemVatValue.setPadding(5);
                            itemVatValue.setExtraParagraphSpace(3);
                            itemVatValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            itemVatValue.setVerticalAlignment(Element.ALIGN_RIGHT);

                            tablevatAmount.addCell(vatNamePdf);
                            tablevatAmount.addCell(itemVatPdf);
                            tablevatAmount.addCell(itemVatValue);


                            PdfPTable tableTotalAmount = new PdfPTable(3);
                            tableTotalAmount.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tableTotalAmount.setWidthPercentage(100);
                            tableTotalAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableTotalAmount.setWidths(new float[]{5.5f, 3.5f, 2f});

                            Phrase totalName=new Phrase("", column1);
                            PdfPCell totalNamePdf = new PdfPCell(totalName);
                            totalNamePdf.setBorderColor(new BaseColor(0, 204, 204));
                            totalNamePdf.setBorder(Rectangle.BOTTOM|Rectangle.LEFT);
                            totalNamePdf.setBorderWidth(1f);
                            totalNamePdf.setPadding(5);
                            totalNamePdf.setExtraParagraphSpace(3);
                            totalNamePdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            totalNamePdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase itemTotalName=new Phrase("Total", column1);
                            PdfPCell itemTotalPdf = new PdfPCell(itemTotalName);
                            itemTotalPdf.setBorderColor(new BaseColor(0, 204, 204));
                            itemTotalPdf.setBorderWidth(1f);
                            itemTotalPdf.setPadding(5);
                            itemTotalPdf.setExtraParagraphSpace(3);
                            itemTotalPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                            itemTotalPdf.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase totalAmountValue=new Phrase(String.valueOf(amountTotal), column1);
                            PdfPCell itemTotalValue = new PdfPCell(totalAmountValue);
                            itemTotalValue.setBorderColor(new BaseColor(0, 204, 204));
                            itemTotalValue.setBorderWidth(1f);
                            itemTotalValue.setPadding(5);
                            itemTotalValue.setExtraParagraphSpace(3);
                            itemTotalValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            itemTotalValue.setVerticalAlignment(Element.ALIGN_RIGHT);

                            tableTotalAmount.addCell(totalNamePdf);
                            tableTotalAmount.addCell(itemTotalPdf);
                            tableTotalAmount.addCell(itemTotalValue);


                            PdfPTable tableRemark = new PdfPTable(2);
                            tableRemark.getDefaultCell().setBorder(Rectangle.BOX|Rectangle.TOP|Rectangle.LEFT|Rectangle.RIGHT);
                            tableRemark.setWidthPercentage(100);
                            tableRemark.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableRemark.setWidths(new float[]{1, 5f});


                            Phrase remark=new Phrase("Remarks : ", column1);
                            PdfPCell remarkPdf = new PdfPCell(remark);
                            remarkPdf.setBorder(Rectangle.BOTTOM|Rectangle.LEFT);
                            remarkPdf.setBorderColor(new BaseColor(0, 204, 204));
                            remarkPdf.setBorderWidth(1f);
                            remarkPdf.setPadding(5);
                            remarkPdf.setExtraParagraphSpace(3);
                            remarkPdf.setHorizontalAlignment(Element.ALIGN_LEFT);
                            remarkPdf.setVerticalAlignment(Element.ALIGN_LEFT);


                            String value = "Invoice  No. " + billNumber;
                            Phrase remarkValue = new Phrase(value, column1);
                            PdfPCell newvalueRemark = new PdfPCell(remarkValue);
                            newvalueRemark.setBorder(Rectangle.RIGHT|Rectangle.BOTTOM);
                            newvalueRemark.setBorderColor(new BaseColor(0, 204, 204));
                            newvalueRemark.setBorderWidth(1f);
                            newvalueRemark.setPadding(5);
                            newvalueRemark.setExtraParagraphSpace(3);
                            newvalueRemark.setHorizontalAlignment(Element.ALIGN_LEFT);
                            newvalueRemark.setVerticalAlignment(Element.ALIGN_LEFT);

                            tableRemark.addCell(remarkPdf);
                            tableRemark.addCell(newvalueRemark);


                            // Two rows of blank cells with only side borders leave space inside
                            // the frame above the signature line.
                            PdfPTable Mediaspace = new PdfPTable(2);
                            Mediaspace.getDefaultCell().setBorder(Rectangle.TOP);
                            Mediaspace.setWidthPercentage(100);
                            Mediaspace.setHorizontalAlignment(Element.ALIGN_LEFT);
                            Mediaspace.setWidths(new float[]{1, 1});

                            Phrase space1 = new Phrase(" " , contactFont);
                            PdfPCell cellspace1 = new PdfPCell(space1);
                            cellspace1.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
                            cellspace1.setBorderColor(new BaseColor(0, 204, 204));
                            cellspace1.setBorderWidth(1f);
                            cellspace1.setPadding(5);
                            cellspace1.setExtraParagraphSpace(3);
                            cellspace1.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellspace1.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase space2 = new Phrase( "", contactFont);
                            PdfPCell cellspace2 = new PdfPCell(space2);
                            cellspace2.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
                            cellspace2.setBorderColor(new BaseColor(0, 204, 204));
                            cellspace2.setBorderWidth(1f);
                            cellspace2.setPadding(5);
                            cellspace2.setExtraParagraphSpace(3);
                            cellspace2.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellspace2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Mediaspace.addCell(cellspace1);
                            Mediaspace.addCell(cellspace2);


                            PdfPTable Mediaspace1 = new PdfPTable(2);
                            Mediaspace1.getDefaultCell().setBorder(Rectangle.TOP);
                            Mediaspace1.setWidthPercentage(100);
                            Mediaspace1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            Mediaspace1.setWidths(new float[]{1, 1});

                            Phrase space3 = new Phrase(" " , contactFont);
                            PdfPCell cellspace3 = new PdfPCell(space3);
                            cellspace3.setBorderColor(new BaseColor(0, 204, 204));
                            cellspace3.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
                            cellspace3.setBorderWidth(1f);
                            cellspace3.setPadding(5);
                            cellspace3.setExtraParagraphSpace(3);
                            cellspace3.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellspace3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase space4 = new Phrase(" " , contactFont);
                            PdfPCell cellspace4 = new PdfPCell(space4);
                            cellspace4.setBorderColor(new BaseColor(0, 204, 204));
                            cellspace4.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
                            cellspace4.setBorderWidth(1f);
                            cellspace4.setPadding(5);
                            cellspace4.setExtraParagraphSpace(3);
                            cellspace4.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellspace4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Mediaspace1.addCell(cellspace3);
                            Mediaspace1.addCell(cellspace4);


                            PdfPTable nameCompareDetails = new PdfPTable(2);
                            nameCompareDetails.getDefaultCell().setBorder(Rectangle.TOP);
                            nameCompareDetails.setWidthPercentage(100);
                            nameCompareDetails.setHorizontalAlignment(Element.ALIGN_LEFT);
                            nameCompareDetails.setWidths(new float[]{1, 1});

                            // The signed-in user's full name from spUserFullName goes in the left
                            // cell, above the signature row.
                            String userName= preferences.getString("spUserFullName", "");
                            Phrase name = new Phrase( userName, contactFont);
                            PdfPCell dName = new PdfPCell(name);
                            dName.setBorderColor(new BaseColor(0, 204, 204));
                            dName.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
                            dName.setBorderWidth(1f);
                            dName.setPadding(5);
                            dName.setExtraParagraphSpace(3);
                            dName.setHorizontalAlignment(Element.ALIGN_CENTER);
                            dName.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase voucherCheck = new Phrase( "", contactFont);
                            PdfPCell vouchercheck = new PdfPCell(voucherCheck);
                            vouchercheck.setBorderColor(new BaseColor(0, 204, 204));
                            vouchercheck.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
                            vouchercheck.setBorderWidth(1f);
                            vouchercheck.setPadding(5);
                            vouchercheck.setExtraParagraphSpace(3);
                            vouchercheck.setHorizontalAlignment(Element.ALIGN_CENTER);
                            vouchercheck.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            nameCompareDetails.addCell(dName);
                            nameCompareDetails.addCell(vouchercheck);


                            // Signature row; its bottom borders close the frame, with "Receiver's
                            // Sign & Seal" on the right.
                            PdfPTable div5 = new PdfPTable(2);
                            div5.getDefaultCell().setBorder(Rectangle.TOP);
                            div5.setWidthPercentage(100);
                            div5.setHorizontalAlignment(Element.ALIGN_LEFT);
                            div5.setWidths(new float[]{1, 1});


                            Phrase authSign = new Phrase("", contactFont);
                            PdfPCell authorizedSign1 = new PdfPCell(authSign);
                            authorizedSign1.setBorderColor(new BaseColor(0, 204, 204));
                            authorizedSign1.setBorder(Rectangle.BOTTOM|Rectangle.LEFT|Rectangle.RIGHT);
                            authorizedSign1.setBorderWidth(1f);
                            authorizedSign1.setPadding(5);
                            authorizedSign1.setExtraParagraphSpace(3);
                            authorizedSign1.setHorizontalAlignment(Element.ALIGN_CENTER);
                            authorizedSign1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase authSign1 = new Phrase("Receiver's Sign & Seal", contactFont);
                            PdfPCell authorizedSign2 = new PdfPCell(authSign1);
                            authorizedSign2.setBorder(Rectangle.BOTTOM|Rectangle.LEFT|Rectangle.RIGHT);
                            authorizedSign2.setBorderColor(new BaseColor(0, 204, 204));
                            authorizedSign2.setBorderWidth(1f);
                            authorizedSign2.setPadding(5);
                            authorizedSign2.setExtraParagraphSpace(3);
                            authorizedSign2.setHorizontalAlignment(Element.ALIGN_CENTER);
                            authorizedSign2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            div5.addCell(authorizedSign1);
                            div5.addCell(authorizedSign2);

                            Font footerFont = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                            footerFont.setColor(new BaseColor(0, 204, 204));

                            PdfPTable tableFooter = new PdfPTable(1);
                            tableFooter.getDefaultCell().setBorder(Rectangle.TOP|Rectangle.RIGHT|Rectangle.LEFT|Rectangle.BOX);
                            tableFooter.setWidthPercentage(100);
                            tableFooter.setHorizontalAlignment(Element.ALIGN_LEFT);
                            tableFooter.setWidths(new float[]{1});

                            String message1 = "Powered By - eCalculo | Acme Works Pvt. Ltd.";
                            Phrase messageHelp = new Phrase(message1, footerFont);
                            PdfPCell help = new PdfPCell(messageHelp);
                            help.setBorderWidth(0);
                            help.setPadding(5);
                            help.setExtraParagraphSpace(3);
                            help.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            help.setVerticalAlignment(Element.ALIGN_RIGHT);
                            tableFooter.addCell(help);


                            // Tables are added in page order, so reordering these calls moves the
                            // bands on the page.
                            document.add(tableHeader);
                            document.add(tableHeader1);
                            document.add(tableHeader2);
                            document.add(tableHeader4);
                            document.add(tableHeader3);
                            document.add(tableHeader5);
                            document.add(tableHeader6);
                            document.add(tableColumn);
                            document.add(table);
                            document.add(tableSn);
                            document.add(tablediscount);
                            document.add(tablenontaxableAmount);
                            document.add(tabletaxableAmount);
                            document.add(tablevatAmount);
                            document.add(tableTotalAmount);
                            document.add(tableRemark);
                            document.add(Mediaspace);
                            document.add(Mediaspace1);
                            document.add(nameCompareDetails);
                            document.add(div5);
                            document.add(tableFooter);

                            // Closing finishes the PDF and its stream, which must happen before a
                            // viewer opens the file.
                            document.close();

                            // Back on the main thread the progress dialog is dismissed and the
                            // file is handed to viewPdf.
                            AppExecutors.create().mainThread().execute(() -> {
                                pdfDialog.dismiss();
                                viewPdf(pdfFile);
                            });
                        } catch (DocumentException documentException) {
                            documentException.printStackTrace();
                            showPdfError();
                        } catch (FileNotFoundException fileNotFoundException) {
                            fileNotFoundException.printStackTrace();
                            showPdfError();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showPdfError();
                        }
                    });
                }
                else AppUtil.showErrorTitleBox(context, "Sorry, No Details to create Pdf File.");

            }

        });


    }

    /**
     * Gregorian date picker for the edit dialog's date field. It is a static nested class so the
     * framework can rebuild it, and the chosen date is written as yyyy-MM-dd to the TextView given
     * at construction.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @SuppressLint("StaticFieldLeak")
        TextView tVDate;

        /**
         * No-argument constructor for the framework, which uses it to recreate the fragment;
         * tVDate is then null, so onDateSet writes nothing.
         */
        public DatePickerFragmentFrom() {
        }

        /**
         * The normal path: englishCalendarFrom passes the edit dialog's tVDate here.
         */
        public DatePickerFragmentFrom(TextView tVDate) {
            this.tVDate = tVDate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Today is the latest selectable date, so a future date cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Months arrive counted from zero; the first month becomes 1, then 01 through the "00"
            // format.
            monthOfYear = monthOfYear + 1;
            NumberFormat mFormat= new DecimalFormat("00");
            String monthAdd = (monthOfYear < 10)? mFormat.format(monthOfYear): String.valueOf(monthOfYear);
            String dayAdd = (dayOfMonth < 10)? mFormat.format(dayOfMonth) : String.valueOf(dayOfMonth);
            String date = year + "-" + monthAdd + "-" + dayAdd;
            // Guards the framework-recreated case, where no TextView was given.
            if (tVDate != null) {
                tVDate.setText(date);
            }
        }


    }

    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDate.setText(englishDate);
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int year1 = c.get(Calendar.YEAR);
            int month1 = c.get(Calendar.MONTH) + 1;
            int day1 = c.get(Calendar.DAY_OF_MONTH);
            DateConverter converter1 = new DateConverter();
            Model model1 = converter1.getNepaliDate(year1, month1, day1);
            // The converted year, month and day are formatted directly as yyyy-MM-dd, since a
            // Nepali day may not fit the same-index Gregorian month. The month is zero-based.
            DecimalFormat formatter = new DecimalFormat("00");
            String setDate = model1.getYear() + "-" + formatter.format(model1.getMonth() + 1) + "-" + formatter.format(model1.getDay());
            tVDate.setText(setDate);
        }
    }

    /**
     * The Nepali picker is shown through the host activity's fragment manager, and its result
     * reaches nepaliDateListener.
     */
    private void nepaliCalender() {
        DatePickerDialog newInstance = DatePickerDialog.newInstance(this.nepaliDateListener);
        DateConverter converter = new DateConverter();
        Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(this.nepaliDateListener);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.show(((AppCompatActivity) this.context).getSupportFragmentManager(), "");
    }

    /**
     * Lists the three VAT types with the invoice's own type first; a spinner given a new adapter
     * shows its first entry, so it opens on the invoice's type. Any other vatType leaves the list
     * empty.
     */
    private void populateSalesTypeSpinner() {
        List<String> SalesTypes = new ArrayList<>();
        switch (vatType) {
            case "Exempt":
                SalesTypes.add("Exempt");
                SalesTypes.add("Inclusive");
                SalesTypes.add("Exclusive");
                break;
            case "Inclusive":
                SalesTypes.add("Inclusive");
                SalesTypes.add("Exclusive");
                SalesTypes.add("Exempt");
                break;
            case "Exclusive":
                SalesTypes.add("Exclusive");
                SalesTypes.add("Inclusive");
                SalesTypes.add("Exempt");
                break;
        }

        // Plain platform layouts for the closed spinner and its drop-down list.
        ArrayAdapter<String> salesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, SalesTypes);
        salesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSalesType.setAdapter(salesAdapter);
    }

    /**
     * The item master bean is used to carry the item id, quantity, rate and line total, under the
     * JSON names its Gson mapping expects.
     */
    private void inventoryInOutLists(int itemId,String itemName,Double openingQuantity,Double price,String unitName,Double closingQuantity)
    {

        JSONObject object = new JSONObject();
        try {


            object.put("id", itemId);
            object.put("name", itemName);
            object.put("availableQty", openingQuantity);
            object.put("openingRate", price);
            object.put("unitName", unitName);
            object.put("closingQuantity", closingQuantity);


            // Gson fills the bean from the JSON keys above; a JSONException while building the
            // object is printed and the line is left out.
            SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean bean = gson.fromJson(object.toString(), SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean.class);

            inventoryInOutDetailLists.add(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        return salesPurchaseReportDTOList.size();
    }

    /**
     * Swaps in a new list and redraws every row.
     */
    public void resetList(List<SalesPurchaseReportDTO> transitionReportDTOS) {
        this.salesPurchaseReportDTOList = transitionReportDTOS;
        notifyDataSetChanged();
    }

    /**
     * Response to the purchase update. On "SUCCESS" it shows a message, starts InvoiceViewActivity
     * for purchase invoices and finishes the current activity; any other status shows a generic
     * error and fetches the items again.
     */
    private Response.Listener<JSONObject> purchaseOrderResponse() {

        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();

            try {
                // The item list is emptied before the status is read, so the item picker is empty
                // until the next getItem response fills it.
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    AppUtil.infoDialog(context, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    // The extra names the view type, so the restarted list opens on purchase
                    // invoices.
                    Intent intent = new Intent(context, InvoiceViewActivity.class);
                    intent.putExtra("salesInvoice", "Purchase Invoice View");
                    context.startActivity(intent);
                    ((AppCompatActivity) context).finish();

                    // finish() only schedules the activity's end, so these steps still run: the
                    // dialog's lines are replaced by an empty list, items are fetched again and
                    // the form is reset.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    addAdapter = new AddAdapter(context, inventoryInOutDTOList,  rVCurrentStock, editedListener, entryDeletedListener);
                    rVCurrentStock.setLayoutManager(mLayoutManager);
                    rVCurrentStock.setAdapter(addAdapter);
                    getItem();
                    tVStore.setText(R.string.select);
                    tVParty.setText(R.string.select);
                    tVItem.setText(R.string.select);
                    eTQTY.setText("0.0");
                    etUnit.setText("");
                    etTotal.setText("0.0");
                    etRate.setText("");

                } else {
                    AppUtil.somethingWrongDialog(context);
                    getItem();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }



    /**
     * Sales version of purchaseOrderResponse; it differs only in the "Sales Invoice View" extra
     * given to the restarted InvoiceViewActivity.
     */
    private Response.Listener<JSONObject> salesOrderResponse() {

        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();

            try {
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    AppUtil.infoDialog(context, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    Intent intent = new Intent(context, InvoiceViewActivity.class);
                    intent.putExtra("salesInvoice", "Sales Invoice View");
                    context.startActivity(intent);
                    ((AppCompatActivity) context).finish();

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                    addAdapter = new AddAdapter(context, inventoryInOutDTOList,  rVCurrentStock, editedListener, entryDeletedListener);
                    rVCurrentStock.setLayoutManager(mLayoutManager);
                    rVCurrentStock.setAdapter(addAdapter);
                    getItem();
                    tVStore.setText(R.string.select);
                    tVParty.setText(R.string.select);
                    tVItem.setText(R.string.select);
                    eTQTY.setText("0.0");
                    etUnit.setText("");
                    etTotal.setText("0.0");
                    etRate.setText("");

                } else {
                    AppUtil.somethingWrongDialog(context);
                    getItem();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Appends a payload entry for a newly added line. It has no id key, unlike the entries from
     * inventoryInoutListEdit for lines loaded from the invoice, and keeps quantity and rate as the
     * typed text.
     */
    private void inventoryInoutList(String quantity,String rate,String unit,int itemId)
    {
        int size = inventoryInOutDTOList.size();

        JSONObject object = new JSONObject();
        try {


            object.put("unitName",unit);
            object.put("itemId",itemId);
            object.put("quantity",quantity);
            object.put("rate",rate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(object);

    }

    /**
     * Appends a payload entry with the line's detail id; it is used for every line loaded from the
     * invoice and for each line saved from the line editor.
     */
    private void inventoryInoutListEdit(String quantity,String rate,String unit,int itemId,int id)
    {
        int size = inventoryInOutDTOList.size();

        JSONObject object = new JSONObject();
        try {


            object.put("unitName",unit);
            object.put("itemId",itemId);
            object.put("id",id);
            object.put("quantity",quantity);
            object.put("rate",rate);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(object);

    }

    /**
     * Same entry shape as inventoryInoutListEdit, but it goes to deleteArraySubmit, which the
     * update sends as the deletion list.
     */
    private void inventoryInoutListDelete(String quantity,String rate,String unit,int itemId,int id)
    {
        int size = inventoryInOutDTOList.size();

        JSONObject object = new JSONObject();
        try {


            object.put("unitName",unit);
            object.put("itemId",itemId);
            object.put("id",id);
            object.put("quantity",quantity);
            object.put("rate",rate);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteArraySubmit.put(object);

    }

    /**
     * Checks the Add form, then appends the new line to both collections, clears the form and
     * rebuilds the list adapter.
     */
    private void validateFields() {
        String storeName=tVStore.getText().toString();
        String partyName=tVParty.getText().toString();
        String itemName=tVItem.getText().toString();
        String qtyName=eTQTY.getText().toString();
        String rateName=etRate.getText().toString();
        // A store, party or item still showing "Select", or an empty quantity or rate, blocks the
        // add with a message.
        if (storeName.equals("Select") ||partyName.equals("Select") ||itemName.equals("Select") || qtyName.equals("") || rateName.equals("")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            // The duplicate check compares the last picked item name with every line's item name;
            // picking "Rice" when a "Rice" line is already listed refuses the add.
            boolean duplicate = false;
            for(int i=0;i<inventoryInOutDTOList.size();i++)
            {
                newItemName= inventoryInOutDTOList.get(i).getItemName();
                if(checkItemName.equals(newItemName))
                    duplicate = true;
            }
            if(duplicate)
            {
                AppUtil.infoDialog(context, "Message", "Item is already in the list");
            }
            else {
                // makeJsonList appends the display DTO and inventoryInoutList the payload entry,
                // so both collections grow at the same index.
                makeJsonList();
                inventoryInoutList(quantity,rate,unitName,itemId);
                // The form is cleared for the next line, including the reference field.
                tVItem.setText(R.string.select);
                eTQTY.setText("");
                etReference.setText("");
                etUnit.setText("");
                etRate.setText("");
                etTotal.setText("");
                // A new AddAdapter is set so the list shows the added line.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                addAdapter = new AddAdapter(context, inventoryInOutDTOList,  rVCurrentStock, editedListener, entryDeletedListener);
                rVCurrentStock.setLayoutManager(mLayoutManager);
                rVCurrentStock.setAdapter(addAdapter);
            }
        }
    }



    /**
     * Storage read and write access must both be granted before a PDF is made. From API 23 they
     * are checked at run time and, when either is missing, requested under code 1 with false
     * returned; below API 23 they are granted at install, so the result is true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");

            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                return false;
            }

        } else {
            System.out.println("below android M");
            return true;
        }
    }

    /**
     * Handles the answer to the request made in checkPermission, matched by request code 1. A
     * denial shows a box whose OK asks again through checkPermission and whose Cancel just closes
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {

                System.out.println("permission denied");
                androidx.appcompat.app.AlertDialog.Builder alertBox = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                alertBox.setCancelable(false);
                alertBox.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    checkPermission();

                });
                alertBox.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                alertBox.show();
            }
        }
    }

    /**
     * The PDF task runs off the main thread, so the dialog dismissal and error box are posted back
     * to the main thread.
     */
    private void showPdfError() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(context, "Sorry, the Pdf File could not be created.");
        });
    }

    /**
     * Opens the finished PDF in another app through a content URI.
     */
    private void viewPdf(String filepath) {
        File file = new File(filepath);

        // The authority is the package name plus ".provider", which has to match the FileProvider
        // declared for the app, or getUriForFile throws.
        Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkURI, "application/pdf");
        // The read grant lets the viewing app open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // When no app can show a PDF, the ActivityNotFoundException is caught and a short toast is
        // shown.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the edited purchase invoice. The store and party must be picked and at least one line
     * must remain, or a message is shown and nothing is sent.
     */
    private void updateReportPurchase() {
        String storeName=tVStore.getText().toString();
        String partyName=tVParty.getText().toString();
        String itemName=tVItem.getText().toString();
        String qtyName=eTQTY.getText().toString();
        String rateName=etRate.getText().toString();

        int size = inventoryInOutDTOList.size();
        if (storeName.equals("Select") ||partyName.equals("Select")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            if (size == 0) {
                AppUtil.infoDialog(context, "Message", "No items");
            } else {


                progressDialog.show();
                // The URL ends with the header id of the invoice being edited and the stored
                // userId.
                String url = APIs.updatePurchaseReport + inventoryInOutHeaderId + "/" +
                        preferences.getInt("userId", 0);
                // The body carries party, store, fiscal year, order number, date, reference and
                // remarks, plus every current line from entryArraySubmit and every removed line
                // from deleteArraySubmit. shipDate is sent as the same date as purchaseSalesDate.
                JSONObject object = new JSONObject();
                try {
                    object.put("accountMasterId", accountMasterId);
                    object.put("fiscalYearId", preferences.getString("fyId", ""));
                    object.put("inventoryInOutDetailDeleteList", deleteArraySubmit);
                    object.put("inventoryInOutDetailList", entryArraySubmit);
                    object.put("orderNo", tVOrderNo.getText().toString());
                    object.put("purchaseSalesDate", tVDate.getText().toString());
                    object.put("referenceNumber", etReference.getText().toString());
                    object.put("remarks", tVNarration.getText().toString());
                    object.put("shipDate", tVDate.getText().toString());
                    object.put("warehouseId", warehouseId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                APIRequest apiRequest = new APIRequest(Request.Method.PUT, url, object, purchaseOrderResponse(), activityErrorListener(), context);
                requestQueue.add(apiRequest);
                AppUtil.customizeRequest(apiRequest);
            }
        }

    }
    /**
     * Sales counterpart of updateReportPurchase: the same checks and body, sent to
     * updateSalesReport with salesOrderResponse as the handler.
     */
    private void updateReport() {
        String storeName=tVStore.getText().toString();
        String partyName=tVParty.getText().toString();
        String itemName=tVItem.getText().toString();
        String qtyName=eTQTY.getText().toString();
        String rateName=etRate.getText().toString();

        int size = inventoryInOutDTOList.size();
        if (storeName.equals("Select") ||partyName.equals("Select")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            if (size == 0) {
                AppUtil.infoDialog(context, "Message", "No items");
            } else {


                progressDialog.show();
                String url = APIs.updateSalesReport + inventoryInOutHeaderId + "/" +
                        preferences.getInt("userId", 0);
                JSONObject object = new JSONObject();
                try {
                    object.put("accountMasterId", accountMasterId);
                    object.put("fiscalYearId", preferences.getString("fyId", ""));
                    object.put("inventoryInOutDetailDeleteList", deleteArraySubmit);
                    object.put("inventoryInOutDetailList", entryArraySubmit);
                    object.put("orderNo", tVOrderNo.getText().toString());
                    object.put("purchaseSalesDate", tVDate.getText().toString());
                    object.put("referenceNumber", etReference.getText().toString());
                    object.put("remarks", tVNarration.getText().toString());
                    object.put("shipDate", tVDate.getText().toString());
                    object.put("warehouseId", warehouseId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                APIRequest apiRequest = new APIRequest(Request.Method.PUT, url, object, salesOrderResponse(), activityErrorListener(), context);
                requestQueue.add(apiRequest);
                AppUtil.customizeRequest(apiRequest);
            }
        }

    }



    /**
     * Fetches the item list for the stored organisation, fiscal year and warehouse preference,
     * with a literal 0 segment between them; the warehouse defaults to 0 when missing.
     */
    private void getItem() {

        progressDialog.show();
        String url = APIs.salesOrderItemList + preferences.getString("organisationId", "") + "/" +
                preferences.getString("fyId", "") + "/0" + "/" + preferences.getInt("warehouseId", 0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, itemListResponse(), activityErrorListener(), context);
        requestQueue.add(apiRequest);
    }

    /**
     * Rebuilds itemListGroupDTOS from the "data" array, one ItemListDTO per element; any other
     * status leaves it empty and shows an error.
     */
    private Response.Listener<JSONObject> itemListResponse() {

        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();

            try {
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        String s = object.toString();
                        itemListGroupDTOS.add(new Gson().fromJson(s, ItemListDTO.class));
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
     * Shows the Gregorian picker fragment, bound to the edit dialog's tVDate, through the host
     * activity's fragment manager.
     */
    private void englishCalendarFrom() {
        SalesInvoiceViewAdapter.DatePickerFragmentFrom datePickerFragment = new
                SalesInvoiceViewAdapter.DatePickerFragmentFrom(tVDate);
        datePickerFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Shows the given items in a dialog; a tap reaches onItemListSelected, which dismisses
     * itemGroup. The store and party pickers reuse the same layout.
     */
    private void populateItem(List<ItemListDTO> itemListGroupDTOS) {

        View view = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.rVItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        itemListAdapter = new ItemListAdapter(context, itemListGroupDTOS, itemListSelectedListener);
        recyclerView.setAdapter(itemListAdapter);
        itemGroup = new AlertDialog.Builder(context).setView(view).create();
        itemGroup.show();
    }
    /**
     * Fetches the warehouses for the stored organisation id.
     */
    private void getStore() {

        progressDialog.show();
        String url = APIs.wareHouseList + preferences.getString("organisationId", "");
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, storeListResponse(), activityErrorListener(), context);
        requestQueue.add(apiRequest);
    }

    /**
     * Rebuilds warehouseGroupListDTOS from the "data" array; any other status leaves the list
     * empty and shows an error.
     */
    private Response.Listener<JSONObject> storeListResponse() {

        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();

            try {
                warehouseGroupListDTOS = new ArrayList<>();
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        String s = object.toString();
                        warehouseGroupListDTOS.add(new Gson().fromJson(s, WarehouseListDTO.class));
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
     * A pick reaches onWarehouseGroupSelected through warehouseListener, which dismisses
     * storeGroup.
     */
    private void populateStore(List<WarehouseListDTO> warehouseGroupListDTOS) {

        View view = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.rVItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        storeAdapter = new StoreAdapter(context, warehouseGroupListDTOS, warehouseListener);

        recyclerView.setAdapter(storeAdapter);

        storeGroup = new AlertDialog.Builder(context).setView(view).create();
        storeGroup.show();

    }

    /**
     * Shared error handler for every request: it dismisses the progress dialog, so a failed call
     * does not leave it on screen, and shows the error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    /**
     * Fetches the parties for the stored organisation and fiscal year.
     */
    private void getOrderFrom() {

        progressDialog.show();
        String url = APIs.orderFromList + preferences.getString("organisationId", "") + "/" +
                preferences.getString("fyId", "");
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, orderFromResponse(), activityErrorListener(), context);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Rebuilds orderFromDTOS from the "data" array, or shows an error on any other status.
     */
    private Response.Listener<JSONObject> orderFromResponse() {

        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();

            try {
                orderFromDTOS = new ArrayList<>();
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        String s = object.toString();
                        orderFromDTOS.add(new Gson().fromJson(s, OrderFromDTO.class));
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
     * A pick reaches onVendorSelected through vendorSelectedListener, which dismisses partyGroup.
     */
    private void populateOrderFrom(List<OrderFromDTO> orderFromDTOS) {

        View view = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.rVItemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        orderFromAdapter = new OrderFromAdapter(context, orderFromDTOS, vendorSelectedListener);
        recyclerView.setAdapter(orderFromAdapter);
        partyGroup = new AlertDialog.Builder(context).setView(view).create();
        partyGroup.show();


    }


    /**
     * Math.rint equals the value only for whole numbers, which are printed through long to drop
     * the ".0"; other values print as they are. NaN fails the comparison and prints as NaN.
     */
    private static String plainNumber(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Line editor. It is prefilled from the line at editPosition, and its Save replaces that line
     * through makeJsonList and inventoryInoutListEdit.
     */
    private void showJournalDialog() {
        View view = inflater.inflate(R.layout.entry_update_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
        builder.setView(view);
        tVItemDialog = (TextView) view.findViewById(R.id.tVItem);
        TextView cancel = (TextView) view.findViewById(R.id.tVCancel);
        TextView save = (TextView) view.findViewById(R.id.tVSave);
        eTQTYDialog = (TextInputEditText) view.findViewById(R.id.eTQTY);
        etUnitDialog = (TextInputEditText) view.findViewById(R.id.eTUnit);
        etRateDialog = (TextInputEditText) view.findViewById(R.id.eTRate);
        etTotalDialog = (TextInputEditText) view.findViewById(R.id.eTTotal);
        if (editString.equalsIgnoreCase("edit")) {
            for (int i = 0; i < inventoryInOutDTOList.size(); i++)
                if (i == editPosition) {
                    tVItemDialog.setText(inventoryInOutDTOList.get(i).getItemName());
                    // Prefilled quantity and rate keep their exact values; whole numbers show
                    // without a decimal part, so 3.0 shows as 3 and 2.6 stays 2.6.
                    eTQTYDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getOpeningQuantity()));
                    etUnitDialog.setText(inventoryInOutDTOList.get(i).getUnitName());
                    etRateDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getPrice()));
                    // The total is rounded to a whole number: a stored 37.5 shows as 38.
                    etTotalDialog.setText("" + (int) Math.round(inventoryInOutDTOList.get(i).getClosingQuantity()));

                }
        }

        tVItemDialog.setOnClickListener((v)->{
            populateItem(itemListGroupDTOS);
        });

        // The watchers are added after prefilling, so the prefilled total stays until the user
        // types. Either field then recomputes the total from whole-number text only: rate "25" and
        // quantity "4" give 100, while "2.5" in either field gives 0.
        etRateDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number1 = etRateDialog.getText().toString();
                String number2 = eTQTYDialog.getText().toString();

                int i = 0;
                try {
                    i = Integer.parseInt(number1) * Integer.parseInt(number2);
                } catch (NumberFormatException nfe) {

                }
                etTotalDialog.setText("" + i);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        eTQTYDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number1 = etRateDialog.getText().toString();
                String number2 = eTQTYDialog.getText().toString();

                int i = 0;
                try {
                    i = Integer.parseInt(number1) * Integer.parseInt(number2);
                } catch (NumberFormatException nfe) {

                }
                etTotalDialog.setText("" + i);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        save.setOnClickListener((v)->{
            quantity= eTQTYDialog.getText().toString();
            rate= etRateDialog.getText().toString();
            itemName=tVItemDialog.getText().toString();

            // An empty quantity or rate, or no item picked, keeps the editor open with a message.
            if(quantity.equals("") || rate.equals("")|| itemName.equals("Select")) {
                AppUtil.infoDialog(context, "Message", "Please enter all fields");
            }
            else

            {
                // the edited line's entry moves to the end, as its row does in makeJsonList
                entryArraySubmit.remove(editPosition);
                // makeJsonList must run while the editor fields still hold the new values. itemId
                // stays the line's own unless an item was picked in the editor, and mainId keeps
                // the detail id, so the new entry still names the stored line.
                makeJsonList();
                inventoryInoutListEdit(eTQTYDialog.getText().toString(),etRateDialog.getText().toString(),etUnitDialog.getText().toString(),
                        itemId,mainId);
                dialog.dismiss();
            }

        });
        // Cancel clears edit mode so the next Add appends a new line rather than replacing the one
        // chosen.
        cancel.setOnClickListener((v)->{
            if(editString.equalsIgnoreCase("edit")){
                editString = "";
            }
            dialog.dismiss();
        });
        // Not cancelable, so only Save or Cancel closes it, and either way of closing leaves edit
        // mode cleared.
        builder.setCancelable(false);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * Removes the line from the displayed list and the payload, and lists it for deletion with the
     * update. The position must be inside the list, or remove throws.
     */
    @Override
    public void onEntryDeleted(int position) {
        inventoryInOutDTOList.remove(position);
        // JSONArray.remove returns the removed entry, which keeps its quantity, rate, unit, item
        // id and detail id.
        JSONObject line = (JSONObject) entryArraySubmit.remove(position);
        // Lines added in this session have no id, so optInt gives 0 for them in the deletion
        // entry.
        inventoryInoutListDelete(line.optString("quantity"), line.optString("rate"), line.optString("unitName"), line.optInt("itemId"), line.optInt("id"));
        System.out.println("list:::: "+inventoryInOutDTOList.toString());
        // The current AddAdapter is given the shortened list to redraw.
        addAdapter.resetList(inventoryInOutDTOList);
    }

    /**
     * Called by AddAdapter with a line index. It switches to edit mode, and the line editor opens
     * only when the index is inside inventoryInOutDTOList.
     */
    @Override
    public void onEntryEdited(int pos) {
        editString = "edit";

        editPosition = pos;
        // the line's own item and detail id; picking an item in the editor replaces the item
        itemId = entryArraySubmit.optJSONObject(pos).optInt("itemId");
        mainId = entryArraySubmit.optJSONObject(pos).optInt("id");
        System.out.println("pos:::: "+pos);

        for (int i = 0; i < inventoryInOutDTOList.size(); i++)
            if (i == pos) {
               showJournalDialog();
            }
    }

    /**
     * Stores the picked party as the update's account master and closes the party picker; pan and
     * debitBalance are not used.
     */
    @Override
    public void onVendorSelected(int id, String vendorName, String pan, double debitBalance) {

        tVParty.setText(vendorName);
        partyGroup.dismiss();
        this.orderFromName = vendorName;
        accountMasterId = id;

    }

    /**
     * Stores the picked store as the update's warehouse and closes the store picker.
     */
    @Override
    public void onWarehouseGroupSelected(String warehousename, int warehouseid) {

        warehouseId = warehouseid;
        tVStore.setText(warehousename);
        this.storeName = warehousename;
        storeGroup.dismiss();
    }

    /**
     * Called by the item picker, whether opened from the Add form or from the line editor. Both
     * forms get the name and unit, and itemId, unitName and checkItemName take the new item for
     * the next add or save.
     */
    @Override
    public void onItemListSelected(String itemListname, int itemListid, String unit,Double balance) {
        // The line editor's fields are null until showJournalDialog has run, so the
        // NullPointerException is swallowed in that case.
        try {
            tVItemDialog.setText(itemListname);
            etUnitDialog.setText(unit);
        }
        catch (NullPointerException e)
        {

        }
        tVItem.setText(itemListname);
        etUnit.setText(unit);
        unitName=unit;
        checkItemName=itemListname;
        itemId = itemListid;
        // The picked item's balance is shown as the current stock.
        tVCurrentStock.setText(balance.toString());
        itemGroup.dismiss();

    }

    /**
     * Builds the display DTO for a line. In edit mode it comes from the line editor's fields and
     * replaces the line at editPosition; otherwise it comes from the Add form and is appended.
     */
    private void makeJsonList() {
        if (editString.equals("edit")) {
            // The old line is removed and the list redrawn before the new line is built, and edit
            // mode is cleared here.
            inventoryInOutDTOList.remove(editPosition);

            addAdapter.resetList(inventoryInOutDTOList);
            editString = "";
            JSONObject object = new JSONObject();
            try {


                // Values go in as the fields' text; Gson reads number text such as "4" into the
                // DTO's numeric fields. An exception is printed and the line is not added.
                object.put("itemName", tVItemDialog.getText().toString());
                object.put("openingQuantity", eTQTYDialog.getText().toString());
                object.put("price", etRateDialog.getText().toString());
                object.put("closingQuantity", etTotalDialog.getText().toString());

                InventoryInOutDTO inventoryInOutDTO = gson.fromJson(object.toString(), InventoryInOutDTO.class);

                inventoryInOutDTOList.add(inventoryInOutDTO);
                System.out.println("list:::: " + inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
            rVCurrentStock.setLayoutManager(mLayoutManager);
            rVCurrentStock.setAdapter(addAdapter);
        }

        else{
            // The Add form version also carries the unit name.
            JSONObject object = new JSONObject();
            try {



                object.put("unitName",etUnit.getText().toString() );
                object.put("itemName", tVItem.getText().toString());
                object.put("openingQuantity", eTQTY.getText().toString());
                object.put("price", etRate.getText().toString());
                object.put("closingQuantity", etTotal.getText().toString());

                InventoryInOutDTO inventoryInOutDTO = gson.fromJson(object.toString(), InventoryInOutDTO.class);

                inventoryInOutDTOList.add(inventoryInOutDTO);
                System.out.println("list:::: "+inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A new AddAdapter is set after either branch so the list shows the change.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
            rVCurrentStock.setLayoutManager(mLayoutManager);
            rVCurrentStock.setAdapter(addAdapter);
        }
    }

    /**
     * Holds the row views found once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVNepaliDate;
        TextView tVEngDate;
        TextView tVBillNumber;
        TextView tVCustomer;
        TextView tVAddress;
        TextView tVStore;
        TextView tVSubTotal;
        TextView tVNonTaxable;
        TextView tVTaxable;
        TextView tVVat;
        TextView tVTotal;
        ImageView iVView;
        ImageView iVPdf;
        ImageView iVEdit;
        ImageView iVDelete;
        ImageView iVPrint;
        LinearLayout lLDataLayout;

        ViewHolder(View itemView) {
            super(itemView);
            tVNepaliDate = (TextView) itemView.findViewById(R.id.tVNepaliDate);
            tVEngDate = (TextView) itemView.findViewById(R.id.tVEngDate);
            tVBillNumber = (TextView) itemView.findViewById(R.id.tVBillNumber);
            tVCustomer = (TextView) itemView.findViewById(R.id.tVCustomer);
            tVAddress = (TextView) itemView.findViewById(R.id.tVAddress);
            tVStore = (TextView) itemView.findViewById(R.id.tVStore);
            tVSubTotal = (TextView) itemView.findViewById(R.id.tVSubTotal);
            tVNonTaxable = (TextView) itemView.findViewById(R.id.tVNonTaxable);
            tVTaxable = (TextView) itemView.findViewById(R.id.tVTaxable);
            tVVat = (TextView) itemView.findViewById(R.id.tVVat);
            tVTotal = (TextView) itemView.findViewById(R.id.tVTotal);
            iVView = (ImageView) itemView.findViewById(R.id.iVView);
            iVPdf = (ImageView) itemView.findViewById(R.id.iVPdf);
            iVEdit = (ImageView) itemView.findViewById(R.id.iVEdit);
            iVDelete = (ImageView) itemView.findViewById(R.id.iVDelete);
            iVPrint = (ImageView) itemView.findViewById(R.id.iVPrint);
            lLDataLayout = (LinearLayout) itemView.findViewById(R.id.lLDataLayout);
        }
    }

}
