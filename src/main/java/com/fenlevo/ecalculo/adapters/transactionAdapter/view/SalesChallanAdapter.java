/*
 * Lists sales or purchase challans in a RecyclerView and gives each row five actions: print, edit,
 * view, delete and PDF export. The transactionType string, "Sales Challan View" or "Purchase
 * Challan View", picks labels, endpoints and the activity extra used after an update.
 * onBindViewHolder fills a row and wires its handlers, and each handler rebuilds a dialog, a
 * thermal page or an iText document from that row's SalesChallanDTO. The edit dialog keeps two
 * index-aligned lists, inventoryInOutDTOList for the lines on screen and entryArraySubmit for the
 * JSON payload. The add, line-edit and line-delete paths change both lists together before
 * updateReport or updateReportPurchase sends a PUT. The adapter passes itself as listener to the
 * store, item, party and line adapters, so their callbacks write into the views and ids of the
 * open dialog, and several handlers cast the context to SalesChallanViewActivity, which the
 * adapter therefore needs as its context.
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
import com.fenlevo.ecalculo.activities.transactions.view.SalesChallanViewActivity;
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
import com.fenlevo.ecalculo.dtos.SalesChallanDTO;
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
import java.net.URLEncoder;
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
 * Besides the permission callback, the class implements five selection and entry listener
 * interfaces, so child adapters and dialogs report back to this one instance. Their callbacks
 * share fields with whichever edit dialog or line dialog was opened last, so those fields only
 * make sense while such a dialog is showing.
 */
public class SalesChallanAdapter extends RecyclerView.Adapter<SalesChallanAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback, WarehouseGroupSelectedListener, ItemListSelectedListener, VendorSelectedListener, EntryDeletedListener, EntryEditedListener {
    /**
     * Overwritten with the challan id on every bind, so after scrolling it holds the id of the
     * last row bound, not of a row the user tapped.
     */
    int id;
    private String salesInvoice;
    Context context;
    /**
     * Backing list for the rows; getItemCount reads its size and resetList swaps in a new
     * reference. Each position maps one-to-one to a row, and the delete flow reports positions in
     * this list to the caller.
     */
    private List<SalesChallanDTO> salesChallanDTOList = new ArrayList<>();

    SharedPreferences preferences;

    /**
     * Logo filled by the download thread that every bind starts, and placed at the top of each
     * thermal receipt. It holds whatever the most recent finished download produced, or null if
     * none has finished yet.
     */
    private Bitmap bitmap;


    androidx.appcompat.app.AlertDialog progressDialog;
    private androidx.appcompat.app.AlertDialog pdfDialog;
    private String address;
    RequestQueue requestQueue;

    private LayoutInflater inflater;

    /**
     * Display beans for the view dialog; the view handler replaces this list with a new empty one
     * each time, then fills it from the tapped challan's lines.
     */
    private List<SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean> inventoryInOutDetailLists = new ArrayList<>();

    /**
     * Lines shown by AddAdapter inside the edit dialog. Index i here and index i in
     * entryArraySubmit describe the same line, and every path that adds or removes a line touches
     * both lists so that pairing holds.
     */
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    private List<AddItemServiceDTO> addItemServiceDTOS;

    private RecyclerView rVDetails,rVCurrentStock;
    private TextView tVOrderNo, tVTransactionDate, tVTotalAmount, tVReferenceNo, tVCustomer, tVAddress, tVSubTotal, tVDiscount, tVNonTaxableAmnt
            , tVTaxableAmnt, tVTypeNo, tVlabel, tVCancel,tVCurrentStock, tVItemDialog, tVSalesQuantity, tVVatAmount;

    /**
     * Summary amounts copied from a challan during bind and again in the PDF handler. After the
     * PDF handler sets them, the background PDF job reads them for the discount, tax, VAT and
     * total rows.
     */
    private Double discountAmount, nonTaxAmount, taxAmount, vat, amountTotal;

    private androidx.appcompat.app.AlertDialog dialogPop1;
    private androidx.appcompat.app.AlertDialog dialogPop;

    /**
     * Scratch values rewritten for each detail line by the print, edit and view loops; they carry
     * no meaning between handler calls.
     */
    private Double totalAmount, rate1, quantity1;
    private SalesOrderViewDetailsAdapter salesOrderViewDetailsAdapter;
    String url;
    private String newContact;
    private String newAddress;
    private String date;
    private Integer accountMasterId;
    private String accountName;
    private int billNumber;
    private String contactNumber;
    private String panNumber;
    private String vatType;

    TextInputEditText etRate, etTotal, eTQTY;

    private TextInputEditText etReference;

    private TextInputEditText etUnit;

    /**
     * mainId holds the server id of one detail line and travels in the payload's id key;
     * itemPosition is overwritten by each bind and ends up as the last bound position.
     */
    int mainId, itemPosition;
    /**
     * Header id used in the update URL. Bind writes it for every row, and the edit handler writes
     * it again for the tapped row, so an update always targets the challan whose edit icon was
     * pressed last.
     */
    private int inventoryInOutHeaderId;

    /**
     * Ids of the current selection: itemId comes from the item picker or from the payload line
     * being edited, and warehouseId from bind, the edit handler or the store picker, whichever ran
     * last.
     */
    private Integer itemId, warehouseId, total;
    String responseTag = "response:: ";
    String urlTag = "url:: ";
    String pan = "";
    String contact = "";
    private String orderNo;
    private TextView tVDate, tVItem, tVStore, tVParty, tVNarration, tVAdd;

    private androidx.appcompat.app.AlertDialog viewGroup;
    private TextView tVCancelSalesInvoice, tVSaveSalesInvoice, tvTitle;

    private List<ItemListDTO> itemListGroupDTOS;
    private List<OrderFromDTO> orderFromDTOS;
    private List<WarehouseListDTO> warehouseGroupListDTOS;
    private ItemListAdapter itemListAdapter;
    private AddAdapter addAdapter;
    private String storeName, quantity, rate, unitName;

    private Gson gson;

    private String itemName,  unit;

    /**
     * Payload lines sent as inventoryInOutDetailList. Entries built by inventoryInoutListEdit
     * carry the line's id key, and entries built by inventoryInoutList have none.
     */
    private JSONArray entryArraySubmit;
    /**
     * Compared against "Sales Challan View" and "Purchase Challan View" in the handlers; a value
     * matching neither leaves those branches untaken, so no label is set and no update is sent.
     */
    String transactionType;
    private StoreAdapter storeAdapter;
    /**
     * Name of the item last picked in the item list; validateFields compares it against the names
     * already in inventoryInOutDTOList to refuse a second line for the same item.
     */
    private String checkItemName="";
    private String newItemName = "";
    private AlertDialog storeGroup;
    private AlertDialog itemGroup;
    private List<EntryDTO> entryDTOList;

    private String orderFromName;
    private TextInputEditText eTQTYDialog, etUnitDialog, etRateDialog, etTotalDialog;
    /**
     * editPosition is the index of the line being edited in both line lists. editString is "edit"
     * from onEntryEdited until the line dialog saves or cancels, and while it is set, makeJsonList
     * replaces that line instead of appending a new one.
     */
    private int editPosition;
    private String editString = "";
    private Double totalVatAmount;
    private String englishDate;
    private AlertDialog dialog;
    private AlertDialog dialog1;

    private OrderFromAdapter orderFromAdapter;

    private AlertDialog partyGroup;


    /**
     * Self references handed to child adapters; the constructor points all five at this adapter,
     * so the callbacks at the end of the class receive every selection.
     */
    private WarehouseGroupSelectedListener warehouseListener;
    private ItemListSelectedListener itemListSelectedListener;
    private VendorSelectedListener vendorSelectedListener;
    private EntryEditedListener editedListener;
    private EntryDeletedListener entryDeletedListener;
    /**
     * Listener supplied by the caller. It receives the row position once the server confirms a
     * challan delete, while entryDeletedListener handles removing a single line inside the edit
     * dialog.
     */
    EntryDeletedListener deleteListener;


    private Calendar calendar;

    private Calendar calenderTemp2;


    /**
     * The request queue, Gson instance and both progress dialogs are built once here, so every row
     * action reuses them. The dialogs are created from the given context, which several handlers
     * later cast to SalesChallanViewActivity.
     */
    public SalesChallanAdapter(String transactionType, Context context, List<SalesChallanDTO> salesChallanDTOList,EntryDeletedListener deleteListener) {
        this.context = context;
        this.salesChallanDTOList = salesChallanDTOList;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(context);
        this.deleteListener=deleteListener;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One progress dialog is shared by every network call. When the edit handler starts its
        // three lookups together, each shows the same dialog and the first response to arrive
        // dismisses it.
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        requestQueue = Volley.newRequestQueue(context);
        gson = new Gson();
        // The five listener fields point back at this adapter. They are later passed to
        // StoreAdapter, ItemListAdapter, OrderFromAdapter and AddAdapter, so picks and line taps
        // land in the callbacks below.
        warehouseListener = this;
        itemListSelectedListener = this;
        vendorSelectedListener = this;
        editedListener = this;
        entryDeletedListener=this;
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();

    }

    /**
     * Looks up the row's text views and action icons once per inflated row, so onBindViewHolder
     * only sets text and click handlers on views it already holds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVNepaliDate, tVEngDate, tVBillNumber, tVCustomer, tVAddress, tVStore, tVSubTotal, tVNonTaxable, tVTaxable, tVVat, tVTotal;
        ImageView iVView, iVPdf, iVEdit, iVDelete, iVPrint;
        LinearLayout lLDataLayout;

        ViewHolder(View itemView) {
            super(itemView);

            tVNepaliDate = itemView.findViewById(R.id.tVNepaliDate);
            tVEngDate = itemView.findViewById(R.id.tVEngDate);
            tVBillNumber = itemView.findViewById(R.id.tVBillNumber);
            tVCustomer = itemView.findViewById(R.id.tVCustomer);
            tVAddress = itemView.findViewById(R.id.tVAddress);
            tVStore = itemView.findViewById(R.id.tVStore);
            tVSubTotal = itemView.findViewById(R.id.tVSubTotal);
            tVNonTaxable = itemView.findViewById(R.id.tVNonTaxable);
            tVTaxable = itemView.findViewById(R.id.tVTaxable);
            tVVat = itemView.findViewById(R.id.tVVat);
            tVTotal = itemView.findViewById(R.id.tVTotal);

            iVView = itemView.findViewById(R.id.iVView);
            iVPdf = itemView.findViewById(R.id.iVPdf);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            iVPrint = itemView.findViewById(R.id.iVPrint);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }

    @Override
    public SalesChallanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params come from the list.
        View view = inflater.inflate(R.layout.row_view_transaction, parent, false);
        return new SalesChallanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalesChallanAdapter.ViewHolder holder, int position) {
        // Rows alternate backgrounds by position parity: position 0 is white, 1 gray, 2 white and
        // so on, and rebinding a recycled view resets its colour for the new position.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        final SalesChallanDTO dto = salesChallanDTOList.get(position);
        // These field writes run on every bind, so after scrolling they describe the last row
        // bound. The handlers below read dto directly or reset the fields for their own row for
        // that reason.
        this.itemPosition = position;
        inventoryInOutHeaderId = dto.getId();

        address = dto.getAddress();
        holder.tVNepaliDate.setText(dto.getPurchaseSalesDateNepali());
        holder.tVEngDate.setText(dto.getPurchaseSalesDate());
        holder.tVBillNumber.setText(String.valueOf(dto.getChallanNo()));

        for (int i = 0; i < salesChallanDTOList.size(); i++) {
            holder.tVCustomer.setText(dto.getAccountMaster().getName());
        }

        // A null or empty address shows "--", so the cell never appears blank; the view dialog and
        // PDF treat a missing address on their own terms.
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
        discountAmount = dto.getDiscount();
        nonTaxAmount = dto.getNonTaxableAmount();
        taxAmount = dto.getTaxableAmount();
        vat = dto.getVatAmount();
        amountTotal = dto.getTotalBillAmount();
        billNumber = dto.getChallanNo();

        accountName = dto.getAccountName();
        // The saved preference decides whether the English or the Nepali date is used in the
        // receipt, the dialogs and the PDF; the row itself always shows both dates.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            date = dto.getPurchaseSalesDate();
        } else {
            date = dto.getPurchaseSalesDateNepali();
        }

        id = dto.getId();
        accountMasterId = dto.getAccountMaster().getId();
        warehouseId = dto.getWarehouse().getId();
        orderNo = dto.getChallanNo() + "";
        // Captured as a local for this row, so the print, edit and view handlers keep showing this
        // challan's date even after later binds overwrite the date field.
        String rowDate = date;
        // The logo is fetched off the main thread, since the platform refuses network calls there.
        // The decoded image goes into the shared bitmap field; a malformed or unreachable
        // image_url throws an IOException, which is printed and leaves the field unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        URL urL = new URL(preferences.getString("image_url", ""));
                        bitmap = BitmapFactory.decodeStream(urL.openConnection().getInputStream());

                    } catch (IOException e) {
                        System.out.println(e);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //print

        holder.iVPrint.setOnClickListener((view) -> {
            // Builds the receipt top to bottom from this row's dto and the shop name and contact
            // saved in preferences. The addText calls with an empty string and false put blank
            // lines between fields.
            ThermalPrinterPage myPage = new ThermalPrinterPage();
            myPage.addImage(bitmap, true,
                    context.getResources().getDimension(R.dimen.printer_size_px_small));
            myPage.addLineBreak(1);
            myPage.addText(preferences.getString("spOfficeName", ""), true,
                    ResourcesCompat.getFont(context, R.font.fa_solid));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("Contact:" + preferences.getString("spContactNumber", ""), true,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("Client Name:" + dto.getAccountName(), true,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("Address: " + dto.getAddress(), true,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("Order No: " + dto.getChallanNo() + "        Order Date: " + rowDate, true,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));

            // The heading follows transactionType, and every value other than the sales one prints
            // the purchase heading.
            if (transactionType.equals("Sales Challan View")) {
                myPage.addText("Sale Challan Report: ", true,
                        ResourcesCompat.getFont(context, R.font.fa_solid));
            } else {
                myPage.addText("Purchase Challan Report: ", true,
                        ResourcesCompat.getFont(context, R.font.fa_solid));
            }
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addLineBreak(0);
            // The column heading uses fixed spacing so it lines up with the item lines below,
            // which place quantity, rate and amount after the name.
            myPage.addText("Particular             Qty       Rate          Amount", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("______________________________________", false,
                    ResourcesCompat.getFont(context, R.font.fa_solid));
            myPage.addLineBreak(0);
            // Each detail line prints name, quantity, rate and their product as Java renders
            // doubles, so 2 at 150 appears as 2.0, 150.0 and 300.0 with no rounding or grouping.
            for (int i = 0; i < dto.getInventoryInOutDetailList().size(); i++) {
                itemName = dto.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                quantity1 = dto.getInventoryInOutDetailList().get(i).getQuantity();
                rate1 = dto.getInventoryInOutDetailList().get(i).getRate();
                unit = dto.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                totalAmount = (dto.getInventoryInOutDetailList().get(i).getQuantity()) * (dto.getInventoryInOutDetailList().get(i).getRate());
                AppUtil.extendString(itemName, " ", 10);

                // For example, "Red Steel Pipe Large" (20 characters) prints with each word on its
                // own line.
                if (itemName.length() > 15) {
                    // long names are printed one word per line
                    myPage.addTextSmall(itemName.replace(" ", "\n") + "               " + quantity1 + "      " + rate1 +
                                    "        " + (quantity1 * rate1), false,
                            ResourcesCompat.getFont(context, R.font.fa_regular));
                } else {

                    // Names of 15 characters or fewer go through AppUtil.extendString with a width
                    // of 19 before the numbers, so short names keep the numbers on the same line
                    // as the name.
                    myPage.addTextSmall(AppUtil.extendString(itemName, " ", 19) + quantity1 + "     " + rate1
                                    + "       " + (quantity1 * rate1), false,
                            ResourcesCompat.getFont(context, R.font.fa_regular));
                }
                myPage.addText("______________________________________", false,
                        ResourcesCompat.getFont(context, R.font.fa_solid));
                myPage.addText("", false,
                        ResourcesCompat.getFont(context, R.font.fa_solid));
            }
            myPage.addLineBreak(0);

            // The summary lines print the dto values as plain doubles, unlike the row cells in the
            // list, which pass through AppUtil.formattedAmounts.
            myPage.addText("Discount Amount: " + dto.getDiscount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));

            myPage.addText("Non Taxable Amount: " + dto.getNonTaxableAmount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));

            myPage.addText("Taxable Amount: " + dto.getTaxableAmount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));

            myPage.addText("Total Amount: " + dto.getTotalBillAmount(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));

            myPage.addText("Remarks: " + dto.getRemarks(), false,
                    ResourcesCompat.getFont(context, R.font.fa_regular));
            myPage.addText("", false,
                    ResourcesCompat.getFont(context, R.font.fa_solid));

            myPage.addText("Receiver's Sign & Seal :..........", false,
                    Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular), Typeface.NORMAL));
            myPage.addLineBreak(0);
            myPage.addText("Powered By: Northwind Systems", false,
                    Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular), Typeface.NORMAL));
            myPage.addLineBreak(0);

            ((SalesChallanViewActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rootView, PrinterFragment.newInstance(myPage))
                    .addToBackStack("test")
                    .commit();
        });

        // edit

        holder.iVEdit.setOnClickListener((view) -> {
            // Bind leaves these fields describing the last row bound, so the edit handler resets
            // them to this row before any dialog or request uses them. The PUT URL and payload
            // read them when Update is pressed.
            inventoryInOutHeaderId = dto.getId();
            accountMasterId = dto.getAccountMaster().getId();
            warehouseId = dto.getWarehouse().getId();
            orderNo = dto.getChallanNo() + "";
            // The three lookups fill the store, item and party lists asynchronously. The pickers
            // opened from tVStore, tVItem and tVParty show whatever those lists hold at the moment
            // they are tapped.
            getStore();
            getItem();
            getOrderFrom();
            View mView = inflater.inflate(R.layout.content_sales_challan, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            builder.setView(mView);

            tVNarration = mView.findViewById(R.id.tVNarration);
            tVParty = mView.findViewById(R.id.tVParty);
            tVDate = mView.findViewById(R.id.tVDate);
            tVCancelSalesInvoice = mView.findViewById(R.id.tVCancelSalesInvoice);
            tVSaveSalesInvoice = mView.findViewById(R.id.tVSaveSalesInvoice);
            tvTitle = mView.findViewById(R.id.tvTitle);
            tVStore = mView.findViewById(R.id.tVStore);
            tVItem = mView.findViewById(R.id.tVItem);
            tVParty = mView.findViewById(R.id.tVParty);
            tVAdd = mView.findViewById(R.id.tVAdd);
            tVOrderNo = mView.findViewById(R.id.tVOrderNumber);
            etUnit = mView.findViewById(R.id.eTUnit);
            etRate = mView.findViewById(R.id.eTRate);
            etTotal = mView.findViewById(R.id.eTTotal);
            rVCurrentStock = mView.findViewById(R.id.rVCurrentStock);
            tVCurrentStock = mView.findViewById(R.id.tVCurrentStock);

            gson = new Gson();

            // Both line lists start empty for each edit session and are refilled below from the
            // challan's details in the same order, which keeps their indexes aligned from the
            // start.
            inventoryInOutDTOList = new ArrayList<>();
            entryArraySubmit = new JSONArray();

            etReference = mView.findViewById(R.id.eTReferenceNo);
            eTQTY = mView.findViewById(R.id.eTQTY);
            eTQTY.addTextChangedListener(new SalesChallanTotalWatcher(this));

            // The form opens filled with this challan's store, date, number, narration and party,
            // so Update resends these header values unless the user changes them.
            tVStore.setText(dto.getWarehouse().getName());
            tVDate.setText(rowDate);
            tVOrderNo.setText(dto.getChallanNo() + "");
            tVNarration.setText(dto.getRemarks());
            tVSaveSalesInvoice.setText("Update");
            tVParty.setText(dto.getAccountMaster().getName());

            // Marking tVDate as selected is what lets nepaliDateListener write into it; the
            // English picker writes through the view reference it is given instead.
            tVDate.setOnClickListener(view12 -> {
                tVDate.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();

                } else {
                    nepaliCalender();
                }
            });
            // For each existing detail line, one payload entry with the line's id and one display
            // row are added. A line of 2 at 150 gives a payload entry with quantity "2.0" and rate
            // "150.0", and a row whose closingQuantity is 300.0.
            for (int i = 0; i < dto.getInventoryInOutDetailList().size(); i++) {
                itemId = dto.getInventoryInOutDetailList().get(i).getItemMaster().getId();
                mainId = dto.getInventoryInOutDetailList().get(i).getId();
                itemName = dto.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                quantity1 = dto.getInventoryInOutDetailList().get(i).getQuantity();
                rate1 = dto.getInventoryInOutDetailList().get(i).getRate();
                unit = dto.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                totalAmount = (dto.getInventoryInOutDetailList().get(i).getQuantity()) * (dto.getInventoryInOutDetailList().get(i).getRate());
                inventoryInoutListEdit(quantity1.toString(), rate1.toString(), unit, itemId, mainId);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("unitName", unit);
                    obj.put("itemName", itemName);
                    obj.put("openingQuantity", quantity1);
                    obj.put("price", rate1);
                    obj.put("closingQuantity", quantity1 * rate1);
                    // The display row is built by round-tripping a JSONObject through Gson.
                    // Quantity maps to openingQuantity, rate to price and the line amount to
                    // closingQuantity, the getters showJournalDialog reads back when the line is
                    // edited.
                    InventoryInOutDTO inventoryInOutDTO = gson.fromJson(obj.toString(), InventoryInOutDTO.class);
                    inventoryInOutDTOList.add(inventoryInOutDTO);
                    System.out.println("list:::: " + inventoryInOutDTOList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // AddAdapter is given this adapter as both edit and delete listener, so its line
            // callbacks arrive at onEntryEdited and onEntryDeleted with indexes into the two line
            // lists.
            addAdapter = new AddAdapter(context, inventoryInOutDTOList,rVCurrentStock,editedListener,entryDeletedListener);
            rVCurrentStock.setLayoutManager(layoutManager);
            rVCurrentStock.setAdapter(addAdapter);

            // Opens a five-line editor seeded with the current narration. Text equal to
            // "Narration", ignoring case, is treated as the placeholder and opens as an empty
            // field.
            tVNarration.setOnClickListener(v -> {
                View sheetNarration = inflater.inflate(R.layout.layout_narration_dialog, null);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                builder2.setView(sheetNarration);

                TextView tVCancel = sheetNarration.findViewById(R.id.tVCancel);
                TextView tVOk = sheetNarration.findViewById(R.id.tVOk);
                TextView tVHeading = sheetNarration.findViewById(R.id.tVHeading);
                EditText etNarrationText = sheetNarration.findViewById(R.id.eTNarrationText);

                tVHeading.setText(R.string.narration);

                etNarrationText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                etNarrationText.setSingleLine(false);
                etNarrationText.setLines(5);
                etNarrationText.setMaxLines(5);
                etNarrationText.setGravity(Gravity.START | Gravity.TOP);

                String tsTNarration = tVNarration.getText().toString();

                if (tsTNarration.equalsIgnoreCase("Narration")) {
                    etNarrationText.setText("");
                } else {
                    etNarrationText.setText(tsTNarration);
                }

                // dialog1 is assigned below, before show, so by the time either button can be
                // tapped the field refers to this narration dialog.
                tVCancel.setOnClickListener(view1 -> dialog1.dismiss());

                tVOk.setOnClickListener(view1 -> {
                    String eTNarrationText = etNarrationText.getText().toString();
                    tVNarration.setText(eTNarrationText);
                    dialog1.dismiss();
                });

                builder2.setCancelable(false);
                dialog1 = builder2.create();
                Window window = dialog1.getWindow();
                // The window exists only after create, so sizing happens here; wrapping the
                // content keeps the small editor from filling the screen.
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();
            });
            // A change to the rate recomputes the total here; SalesChallanTotalWatcher does it for
            // the quantity.
            // The product uses ints, so "12" and "3" give 36. Decimal text such as "12.5" fails
            // Integer.parseInt and the total shows 0.
            etRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String rate11 = etRate.getText().toString();
                    String qty11 = eTQTY.getText().toString();
                    int numberSum;
                    try {
                        int number2 = Integer.parseInt(rate11);
                        int number22 = Integer.parseInt(qty11);
                        numberSum = number2 * number22;
                    } catch (NumberFormatException nfe) {
                        numberSum = 0;
                    }
                    etTotal.setText("" + numberSum);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // validateFields adds the on-screen row and, when it accepts the line, the payload
            // entry, using the unitName and itemId from the last item picked.
            tVAdd.setOnClickListener(v -> {
                quantity = eTQTY.getText().toString();
                rate = etRate.getText().toString();
                validateFields();
            });

            tVItem.setOnClickListener(v -> populateItem(itemListGroupDTOS));

            // The branch on transactionType picks the sales or the purchase update endpoint; both
            // paths validate the form the same way and send the same payload layout.
            tVSaveSalesInvoice.setOnClickListener(view12 -> {
                if (transactionType.equals("Sales Challan View")) {
                    updateReport();
                } else if (transactionType.equals("Purchase Challan View")) {
                    updateReportPurchase();
                }
            });

            tVStore.setOnClickListener(view14 -> populateStore(warehouseGroupListDTOS));
            tVParty.setOnClickListener(view15 -> populateOrderFrom(orderFromDTOS));

            // dialogPop is stored in a field so the cancel handler below can close it;
            // setCancelable(true) also lets a back press dismiss the form.
            builder.setCancelable(true);
            dialogPop = builder.create();
            Window window = dialogPop.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialogPop.show();
            tVCancelSalesInvoice.setOnClickListener(view16 -> {
                dialogPop.cancel();
            });
        });

        // Shows a read-only dialog with this challan's header and lines. The lines are converted
        // to ItemMasterBean display objects and handed to SalesOrderViewDetailsAdapter along with
        // the challan id.
        holder.iVView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the detail list starts empty each time the view opens
                inventoryInOutDetailLists = new ArrayList<>();
                View mView = inflater.inflate(R.layout.activity_sales_order_report_view, null);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MaterialDialogSheet);

                builder.setView(mView);

                rVDetails = mView.findViewById(R.id.rVDetails);
                tVOrderNo = mView.findViewById(R.id.tVOrderNumber);
                tVTransactionDate = mView.findViewById(R.id.tVTransactionDate);
                tVTotalAmount = mView.findViewById(R.id.tVTotalAmount);
                tVReferenceNo = mView.findViewById(R.id.tVReferenceNo);
                tVCustomer = mView.findViewById(R.id.tVCustomer);
                tVAddress = mView.findViewById(R.id.tVAddress);
                tVSubTotal = mView.findViewById(R.id.tVSubTotal);
                tVDiscount = mView.findViewById(R.id.tVDiscount);
                tVNonTaxableAmnt = mView.findViewById(R.id.tVNonTaxableAmnt);
                tVTaxableAmnt = mView.findViewById(R.id.tVTaxableAmnt);
                tVTypeNo = mView.findViewById(R.id.tVtypeNo);
                tVlabel = mView.findViewById(R.id.tVLabel);
                tVCancel = mView.findViewById(R.id.tVCancel);

                // The label above the party name follows the transaction type; any other type
                // keeps the layout's own text.
                if (transactionType.equals("Sales Challan View")) {
                    tVlabel.setText("Customer");
                } else if (transactionType.equals("Purchase Challan View")) {
                    tVlabel.setText("Supplier");
                }

                tVOrderNo.setText(dto.getChallanNo() + "");
                tVTransactionDate.setText(rowDate);
                tVCustomer.setText(dto.getAccountName());
                tVAddress.setText(dto.getAddress());
                tVReferenceNo.setText(dto.getReferenceNumber());
                tVSubTotal.setText(AppUtil.formattedAmounts(dto.getSubTotalAmount()));
                tVDiscount.setText(AppUtil.formattedAmounts(dto.getDiscount()));
                tVNonTaxableAmnt.setText(AppUtil.formattedAmounts(dto.getNonTaxableAmount()));
                tVTaxableAmnt.setText(AppUtil.formattedAmounts(dto.getTaxableAmount()));
                tVTotalAmount.setText(AppUtil.formattedAmounts(dto.getTotalBillAmount()));

                // dialogPop1 is assigned below, before show, so the close tap always refers to
                // this view dialog.
                tVCancel.setOnClickListener(view -> {
                    dialogPop1.dismiss();
                });

                // Each line's bean carries its own item id for the details adapter.
                for (int i = 0; i < dto.getInventoryInOutDetailList().size(); i++) {
                    itemName = dto.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                    quantity1 = dto.getInventoryInOutDetailList().get(i).getQuantity();
                    rate1 = dto.getInventoryInOutDetailList().get(i).getRate();
                    unit = dto.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                    totalAmount = (dto.getInventoryInOutDetailList().get(i).getQuantity()) * (dto.getInventoryInOutDetailList().get(i).getRate());

                    // A line of 3 at 250 becomes a bean with availableQty 3.0, openingRate 250.0
                    // and closingQuantity 750.0.
                    inventoryInOutLists(dto.getInventoryInOutDetailList().get(i).getItemMaster().getId(), itemName, quantity1, rate1, unit, totalAmount);
                }
                salesOrderViewDetailsAdapter = new SalesOrderViewDetailsAdapter(context, inventoryInOutDetailLists, dto.getId());

                rVDetails.setLayoutManager(new LinearLayoutManager(context));
                rVDetails.setAdapter(salesOrderViewDetailsAdapter);
                builder.setCancelable(true);
                dialogPop1 = builder.create();
                Window window = dialogPop1.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialogPop1.show();

            }

            // The ItemMasterBean fields are reused to carry display values. id holds the item,
            // availableQty the quantity, openingRate the rate, and closingQuantity the line amount.
            private void inventoryInOutLists(int itemId, String itemName, Double quantity, Double rate, String unitName, Double totalAmount) {
                // The add sits inside the try, so a JSONException from any put leaves that line
                // out of the dialog instead of adding a half-filled bean.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id", itemId);
                    obj.put("name", itemName);
                    obj.put("availableQty", quantity);
                    obj.put("openingRate", rate);
                    obj.put("unitName", unitName);
                    obj.put("closingQuantity", totalAmount);
                    SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean itemMasterBean = gson.fromJson(obj.toString(), SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean.class);
                    inventoryInOutDetailLists.add(itemMasterBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.iVDelete.setOnClickListener(v -> {
            // The reason dialog cannot be dismissed by Back or an outside tap; only Cancel, or OK
            // with a non-empty reason, closes it.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.reason_layout);
            EditText edt_reason = dialog.findViewById(R.id.edt_reason);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(view1 -> dialog.dismiss());

            Button btn_ok = dialog.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(v1 -> {
                // The reason becomes a URL path segment, so it is encoded first; URLEncoder turns
                // "wrong qty" into "wrong+qty".
                String reason = URLEncoder.encode(edt_reason.getText().toString());
                // An empty reason shows the generic error dialog and leaves the reason dialog open
                // for another try.
                if (edt_reason.getText().toString().isEmpty()) {
                    AppUtil.somethingWrongDialog(context);
                } else {
                    progressDialog.show();

                    if (transactionType.equals("Sales Challan View")) {
                        // The URL is the base path followed by the challan id, encoded reason,
                        // fiscal year id and user id, joined by "/". With id 42 and reason "wrong
                        // qty" it ends in "42/wrong+qty/" plus the fiscal year id, "/" and the
                        // user id.
                        url = APIs.salesOrderDelete + dto.getId() + "/" + reason + "/" +
                                preferences.getString("fyId", "") + "/" + preferences.getInt("userId", 0);
                    } else if (transactionType.equals("Purchase Challan View")) {
                        url = APIs.purchaseOrderDelete + dto.getId() + "/" + reason + "/" +
                                preferences.getString("fyId", "") + "/" + preferences.getInt("userId", 0);
                    }
                    // The bind-time position is captured in the response listener, so
                    // deleteListener is told which row to drop once the server reports success.
                    APIRequest request = new APIRequest(Request.Method.POST, url, deleteFinalResponse(position), activityErrorListener(), context);
                    requestQueue.add(request);
                    dialog.dismiss();
                }
            });
            dialog.show();
        });

        // pdf

        holder.iVPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                inventoryInOutDetailLists = new ArrayList<>();

                // Without both storage permissions the handler asks for them and returns, so after
                // granting them the user has to tap the PDF icon again.
                if (!checkPermission()) {
                    return;
                }
                // pdfDialog stays up until the background job posts its dismissal to the main
                // thread, on success through the viewer call and on failure through showPdfError.
                pdfDialog.show();

                // "N/A" replaces a missing address or contact on the PDF. The address is read
                // again from this row's challan; the field holds the row bound last.
                address = dto.getAddress();
                if (address != null && !address.isEmpty()) {
                    newAddress = address;
                } else {
                    newAddress = "N/A";
                }

                if (contactNumber != null && !contactNumber.isEmpty()) {
                    newContact = contactNumber;
                } else {
                    newContact = "N/A";
                }
                // Only the adapter list is tested here, not this row's detail list; with a row on
                // screen the list has at least one element, so the job normally starts.
                if (salesChallanDTOList.size() > 0) {
                    discountAmount = dto.getDiscount();
                    nonTaxAmount = dto.getNonTaxableAmount();
                    taxAmount = dto.getTaxableAmount();
                    vat = dto.getVatAmount();
                    amountTotal = dto.getTotalBillAmount();
                    // These assignments run on the main thread before the job starts, so the job
                    // reads this row's values even if later binds rewrite the fields afterwards.
                    billNumber = dto.getChallanNo();

                    accountName = dto.getAccountName();
                    if (preferences.getBoolean("Is English Date Enabled", false)) {
                        date = dto.getPurchaseSalesDate();
                    } else {
                        date = dto.getPurchaseSalesDateNepali();
                    }
                    // The document is written on the disk IO executor to keep file and logo
                    // download work off the main thread; every UI change is posted back through
                    // mainThread().
                    AppExecutors.create().diskIO().execute(() -> {

                        Document document = new Document();

                        // The file lives in the app's external files directory under a fixed name,
                        // so each export overwrites the previous one, and viewPdf later shares
                        // that same path through FileProvider.
                        String destinationPath = context.getExternalFilesDir(null).getAbsolutePath() + "/Challan Report.pdf";

                        try {
                            // The writer has to be attached before open(); the tables built below
                            // are added to the document only at the end, in the order they appear
                            // on the page.
                            PdfWriter.getInstance(document, new FileOutputStream(destinationPath));
                            document.open();

                            // ADDING HEADER WITH LOGO AND ADDRESS

                            Font boldFont1 = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                            // Header row: widths of 4 and 1 give the shop name, address and
                            // contact four fifths of the page and the logo the remaining fifth.
                            PdfPTable table8 = new PdfPTable(2);
                            table8.setWidthPercentage(100f);
                            table8.setHorizontalAlignment(Element.ALIGN_CENTER);
                            table8.setWidths(new float[]{4, 1});

                            String officeNamePV1 = preferences.getString("spOfficeName", "");
                            String officeName1 = officeNamePV1 + "\n" +
                                    preferences.getString("spOfficeAddress", "") + "\nContact : " + newContact;
                            Phrase phrase2345670 = new Phrase(officeName1, boldFont1);

                            PdfPCell cells2 = new PdfPCell(phrase2345670);
                            cells2.setBorderWidth(0f);
                            cells2.setPadding(5f);
                            cells2.setExtraParagraphSpace(3f);
                            cells2.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells2.setVerticalAlignment(Element.ALIGN_LEFT);

                            PdfPCell cells31 = new PdfPCell();

                            // iText fetches the logo from the saved URL. A malformed or
                            // unreachable URL throws, the catch prints it, and the right cell
                            // stays empty, so the PDF is still written.
                            String url1 = preferences.getString("spOfficeLogo", "");
                            System.out.println("url:" + url1);
                            try {
                                AppExecutors.create().mainThread().execute(() -> {
                                });
                                Image image1 = Image.getInstance(url1);
                                image1.scaleToFit(80, 80);

                                cells31.addElement(image1);

                                cells31.setBorderWidth(0f);
                                cells31.setPadding(5f);
                                cells31.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cells31.setVerticalAlignment(Element.ALIGN_RIGHT);
                            } catch (BadElementException experiment) {
                                experiment.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            table8.addCell(cells2);
                            table8.addCell(cells31);

                            //EMPTY ROW

                            PdfPTable table23 = new PdfPTable(2);
                            table23.getDefaultCell().setBorder(Rectangle.TOP);
                            table23.setWidthPercentage(100f);
                            table23.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table23.setWidths(new float[]{1, 1});

                            Phrase phrase241 = new Phrase("  ", boldFont1);
                            PdfPCell cells241 = new PdfPCell(phrase241);
                            cells241.setBorderColor(BaseColor.BLACK);
                            cells241.setBorderWidth(0f);
                            cells241.setPadding(5f);
                            cells241.setExtraParagraphSpace(3f);
                            cells241.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells241.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase242 = new Phrase("  ", boldFont1);
                            PdfPCell cells242 = new PdfPCell(phrase242);
                            cells242.setBorderColor(BaseColor.BLACK);
                            cells242.setBorderWidth(0f);
                            cells242.setPadding(5f);
                            cells242.setExtraParagraphSpace(3f);
                            cells242.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells242.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table23.addCell(cells241);
                            table23.addCell(cells242);

                            //Title

                            Font boldFont12 = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                            boldFont12.setColor(new BaseColor(0, 204, 204));
                            // Title band: a single full-width cell with the report title centred
                            // in the larger coloured font.
                            PdfPTable table212 = new PdfPTable(1);
                            table212.getDefaultCell().setBorder(Rectangle.BOX);
                            table212.setWidthPercentage(100f);
                            table212.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table212.setWidths(new float[]{1});
                            Phrase p22 = new Phrase("Challan Report", boldFont12);
                            PdfPCell cell22 = new PdfPCell(p22);
                            cell22.setBorderColor(BaseColor.BLACK);
                            cell22.setBorderWidth(0f);
                            cell22.setPadding(5f);
                            cell22.setExtraParagraphSpace(3f);
                            cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            table212.addCell(cell22);

                            //EMPTY ROW

                            PdfPTable table231 = new PdfPTable(1);
                            table231.getDefaultCell().setBorder(Rectangle.TOP);
                            table231.setWidthPercentage(100f);
                            table231.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table231.setWidths(new float[]{1});

                            Phrase phrase2411 = new Phrase("  ", boldFont1);
                            PdfPCell cells2411 = new PdfPCell(phrase2411);
                            cells2411.setBorderColor(BaseColor.BLACK);
                            cells2411.setBorderWidth(0f);
                            cells2411.setPadding(5f);
                            cells2411.setExtraParagraphSpace(3f);
                            cells2411.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells2411.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table231.addCell(cells2411);

                            //CLIENT NAME AND CHALLAN NO

                            PdfPTable table213 = new PdfPTable(2);
                            table213.getDefaultCell().setBorder(Rectangle.TOP);
                            table213.setWidthPercentage(100f);
                            table213.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table213.setWidths(new float[]{1, 1});

                            // The cell text is the party name from accountName and the challan
                            // number from billNumber, both set from this row's dto before the job
                            // started.
                            String sOfficeName = "Client Name : " + accountName;
                            Phrase phrase12 = new Phrase(sOfficeName, boldFont1);
                            PdfPCell cells222 = new PdfPCell(phrase12);
                            cells222.setBorder(Rectangle.LEFT | Rectangle.TOP);
                            cells222.setBorderColor(new BaseColor(0, 204, 204));
                            cells222.setBorderWidth(1f);
                            cells222.setPadding(5f);
                            cells222.setExtraParagraphSpace(3f);
                            cells222.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells222.setVerticalAlignment(Element.ALIGN_LEFT);

                            String sOfficeName1 = "Challan No : " + billNumber;
                            Phrase phrase13 = new Phrase(sOfficeName1, boldFont1);
                            PdfPCell cells223 = new PdfPCell(phrase13);
                            cells223.setBorder(Rectangle.RIGHT | Rectangle.TOP);
                            cells223.setBorderColor(new BaseColor(0, 204, 204));
                            cells223.setBorderWidth(1f);
                            cells223.setPadding(5f);
                            cells223.setExtraParagraphSpace(3f);
                            cells223.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells223.setVerticalAlignment(Element.ALIGN_LEFT);

                            table213.addCell(cells222);
                            table213.addCell(cells223);

                            //ADDRESS AND CHALLAN DATE

                            PdfPTable table214 = new PdfPTable(2);
                            table214.getDefaultCell().setBorder(Rectangle.TOP);
                            table214.setWidthPercentage(100f);
                            table214.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table214.setWidths(new float[]{1, 1});

                            String sOfficeName11 = "Address : " + newAddress;
                            Phrase phrase121 = new Phrase(sOfficeName11, boldFont1);
                            PdfPCell cells224 = new PdfPCell(phrase121);
                            cells224.setBorder(Rectangle.LEFT);
                            cells224.setBorderColor(new BaseColor(0, 204, 204));
                            cells224.setBorderWidth(1f);
                            cells224.setPadding(5f);
                            cells224.setExtraParagraphSpace(3f);
                            cells224.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells224.setVerticalAlignment(Element.ALIGN_LEFT);

                            // date holds the English or the Nepali date according to the
                            // preference read before the job started.
                            String sOfficeName12 = "Challan Date : " + date;
                            Phrase phrase123 = new Phrase(sOfficeName12, boldFont1);
                            PdfPCell cells2223 = new PdfPCell(phrase123);
                            cells2223.setBorder(Rectangle.RIGHT);
                            cells2223.setBorderColor(new BaseColor(0, 204, 204));
                            cells2223.setBorderWidth(1f);
                            cells2223.setPadding(5f);
                            cells2223.setExtraParagraphSpace(3f);
                            cells2223.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells2223.setVerticalAlignment(Element.ALIGN_LEFT);

                            table214.addCell(cells224);
                            table214.addCell(cells2223);

                            //CONTACT NUMBER

                            PdfPTable table215 = new PdfPTable(2);
                            table215.getDefaultCell().setBorder(Rectangle.TOP);
                            table215.setWidthPercentage(100f);
                            table215.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table215.setWidths(new float[]{1, 1});

                            String sOfficeName111 = "Contact : " + newContact;
                            Phrase phrase1211 = new Phrase(sOfficeName111, boldFont1);
                            PdfPCell cells2241 = new PdfPCell(phrase1211);
                            cells2241.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                            cells2241.setBorderColor(new BaseColor(0, 204, 204));
                            cells2241.setBorderWidth(1f);
                            cells2241.setPadding(5f);
                            cells2241.setExtraParagraphSpace(3f);
                            cells2241.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells2241.setVerticalAlignment(Element.ALIGN_LEFT);

                            table215.addCell(cells2241);

                            //TABLE HEADER COLORS

                            Font boldFont2 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                            boldFont2.setColor(BaseColor.WHITE);

                            PdfPTable table = new PdfPTable(6);
                            table.getDefaultCell().setBorder(Rectangle.BOX);
                            table.setWidthPercentage(100f);
                            table.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table.setWidths(new float[]{1, 3, 1.5f, 1.5f, 2, 2});

                            // Heading cells are added in the order S.N, Description, Qty, Unit,
                            // Rate, Total, which the data row cells below follow.
                            Phrase phrase = new Phrase("S.N", boldFont2);
                            PdfPCell cells = new PdfPCell(phrase);
                            cells.setBorderColor(BaseColor.WHITE);
                            cells.setBackgroundColor(new BaseColor(0, 204, 204));
                            cells.setBorderWidth(1f);
                            cells.setPadding(5f);
                            cells.setExtraParagraphSpace(3f);
                            cells.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase8 = new Phrase("Description", boldFont2);
                            PdfPCell cells8 = new PdfPCell(phrase8);
                            cells8.setBorderColor(BaseColor.WHITE);
                            cells8.setBackgroundColor(new BaseColor(0, 204, 204));
                            cells8.setBorderWidth(1f);
                            cells8.setPadding(5f);
                            cells8.setExtraParagraphSpace(3f);
                            cells8.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase83 = new Phrase("Qty", boldFont2);
                            PdfPCell cells83 = new PdfPCell(phrase83);
                            cells83.setBorderColor(BaseColor.WHITE);
                            cells83.setBackgroundColor(new BaseColor(0, 204, 204));
                            cells83.setBorderWidth(1f);
                            cells83.setPadding(5f);
                            cells83.setExtraParagraphSpace(3f);
                            cells83.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells83.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase4 = new Phrase("Unit", boldFont2);
                            PdfPCell cells4 = new PdfPCell(phrase4);
                            cells4.setBorderColor(BaseColor.WHITE);
                            cells4.setBackgroundColor(new BaseColor(0, 204, 204));
                            cells4.setBorderWidth(1f);
                            cells4.setPadding(5f);
                            cells4.setExtraParagraphSpace(3f);
                            cells4.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase43 = new Phrase("Rate", boldFont2);
                            PdfPCell cells43 = new PdfPCell(phrase43);
                            cells43.setBorderColor(BaseColor.WHITE);
                            cells43.setBackgroundColor(new BaseColor(0, 204, 204));
                            cells43.setBorderWidth(1f);
                            cells43.setPadding(5f);
                            cells43.setExtraParagraphSpace(3f);
                            cells43.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells43.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase5 = new Phrase("Total", boldFont2);
                            PdfPCell cells5 = new PdfPCell(phrase5);
                            cells5.setBorderColor(BaseColor.WHITE);
                            cells5.setBackgroundColor(new BaseColor(0, 204, 204));
                            cells5.setBorderWidth(1f);
                            cells5.setPadding(5f);
                            cells5.setExtraParagraphSpace(3f);
                            cells5.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table.addCell(cells);
                            table.addCell(cells8);
                            table.addCell(cells83);
                            table.addCell(cells4);
                            table.addCell(cells43);
                            table.addCell(cells5);

                            //TABLE DATA ROWS

                            PdfPTable table2 = new PdfPTable(6);

                            Font boldFont3 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                            // Width and alignment are reapplied on every pass with the same
                            // values, which gives the same result as setting them once for a
                            // non-empty list.
                            for (int j = 0; j < dto.getInventoryInOutDetailList().size(); j++) {

                                table2.getDefaultCell().setBorder(Rectangle.BOX);
                                table2.setWidthPercentage(100f);
                                table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table2.setWidths(new float[]{1, 3, 1.5f, 1.5f, 2, 2});

                                // j + 1 + "" evaluates left to right, so j = 0 gives "1" and j = 9
                                // gives "10", never a zero-padded number.
                                Phrase phrase1 = new Phrase(j + 1 + "", boldFont3);
                                PdfPCell cells1 = new PdfPCell(phrase1);
                                cells1.setBorderColor(new BaseColor(0, 204, 204));
                                cells1.setBorderWidth(1f);
                                cells1.setPadding(5f);
                                cells1.setExtraParagraphSpace(3f);
                                cells1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cells1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                String description = dto.getInventoryInOutDetailList().get(j).getItemMaster().getName();
                                Phrase phrase6 = new Phrase(description, boldFont3);
                                PdfPCell cells6 = new PdfPCell(phrase6);
                                cells6.setBorderColor(new BaseColor(0, 204, 204));
                                cells6.setBorderWidth(1f);
                                cells6.setPadding(5f);
                                cells6.setExtraParagraphSpace(3f);
                                cells6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cells6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                double qty = dto.getInventoryInOutDetailList().get(j).getQuantity();
                                Phrase phrase534 = new Phrase(AppUtil.formattedAmounts(qty), boldFont3);
                                PdfPCell cells34 = new PdfPCell(phrase534);
                                cells34.setBorderColor(new BaseColor(0, 204, 204));
                                cells34.setBorderWidth(1f);
                                cells34.setPadding(5f);
                                cells34.setExtraParagraphSpace(3f);
                                cells34.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cells34.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                String unit = dto.getInventoryInOutDetailList().get(j).getItemMaster().getUnitName();
                                Phrase phrase543 = new Phrase(unit, boldFont3);
                                PdfPCell cells644 = new PdfPCell(phrase543);
                                cells644.setBorderColor(new BaseColor(0, 204, 204));
                                cells644.setBorderWidth(1f);
                                cells644.setPadding(5f);
                                cells644.setExtraParagraphSpace(3f);
                                cells644.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cells644.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                double price = dto.getInventoryInOutDetailList().get(j).getRate();
                                Phrase phrase536 = new Phrase(AppUtil.formattedAmounts(price), boldFont3);
                                PdfPCell cells366 = new PdfPCell(phrase536);
                                cells366.setBorderColor(new BaseColor(0, 204, 204));
                                cells366.setBorderWidth(1f);
                                cells366.setPadding(5f);
                                cells366.setExtraParagraphSpace(3f);
                                cells366.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cells366.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                // The line amount is recomputed from quantity and rate rather than
                                // read from the challan, so 4 at 12.5 gives 50.0 before
                                // formatting.
                                double amount5 = dto.getInventoryInOutDetailList().get(j).getQuantity() * dto.getInventoryInOutDetailList().get(j).getRate();
                                Phrase phrase5466 = new Phrase(AppUtil.formattedAmounts(amount5), boldFont3);
                                PdfPCell cells475 = new PdfPCell(phrase5466);
                                cells475.setBorderColor(new BaseColor(0, 186, 139));
                                cells475.setBorderWidth(1f);
                                cells475.setPadding(5f);
                                cells475.setExtraParagraphSpace(3f);
                                cells475.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cells475.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table2.addCell(cells1);
                                table2.addCell(cells6);
                                table2.addCell(cells34);
                                table2.addCell(cells644);
                                table2.addCell(cells366);
                                table2.addCell(cells475);
                            }

                            //TABLE Total cell values

                            Font boldFont4 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                            PdfPTable table4 = new PdfPTable(6);
                            table4.getDefaultCell().setBorder(Rectangle.BOX);
                            table4.setWidthPercentage(100f);
                            table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table4.setWidths(new float[]{1, 3, 1.5f, 1.5f, 2, 2});

                            Phrase phrase11 = new Phrase("", boldFont4);
                            PdfPCell cells11 = new PdfPCell(phrase11);
                            cells11.setBorderColor(new BaseColor(0, 204, 204));
                            cells11.setBorderWidth(1f);
                            cells11.setPadding(5f);
                            cells11.setExtraParagraphSpace(3f);
                            cells11.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase122 = new Phrase("Total ", boldFont4);
                            PdfPCell cells12 = new PdfPCell(phrase122);
                            cells12.setBorderColor(new BaseColor(0, 204, 204));
                            cells12.setBorderWidth(1f);
                            cells12.setPadding(5f);
                            cells12.setExtraParagraphSpace(3f);
                            cells12.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            // Sums every line quantity as a double; lines of 2 and 3.5 give 5.5,
                            // which is then formatted for the Qty column of the totals row.
                            double intTotalQty = 0;
                            for (int j = 0; j < dto.getInventoryInOutDetailList().size(); j++) {
                                intTotalQty += dto.getInventoryInOutDetailList().get(j).getQuantity();
                            }

                            Phrase phrase1212 = new Phrase(AppUtil.formattedAmounts(intTotalQty), boldFont4);
                            PdfPCell cells121 = new PdfPCell(phrase1212);
                            cells121.setBorderColor(new BaseColor(0, 204, 204));
                            cells121.setBorderWidth(1f);
                            cells121.setPadding(5f);
                            cells121.setExtraParagraphSpace(3f);
                            cells121.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells121.setVerticalAlignment(Element.ALIGN_RIGHT);

                            Phrase phrase131 = new Phrase("", boldFont4);
                            PdfPCell cells131 = new PdfPCell(phrase131);
                            cells131.setBorderColor(new BaseColor(0, 204, 204));
                            cells131.setBorderWidth(1f);
                            cells131.setPadding(5f);
                            cells131.setExtraParagraphSpace(3f);
                            cells131.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells131.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase141 = new Phrase("", boldFont4);
                            PdfPCell cells141 = new PdfPCell(phrase141);
                            cells141.setBorderColor(new BaseColor(0, 204, 204));
                            cells141.setBorderWidth(1f);
                            cells141.setPadding(5f);
                            cells141.setExtraParagraphSpace(3f);
                            cells141.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells141.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            for (int j = 0; j < dto.getInventoryInOutDetailList().size(); j++) {
                                dto.getInventoryInOutDetailList().get(j).getRate();
                            }

                            // The last cell of the totals row shows the challan's total bill
                            // amount from the dto, not the sum of the line amounts computed above.
                            double SubTotal1 = dto.getTotalBillAmount();
                            Phrase phrase151 = new Phrase(AppUtil.formattedAmounts(SubTotal1), boldFont4);
                            PdfPCell cells151 = new PdfPCell(phrase151);
                            cells151.setBorderColor(new BaseColor(0, 204, 204));
                            cells151.setBorderWidth(1f);
                            cells151.setPadding(5f);
                            cells151.setExtraParagraphSpace(3f);
                            cells151.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells151.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table4.addCell(cells11);
                            table4.addCell(cells12);
                            table4.addCell(cells121);
                            table4.addCell(cells131);
                            table4.addCell(cells141);
                            table4.addCell(cells151);

                            //Discount

                            PdfPTable table5x1 = new PdfPTable(3);
                            table5x1.getDefaultCell().setBorder(Rectangle.BOX);
                            table5x1.setWidthPercentage(100f);
                            table5x1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table5x1.setWidths(new float[]{5.5f, 3.5f, 2});

                            Phrase phrase12161 = new Phrase("", boldFont4);
                            PdfPCell cells12161 = new PdfPCell(phrase12161);
                            cells12161.setBorderColor(new BaseColor(0, 204, 204));
                            // Only the left border is drawn on the blank first cell, so the
                            // summary rows continue the item table's outer edge without boxing the
                            // empty space.
                            cells12161.setBorder(Rectangle.LEFT);
                            cells12161.setBorderWidth(1f);
                            cells12161.setPadding(5f);
                            cells12161.setExtraParagraphSpace(3f);
                            cells12161.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells12161.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase12171 = new Phrase("Discount", boldFont4);
                            PdfPCell cells12171 = new PdfPCell(phrase12171);
                            cells12171.setBorderColor(new BaseColor(0, 204, 204));
                            cells12171.setBorderWidth(1f);
                            cells12171.setPadding(5f);
                            cells12171.setExtraParagraphSpace(3f);
                            cells12171.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells12171.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            // String.valueOf prints the Double as Java renders it, so 12.5 shows
                            // as "12.5" and 100 as "100.0", without the formatting used for the
                            // item rows.
                            Phrase phrase1231 = new Phrase(String.valueOf(discountAmount), boldFont4);
                            PdfPCell cells1231 = new PdfPCell(phrase1231);
                            cells1231.setBorderColor(new BaseColor(0, 204, 204));
                            cells1231.setBorderWidth(1f);
                            cells1231.setPadding(5f);
                            cells1231.setExtraParagraphSpace(3f);
                            cells1231.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells1231.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table5x1.addCell(cells12161);
                            table5x1.addCell(cells12171);
                            table5x1.addCell(cells1231);

                            //Non Taxable Amnt

                            PdfPTable table5x = new PdfPTable(3);
                            table5x.getDefaultCell().setBorder(Rectangle.BOX);
                            table5x.setWidthPercentage(100f);
                            table5x.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table5x.setWidths(new float[]{5.5f, 3.5f, 2});

                            Phrase phrase1216 = new Phrase("", boldFont4);
                            PdfPCell cells1216 = new PdfPCell(phrase1216);
                            cells1216.setBorderColor(new BaseColor(0, 204, 204));
                            cells1216.setBorder(Rectangle.LEFT);
                            cells1216.setBorderWidth(1f);
                            cells1216.setPadding(5f);
                            cells1216.setExtraParagraphSpace(3f);
                            cells1216.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells1216.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase1217 = new Phrase("Non Taxable Amount", boldFont4);
                            PdfPCell cells1217 = new PdfPCell(phrase1217);
                            cells1217.setBorderColor(new BaseColor(0, 204, 204));
                            cells1217.setBorderWidth(1f);
                            cells1217.setPadding(5f);
                            cells1217.setExtraParagraphSpace(3f);
                            cells1217.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells1217.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase1232 = new Phrase(String.valueOf(nonTaxAmount), boldFont4);
                            PdfPCell cells123 = new PdfPCell(phrase1232);
                            cells123.setBorderColor(new BaseColor(0, 204, 204));
                            cells123.setBorderWidth(1f);
                            cells123.setPadding(5f);
                            cells123.setExtraParagraphSpace(3f);
                            cells123.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells123.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table5x.addCell(cells1216);
                            table5x.addCell(cells1217);
                            table5x.addCell(cells123);

                            //Taxable Amnt

                            PdfPTable table5y = new PdfPTable(3);
                            table5y.getDefaultCell().setBorder(Rectangle.BOX);
                            table5y.setWidthPercentage(100f);
                            table5y.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table5y.setWidths(new float[]{5.5f, 3.5f, 2});

                            Phrase phrase12166 = new Phrase("", boldFont4);
                            PdfPCell cells12166 = new PdfPCell(phrase12166);
                            cells12166.setBorderColor(new BaseColor(0, 204, 204));
                            cells12166.setBorder(Rectangle.LEFT);
                            cells12166.setBorderWidth(1f);
                            cells12166.setPadding(5f);
                            cells12166.setExtraParagraphSpace(3f);
                            cells12166.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells12166.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase12177 = new Phrase("Taxable Amount", boldFont4);
                            PdfPCell cells12177 = new PdfPCell(phrase12177);
                            cells12177.setBorderColor(new BaseColor(0, 204, 204));
                            cells12177.setBorderWidth(1f);
                            cells12177.setPadding(5f);
                            cells12177.setExtraParagraphSpace(3f);
                            cells12177.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells12177.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase1233 = new Phrase(String.valueOf(taxAmount), boldFont4);
                            PdfPCell cells1233 = new PdfPCell(phrase1233);
                            cells1233.setBorderColor(new BaseColor(0, 204, 204));
                            cells1233.setBorderWidth(1f);
                            cells1233.setPadding(5f);
                            cells1233.setExtraParagraphSpace(3f);
                            cells1233.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells1233.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table5y.addCell(cells12166);
                            table5y.addCell(cells12177);
                            table5y.addCell(cells1233);
                            // vat

                            PdfPTable table5zx = new PdfPTable(3);
                            table5zx.getDefaultCell().setBorder(Rectangle.BOX);
                            table5zx.setWidthPercentage(100f);
                            table5zx.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table5zx.setWidths(new float[]{5.5f, 3.5f, 2});

                            Phrase phrase121661 = new Phrase("", boldFont4);
                            PdfPCell cells121661 = new PdfPCell(phrase121661);
                            cells121661.setBorderColor(new BaseColor(0, 186, 139));
                            cells121661.setBorder(Rectangle.LEFT);
                            cells121661.setBorderWidth(1f);
                            cells121661.setPadding(5f);
                            cells121661.setExtraParagraphSpace(3f);
                            cells121661.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells121661.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            // Both the label and the value of this row are built from the vat
                            // field, which was set from dto.getVatAmount() before the job started.
                            String pvnNumber = String.valueOf(vat) + " % VAT";
                            Phrase phrase121771 = new Phrase(pvnNumber, boldFont4);
                            PdfPCell cells121771 = new PdfPCell(phrase121771);
                            cells121771.setBorderColor(new BaseColor(0, 186, 139));
                            cells121771.setBorderWidth(1f);
                            cells121771.setPadding(5f);
                            cells121771.setExtraParagraphSpace(3f);
                            cells121771.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells121771.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase123a = new Phrase(String.valueOf(vat), boldFont4);
                            PdfPCell cells123a = new PdfPCell(phrase123a);
                            cells123a.setBorderColor(new BaseColor(0, 186, 139));
                            cells123a.setBorderWidth(1f);
                            cells123a.setPadding(5f);
                            cells123a.setExtraParagraphSpace(3f);
                            cells123a.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells123a.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table5zx.addCell(cells121661);
                            table5zx.addCell(cells121771);
                            table5zx.addCell(cells123a);

                            //Total Amount

                            PdfPTable table5z = new PdfPTable(3);
                            table5z.getDefaultCell().setBorder(Rectangle.BOX);
                            table5z.setWidthPercentage(100f);
                            table5z.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table5z.setWidths(new float[]{5.5f, 3.5f, 2});

                            Phrase phrase121666 = new Phrase("", boldFont4);
                            PdfPCell cells121666 = new PdfPCell(phrase121666);
                            cells121666.setBorderColor(new BaseColor(0, 204, 204));
                            cells121666.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                            cells121666.setBorderWidth(1f);
                            cells121666.setPadding(5f);
                            cells121666.setExtraParagraphSpace(3f);
                            cells121666.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells121666.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase121777 = new Phrase("Total", boldFont4);
                            PdfPCell cells121777 = new PdfPCell(phrase121777);
                            cells121777.setBorderColor(new BaseColor(0, 204, 204));
                            cells121777.setBorderWidth(1f);
                            cells121777.setPadding(5f);
                            cells121777.setExtraParagraphSpace(3f);
                            cells121777.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cells121777.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase123b = new Phrase(String.valueOf(amountTotal), boldFont4);
                            PdfPCell cells123b = new PdfPCell(phrase123b);
                            cells123b.setBorderColor(new BaseColor(0, 204, 204));
                            cells123b.setBorderWidth(1f);
                            cells123b.setPadding(5f);
                            cells123b.setExtraParagraphSpace(3f);
                            cells123b.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cells123b.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table5z.addCell(cells121666);
                            table5z.addCell(cells121777);
                            table5z.addCell(cells123b);

                            //Remarks

                            PdfPTable table5zb = new PdfPTable(2);
                            table5zb.getDefaultCell().setBorder(Rectangle.BOX);
                            table5zb.setWidthPercentage(100f);
                            table5zb.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table5zb.setWidths(new float[]{1, 5});

                            Phrase phrase1216661 = new Phrase("Remarks : ", boldFont4);
                            PdfPCell cells1216661 = new PdfPCell(phrase1216661);
                            cells1216661.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                            cells1216661.setBorderColor(new BaseColor(0, 204, 204));
                            cells1216661.setBorderWidth(1f);
                            cells1216661.setPadding(5f);
                            cells1216661.setExtraParagraphSpace(3f);
                            cells1216661.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells1216661.setVerticalAlignment(Element.ALIGN_LEFT);

                            // The right cell holds "Challan  No. " followed by billNumber; the
                            // challan's own remarks are not read here.
                            String remarks1 = "Challan  No. " + billNumber;
                            Phrase phrase12178891 = new Phrase(remarks1, boldFont4);
                            PdfPCell cells12178891 = new PdfPCell(phrase12178891);
                            cells12178891.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM);
                            cells12178891.setBorderColor(new BaseColor(0, 204, 204));
                            cells12178891.setBorderWidth(1f);
                            cells12178891.setPadding(5f);
                            cells12178891.setExtraParagraphSpace(3f);
                            cells12178891.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cells12178891.setVerticalAlignment(Element.ALIGN_LEFT);

                            table5zb.addCell(cells1216661);
                            table5zb.addCell(cells12178891);
                            //EMPTY ROW

                            PdfPTable table2zz = new PdfPTable(2);
                            table2zz.getDefaultCell().setBorder(Rectangle.TOP);
                            table2zz.setWidthPercentage(100f);
                            table2zz.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table2zz.setWidths(new float[]{1, 1});

                            Phrase phrases11 = new Phrase(" ", boldFont1);
                            PdfPCell cellsss11 = new PdfPCell(phrases11);
                            cellsss11.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cellsss11.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss11.setBorderWidth(1f);
                            cellsss11.setPadding(5f);
                            cellsss11.setExtraParagraphSpace(3f);
                            cellsss11.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrases21 = new Phrase("", boldFont1);
                            PdfPCell cellsss21 = new PdfPCell(phrases21);
                            cellsss21.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cellsss21.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss21.setBorderWidth(1f);
                            cellsss21.setPadding(5f);
                            cellsss21.setExtraParagraphSpace(3f);
                            cellsss21.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss21.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            table2zz.addCell(cellsss11);
                            table2zz.addCell(cellsss21);

                            //EMPTY ROW
                            PdfPTable table2zz1 = new PdfPTable(2);
                            table2zz1.getDefaultCell().setBorder(Rectangle.TOP);
                            table2zz1.setWidthPercentage(100f);
                            table2zz1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table2zz1.setWidths(new float[]{1, 1});

                            Phrase phrases111 = new Phrase(" ", boldFont1);
                            PdfPCell cellsss111 = new PdfPCell(phrases111);
                            cellsss111.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss111.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cellsss111.setBorderWidth(1f);
                            cellsss111.setPadding(5f);
                            cellsss111.setExtraParagraphSpace(3f);
                            cellsss111.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss111.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrases211 = new Phrase(" ", boldFont1);
                            PdfPCell cellsss211 = new PdfPCell(phrases211);
                            cellsss211.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss211.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cellsss211.setBorderWidth(1f);
                            cellsss211.setPadding(5f);
                            cellsss211.setExtraParagraphSpace(3f);
                            cellsss211.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss211.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table2zz1.addCell(cellsss111);
                            table2zz1.addCell(cellsss211);


                            //User name

                            PdfPTable table2zz2 = new PdfPTable(2);
                            table2zz2.getDefaultCell().setBorder(Rectangle.TOP);
                            table2zz2.setWidthPercentage(100f);
                            table2zz2.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table2zz2.setWidths(new float[]{1, 1});

                            String userFullName = preferences.getString("spUserFullName", "");
                            Phrase phrases112 = new Phrase(userFullName, boldFont1);
                            PdfPCell cellsss112 = new PdfPCell(phrases112);
                            cellsss112.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss112.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cellsss112.setBorderWidth(1f);
                            cellsss112.setPadding(5f);
                            cellsss112.setExtraParagraphSpace(3f);
                            cellsss112.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss112.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrases212 = new Phrase("", boldFont1);
                            PdfPCell cellsss212 = new PdfPCell(phrases212);
                            cellsss212.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss212.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cellsss212.setBorderWidth(1f);
                            cellsss212.setPadding(5f);
                            cellsss212.setExtraParagraphSpace(3f);
                            cellsss212.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss212.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            table2zz2.addCell(cellsss112);
                            table2zz2.addCell(cellsss212);


                            // RECEIVER SIGNATURE

                            PdfPTable table2zz3 = new PdfPTable(2);
                            table2zz3.getDefaultCell().setBorder(Rectangle.TOP);
                            table2zz3.setWidthPercentage(100f);
                            table2zz3.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table2zz3.setWidths(new float[]{1, 1});

                            Phrase phrases113 = new Phrase("", boldFont1);
                            PdfPCell cellsss113 = new PdfPCell(phrases113);
                            cellsss113.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss113.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                            cellsss113.setBorderWidth(1f);
                            cellsss113.setPadding(5f);
                            cellsss113.setExtraParagraphSpace(3f);
                            cellsss113.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss113.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrases213 = new Phrase("Receiver's Sign & Seal", boldFont1);
                            PdfPCell cellsss213 = new PdfPCell(phrases213);
                            cellsss213.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                            cellsss213.setBorderColor(new BaseColor(0, 204, 204));
                            cellsss213.setBorderWidth(1f);
                            cellsss213.setPadding(5f);
                            cellsss213.setExtraParagraphSpace(3f);
                            cellsss213.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cellsss213.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            table2zz3.addCell(cellsss113);
                            table2zz3.addCell(cellsss213);

                            //Footer

                            Font boldFont6 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                            boldFont6.setColor(new BaseColor(0, 204, 204));
                            // Footer: a borderless full-width cell, right-aligned in the coloured
                            // bold font.
                            PdfPTable table616 = new PdfPTable(1);
                            table616.getDefaultCell().setBorder(Rectangle.BOX);
                            table616.setWidthPercentage(100f);
                            table616.setHorizontalAlignment(Element.ALIGN_LEFT);
                            table616.setWidths(new float[]{1});

                            Phrase p166167 = new Phrase("Powered By - eCalculo | Northwind Systems", boldFont6);
                            PdfPCell cell161627 = new PdfPCell(p166167);
                            cell161627.setBorderWidth(0f);
                            cell161627.setPadding(5f);
                            cell161627.setExtraParagraphSpace(3f);
                            cell161627.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell161627.setVerticalAlignment(Element.ALIGN_RIGHT);

                            table616.addCell(cell161627);

                            // Tables are added top to bottom in this order, and each starts below
                            // the previous one, so moving an add moves that block on the page.
                            document.add(table8);
                            document.add(table23);
                            document.add(table212);
                            document.add(table231);
                            document.add(table213);
                            document.add(table214);
                            document.add(table215);
                            document.add(table);
                            document.add(table2);
                            document.add(table4);
                            document.add(table5x1);
                            document.add(table5x);
                            document.add(table5y);
                            document.add(table5zx);
                            document.add(table5z);
                            document.add(table5zb);
                            document.add(table2zz);
                            document.add(table2zz1);
                            document.add(table2zz2);
                            document.add(table2zz3);
                            document.add(table616);
                            // close() finishes and flushes the file; the viewer is started only
                            // after it, on the main thread, together with dismissing pdfDialog.
                            document.close();

                            AppExecutors.create().mainThread().execute(() -> {
                                pdfDialog.dismiss();
                                viewPdf(destinationPath);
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
            }
        });
    }

    /**
     * Shows the party list in a plain dialog. OrderFromAdapter reports the pick to
     * onVendorSelected, which dismisses partyGroup, so the dialog is stored in that field before
     * any tap can happen.
     */
    private void populateOrderFrom(List<OrderFromDTO> orderFormDTOS) {
        View layOut2 = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView rVItemList = layOut2.findViewById(R.id.rVItemList);
        rVItemList.setLayoutManager(new LinearLayoutManager(context));
        orderFromAdapter = new OrderFromAdapter(context, orderFormDTOS, vendorSelectedListener);
        rVItemList.setAdapter(orderFromAdapter);
        partyGroup = new AlertDialog.Builder(context).setView(layOut2).create();
        partyGroup.show();
    }

    /**
     * Writes today's date into tVDate in the yyyy-MM-dd layout the update payload sends, as an
     * English date or, when the preference is off, converted to the Nepali calendar.
     */
    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDate.setText(englishDate);
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int year1 = c.get(Calendar.YEAR);
            // Calendar months are zero-based, so 1 is added before conversion; a Calendar month of
            // 2 is passed on as 3.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);

            // DateConverter maps today's Gregorian year, month and day to a Nepali Model whose
            // parts are formatted below.
            DateConverter dateConverter = new DateConverter();
            Model m = dateConverter.getNepaliDate(year1, month, day);

            // The month is zero-based, so a month value of 4 here is formatted as "-05-". The text
            // is built directly, since a Nepali day may not fit the same-index Gregorian month.
            DecimalFormat formatter = new DecimalFormat("00");
            String date = m.getYear() + "-" + formatter.format(m.getMonth() + 1) + "-" + formatter.format(m.getDay());

            tVDate.setText(date);

        }
    }

    // FOR GETTING NEPALI DATE

    private DatePickerDialog.OnDateSetListener nepaliDateListener = (view, year, monthOfYear, dayOfMonth) -> {
        // The picker's month index is zero-based; an index of 0 and a day of 5 give the "-01-05"
        // part after the year, each padded to two digits.
        int monthNumber = monthOfYear + 1;
        NumberFormat formatter = new DecimalFormat("00");
        String sMonthNumber = monthNumber < 10 ? formatter.format(monthNumber) : monthNumber + "";
        String dayOfMonthNumber = dayOfMonth < 10 ? formatter.format(dayOfMonth) : dayOfMonth + "";
        String nepaliDate = year + "-" + sMonthNumber + "-" + dayOfMonthNumber;
        // The listener only writes when tVDate was marked selected by its click handler, so the
        // picked date lands in the edit form's date view and nowhere else.
        if (tVDate.isSelected()) {
            tVDate.setText(nepaliDate);
        }
    };

    /**
     * Shows the Nepali date picker on the activity's fragment manager; the chosen date comes back
     * through nepaliDateListener.
     */
    private void nepaliCalender() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar cal = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(nepaliDateListener);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.show(((SalesChallanViewActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * From API 23 on, both storage permissions must already be granted; otherwise they are
     * requested with code 1, which onRequestPermissionsResult matches, and false tells the caller
     * to stop. Older versions grant them at install and return true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            System.out.println("below android M");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one checkPermission uses. grantResults is read at indexes 0 and 1,
        // matching the two permissions requested there in that order.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");

            } else {
                System.out.println("permission denied");

                // On denial a non-cancelable dialog explains the need; OK runs checkPermission
                // again, which requests both permissions once more, and Cancel just closes it.
                androidx.appcompat.app.AlertDialog.Builder alertBox = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");

                alertBox.setCancelable(false);

                alertBox.setPositiveButton(
                        "OK", (dialog, which) -> {
                            dialog.dismiss();
                            checkPermission();
                        });
                alertBox.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

                alertBox.show();
            }
        }
    }

    /**
     * Appends a payload entry for a line added in this session, with no id key and with quantity
     * and rate as the raw text typed, for example "5" and "120".
     */
    private void inventoryInoutList(String qty, String rate, String unitName, int itemId) {
        int arrayLength = inventoryInOutDTOList.size();

        JSONObject obj = new JSONObject();
        try {
            obj.put("unitName", unitName);
            obj.put("itemId", itemId);
            obj.put("quantity", qty);
            obj.put("rate", rate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(obj);
    }

    /**
     * Same as inventoryInoutList plus the detail line's id under id, so lines loaded from the
     * challan, and edited lines, carry their server id in the payload.
     */
    private void inventoryInoutListEdit(String qty, String rate, String unitName, int itemId, int mainId) {
        int arrayLength = inventoryInOutDTOList.size();

        JSONObject obj = new JSONObject();
        try {
            obj.put("unitName", unitName);
            obj.put("itemId", itemId);
            obj.put("id", mainId);
            obj.put("quantity", qty);
            obj.put("rate", rate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(obj);
    }

    /**
     * Refuses the add while store, party or item still show the literal "Select" or quantity or
     * rate is empty, then checks for a duplicate item before adding the line to both lists.
     */
    private void validateFields() {
        String StoreCheck = tVStore.getText().toString();
        String VendorCheck = tVParty.getText().toString();
        String ItemCheck = tVItem.getText().toString();
        String Quantity = eTQTY.getText().toString();
        String Rate = etRate.getText().toString();


        if (StoreCheck.equals("Select") || VendorCheck.equals("Select") || ItemCheck.equals("Select")||Quantity.equals("")||Rate.equals("")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else {
            // The loop stops at the first row whose name equals checkItemName. With rows "Nails"
            // and "Bolts" and a pick of "Bolts", it stops at the second row and the duplicate
            // message is shown.
            for(int i=0;i<inventoryInOutDTOList.size();i++){
                newItemName = inventoryInOutDTOList.get(i).getItemName();
                if (newItemName != null && newItemName.equals(checkItemName)) {
                    break;
                }
            }

            if (newItemName.equals(checkItemName)) {
                AppUtil.infoDialog(context, "Message", "Item is already in the list");
            } else {
                // makeJsonList runs before inventoryInoutList, so both lists gain their new
                // element together. If editString were still "edit", makeJsonList would replace a
                // line instead, which is why the line dialog's cancel clears it.
                makeJsonList();
                inventoryInoutList(quantity, rate, unitName, itemId);
                // The entry fields are cleared for the next line, and a new AddAdapter is attached
                // so the list shows the appended row.
                tVItem.setText(R.string.select);
                eTQTY.setText("");
                etReference.setText("");
                etUnit.setText("");
                etRate.setText("");
                etTotal.setText("");

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                addAdapter = new AddAdapter(context, inventoryInOutDTOList,rVCurrentStock,editedListener, entryDeletedListener);
                rVCurrentStock.setLayoutManager(layoutManager);
                rVCurrentStock.setAdapter(addAdapter);
            }
        }
    }

    /**
     * Posts to the main thread because it is called from the disk IO job, where dialogs cannot be
     * touched.
     */
    private void showPdfError() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(context, "Sorry, the Pdf File could not be created.");
        });
    }

    /**
     * Shares the file through a FileProvider whose authority is the package name plus ".provider",
     * which has to match the provider declared in the manifest; the read-grant flag lets the
     * chosen viewer open the content URI.
     */
    private void viewPdf(String destinationPath) {

        File pdfFile = new File(destinationPath);
        Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return salesChallanDTOList.size();
    }

    /**
     * Replaces the list reference without copying it and redraws every row, which also restarts
     * each visible row's logo download in bind.
     */
    public void resetList(List<SalesChallanDTO> newList) {
        this.salesChallanDTOList = newList;
        notifyDataSetChanged();
    }

    /**
     * English date picker that writes yyyy-MM-dd into the TextView it was given. The empty
     * constructor lets the system recreate the fragment, in which case tVDate is null and
     * onDateSet writes nothing.
     */
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        TextView tVDate;

        public DatePickerFragmentFrom() {
        }

        public DatePickerFragmentFrom(TextView tVDate) {
            this.tVDate = tVDate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Capping the picker at the current time keeps future dates out of the edit form.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The picker's month is zero-based, so a month index of 2 and day 7 give "-03-07"
            // after the year.
            int monthNumber = month + 1;
            NumberFormat formatter = new DecimalFormat("00");
            String sMonthNumber = (monthNumber < 10) ? formatter.format((long) monthNumber) : String.valueOf(monthNumber);
            String dayOfMonthNumber = (dayOfMonth < 10) ? formatter.format((long) dayOfMonth) : String.valueOf(dayOfMonth);
            String engdate = year + "-" + sMonthNumber + "-" + dayOfMonthNumber;
            if (tVDate != null) {
                tVDate.setText(engdate);
            }
        }
    }

    /**
     * Passes tVDate by reference, so the fragment writes straight into the edit form; "datePicker"
     * is the fragment's tag in the activity's manager.
     */
    private void englishCalendarFrom() {

        DialogFragment newFragment = new DatePickerFragmentFrom(tVDate);

        newFragment.show(((SalesChallanViewActivity) context).getSupportFragmentManager(), "datePicker");
    }
    //Item

    private void getItem() {
        // Items are loaded for the warehouse saved in preferences, not the store picked in the
        // form; the response replaces itemListGroupDTOS.
        progressDialog.show();
        String Url = APIs.salesOrderItemList + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "") + "/0/"
                + preferences.getInt("warehouseId", 0);

        APIRequest request = new APIRequest(Request.Method.GET, Url, itemListResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * The status is compared ignoring case. Only a success tells the caller to drop the row; a
     * failure shows the server's message in an info dialog.
     */
    private Response.Listener<JSONObject> deleteFinalResponse(int position) {
        return response -> {
            System.out.println("response deleted:: " + response);
            try {
                String status = response.getString("status");
                String message = response.getString("message");

                if (status.equalsIgnoreCase("SUCCESS")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    deleteListener.onEntryDeleted(position);

                } else {
                    progressDialog.dismiss();
                    AppUtil.infoDialog(context, "Fail", message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * The list is replaced before the status check, so a failed response leaves an empty item list
     * in place of the old one.
     */
    private Response.Listener<JSONObject> itemListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");

                if (status.equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String s = jsonArray.getJSONObject(i).toString();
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
     * Only store and party are checked, plus a non-empty line list. The body sends
     * entryArraySubmit, which holds every line loaded, added or edited in this session, minus the
     * ones deleted.
     */
    private void updateReport() {
        String StoreCheck = tVStore.getText().toString();
        String partyCheck = tVParty.getText().toString();
        String ItemCheck = tVItem.getText().toString();
        String Quantity = eTQTY.getText().toString();
        String Rate = etRate.getText().toString();
        int arrLength = inventoryInOutDTOList.size();

        if (StoreCheck.equals("Select") || partyCheck.equals("Select")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else if (arrLength == 0) {
            AppUtil.infoDialog(context, "Message", "No items");
        } else {
            progressDialog.show();
            JSONObject obj = new JSONObject();
            try {
                obj.put("accountMasterId", accountMasterId);
                obj.put("fiscalYearId", preferences.getString("fyId", ""));
                // JSONObject.put with a null value removes the key, so the body carries no
                // inventoryInOutDetailDeleteList; deleted lines are simply absent from
                // inventoryInOutDetailList.
                obj.put("inventoryInOutDetailDeleteList", null);
                obj.put("inventoryInOutDetailList", entryArraySubmit);
                obj.put("orderNo", orderNo);
                // The same date text goes out as both purchaseSalesDate and shipDate.
                obj.put("purchaseSalesDate", tVDate.getText().toString());
                obj.put("referenceNumber", etReference.getText().toString());
                obj.put("remarks", tVNarration.getText().toString());
                obj.put("shipDate", tVDate.getText().toString());
                obj.put("warehouseId", warehouseId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The header id set by the edit handler and the saved user id complete the PUT URL for
            // this challan.
            String facultyRegister = APIs.updateSalesReport + inventoryInOutHeaderId + "/" + preferences.getInt("userId", 0);

            APIRequest request = new APIRequest(Request.Method.PUT, facultyRegister, obj, salesOrderResponse(), activityErrorListener(), context);
            requestQueue.add(request);
            AppUtil.customizeRequest(request);
        }
    }

    /**
     * Mirrors updateReport with the purchase endpoint and purchaseOrderResponse, so a change to
     * the payload has to be made in both methods.
     */
    private void updateReportPurchase() {
        String StoreCheck = tVStore.getText().toString();
        String partyCheck = tVParty.getText().toString();
        String ItemCheck = tVItem.getText().toString();
        String Quantity = eTQTY.getText().toString();
        String Rate = etRate.getText().toString();
        int arrLength = inventoryInOutDTOList.size();

        if (StoreCheck.equals("Select") || partyCheck.equals("Select")) {
            AppUtil.infoDialog(context, "Message", "Please select all fields");
        } else if (arrLength == 0) {
            AppUtil.infoDialog(context, "Message", "No items");
        } else {
            progressDialog.show();
            JSONObject obj = new JSONObject();
            try {
                obj.put("accountMasterId", accountMasterId);
                obj.put("fiscalYearId", preferences.getString("fyId", ""));
                obj.put("inventoryInOutDetailDeleteList", null);
                obj.put("inventoryInOutDetailList", entryArraySubmit);
                obj.put("orderNo", orderNo);
                obj.put("purchaseSalesDate", tVDate.getText().toString());
                obj.put("referenceNumber", etReference.getText().toString());
                obj.put("remarks", tVNarration.getText().toString());
                obj.put("shipDate", tVDate.getText().toString());
                obj.put("warehouseId", warehouseId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String facultyRegister = APIs.updatePurchaseReport + inventoryInOutHeaderId + "/" + preferences.getInt("userId", 0);

            APIRequest request = new APIRequest(Request.Method.PUT, facultyRegister, obj, purchaseOrderResponse(), activityErrorListener(), context);
            requestQueue.add(request);

            AppUtil.customizeRequest(request);
        }
    }

    //sales order response

    private Response.Listener<JSONObject> salesOrderResponse() {
        // On success the view activity is started again with the sales type and the current one is
        // finished, so the list is rebuilt on the new screen; the form resets after that act on
        // the views of the dialog being left.
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");

                if (status.equals("SUCCESS")) {

                    AppUtil.infoDialog(context, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    Intent report = new Intent(context, SalesChallanViewActivity.class);
                    report.putExtra("salesInvoice", "Sales Challan View");
                    context.startActivity(report);
                    ((SalesChallanViewActivity) context).finish();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    addAdapter = new AddAdapter(context, inventoryInOutDTOList,rVCurrentStock,editedListener,entryDeletedListener);
                    rVCurrentStock.setLayoutManager(layoutManager);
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

    //purchase order response

    private Response.Listener<JSONObject> purchaseOrderResponse() {
        // Same flow as salesOrderResponse, but the activity is restarted with the purchase type so
        // the new screen lists purchase challans.
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");

                if (status.equals("SUCCESS")) {

                    AppUtil.infoDialog(context, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    Intent report = new Intent(context, SalesChallanViewActivity.class);
                    report.putExtra("salesInvoice", "Purchase Challan View");
                    context.startActivity(report);
                    ((SalesChallanViewActivity) context).finish();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    addAdapter = new AddAdapter(context, inventoryInOutDTOList,rVCurrentStock,editedListener,entryDeletedListener);
                    rVCurrentStock.setLayoutManager(layoutManager);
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
     * ItemListAdapter reports the pick to onItemListSelected, which dismisses itemGroup; the same
     * picker serves the edit form and the line dialog.
     */
    private void populateItem(List<ItemListDTO> itemListDTOS) {

        View layOut2 = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView rVItemList = layOut2.findViewById(R.id.rVItemList);
        rVItemList.setLayoutManager(new LinearLayoutManager(context));
        itemListAdapter = new ItemListAdapter(context, itemListDTOS, itemListSelectedListener);
        rVItemList.setAdapter(itemListAdapter);
        itemGroup = new AlertDialog.Builder(context).setView(layOut2).create();
        itemGroup.show();
    }

    //Item finish
    //get Store

    private void getStore() {
        progressDialog.show();
        String Url = APIs.wareHouseList + preferences.getString("organisationId", "");

        APIRequest request = new APIRequest(Request.Method.GET, Url, storeListResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * As with the item list, warehouseGroupListDTOS is replaced before the status check, so a
     * failed response leaves the store picker with an empty list.
     */
    private Response.Listener<JSONObject> storeListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                warehouseGroupListDTOS = new ArrayList<>();
                String status = response.getString("status");

                if (status.equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String s = jsonArray.getJSONObject(i).toString();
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
     * StoreAdapter reports the pick to onWarehouseGroupSelected, which dismisses storeGroup, so
     * the dialog is stored in that field before it is shown.
     */
    private void populateStore(List<WarehouseListDTO> storeDTOS) {

        View layOut2 = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView rVItemList = layOut2.findViewById(R.id.rVItemList);
        rVItemList.setLayoutManager(new LinearLayoutManager(context));
        storeAdapter = new StoreAdapter(context, storeDTOS, warehouseListener);
        rVItemList.setAdapter(storeAdapter);
        storeGroup = new AlertDialog.Builder(context).setView(layOut2).create();
        storeGroup.show();
    }

    //get Store finish

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    /**
     * Loads parties for the organisation and fiscal year into orderFromDTOS for the party picker.
     */
    private void getOrderFrom() {
        progressDialog.show();
        String Url = APIs.orderFromList + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "");
        APIRequest request = new APIRequest(Request.Method.GET, Url, orderFromResponse(), activityErrorListener(), context);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * orderFromDTOS is replaced before the status check, so a failed response leaves the party
     * picker with an empty list.
     */
    private Response.Listener<JSONObject> orderFromResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                orderFromDTOS = new ArrayList<>();
                String status = response.getString("status");

                if (status.equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String s = jsonArray.getJSONObject(i).toString();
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
     * BigDecimal.valueOf uses the double's shortest decimal text, and toPlainString avoids
     * exponent form, so 1200.0 becomes "1200" rather than "1.2E+3".
     */
    private static String plainNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Quantity, rate and total are shown as stored with trailing zeros dropped, so 2.6 shows as
     * 2.6 and 3.0 as 3. Whole values suit the Integer.parseInt used by the watchers below.
     */
    private void showJournalDialog() {

        // The line dialog's views are stored in fields, so onItemListSelected and makeJsonList can
        // read and fill them while the dialog is open.
        View mView = inflater.inflate(R.layout.entry_update_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
        builder.setView(mView);

        tVItemDialog = mView.findViewById(R.id.tVItem);
        TextView tVCancel = mView.findViewById(R.id.tVCancel);
        TextView tvSave = mView.findViewById(R.id.tVSave);
        eTQTYDialog = mView.findViewById(R.id.eTQTY);
        etUnitDialog = mView.findViewById(R.id.eTUnit);
        etRateDialog = mView.findViewById(R.id.eTRate);
        etTotalDialog = mView.findViewById(R.id.eTTotal);

        // Only in edit mode is the dialog prefilled, from the row at editPosition in
        // inventoryInOutDTOList; otherwise it opens blank.
        if (editString.equalsIgnoreCase("edit")) {
            for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                if (i == editPosition) {
                    tVItemDialog.setText(inventoryInOutDTOList.get(i).getItemName());
                    eTQTYDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getOpeningQuantity()));
                    etUnitDialog.setText(inventoryInOutDTOList.get(i).getUnitName());
                    etRateDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getPrice()));
                    etTotalDialog.setText(plainNumber(inventoryInOutDTOList.get(i).getClosingQuantity()));

                }
            }
        }

        tVItemDialog.setOnClickListener(v -> populateItem(itemListGroupDTOS));

        // The rate and quantity watchers both recompute the total as an int product, so "4" and
        // "25" show 100, while text that is not a whole number shows 0.
        etRateDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String rate = etRateDialog.getText().toString();
                String qty = eTQTYDialog.getText().toString();
                int numberSum;
                try {
                    int number2 = Integer.parseInt(rate);
                    int number22 = Integer.parseInt(qty);
                    numberSum = number2 * number22;
                } catch (NumberFormatException nfe) {
                    numberSum = 0;
                }
                etTotalDialog.setText("" + numberSum);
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
                String rate = etRateDialog.getText().toString();
                String qty = eTQTYDialog.getText().toString();

                int numberSum;
                try {
                    int number2 = Integer.parseInt(rate);
                    int number22 = Integer.parseInt(qty);
                    numberSum = number2 * number22;
                } catch (NumberFormatException nfe) {
                    numberSum = 0;
                }
                etTotalDialog.setText("" + numberSum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSave.setOnClickListener(v -> {
            quantity = eTQTYDialog.getText().toString();
            rate = etRateDialog.getText().toString();
            itemName = tVItemDialog.getText().toString();
            // The literal "Select" is the placeholder check for the item, the same one
            // validateFields uses.
            if (quantity.equals("") || rate.equals("") || itemName.equals("Select")) {
                AppUtil.infoDialog(context, "Message", "Please enter all fields");
            } else {
                // makeJsonList has to run while editString is still "edit" so the row at
                // editPosition is replaced rather than appended. The line's payload entry is
                // replaced too, with the line's mainId and its itemId (or the item picked here).
                entryArraySubmit.remove(editPosition);
                makeJsonList();

                inventoryInoutListEdit(eTQTYDialog.getText().toString(), etRateDialog.getText().toString(), etUnitDialog.getText().toString(), itemId, mainId);

                dialog.dismiss();
            }
        });

        // Clearing editString on cancel matters: left as "edit", the next Add in the form would
        // make makeJsonList replace the line at editPosition.
        tVCancel.setOnClickListener(v -> {
            if (editString.equalsIgnoreCase("edit")) {
                editString = "";
            }
            dialog.dismiss();
        });


        builder.setCancelable(false);
        // dialog is assigned here, after the save and cancel handlers were attached; they read the
        // field only when tapped, by which time it refers to this dialog.
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Removes the same index from both line lists so they stay aligned; the next update simply
     * omits the line.
     */
    @Override
    public void onEntryDeleted(int position) {
        inventoryInOutDTOList.remove(position);
        entryArraySubmit.remove(position);
        System.out.println("list:::: " + inventoryInOutDTOList.toString());
        addAdapter.resetList(inventoryInOutDTOList);
    }

    /**
     * itemId and mainId are read from the payload entry at the tapped index before the dialog
     * opens. A line added in this session has no id key, so optInt gives 0 for mainId.
     */
    @Override
    public void onEntryEdited(int position) {
        editString = "edit";
        editPosition = position;
        itemId = entryArraySubmit.optJSONObject(position).optInt("itemId");
        mainId = entryArraySubmit.optJSONObject(position).optInt("id");
        System.out.println("pos:::: " + position);
        for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
        }
        showJournalDialog();
    }

    /**
     * The picked party's id becomes the accountMasterId sent by the update; address and
     * creditPeriod are not used here.
     */
    @Override
    public void onVendorSelected(int id, String name, String address, double creditPeriod) {
        tVParty.setText(name);
        partyGroup.dismiss();
        orderFromName = name;
        accountMasterId = id;
    }

    /**
     * The picked store's id becomes the warehouseId sent in the update payload.
     */
    @Override
    public void onWarehouseGroupSelected(String name, int id) {
        warehouseId = id;
        tVStore.setText(name);
        storeName = name;
        storeGroup.dismiss();
    }

    /**
     * Called for picks from both the edit form and the line dialog. The dialog views are null
     * until showJournalDialog has run once, so that write is guarded; the form views, unit name,
     * duplicate-check name and itemId are updated either way.
     */
    @Override
    public void onItemListSelected(String name, int id, String unitName, Double currentStock) {
        try {
            tVItemDialog.setText(name);
            etUnitDialog.setText(unitName);
        } catch (NullPointerException e) {
        }
        tVItem.setText(name);
        etUnit.setText(unitName);
        this.unitName = unitName;
        checkItemName=name;
        itemId = id;
        // currentStock is shown as Double.toString renders it, so a stock of 12 appears as "12.0".
        tVCurrentStock.setText(currentStock.toString());
        itemGroup.dismiss();
    }

    /**
     * Turns the visible entry fields into an InventoryInOutDTO row through Gson. In edit mode the
     * row at editPosition is removed and the new one appended at the end, the same move the save
     * handler makes in entryArraySubmit, so the indexes still pair up; editString is cleared here.
     */
    private void makeJsonList() {
        if (editString.equals("edit")) {
            inventoryInOutDTOList.remove(editPosition);
            addAdapter.resetList(inventoryInOutDTOList);
            editString = "";
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemName", tVItemDialog.getText().toString());
                obj.put("openingQuantity", eTQTYDialog.getText().toString());
                obj.put("price", etRateDialog.getText().toString());
                obj.put("closingQuantity", etTotalDialog.getText().toString());
                InventoryInOutDTO dto2 = gson.fromJson(obj.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(dto2);
                System.out.println("list:::: " + inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh AddAdapter is attached, so the RecyclerView binds to the list as it now
            // stands, including the moved row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            addAdapter = new AddAdapter(context, inventoryInOutDTOList,rVCurrentStock,editedListener,entryDeletedListener);
            rVCurrentStock.setLayoutManager(layoutManager);
            rVCurrentStock.setAdapter(addAdapter);
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("unitName", etUnit.getText().toString());
                obj.put("itemName", tVItem.getText().toString());
                obj.put("openingQuantity", eTQTY.getText().toString());
                obj.put("price", etRate.getText().toString());
                obj.put("closingQuantity", etTotal.getText().toString());
                InventoryInOutDTO dto2 = gson.fromJson(obj.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(dto2);
                System.out.println("list:::: " + inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            addAdapter = new AddAdapter(context, inventoryInOutDTOList,rVCurrentStock,editedListener,entryDeletedListener);
            rVCurrentStock.setLayoutManager(layoutManager);
            rVCurrentStock.setAdapter(addAdapter);
        }
    }
}
