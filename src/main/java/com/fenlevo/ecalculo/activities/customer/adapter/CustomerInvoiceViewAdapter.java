/*
 * Turns a list of sales and purchase report records into invoice rows in a RecyclerView, and lets
 * each row open a detail screen or become a PDF that is handed to a viewer app. onBindViewHolder
 * fills the row's text views and sets two click handlers. The view icon packs the record and its
 * item lines into an Intent for SalesOrderReportViewActivity. The PDF icon first passes
 * checkPermission, then copies the record's totals into adapter fields and builds an iText
 * document of stacked tables on a disk-IO executor, opening the result through viewPdf on the main
 * thread or reporting through onPdfFailed. A separate dialog path sends an authenticated Volley
 * DELETE for the id bound most recently, with the endpoint chosen from the transaction type passed
 * to the constructor.
 */
package com.fenlevo.ecalculo.activities.customer.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.fenlevo.ecalculo.activities.reports.SalesOrderReportViewActivity;
import com.fenlevo.ecalculo.dtos.SalesPurchaseReportDTO;
import com.fenlevo.ecalculo.dtos.TaxRegisterDTO;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the permission-result callback so that a refused storage request can show a prompt
 * that calls checkPermission again. The framework delivers permission results to the Activity, so
 * this callback runs only when that Activity passes them on.
 */
public class CustomerInvoiceViewAdapter extends RecyclerView.Adapter<CustomerInvoiceViewAdapter.ViewHolder>
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Context context;
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;
    private LayoutInflater inflater;
    /**
     * Dialogs are built once in the constructor and reused, so showing and dismissing them never
     * creates new windows; pdfDialog covers the background PDF work and must be dismissed on both
     * the success path and the failure path.
     */
    private AlertDialog progressDialog;
    private AlertDialog pdfDialog;
    private SharedPreferences preferences;
    /**
     * A single Volley queue per adapter; the delete request in someDialog is added here and runs
     * asynchronously, with its listeners called back on the main thread.
     */
    private RequestQueue requestQueue;
    /**
     * Overwritten by every onBindViewHolder call, so it holds the id of the row bound last rather
     * than of a chosen row; someDialog builds its delete URL from it.
     */
    private int id;
    /**
     * url is built in someDialog for each delete. transactionType comes from the constructor and
     * selects the delete endpoint; comparisons against it are exact string matches.
     */
    private String url, transactionType;
    /**
     * Prefixes for the console output of the delete URL and the server response.
     */
    private String urlTag = "url:: ";
    private String responseTag = "response:: ";
    /**
     * Rebuilt as a new list on every view-icon click, so item lines from an earlier click never
     * carry over into the next Intent.
     */
    private List<TaxRegisterDTO.InventoryInOutDetailList> inventoryInOutDetailLists = new ArrayList<>();

    private String contactNumber;
    private String address, newAddress, newContact;
    private String accountName, unit;
    /**
     * discountAmount, nonTaxAmount, taxAmount, vat and amountTotal are written by the PDF click
     * handler on the main thread from the tapped record and then read by the background PDF task
     * for the summary rows, so they always reflect the most recent PDF tap.
     */
    private Double rate, quantity, discountAmount, nonTaxAmount, taxAmount, vat, amountTotal;
    private Double totalAmount, totalVatAmount;
    private String date;
    private String panNumber;
    private String name;
    /**
     * Written with the tapped record's bill number before the background task starts; it appears
     * twice in the PDF, in the invoice-number cell and in the remarks row.
     */
    private int billNumber;

    int itemPosition;
    List<Integer> nullIndexes = new ArrayList<>();
    Integer size=0;
    /**
     * Keeps the caller's list reference as it is, so getItemCount and binding read whatever that
     * list holds at the time. The context is used to inflate rows, read default preferences, build
     * dialogs and the Volley queue, and start activities, so it must be able to do all of these.
     */
    public CustomerInvoiceViewAdapter(String transactionType, Context context, List<SalesPurchaseReportDTO> salesPurchaseReportDTOList) {
        this.context = context;
        this.salesPurchaseReportDTOList = salesPurchaseReportDTOList;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        // Shown when PDF generation starts; the main-thread post after document.close or
        // onPdfFailed dismisses it.
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        // Volley.newRequestQueue creates and starts a queue bound to this context; it lives as
        // long as the adapter.
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_view_customer_transactions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Zebra striping by position parity: position 3 gets gray and position 4 gets white. Both
        // branches set a colour, so a recycled holder never keeps the previous row's background.
        if (position%2==1){
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.gray));

        }else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }
        SalesPurchaseReportDTO salesPurchaseReportDTO = salesPurchaseReportDTOList.get(position);

        // Held in a local so the PDF click lambda can capture it; the same value decides both the
        // "--" shown in the row and the "N/A" used in the PDF.
        String address= salesPurchaseReportDTO.getAddress();
        holder.tVNepaliDate.setText(salesPurchaseReportDTO.getPurchaseSalesDateNepali());
        holder.tVEngDate.setText(salesPurchaseReportDTO.getPurchaseSalesDate());
        holder.tVBillNumber.setText(String.valueOf(salesPurchaseReportDTO.getBillNo()));
        holder.tVCustomer.setText(salesPurchaseReportDTO.getAccountName());
        // The body does not depend on i, so after the loop the customer text is the account
        // master's name whenever the list is non-empty, replacing the account name set on the line
        // above.
        for(int i=0;i<salesPurchaseReportDTOList.size();i++){
            holder.tVCustomer.setText(salesPurchaseReportDTO.getAccountMaster().getName());
        }

        // Null and empty addresses both show as "--", so the cell never keeps a recycled row's
        // text.
        if (address!=null && !address.isEmpty()){
            holder.tVAddress.setText(address);
        }else {
            holder.tVAddress.setText("--");
        }

        // Reads the warehouse name through getWarehouse(), so the record must carry a warehouse
        // object for the row to bind.
        holder.tVStore.setText(salesPurchaseReportDTO.getWarehouse().getName());
        // The five amount cells go through AppUtil.formattedAmounts, the same formatter used for
        // the PDF item rows, so row and PDF item figures match in format.
        holder.tVSubTotal.setText(AppUtil.formattedAmounts(salesPurchaseReportDTO.getSubTotalAmount()));
        holder.tVNonTaxable.setText(AppUtil.formattedAmounts(salesPurchaseReportDTO.getNonTaxableAmount()));
        holder.tVTaxable.setText(AppUtil.formattedAmounts(salesPurchaseReportDTO.getTaxableAmount()));
        holder.tVVat.setText(AppUtil.formattedAmounts(salesPurchaseReportDTO.getVatAmount()));
        holder.tVTotal.setText(AppUtil.formattedAmounts(salesPurchaseReportDTO.getTotalBillAmount()));
        // Updated on each bind; see the field comment for how someDialog uses it.
        id = salesPurchaseReportDTO.getId();
        // Opens the detail screen for this row's record. The extra keys, such as "Order No:" and
        // "non_taxable_amount", must match what SalesOrderReportViewActivity reads.
        holder.iVView.setOnClickListener(view -> {
            /*Click to view single sales report*/
            inventoryInOutDetailLists = new ArrayList<>();
            Intent intent = new Intent(context, SalesOrderReportViewActivity.class);
            intent.putExtra("Order No:", salesPurchaseReportDTO.getBillNo());
            intent.putExtra("date", salesPurchaseReportDTO.getPurchaseSalesDateNepali());
            intent.putExtra("store", salesPurchaseReportDTO.getWarehouse().getName());
            intent.putExtra("customer", salesPurchaseReportDTO.getAccountMaster().getName());
            intent.putExtra("address", salesPurchaseReportDTO.getAddress());
            intent.putExtra("subtotal", salesPurchaseReportDTO.getSubTotalAmount());
            intent.putExtra("discount", salesPurchaseReportDTO.getDiscount());
            intent.putExtra("non_taxable_amount", salesPurchaseReportDTO.getNonTaxableAmount());
            intent.putExtra("taxable_amount", salesPurchaseReportDTO.getTaxableAmount());
            intent.putExtra("totalBill", salesPurchaseReportDTO.getTotalBillAmount());
            // typeNo and transactionType are fixed strings for every row, whatever transactionType
            // this adapter was built with.
            intent.putExtra("typeNo", "Invoice No:");
            intent.putExtra("transactionType", "Sales Invoice View");
            intent.putExtra("id", salesPurchaseReportDTO.getId());

            // Copies each detail line into a TaxRegisterDTO.InventoryInOutDetailList with item id,
            // name and unit name, then rate, quantity and total. A record with three lines
            // produces three entries in the same order.
            for (int i = 0; i < salesPurchaseReportDTO.getInventoryInOutDetailList().size(); i++) {
                inventoryInOutDetailLists.add(new TaxRegisterDTO.InventoryInOutDetailList(new TaxRegisterDTO.ItemMaster(
                        salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getId(),
                        salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName(),
                        salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName()),
                        salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getRate(),
                        salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getQuantity(),
                        salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getTotal()));
            }
            // The cast is needed because the field is declared as List, which has no putExtra
            // overload. It always succeeds here since the field was just assigned a new ArrayList.
            intent.putExtra("inventoryInOutDetailLists", (ArrayList<TaxRegisterDTO.InventoryInOutDetailList>) inventoryInOutDetailLists);
            context.startActivity(intent);
        });
        // Builds and opens the PDF for this row's record. Nothing happens in this tap unless
        // checkPermission returns true; when permission has to be requested, the user must tap
        // again after granting it.
        holder.iVPdf.setOnClickListener(view -> {
            if (checkPermission()){
            // The progress dialog is shown before the fallbacks are worked out and before the
            // background task is queued, so it is visible during the whole generation.
            pdfDialog.show();
            // Null or empty address becomes "N/A" for the PDF. newAddress is a field, so the
            // background task reads the value set by this tap.
            if (address!=null && !address.isEmpty()){
                newAddress = address;
            }else {
                newAddress = "N/A";
            }
            // contactNumber is a field of the adapter, not of the record; when it is null or
            // empty, "N/A" goes into both the header contact line and the client contact cell.
            if (contactNumber!=null && !contactNumber.isEmpty()){
                newContact = contactNumber;
            }else {
                newContact = "N/A";
            }


            // Guards the whole PDF path; with an empty list the else branch at the end shows an
            // error box instead.
            if (salesPurchaseReportDTOList.size()>0) {
                // Copies the totals into fields before the executor runs so the background code
                // reads plain values. Because they are shared fields, a second PDF tap before the
                // first task reads them would replace them.
                discountAmount = salesPurchaseReportDTO.getDiscount();
                nonTaxAmount = salesPurchaseReportDTO.getNonTaxableAmount();
                taxAmount = salesPurchaseReportDTO.getTaxableAmount();
                vat = salesPurchaseReportDTO.getVatAmount();
                amountTotal = salesPurchaseReportDTO.getTotalBillAmount();
                billNumber = salesPurchaseReportDTO.getBillNo();
                accountName = salesPurchaseReportDTO.getAccountName();
                date = salesPurchaseReportDTO.getPurchaseSalesDateNepali();

            // The document is built off the main thread on the disk-IO executor; every UI call
            // inside (toast, dialog dismiss, opening the viewer) is posted back to the main
            // thread.
            AppExecutors.create().diskIO().execute(() -> {
                Document document = new Document();
                // App-specific external storage, so the file sits under the app's own directory
                // and viewPdf has to expose it through FileProvider.
                String extStorage = context.getExternalFilesDir(null).getAbsolutePath();
                // Always the same file name, so each generation overwrites the previous invoice
                // PDF.
                String file_name = extStorage + "/" + "Invoice Report.pdf";
                try {
                    // The writer must be attached before document.open(); content added to an open
                    // document is streamed into this file.
                    PdfWriter.getInstance(document, new FileOutputStream(file_name));
                    document.open();

                    // 16 pt bold Helvetica, shared by the header, the client block and the
                    // signature rows.
                    Font font = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                    // Header band with two columns in a 4:1 ratio, so the company text takes 80%
                    // of the page width and the logo cell 20%.
                    PdfPTable table = new PdfPTable(2);
                    table.setWidthPercentage(100);
                    table.setHorizontalAlignment(PdfPTable.ALIGN_CENTER);
                    table.setWidths(new float[]{4f, 1f});
                    // Company name and address come from default preferences and fall back to
                    // empty strings, so a missing key leaves a blank line rather than failing.
                    String Company_name = preferences.getString("spOfficeName", "");
                    String Company_add = preferences.getString("spOfficeAddress", "");
                    // The header contact line uses newContact, the same value the client block
                    // shows later.
                    String Company_contact = "Contact : " + newContact;
                    String companyDetails = Company_name + "\n" + Company_add + "\n" + Company_contact;
                    Phrase total_desc = new Phrase(companyDetails, font);
                    PdfPCell total_descCell = new PdfPCell(total_desc);
                    total_descCell.setBorderWidth(0);
                    total_descCell.setPadding(5);
                    total_descCell.setExtraParagraphSpace(3);
                    total_descCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    total_descCell.setVerticalAlignment(Element.ALIGN_LEFT);

                    // The logo cell is created outside the try so it can still be added to the
                    // table when image loading throws; in that case it is added empty.
                    PdfPCell image = new PdfPCell();
                    String url = preferences.getString("spOfficeLogo", "");
                    System.out.println("url:"+url);
                    try {
                        // A Toast must be shown from the main thread, so it is posted there from
                        // the background task.
                        AppExecutors.create().mainThread().execute(() -> {
                            Toast.makeText(context, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();
                        });
                        // Reads the bundled company_logo drawable; the BitmapDrawable cast
                        // requires that resource to be a bitmap image.
                        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.company_logo)).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is re-encoded as PNG bytes because iText's Image.getInstance
                        // takes encoded image data. PNG is lossless, so the quality value of 100
                        // has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bytes = stream.toByteArray();

                        Image img = Image.getInstance(bytes);
                        // Scales the logo to fit inside an 80 x 80 point box while keeping its
                        // aspect ratio.
                        img.scaleToFit(80f, 80f);
                        image.addElement(img);
                        image.setBorderWidth(0);
                        image.setPadding(5);
                        image.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        image.setVerticalAlignment(Element.ALIGN_RIGHT);
                    } catch (BadElementException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Company text first, logo second, matching the 4:1 column widths set above.
                    table.addCell(total_descCell);
                    table.addCell(image);

                    // Spacer band: both cells hold two spaces and no border, producing blank
                    // vertical space under the header.
                    PdfPTable table1 = new PdfPTable(2);
                    table1.getDefaultCell().setBorder(Rectangle.TOP);
                    table1.setWidthPercentage(100);
                    table1.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table1.setWidths(new float[]{1f, 1f});
                    String blankAccountName = "  ";
                    String panVatNumber = "  ";
                    Phrase accName = new Phrase(blankAccountName, font);
                    PdfPCell accNamePhrase = new PdfPCell(accName);
                    accNamePhrase.setBorderColor(BaseColor.BLACK);
                    accNamePhrase.setBorderWidth(0);
                    accNamePhrase.setPadding(5);
                    accNamePhrase.setExtraParagraphSpace(3);
                    accNamePhrase.setHorizontalAlignment(Element.ALIGN_CENTER);
                    accNamePhrase.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    Phrase panVatNumberPhrase = new Phrase(panVatNumber, font);
                    PdfPCell panVatNumberCell = new PdfPCell(panVatNumberPhrase);
                    panVatNumberCell.setBorderColor(BaseColor.BLACK);
                    panVatNumberCell.setBorderWidth(0);
                    panVatNumberCell.setPadding(5);
                    panVatNumberCell.setExtraParagraphSpace(3);
                    panVatNumberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    panVatNumberCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table1.addCell(accNamePhrase);
                    table1.addCell(panVatNumberCell);

                    // 18 pt bold teal title font; the same RGB (0, 204, 204) teal is reused for
                    // the borders and header fills below.
                    Font font1 = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                    font1.setColor(new BaseColor(0, 204, 204));
                    // Single full-width column, so the title cell is centred across the page.
                    PdfPTable table2 = new PdfPTable(1);
                    table2.getDefaultCell().setBorder(Rectangle.BOX);
                    table2.setWidthPercentage(100);
                    table2.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table2.setWidths(new float[]{1f});
                    String purchaseReport = "Invoice Report";
                    Phrase purchase = new Phrase(purchaseReport, font1);
                    PdfPCell purchasePhrase = new PdfPCell(purchase);
                    purchasePhrase.setBorderColor(BaseColor.BLACK);
                    purchasePhrase.setBorderWidth(0);
                    purchasePhrase.setPadding(5);
                    purchasePhrase.setExtraParagraphSpace(3);
                    purchasePhrase.setHorizontalAlignment(Element.ALIGN_CENTER);
                    purchasePhrase.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table2.addCell(purchasePhrase);

                    // Another borderless blank band separating the title from the client block.
                    PdfPTable table3 = new PdfPTable(1);
                    table3.getDefaultCell().setBorder(Rectangle.TOP);
                    table3.setWidthPercentage(100);
                    table3.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table3.setWidths(new float[]{1f});
                    String periodic = "  ";
                    Phrase periodicPhrase = new Phrase(periodic, font);
                    PdfPCell periodicPhrase1 = new PdfPCell(periodicPhrase);
                    periodicPhrase1.setBorderColor(BaseColor.BLACK);
                    periodicPhrase1.setBorderWidth(0);
                    periodicPhrase1.setPadding(5);
                    periodicPhrase1.setExtraParagraphSpace(3);
                    periodicPhrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    periodicPhrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table3.addCell(periodicPhrase1);

                    // First row of the framed client block. Together with the next two tables, the
                    // top, left, right and bottom borders drawn on individual cells outline a
                    // single box.
                    PdfPTable table4 = new PdfPTable(2);
                    table4.getDefaultCell().setBorder(Rectangle.TOP);
                    table4.setWidthPercentage(100);
                    table4.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table4.setWidths(new float[]{1f, 1f});
                    String supplier = "Client Name : " + accountName;
                    Phrase supplierPhrase = new Phrase(supplier, font);
                    PdfPCell supplierPhrase1 = new PdfPCell(supplierPhrase);
                    // Borders are a bitmask, so TOP | LEFT draws only those two edges; the
                    // right-hand cell below uses TOP | RIGHT to finish the top corners.
                    supplierPhrase1.setBorder(Rectangle.TOP | Rectangle.LEFT);
                    supplierPhrase1.setBorderColor(new BaseColor(0, 204, 204));
                    supplierPhrase1.setBorderWidth(1);
                    supplierPhrase1.setPadding(5);
                    supplierPhrase1.setExtraParagraphSpace(3);
                    supplierPhrase1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    supplierPhrase1.setVerticalAlignment(Element.ALIGN_LEFT);
                    // billNumber is an int field, so it is written into the label as plain digits.
                    String BillNO = "Invoice No : " + billNumber;
                    Phrase invoice_no = new Phrase(BillNO, font);
                    PdfPCell invoice_nophrase = new PdfPCell(invoice_no);
                    invoice_nophrase.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                    invoice_nophrase.setBorderColor(new BaseColor(0, 204, 204));
                    invoice_nophrase.setBorderWidth(1);
                    invoice_nophrase.setPadding(5);
                    invoice_nophrase.setExtraParagraphSpace(3);
                    invoice_nophrase.setHorizontalAlignment(Element.ALIGN_LEFT);
                    invoice_nophrase.setVerticalAlignment(Element.ALIGN_LEFT);
                    table4.addCell(supplierPhrase1);
                    table4.addCell(invoice_nophrase);

                    // Middle row of the client block: only left and right edges are drawn, so the
                    // box stays open between its top and bottom rows.
                    PdfPTable table5 = new PdfPTable(2);
                    table5.getDefaultCell().setBorder(Rectangle.TOP);
                    table5.setWidthPercentage(100);
                    table5.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table5.setWidths(new float[]{1f, 1f});
                    String supplier_add = "Address : " + newAddress;
                    Phrase supplier_add_phrase = new Phrase(supplier_add, font);
                    PdfPCell supplier_add_phrase1 = new PdfPCell(supplier_add_phrase);
                    supplier_add_phrase1.setBorder(Rectangle.LEFT);
                    supplier_add_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    supplier_add_phrase1.setBorderWidth(1);
                    supplier_add_phrase1.setPadding(5);
                    supplier_add_phrase1.setExtraParagraphSpace(3);
                    supplier_add_phrase1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    supplier_add_phrase1.setVerticalAlignment(Element.ALIGN_LEFT);
                    // date holds the tapped record's Nepali-calendar date string, taken from
                    // getPurchaseSalesDateNepali.
                    String Invoice_date = "Invoice Date : " + date;
                    Phrase invoice_date_phrase = new Phrase(Invoice_date, font);
                    PdfPCell invoice_date_phrase1 = new PdfPCell(invoice_date_phrase);
                    invoice_date_phrase1.setBorder(Rectangle.RIGHT);
                    invoice_date_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    invoice_date_phrase1.setBorderWidth(1);
                    invoice_date_phrase1.setPadding(5);
                    invoice_date_phrase1.setExtraParagraphSpace(3);
                    invoice_date_phrase1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    invoice_date_phrase1.setVerticalAlignment(Element.ALIGN_LEFT);
                    table5.addCell(supplier_add_phrase1);
                    table5.addCell(invoice_date_phrase1);

                    // Bottom-left row of the client block, with BOTTOM | LEFT edges closing that
                    // corner of the box.
                    PdfPTable table6 = new PdfPTable(2);
                    table6.getDefaultCell().setBorder(Rectangle.TOP);
                    table6.setWidthPercentage(100);
                    table6.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table6.setWidths(new float[]{1f, 1f});
                    String supplier_contact = "Contact : " + newContact;
                    Phrase supplier_contact_phrase = new Phrase(supplier_contact, font);
                    PdfPCell supplier_contact_phrase1 = new PdfPCell(supplier_contact_phrase);
                    supplier_contact_phrase1.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                    supplier_contact_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    supplier_contact_phrase1.setBorderWidth(1);
                    supplier_contact_phrase1.setPadding(5);
                    supplier_contact_phrase1.setExtraParagraphSpace(3);
                    supplier_contact_phrase1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    supplier_contact_phrase1.setVerticalAlignment(Element.ALIGN_LEFT);
                    table6.addCell(supplier_contact_phrase1);

                    // White 16 pt text on teal fill for the column header row.
                    Font font2 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                    font2.setColor(BaseColor.WHITE);
                    // Six columns weighted 1, 3, 1.5, 1.5, 2, 2 (11 units): S.N gets about 9% of
                    // the width, Description about 27%, Qty and Unit about 14% each, Rate and
                    // Total about 18% each. The item rows and the totals row use the same weights
                    // so the columns line up.
                    PdfPTable table7 = new PdfPTable(6);
                    table7.getDefaultCell().setBorder(Rectangle.BOX);
                    table7.setWidthPercentage(100);
                    table7.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table7.setWidths(new float[]{1f, 3f, 1.5f, 1.5f, 2.0f, 2.0f});

                    // Every header cell repeats the same white border, teal fill, padding and
                    // centring; changing one style means changing all six.
                    String serial_num = "S.N";
                    Phrase serial_num_phrase = new Phrase(serial_num, font2);
                    PdfPCell serial_num_phrase1 = new PdfPCell(serial_num_phrase);
                    serial_num_phrase1.setBorderColor(BaseColor.WHITE);
                    serial_num_phrase1.setBackgroundColor(new BaseColor(0, 204, 204));
                    serial_num_phrase1.setBorderWidth(1);
                    serial_num_phrase1.setPadding(5);
                    serial_num_phrase1.setExtraParagraphSpace(3);
                    serial_num_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    serial_num_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String product_name = "Description";
                    Phrase product_name_phrase = new Phrase(product_name, font2);
                    PdfPCell product_name_phrase1 = new PdfPCell(product_name_phrase);
                    product_name_phrase1.setBorderColor(BaseColor.WHITE);
                    product_name_phrase1.setBackgroundColor(new BaseColor(0, 204, 204));
                    product_name_phrase1.setBorderWidth(1);
                    product_name_phrase1.setPadding(5);
                    product_name_phrase1.setExtraParagraphSpace(3);
                    product_name_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    product_name_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String qty = "Qty";
                    Phrase qty_phrase = new Phrase(qty, font2);
                    PdfPCell qty_phrase1 = new PdfPCell(qty_phrase);
                    qty_phrase1.setBorderColor(BaseColor.WHITE);
                    qty_phrase1.setBackgroundColor(new BaseColor(0, 204, 204));
                    qty_phrase1.setBorderWidth(1);
                    qty_phrase1.setPadding(5);
                    qty_phrase1.setExtraParagraphSpace(3);
                    qty_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String free = "Unit";
                    Phrase free_phrase = new Phrase(free, font2);
                    PdfPCell free_phrase1 = new PdfPCell(free_phrase);
                    free_phrase1.setBorderColor(BaseColor.WHITE);
                    free_phrase1.setBackgroundColor(new BaseColor(0, 204, 204));
                    free_phrase1.setBorderWidth(1);
                    free_phrase1.setPadding(5);
                    free_phrase1.setExtraParagraphSpace(3);
                    free_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    free_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String rateHeader = "Rate";
                    Phrase rate_phrase = new Phrase(rateHeader, font2);
                    PdfPCell rate_phrase1 = new PdfPCell(rate_phrase);
                    rate_phrase1.setBorderColor(BaseColor.WHITE);
                    rate_phrase1.setBackgroundColor(new BaseColor(0, 204, 204));
                    rate_phrase1.setBorderWidth(1);
                    rate_phrase1.setPadding(5);
                    rate_phrase1.setExtraParagraphSpace(3);
                    rate_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    rate_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String discount = "Total";
                    Phrase discount_phrase = new Phrase(discount, font2);
                    PdfPCell discount_phrase1 = new PdfPCell(discount_phrase);
                    discount_phrase1.setBorderColor(BaseColor.WHITE);
                    discount_phrase1.setBackgroundColor(new BaseColor(0, 204, 204));
                    discount_phrase1.setBorderWidth(1);
                    discount_phrase1.setPadding(5);
                    discount_phrase1.setExtraParagraphSpace(3);
                    discount_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discount_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // Header cells must be added in this order (S.N, Description, Qty, Unit, Rate,
                    // Total), because iText fills the columns left to right and the item rows
                    // below follow the same order.
                    table7.addCell(serial_num_phrase1);
                    table7.addCell(product_name_phrase1);
                    table7.addCell(qty_phrase1);
                    table7.addCell(free_phrase1);
                    table7.addCell(rate_phrase1);
                    table7.addCell(discount_phrase1);

                    //ITEMS LIST DATA
                    PdfPTable table8 = new PdfPTable(6);
                    // One table holds all item rows; 13 pt normal Helvetica keeps them smaller
                    // than the headers.
                    Font font3 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);
                    // One six-cell row per detail line. The table settings repeated inside the
                    // loop set the same values each time, so they have the same effect as setting
                    // them once.
                    for (int i = 0; i < salesPurchaseReportDTO.getInventoryInOutDetailList().size(); i++) {
                        table8.getDefaultCell().setBorder(Rectangle.BOX);
                        table8.setWidthPercentage(100);
                        table8.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                        table8.setWidths(new float[]{1f, 3f, 1.5f, 1.5f, 2.0f, 2.0f});

                        // Serial numbers start at 1: the first detail line (i = 0) is numbered
                        // "1".
                        String symbol_no = String.valueOf(i + 1);
                        Phrase symbol_no_phrase = new Phrase(symbol_no, font3);
                        PdfPCell symbol_no_phrase1 = new PdfPCell(symbol_no_phrase);
                        symbol_no_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                        symbol_no_phrase1.setBorderWidth(1);
                        symbol_no_phrase1.setPadding(5);
                        symbol_no_phrase1.setExtraParagraphSpace(3);
                        symbol_no_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        symbol_no_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        // Item name from the line's item master, so each detail line must carry an
                        // item master for the row to build.
                        String items_desc = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                        Phrase items_desc_phrase = new Phrase(items_desc, font3);
                        PdfPCell items_desc_phrase1 = new PdfPCell(items_desc_phrase);
                        items_desc_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                        items_desc_phrase1.setBorderWidth(1);
                        items_desc_phrase1.setPadding(5);
                        items_desc_phrase1.setExtraParagraphSpace(3);
                        items_desc_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        items_desc_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        // Quantity printed through the shared amount formatter, the same one used
                        // for rate and line total.
                        double ambassadors = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                        Phrase ambassadors_phrase = new Phrase(AppUtil.formattedAmounts(ambassadors), font3);
                        PdfPCell ambassadors_phrase1 = new PdfPCell(ambassadors_phrase);
                        ambassadors_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                        ambassadors_phrase1.setBorderWidth(1);
                        ambassadors_phrase1.setPadding(5);
                        ambassadors_phrase1.setExtraParagraphSpace(3);
                        ambassadors_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        ambassadors_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        // Unit name comes from the item master, not from the detail line itself.
                        String trinkets = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName();
                        Phrase trinkets_phrase = new Phrase(trinkets, font3);
                        PdfPCell trinkets_phrase1 = new PdfPCell(trinkets_phrase);
                        trinkets_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                        trinkets_phrase1.setBorderWidth(1);
                        trinkets_phrase1.setPadding(5);
                        trinkets_phrase1.setExtraParagraphSpace(3);
                        trinkets_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        trinkets_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        // Unit rate of the line, formatted like the other amounts.
                        double market_prices = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getRate();
                        Phrase market_prices_phrase = new Phrase(AppUtil.formattedAmounts(market_prices), font3);
                        PdfPCell market_prices_phrase1 = new PdfPCell(market_prices_phrase);
                        market_prices_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                        market_prices_phrase1.setBorderWidth(1);
                        market_prices_phrase1.setPadding(5);
                        market_prices_phrase1.setExtraParagraphSpace(3);
                        market_prices_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        market_prices_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        double quantity = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                        double rate = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getRate();

                        // Line total is quantity times rate, worked out here instead of read from
                        // the record: 3 units at 25.5 give 76.5.
                        double discounts = quantity * rate;
                        Phrase discounts_phrase = new Phrase(AppUtil.formattedAmounts(discounts), font3);
                        PdfPCell discounts_phrase1 = new PdfPCell(discounts_phrase);

                        // This cell's border uses a different green-teal (0, 186, 139) from the
                        // other cells in the row.
                        discounts_phrase1.setBorderColor(new BaseColor(0, 186, 139));
                        discounts_phrase1.setBorderWidth(1);
                        discounts_phrase1.setPadding(5);
                        discounts_phrase1.setExtraParagraphSpace(3);
                        // Line totals are right-aligned so the figures line up by their last
                        // digit.
                        discounts_phrase1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        discounts_phrase1.setVerticalAlignment(Element.ALIGN_RIGHT);

                        table8.addCell(symbol_no_phrase1);
                        table8.addCell(items_desc_phrase1);
                        table8.addCell(ambassadors_phrase1);
                        table8.addCell(trinkets_phrase1);
                        table8.addCell(market_prices_phrase1);
                        table8.addCell(discounts_phrase1);
                    }

                    // Totals row in 14 pt bold, using the same six column weights as the item rows
                    // so each total sits under its column.
                    Font font4 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                    PdfPTable table9 = new PdfPTable(6);
                    table9.getDefaultCell().setBorder(Rectangle.BOX);
                    table9.setWidthPercentage(100);
                    table9.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table9.setWidths(new float[]{1f, 3f, 1.5f, 1.5f, 2.0f, 2.0f});

                    // Empty strings fill the S.N, Unit and Rate positions so the six-column grid
                    // stays aligned; the total quantity and total amount land under Qty and Total.
                    String symbol_no = "";
                    Phrase symbol_no_phrase = new Phrase(symbol_no, font4);
                    PdfPCell symbol_no_phrase1 = new PdfPCell(symbol_no_phrase);
                    symbol_no_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    symbol_no_phrase1.setBorderWidth(1);
                    symbol_no_phrase1.setPadding(5);
                    symbol_no_phrase1.setExtraParagraphSpace(3);
                    symbol_no_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    symbol_no_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String items_desc = "Total ";
                    Phrase items_desc_phrase = new Phrase(items_desc, font4);
                    PdfPCell items_desc_phrase1 = new PdfPCell(items_desc_phrase);
                    items_desc_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    items_desc_phrase1.setBorderWidth(1);
                    items_desc_phrase1.setPadding(5);
                    items_desc_phrase1.setExtraParagraphSpace(3);
                    items_desc_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    items_desc_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // Adds up the quantities of all detail lines: lines of 2 and 3 units print a
                    // total of 5. With no detail lines it prints the formatted value of 0.
                    double ambassadors = 0;
                    for (int i = 0; i < salesPurchaseReportDTO.getInventoryInOutDetailList().size(); i++) {
                        double Qty = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getQuantity();
                        ambassadors = ambassadors + Qty;
                    }
                    Phrase ambassadors_phrase = new Phrase(AppUtil.formattedAmounts(ambassadors), font4);
                    PdfPCell ambassadors_phrase1 = new PdfPCell(ambassadors_phrase);
                    ambassadors_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    ambassadors_phrase1.setBorderWidth(1);
                    ambassadors_phrase1.setPadding(5);
                    ambassadors_phrase1.setExtraParagraphSpace(3);
                    ambassadors_phrase1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ambassadors_phrase1.setVerticalAlignment(Element.ALIGN_RIGHT);

                    String trinkets = "";
                    Phrase trinkets_phrase = new Phrase(trinkets, font4);
                    PdfPCell trinkets_phrase1 = new PdfPCell(trinkets_phrase);
                    trinkets_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    trinkets_phrase1.setBorderWidth(1);
                    trinkets_phrase1.setPadding(5);
                    trinkets_phrase1.setExtraParagraphSpace(3);
                    trinkets_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    trinkets_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String market_prices = "";
                    Phrase market_prices_phrase = new Phrase(market_prices, font4);
                    PdfPCell market_prices_phrase1 = new PdfPCell(market_prices_phrase);
                    market_prices_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    market_prices_phrase1.setBorderWidth(1);
                    market_prices_phrase1.setPadding(5);
                    market_prices_phrase1.setExtraParagraphSpace(3);
                    market_prices_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    market_prices_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    double rate = 0;
                    for (int i = 0; i < salesPurchaseReportDTO.getInventoryInOutDetailList().size(); i++) {
                        double subtotal = salesPurchaseReportDTO.getInventoryInOutDetailList().get(i).getRate();
                        rate = rate + subtotal;
                    }

                    // The Total column of this row shows the record's total bill amount as stored,
                    // not a sum of the line totals printed above it.
                    double totalamount = salesPurchaseReportDTO.getTotalBillAmount();
                    Phrase trinkets_Amounts = new Phrase(AppUtil.formattedAmounts(totalamount), font4);
                    PdfPCell trinket_AmountsPhrase = new PdfPCell(trinkets_Amounts);
                    trinket_AmountsPhrase.setBorderColor(new BaseColor(0, 204, 204));
                    trinket_AmountsPhrase.setBorderWidth(1);
                    trinket_AmountsPhrase.setPadding(5);
                    trinket_AmountsPhrase.setExtraParagraphSpace(3);
                    trinket_AmountsPhrase.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    trinket_AmountsPhrase.setVerticalAlignment(Element.ALIGN_RIGHT);

                    table9.addCell(symbol_no_phrase1);
                    table9.addCell(items_desc_phrase1);
                    table9.addCell(ambassadors_phrase1);
                    table9.addCell(trinkets_phrase1);
                    table9.addCell(market_prices_phrase1);
                    table9.addCell(trinket_AmountsPhrase);

                    //DISCOUNT
                    PdfPTable table10 = new PdfPTable(3);
                    // Three columns weighted 5.5, 3.5, 2 (11 units): a blank spacer of 50%, a
                    // label of about 32% and a value of about 18%, so the summary label and value
                    // sit at the right, with the value under the item table's Total column.
                    table10.getDefaultCell().setBorder(Rectangle.BOX);
                    table10.setWidthPercentage(100);
                    table10.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table10.setWidths(new float[]{5.5f, 3.5f, 2.0f});

                    // The blank first cell draws only its left edge, continuing the page frame
                    // down the left side beside the summary rows.
                    String check_number = "";
                    Phrase check_number_phrase = new Phrase(check_number, font4);
                    PdfPCell check_number_phrase1 = new PdfPCell(check_number_phrase);
                    check_number_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    check_number_phrase1.setBorder(Rectangle.LEFT);
                    check_number_phrase1.setBorderWidth(1);
                    check_number_phrase1.setPadding(5);
                    check_number_phrase1.setExtraParagraphSpace(3);
                    check_number_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    check_number_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String discount_percentage = "Discount";
                    Phrase discount_percentage_phrase = new Phrase(discount_percentage, font4);
                    PdfPCell discount_percentage_phrase1 = new PdfPCell(discount_percentage_phrase);
                    discount_percentage_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    discount_percentage_phrase1.setBorderWidth(1);
                    discount_percentage_phrase1.setPadding(5);
                    discount_percentage_phrase1.setExtraParagraphSpace(3);
                    discount_percentage_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discount_percentage_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // Unlike the item rows, the summary values use String.valueOf on the Double
                    // field rather than AppUtil.formattedAmounts, so 1500.0 prints as "1500.0".
                    Phrase discount_amt_phrase = new Phrase(String.valueOf(discountAmount), font4);
                    PdfPCell discount_amt_phrase1 = new PdfPCell(discount_amt_phrase);
                    discount_amt_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    discount_amt_phrase1.setBorderWidth(1);
                    discount_amt_phrase1.setPadding(5);
                    discount_amt_phrase1.setExtraParagraphSpace(3);
                    discount_amt_phrase1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    discount_amt_phrase1.setVerticalAlignment(Element.ALIGN_RIGHT);

                    table10.addCell(check_number_phrase1);
                    table10.addCell(discount_percentage_phrase1);
                    table10.addCell(discount_amt_phrase1);

                    //NON_TAXABLE_AMOUNT
                    PdfPTable table11 = new PdfPTable(3);
                    // Same three-column layout as the discount row, for the non-taxable amount.
                    table11.getDefaultCell().setBorder(Rectangle.BOX);
                    table11.setWidthPercentage(100);
                    table11.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table11.setWidths(new float[]{5.5f, 3.5f, 2.0f});

                    Phrase check_number1 = new Phrase("", font4);
                    PdfPCell check_number1_phrase1 = new PdfPCell(check_number1);
                    check_number1_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    check_number1_phrase1.setBorder(Rectangle.LEFT);
                    check_number1_phrase1.setBorderWidth(1);
                    check_number1_phrase1.setPadding(5);
                    check_number1_phrase1.setExtraParagraphSpace(3);
                    check_number1_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    check_number1_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String discount_percentage1 = "Non Taxable Amount";
                    Phrase discount_percentage_phrase1_1 = new Phrase(discount_percentage1, font4);
                    PdfPCell discount_percentage1_phrase1 = new PdfPCell(discount_percentage_phrase1_1);
                    discount_percentage1_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    discount_percentage1_phrase1.setBorderWidth(1);
                    discount_percentage1_phrase1.setPadding(5);
                    discount_percentage1_phrase1.setExtraParagraphSpace(3);
                    discount_percentage1_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discount_percentage1_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // Prints nonTaxAmount, copied from the record's getNonTaxableAmount when the
                    // PDF icon was tapped.
                    Phrase discount_amt_phrase_1 = new Phrase(String.valueOf(nonTaxAmount), font4);
                    PdfPCell discount_amt_phrase1_1 = new PdfPCell(discount_amt_phrase_1);
                    discount_amt_phrase1_1.setBorderColor(new BaseColor(0, 204, 204));
                    discount_amt_phrase1_1.setBorderWidth(1);
                    discount_amt_phrase1_1.setPadding(5);
                    discount_amt_phrase1_1.setExtraParagraphSpace(3);
                    discount_amt_phrase1_1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    discount_amt_phrase1_1.setVerticalAlignment(Element.ALIGN_RIGHT);

                    table11.addCell(check_number1_phrase1);
                    table11.addCell(discount_percentage1_phrase1);
                    table11.addCell(discount_amt_phrase1_1);

                    //TAXABLE_AMOUNT
                    PdfPTable table12 = new PdfPTable(3);
                    // Same three-column layout again, for the taxable amount.
                    table12.getDefaultCell().setBorder(Rectangle.BOX);
                    table12.setWidthPercentage(100);
                    table12.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table12.setWidths(new float[]{5.5f, 3.5f, 2.0f});

                    Phrase check_number2 = new Phrase("", font4);
                    PdfPCell check_number2_phrase1 = new PdfPCell(check_number2);
                    check_number2_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    check_number2_phrase1.setBorder(Rectangle.LEFT);
                    check_number2_phrase1.setBorderWidth(1);
                    check_number2_phrase1.setPadding(5);
                    check_number2_phrase1.setExtraParagraphSpace(3);
                    check_number2_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    check_number2_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String discount_percentage2 = "Taxable Amount";
                    Phrase discount_percentage_phrase2 = new Phrase(discount_percentage2, font4);
                    PdfPCell discount_percentage2_phrase = new PdfPCell(discount_percentage_phrase2);
                    discount_percentage2_phrase.setBorderColor(new BaseColor(0, 204, 204));
                    discount_percentage2_phrase.setBorderWidth(1);
                    discount_percentage2_phrase.setPadding(5);
                    discount_percentage2_phrase.setExtraParagraphSpace(3);
                    discount_percentage2_phrase.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discount_percentage2_phrase.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // Prints taxAmount, copied from getTaxableAmount at tap time.
                    Phrase discount_amt_phrase_2 = new Phrase(String.valueOf(taxAmount), font4);
                    PdfPCell discount_amt_phrase1_2 = new PdfPCell(discount_amt_phrase_2);
                    discount_amt_phrase1_2.setBorderColor(new BaseColor(0, 204, 204));
                    discount_amt_phrase1_2.setBorderWidth(1);
                    discount_amt_phrase1_2.setPadding(5);
                    discount_amt_phrase1_2.setExtraParagraphSpace(3);
                    discount_amt_phrase1_2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    discount_amt_phrase1_2.setVerticalAlignment(Element.ALIGN_RIGHT);

                    table12.addCell(check_number2_phrase1);
                    table12.addCell(discount_percentage2_phrase);
                    table12.addCell(discount_amt_phrase1_2);

                    //VAT
                    PdfPTable table13 = new PdfPTable(3);
                    // VAT row; its three cells use the green-teal border colour (0, 186, 139)
                    // instead of the teal used by the rows around it.
                    table13.getDefaultCell().setBorder(Rectangle.BOX);
                    table13.setWidthPercentage(100);
                    table13.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table13.setWidths(new float[]{5.5f, 3.5f, 2.0f});

                    Phrase check_number3 = new Phrase("", font4);
                    PdfPCell check_number3_phrase1 = new PdfPCell(check_number3);
                    check_number3_phrase1.setBorderColor(new BaseColor(0, 186, 139));
                    check_number3_phrase1.setBorder(Rectangle.LEFT);
                    check_number3_phrase1.setBorderWidth(1);
                    check_number3_phrase1.setPadding(5);
                    check_number3_phrase1.setExtraParagraphSpace(3);
                    check_number3_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    check_number3_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // The label is built by appending " % VAT" to the vat field, and the value
                    // cell below prints the same field.
                    String discount_percentage3 = vat + " % VAT";
                    Phrase discount_percentage_phrase3 = new Phrase(discount_percentage3, font4);
                    PdfPCell discount_percentage3_phrase = new PdfPCell(discount_percentage_phrase3);
                    discount_percentage3_phrase.setBorderColor(new BaseColor(0, 186, 139));
                    discount_percentage3_phrase.setBorderWidth(1);
                    discount_percentage3_phrase.setPadding(5);
                    discount_percentage3_phrase.setExtraParagraphSpace(3);
                    discount_percentage3_phrase.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discount_percentage3_phrase.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    Phrase discount_amt_phrase_3 = new Phrase(String.valueOf(vat), font4);
                    PdfPCell discount_amt_phrase1_3 = new PdfPCell(discount_amt_phrase_3);
                    discount_amt_phrase1_3.setBorderColor(new BaseColor(0, 186, 139));
                    discount_amt_phrase1_3.setBorderWidth(1);
                    discount_amt_phrase1_3.setPadding(5);
                    discount_amt_phrase1_3.setExtraParagraphSpace(3);
                    discount_amt_phrase1_3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    discount_amt_phrase1_3.setVerticalAlignment(Element.ALIGN_RIGHT);

                    table13.addCell(check_number3_phrase1);
                    table13.addCell(discount_percentage3_phrase);
                    table13.addCell(discount_amt_phrase1_3);

                    PdfPTable table14 = new PdfPTable(3);
                    // Closing summary row; the blank cell's BOTTOM | LEFT edges close the
                    // lower-left corner of the frame.
                    table14.getDefaultCell().setBorder(Rectangle.BOX);
                    table14.setWidthPercentage(100);
                    table14.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table14.setWidths(new float[]{5.5f, 3.5f, 2.0f});

                    Phrase check_number4 = new Phrase("", font4);
                    PdfPCell check_number4_phrase1 = new PdfPCell(check_number4);
                    check_number4_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    check_number4_phrase1.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                    check_number4_phrase1.setBorderWidth(1);
                    check_number4_phrase1.setPadding(5);
                    check_number4_phrase1.setExtraParagraphSpace(3);
                    check_number4_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    check_number4_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    String discount_percentage4 = "Total";
                    Phrase discount_percentage_phrase4 = new Phrase(discount_percentage4, font4);
                    PdfPCell discount_percentage4_phrase = new PdfPCell(discount_percentage_phrase4);
                    discount_percentage4_phrase.setBorderColor(new BaseColor(0, 204, 204));
                    discount_percentage4_phrase.setBorderWidth(1);
                    discount_percentage4_phrase.setPadding(5);
                    discount_percentage4_phrase.setExtraParagraphSpace(3);
                    discount_percentage4_phrase.setHorizontalAlignment(Element.ALIGN_CENTER);
                    discount_percentage4_phrase.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // Prints amountTotal, the record's total bill amount, the same figure shown in
                    // the items totals row.
                    Phrase discount_amt_phrase_4 = new Phrase(String.valueOf(amountTotal), font4);
                    PdfPCell discount_amt_phrase1_4 = new PdfPCell(discount_amt_phrase_4);
                    discount_amt_phrase1_4.setBorderColor(new BaseColor(0, 204, 204));
                    discount_amt_phrase1_4.setBorderWidth(1);
                    discount_amt_phrase1_4.setPadding(5);
                    discount_amt_phrase1_4.setExtraParagraphSpace(3);
                    discount_amt_phrase1_4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    discount_amt_phrase1_4.setVerticalAlignment(Element.ALIGN_RIGHT);

                    table14.addCell(check_number4_phrase1);
                    table14.addCell(discount_percentage4_phrase);
                    table14.addCell(discount_amt_phrase1_4);

                    PdfPTable table15 = new PdfPTable(2);
                    // Two columns in a 1:5 ratio: about 17% for the "Remarks : " label and 83% for
                    // the text.
                    table15.getDefaultCell().setBorder(Rectangle.BOX);
                    table15.setWidthPercentage(100);
                    table15.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table15.setWidths(new float[]{1f, 5f});

                    String remarks_letters = "Remarks : ";
                    Phrase remarks_phrase_letters = new Phrase(remarks_letters, font4);
                    PdfPCell remarks_phrases_letters1 = new PdfPCell(remarks_phrase_letters);
                    remarks_phrases_letters1.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                    remarks_phrases_letters1.setBorderColor(new BaseColor(0, 204, 204));
                    remarks_phrases_letters1.setBorderWidth(1);
                    remarks_phrases_letters1.setPadding(5);
                    remarks_phrases_letters1.setExtraParagraphSpace(3);
                    remarks_phrases_letters1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    remarks_phrases_letters1.setVerticalAlignment(Element.ALIGN_LEFT);
                    // The remark text is built from billNumber with two spaces after "Invoice",
                    // giving for example "Invoice  No. 42".
                    String remarks_particulars = "Invoice  No. " + billNumber;
                    Phrase remarks_phrases_particulars = new Phrase(remarks_particulars, font4);
                    PdfPCell remarks_phrases_particulars1 = new PdfPCell(remarks_phrases_particulars);
                    remarks_phrases_particulars1.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                    remarks_phrases_particulars1.setBorderColor(new BaseColor(0, 204, 204));
                    remarks_phrases_particulars1.setBorderWidth(1);
                    remarks_phrases_particulars1.setPadding(5);
                    remarks_phrases_particulars1.setExtraParagraphSpace(3);
                    remarks_phrases_particulars1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    remarks_phrases_particulars1.setVerticalAlignment(Element.ALIGN_LEFT);
                    table15.addCell(remarks_phrases_letters1);
                    table15.addCell(remarks_phrases_particulars1);

                    PdfPTable table16 = new PdfPTable(2);
                    // Blank band with only left and right edges, keeping the side frame going
                    // above the signature area.
                    table16.getDefaultCell().setBorder(Rectangle.TOP);
                    table16.setWidthPercentage(100);
                    table16.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table16.setWidths(new float[]{1f, 1f});
                    String financialYear = " ";
                    Phrase financialYearPhrase = new Phrase(financialYear, font);
                    PdfPCell financialYearPhrase1 = new PdfPCell(financialYearPhrase);
                    financialYearPhrase1.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    financialYearPhrase1.setBorderColor(new BaseColor(0, 204, 204));
                    financialYearPhrase1.setBorderWidth(1);
                    financialYearPhrase1.setPadding(5);
                    financialYearPhrase1.setExtraParagraphSpace(3);
                    financialYearPhrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    financialYearPhrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    String phoneNumber = "";
                    Phrase phoneNumberPhrase = new Phrase(phoneNumber, font);
                    PdfPCell phoneNumberPhrase1 = new PdfPCell(phoneNumberPhrase);
                    phoneNumberPhrase1.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    phoneNumberPhrase1.setBorderColor(new BaseColor(0, 204, 204));
                    phoneNumberPhrase1.setBorderWidth(1);
                    phoneNumberPhrase1.setPadding(5);
                    phoneNumberPhrase1.setExtraParagraphSpace(3);
                    phoneNumberPhrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    phoneNumberPhrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table16.addCell(financialYearPhrase1);
                    table16.addCell(phoneNumberPhrase1);

                    PdfPTable table17 = new PdfPTable(2);
                    // A second blank band of the same kind, leaving room to sign.
                    table17.getDefaultCell().setBorder(Rectangle.TOP);
                    table17.setWidthPercentage(100);
                    table17.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table17.setWidths(new float[]{1f, 1f});
                    String voucher_user = " ";
                    Phrase voucher_userPhrase = new Phrase(voucher_user, font);
                    PdfPCell voucher_userPhrase1 = new PdfPCell(voucher_userPhrase);
                    voucher_userPhrase1.setBorderColor(new BaseColor(0, 204, 204));
                    voucher_userPhrase1.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    voucher_userPhrase1.setBorderWidth(1);
                    voucher_userPhrase1.setPadding(5);
                    voucher_userPhrase1.setExtraParagraphSpace(3);
                    voucher_userPhrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    voucher_userPhrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    String voucher_user1 = " ";
                    Phrase voucher_user1Phrase = new Phrase(voucher_user1, font);
                    PdfPCell voucher_user1Phrase1 = new PdfPCell(voucher_user1Phrase);
                    voucher_user1Phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    voucher_user1Phrase1.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    voucher_user1Phrase1.setBorderWidth(1);
                    voucher_user1Phrase1.setPadding(5);
                    voucher_user1Phrase1.setExtraParagraphSpace(3);
                    voucher_user1Phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    voucher_user1Phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table17.addCell(voucher_userPhrase1);
                    table17.addCell(voucher_user1Phrase1);

                    PdfPTable table18 = new PdfPTable(2);
                    // The left cell prints the logged-in user's full name from preferences, or
                    // stays blank when the key is missing.
                    table18.getDefaultCell().setBorder(Rectangle.TOP);
                    table18.setWidthPercentage(100);
                    table18.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table18.setWidths(new float[]{1f, 1f});
                    String created_by = preferences.getString("spUserFullName", "");
                    Phrase created_by_phrase = new Phrase(created_by, font);
                    PdfPCell created_by_phrase1 = new PdfPCell(created_by_phrase);
                    created_by_phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    created_by_phrase1.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    created_by_phrase1.setBorderWidth(1);
                    created_by_phrase1.setPadding(5);
                    created_by_phrase1.setExtraParagraphSpace(3);
                    created_by_phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    created_by_phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    String verified_by1 = "";
                    Phrase verified_by1Phrase = new Phrase(verified_by1, font);
                    PdfPCell verified_by1Phrase1 = new PdfPCell(verified_by1Phrase);
                    verified_by1Phrase1.setBorderColor(new BaseColor(0, 204, 204));
                    verified_by1Phrase1.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    verified_by1Phrase1.setBorderWidth(1);
                    verified_by1Phrase1.setPadding(5);
                    verified_by1Phrase1.setExtraParagraphSpace(3);
                    verified_by1Phrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    verified_by1Phrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table18.addCell(created_by_phrase1);
                    table18.addCell(verified_by1Phrase1);

                    // Signature line: both cells draw BOTTOM | LEFT | RIGHT, closing the frame
                    // under the signature area, with the receiver's label on the right.
                    PdfPTable table19 = new PdfPTable(2);
                    table19.getDefaultCell().setBorder(Rectangle.TOP);
                    table19.setWidthPercentage(100);
                    table19.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table19.setWidths(new float[]{1f, 1f});
                    String payee_sign = "";
                    Phrase payee_signPhrase = new Phrase(payee_sign, font);
                    PdfPCell payee_signPhrase1 = new PdfPCell(payee_signPhrase);
                    payee_signPhrase1.setBorderColor(new BaseColor(0, 204, 204));
                    payee_signPhrase1.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                    payee_signPhrase1.setBorderWidth(1);
                    payee_signPhrase1.setPadding(5);
                    payee_signPhrase1.setExtraParagraphSpace(3);
                    payee_signPhrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    payee_signPhrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    String approved_by_sign = "Receiver's Sign & Seal";
                    Phrase approved_by_signPhrase = new Phrase(approved_by_sign, font);
                    PdfPCell approved_by_signPhrase1 = new PdfPCell(approved_by_signPhrase);
                    approved_by_signPhrase1.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                    approved_by_signPhrase1.setBorderColor(new BaseColor(0, 204, 204));
                    approved_by_signPhrase1.setBorderWidth(1);
                    approved_by_signPhrase1.setPadding(5);
                    approved_by_signPhrase1.setExtraParagraphSpace(3);
                    approved_by_signPhrase1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    approved_by_signPhrase1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table19.addCell(payee_signPhrase1);
                    table19.addCell(approved_by_signPhrase1);

                    // 14 pt bold teal footer font.
                    Font font5 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                    font5.setColor(new BaseColor(0, 204, 204));
                    PdfPTable table20 = new PdfPTable(1);
                    table20.getDefaultCell().setBorder(Rectangle.BOX);
                    table20.setWidthPercentage(100);
                    table20.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
                    table20.setWidths(new float[]{1f});
                    // Footer text, shown right-aligned in a borderless full-width cell.
                    String check_number5 = "Powered By - eCalculo | Raise Tech Pvt. Ltd.";
                    Phrase check_number5_phrase = new Phrase(check_number5, font5);
                    PdfPCell check_number5_phrase1 = new PdfPCell(check_number5_phrase);
                    check_number5_phrase1.setBorderWidth(0);
                    check_number5_phrase1.setPadding(5);
                    check_number5_phrase1.setExtraParagraphSpace(3);
                    check_number5_phrase1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    check_number5_phrase1.setVerticalAlignment(Element.ALIGN_RIGHT);
                    table20.addCell(check_number5_phrase1);

                    // The tables are added in the order they appear on the page.
                    document.add(table);
                    document.add(table1);
                    document.add(table2);
                    document.add(table3);
                    document.add(table4);
                    document.add(table5);
                    document.add(table6);
                    document.add(table7);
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
                    document.add(table20);

                    // close() finishes writing and flushes the file; it must run before viewPdf
                    // hands the file to another app, or the viewer could read an incomplete PDF.
                    document.close();
                    // Dismissing the dialog and starting the viewer are UI work, so they are
                    // posted to the main thread.
                    AppExecutors.create().mainThread().execute(() -> {
                        pdfDialog.dismiss();
                        viewPdf(file_name);

                    });

                } catch (DocumentException e) {
                    // The iText and file errors go to onPdfFailed, which dismisses the progress
                    // dialog and shows an error box, so the dialog does not stay on screen after a
                    // failure.
                    e.printStackTrace();
                    onPdfFailed();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onPdfFailed();
                } catch (Exception e) {
                    // Catch-all for any other failure inside the try, such as an unexpected null
                    // while reading the record, handled the same way.
                    e.printStackTrace();
                    onPdfFailed();
                }

            });
        }else {
                // Shown when the adapter's list is empty.
                AppUtil.showErrorTitleBox(context, "Sorry, No Details to create Pdf File.");
            }}

        });
    }

    /**
     * Asks for a reason in a dialog without a title, then sends a DELETE for the record in the id
     * field. The request is sent only after OK is pressed, and the dialog can only be closed
     * through that button.
     */
    private void someDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches do not close it; only the OK button
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.reason_layout);
        EditText edt_reason = dialog.findViewById(R.id.edt_reason);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is built, so the user sees the result
                // dialog without the reason box behind it.
                dialog.dismiss();

                // Purchase invoices and sales returns go to the purchase delete endpoint; sales
                // invoices and purchase returns go to the sales endpoint. Any other
                // transactionType leaves url as it was before.
                if (transactionType.equals("Purchase Invoice View")) {
                    // URL layout is base + id + "/" + userId + "/" + reason. Uri.encode
                    // percent-escapes the reason, so "wrong qty" becomes "wrong%20qty", and a
                    // missing userId preference gives 0.
                    url = APIs.deletePurchase + id + "/" + preferences.getInt("userId", 0) + "/" + Uri.encode(edt_reason.getText().toString());
                } else if (transactionType.equals("Sales Invoice View")) {
                    url = APIs.deleteSales + id + "/" + preferences.getInt("userId", 0) + "/" + Uri.encode(edt_reason.getText().toString());
                } else if (transactionType.equals("Purchase Return/Debit Note")) {
                    url = APIs.deleteSales + id + "/" + preferences.getInt("userId", 0) + "/" + Uri.encode(edt_reason.getText().toString());
                } else if (transactionType.equals("Sales Return/Credit Note")) {
                    url = APIs.deletePurchase + id + "/" + preferences.getInt("userId", 0) + "/" + Uri.encode(edt_reason.getText().toString());
                }

                System.out.println(urlTag + url);

                // DELETE request with no body; the record and reason travel only in the URL path.
                StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Any successful response shows the success dialog; the response
                                // body is only printed to the console.
                                AppUtil.infoDialog(context,"Message","Successfully deleted");
                                System.out.println(responseTag + response);
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors such as timeouts or HTTP error codes are shown as the
                        // error's toString text.
                        AppUtil.infoDialog(context,"message", error.toString());
                    }
                }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Headers are rebuilt on every call, so a token refreshed in preferences
                        // is picked up. A missing token gives the header "Bearer " with nothing
                        // after it.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + preferences.getString("access_token", ""));
                        System.out.println("headers:: "+ headers.keySet());
                        return headers;
                    }
                    @Override
                    public String getBodyContentType() {
                        // Matches the Content-Type header above.
                        return "application/json";
                    }
                };
                // Queued asynchronously; the listeners above run later on the main thread.
                requestQueue.add(stringRequest);
            }
        });
        // Shown last, after the OK listener is attached.
        dialog.show();
    }

    /**
     * Returns true when storage access is already granted or the device is below Android M, where
     * permissions are granted at install. Otherwise it starts a runtime request with code 1 and
     * returns false, so the caller does nothing in that tap.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            // Both write and read storage must be granted; having only one of them still triggers
            // the request.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                // Runtime requests need an Activity, so the context given to the constructor must
                // be one, otherwise this cast throws ClassCastException.
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }else {
            System.out.println("below android M");
            return true;
        }
        // Reached only after a request has been started on Android M and above.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Result indexes follow the order of the requested array: [0] is write storage and [1]
            // is read storage, and both must be granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");

                // The prompt cannot be dismissed by touching outside it; one of its two buttons
                // must be pressed.
                AlertDialog.Builder alertBox = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                alertBox.setCancelable(false);
                alertBox.setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // OK asks again; Cancel closes the box without asking.
                    checkPermission();
                });
                alertBox.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                alertBox.show();
            }
        }
    }

    /**
     * Called from the background PDF task, so it posts its dialog dismiss and error box to the
     * main thread.
     */
    private void onPdfFailed() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(context, "Sorry, the Pdf File could not be created.");
        });
    }

    /**
     * Opens the finished PDF in an external viewer. The authority is the package name plus
     * ".provider", which must match a FileProvider declared for the app whose paths include the
     * external files directory.
     */
    private void viewPdf(String file_name) {
        File file = new File(file_name);
        Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        // Gives the receiving app temporary read access to the content URI; without it the viewer
        // could not open the file.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setFlags replaces all flags and addFlags adds to them, so this order keeps both the read
        // grant and CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // Throws ActivityNotFoundException when no installed app handles application/pdf; that
            // case is caught here and shown as a toast.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return salesPurchaseReportDTOList.size();
    }

    /**
     * Caches the row's views once per inflated row so binding does not repeat findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVNepaliDate, tVEngDate, tVBillNumber, tVCustomer, tVAddress, tVStore, tVSubTotal, tVNonTaxable, tVTaxable, tVVat, tVTotal;
        ImageView iVEdit, iVDelete, iVView, iVPdf;
        LinearLayout lLDataLayout;

        /**
         * IDs are looked up in row_view_customer_transactions; each must exist in that layout or
         * the field stays null and binding fails.
         */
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
            iVPdf =itemView.findViewById(R.id.iVPdf);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }

}
