/*
 * Shows saved sales or purchase orders in a RecyclerView, one row per SalesOrderDTO, and gives
 * each row five actions: print a thermal receipt, edit the order, delete it with a reason, view
 * its lines in a dialog, and export a PDF. The transactionType passed in ("Sales Order View" or
 * "Purchase Order View") picks the labels, the update endpoint and which list screen is reopened
 * after a save. The edit form loads stores, items and parties with Volley GET requests. It keeps
 * the order lines twice: once as display rows for AddAdapter and once as a JSON array that becomes
 * the PUT body. Picks and line edits come back through listener interfaces this adapter implements
 * for itself, so dialogs, form views and the chosen ids all live in shared fields and only one
 * edit form should be open at a time. PDFs are built with iText on a background executor, then
 * opened through a FileProvider on the main thread.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.view;

import android.app.Activity;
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.fenlevo.ecalculo.activities.transactions.view.SalesOrderViewActivity;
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
import java.math.BigDecimal;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the picker and entry listeners itself, so the store, item, party and line adapters it
 * creates call back into this same instance, whose fields then hold the edit form's state. The
 * permission callback only runs if the hosting activity forwards its own permission result to this
 * adapter.
 */
public class SalesOrderAdapter extends RecyclerView.Adapter<SalesOrderAdapter.ViewHolder>
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        WarehouseGroupSelectedListener, ItemListSelectedListener, VendorSelectedListener,
        EntryEditedListener, EntryDeletedListener {

    /**
     * Prefix printed before the raw server response in most of the response listeners, so their
     * log lines can be told apart from other output.
     */
    String responseTag = "response:: ";
    String urlTag = "url:: ";
    Context context;
    /**
     * Rows shown by the adapter. resetList swaps the whole reference rather than editing this
     * list, and every click handler reads its row's DTO through it at bind time.
     */
    List<SalesOrderDTO> salesOrderDTOList;
    private LayoutInflater inflater;
    /**
     * Item picker dialog from populateItem; onItemListSelected dismisses it, so it must have been
     * shown before an item pick arrives.
     */
    private android.app.AlertDialog itemGroup;
    private AlertDialog viewGroup;
    private AlertDialog d;
    /**
     * Edit form dialog; its Cancel button cancels it through this field.
     */
    private AlertDialog dialogPop;
    /**
     * Read-only view dialog; its Cancel button is wired before the dialog is created, but the
     * lambda reads this field on tap, after it has been assigned.
     */
    private AlertDialog dialogPop1;
    /**
     * Narration editor dialog; its OK and Cancel lambdas dismiss it through this field, which is
     * assigned before the dialog is shown.
     */
    private android.app.AlertDialog dialog1;
    /**
     * Party picker dialog; onVendorSelected dismisses it after a pick.
     */
    private android.app.AlertDialog partyGroup;
    /**
     * Line-edit dialog built by showJournalDialog; its Save and Cancel buttons close it through
     * this field.
     */
    private android.app.AlertDialog dialog;
    private RecyclerView rVDetails;
    private SalesOrderViewDetailsAdapter salesOrderViewDetailsAdapter;
    /**
     * Views of whichever dialog was inflated last. Each time the edit or view dialog opens, the
     * matching fields are re-pointed at the new layout, so callbacks such as
     * onWarehouseGroupSelected always write into the most recent form.
     */
    private TextView tVNarration, tVParty, tVSaveSalesInvoice, tVCancelSalesInvoice, tvTitle, tVItem,
            tVDate, tVOrderNo, tVCurrentStock, tVAdd, tVStore, tVTransactionDate,
            tVTotalAmount, tVReferenceNo, tVCustomer, tVAddress, tVSubTotal,
            tVDiscount, tVNonTaxableAmnt, tVTaxableAmnt, tVCancel, tVItemDialog,
            tVlabel, tVTypeNo, tVSalesQuantity, tVVatAmount;
    /**
     * Rate, quantity and total inputs of the edit form, rebound each time that form is inflated.
     */
    TextInputEditText etRate, eTQTY, etTotal;
    /**
     * Inputs of the line-edit dialog. They stay null until showJournalDialog first runs, which is
     * why onItemListSelected guards its use of the dialog fields.
     */
    private TextInputEditText etUnit, etUnitDialog, eTQTYDialog, etTotalDialog, etRateDialog;
    private TextInputEditText etReference;
    private RecyclerView rVCurrentStock;
    /**
     * Store picker dialog; onWarehouseGroupSelected dismisses it after a pick.
     */
    private android.app.AlertDialog storeGroup;
    /**
     * Store choices filled by storeListResponse; the store picker shows whatever the latest
     * response stored.
     */
    private List<WarehouseListDTO> warehouseGroupListDTOS;
    /**
     * Party choices filled by orderFromResponse; the party picker shows whatever the latest
     * response stored.
     */
    private List<OrderFromDTO> orderFromDTOS;
    private StoreAdapter storeAdapter;
    private ItemListAdapter itemListAdapter;
    private OrderFromAdapter orderFromAdapter;
    private AddAdapter addAdapter;
    /**
     * Display rows for the edit form's line list. The rows reuse InventoryInOutDTO fields:
     * openingQuantity holds the quantity, price holds the rate and closingQuantity holds the line
     * amount. Every add, remove or move is mirrored in entryArraySubmit, so a position names the
     * same line in both.
     */
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    /**
     * Item choices filled by itemListResponse and shown by populateItem, both from the edit form
     * and from the line-edit dialog.
     */
    private List<ItemListDTO> itemListGroupDTOS;
    private List<AddItemServiceDTO> addItemServiceDTOS;
    /**
     * Self-references set in the constructor, handed to the picker and line adapters so their
     * selections reach this adapter's callback methods.
     */
    private WarehouseGroupSelectedListener warehouseListener;
    private ItemListSelectedListener itemListSelectedListener;
    private VendorSelectedListener vendorSelectedListener;
    private EntryEditedListener editedListener;
    private EntryDeletedListener entryDeletedListener;
    private List<EntryDTO> entryDTOList;
    private Double totalAmount;
    /**
     * Beans for the view dialog's detail list. The view and PDF handlers each replace it with a
     * new empty list before use, so lines from another row never carry over.
     */
    private List<SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean> inventoryInOutDetailLists = new ArrayList<>();
    /**
     * Order lines in server form, sent as inventoryInOutDetailList in the PUT body. Entries for
     * existing lines carry their detail id under "id"; entries added in the form have no "id" key.
     */
    private JSONArray entryArraySubmit, entryArraySubmitEdit;
    private Calendar calendar;
    private Calendar calenderTemp2;
    private String englishDate;
    private String salesInvoice;
    private Gson gson;
    /**
     * quantity and rate hold the typed values captured just before validateFields, which passes
     * these fields and not the views on to inventoryInoutList. editString holds "edit" while a
     * line edit is in progress; makeJsonList and showJournalDialog branch on it, and it is cleared
     * once the edit is saved or cancelled.
     */
    private String quantity, rate, unitName, newContact, editString = "";
    String pan = "", contact = "";
    private String panNumber;
    /**
     * Per-line scratch values written by the print, edit and view loops; after a loop they hold
     * the last line's values.
     */
    private Double rate1, quantity1;
    /**
     * itemId is the item of the line being added or edited, set by the edit loop,
     * onItemListSelected and onEntryEdited.
     */
    private Integer itemId, total;
    /**
     * Store id sent as warehouseId in the PUT body; set from the row by the edit handler and
     * replaced by onWarehouseGroupSelected.
     */
    private Integer warehouseId;
    /**
     * Party id sent as accountMasterId in the PUT body; set from the row by the edit handler and
     * replaced by onVendorSelected.
     */
    private Integer accountMasterId;
    /**
     * Index of the line being edited, valid in both inventoryInOutDTOList and entryArraySubmit;
     * set by onEntryEdited.
     */
    private int editPosition;
    /**
     * Detail id of the line being edited, read from its submit entry. A line added during this
     * session has no "id" key, so optInt leaves it at 0.
     */
    private int mainId;
    /**
     * Name of the item picked last; validateFields compares it with every display row to refuse
     * duplicates.
     */
    private String checkItemName = "";
    private String newItemName = "";
    int id;
    /**
     * Order number as text, sent as orderNo in the PUT body; bind sets it, and the edit handler
     * sets it again from its own row.
     */
    private String orderNo;
    private String unit;
    private String orderFromName, storeName;
    SharedPreferences preferences;
    /**
     * One progress dialog shared by every request. Each response listener and the shared error
     * listener dismiss it, so a request started without one of these never finishing leaves it
     * showing.
     */
    AlertDialog progressDialog;
    private AlertDialog pdfDialog;
    /**
     * One Volley queue for the adapter's lifetime; every GET and PUT in this class is added to it.
     */
    RequestQueue requestQueue;
    private Double discountAmount;
    private Double nonTaxAmount;
    private Double taxAmount;
    private Double vat;
    private Double totalVatAmount;
    private Double amountTotal;
    private int billNumber;
    private String accountName, newAddress;
    private String date;
    /**
     * Receipt logo, written by the download thread started in onBindViewHolder and read when the
     * print button is tapped.
     */
    private Bitmap bitmap;
    /**
     * Order id used in the update URL. Bind overwrites it for every row, so the edit handler sets
     * it again from its own row before any PUT.
     */
    private int inventoryInOutHeaderId;
    String url;
    private String address;
    /**
     * Expected to be "Sales Order View" or "Purchase Order View". Labels, the save endpoint and
     * the print heading are chosen by comparing against these exact strings.
     */
    String transactionType;
    private String contactNumber;
    EntryDeletedListener deleteListener;

    /**
     * Creates the shared request queue, the two reusable progress dialogs, Gson and the calendars
     * once per adapter. The listener fields point back at this instance so adapters created later
     * for pickers and lines call its callback methods.
     */
    public SalesOrderAdapter(Context context, List<SalesOrderDTO> salesOrderDTOList, String transactionType,
                             EntryDeletedListener deleteListener) {
        this.context = context;
        this.salesOrderDTOList = salesOrderDTOList;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        requestQueue = Volley.newRequestQueue(context);
        gson = new Gson();
        warehouseListener = this;
        itemListSelectedListener = this;
        vendorSelectedListener = this;
        editedListener = this;
        entryDeletedListener = this;
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        this.deleteListener = deleteListener;
    }

    /**
     * Inflates one row_view_transaction row without attaching it, because the RecyclerView
     * attaches the returned view itself.
     */
    @Override
    public SalesOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_view_transaction, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one row from its DTO and attaches the five action handlers. Each handler captures this
     * row's dto, while the shared fields written here end up holding whichever row was bound last;
     * the edit and PDF handlers therefore reassign the fields they need from their own dto before
     * use.
     */
    @Override
    public void onBindViewHolder(SalesOrderAdapter.ViewHolder holder, int position) {

        //sets row color
        if (position % 2 == 1) {
            // Odd positions are gray and even ones white, so position 3 is gray and position 4
            // white, striping the list.
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        final SalesOrderDTO dto = salesOrderDTOList.get(position);

        // Records the position bound last; it is overwritten on every bind, so it does not
        // identify a tapped row.
        this.itemPosition = position;

        inventoryInOutHeaderId = dto.getId();

        address = dto.getAddress();

        holder.tVNepaliDate.setText(dto.getPurchaseSalesDateNepali());
        holder.tVEngDate.setText(dto.getPurchaseSalesDate());
        holder.tVBillNumber.setText(String.valueOf(dto.getOrderNo()));

        for (int i = 0; i < salesOrderDTOList.size(); i++) {
            holder.tVCustomer.setText(dto.getAccountMaster().getName());
        }
        // A null or empty address shows "--" rather than a blank cell.
        if (address != null && !address.isEmpty()) {
            holder.tVAddress.setText(address);

        } else {
            holder.tVAddress.setText("--");
        }
        holder.tVStore.setText(dto.getWarehouse().getName());
        holder.tVSubTotal.setText(AppUtil.formattedAmounts(dto.getSubTotalAmount()));
        holder.tVNonTaxable.setText(AppUtil.formattedAmounts(dto.getNonTaxableAmount()));
        holder.tVTaxable.setText(AppUtil.formattedAmounts(dto.getTaxableAmount()));
        holder.tVVat.setText(AppUtil.formattedAmounts(dto.getVatAmount()));
        holder.tVTotal.setText(AppUtil.formattedAmounts(dto.getTotalBillAmount()));


        // These summary fields are rewritten on every bind, so they track the last bound row; the
        // PDF handler sets them again from its own dto before building the file.
        address = dto.getAddress();
        discountAmount = dto.getDiscount();
        nonTaxAmount = dto.getNonTaxableAmount();
        taxAmount = dto.getTaxableAmount();
        vat = dto.getVatAmount();
        amountTotal = dto.getTotalBillAmount();
        billNumber = dto.getOrderNo();
        accountName = dto.getAccountName();

        // The "Is English Date Enabled" preference defaults to false, so the Nepali date is used
        // unless English dates were switched on.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            date = dto.getPurchaseSalesDate();
        } else {
            date = dto.getPurchaseSalesDateNepali();
        }

        id = dto.getId();
        accountMasterId = dto.getAccountMaster().getId();
        warehouseId = dto.getWarehouse().getId();
        orderNo = "" + dto.getOrderNo();

        // loads the logo used on the printed receipt
        new Thread(new Runnable() {
            // Runs off the main thread because Android rejects network access there. The result is
            // handed over only through the bitmap field, with no callback to the UI, and a new
            // download starts for every bind.
            @Override
            public void run() {
                try {
                    URL url = null;
                    try {
                        // An empty or malformed "image_url" value makes new URL throw
                        // MalformedURLException, a subclass of IOException, so it is printed and
                        // bitmap keeps its earlier value.
                        url = new URL(preferences.getString("image_url", ""));
                        bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                    } catch (IOException e) {
                        System.out.println(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Builds the receipt top to bottom on a ThermalPrinterPage: logo, office name and contact
        // from preferences, client, address, order number and date, a heading chosen by
        // transactionType, column titles, one block per line, the stored amounts, remarks,
        // signature line and footer. It reads bitmap when tapped, so it gets whatever the latest
        // finished download stored, which is null before any has finished.
        holder.iVPrint.setOnClickListener(v -> {
            ThermalPrinterPage thermalPrinterPage = new ThermalPrinterPage();
            thermalPrinterPage.addImage(bitmap, true, context.getResources().getDimension(R.dimen.printer_size_px_small));
            thermalPrinterPage.addLineBreak(1);
            thermalPrinterPage.addText(preferences.getString("spOfficeName", ""), true, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Contact:" + preferences.getString("spContactNumber", ""), true, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Client Name:" + dto.getAccountName(), true, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Address: " + dto.getAddress(), true, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            // The date follows the same English or Nepali preference as the row; number and date
            // share one text entry, separated by a fixed run of spaces.
            thermalPrinterPage.addText("Order No: " + dto.getOrderNo() + "        " + "Order Date: " +
                    (preferences.getBoolean("Is English Date Enabled", false) ? dto.getPurchaseSalesDate()
                            : dto.getPurchaseSalesDateNepali()), true, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            // Any transactionType other than "Sales Order View" gets the purchase heading.
            if (transactionType.equals("Sales Order View")) {
                thermalPrinterPage.addText("Sales Order Report: ", true, ResourcesCompat.getFont(context, R.font.fa_solid));
            } else {
                thermalPrinterPage.addText("Purchase Order Report: ", true, ResourcesCompat.getFont(context, R.font.fa_solid));
            }
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addLineBreak(0);
            // Column titles are spaced with fixed runs of blanks; each item line below puts its
            // own runs of blanks between the name, quantity, rate and amount.
            thermalPrinterPage.addText("Particular" + "             " + "Qty" + "       " +
                    "Rate" + "        " + "Amount", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("______________________________________", false,
                    ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addLineBreak(0);
            //adds items details
            for (int k = 0; k < dto.getInventoryInOutDetailList().size(); k++) {

                // Copies each line into the shared scratch fields before printing it, so after the
                // loop they hold the last line's values.
                itemName = dto.getInventoryInOutDetailList().get(k).getItemMaster().getName();
                quantity1 = dto.getInventoryInOutDetailList().get(k).getQuantity();
                rate1 = dto.getInventoryInOutDetailList().get(k).getRate();
                unit = dto.getInventoryInOutDetailList().get(k).getItemMaster().getUnitName();

                totalAmount = dto.getInventoryInOutDetailList().get(k).getQuantity() *
                        dto.getInventoryInOutDetailList().get(k).getRate();
                // Names longer than 15 characters are printed one word per line. For example,
                // "Red Apple Juice Box" (19 characters) prints as "Red\nApple\nJuice\nBox".
                if (itemName.length() > 15) {
                    thermalPrinterPage.addTextSmall(itemName.replace(" ", "\n") + "               " +
                            quantity1 + "      " + rate1 + "        " + quantity1 * rate1, false,
                            ResourcesCompat.getFont(context, R.font.fa_regular));
                } else {
                    // Short names go through AppUtil.extendString with a space and 12 before the
                    // values. Doubles print in Java's default form, so quantity 2.0 and rate 15.5
                    // appear as "2.0", "15.5" and "31.0".
                    thermalPrinterPage.addTextSmall(AppUtil.extendString(itemName, " ", 12) + "      " +
                            quantity1 + "     " + rate1 + "       " + quantity1 * rate1, false,
                            ResourcesCompat.getFont(context, R.font.fa_regular));
                }
                thermalPrinterPage.addText("______________________________________", false,
                        ResourcesCompat.getFont(context, R.font.fa_solid));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            }
            thermalPrinterPage.addLineBreak(0);
            // Summary values are the DTO's stored amounts, not totals recomputed from the lines
            // printed above.
            thermalPrinterPage.addText("Discount Amount: " + dto.getDiscount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Non Taxable Amount: " + dto.getNonTaxableAmount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Taxable Amount: " + dto.getTaxableAmount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Total Amount: " + dto.getTotalBillAmount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("Remarks: " + dto.getRemarks(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
            thermalPrinterPage.addText("Receiver's Sign & Seal :..........", false,
                    Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular),
                            Typeface.NORMAL));
            thermalPrinterPage.addLineBreak(0);
            thermalPrinterPage.addText("Powered By: Acme Ledger Co.", false,
                    Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular),
                            Typeface.NORMAL));
            // After this last break the page goes to a PrinterFragment added over R.id.rootView
            // and put on the back stack, so Back returns to the list. The cast means the adapter's
            // context must be a SalesOrderViewActivity.
            thermalPrinterPage.addLineBreak(0);

            ((SalesOrderViewActivity) context).getSupportFragmentManager().beginTransaction().
                    add(R.id.rootView, PrinterFragment.newInstance(thermalPrinterPage)).
                    addToBackStack("test").commit();
        });

        // Opens the update form for this row. It first resets the ids used by the PUT from this
        // row's dto, then starts the three GET requests whose responses fill the store, item and
        // party lists; the pickers show whatever has arrived by the time they are tapped.
        holder.iVEdit.setOnClickListener(v -> {
            inventoryInOutHeaderId = dto.getId();
            accountMasterId = dto.getAccountMaster().getId();
            warehouseId = dto.getWarehouse().getId();
            orderNo = "" + dto.getOrderNo();
            getStore();
            getItem();
            getOrderFrom();
            // Inflated with a null parent because the view goes into a dialog builder, which
            // supplies its own window.
            final View edit = inflater.inflate(R.layout.content_invoice_creation, null);
            AlertDialog.Builder propertiesDialogBuilder = new AlertDialog.Builder(context,
                    R.style.MaterialDialogSheet);
            propertiesDialogBuilder.setView(edit);
            tVNarration = edit.findViewById(R.id.tVNarration);
            tVParty = edit.findViewById(R.id.tVParty);
            tVDate = edit.findViewById(R.id.tVDate);
            tVCancelSalesInvoice = edit.findViewById(R.id.tVCancelSalesInvoice);
            tVSaveSalesInvoice = edit.findViewById(R.id.tVSaveSalesInvoice);
            tvTitle = edit.findViewById(R.id.tvTitle);
            tVStore = edit.findViewById(R.id.tVStore);
            tVItem = edit.findViewById(R.id.tVItem);
            tVStore = edit.findViewById(R.id.tVStore);
            tVParty = edit.findViewById(R.id.tVParty);
            tVAdd = edit.findViewById(R.id.tVAdd);
            tVOrderNo = edit.findViewById(R.id.tVOrderNumber);

            etUnit = edit.findViewById(R.id.eTUnit);
            etRate = edit.findViewById(R.id.eTRate);
            etTotal = edit.findViewById(R.id.eTTotal);
            rVCurrentStock = edit.findViewById(R.id.rVCurrentStock);
            tVCurrentStock = edit.findViewById(R.id.tVCurrentStock);
            gson = new Gson();
            // A fresh display list and submit array for each opening, so lines from an earlier
            // edit of any row never reach this order's PUT body; the loop below refills both from
            // the row.
            inventoryInOutDTOList = new ArrayList<>();
            entryArraySubmit = new JSONArray();
            etReference = edit.findViewById(R.id.eTReferenceNo);
            eTQTY = edit.findViewById(R.id.eTQTY);
            // Quantity changes go to SalesOrderTotalWatcher with this adapter; rate changes use
            // the inline watcher further down.
            eTQTY.addTextChangedListener(new SalesOrderTotalWatcher(this));
            tVStore.setText(dto.getWarehouse().getName());
            if (preferences.getBoolean("Is English Date Enabled", false)) {
                tVDate.setText(dto.getPurchaseSalesDate());

            } else {
                tVDate.setText(dto.getPurchaseSalesDateNepali());
            }
            tVOrderNo.setText("" + dto.getOrderNo());
            tVNarration.setText(dto.getRemarks());
            // The form layout is shared with order creation, so the save label is switched to
            // Update here.
            tVSaveSalesInvoice.setText("Update");
            tVParty.setText(dto.getAccountMaster().getName());

            //opens the date picker
            tVDate.setOnClickListener(view -> {
                // Marks the date view selected because nepaliDateListener only writes a picked
                // date while the view is selected; the English picker writes into the view
                // directly.
                tVDate.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }

            });
            //add items details in the list
            for (int l = 0; l < dto.getInventoryInOutDetailList().size(); l++) {
                // Each existing line enters entryArraySubmit with its detail id through
                // inventoryInoutListEdit and enters the display list in the same iteration, so
                // index l names the same line in both.
                itemId =
                        dto.getInventoryInOutDetailList().get(l).getItemMaster().getId();
                mainId =
                        dto.getInventoryInOutDetailList().get(l).getId();
                itemName = dto.getInventoryInOutDetailList().get(l).getItemMaster().getName();
                quantity1 = dto.getInventoryInOutDetailList().get(l).getQuantity();
                rate1 = dto.getInventoryInOutDetailList().get(l).getRate();
                unit = dto.getInventoryInOutDetailList().get(l).getItemMaster().getUnitName();
                totalAmount = dto.getInventoryInOutDetailList().get(l).getQuantity() *
                        dto.getInventoryInOutDetailList().get(l).getRate();
                inventoryInoutListEdit(quantity1.toString(), rate1.toString(), unit, itemId, mainId);

                // The display row is built as JSON and read back with Gson, so the keys must match
                // InventoryInOutDTO's serialized names. closingQuantity receives quantity × rate,
                // e.g. 4.0 × 12.5 = 50.0.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("unitName", unit);
                    jsonObject.put("itemName", itemName);
                    jsonObject.put("openingQuantity", quantity1);
                    jsonObject.put("price", rate1);
                    jsonObject.put("closingQuantity", quantity1 * rate1);
                    InventoryInOutDTO inventoryInOutDTO =
                            gson.fromJson(jsonObject.toString(), InventoryInOutDTO.class);
                    inventoryInOutDTOList.add(inventoryInOutDTO);
                    System.out.println("list:::: " + inventoryInOutDTOList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // AddAdapter gets the shared display list with this adapter as edit and delete
            // listener, so its row actions call onEntryEdited and onEntryDeleted.
            addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
            rVCurrentStock.setLayoutManager(linearLayoutManager);
            rVCurrentStock.setAdapter(addAdapter);
            //opens dialogue for narration
            tVNarration.setOnClickListener(view -> {
                final View narrationView = inflater.inflate(R.layout.layout_narration_dialog, null);
                final android.app.AlertDialog.Builder narrationDialogBuilder = new android.app.AlertDialog.Builder(context,
                        R.style.MaterialDialogSheet);
                narrationDialogBuilder.setView(narrationView);
                final TextView tVCancel = narrationView.findViewById(R.id.tVCancel);
                TextView tVOk = narrationView.findViewById(R.id.tVOk);
                TextView tVHeading = narrationView.findViewById(R.id.tVHeading);
                EditText eTNarrationText = narrationView.findViewById(R.id.eTNarrationText);
                tVHeading.setText(R.string.narration);
                eTNarrationText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText.setSingleLine(false);
                eTNarrationText.setLines(5);
                eTNarrationText.setMaxLines(5);
                eTNarrationText.setGravity(Gravity.START | Gravity.TOP);
                String narration = tVNarration.getText().toString();
                // The placeholder "Narration", in any letter case, opens the editor empty; any
                // other text is offered for editing as it stands.
                if (narration.equalsIgnoreCase("Narration")) {
                    eTNarrationText.setText("");
                } else {
                    eTNarrationText.setText(narration);
                }

                tVCancel.setOnClickListener(view1 -> {
                    dialog1.dismiss();
                });
                // OK copies the typed text back to the narration view, which is what updateReport
                // later sends as remarks.
                tVOk.setOnClickListener(view12 -> {
                    String narrationText = eTNarrationText.getText().toString();
                    tVNarration.setText(narrationText);
                    dialog1.dismiss();
                });
                // Not cancelable, so only the two buttons close the narration editor.
                narrationDialogBuilder.setCancelable(false);
                dialog1 = narrationDialogBuilder.create();
                Window window = dialog1.getWindow();
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();
            });


            //listens to the rates typed
            etRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //get the rate,qty  edittext values
                    String rateText = etRate.getText().toString();
                    String qtyText = eTQTY.getText().toString();

                    // perform calculation
                    int totalValue = 0;
                    // Multiplies rate by quantity as whole numbers: rate 12 and quantity 3 give
                    // 36. An empty field or a value such as 2.5 makes parseInt throw, and the
                    // total shows 0.
                    try {
                        totalValue = Integer.parseInt(rateText) * Integer.parseInt(qtyText);

                    } catch (NumberFormatException nfe) {

                    }

                    etTotal.setText("" + totalValue); //update the edittext with calculated value
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //adds the list as entered
            tVAdd.setOnClickListener(view -> {
                // Captured into fields because validateFields passes these fields, not the views,
                // to inventoryInoutList.
                quantity = eTQTY.getText().toString();
                rate = etRate.getText().toString();
                validateFields();

            });

            //redirects to ItemList
            tVItem.setOnClickListener(view -> {
                // Shows itemListGroupDTOS as last stored by getItem's response.
                populateItem(itemListGroupDTOS);
            });

            //listens the event when Report needs to be saved
            tVSaveSalesInvoice.setOnClickListener(v1 -> {
                // Only the two known transactionType values save; any other value makes the tap do
                // nothing.
                if (transactionType.equals("Sales Order View")) {
                    updateReport();
                } else if (transactionType.equals("Purchase Order View")) {
                    updateReportPurchase();
                }


            });

            //redirects to WarehouseList
            tVStore.setOnClickListener(view -> {
                populateStore(warehouseGroupListDTOS);
            });

            //redirects to OrderFromList
            tVParty.setOnClickListener(view -> {
                populateOrderFrom(orderFromDTOS);
            });

            // Cancelable, so Back or a tap outside closes the form without saving; the window is
            // widened to the full screen width and centred.
            propertiesDialogBuilder.setCancelable(true);
            dialogPop = propertiesDialogBuilder.create();
            Window window = dialogPop.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialogPop.show();

            //Cancels the pop up menu
            tVCancelSalesInvoice.setOnClickListener(v12 -> dialogPop.cancel());
        });

        //listens the event when Report needs to be deleted
        holder.iVDelete.setOnClickListener(view -> {
            // Builds a title-less dialog asking for a reason. It cannot be cancelled by Back, so
            // only its buttons close it; the OK handling, with the reason field, this row's
            // position and the dialog, goes to SalesOrderDeleteClickListener.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false); //Optional
            dialog.setContentView(R.layout.reason_layout); // layout xml of custom dialog
            final EditText edtReason = dialog.findViewById(R.id.edt_reason);
            final Button btnOk = dialog.findViewById(R.id.btn_ok);
            final Button btnCancel = dialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(view1 -> dialog.dismiss());
            btnOk.setOnClickListener(new SalesOrderDeleteClickListener(this, edtReason, position, dialog));

            dialog.show();


        });


        //listens iVView event
        holder.iVView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the detail list starts empty each time the view opens
                inventoryInOutDetailLists = new ArrayList<>();
                // Fills a read-only view of this row from its dto: number, date by the English or
                // Nepali preference, party, address, reference and formatted amounts, then the
                // line list.
                final View view = inflater.inflate(R.layout.activity_sales_order_report_view,
                        null);
                AlertDialog.Builder propertiesDialogBuilder = new AlertDialog.Builder(context,
                        R.style.MaterialDialogSheet);
                propertiesDialogBuilder.setView(view);
                rVDetails = view.findViewById(R.id.rVDetails);
                tVOrderNo = view.findViewById(R.id.tVOrderNumber);
                tVTransactionDate = view.findViewById(R.id.tVTransactionDate);
                tVTotalAmount = view.findViewById(R.id.tVTotalAmount);
                tVReferenceNo = view.findViewById(R.id.tVReferenceNo);
                tVCustomer = view.findViewById(R.id.tVCustomer);
                tVAddress = view.findViewById(R.id.tVAddress);
                tVSubTotal = view.findViewById(R.id.tVSubTotal);
                tVDiscount = view.findViewById(R.id.tVDiscount);
                tVNonTaxableAmnt = view.findViewById(R.id.tVNonTaxableAmnt);
                tVTaxableAmnt = view.findViewById(R.id.tVTaxableAmnt);
                tVTypeNo = view.findViewById(R.id.tVtypeNo);
                tVlabel = view.findViewById(R.id.tVLabel);

                tVCancel = view.findViewById(R.id.tVCancel);

                tVOrderNo.setText("" + dto.getOrderNo());
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    tVTransactionDate.setText(dto.getPurchaseSalesDate());
                } else {
                    tVTransactionDate.setText(dto.getPurchaseSalesDateNepali());
                }

                tVCustomer.setText(dto.getAccountName());
                // Any other transactionType leaves the label as the layout defines it.
                if (transactionType.equals("Sales Order View")) {
                    tVlabel.setText("Customer");
                } else if (transactionType.equals("Purchase Order View")) {
                    tVlabel.setText("Supplier");
                }
                tVAddress.setText(dto.getAddress());
                tVReferenceNo.setText(dto.getReferenceNumber());

                tVSubTotal.setText(AppUtil.formattedAmounts(dto.getSubTotalAmount()));
                tVDiscount.setText(AppUtil.formattedAmounts(dto.getDiscount()));
                tVNonTaxableAmnt.setText(AppUtil.formattedAmounts(dto.getNonTaxableAmount()));
                tVTaxableAmnt.setText(AppUtil.formattedAmounts(dto.getTaxableAmount()));
                tVTotalAmount.setText(AppUtil.formattedAmounts(dto.getTotalBillAmount()));
                tVCancel.setOnClickListener(view1 -> {
                    dialogPop1.cancel();
                });
                // Each line's bean carries its own item id for the details adapter.
                for (int k = 0; k < dto.getInventoryInOutDetailList().size(); k++) {

                    itemName = dto.getInventoryInOutDetailList().get(k).getItemMaster().getName();
                    quantity1 = dto.getInventoryInOutDetailList().get(k).getQuantity();
                    rate1 = dto.getInventoryInOutDetailList().get(k).getRate();
                    unit = dto.getInventoryInOutDetailList().get(k).getItemMaster().getUnitName();
                    totalAmount = dto.getInventoryInOutDetailList().get(k).getQuantity() *
                            dto.getInventoryInOutDetailList().get(k).getRate();
                    inventoryInOutLists(dto.getInventoryInOutDetailList().get(k).getItemMaster().getId(), itemName, quantity1, rate1, unit, totalAmount);
                }
                // The details adapter receives the bean list built above and this order's id.
                salesOrderViewDetailsAdapter =
                        new SalesOrderViewDetailsAdapter(context, inventoryInOutDetailLists, dto.getId());


                rVDetails.setLayoutManager(new LinearLayoutManager(context));


                rVDetails.setAdapter(salesOrderViewDetailsAdapter);

                propertiesDialogBuilder.setCancelable(true);
                dialogPop1 = propertiesDialogBuilder.create();
                Window window = dialogPop1.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialogPop1.show();
            }

            // Turns one order line into an ItemMasterBean by building JSON and reading it back
            // with Gson. The keys "id", "name", "availableQty", "openingRate", "unitName" and
            // "closingQuantity" must match the bean's serialized field names, or those values are
            // left unset.
            private void inventoryInOutLists(int itemId, String name, Double availableQty, Double rate, String selectedUnit, Double closingBalance) {


                // put throws JSONException here only for a NaN or infinite number; the exception
                // is printed and that line is left out of the view.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("id", itemId);
                    jsonObject.put("name", name);
                    jsonObject.put("availableQty", availableQty);
                    jsonObject.put("openingRate", rate);
                    jsonObject.put("unitName", selectedUnit);
                    jsonObject.put("closingQuantity", closingBalance);

                    SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean inventoryInOutDTO = gson.fromJson(jsonObject.toString(),
                            SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean.class);
                    inventoryInOutDetailLists.add(inventoryInOutDTO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });

        //listens the event when pdf needs to be created
        holder.iVPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from an empty detail list, as the View dialog does.
                inventoryInOutDetailLists = new ArrayList<>();
                // If either storage permission is missing, checkPermission requests them and
                // returns false, so nothing is generated and the user has to tap again once they
                // are granted.
                if (checkPermission()) {
                    pdfDialog.show();
                    // A missing address or contact prints as "N/A" in the PDF header and client
                    // box.
                    if (dto.getAddress() != null && !dto.getAddress().isEmpty()) {
                        newAddress = dto.getAddress();
                    } else {
                        newAddress = "N/A";
                    }
                    if (contactNumber != null && !contactNumber.isEmpty()) {
                        newContact = contactNumber;
                    } else {
                        newContact = "N/A";
                    }
                    if (salesOrderDTOList.size() > 0) {


                        // Reassigns the summary fields from this row, because bind leaves them
                        // holding the last bound row; the background task below reads these
                        // fields.
                        discountAmount = dto.getDiscount();
                        nonTaxAmount = dto.getNonTaxableAmount();
                        taxAmount = dto.getTaxableAmount();
                        vat = dto.getVatAmount();
                        amountTotal = dto.getTotalBillAmount();
                        billNumber = dto.getOrderNo();
                        accountName = dto.getAccountName();

                        if (preferences.getBoolean("Is English Date Enabled", false)) {
                            date = dto.getPurchaseSalesDate();
                        } else {
                            date = dto.getPurchaseSalesDateNepali();
                        }

                        // Generation runs on the disk executor to keep file I/O and layout off the
                        // main thread; UI work afterwards is posted back through mainThread().
                        AppExecutors.create().diskIO().execute(() -> {
                            //code for pdf
                            Document document = new Document();
                            // A fixed file name in the app's external files directory, so each
                            // export overwrites the previous one.
                            String pdfReports = context.getExternalFilesDir(null).getAbsolutePath()
                                    + "/Order Report.pdf";
                            try {

                                // The writer must be attached before open(), and tables are only
                                // written between open() and close().
                                PdfWriter.getInstance(document, new FileOutputStream(pdfReports));
                                document.open();
                                Font rowFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);

                                // Header row: office name, address and contact on the left, logo
                                // on the right. Widths 4:1 give the two cells 80% and 20% of the
                                // page width.
                                PdfPTable logo = new PdfPTable(2);
                                logo.setWidthPercentage(100f);
                                logo.setHorizontalAlignment(Element.ALIGN_CENTER);
                                logo.setWidths(new float[]{4, 1});

                                String contact = "Contact : ";
                                // Joined with newlines so name, address and contact stack inside
                                // one cell.
                                String officeData = preferences.getString("spOfficeName",
                                        "") + "\n" + preferences.getString(
                                        "spOfficeAddress", "") + "\n" + contact + newContact;

                                Phrase p1header = new Phrase(officeData, rowFont);
                                PdfPCell p1HeaderCell = new PdfPCell(p1header);
                                p1HeaderCell.setBorderWidth(0);
                                p1HeaderCell.setPadding(5);
                                p1HeaderCell.setExtraParagraphSpace(3);
                                p1HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                p1HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                PdfPCell p2HeaderCell = new PdfPCell();
                                // The logo source is the "spOfficeLogo" preference string, which
                                // Image.getInstance accepts as a URL or a file path.
                                String e = preferences.getString("spOfficeLogo", "");
                                System.out.println("url:" + e);
                                try {
                                    AppExecutors.create().mainThread().execute(() -> {

                                    });

                                    Image img = Image.getInstance(e);
                                    img.scaleToFit(80, 80);
                                    p2HeaderCell.addElement(img);

                                    p2HeaderCell.setBorderWidth(0);
                                    p2HeaderCell.setPadding(5);

                                    p2HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    p2HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                } catch (BadElementException ex) {
                                    // On failure the exception is printed and the still-empty cell
                                    // is added anyway, so the header row keeps its two cells.
                                    ex.printStackTrace();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }

                                logo.addCell(p1HeaderCell);
                                logo.addCell(p2HeaderCell);

                                // Spacer row: blank cells with zero border width add vertical
                                // space between sections and draw nothing.
                                PdfPTable table2 = new PdfPTable(2);

                                table2.getDefaultCell().setBorder(Rectangle.TOP);

                                table2.setWidthPercentage(100f);
                                table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table2.setWidths(new float[]{1, 1});

                                Phrase p5header = new Phrase("  ", rowFont);
                                PdfPCell p5HeaderCell = new PdfPCell(p5header);
                                p5HeaderCell.setBorderColor(BaseColor.BLACK);
                                p5HeaderCell.setBorderWidth(0);
                                p5HeaderCell.setPadding(5);
                                p5HeaderCell.setExtraParagraphSpace(3);
                                p5HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                p5HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase p6header = new Phrase("  ", rowFont);
                                PdfPCell p6HeaderCell = new PdfPCell(p6header);
                                p6HeaderCell.setBorderColor(BaseColor.BLACK);
                                p6HeaderCell.setBorderWidth(0);
                                p6HeaderCell.setPadding(5);
                                p6HeaderCell.setExtraParagraphSpace(3);
                                p6HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                p6HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table2.addCell(p5HeaderCell);
                                table2.addCell(p6HeaderCell);

                                Font rowFont2 = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                rowFont2.setColor(new BaseColor(0, 204, 204));

                                // Single-cell title row with the heading in the larger colored
                                // bold font.
                                PdfPTable titleTable = new PdfPTable(1);
                                titleTable.getDefaultCell().setBorder(Rectangle.BOX);

                                titleTable.setWidthPercentage(100f);
                                titleTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                titleTable.setWidths(new float[]{1});

                                Phrase subTotalHeader = new Phrase("Order Report", rowFont2);
                                PdfPCell subTotalHeaderCell = new PdfPCell(subTotalHeader);
                                subTotalHeaderCell.setBorderColor(BaseColor.BLACK);
                                subTotalHeaderCell.setBorderWidth(0);
                                subTotalHeaderCell.setPadding(5);
                                subTotalHeaderCell.setExtraParagraphSpace(3);
                                subTotalHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                subTotalHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                titleTable.addCell(subTotalHeaderCell);

                                PdfPTable table3 = new PdfPTable(1);
                                table3.getDefaultCell().setBorder(Rectangle.TOP);

                                table3.setWidthPercentage(100f);
                                table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table3.setWidths(new float[]{1});

                                Phrase p8header = new Phrase("  ", rowFont);
                                PdfPCell p8HeaderCell = new PdfPCell(p8header);
                                p8HeaderCell.setBorderColor(BaseColor.BLACK);
                                p8HeaderCell.setBorderWidth(0);
                                p8HeaderCell.setPadding(5);
                                p8HeaderCell.setExtraParagraphSpace(3);
                                p8HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                p8HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table3.addCell(p8HeaderCell);

                                // Rows of the client box: left cells draw its left edge, right
                                // cells its right edge, and the first row's cells also draw the
                                // top edge.
                                PdfPTable table4 = new PdfPTable(2);
                                table4.getDefaultCell().setBorder(Rectangle.TOP);

                                table4.setWidthPercentage(100f);
                                table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table4.setWidths(new float[]{1, 1});
                                String orderNo = "Order No : ";
                                String customer = "Client Name : ";
                                String date1 = "Order Date : ";
                                String clientName = customer + accountName;
                                Phrase p9header = new Phrase(clientName, rowFont);
                                PdfPCell p9HeaderCell = new PdfPCell(p9header);
                                p9HeaderCell.setBorder(Rectangle.LEFT | Rectangle.TOP);
                                p9HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                p9HeaderCell.setBorderWidth(1);
                                p9HeaderCell.setPadding(5);
                                p9HeaderCell.setExtraParagraphSpace(3);
                                p9HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                p9HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                // billNumber and date were set from this row's dto just before the
                                // task started.
                                String onoo = orderNo + billNumber;

                                Phrase q9header = new Phrase(onoo, rowFont);
                                PdfPCell q9HeaderCell = new PdfPCell(q9header);
                                q9HeaderCell.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                                q9HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                q9HeaderCell.setBorderWidth(1);
                                q9HeaderCell.setPadding(5);
                                q9HeaderCell.setExtraParagraphSpace(3);
                                q9HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                q9HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);
                                table4.addCell(p9HeaderCell);
                                table4.addCell(q9HeaderCell);

                                PdfPTable table5 = new PdfPTable(2);
                                table5.getDefaultCell().setBorder(Rectangle.TOP);

                                table5.setWidthPercentage(100f);
                                table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table5.setWidths(new float[]{1, 1});
                                String address = "Address : ";
                                String address1 = address + newAddress;
                                Phrase p10header = new Phrase(address1, rowFont);
                                PdfPCell p10HeaderCell = new PdfPCell(p10header);
                                p10HeaderCell.setBorder(Rectangle.LEFT);
                                p10HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                p10HeaderCell.setBorderWidth(1);
                                p10HeaderCell.setPadding(5);
                                p10HeaderCell.setExtraParagraphSpace(3);
                                p10HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                p10HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                String expenseDate = date1 + date;

                                Phrase q10header = new Phrase(expenseDate, rowFont);
                                PdfPCell q10HeaderCell = new PdfPCell(q10header);
                                q10HeaderCell.setBorder(Rectangle.RIGHT);
                                q10HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                q10HeaderCell.setBorderWidth(1);
                                q10HeaderCell.setPadding(5);
                                q10HeaderCell.setExtraParagraphSpace(3);
                                q10HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                q10HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);
                                table5.addCell(p10HeaderCell);
                                table5.addCell(q10HeaderCell);

                                PdfPTable table6 = new PdfPTable(2);
                                table6.getDefaultCell().setBorder(Rectangle.TOP);

                                table6.setWidthPercentage(100f);
                                table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table6.setWidths(new float[]{1, 1});
                                String con = "Contact : ";
                                Phrase p11header = new Phrase(con + newContact, rowFont);
                                PdfPCell p11HeaderCell = new PdfPCell(p11header);
                                p11HeaderCell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                                p11HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                p11HeaderCell.setBorderWidth(1);
                                p11HeaderCell.setPadding(5);
                                p11HeaderCell.setExtraParagraphSpace(3);
                                p11HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                p11HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);
                                table6.addCell(p11HeaderCell);

                                // Item table header: white text on filled cells. Widths
                                // 1:3:1.5:1.5:2:2 sum to 11, so S.N gets about 9% of the width and
                                // Description about 27%.
                                Font rowFont4 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                rowFont4.setColor(BaseColor.WHITE);

                                PdfPTable table7 = new PdfPTable(6);
                                table7.getDefaultCell().setBorder(Rectangle.BOX);

                                table7.setWidthPercentage(100f);
                                table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table7.setWidths(new float[]{1, 3, 1.5f, 1.5f, 2f, 2f});

                                Phrase p12header = new Phrase("S.N", rowFont4);
                                PdfPCell p12HeaderCell = new PdfPCell(p12header);
                                p12HeaderCell.setBorderColor(BaseColor.WHITE);
                                p12HeaderCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                p12HeaderCell.setBorderWidth(1);
                                p12HeaderCell.setPadding(5);
                                p12HeaderCell.setExtraParagraphSpace(3);
                                p12HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                p12HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase q12header = new Phrase("Description", rowFont4);
                                PdfPCell q12HeaderCell = new PdfPCell(q12header);
                                q12HeaderCell.setBorderColor(BaseColor.WHITE);
                                q12HeaderCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                q12HeaderCell.setBorderWidth(1);
                                q12HeaderCell.setPadding(5);
                                q12HeaderCell.setExtraParagraphSpace(3);
                                q12HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                q12HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase r13header = new Phrase("Qty", rowFont4);
                                PdfPCell r13HeaderCell = new PdfPCell(r13header);
                                r13HeaderCell.setBorderColor(BaseColor.WHITE);
                                r13HeaderCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                r13HeaderCell.setBorderWidth(1);
                                r13HeaderCell.setPadding(5);
                                r13HeaderCell.setExtraParagraphSpace(3);
                                r13HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                r13HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase s13header = new Phrase("Unit", rowFont4);
                                PdfPCell s13HeaderCell = new PdfPCell(s13header);
                                s13HeaderCell.setBorderColor(BaseColor.WHITE);
                                s13HeaderCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                s13HeaderCell.setBorderWidth(1);
                                s13HeaderCell.setPadding(5);
                                s13HeaderCell.setExtraParagraphSpace(3);
                                s13HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                s13HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase t13header = new Phrase("Rate", rowFont4);
                                PdfPCell t13HeaderCell = new PdfPCell(t13header);
                                t13HeaderCell.setBorderColor(BaseColor.WHITE);
                                t13HeaderCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                t13HeaderCell.setBorderWidth(1);
                                t13HeaderCell.setPadding(5);
                                t13HeaderCell.setExtraParagraphSpace(3);
                                t13HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                t13HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                Phrase u13header = new Phrase("Total", rowFont4);
                                PdfPCell u13HeaderCell = new PdfPCell(u13header);
                                u13HeaderCell.setBorderColor(BaseColor.WHITE);
                                u13HeaderCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                u13HeaderCell.setBorderWidth(1);
                                u13HeaderCell.setPadding(5);
                                u13HeaderCell.setExtraParagraphSpace(3);
                                u13HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                u13HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table7.addCell(p12HeaderCell);
                                table7.addCell(q12HeaderCell);
                                table7.addCell(r13HeaderCell);
                                table7.addCell(s13HeaderCell);
                                table7.addCell(t13HeaderCell);
                                table7.addCell(u13HeaderCell);
                                PdfPTable tablecash = new PdfPTable(6);

                                Font rowFont6 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);
                                // One six-cell row per order line. Repeating the header's widths
                                // keeps these cells under their titles; S.N counts from 1, and
                                // Total is quantity × rate, e.g. 3 × 40.0 = 120.0.
                                for (int i = 0; i < dto.getInventoryInOutDetailList().size(); i++) {
                                    tablecash.getDefaultCell().setBorder(Rectangle.BOX);

                                    tablecash.setWidthPercentage(100f);
                                    tablecash.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    tablecash.setWidths(new float[]{1, 3, 1.5f, 1.5f, 2f, 2f});
                                    String j = i + 1 + "";
                                    Phrase pheader = new Phrase(j, rowFont6);
                                    PdfPCell pHeaderCell = new PdfPCell(pheader);
                                    pHeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                    pHeaderCell.setBorderWidth(1);
                                    pHeaderCell.setPadding(5);
                                    pHeaderCell.setExtraParagraphSpace(3);
                                    pHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // This local shadows the itemName field, so the background
                                    // task leaves that shared field alone.
                                    String itemName =
                                            dto.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                                    Phrase qheader = new Phrase(itemName, rowFont6);
                                    PdfPCell qHeaderCell = new PdfPCell(qheader);
                                    qHeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                    qHeaderCell.setBorderWidth(1);
                                    qHeaderCell.setPadding(5);
                                    qHeaderCell.setExtraParagraphSpace(3);
                                    qHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    qHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    double qty =
                                            dto.getInventoryInOutDetailList().get(i).getQuantity();
                                    Phrase rheader = new Phrase(AppUtil.formattedAmounts(qty), rowFont6);
                                    PdfPCell rHeaderCell = new PdfPCell(rheader);
                                    rHeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                    rHeaderCell.setBorderWidth(1);
                                    rHeaderCell.setPadding(5);
                                    rHeaderCell.setExtraParagraphSpace(3);
                                    rHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    rHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    String units =
                                            dto.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                                    Phrase sheader = new Phrase(units, rowFont6);
                                    PdfPCell sHeaderCell = new PdfPCell(sheader);
                                    sHeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                    sHeaderCell.setBorderWidth(1);
                                    sHeaderCell.setPadding(5);
                                    sHeaderCell.setExtraParagraphSpace(3);
                                    sHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    sHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    double rate =
                                            dto.getInventoryInOutDetailList().get(i).getRate();
                                    Phrase theader = new Phrase(AppUtil.formattedAmounts(rate), rowFont6);
                                    PdfPCell tHeaderCell = new PdfPCell(theader);
                                    tHeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                    tHeaderCell.setBorderWidth(1);
                                    tHeaderCell.setPadding(5);
                                    tHeaderCell.setExtraParagraphSpace(3);
                                    tHeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    tHeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    double qty1 =
                                            dto.getInventoryInOutDetailList().get(i).getQuantity();
                                    double rate1 =
                                            dto.getInventoryInOutDetailList().get(i).getRate();
                                    Phrase uheader = new Phrase(AppUtil.formattedAmounts(qty1 * rate1), rowFont6);
                                    PdfPCell uHeaderCell = new PdfPCell(uheader);
                                    uHeaderCell.setBorderColor(new BaseColor(0, 186, 139));
                                    uHeaderCell.setBorderWidth(1);
                                    uHeaderCell.setPadding(5);
                                    uHeaderCell.setExtraParagraphSpace(3);
                                    uHeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    uHeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);
                                    tablecash.addCell(pHeaderCell);
                                    tablecash.addCell(qHeaderCell);
                                    tablecash.addCell(rHeaderCell);
                                    tablecash.addCell(sHeaderCell);
                                    tablecash.addCell(tHeaderCell);
                                    tablecash.addCell(uHeaderCell);
                                }
                                Font rowFont7 = new Font(Font.FontFamily.HELVETICA, 14,
                                        Font.BOLD);
                                // Totals row: the Qty cell sums the line quantities, so 2 and 3.5
                                // give 5.5, while the last cell shows the order's stored total
                                // bill amount rather than a sum of the line totals.
                                PdfPTable table8 = new PdfPTable(6);
                                table8.getDefaultCell().setBorder(Rectangle.BOX);

                                table8.setWidthPercentage(100f);
                                table8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table8.setWidths(new float[]{1, 3, 1.5f, 1.5f, 2f, 2f});

                                Phrase v14header = new Phrase("", rowFont7);
                                PdfPCell v14HeaderCell = new PdfPCell(v14header);
                                v14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                v14HeaderCell.setBorderWidth(1);
                                v14HeaderCell.setPadding(5);
                                v14HeaderCell.setExtraParagraphSpace(3);
                                v14HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                v14HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase w14header = new Phrase("Total ", rowFont7);
                                PdfPCell w14HeaderCell = new PdfPCell(w14header);
                                w14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                w14HeaderCell.setBorderWidth(1);
                                w14HeaderCell.setPadding(5);
                                w14HeaderCell.setExtraParagraphSpace(3);
                                w14HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                w14HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                double itemQuantity = 0;
                                for (int i = 0; i < dto.getInventoryInOutDetailList().size(); i++) {
                                    double qty =
                                            dto.getInventoryInOutDetailList().get(i).getQuantity();
                                    itemQuantity = itemQuantity + qty;
                                }
                                String st = AppUtil.formattedAmounts(itemQuantity);
                                Phrase x14header = new Phrase(st, rowFont7);
                                PdfPCell x14HeaderCell = new PdfPCell(x14header);
                                x14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                x14HeaderCell.setBorderWidth(1);
                                x14HeaderCell.setPadding(5);
                                x14HeaderCell.setExtraParagraphSpace(3);
                                x14HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                x14HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                Phrase y14header = new Phrase("", rowFont7);

                                PdfPCell y14HeaderCell = new PdfPCell(y14header);
                                y14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                y14HeaderCell.setBorderWidth(1);
                                y14HeaderCell.setPadding(5);
                                y14HeaderCell.setExtraParagraphSpace(3);
                                y14HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                y14HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                Phrase z14header = new Phrase("", rowFont7);
                                PdfPCell z14HeaderCell = new PdfPCell(z14header);
                                z14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                z14HeaderCell.setBorderWidth(1);
                                z14HeaderCell.setPadding(5);
                                z14HeaderCell.setExtraParagraphSpace(3);
                                z14HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                z14HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                double total1 = 0;
                                for (int i = 0; i < dto.getInventoryInOutDetailList().size(); i++) {
                                    double qty =
                                            dto.getInventoryInOutDetailList().get(i).getRate();
                                    total1 = total1 + qty;
                                }

                                String now = AppUtil.formattedAmounts(dto.getTotalBillAmount());
                                Phrase a14header = new Phrase(now, rowFont7);
                                PdfPCell a14HeaderCell = new PdfPCell(a14header);
                                a14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                a14HeaderCell.setBorderWidth(1);
                                a14HeaderCell.setPadding(5);
                                a14HeaderCell.setExtraParagraphSpace(3);
                                a14HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                a14HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);
                                table8.addCell(v14HeaderCell);
                                table8.addCell(w14HeaderCell);
                                table8.addCell(x14HeaderCell);
                                table8.addCell(y14HeaderCell);
                                table8.addCell(z14HeaderCell);
                                table8.addCell(a14HeaderCell);

                                // Summary rows use widths 5.5:3.5:2, also summing to 11. 5.5
                                // equals S.N + Description + Qty and 3.5 equals Unit + Rate, so
                                // labels sit under Unit and Rate and values under the item table's
                                // Total column; the blank cell draws only its left edge,
                                // continuing the outer border.
                                PdfPTable table9 = new PdfPTable(3);
                                table9.getDefaultCell().setBorder(Rectangle.BOX);
                                table9.setWidthPercentage(100f);
                                table9.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table9.setWidths(new float[]{5.5f, 3.5f, 2f});

                                Phrase b14header = new Phrase("", rowFont7);
                                PdfPCell b14HeaderCell = new PdfPCell(b14header);
                                b14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                b14HeaderCell.setBorder(Rectangle.LEFT);
                                b14HeaderCell.setBorderWidth(1);
                                b14HeaderCell.setPadding(5);
                                b14HeaderCell.setExtraParagraphSpace(3);
                                b14HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                b14HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase c14header = new Phrase("Discount", rowFont7);
                                PdfPCell c14HeaderCell = new PdfPCell(c14header);
                                c14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                c14HeaderCell.setBorderWidth(1);
                                c14HeaderCell.setPadding(5);
                                c14HeaderCell.setExtraParagraphSpace(3);
                                c14HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                c14HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                // Summary values use String.valueOf on the Double fields, so they
                                // print in Java's default form such as 150.0, and a null field
                                // prints "null", unlike the formattedAmounts cells above.
                                String st1 = String.valueOf(discountAmount);
                                Phrase d14header = new Phrase(st1, rowFont7);
                                PdfPCell d14HeaderCell = new PdfPCell(d14header);
                                d14HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                d14HeaderCell.setBorderWidth(1);
                                d14HeaderCell.setPadding(5);
                                d14HeaderCell.setExtraParagraphSpace(3);
                                d14HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                d14HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table9.addCell(b14HeaderCell);
                                table9.addCell(c14HeaderCell);
                                table9.addCell(d14HeaderCell);

                                PdfPTable table10 = new PdfPTable(3);
                                table10.getDefaultCell().setBorder(Rectangle.BOX);
                                table10.setWidthPercentage(100f);
                                table10.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table10.setWidths(new float[]{5.5f, 3.5f, 2f});


                                Phrase f15header = new Phrase("", rowFont7);
                                PdfPCell f15HeaderCell = new PdfPCell(f15header);
                                f15HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                f15HeaderCell.setBorder(Rectangle.LEFT);
                                f15HeaderCell.setBorderWidth(1);
                                f15HeaderCell.setPadding(5);
                                f15HeaderCell.setExtraParagraphSpace(3);
                                f15HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                f15HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase g15header = new Phrase("Non Taxable Amount", rowFont7);
                                PdfPCell g15HeaderCell = new PdfPCell(g15header);
                                g15HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                g15HeaderCell.setBorderWidth(1);
                                g15HeaderCell.setPadding(5);
                                g15HeaderCell.setExtraParagraphSpace(3);
                                g15HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                g15HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                String nontax = String.valueOf(nonTaxAmount);
                                Phrase h15header = new Phrase(nontax, rowFont7);
                                PdfPCell h15HeaderCell = new PdfPCell(h15header);
                                h15HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                h15HeaderCell.setBorderWidth(1);
                                h15HeaderCell.setPadding(5);
                                h15HeaderCell.setExtraParagraphSpace(3);
                                h15HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                h15HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table10.addCell(f15HeaderCell);
                                table10.addCell(g15HeaderCell);
                                table10.addCell(h15HeaderCell);


                                PdfPTable table11 = new PdfPTable(3);
                                table11.getDefaultCell().setBorder(Rectangle.BOX);
                                table11.setWidthPercentage(100f);
                                table11.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table11.setWidths(new float[]{5.5f, 3.5f, 2f});
                                Phrase i16header = new Phrase("", rowFont7);
                                PdfPCell i16HeaderCell = new PdfPCell(i16header);
                                i16HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                i16HeaderCell.setBorder(Rectangle.LEFT);
                                i16HeaderCell.setBorderWidth(1);
                                i16HeaderCell.setPadding(5);
                                i16HeaderCell.setExtraParagraphSpace(3);
                                i16HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                i16HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase j16header = new Phrase("Taxable Amount", rowFont7);
                                PdfPCell j16HeaderCell = new PdfPCell(j16header);
                                j16HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                j16HeaderCell.setBorderWidth(1);
                                j16HeaderCell.setPadding(5);
                                j16HeaderCell.setExtraParagraphSpace(3);
                                j16HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                j16HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                String taxed = String.valueOf(taxAmount);

                                Phrase k16header = new Phrase(taxed, rowFont7);
                                PdfPCell k16HeaderCell = new PdfPCell(k16header);
                                k16HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                k16HeaderCell.setBorderWidth(1);
                                k16HeaderCell.setPadding(5);
                                k16HeaderCell.setExtraParagraphSpace(3);
                                k16HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                k16HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table11.addCell(i16HeaderCell);
                                table11.addCell(j16HeaderCell);
                                table11.addCell(k16HeaderCell);
                                PdfPTable table12 = new PdfPTable(3);
                                table12.getDefaultCell().setBorder(Rectangle.BOX);
                                table12.setWidthPercentage(100f);
                                table12.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table12.setWidths(new float[]{5.5f, 3.5f, 2f});


                                Phrase l17header = new Phrase("", rowFont7);
                                PdfPCell l17HeaderCell = new PdfPCell(l17header);
                                l17HeaderCell.setBorderColor(new BaseColor(0, 186, 139));
                                l17HeaderCell.setBorder(Rectangle.LEFT);
                                l17HeaderCell.setBorderWidth(1);
                                l17HeaderCell.setPadding(5);
                                l17HeaderCell.setExtraParagraphSpace(3);
                                l17HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                l17HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase m17header = new Phrase(vat + " % VAT", rowFont7);
                                PdfPCell m17HeaderCell = new PdfPCell(m17header);
                                m17HeaderCell.setBorderColor(new BaseColor(0, 186, 139));
                                m17HeaderCell.setBorderWidth(1);
                                m17HeaderCell.setPadding(5);
                                m17HeaderCell.setExtraParagraphSpace(3);
                                m17HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                m17HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                String vatAmount1 = String.valueOf(vat);

                                Phrase n17header = new Phrase(vatAmount1, rowFont7);
                                PdfPCell n17HeaderCell = new PdfPCell(n17header);
                                n17HeaderCell.setBorderColor(new BaseColor(0, 186, 139));
                                n17HeaderCell.setBorderWidth(1);
                                n17HeaderCell.setPadding(5);
                                n17HeaderCell.setExtraParagraphSpace(3);
                                n17HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                n17HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table12.addCell(l17HeaderCell);
                                table12.addCell(m17HeaderCell);
                                table12.addCell(n17HeaderCell);

                                PdfPTable table13 = new PdfPTable(3);
                                table13.getDefaultCell().setBorder(Rectangle.BOX);
                                table13.setWidthPercentage(100f);
                                table13.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table13.setWidths(new float[]{5.5f, 3.5f, 2f});


                                Phrase o18header = new Phrase("", rowFont7);
                                PdfPCell o18HeaderCell = new PdfPCell(o18header);
                                o18HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                o18HeaderCell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                                o18HeaderCell.setBorderWidth(1);
                                o18HeaderCell.setPadding(5);
                                o18HeaderCell.setExtraParagraphSpace(3);
                                o18HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                o18HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                Phrase p18header = new Phrase("Total", rowFont7);
                                PdfPCell p18HeaderCell = new PdfPCell(p18header);
                                p18HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                p18HeaderCell.setBorderWidth(1);
                                p18HeaderCell.setPadding(5);
                                p18HeaderCell.setExtraParagraphSpace(3);
                                p18HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                p18HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                String total = String.valueOf(amountTotal);

                                Phrase q18header = new Phrase(total, rowFont7);
                                PdfPCell q18HeaderCell = new PdfPCell(q18header);
                                q18HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                q18HeaderCell.setBorderWidth(1);
                                q18HeaderCell.setPadding(5);
                                q18HeaderCell.setExtraParagraphSpace(3);
                                q18HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                q18HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table13.addCell(o18HeaderCell);
                                table13.addCell(p18HeaderCell);
                                table13.addCell(q18HeaderCell);

                                // Remarks row: the label on the left and the order number text on
                                // the right, both drawing the box's bottom edge.
                                PdfPTable table14 = new PdfPTable(2);

                                table14.getDefaultCell().setBorder(Rectangle.BOX);

                                table14.setWidthPercentage(100f);
                                table14.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table14.setWidths(new float[]{1, 5});

                                Phrase r18header = new Phrase("Remarks : ", rowFont7);
                                PdfPCell r18HeaderCell = new PdfPCell(r18header);
                                r18HeaderCell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                                r18HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                r18HeaderCell.setBorderWidth(1);
                                r18HeaderCell.setPadding(5);
                                r18HeaderCell.setExtraParagraphSpace(3);
                                r18HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                r18HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                String onno = "Order  No. " + billNumber;
                                Phrase s18header = new Phrase(onno, rowFont7);
                                PdfPCell s18HeaderCell = new PdfPCell(s18header);
                                s18HeaderCell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                                s18HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                s18HeaderCell.setBorderWidth(1);
                                s18HeaderCell.setPadding(5);
                                s18HeaderCell.setExtraParagraphSpace(3);
                                s18HeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                s18HeaderCell.setVerticalAlignment(Element.ALIGN_LEFT);
                                table14.addCell(r18HeaderCell);
                                table14.addCell(s18HeaderCell);

                                // Signature area: rows whose cells draw only left and right edges,
                                // closed by a final row that adds the bottom edge. The user's full
                                // name from "spUserFullName" sits in the left column and the
                                // receiver's sign label at the bottom of the right one.
                                PdfPTable table15 = new PdfPTable(2);
                                table15.getDefaultCell().setBorder(Rectangle.TOP);

                                table15.setWidthPercentage(100f);
                                table15.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table15.setWidths(new float[]{1, 1});

                                Phrase n21header = new Phrase(" ", rowFont);
                                PdfPCell n21HeaderCell = new PdfPCell(n21header);
                                n21HeaderCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                n21HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                n21HeaderCell.setBorderWidth(1);
                                n21HeaderCell.setPadding(5);
                                n21HeaderCell.setExtraParagraphSpace(3);
                                n21HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                n21HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase o21header = new Phrase("", rowFont);
                                PdfPCell o21HeaderCell = new PdfPCell(o21header);
                                o21HeaderCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                o21HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                o21HeaderCell.setBorderWidth(1);
                                o21HeaderCell.setPadding(5);
                                o21HeaderCell.setExtraParagraphSpace(3);
                                o21HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                o21HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table15.addCell(n21HeaderCell);
                                table15.addCell(o21HeaderCell);


                                PdfPTable table16 = new PdfPTable(2);
                                table16.getDefaultCell().setBorder(Rectangle.TOP);

                                table16.setWidthPercentage(100f);
                                table16.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table16.setWidths(new float[]{1, 1});

                                Phrase w21header = new Phrase(" ", rowFont);
                                PdfPCell w21HeaderCell = new PdfPCell(w21header);
                                w21HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                w21HeaderCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                w21HeaderCell.setBorderWidth(1);
                                w21HeaderCell.setPadding(5);
                                w21HeaderCell.setExtraParagraphSpace(3);
                                w21HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                w21HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase x21header = new Phrase(" ", rowFont);
                                PdfPCell x21HeaderCell = new PdfPCell(x21header);
                                x21HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                x21HeaderCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                x21HeaderCell.setBorderWidth(1);
                                x21HeaderCell.setPadding(5);
                                x21HeaderCell.setExtraParagraphSpace(3);
                                x21HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                x21HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table16.addCell(w21HeaderCell);
                                table16.addCell(x21HeaderCell);

                                PdfPTable table17 = new PdfPTable(2);
                                table17.getDefaultCell().setBorder(Rectangle.TOP);

                                table17.setWidthPercentage(100f);
                                table17.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table17.setWidths(new float[]{1, 1});
                                String userLabel = preferences.getString("spUserFullName", "");//username

                                Phrase y21header = new Phrase(userLabel, rowFont);
                                PdfPCell y21HeaderCell = new PdfPCell(y21header);
                                y21HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                y21HeaderCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                y21HeaderCell.setBorderWidth(1);
                                y21HeaderCell.setPadding(5);
                                y21HeaderCell.setExtraParagraphSpace(3);
                                y21HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                y21HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase z21header = new Phrase("", rowFont);
                                PdfPCell z21HeaderCell = new PdfPCell(z21header);
                                z21HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                z21HeaderCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                z21HeaderCell.setBorderWidth(1);
                                z21HeaderCell.setPadding(5);
                                z21HeaderCell.setExtraParagraphSpace(3);
                                z21HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                z21HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table17.addCell(y21HeaderCell);
                                table17.addCell(z21HeaderCell);

                                PdfPTable table18 = new PdfPTable(2);
                                table18.getDefaultCell().setBorder(Rectangle.TOP);

                                table18.setWidthPercentage(100f);
                                table18.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table18.setWidths(new float[]{1, 1});

                                Phrase a22header = new Phrase("", rowFont);
                                PdfPCell a22HeaderCell = new PdfPCell(a22header);
                                a22HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                a22HeaderCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                a22HeaderCell.setBorderWidth(1);
                                a22HeaderCell.setPadding(5);
                                a22HeaderCell.setExtraParagraphSpace(3);
                                a22HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                a22HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase b22header = new Phrase("Receiver's Sign & Seal", rowFont);
                                PdfPCell b22HeaderCell = new PdfPCell(b22header);
                                b22HeaderCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                b22HeaderCell.setBorderColor(new BaseColor(0, 204, 204));
                                b22HeaderCell.setBorderWidth(1);
                                b22HeaderCell.setPadding(5);
                                b22HeaderCell.setExtraParagraphSpace(3);
                                b22HeaderCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                b22HeaderCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table18.addCell(a22HeaderCell);
                                table18.addCell(b22HeaderCell);
//new font
                                Font rowFont20 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                rowFont20.setColor(new BaseColor(0, 204, 204));

                                // Footer row: one borderless, right-aligned credit line in the
                                // colored bold font.
                                PdfPTable table19 = new PdfPTable(1);
                                table19.getDefaultCell().setBorder(Rectangle.BOX);
                                table19.setWidthPercentage(100f);
                                table19.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table19.setWidths(new float[]{1});

                                Phrase d22header = new Phrase("Powered By - eCalculo | Acme Ledger Co.", rowFont20);
                                PdfPCell d22HeaderCell = new PdfPCell(d22header);
                                d22HeaderCell.setBorderWidth(0);
                                d22HeaderCell.setPadding(5);
                                d22HeaderCell.setExtraParagraphSpace(3);
                                d22HeaderCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                d22HeaderCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table19.addCell(d22HeaderCell);

                                // Tables are written in this order, which is the page's layout
                                // from top to bottom.
                                document.add(logo);
                                document.add(table2);
                                document.add(titleTable);
                                document.add(table3);
                                document.add(table4);
                                document.add(table5);
                                document.add(table6);
                                document.add(table7);

                                document.add(tablecash);
                                document.add(table8);
                                document.add(table9);
                                document.add(table10);
                                document.add(table11);
                                document.add(table12);
                                document.add(table13);
                                document.add(table14);

                                document.add(table15);
                                document.add(table16);
                                document.add(table17);
                                document.add(table18);
                                document.add(table19);

                                // close() finishes the file; viewPdf is posted only after it, so
                                // the viewer opens a complete document.
                                document.close();
                                AppExecutors.create().mainThread().execute(() -> {
                                    pdfDialog.dismiss();
                                    viewPdf(pdfReports);
                                });

                            } catch (DocumentException ex) {
                                // Every caught exception, whether a DocumentException, an output
                                // file that cannot be opened or anything else, ends in
                                // showPdfError, which closes the progress dialog and tells the
                                // user.
                                ex.printStackTrace();
                                showPdfError();
                            } catch (FileNotFoundException ex) {
                                ex.printStackTrace();
                                showPdfError();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showPdfError();
                            }

                        });

                    } else {
                        AppUtil.showErrorTitleBox(context, "Sorry, " +
                                "No Details to create Pdf File.");
                    }
                }
            }
        });

    }

    /**
     * Posts to the main thread because it is called from the disk executor and dialogs must be
     * touched on the UI thread.
     */
    private void showPdfError() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(context, "Sorry, the Pdf File could not be created.");
        });
    }

    //sets today's date
    private void setDate() {
        // English mode formats today as yyyy-MM-dd. Nepali mode converts today's year, month and
        // day with DateConverter, adds 1 to the converted month and pads month and day to two
        // digits.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd",
                    new Date()));
            tVDate.setText(englishDate);

        } else {
            Calendar today = Calendar.getInstance(TimeZone.getDefault());
            int yearEnglish = today.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added before the conversion.
            int monthEnglish = today.get(Calendar.MONTH) + 1;
            int dayEnglish = today.get(Calendar.DAY_OF_MONTH);

            Model model = new DateConverter().getNepaliDate(yearEnglish, monthEnglish, dayEnglish);
            String date;
            date = model.getYear() + "-" + new DecimalFormat("00").format(model.getMonth() + 1) + "-" + new DecimalFormat("00").format(model.getDay());
            tVDate.setText(date);

        }
    }

    //api for updating report
    private void updateReport() {
        // Requires a store and a party other than the "Select" placeholder and at least one
        // displayed line. The body's line list is entryArraySubmit, which is kept in step with
        // those displayed lines.
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String itemList = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rates = etRate.getText().toString();

        int size = inventoryInOutDTOList.size();

        if (store.equals("Select") || party.equals("Select")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            if (size == 0) {
                AppUtil.infoDialog(context, "Message", "No items");
            } else {
                progressDialog.show();

                JSONObject json = new JSONObject();
                try {

                    // JSONObject.put with a null value removes the key, so the body carries no
                    // inventoryInOutDetailDeleteList entry. purchaseSalesDate and shipDate both
                    // take the form's date text, and fiscalYearId is the "fyId" preference.
                    json.put("accountMasterId", accountMasterId);
                    json.put("fiscalYearId", preferences.getString("fyId", ""));
                    json.put("inventoryInOutDetailDeleteList", null);
                    json.put("inventoryInOutDetailList", entryArraySubmit);
                    json.put("orderNo", orderNo);
                    json.put("purchaseSalesDate", tVDate.getText().toString());
                    json.put("referenceNumber", etReference.getText().toString());
                    json.put("remarks", tVNarration.getText().toString());
                    json.put("shipDate", tVDate.getText().toString());
                    json.put("warehouseId", warehouseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // PUT to updateSalesReport + header id + "/" + the saved userId, which is 0 when
                // the preference is missing; header 57 and user 3 append "57/3".
                APIRequest jsonObjectRequest = new APIRequest(Request.Method.PUT,
                        APIs.updateSalesReport + inventoryInOutHeaderId + "/" + preferences.getInt("userId", 0), json,
                        salesOrderResponse(), activityErrorListener(), context);
                requestQueue.add(jsonObjectRequest);
                AppUtil.customizeRequest(jsonObjectRequest);

            }
        }

    }

    //response for sales order
    private Response.Listener<JSONObject> salesOrderResponse() {
        // Dismisses the progress dialog first, so every outcome, including a body without
        // "status", closes it. On SUCCESS it reopens SalesOrderViewActivity in sales mode,
        // finishes the current one, clears the form and reloads items; otherwise it shows a
        // generic error and reloads items.
        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    AppUtil.infoDialog(context, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    Intent intent = new Intent(context, SalesOrderViewActivity.class);
                    intent.putExtra("salesInvoice",
                            "Sales Order View");
                    context.startActivity(intent);
                    ((SalesOrderViewActivity) context).finish();

                    final LinearLayoutManager linearLayoutManager = new
                            LinearLayoutManager(context);
                    addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
                    rVCurrentStock.setLayoutManager(linearLayoutManager);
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

    //response for purchase order
    private Response.Listener<JSONObject> purchaseOrderResponse() {
        // Same flow as salesOrderResponse, but the list screen is reopened with "Purchase Order
        // View" as its mode.
        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    AppUtil.infoDialog(context, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    Intent intent = new Intent(context, SalesOrderViewActivity.class);
                    intent.putExtra("salesInvoice",
                            "Purchase Order View");
                    context.startActivity(intent);
                    ((SalesOrderViewActivity) context).finish();

                    final LinearLayoutManager linearLayoutManager = new
                            LinearLayoutManager(context);
                    addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
                    rVCurrentStock.setLayoutManager(linearLayoutManager);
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

    //api for updating Purchase Orders
    private void updateReportPurchase() {

        // Mirrors updateReport; only the endpoint and the response listener differ.
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String itemList = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rates = etRate.getText().toString();

        int size = inventoryInOutDTOList.size();

        if (store.equals("Select") || party.equals("Select")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            if (size == 0) {
                AppUtil.infoDialog(context, "Message", "No items");
            } else {
                progressDialog.show();

                JSONObject json = new JSONObject();
                try {

                    json.put("accountMasterId", accountMasterId);
                    json.put("fiscalYearId", preferences.getString("fyId", ""));
                    json.put("inventoryInOutDetailDeleteList", null);
                    json.put("inventoryInOutDetailList", entryArraySubmit);
                    json.put("orderNo", orderNo);
                    json.put("purchaseSalesDate", tVDate.getText().toString());
                    json.put("referenceNumber", etReference.getText().toString());
                    json.put("remarks", tVNarration.getText().toString());
                    json.put("shipDate", tVDate.getText().toString());
                    json.put("warehouseId", warehouseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                APIRequest jsonObjectRequest = new APIRequest(Request.Method.PUT,
                        APIs.updatePurchaseReport + inventoryInOutHeaderId + "/" + preferences.getInt("userId", 0), json,
                        purchaseOrderResponse(), activityErrorListener(), context);
                requestQueue.add(jsonObjectRequest);
                AppUtil.customizeRequest(jsonObjectRequest);

            }
        }
    }


    //opens english calender
    private void englishCalendarFrom() {
        // The fragment writes the picked date straight into tVDate. It is hosted by the activity's
        // fragment manager, so the context must be a SalesOrderViewActivity.
        DialogFragment mMyDateFrom = new DatePickerFragmentFrom(tVDate);
        mMyDateFrom.show(
                ((SalesOrderViewActivity) context).getSupportFragmentManager(), "datePicker");
    }

//opens nepali calender

    private void nepaliCalender() {
        DatePickerDialog.newInstance(nepaliDateListener);

        DateConverter p = new DateConverter();
        Calendar c = Calendar.getInstance();
        // Shows the Nepali picker in its VERSION_1 style; the picked date arrives in
        // nepaliDateListener.
        DatePickerDialog dpd = DatePickerDialog.newInstance(nepaliDateListener);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);

        dpd.show(((SalesOrderViewActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Turns the zero-based month into a 1-based one and pads month and day below 10, so month
     * index 2 and day 7 become "03" and "07" in year-03-07.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear = monthOfYear + 1;
            String formattedMonth = "" + monthOfYear;
            String formattedDayOfMonth = "" + dayOfMonth;

            if (monthOfYear < 10) {

                NumberFormat formatter = new DecimalFormat("00");
                formattedMonth = formatter.format(monthOfYear);
            }
            if (dayOfMonth < 10) {

                NumberFormat formatter = new DecimalFormat("00");
                formattedDayOfMonth = formatter.format(dayOfMonth);
            }


            String selectedDate = year + "-" + (formattedMonth) + "-" +
                    (formattedDayOfMonth);


            // Writes only while the date view is marked selected, which the edit form's date click
            // does before opening this picker.
            if (tVDate.isSelected()) {
                tVDate.setText(selectedDate);

            }
        }
    };


    //populates and shows orderFrom dialogue
    private void populateOrderFrom(List<OrderFromDTO> orderFromDTOS) {
        // Shows the parties from getOrderFrom's latest response; the pick comes back in
        // onVendorSelected, which dismisses partyGroup.
        final View view = inflater.inflate(R.layout.entry_item_list,
                null);
        RecyclerView rVItemList = view.findViewById(R.id.rVItemList);

        rVItemList.setLayoutManager(new LinearLayoutManager(context));

        orderFromAdapter = new OrderFromAdapter(context, orderFromDTOS, vendorSelectedListener);

        rVItemList.setAdapter(orderFromAdapter);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context)
                .setView(view);
        partyGroup = dialogBuilder.create();
        partyGroup.show();
    }

    //checks for permission
    private boolean checkPermission() {
        // Marshmallow+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 storage access is a runtime permission. If either read or write is
            // missing, both are requested with request code 1 and false is returned at once, since
            // the answer arrives later in onRequestPermissionsResult; earlier versions return
            // true.
            System.out.println("above or equals android M");
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                System.out.println("no write permission");
                ActivityCompat.requestPermissions(((Activity) context),
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                System.out.println("has write permission");
                return true;
            }
        } else {
            System.out.println("below android M");
            return true;
        }
    }

    //adds a newly entered item to the submitted list
    private void inventoryInoutList(String quantity, String rate, String unitName, int itemId) {

        int countId = inventoryInOutDTOList.size();
        // Appends a new line with no "id" key; quantity and rate go in as the typed strings, so
        // "3" and "40" are sent as text.
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("unitName", unitName);
            jsonObject2.put("itemId", itemId);
            jsonObject2.put("quantity", quantity);
            jsonObject2.put("rate", rate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(jsonObject2);
    }

    //adds an existing item with its detail id to the submitted list
    private void inventoryInoutListEdit(String quantity, String rate, String unitName, int itemId, int mainId) {

        int countId = inventoryInOutDTOList.size();

        // Same shape as inventoryInoutList plus the line's detail id under "id". When called from
        // the edit loop, quantity and rate are Double.toString values such as "4.0" and "12.5".
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("unitName", unitName);
            jsonObject2.put("itemId", itemId);
            jsonObject2.put("id", mainId);
            jsonObject2.put("quantity", quantity);
            jsonObject2.put("rate", rate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(jsonObject2);
    }

    //custom dialogue for  permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches checkPermission. Both results must be granted, and index 1 exists
        // because the request asked for exactly two permissions. On denial, OK calls
        // checkPermission again, which requests them anew.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");
                AlertDialog.Builder alertBox = AppUtil.getAlertBox(context,
                        "Info!", "Please allow required permissions");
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

    private void viewPdf(String file ) {
        File pdfFile = new File(file);

        // The authority packageName + ".provider" must match the FileProvider the app declares,
        // and the file must lie within its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        String auth = context.getPackageName() + ".provider";
        Uri apkUri = FileProvider.getUriForFile(context, auth, pdfFile);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(apkUri, "application/pdf");
        // The read grant lets the chosen viewer open the content URI without storage permission of
        // its own.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // If no installed app handles application/pdf, ActivityNotFoundException is caught and
            // a toast is shown.
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private Response.ErrorListener activityErrorListener() {
        // Shared error handler for every request: prints the error, dismisses the shared progress
        // dialog and shows an error dialog.
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        }

                ;

    }

    @Override
    public int getItemCount() {
        // Row count follows the current list reference, so resetList changes it at once.
        return salesOrderDTOList.size();
    }

    /**
     * Replaces the list reference and redraws every row; the caller's list is used directly.
     */
    public void resetList(List<SalesOrderDTO> newList) {
        this.salesOrderDTOList = newList;
        notifyDataSetChanged();
    }

    /**
     * Caches each row's views once, so binding does not search the view hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvShipDate, tVNepaliDate, tVEngDate, tVBillNumber, tVCustomer, tVAddress, tVStore,
                tVSubTotal, tVNonTaxable, tVTaxable, tVVat, tVTotal, tvStatus;
        ImageView iVView, iVPdf, iVEdit, iVDelete, iVPrint;
        LinearLayout lLDataLayout;

        ViewHolder(View v) {
            super(v);
            tVNepaliDate = v.findViewById(R.id.tVNepaliDate);
            tVEngDate = v.findViewById(R.id.tVEngDate);
            tVBillNumber = v.findViewById(R.id.tVBillNumber);
            tVCustomer = v.findViewById(R.id.tVCustomer);
            tVAddress = v.findViewById(R.id.tVAddress);
            tVStore = v.findViewById(R.id.tVStore);
            tVSubTotal = v.findViewById(R.id.tVSubTotal);
            tVNonTaxable = v.findViewById(R.id.tVNonTaxable);
            tVTaxable = v.findViewById(R.id.tVTaxable);
            tVVat = v.findViewById(R.id.tVVat);
            tVTotal = v.findViewById(R.id.tVTotal);
            tvStatus = v.findViewById(R.id.tVStatus);
            iVView = v.findViewById(R.id.iVView);
            iVPdf = v.findViewById(R.id.iVPdf);
            iVEdit = v.findViewById(R.id.iVEdit);
            iVDelete = v.findViewById(R.id.iVDelete);
            iVPrint = v.findViewById(R.id.iVPrint);
            lLDataLayout = v.findViewById(R.id.lLDataLayout);

        }

    }

    /**
     * Fetches the item choices. The path is organisationId/fyId/0/warehouseId from preferences,
     * with 0 when warehouseId is unset; the warehouse segment comes from that saved preference,
     * not from a store chosen in the form.
     */
    private void getItem() {
        progressDialog.show();
        String itemUrl = APIs.salesOrderItemList + preferences.getString("organisationId", "") + "/" +
                preferences.getString("fyId", "") + "/0" + "/" + preferences.getInt("warehouseId", 0);
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, itemUrl,
                itemListResponse(), activityErrorListener(), context);
        requestQueue.add(jsonObjectRequest);
    }

    //response for itemList
    private Response.Listener<JSONObject> itemListResponse() {
        // itemListGroupDTOS is replaced by a new list on every response and filled only on
        // SUCCESS, so a failed response leaves the item picker empty.
        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject b = array.getJSONObject(i);
                        String data = b.toString();
                        Gson gson = new Gson();
                        ItemListDTO itemListGroupDTO = gson.fromJson(data, ItemListDTO.class);
                        itemListGroupDTOS.add(itemListGroupDTO);
                    }
                } else {
                    AppUtil.somethingWrongDialog(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    //populates and shows itemList dialogue
    private void populateItem(List<ItemListDTO> itemListGroupDTOS) {
        // Used by both the edit form and the line-edit dialog; the pick arrives in
        // onItemListSelected, which dismisses itemGroup.
        final View view = inflater.inflate(R.layout.entry_item_list,
                null);
        RecyclerView rVItemList = view.findViewById(R.id.rVItemList);

        rVItemList.setLayoutManager(new LinearLayoutManager(context));


        itemListAdapter = new ItemListAdapter(context, itemListGroupDTOS,
                itemListSelectedListener);
        rVItemList.setAdapter(itemListAdapter);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context)
                .setView(view);
        itemGroup = dialogBuilder.create();
        itemGroup.show();
    }

    private void getStore() {
        progressDialog.show();
        // Store list URL is wareHouseList followed by the "organisationId" preference.
        String storeUrl = APIs.wareHouseList + preferences.getString("organisationId", "");
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, storeUrl,
                storeListResponse(), activityErrorListener(), context);
        requestQueue.add(jsonObjectRequest);
    }

    //response for store list
    private Response.Listener<JSONObject> storeListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // Replaced on every response and filled only on SUCCESS, so a failed response
                // leaves the store picker empty.
                warehouseGroupListDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject b = array.getJSONObject(i);
                        String data = b.toString();
                        Gson gson = new Gson();
                        WarehouseListDTO warehouseListDTO = gson.fromJson(data, WarehouseListDTO.class);
                        warehouseGroupListDTOS.add(warehouseListDTO);
                    }
                } else {
                    AppUtil.somethingWrongDialog(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    //populates and shows dialogue for store
    private void populateStore(List<WarehouseListDTO> warehouseGroupListDTOS) {
        // Shows the stores from getStore's latest response; the pick arrives in
        // onWarehouseGroupSelected, which dismisses storeGroup.
        final View view = inflater.inflate(R.layout.entry_item_list,
                null);
        RecyclerView rVItemList = view.findViewById(R.id.rVItemList);

        rVItemList.setLayoutManager(new LinearLayoutManager(context));


        storeAdapter = new StoreAdapter(context, warehouseGroupListDTOS, warehouseListener);
        rVItemList.setAdapter(storeAdapter);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context)
                .setView(view);
        storeGroup = dialogBuilder.create();
        storeGroup.show();
    }

    //selectes and set the store
    @Override
    public void onWarehouseGroupSelected(final String name, final int id) {
        // The picked id becomes the warehouseId sent in the next PUT.
        warehouseId = id;
        tVStore.setText(name);
        storeName = name;
        storeGroup.dismiss();
    }

    //selectes and set the items
    @Override
    public void onItemListSelected(String name, int idd, String unitname, Double amount) {
        // The line-edit dialog's views are null until showJournalDialog has run; the
        // NullPointerException they raise is swallowed so picks in the main form still go through.
        try {
            tVItemDialog.setText(name);
            etUnitDialog.setText(unitname);
        } catch (NullPointerException e) {

        }
        // The main form fields are set on every pick, and checkItemName feeds the duplicate check
        // in validateFields.
        tVItem.setText(name);
        etUnit.setText(unitname);
        unitName = unitname;
        checkItemName = name;
        itemId = idd;
        // Shows amount with Double.toString, so 12 appears as "12.0".
        tVCurrentStock.setText(amount.toString());
        itemGroup.dismiss();
    }

    //response for orderFrom
    private Response.Listener<JSONObject> orderFromResponse() {
        return response -> {
            System.out.println(responseTag + response);
            progressDialog.dismiss();
            try {
                // Replaced on every response and filled only on SUCCESS, so a failed response
                // leaves the party picker empty.
                orderFromDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject b = array.getJSONObject(i);
                        String data = b.toString();
                        Gson gson = new Gson();
                        OrderFromDTO orderFromDTO = gson.fromJson(data, OrderFromDTO.class);
                        orderFromDTOS.add(orderFromDTO);
                    }
                } else {
                    AppUtil.somethingWrongDialog(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    //gets orderFrom
    private void getOrderFrom() {
        progressDialog.show();
        // Party list URL is orderFromList followed by the "organisationId" and "fyId" preferences.
        String orderUrl = APIs.orderFromList + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "");
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, orderUrl,
                orderFromResponse(), activityErrorListener(), context);
        requestQueue.add(jsonObjectRequest);
        AppUtil.customizeRequest(jsonObjectRequest);
    }

    //selectes and set the orderFrom
    @Override
    public void onVendorSelected(int id, final String name, final String contactNo, final double balance) {
        // The party's id becomes accountMasterId in the next PUT, and the picker closes.
        tVParty.setText(name);
        partyGroup.dismiss();
        orderFromName = name;
        accountMasterId = id;
    }

    /**
     * Formats a double without trailing zeros or exponent: 2.50 gives "2.5", and 100.0 gives "100"
     * because toPlainString undoes the 1E+2 form that stripTrailingZeros produces.
     */
    private static String plainNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    //shows journal dialog
    private void showJournalDialog() {
        // Builds the dialog for changing one line. In edit mode it pre-fills from the display row
        // at editPosition; watchers are attached only after the pre-fill, so opening the dialog
        // does not recompute the total.
        View journal = inflater.inflate(R.layout.entry_update_dialog, null);
        android.app.AlertDialog.Builder propertiesDialogBuilder = new android.app.AlertDialog.Builder(context,
                R.style.MaterialDialogSheet);
        propertiesDialogBuilder.setView(journal);
        tVItemDialog = journal.findViewById(R.id.tVItem);
        TextView tVCancel = journal.findViewById(R.id.tVCancel);
        TextView tVSave = journal.findViewById(R.id.tVSave);
        eTQTYDialog = journal.findViewById(R.id.eTQTY);
        etUnitDialog = journal.findViewById(R.id.eTUnit);
        etRateDialog = journal.findViewById(R.id.eTRate);
        etTotalDialog = journal.findViewById(R.id.eTTotal);

        if (editString.equalsIgnoreCase("edit")) {
            for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                if (i == editPosition) {

                    tVItemDialog.setText(inventoryInOutDTOList.get(i).getItemName());
                    // Quantity and rate go through plainNumber, so 3.0 shows as "3" and integer
                    // parsing in the watchers accepts it.
                    eTQTYDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getOpeningQuantity()));
                    etUnitDialog.setText(inventoryInOutDTOList.get(i).getUnitName());
                    etRateDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getPrice()));
                    // The stored line amount is rounded to a whole number, so 37.6 shows as 38.
                    etTotalDialog.setText((int) Math.round(inventoryInOutDTOList.get(i).getClosingQuantity()) + "");
                }
            }
        }
        // Lets the user switch the item; the pick reaches the dialog fields through
        // onItemListSelected.
        tVItemDialog.setOnClickListener(v -> {
            populateItem(itemListGroupDTOS);
        });
        // Both watchers recompute the total as whole-number rate × quantity, so editing either
        // field updates it; empty or non-integer input shows 0.
        etRateDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //get the rate,qty  edittext values
                String rate = etRateDialog.getText().toString();
                String qty = eTQTYDialog.getText().toString();

                // perform calculation
                int total = 0;
                try {
                    total = Integer.parseInt(rate) * Integer.parseInt(qty);
                } catch (NumberFormatException nfe) {
                }

                etTotalDialog.setText("" + total); //update the edittext with calculated value
            }

            @Override
            public void afterTextChanged(
                    Editable editable) {
            }
        });
        eTQTYDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //get the rate,qty  edittext values
                String rate = etRateDialog.getText().toString();
                String qty = eTQTYDialog.getText().toString();

                // perform calculation
                int total = 0;
                try {
                    total = Integer.parseInt(rate) * Integer.parseInt(qty);
                } catch (NumberFormatException nfe) {
                }

                etTotalDialog.setText("" + total); //update the edittext with calculated value
            }

            @Override
            public void afterTextChanged(
                    Editable editable) {
            }
        });


        tVSave.setOnClickListener(v -> {
            quantity = eTQTYDialog.getText().toString();
            rate = etRateDialog.getText().toString();
            itemName = tVItemDialog.getText().toString();
            // The item placeholder "Select" counts as a missing field, just like an empty quantity
            // or rate.
            if (quantity.equals("") || rate.equals("") || itemName.equals("Select")) {
                AppUtil.infoDialog(context, "Message", "Please enter all fields");
            } else {
                // On Save the edited line's submit entry is removed and the displayed list is
                // rebuilt, then the line's entry is appended again carrying the typed quantity,
                // rate and unit with the line's mainId and its itemId (or the item picked here).
                entryArraySubmit.remove(editPosition);
                makeJsonList();
                inventoryInoutListEdit(eTQTYDialog.getText().toString(),
                        etRateDialog.getText().toString(), etUnitDialog.getText().toString(), itemId,
                        mainId);
                dialog.dismiss();
            }
        });

        tVCancel.setOnClickListener(v -> {
            // Cancel clears edit mode, so a later Add in the main form appends instead of
            // replacing a line.
            if (editString.equalsIgnoreCase("edit")) {
                editString = "";
            }
            dialog.dismiss();
        });
        // Not cancelable, so only Save or Cancel close the dialog, and edit mode is cleared only
        // through them.
        propertiesDialogBuilder.setCancelable(false);
        dialog = propertiesDialogBuilder.create();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }


    /**
     * Removes the entry from the displayed list and from entryArraySubmit. A position outside the
     * list throws IndexOutOfBoundsException.
     */
    @Override
    public void onEntryDeleted(int position) {

        inventoryInOutDTOList.remove(position);
        entryArraySubmit.remove(position);

        System.out.println("list:::: " + inventoryInOutDTOList.toString());
        addAdapter.resetList(inventoryInOutDTOList);
    }

    //listens edited event
    @Override
    public void onEntryEdited(int position) {
        // Enters edit mode and reads the line's itemId and detail id from its submit entry before
        // the dialog opens, because Save uses both; a line added in this session has no "id", so
        // mainId becomes 0.
        editString = "edit";
        editPosition = position;
        itemId = entryArraySubmit.optJSONObject(position).optInt("itemId");
        mainId = entryArraySubmit.optJSONObject(position).optInt("id");
        System.out.println("pos:::: " + position);

        for (int i = 0; i < inventoryInOutDTOList.size(); i++) {


        }
        showJournalDialog();
    }

    //adds the entered item to the displayed list, replacing the edited one
    private void makeJsonList() {
        // In edit mode the old display row is removed and the new one appended, so the edited line
        // moves to the end; Save also removes and re-appends the submit entry, keeping both lists
        // in the same order. The edit row is built from the dialog fields, the add row from the
        // main form with its unit.
        if (editString.equals("edit")) {
            inventoryInOutDTOList.remove(editPosition);
            addAdapter.resetList(inventoryInOutDTOList);

            // Cleared here so the next call from the main form takes the add branch.
            editString = "";

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("itemName", tVItemDialog.getText().toString());
                jsonObject.put("openingQuantity", eTQTYDialog.getText().toString());
                jsonObject.put("price", etRateDialog.getText().toString());
                jsonObject.put("closingQuantity", etTotalDialog.getText().toString());

                InventoryInOutDTO inventoryInOutDTO = gson.fromJson(jsonObject.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(inventoryInOutDTO);
                System.out.println("list:::: " + inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Both branches rebuild AddAdapter on the updated list and reattach it, which redraws
            // every row.
            addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
            rVCurrentStock.setLayoutManager(linearLayoutManager);
            rVCurrentStock.setAdapter(addAdapter);
        } else {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("unitName", etUnit.getText().toString());
                jsonObject.put("itemName", tVItem.getText().toString());
                jsonObject.put("openingQuantity", eTQTY.getText().toString());
                jsonObject.put("price", etRate.getText().toString());
                jsonObject.put("closingQuantity", etTotal.getText().toString());

                InventoryInOutDTO inventoryInOutDTO = gson.fromJson(jsonObject.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(inventoryInOutDTO);
                System.out.println("list:::: " + inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
            rVCurrentStock.setLayoutManager(linearLayoutManager);
            rVCurrentStock.setAdapter(addAdapter);
        }
    }

    //validates entry fields before adding them to the list
    private void validateFields() {
        // Rejects the add while any selector still reads "Select" or quantity or rate is empty.
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String itemList = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rates = etRate.getText().toString();

        if (store.equals("Select") || party.equals("Select") || itemList.equals("Select") ||
                qty.equals("") || rates.equals("")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            boolean duplicate = false;
            // A duplicate is any display row whose name equals the last picked item name, e.g.
            // picking "Sugar" while a "Sugar" row exists.
            for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                newItemName = inventoryInOutDTOList.get(i).getItemName();
                if (checkItemName.equals(newItemName))
                    duplicate = true;
            }
            if (duplicate) {
                AppUtil.infoDialog(context, "Message", "Item is already in the list");
            } else {
                // The display row and the submit entry are appended in the same step, keeping
                // their positions aligned.
                makeJsonList();
                inventoryInoutList(quantity, rate, unitName, itemId);

                // Clears the line inputs and the reference number for the next entry; the store
                // and party stay selected.
                tVItem.setText(R.string.select);
                eTQTY.setText("");
                etReference.setText("");
                etUnit.setText("");
                etRate.setText("");
                etTotal.setText("");

                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                addAdapter = new AddAdapter(context, inventoryInOutDTOList, rVCurrentStock, editedListener, entryDeletedListener);
                rVCurrentStock.setLayoutManager(linearLayoutManager);
                rVCurrentStock.setAdapter(addAdapter);
            }
        }

    }

    //puts the date on selecting on the edit tVDate
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        TextView tVDate;

        /**
         * The framework re-creates the fragment through this empty constructor; such an instance
         * has no tVDate, which is why onDateSet checks for null.
         */
        public DatePickerFragmentFrom() {
        }

        //constuctor
        public DatePickerFragmentFrom(TextView tVDate) {
            this.tVDate = tVDate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Opens on today and sets today as the latest selectable date, so future dates cannot
            // be picked.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog dp = new android.app.DatePickerDialog(getActivity(), DatePickerFragmentFrom.this, year, month, day);
            DatePicker datePicker = dp.getDatePicker();
            datePicker.setMaxDate(c.getTimeInMillis());
            return dp;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based: month 0 and day 5 become "01" and "05".
            month = month + 1;
            String formattedMonth = "" + month;
            String formattedDayOfMonth = "" + day;

            if (month < 10) {
                NumberFormat formatter = new DecimalFormat("00");
                formattedMonth = formatter.format(month);
            }
            if (day < 10) {
                NumberFormat formatter = new DecimalFormat("00");
                formattedDayOfMonth = formatter.format(day);
            }

            String selectedDate = year + "-" + (formattedMonth) + "-" +
                    (formattedDayOfMonth);
            if (tVDate != null) {
                tVDate.setText(selectedDate);
            }
        }
    }


    /**
     * Scratch item name written by the print, edit, view and line-edit handlers before they use
     * it.
     */
    private String itemName;
    /**
     * Position of the row bound most recently; rewritten on every bind.
     */
    int itemPosition;

}
