/*
 * Shows a list of SalesOrderDTO orders as rows with dates, order number, customer, address, store
 * and amounts, shading every other row. Each row has two click paths. The view icon copies the
 * order and its item lines into an Intent for SalesOrderReportViewActivity. The PDF icon first
 * checks storage permission, then builds an order report with iText on a disk-IO executor, writes
 * it to the app's external files directory and opens it on the main thread through a FileProvider
 * URI. Many order values sit in adapter fields shared by all rows, and the PDF handler reloads
 * them from its own order before the background task reads them. A dialog method sends a Volley
 * DELETE for an order, picking the endpoint from the transaction type given to the constructor.
 */
package com.fenlevo.ecalculo.activities.customer.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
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
import com.fenlevo.ecalculo.dtos.SalesOrderDTO;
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
 * Implements the permission-result callback so that the request issued by checkPermission under
 * request code 1 can be answered. A denial is followed by a prompt that can ask again. The adapter
 * itself holds no per-row state beyond the shared fields below, so any row may overwrite them
 * during binding.
 */
public class CustomerOrderAdapter extends RecyclerView.Adapter<CustomerOrderAdapter.ViewHolder> implements
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Rebuilt as a new ArrayList at the start of each click handler, so entries from an earlier
     * click never carry over. The view handler fills it with one copied entry per detail line and
     * passes it as an Intent extra. The cast there relies on the field holding an ArrayList, which
     * the reassignment guarantees.
     */
    private List<TaxRegisterDTO.InventoryInOutDetailList> inventoryInOutDetailLists = new ArrayList<>();
    Dialog dialog;
    /**
     * Delete endpoint built in someDialog from the transaction type, the shared id, the stored
     * user id and the reason text. If the transaction type matches neither expected label, the
     * field keeps whatever value it held before, which is null until a first assignment.
     */
    String url;
    /**
     * Prefix printed before the raw server reply in the delete flow, so console output can be told
     * apart from the URL and header lines printed nearby.
     */
    private String responseTag = "response:: ";
    private String urlTag = "url:: ";
    private LayoutInflater inflater;
    private List<SalesOrderDTO> salesOrderDTOList;
    private Context context;
    /**
     * Shared across every row. onBindViewHolder and the click handlers overwrite these with one
     * order's values, so at any moment they hold data from whichever row was bound or clicked most
     * recently, not from a fixed row.
     */
    private Double totalAmount, quantity, rate;
    private String transactionType, name, panNumber, address, date, accountName, unit;
    /**
     * Summary amounts read by the PDF background task for the discount, non-taxable, taxable, VAT
     * and total rows. The PDF click handler assigns them from the clicked order just before it
     * starts the task, so the report reflects that order rather than the last row bound.
     */
    private Double discountAmount, nonTaxAmount, taxAmount, vat, amountTotal, totalVatAmount;
    /**
     * billNumber feeds the two order-number lines of the PDF. id is the order id that someDialog
     * puts into the delete URL. Both are rewritten on every bind, so someDialog uses the id of the
     * most recently bound row.
     */
    private int billNumber, id;
    /**
     * Created once in the constructor and reused for every click. pdfDialog is shown when report
     * generation begins, and is dismissed on the main thread either after the file is written or
     * inside each catch branch.
     */
    private AlertDialog progressDialog;
    private AlertDialog pdfDialog;
    /**
     * Holds only the last position passed to onBindViewHolder. Rows bind in whatever order the
     * RecyclerView asks for them, so the value does not identify a clicked row.
     */
    int itemPosition;

    String pan = "", contact = "";
    /**
     * newAddress and newContact are the printable forms used in the PDF. Each falls back to the
     * text "N/A" when its source is null or empty, so the report never prints an empty address or
     * contact line.
     */
    private String newAddress, newContact, contactNumber;
    /**
     * One Volley queue per adapter instance. Requests added by someDialog run on Volley's own
     * threads, and their listeners are delivered back on the main thread.
     */
    private RequestQueue requestQueue;
    /**
     * Default shared preferences supply the office name, address and logo key, the user's full
     * name, the numeric userId and the access_token. Every lookup passes a default, so a missing
     * key yields an empty string or 0 instead of throwing.
     */
    private SharedPreferences preferences;

    /**
     * The context has to be an Activity. checkPermission casts it to Activity when it requests
     * permissions, and the dialogs and Volley queue made here are tied to it. The order list is
     * kept by reference, not copied, so the caller's later changes show after a notify call.
     */
    public CustomerOrderAdapter(Context context, List<SalesOrderDTO> salesOrderDTOList, String transactionType) {
        this.context = context;
        this.salesOrderDTOList = salesOrderDTOList;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        requestQueue = Volley.newRequestQueue(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so layout parameters resolve, but with attachToRoot false
        // because the RecyclerView attaches the row itself. Passing true would make inflate return
        // the parent rather than the row view.
        View view = inflater.inflate(R.layout.row_view_customer_transactions, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Zebra striping by position parity. Position 3 gives 3 % 2 = 1 and a gray row, while
        // position 4 gives 0 and a white row. Both branches set a color, so a recycled view never
        // keeps the shade of its earlier position.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // This local is effectively final, so both anonymous listeners below capture it. That is
        // why a click acts on its own row's order even though the shared fields may have moved on
        // to another row.
        SalesOrderDTO salesOrderDTO = salesOrderDTOList.get(position);
        itemPosition = position;
        address = salesOrderDTO.getAddress();
        holder.tVNepaliDate.setText(salesOrderDTO.getPurchaseSalesDateNepali());
        holder.tVEngDate.setText(salesOrderDTO.getPurchaseSalesDate());
        holder.tVBillNumber.setText(String.valueOf(salesOrderDTO.getOrderNo()));
        for (int i = 0; i < salesOrderDTOList.size(); i++) {
            holder.tVCustomer.setText(salesOrderDTO.getAccountMaster().getName());
        }
        // A null or empty address shows "--" so the cell never looks blank. The PDF path uses
        // "N/A" for the same case instead.
        if (address != null && !address.isEmpty()) {
            holder.tVAddress.setText(address);
        } else {
            holder.tVAddress.setText("--");
        }
        holder.tVStore.setText(salesOrderDTO.getWarehouse().getName());
        // Amounts on screen go through AppUtil.formattedAmounts, unlike several PDF summary cells
        // that print the raw value with String.valueOf.
        holder.tVSubTotal.setText(AppUtil.formattedAmounts(salesOrderDTO.getSubTotalAmount()));
        holder.tVNonTaxable.setText(AppUtil.formattedAmounts(salesOrderDTO.getNonTaxableAmount()));
        holder.tVTaxable.setText(AppUtil.formattedAmounts(salesOrderDTO.getTaxableAmount()));
        holder.tVVat.setText(AppUtil.formattedAmounts(salesOrderDTO.getVatAmount()));
        holder.tVTotal.setText(AppUtil.formattedAmounts(salesOrderDTO.getTotalBillAmount()));

        // Copies this row's values into the shared fields. The next bind overwrites them, which is
        // why the PDF handler assigns them again at click time instead of trusting these values.
        address = salesOrderDTO.getAddress();
        discountAmount = salesOrderDTO.getDiscount();
        nonTaxAmount =  salesOrderDTO.getNonTaxableAmount();
        taxAmount = salesOrderDTO.getTaxableAmount();
        vat = salesOrderDTO.getVatAmount();
        amountTotal = salesOrderDTO.getTotalBillAmount();
        billNumber = salesOrderDTO.getOrderNo();
        accountName = salesOrderDTO.getAccountName();
        date = salesOrderDTO.getPurchaseSalesDateNepali();
        id = salesOrderDTO.getId();

        // Opens the detail screen for this row. Everything the screen needs goes into Intent
        // extras, so the receiving activity does not have to fetch the order again. The item list
        // travels as a serializable ArrayList extra.
        holder.iVView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inventoryInOutDetailLists = new ArrayList<>();
                Intent intent = new Intent(context, SalesOrderReportViewActivity.class);
                // The key is literally "Order No:", colon included, and typeNo carries the same
                // text. SalesOrderReportViewActivity must read exactly these keys. The
                // transactionType extra is the fixed label "Sales Invoice View", not the adapter's
                // own transactionType field.
                intent.putExtra("Order No:", salesOrderDTO.getOrderNo());
                intent.putExtra("referenceNo", salesOrderDTO.getReferenceNumber());
                intent.putExtra("date", salesOrderDTO.getPurchaseSalesDateNepali());
                intent.putExtra("store", salesOrderDTO.getWarehouse().getName());
                intent.putExtra("customer", salesOrderDTO.getAccountMaster().getName());
                intent.putExtra("address", salesOrderDTO.getAddress());
                intent.putExtra("subtotal", salesOrderDTO.getSubTotalAmount());
                intent.putExtra("discount", salesOrderDTO.getDiscount());
                intent.putExtra("non_taxable_amount", salesOrderDTO.getNonTaxableAmount());
                intent.putExtra("totalBill", salesOrderDTO.getTotalBillAmount());
                intent.putExtra("taxable_amount", salesOrderDTO.getTaxableAmount());
                intent.putExtra("typeNo", "Order No:");
                intent.putExtra("transactionType", "Sales Invoice View");
                intent.putExtra("id", salesOrderDTO.getId());
                // Copies each detail line into a new TaxRegisterDTO.InventoryInOutDetailList built
                // from the item id, name and unit name plus rate, quantity and stored total. As a
                // side effect the shared name, quantity, rate, totalAmount and panNumber fields
                // end up holding the last line's values. With zero lines the list stays empty and
                // no shared field is touched.
                for (Integer i = 0; i < salesOrderDTO.getInventoryInOutDetailList().size(); i++) {
                    name = salesOrderDTO.getInventoryInOutDetailList().get(i).getItemMaster().getName();
                    quantity = salesOrderDTO.getInventoryInOutDetailList().get(i).getQuantity();
                    rate = salesOrderDTO.getInventoryInOutDetailList().get(i).getRate();
                    totalAmount = salesOrderDTO.getInventoryInOutDetailList().get(i).getTotal();
                    panNumber = salesOrderDTO.getAccountMaster().getPanNo();

                    inventoryInOutDetailLists.add(new TaxRegisterDTO.InventoryInOutDetailList(new TaxRegisterDTO.ItemMaster(
                            salesOrderDTO.getInventoryInOutDetailList().get(i).getItemMaster().getId(), name,
                            salesOrderDTO.getInventoryInOutDetailList().get(i).getItemMaster().getUnitName()), rate, quantity, totalAmount));
                }
                // The cast holds because the field was reassigned to a new ArrayList at the top of
                // this handler. Intent extras need a concrete serializable list type, not the List
                // interface.
                intent.putExtra("inventoryInOutDetailLists", (ArrayList<TaxRegisterDTO.InventoryInOutDetailList>) inventoryInOutDetailLists);
                context.startActivity(intent);
            }
        });
        // Builds and opens a PDF report for this row's order. Nothing is generated until
        // checkPermission returns true, and the heavy work runs off the main thread.
        holder.iVPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inventoryInOutDetailLists = new ArrayList<>();
                // When permission is missing, checkPermission starts the system request and
                // returns false. The click then does nothing more, so the user has to tap the icon
                // again once permission is granted.
                if (checkPermission()) {
                    pdfDialog.show();
                    address = salesOrderDTO.getAddress();
                    if (address != null && !address.isEmpty()) {
                        newAddress = address;
                    } else {
                        newAddress = "N/A";
                    }
                    // contactNumber is read here but is not assigned anywhere in this listing. Any
                    // null or empty value turns into "N/A", and that text then appears in both the
                    // header block and the contact line of the report.
                    if (contactNumber != null && !contactNumber.isEmpty()) {
                        newContact = contactNumber;
                    } else {
                        newContact = "N/A";
                    }
                    // Checks the adapter's order list, not this order's detail lines. An order
                    // with zero lines still produces a report, with no item rows and a summed
                    // quantity of 0.
                    if (salesOrderDTOList.size() > 0) {
                        // Reassigns the shared summary fields from the clicked order right before
                        // the task is queued. Without this step, the task would read whatever row
                        // was bound last, which the RecyclerView decides.
                        discountAmount = salesOrderDTO.getDiscount();
                        nonTaxAmount =  salesOrderDTO.getNonTaxableAmount();
                        taxAmount = salesOrderDTO.getTaxableAmount();
                        vat = salesOrderDTO.getVatAmount();
                        amountTotal = salesOrderDTO.getTotalBillAmount();
                        billNumber = salesOrderDTO.getOrderNo();
                        accountName = salesOrderDTO.getAccountName();
                        date = salesOrderDTO.getPurchaseSalesDateNepali();

                        // File writing and PDF layout run on the disk-IO executor so the UI thread
                        // is not blocked. Every UI action inside, such as toasts, dismissing the
                        // dialog and opening the viewer, is posted back through mainThread().
                        AppExecutors.create()
                                .diskIO()
                                .execute(() -> {
                                    Document document = new Document();
                                    // getExternalFilesDir(null) is the app-specific external
                                    // directory. The fixed file name means each generation
                                    // overwrites the previous report, and a viewer still showing
                                    // the old file will see it replaced.
                                    String path = context.getExternalFilesDir(null).getAbsolutePath();
                                    String filePath = path + "/Order Report.pdf";
                                    try {
                                        // The writer must be bound to the document before open(),
                                        // and elements can only be added between open() and
                                        // close(). A FileOutputStream that cannot be created
                                        // throws FileNotFoundException, which the second catch
                                        // handles.
                                        PdfWriter.getInstance(document, new FileOutputStream(filePath));
                                        document.open();
                                        // Font f is 16-point bold Helvetica. The header block, the
                                        // client info rows, the spacer rows and the signature rows
                                        // all use it.
                                        Font f = new Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD);
                                        // The header table has two columns in a 4:1 ratio, so the
                                        // office text takes 4/5 of the width, 80%, and the logo
                                        // takes 1/5, 20%.
                                        PdfPTable table = new PdfPTable(2);
                                        table.setWidthPercentage(100);
                                        table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        float[] columnWidths = new float[]{4f, 1f};
                                        table.setWidths(columnWidths);
                                        // This local address shadows the field. It stacks office
                                        // name, office address and "Contact : " plus newContact on
                                        // three lines. Missing preferences become empty strings,
                                        // which leaves empty lines rather than the text "null".
                                        String address = preferences.getString("spOfficeName", "") + "\n"
                                                + preferences.getString("spOfficeAddress", "") +
                                                "\nContact : " + newContact;
                                        Phrase info = new Phrase(address, f);
                                        PdfPCell cell = new PdfPCell(info);
                                        cell.setBorderWidth(0f);
                                        cell.setPadding(5f);
                                        cell.setExtraParagraphSpace(3f);
                                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell.setVerticalAlignment(Element.ALIGN_LEFT);
                                        PdfPCell logo = new PdfPCell();
                                        String url = preferences.getString("spOfficeLogo", "");
                                        System.out.println("url:" + url);
                                        // the bundled default logo is always used
                                        AppExecutors.create().mainThread().execute(() -> {
                                            // Toast needs a thread with a Looper, so it is posted
                                            // to the main thread instead of being shown from the
                                            // disk-IO thread. It is queued on every generation,
                                            // and drawing continues without waiting for it.
                                            Toast.makeText(context, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();
                                        });
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.company_logo);
                                            // The cast requires company_logo to decode as a
                                            // BitmapDrawable. A drawable of any other type throws
                                            // ClassCastException here, and the final catch
                                            // (Exception) turns that into the "Unable to create
                                            // Pdf File." toast.
                                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            // The PNG bytes let iText's Image.getInstance parse
                                            // the logo without touching a file. PNG is lossless,
                                            // so the quality argument of 100 has no effect on the
                                            // output.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                            byte[] byteArray = stream.toByteArray();
                                            try {
                                                Image img = Image.getInstance(byteArray);
                                                // scaleToFit keeps the aspect ratio while fitting
                                                // inside 80×80 points. A 200×100 bitmap becomes
                                                // 80×40, and a 50×50 one is enlarged to 80×80.
                                                img.scaleToFit(80f, 80f);
                                                logo.addElement(img);
                                                logo.setBorderWidth(0f);
                                                logo.setPadding(5f);
                                                logo.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                                logo.setVerticalAlignment(Element.ALIGN_RIGHT);
                                            } catch (BadElementException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        // PdfPTable fills each row left to right, so the office
                                        // text lands in the wide left column and the logo in the
                                        // narrow right one. Swapping these two calls would swap
                                        // the columns.
                                        table.addCell(cell);
                                        table.addCell(logo);

                                        // Spacer row. Both cells hold only blank text with zero
                                        // border width, which adds vertical space between the
                                        // header and the title.
                                        PdfPTable table1 = new PdfPTable(2);
                                        // Default-cell settings apply only to cells created by
                                        // addCell with a String or Phrase. Every cell here is a
                                        // PdfPCell carrying its own border settings, so these
                                        // defaults do not change what is drawn.
                                        table1.getDefaultCell().setBorder(Rectangle.TOP);
                                        table1.setWidthPercentage(100);
                                        table1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths1 = new float[]{1f, 1f};
                                        table1.setWidths(columnWidths1);
                                        Phrase dailySales = new Phrase("  ", f);
                                        PdfPCell cell3 = new PdfPCell(dailySales);
                                        cell3.setBorderColor(BaseColor.BLACK);
                                        cell3.setBorderWidth(0f);
                                        cell3.setPadding(5f);
                                        cell3.setExtraParagraphSpace(3f);
                                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        Phrase dplan = new Phrase("  ", f);
                                        PdfPCell cell4 = new PdfPCell(dplan);
                                        cell4.setBorderColor(BaseColor.BLACK);
                                        cell4.setBorderWidth(0f);
                                        cell4.setPadding(5f);
                                        cell4.setExtraParagraphSpace(3f);
                                        cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        table1.addCell(cell3);
                                        table1.addCell(cell4);

                                        // The title font is 18-point bold in the accent color that
                                        // is also used for borders and header backgrounds further
                                        // down.
                                        Font font1 = new Font(Font.FontFamily.HELVETICA, 18f, Font.BOLD);
                                        font1.setColor(new BaseColor(0, 204, 204));
                                        PdfPTable table2 = new PdfPTable(1);
                                        table2.getDefaultCell().setBorder(Rectangle.BOX);
                                        table2.setWidthPercentage(100);
                                        table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths3 = new float[]{1f};
                                        table2.setWidths(columnWidths3);

                                        Phrase dailySales1 = new Phrase("Order Report", font1);
                                        PdfPCell cell8 = new PdfPCell(dailySales1);
                                        cell8.setBorderColor(BaseColor.BLACK);
                                        cell8.setBorderWidth(0f);
                                        cell8.setPadding(5f);
                                        cell8.setExtraParagraphSpace(3f);
                                        cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table2.addCell(cell8);

                                        PdfPTable table3 = new PdfPTable(1);
                                        table3.getDefaultCell().setBorder(Rectangle.TOP);
                                        table3.setWidthPercentage(100);
                                        table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths6 = new float[]{1f};
                                        table3.setWidths(columnWidths6);
                                        Phrase bill = new Phrase("  ", f);
                                        PdfPCell cell10 = new PdfPCell(bill);
                                        cell10.setBorderColor(BaseColor.BLACK);
                                        cell10.setBorderWidth(0f);
                                        cell10.setPadding(5f);
                                        cell10.setExtraParagraphSpace(3f);
                                        cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table3.addCell(cell10);
                                        // Tables 4 to 6 lay out the client information block. The
                                        // borders are chosen so the cells join into one outline:
                                        // top and left on the client cell, top and right on the
                                        // order number, left and right sides on the middle row,
                                        // and left and bottom on the contact cell.
                                        PdfPTable table4 = new PdfPTable(2);
                                        table4.getDefaultCell().setBorder(Rectangle.TOP);
                                        table4.setWidthPercentage(100);
                                        table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths4 = new float[]{1f, 1f};
                                        table4.setWidths(columnWidths4);

                                        String name = "Client Name : " + accountName;
                                        Phrase shop = new Phrase(name, f);
                                        PdfPCell cell12 = new PdfPCell(shop);
                                        cell12.setBorder(Rectangle.TOP | Rectangle.LEFT);
                                        cell12.setBorderColor(new BaseColor(0, 204, 204));
                                        cell12.setBorderWidth(1f);
                                        cell12.setPadding(5f);
                                        cell12.setExtraParagraphSpace(3f);
                                        cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell12.setVerticalAlignment(Element.ALIGN_LEFT);

                                        // billNumber is an int, so the concatenation prints it
                                        // without grouping or decimals. Order 1045 becomes "Order
                                        // No : 1045".
                                        String num = "Order No : " + billNumber;
                                        Phrase pno = new Phrase(num, f);
                                        PdfPCell cell13 = new PdfPCell(pno);
                                        cell13.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                                        cell13.setBorderColor(new BaseColor(0, 204, 204));
                                        cell13.setBorderWidth(1f);
                                        cell13.setPadding(5f);
                                        cell13.setExtraParagraphSpace(3f);
                                        cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell13.setVerticalAlignment(Element.ALIGN_LEFT);

                                        table4.addCell(cell12);
                                        table4.addCell(cell13);

                                        PdfPTable table5 = new PdfPTable(2);
                                        table5.getDefaultCell().setBorder(Rectangle.TOP);
                                        table5.setWidthPercentage(100);
                                        table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths7 = new float[]{1f, 1f};
                                        table5.setWidths(columnWidths7);

                                        String oneAddress = "Address : " + newAddress;
                                        Phrase p_address = new Phrase(oneAddress, f);
                                        PdfPCell cell16 = new PdfPCell(p_address);
                                        cell16.setBorder(Rectangle.LEFT);
                                        cell16.setBorderColor(new BaseColor(0, 204, 204));
                                        cell16.setBorderWidth(1f);
                                        cell16.setPadding(5f);
                                        cell16.setExtraParagraphSpace(3f);
                                        cell16.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell16.setVerticalAlignment(Element.ALIGN_LEFT);

                                        // date holds the Nepali-calendar date from
                                        // getPurchaseSalesDateNepali, so the report shows that
                                        // date and not the English-calendar date displayed on the
                                        // row.
                                        String d = "Order Date : " + date;
                                        Phrase txn = new Phrase(d, f);
                                        PdfPCell cell17 = new PdfPCell(txn);
                                        cell17.setBorder(Rectangle.RIGHT);
                                        cell17.setBorderColor(new BaseColor(0, 204, 204));
                                        cell17.setBorderWidth(1f);
                                        cell17.setPadding(5f);
                                        cell17.setExtraParagraphSpace(3f);
                                        cell17.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell17.setVerticalAlignment(Element.ALIGN_LEFT);

                                        table5.addCell(cell16);
                                        table5.addCell(cell17);

                                        PdfPTable table6 = new PdfPTable(2);
                                        table6.getDefaultCell().setBorder(Rectangle.TOP);
                                        table6.setWidthPercentage(100);
                                        table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths8 = new float[]{1f, 1f};
                                        table6.setWidths(columnWidths8);

                                        String vatNum = "Contact : " + newContact;
                                        Phrase contactPhrase = new Phrase(vatNum, f);
                                        PdfPCell cell20 = new PdfPCell(contactPhrase);
                                        cell20.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
                                        cell20.setBorderColor(new BaseColor(0, 204, 204));
                                        cell20.setBorderWidth(1f);
                                        cell20.setPadding(5f);
                                        cell20.setExtraParagraphSpace(3f);
                                        cell20.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell20.setVerticalAlignment(Element.ALIGN_LEFT);

                                        table6.addCell(cell20);

                                        Font font2 = new Font(Font.FontFamily.HELVETICA, 16f, Font.NORMAL);
                                        font2.setColor(BaseColor.WHITE);
                                        // The item header has six columns weighted
                                        // 1:3:1.5:1.5:2:2, adding up to 11. Description gets 3/11
                                        // of the width, about 27%. The item rows and the totals
                                        // row reuse the same weights so their columns line up
                                        // under these headings.
                                        PdfPTable table7 = new PdfPTable(6);
                                        table7.getDefaultCell().setBorder(Rectangle.BOX);
                                        table7.setWidthPercentage(100);
                                        table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths9 = new float[]{1f, 3f, 1.5f, 1.5f, 2f, 2f};
                                        table7.setWidths(columnWidths9);

                                        Phrase snr = new Phrase("S.N", font2);
                                        PdfPCell cell22 = new PdfPCell(snr);
                                        cell22.setBorderColor(BaseColor.WHITE);
                                        cell22.setBackgroundColor(new BaseColor(0, 204, 204));
                                        cell22.setBorderWidth(1f);
                                        cell22.setPadding(5f);
                                        cell22.setExtraParagraphSpace(3f);
                                        cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase desc = new Phrase("Description", font2);
                                        PdfPCell cell23 = new PdfPCell(desc);
                                        cell23.setBorderColor(BaseColor.WHITE);
                                        cell23.setBackgroundColor(new BaseColor(0, 204, 204));
                                        cell23.setBorderWidth(1f);
                                        cell23.setPadding(5f);
                                        cell23.setExtraParagraphSpace(3f);
                                        cell23.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell23.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase qty = new Phrase("Qty", font2);
                                        PdfPCell cell24 = new PdfPCell(qty);
                                        cell24.setBorderColor(BaseColor.WHITE);
                                        cell24.setBackgroundColor(new BaseColor(0, 204, 204));
                                        cell24.setBorderWidth(1f);
                                        cell24.setPadding(5f);
                                        cell24.setExtraParagraphSpace(3f);
                                        cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell24.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase Unit = new Phrase("Unit", font2);
                                        PdfPCell cell25 = new PdfPCell(Unit);
                                        cell25.setBorderColor(BaseColor.WHITE);
                                        cell25.setBackgroundColor(new BaseColor(0, 204, 204));
                                        cell25.setBorderWidth(1f);
                                        cell25.setPadding(5f);
                                        cell25.setExtraParagraphSpace(3f);
                                        cell25.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell25.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase rate = new Phrase("Rate", font2);
                                        PdfPCell cell26 = new PdfPCell(rate);
                                        cell26.setBorderColor(BaseColor.WHITE);
                                        cell26.setBackgroundColor(new BaseColor(0, 204, 204));
                                        cell26.setBorderWidth(1f);
                                        cell26.setPadding(5f);
                                        cell26.setExtraParagraphSpace(3f);
                                        cell26.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell26.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase total = new Phrase("Total", font2);
                                        PdfPCell cell27 = new PdfPCell(total);
                                        cell27.setBorderColor(BaseColor.WHITE);
                                        cell27.setBackgroundColor(new BaseColor(0, 204, 204));
                                        cell27.setBorderWidth(1f);
                                        cell27.setPadding(5f);
                                        cell27.setExtraParagraphSpace(3f);
                                        cell27.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell27.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table7.addCell(cell22);
                                        table7.addCell(cell23);
                                        table7.addCell(cell24);
                                        table7.addCell(cell25);
                                        table7.addCell(cell26);
                                        table7.addCell(cell27);

                                        // A single table holds every item row. Its width,
                                        // alignment and column weights are set inside the loop;
                                        // they repeat the same values each pass and match table7,
                                        // which keeps the item columns aligned with the header.
                                        PdfPTable transaction = new PdfPTable(6);
                                        Font font4 = new Font(Font.FontFamily.HELVETICA, 13f, Font.NORMAL);

                                        for (int j = 0; j < salesOrderDTO.getInventoryInOutDetailList().size(); j++) {
                                            transaction.getDefaultCell().setBorder(Rectangle.BOX);
                                            transaction.setWidthPercentage(100);
                                            transaction.setHorizontalAlignment(Element.ALIGN_LEFT);
                                            float[] columnWidths10 = new float[]{1f, 3f, 1.5f, 1.5f, 2f, 2f};
                                            transaction.setWidths(columnWidths10);

                                            // The serial number is 1-based. j = 0 prints "1", so
                                            // numbering does not depend on any id stored on the
                                            // line.
                                            String serial = String.valueOf(j + 1);
                                            Phrase slipno = new Phrase(serial, font4);
                                            PdfPCell cell34 = new PdfPCell(slipno);
                                            cell34.setBorderColor(new BaseColor(0, 204, 204));
                                            cell34.setBorderWidth(1f);
                                            cell34.setPadding(5f);
                                            cell34.setExtraParagraphSpace(3f);
                                            cell34.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            cell34.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            String name2 = salesOrderDTO.getInventoryInOutDetailList().get(j).getItemMaster().getName();
                                            Phrase pNmae = new Phrase(name2, font4);
                                            PdfPCell cell35 = new PdfPCell(pNmae);
                                            cell35.setBorderColor(new BaseColor(0, 204, 204));
                                            cell35.setBorderWidth(1f);
                                            cell35.setPadding(5f);
                                            cell35.setExtraParagraphSpace(3f);
                                            cell35.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            cell35.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            double qty1 = salesOrderDTO.getInventoryInOutDetailList().get(j).getQuantity();
                                            Phrase pqty = new Phrase(AppUtil.formattedAmounts(qty1), font4);
                                            PdfPCell cell36 = new PdfPCell(pqty);
                                            cell36.setBorderColor(new BaseColor(0, 204, 204));
                                            cell36.setBorderWidth(1f);
                                            cell36.setPadding(5f);
                                            cell36.setExtraParagraphSpace(3f);
                                            cell36.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            cell36.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            String unit = salesOrderDTO.getInventoryInOutDetailList().get(j).getItemMaster().getUnitName();
                                            Phrase punit = new Phrase(unit, font4);
                                            PdfPCell cell37 = new PdfPCell(punit);
                                            cell37.setBorderColor(new BaseColor(0, 204, 204));
                                            cell37.setBorderWidth(1f);
                                            cell37.setPadding(5f);
                                            cell37.setExtraParagraphSpace(3f);
                                            cell37.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            cell37.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            double rate21 = salesOrderDTO.getInventoryInOutDetailList().get(j).getRate();
                                            Phrase prate = new Phrase(AppUtil.formattedAmounts(rate21), font4);
                                            PdfPCell cell38 = new PdfPCell(prate);
                                            cell38.setBorderColor(new BaseColor(0, 204, 204));
                                            cell38.setBorderWidth(1f);
                                            cell38.setPadding(5f);
                                            cell38.setExtraParagraphSpace(3f);
                                            cell38.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            cell38.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            // The row total is computed as quantity × rate, not
                                            // taken from the stored line total that the view
                                            // handler passes on. With quantity 3 and rate 150.5
                                            // the cell shows the formatted value of 451.5.
                                            double qty3 = salesOrderDTO.getInventoryInOutDetailList().get(j).getQuantity();
                                            double prate3 = salesOrderDTO.getInventoryInOutDetailList().get(j).getRate();
                                            Phrase ptotal = new Phrase(AppUtil.formattedAmounts(qty3 * prate3), font4);
                                            PdfPCell cell39 = new PdfPCell(ptotal);
                                            cell39.setBorderColor(new BaseColor(0, 186, 139));
                                            cell39.setBorderWidth(1f);
                                            cell39.setPadding(5f);
                                            cell39.setExtraParagraphSpace(3f);
                                            cell39.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                            cell39.setVerticalAlignment(Element.ALIGN_RIGHT);

                                            transaction.addCell(cell34);
                                            transaction.addCell(cell35);
                                            transaction.addCell(cell36);
                                            transaction.addCell(cell37);
                                            transaction.addCell(cell38);
                                            transaction.addCell(cell39);
                                        }

                                        // The totals row keeps the six-column layout. It holds a
                                        // blank S.N cell, the "Total " label, the summed quantity,
                                        // blank unit and rate cells, and the order's total bill
                                        // amount.
                                        Font font3 = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                                        PdfPTable transactionCell1 = new PdfPTable(6);
                                        transactionCell1.getDefaultCell().setBorder(Rectangle.BOX);
                                        transactionCell1.setWidthPercentage(100);
                                        transactionCell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths11 = new float[]{1f, 3f, 1.5f, 1.5f, 2f, 2f};
                                        transactionCell1.setWidths(columnWidths11);

                                        Phrase vatAmntTxn = new Phrase("", font3);
                                        PdfPCell cell42 = new PdfPCell(vatAmntTxn);
                                        cell42.setBorderColor(new BaseColor(0, 204, 204));
                                        cell42.setBorderWidth(1f);
                                        cell42.setPadding(5f);
                                        cell42.setExtraParagraphSpace(3f);
                                        cell42.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell42.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase cashAmntTxn = new Phrase("Total ", font3);
                                        PdfPCell cell43 = new PdfPCell(cashAmntTxn);
                                        cell43.setBorderColor(new BaseColor(0, 204, 204));
                                        cell43.setBorderWidth(1f);
                                        cell43.setPadding(5f);
                                        cell43.setExtraParagraphSpace(3f);
                                        cell43.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell43.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        // This local shadows the quantity field and sums raw
                                        // quantities over all lines regardless of unit. Lines of 2
                                        // and 3.5 give 5.5, and an order with no lines gives 0.
                                        double quantity = 0;
                                        for (int j = 0; j < salesOrderDTO.getInventoryInOutDetailList().size(); j++)
                                        {
                                            quantity += salesOrderDTO.getInventoryInOutDetailList().get(j).getQuantity();
                                        }
                                        Phrase quantity1 = new Phrase(AppUtil.formattedAmounts(quantity), font3);
                                        PdfPCell cell47 = new PdfPCell(quantity1);
                                        cell47.setBorderColor(new BaseColor(0, 204, 204));
                                        cell47.setBorderWidth(1f);
                                        cell47.setPadding(5f);
                                        cell47.setExtraParagraphSpace(3f);
                                        cell47.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell47.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        Phrase unit2 = new Phrase("", font3);
                                        PdfPCell cell48 = new PdfPCell(unit2);
                                        cell48.setBorderColor(new BaseColor(0, 204, 204));
                                        cell48.setBorderWidth(1f);
                                        cell48.setPadding(5f);
                                        cell48.setExtraParagraphSpace(3f);
                                        cell48.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell48.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase cash2 = new Phrase("", font3);
                                        PdfPCell cell49 = new PdfPCell(cash2);
                                        cell49.setBorderColor(new BaseColor(0, 204, 204));
                                        cell49.setBorderWidth(1f);
                                        cell49.setPadding(5f);
                                        cell49.setExtraParagraphSpace(3f);
                                        cell49.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell49.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        double rate3 = 0;
                                        for (int j = 0; j < salesOrderDTO.getInventoryInOutDetailList().size(); j++)
                                        {
                                            rate3 += salesOrderDTO.getInventoryInOutDetailList().get(j).getRate();
                                        }
                                        double amtTotal = 0;
                                        // Takes the order's total bill amount instead of adding up
                                        // the row totals above. The figure therefore follows the
                                        // order's own total and need not equal the sum of quantity
                                        // × rate.
                                        amtTotal = salesOrderDTO.getTotalBillAmount();
                                        Phrase amtTxn = new Phrase(AppUtil.formattedAmounts(amtTotal), font3);
                                        PdfPCell cell54 = new PdfPCell(amtTxn);
                                        cell54.setBorderColor(new BaseColor(0, 204, 204));
                                        cell54.setBorderWidth(1f);
                                        cell54.setPadding(5f);
                                        cell54.setExtraParagraphSpace(3f);
                                        cell54.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell54.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        transactionCell1.addCell(cell42);
                                        transactionCell1.addCell(cell43);
                                        transactionCell1.addCell(cell47);
                                        transactionCell1.addCell(cell48);
                                        transactionCell1.addCell(cell49);
                                        transactionCell1.addCell(cell54);

                                        // The summary rows use three columns weighted 5.5:3.5:2,
                                        // which also add up to 11. The blank cell covers S.N,
                                        // Description and Qty (1+3+1.5), the label covers Unit and
                                        // Rate (1.5+2), and the value sits under the Total column
                                        // (2).
                                        PdfPTable transaction6 = new PdfPTable(3);
                                        transaction6.getDefaultCell().setBorder(Rectangle.BOX);
                                        transaction6.setWidthPercentage(100);
                                        transaction6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths20 = new float[]{5.5f, 3.5f, 2f};
                                        transaction6.setWidths(columnWidths20);

                                        Phrase vat2 = new Phrase("", font3);
                                        PdfPCell cell64 = new PdfPCell(vat2);
                                        cell64.setBorderColor(new BaseColor(0, 204, 204));
                                        cell64.setBorder(Rectangle.LEFT);
                                        cell64.setBorderWidth(1f);
                                        cell64.setPadding(5f);
                                        cell64.setExtraParagraphSpace(3f);
                                        cell64.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell64.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase saveVatAmt = new Phrase("Discount", font3);
                                        PdfPCell cell65 = new PdfPCell(saveVatAmt);
                                        cell65.setBorderColor(new BaseColor(0, 204, 204));
                                        cell65.setBorderWidth(1f);
                                        cell65.setPadding(5f);
                                        cell65.setExtraParagraphSpace(3f);
                                        cell65.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell65.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        // String.valueOf prints the raw Double, not the formatted
                                        // amount. 1000.0 appears as "1000.0" and 12.5 as "12.5". A
                                        // null Double prints the text "null".
                                        Phrase fillVatAmt = new Phrase(String.valueOf(discountAmount), font3);
                                        PdfPCell cell66 = new PdfPCell(fillVatAmt);
                                        cell66.setBorderColor(new BaseColor(0, 204, 204));
                                        cell66.setBorderWidth(1f);
                                        cell66.setPadding(5f);
                                        cell66.setExtraParagraphSpace(3f);
                                        cell66.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell66.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        transaction6.addCell(cell64);
                                        transaction6.addCell(cell65);
                                        transaction6.addCell(cell66);
                                        PdfPTable transaction8 = new PdfPTable(3);
                                        transaction8.getDefaultCell().setBorder(Rectangle.BOX);
                                        transaction8.setWidthPercentage(100);
                                        transaction8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths16 = new float[]{5.5f, 3.5f, 2f};
                                        transaction8.setWidths(columnWidths16);

                                        Phrase vat4 = new Phrase("", font3);
                                        PdfPCell cell76 = new PdfPCell(vat4);
                                        cell76.setBorderColor(new BaseColor(0, 204, 204));
                                        cell76.setBorder(Rectangle.LEFT);
                                        cell76.setBorderWidth(1f);
                                        cell76.setPadding(5f);
                                        cell76.setExtraParagraphSpace(3f);
                                        cell76.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell76.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase saveVatAmt2 = new Phrase("Non Taxable Amount", font3);
                                        PdfPCell cell77 = new PdfPCell(saveVatAmt2);
                                        cell77.setBorderColor(new BaseColor(0, 204, 204));
                                        cell77.setBorderWidth(1f);
                                        cell77.setPadding(5f);
                                        cell77.setExtraParagraphSpace(3f);
                                        cell77.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell77.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        // The non-taxable and taxable rows follow the discount
                                        // row's pattern: a blank left cell with only a left
                                        // border, a centered label, and a right-aligned raw value.
                                        Phrase fillVatAmt2 = new Phrase(String.valueOf(nonTaxAmount), font3);
                                        PdfPCell cell78 = new PdfPCell(fillVatAmt2);
                                        cell78.setBorderColor(new BaseColor(0, 204, 204));
                                        cell78.setBorderWidth(1f);
                                        cell78.setPadding(5f);
                                        cell78.setExtraParagraphSpace(3f);
                                        cell78.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell78.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        transaction8.addCell(cell76);
                                        transaction8.addCell(cell77);
                                        transaction8.addCell(cell78);
                                        PdfPTable transaction10 = new PdfPTable(3);
                                        transaction10.getDefaultCell().setBorder(Rectangle.BOX);
                                        transaction10.setWidthPercentage(100);
                                        transaction10.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths22 = new float[]{5.5f, 3.5f, 2f};
                                        transaction10.setWidths(columnWidths22);

                                        Phrase purchaseReturn = new Phrase("", font3);
                                        PdfPCell cell88 = new PdfPCell(purchaseReturn);
                                        cell88.setBorderColor(new BaseColor(0, 204, 204));
                                        cell88.setBorder(Rectangle.LEFT);
                                        cell88.setBorderWidth(1f);
                                        cell88.setPadding(5f);
                                        cell88.setExtraParagraphSpace(3f);
                                        cell88.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell88.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase returnAmt = new Phrase("Taxable Amount", font3);
                                        PdfPCell cell89 = new PdfPCell(returnAmt);
                                        cell89.setBorderColor(new BaseColor(0, 204, 204));
                                        cell89.setBorderWidth(1f);
                                        cell89.setPadding(5f);
                                        cell89.setExtraParagraphSpace(3f);
                                        cell89.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell89.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        Phrase prateReturn = new Phrase(String.valueOf(taxAmount), font3);
                                        PdfPCell cell90 = new PdfPCell(prateReturn);
                                        cell90.setBorderColor(new BaseColor(0, 204, 204));
                                        cell90.setBorderWidth(1f);
                                        cell90.setPadding(5f);
                                        cell90.setExtraParagraphSpace(3f);
                                        cell90.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell90.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        transaction10.addCell(cell88);
                                        transaction10.addCell(cell89);
                                        transaction10.addCell(cell90);

                                        PdfPTable transaction12 = new PdfPTable(3);
                                        transaction12.getDefaultCell().setBorder(Rectangle.BOX);
                                        transaction12.setWidthPercentage(100);
                                        transaction12.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths26 = new float[]{5.5f, 3.5f, 2f};
                                        transaction12.setWidths(columnWidths26);

                                        Phrase vat6 = new Phrase("", font3);
                                        PdfPCell cell105 = new PdfPCell(vat6);
                                        cell105.setBorderColor(new BaseColor(0, 186, 139));
                                        cell105.setBorder(Rectangle.LEFT);
                                        cell105.setBorderWidth(1f);
                                        cell105.setPadding(5f);
                                        cell105.setExtraParagraphSpace(3f);
                                        cell105.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell105.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        // Both the label and the value cell are built from vat,
                                        // which holds the order's VAT amount. With a VAT amount of
                                        // 130.0 the label reads "130.0 % VAT" and the value cell
                                        // reads "130.0".
                                        String vat9 = String.valueOf(vat) + " % VAT";
                                        Phrase saleVat6 = new Phrase(vat9, font3);
                                        PdfPCell cell106 = new PdfPCell(saleVat6);
                                        cell106.setBorderColor(new BaseColor(0, 186, 139));
                                        cell106.setBorderWidth(1f);
                                        cell106.setPadding(5f);
                                        cell106.setExtraParagraphSpace(3f);
                                        cell106.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell106.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase fillVatAmt6 = new Phrase(String.valueOf(vat), font3);
                                        PdfPCell cell107 = new PdfPCell(fillVatAmt6);
                                        cell107.setBorderColor(new BaseColor(0, 186, 139));
                                        cell107.setBorderWidth(1f);
                                        cell107.setPadding(5f);
                                        cell107.setExtraParagraphSpace(3f);
                                        cell107.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell107.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        transaction12.addCell(cell105);
                                        transaction12.addCell(cell106);
                                        transaction12.addCell(cell107);
                                        PdfPTable transaction14 = new PdfPTable(3);
                                        transaction14.getDefaultCell().setBorder(Rectangle.BOX);
                                        transaction14.setWidthPercentage(100);
                                        transaction14.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths28 = new float[]{5.5f, 3.5f, 2f};
                                        transaction14.setWidths(columnWidths28);

                                        Phrase vat7 = new Phrase("", font3);
                                        PdfPCell cell117 = new PdfPCell(vat7);
                                        cell117.setBorderColor(new BaseColor(0, 204, 204));
                                        // The last summary row adds a bottom border to its blank
                                        // left cell, which closes the left edge of the frame drawn
                                        // down the summary rows.
                                        cell117.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                                        cell117.setBorderWidth(1f);
                                        cell117.setPadding(5f);
                                        cell117.setExtraParagraphSpace(3f);
                                        cell117.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell117.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase saveVatAmt7 = new Phrase("Total", font3);
                                        PdfPCell cell118 = new PdfPCell(saveVatAmt7);
                                        cell118.setBorderColor(new BaseColor(0, 204, 204));
                                        cell118.setBorderWidth(1f);
                                        cell118.setPadding(5f);
                                        cell118.setExtraParagraphSpace(3f);
                                        cell118.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell118.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        // amountTotal is the same total bill amount as the totals
                                        // row, but printed raw with String.valueOf rather than
                                        // through formattedAmounts, so the two cells can show
                                        // different formatting of one number.
                                        Phrase fillVatAmt7 = new Phrase(String.valueOf(amountTotal), font3);
                                        PdfPCell cell119 = new PdfPCell(fillVatAmt7);
                                        cell119.setBorderColor(new BaseColor(0, 204, 204));
                                        cell119.setBorderWidth(1f);
                                        cell119.setPadding(5f);
                                        cell119.setExtraParagraphSpace(3f);
                                        cell119.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell119.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        transaction14.addCell(cell117);
                                        transaction14.addCell(cell118);
                                        transaction14.addCell(cell119);

                                        // Two columns in a 1:5 ratio hold an empty "Remarks : "
                                        // label and a second order-number line. Their bottom and
                                        // side borders close off the summary frame.
                                        PdfPTable table10 = new PdfPTable(2);
                                        table10.getDefaultCell().setBorder(Rectangle.BOX);
                                        table10.setWidthPercentage(100);
                                        table10.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths15 = new float[]{1f, 5f};
                                        table10.setWidths(columnWidths15);

                                        String remarks = "Remarks : ";
                                        Phrase remark = new Phrase(remarks, font3);
                                        PdfPCell remarkCell = new PdfPCell(remark);
                                        remarkCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                                        remarkCell.setBorderColor(new BaseColor(0, 204, 204));
                                        remarkCell.setBorderWidth(1f);
                                        remarkCell.setPadding(5f);
                                        remarkCell.setExtraParagraphSpace(3f);
                                        remarkCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        remarkCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                        // The text has two spaces after "Order", so this line
                                        // differs in spacing and punctuation from the "Order No :
                                        // " line in the client block.
                                        String num2 = "Order  No. " + billNumber;
                                        Phrase pno2 = new Phrase(num2, font3);
                                        PdfPCell orderNoCell = new PdfPCell(pno2);
                                        orderNoCell.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                                        orderNoCell.setBorderColor(new BaseColor(0, 204, 204));
                                        orderNoCell.setBorderWidth(1f);
                                        orderNoCell.setPadding(5f);
                                        orderNoCell.setExtraParagraphSpace(3f);
                                        orderNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        orderNoCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                        table10.addCell(remarkCell);
                                        table10.addCell(orderNoCell);

                                        // Tables 11 and 12 are blank rows with only left and right
                                        // borders. They open space inside the side frame above the
                                        // signature row.
                                        PdfPTable table11 = new PdfPTable(2);
                                        table11.getDefaultCell().setBorder(Rectangle.TOP);
                                        table11.setWidthPercentage(100);
                                        table11.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths38 = new float[]{1f, 1f};
                                        table11.setWidths(columnWidths38);

                                        Phrase point = new Phrase(" ", f);
                                        PdfPCell cell80 = new PdfPCell(point);
                                        cell80.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                        cell80.setBorderColor(new BaseColor(0, 204, 204));
                                        cell80.setBorderWidth(1f);
                                        cell80.setPadding(5f);
                                        cell80.setExtraParagraphSpace(3f);
                                        cell80.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell80.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase ptype = new Phrase("", f);
                                        PdfPCell cell81 = new PdfPCell(ptype);
                                        cell81.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                        cell81.setBorderColor(new BaseColor(0, 204, 204));
                                        cell81.setBorderWidth(1f);
                                        cell81.setPadding(5f);
                                        cell81.setExtraParagraphSpace(3f);
                                        cell81.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell81.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table11.addCell(cell80);
                                        table11.addCell(cell81);

                                        PdfPTable table12 = new PdfPTable(2);
                                        table12.getDefaultCell().setBorder(Rectangle.TOP);
                                        table12.setWidthPercentage(100);
                                        table12.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths39 = new float[]{1f, 1f};
                                        table12.setWidths(columnWidths39);

                                        Phrase core = new Phrase(" ", f);
                                        PdfPCell cell84 = new PdfPCell(core);
                                        cell84.setBorderColor(new BaseColor(0, 204, 204));
                                        cell84.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                        cell84.setBorderWidth(1f);
                                        cell84.setPadding(5f);
                                        cell84.setExtraParagraphSpace(3f);
                                        cell84.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell84.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase ctype = new Phrase(" ", f);
                                        PdfPCell cell85 = new PdfPCell(ctype);
                                        cell85.setBorderColor(new BaseColor(0, 204, 204));
                                        cell85.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                        cell85.setBorderWidth(1f);
                                        cell85.setPadding(5f);
                                        cell85.setExtraParagraphSpace(3f);
                                        cell85.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell85.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table12.addCell(cell84);
                                        table12.addCell(cell85);

                                        PdfPTable table13 = new PdfPTable(2);
                                        table13.getDefaultCell().setBorder(Rectangle.TOP);
                                        table13.setWidthPercentage(100);
                                        table13.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths12 = new float[]{1f, 1f};
                                        table13.setWidths(columnWidths12);
                                        // The left signature column shows the logged-in user's
                                        // full name from preferences, or nothing if the key is
                                        // missing. The right column stays empty until table14 adds
                                        // the receiver's caption under it.
                                        String userName = preferences.getString("spUserFullName", "");
                                        Phrase customerSign = new Phrase(userName, f);
                                        PdfPCell userNameCell = new PdfPCell(customerSign);
                                        userNameCell.setBorderColor(new BaseColor(0, 204, 204));
                                        userNameCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                        userNameCell.setBorderWidth(1f);
                                        userNameCell.setPadding(5f);
                                        userNameCell.setExtraParagraphSpace(3f);
                                        userNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        userNameCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase sign = new Phrase("", f);
                                        PdfPCell signCell = new PdfPCell(sign);
                                        signCell.setBorderColor(new BaseColor(0, 204, 204));
                                        signCell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                                        signCell.setBorderWidth(1f);
                                        signCell.setPadding(5f);
                                        signCell.setExtraParagraphSpace(3f);
                                        signCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        signCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table13.addCell(userNameCell);
                                        table13.addCell(signCell);

                                        PdfPTable table14 = new PdfPTable(2);
                                        table14.getDefaultCell().setBorder(Rectangle.TOP);
                                        table14.setWidthPercentage(100);
                                        table14.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths13 = new float[]{1f, 1f};
                                        table14.setWidths(columnWidths13);

                                        // The bottom row closes the frame with bottom, left and
                                        // right borders and puts the receiver caption in the right
                                        // column, under the empty cell above it.
                                        Phrase sing3 = new Phrase("", f);
                                        PdfPCell cell92 = new PdfPCell(sing3);
                                        cell92.setBorderColor(new BaseColor(0, 204, 204));
                                        cell92.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                        cell92.setBorderWidth(1f);
                                        cell92.setPadding(5f);
                                        cell92.setExtraParagraphSpace(3f);
                                        cell92.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell92.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase customerSign3 = new Phrase("Receiver's Sign & Seal", f);
                                        PdfPCell cell93 = new PdfPCell(customerSign3);
                                        cell93.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                        cell93.setBorderColor(new BaseColor(0, 204, 204));
                                        cell93.setBorderWidth(1f);
                                        cell93.setPadding(5f);
                                        cell93.setExtraParagraphSpace(3f);
                                        cell93.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell93.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table14.addCell(cell92);
                                        table14.addCell(cell93);

                                        // The footer line uses 14-point bold in the accent color,
                                        // right-aligned with no border.
                                        Font font5 = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                                        font5.setColor(new BaseColor(0, 204, 204));
                                        PdfPTable table15 = new PdfPTable(1);
                                        table15.getDefaultCell().setBorder(Rectangle.BOX);
                                        table15.setWidthPercentage(100);
                                        table15.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        float[] columnWidths14 = new float[]{1f};
                                        table15.setWidths(columnWidths14);

                                        Phrase poweredBy = new Phrase("Powered By - eCalculo | Acme Labs", font5);
                                        PdfPCell cell96 = new PdfPCell(poweredBy);
                                        cell96.setBorderWidth(0f);
                                        cell96.setPadding(5f);
                                        cell96.setExtraParagraphSpace(3f);
                                        cell96.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell96.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        table15.addCell(cell96);

                                        // The order of the add calls sets the vertical order on
                                        // the page, header first and footer last. All of them must
                                        // run after open() and before close().
                                        document.add(table);
                                        document.add(table1);
                                        document.add(table2);
                                        document.add(table3);
                                        document.add(table4);
                                        document.add(table5);
                                        document.add(table6);
                                        document.add(table7);
                                        document.add(transaction);
                                        document.add(transactionCell1);
                                        document.add(transaction6);
                                        document.add(transaction8);
                                        document.add(transaction10);
                                        document.add(transaction12);
                                        document.add(transaction14);
                                        document.add(table10);
                                        document.add(table11);
                                        document.add(table12);
                                        document.add(table13);
                                        document.add(table14);
                                        document.add(table15);
                                        // close() finishes the PDF and writes the file. viewPdf is
                                        // queued only after this, so the viewer never receives a
                                        // half-written file.
                                        document.close();
                                        // Dialog dismissal and the viewer launch are posted to the
                                        // main thread because the dialog is a UI object. The file
                                        // path is captured from the enclosing lambda.
                                        AppExecutors.create().mainThread().execute(() -> {
                                            pdfDialog.dismiss();
                                            viewPdf(filePath);
                                        });
                                    } catch (DocumentException e) {
                                        e.printStackTrace();
                                        AppExecutors.create().mainThread().execute(() -> { pdfDialog.dismiss(); Toast.makeText(context, "Unable to create Pdf File.", Toast.LENGTH_SHORT).show(); });
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        AppExecutors.create().mainThread().execute(() -> { pdfDialog.dismiss(); Toast.makeText(context, "Unable to create Pdf File.", Toast.LENGTH_SHORT).show(); });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppExecutors.create().mainThread().execute(() -> { pdfDialog.dismiss(); Toast.makeText(context, "Unable to create Pdf File.", Toast.LENGTH_SHORT).show(); });
                                    }

                                });
                    } else {
                        // Reached only when the adapter's order list is empty. In that case no
                        // task is queued.
                        AppUtil.showErrorTitleBox(context,"Sorry, No Details to create Pdf File.");
                    }
                }
            }
        });
    }

    /**
     * Shows a non-cancelable dialog that asks for a reason, then sends a DELETE for the order in
     * the shared id field. The URL is built as base + id + "/" + userId + "/" + encoded reason.
     * With id 42, userId 7 and reason "wrong qty" it ends in "42/7/wrong%20qty".
     */
    @SuppressLint("SetTextI18n")
    private void someDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.reason_layout);

        EditText reason = dialog.findViewById(R.id.edt_reason);
        Button ok = dialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent, so the user gets no progress
                // indication. Only a success dialog appears, once the server replies.
                dialog.dismiss();
                // The endpoint is chosen by exact, case-sensitive string equality with the
                // transactionType given to the constructor: "Purchase Order View" selects
                // deletePurchase and "Sales Order View" selects deleteSales.
                if (transactionType.equals("Purchase Order View")){
                    // Uri.encode percent-encodes the free-text reason so that spaces, slashes and
                    // other reserved characters stay inside one path segment. preferences.getInt
                    // falls back to 0 when no userId is stored.
                    url = APIs.deletePurchase + id + "/" + preferences.getInt("userId", 0) + "/" + Uri.encode(reason.getText().toString());
                } else if (transactionType.equals("Sales Order View")){
                    url =  APIs.deleteSales + id + "/" + preferences.getInt("userId", 0) + "/" + Uri.encode(reason.getText().toString());

                }
                System.out.println(urlTag + url);
                // Volley delivers both listeners on the main thread, so the success handler can
                // open a dialog directly. The error listener is empty, so a failed delete shows
                // nothing to the user.
                StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                AppUtil.infoDialog(context, "Message", "Successfully deleted");
                                System.out.println(responseTag + response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Headers are built fresh on each call, so a token saved after this
                        // request was created is still picked up. A missing token yields "Bearer "
                        // followed by nothing.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + preferences.getString("access_token", ""));
                        System.out.println("headers:: " + headers);
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                requestQueue.add(stringRequest);
            }
        });
        dialog.show();
    }
    /**
     * Returns true only when both storage permissions are held, or when running below API 23,
     * where the existing comment notes they are granted at install time. Otherwise it requests
     * both under code 1 and returns false, so the caller must not continue. The cast to Activity
     * throws if the adapter was built with a non-Activity context.
     */
    private boolean checkPermission() {
        // (above M) is >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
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
        } else { //permission is automatically granted on sdk<23 upon installation
            System.out.println("below android M");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 1 matches the request made in checkPermission. The results come in the order the
        // permissions were requested, so index 0 is write access and index 1 is read access, and
        // both must be granted to count as success.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");
                AlertDialog.Builder alertDialog = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                alertDialog.setCancelable(false);
                // On denial, pressing OK calls checkPermission again, which repeats the system
                // prompt. The box is not cancelable; Cancel closes it without asking.
                alertDialog.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    checkPermission();
                });
                alertDialog.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                alertDialog.show();
            }
        }
    }

    /**
     * Turns a file path into a content URI and asks another app to display it as a PDF. The
     * authority is the package name plus ".provider", and it must match a FileProvider declared in
     * the manifest whose paths include the external files directory, or getUriForFile throws
     * IllegalArgumentException.
     */
    private void viewPdf(String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces all flags, so it has to come before addFlags. In the reverse order,
        // FLAG_ACTIVITY_CLEAR_TOP would be wiped. The read grant lets the viewer app open the
        // content URI without storage permission.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Tracks the caller's list directly. Items added or removed there show up once the adapter
        // is notified.
        return salesOrderDTOList.size();
    }

    /**
     * Looks up each view once per inflated row, so binding only sets text and listeners.
     * findViewById returns null for any id that is absent from row_view_customer_transactions.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVNepaliDate, tVEngDate, tVBillNumber, tVCustomer, tVAddress, tVStore, tVSubTotal, tVNonTaxable,
                tVTaxable, tVVat, tVTotal, tvStatus, tvShipDate;

        ImageView iVEdit, iVDelete, iVView, iVPdf;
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
            tvStatus = itemView.findViewById(R.id.tVStatus);

            iVView = itemView.findViewById(R.id.iVView);
            iVPdf = itemView.findViewById(R.id.iVPdf);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }
}
