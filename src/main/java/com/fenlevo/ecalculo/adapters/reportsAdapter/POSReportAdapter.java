/*
 * Shows one row per sales record in a RecyclerView and gives each row five actions. The actions
 * print a receipt through a ThermalPrinterPage shown in a PrinterFragment, build a PDF receipt
 * with iText on a disk IO executor and open it through a FileProvider, send payment status or
 * method changes to the server as Volley PUT requests from two spinners, and open a popup that
 * lists the sold items. Several instance fields are rewritten on every bind and click, so they
 * hold whatever row touched them last rather than a fixed record. The progress dialog is shown
 * before each PUT and dismissed by the response or error listener, and the PDF dialog is shown
 * before the build and dismissed on the main thread on success or in pdfFailed. The context is
 * cast to Activity for the permission request and to POSReportActivity for printing, so the
 * adapter must be created with that activity.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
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
import com.fenlevo.ecalculo.activities.creation.POSReportActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.POSViewAdapter;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.dtos.POSReportDTO;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the permission result callback: onRequestPermissionsResult below reacts to request
 * code 1, which is the code checkPermission passes when it asks for the storage permissions.
 */
public class POSReportAdapter extends RecyclerView.Adapter<POSReportAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Used for inflating, dialogs, toasts, fonts and preferences, and cast to Activity and
     * POSReportActivity in the click handlers, so it must be the hosting activity and not an
     * application context.
     */
    Context context;
    private List<POSReportDTO> posReportDTOS;
    private LayoutInflater inflater;
    private SharedPreferences preferences;
    /**
     * Starts as null and is written only by the download thread started in onBindViewHolder. The
     * print click reads whatever has arrived by the time it runs, which can still be null if no
     * download has finished or the download failed.
     */
    private Bitmap bitmap;
    private AlertDialog dialog;
    /**
     * Points at the item popup most recently built by the view click, and is what the popup's
     * cancel text closes.
     */
    private AlertDialog popDialog;
    private AlertDialog viewGroup;
    /**
     * Built once and shared by both spinner listeners. It is shown before each PUT request and
     * dismissed in every branch of salesChallanResponse and in activityErrorListener.
     */
    private AlertDialog progressDialog;
    RecyclerView rVDetails;
    /**
     * These fields are scratch values. onBindViewHolder, the PDF click and the print and view
     * loops all overwrite them, so after scrolling they describe the last row bound or clicked,
     * not necessarily the row whose button is pressed next.
     */
    private Double discountAmount, amount, quantity, rate;
    private String date, address, customer, contactNo, companyName, newContact, itemName;
    private String miti, billNumber;
    private Integer billNo;
    private int id;
    private JSONArray entryArraySubmit;
    private RequestQueue requestQueue;
    /**
     * Used only by inventoryInOutList to turn each built JSONObject into an InventoryInOutDTO.
     */
    private Gson gson;
    /**
     * Re-pointed at the views of a freshly inflated popup every time a row's view icon is tapped,
     * so they are only meaningful while that popup is showing.
     */
    private TextView tVSubTotal, tVDiscount, tVNonTaxableAmnt, tVTaxableAmnt, tVTenderAmt, tVReturnAmt, tVTotalAmt, tVCancel, tVBillNo, tVTransactionDate, tVPaymentMethod,
            tVContactNumber, tVBillPrefix;
    private AlertDialog pdfDialog;

    private POSViewAdapter posViewAdapter;
    /**
     * Rows for the item popup. Each popup opening appends to this list, and it is replaced with an
     * empty list only when the popup's cancel text is tapped.
     */
    private ArrayList<InventoryInOutDTO> inventoryInOutDetailLists;


    /**
     * Creates the two progress dialogs and the Volley queue once per adapter so that callbacks on
     * other threads or later requests can dismiss or reuse the same objects. The list is kept by
     * reference, so changes to it by the caller show up on the next bind.
     */
    public POSReportAdapter(Context context, List<POSReportDTO> posReportDTOS) {
        this.context = context;
        this.posReportDTOS = posReportDTOS;
        inflater = LayoutInflater.from(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
        entryArraySubmit = new JSONArray();
        inventoryInOutDetailLists = new ArrayList<>();
        gson = new Gson();
        // A single queue per adapter carries every payment update request made from any row.
        requestQueue = Volley.newRequestQueue(context);
    }

    @NonNull
    @Override
    public POSReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself and would
        // fail if the view already had a parent.
        View sView = inflater.inflate(R.layout.recyclerview_pos_entry, parent, false);
        return new ViewHolder(sView);
    }

    /**
     * Fills one row and installs its listeners. Because rows are recycled, every listener is
     * replaced on each bind and captures this position's posReportDTO, while the shared fields set
     * here are overwritten by the next bind.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The stripe follows the adapter position, not the data: position 0 is white, 1 gray, 2
        // white, and so on, so inserting a row shifts every later stripe.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));

        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        POSReportDTO posReportDTO = posReportDTOS.get(position);

        // The serial shown is the 1-based position, so row 0 displays "1".
        holder.tVSN.setText(String.valueOf(position + 1));
        holder.tVMiti.setText(posReportDTO.getSalesDateNepali());
        holder.tVDate.setText(posReportDTO.getSalesDate());
        holder.tVBillNo.setText(String.valueOf(posReportDTO.getBillNo()));
        holder.tVCustomer.setText(posReportDTO.getCustomerName());
        holder.tVContactNumber.setText(posReportDTO.getContactNumber());
        holder.tVAmount.setText(AppUtil.formattedAmounts(posReportDTO.getBillAmount()));
        // These copies are overwritten on every bind. Among them, only companyName is read later,
        // by the print footer, and it reflects the last bound row rather than the clicked one.
        this.date = posReportDTO.getSalesDateNepali();
        this.billNo = posReportDTO.getBillNo();
        this.customer = posReportDTO.getCustomerName();
        this.address = preferences.getString("spOfficeAddress", "");
        this.discountAmount = posReportDTO.getDiscountAmount();
        this.contactNo = posReportDTO.getContactNumber();
        this.companyName = preferences.getString("spOfficeName", "");
        this.amount = posReportDTO.getBillAmount();

        // The logo is fetched on a separate thread because Android forbids network access on the
        // main thread, and a new thread starts for every bind. An empty "image_url" preference
        // makes new URL throw MalformedURLException, which is an IOException, so it is printed and
        // bitmap keeps its earlier value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        String image_url = preferences.getString("image_url", "");
                        URL url = new URL(image_url);
                        bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    } catch (IOException e) {

                        System.out.println(e);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        // Builds the receipt page top to bottom in call order: logo, office name, PAN and contact
        // from preferences, heading, customer details, column titles, one block per item, totals,
        // received-by and footer. The finished page is then handed to a new PrinterFragment.
        // Reordering the calls reorders the printed receipt.
        holder.iVPrint.setOnClickListener(view -> {
            ThermalPrinterPage thermalPrinterPage = new ThermalPrinterPage();

            try {
                thermalPrinterPage.addImage(bitmap, true, context.getResources().getDimension(R.dimen.printer_size_px_small));
                thermalPrinterPage.addLineBreak(1);
                // Office details are read straight from preferences at click time, so they stay
                // current even though the field copies above may belong to another row.
                thermalPrinterPage.addText(preferences.getString("spOfficeName", ""), true, ResourcesCompat.getFont(context, R.font.fa_solid));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Pan No: " + preferences.getString("organisation_pan_no", ""), true, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Contact:" + preferences.getString("spContactNumber", ""), true, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Cash Receipt: ", true, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Name: " + posReportDTO.getCustomerName(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Contact: " + posReportDTO.getContactNumber(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("     ", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addLineBreak(0);
                thermalPrinterPage.addText("Particular        Qty    Rate       Amount", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("__________________________________", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                thermalPrinterPage.addLineBreak(0);


                // Walks the clicked record's item list. The shared itemName, quantity and rate
                // fields are overwritten on each pass and end up holding the last item.
                for (int i = 0; i < posReportDTO.getChildSalesDetailsDTOList().size(); i++) {
                    itemName = posReportDTO.getChildSalesDetailsDTOList().get(i).getItemName();
                    quantity = posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity();
                    rate = posReportDTO.getChildSalesDetailsDTOList().get(i).getSellingPrice();


                    // Names over 15 characters are split into one word per line by turning every
                    // space into a newline, so the numbers follow the last word. Shorter names go
                    // through AppUtil.extendString with " " and 12 before the figures. For
                    // example, quantity 2.0 and rate 150.0 print as "2.0    150.0       300.0",
                    // because Double concatenation uses Double.toString and the product is
                    // computed inline.
                    if (itemName.length() > 15) {
                        thermalPrinterPage.addTextSmall(itemName.replace(" ", "\n") + "                " + quantity + "    " + rate + "       " + quantity * rate,
                                false, ResourcesCompat.getFont(context, R.font.fa_regular));

                    } else {

                        thermalPrinterPage.addTextSmall(AppUtil.extendString(itemName, " ", 12) + "       " + quantity + "    " + rate + "       " + quantity * rate,
                                false, ResourcesCompat.getFont(context, R.font.fa_regular));
                    }
                    // Each item block ends with the same underscore rule as the column heading,
                    // giving every item its own separator.
                    thermalPrinterPage.addText("__________________________________", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                    thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                }

                thermalPrinterPage.addLineBreak(0);
                // Totals are concatenated directly from the DTO without AppUtil.formattedAmounts,
                // so they print in Double.toString form. Both "Gross Amount" and "Total Amount"
                // read getBillAmount.
                thermalPrinterPage.addText("Gross Amount: " + posReportDTO.getBillAmount(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Discount Amount: " + posReportDTO.getDiscountAmount(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Vatable Amount: " + posReportDTO.getTaxableAmount(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Vat: 13 %", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Total Amount: " + posReportDTO.getBillAmount(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("Tender Amount: " + posReportDTO.getTenderAmount(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                thermalPrinterPage.addText("Amount In word: " + posReportDTO.getAmountInWords(), false, ResourcesCompat.getFont(context, R.font.fa_regular));
                thermalPrinterPage.addText("", false, ResourcesCompat.getFont(context, R.font.fa_solid));
                // companyName comes from the shared field set in onBindViewHolder, not from
                // preferences at click time.
                thermalPrinterPage.addText("Received By :" + companyName, false, Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular), Typeface.NORMAL));

                thermalPrinterPage.addLineBreak(0);
                thermalPrinterPage.addText("Powered By: Northwind Systems Pvt.Ltd.", false, Typeface.create(ResourcesCompat.getFont(context, R.font.fa_regular), Typeface.NORMAL));
                thermalPrinterPage.addLineBreak(0);

                ((POSReportActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        FragmentManager fragmentManager = ((POSReportActivity) context).getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.rootView, PrinterFragment.newInstance(thermalPrinterPage));
                        fragmentTransaction.addToBackStack("test");
                        fragmentTransaction.commit();

                    }
                });

            } catch (NullPointerException ignored) {

            }

        });


        // The PDF is only built when checkPermission returns true. When permissions are missing,
        // that call starts the system request and returns false, so the user has to tap the icon
        // again after granting.
        holder.iVPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkPermission()) {
                    // Shown before the work is queued. Every path through the background task ends
                    // by dismissing it on the main thread, either in the success block or in
                    // pdfFailed.
                    pdfDialog.show();

                    // These fields feed the PDF body, where billNumber holds the bill prefix, not
                    // the numeric bill number, and miti holds the Nepali sales date. They are set
                    // on the main thread before the task starts, but a later bind can change them
                    // while the PDF is still being built.
                    miti = posReportDTO.getSalesDateNepali();
                    date = posReportDTO.getSalesDate();
                    billNumber = posReportDTO.getBillPrefix();
                    customer = posReportDTO.getCustomerName();
                    contactNo = posReportDTO.getContactNumber();
                    amount = posReportDTO.getBillAmount();

                    // The whole document is built on the disk IO executor so file writes and logo
                    // loading stay off the main thread. Each UI touch from inside goes back
                    // through the mainThread executor.
                    AppExecutors.create().diskIO().execute(()->{

                        Document document = new Document();

                        try {
                            // The file goes into the app-specific external files directory under a
                            // fixed name, so each generation overwrites the previous Report.pdf.
                            // If getExternalFilesDir returns null, the resulting
                            // NullPointerException reaches the generic catch and pdfFailed.
                            String file = context.getExternalFilesDir(null).getAbsolutePath() + "/Report.pdf";
                            // The writer must be attached before document.open(), otherwise
                            // nothing added to the document reaches the file.
                            PdfWriter.getInstance(document, new FileOutputStream(file));
                            document.open();


                            // Font for header
                            Font headerFont = new Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD);

                            // Two columns weighted 4:1 give the office text 80% of the width and
                            // the logo cell 20%.
                            PdfPTable headerTable = new PdfPTable(2);
                            headerTable.setWidthPercentage(100f);
                            headerTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                            headerTable.setWidths(new float[]{4, 1});

                            // Office name and address come from preferences and are separated by
                            // newlines inside a single cell. The PAN label is followed by no
                            // value.
                            String headerText = preferences.getString("spOfficeName", "") + "\n" +
                                    preferences.getString("spOfficeAddress", "") + "\n" + "Pan No : ";

                            // Text in First Cell
                            Phrase phrase = new Phrase(headerText, headerFont);

                            PdfPCell cell = new PdfPCell(phrase);

                            cell.setBorderWidth(0f);
                            cell.setPadding(5f);
                            cell.setExtraParagraphSpace(3f);
                            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell.setVerticalAlignment(Element.ALIGN_LEFT);

                            PdfPCell cell2 = new PdfPCell();

                            // The logo address comes from the "spOfficeLogo" preference. If
                            // loading it throws BadElementException or IOException, cell2 is added
                            // without an image or the styling set below, and the header still has
                            // its two cells.
                            String url = preferences.getString("spOfficeLogo", "");
                            System.out.println("url:" + url);
                            try {

                                AppExecutors.create().mainThread().execute(()->{
                                    Toast.makeText(context, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();

                                });

                                Image image = Image.getInstance(url);

                                // scaleToFit keeps the aspect ratio and limits the image to 80 by
                                // 80 points, so a wide logo ends up less than 80 points tall.
                                image.scaleToFit(80, 80);
                                cell2.addElement(image);
                                cell2.setBorderWidth(0f);
                                cell2.setPadding(5f);
                                cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cell2.setVerticalAlignment(Element.ALIGN_RIGHT);

                            } catch (BadElementException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            headerTable.addCell(cell);
                            headerTable.addCell(cell2);


                            // Spacer tables are rows of blank cells with zero border width, used
                            // only to open vertical gaps between sections.
                            PdfPTable spacer = new PdfPTable(2);
                            spacer.getDefaultCell().setBorder(Rectangle.TOP);
                            spacer.setWidthPercentage(100f);
                            spacer.setHorizontalAlignment(Element.ALIGN_LEFT);
                            spacer.setWidths(new float[]{1, 1});


                            Phrase phrase14 = new Phrase("  ", headerFont);
                            PdfPCell cell14 = new PdfPCell(phrase14);
                            cell14.setBorderColor(BaseColor.BLACK);
                            cell14.setBorderWidth(0f);
                            cell14.setPadding(5f);
                            cell14.setExtraParagraphSpace(3f);
                            cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase15 = new Phrase("  ", headerFont);
                            PdfPCell cell15 = new PdfPCell(phrase15);
                            cell15.setBorderColor(BaseColor.BLACK);
                            cell15.setBorderWidth(0f);
                            cell15.setPadding(5f);
                            cell15.setExtraParagraphSpace(3f);
                            cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            spacer.addCell(cell14);
                            spacer.addCell(cell15);


                            // The title band uses a larger 18-point bold font in a colour set
                            // here, and the same RGB triple is used for most borders below.
                            Font headerFont2 = new Font(Font.FontFamily.HELVETICA, 18f, Font.BOLD);
                            headerFont2.setColor(new BaseColor(0, 204, 204));
                            PdfPTable TableHeader = new PdfPTable(1);
                            TableHeader.getDefaultCell().setBorder(Rectangle.BOX);
                            TableHeader.setWidthPercentage(100f);
                            TableHeader.setHorizontalAlignment(Element.ALIGN_LEFT);
                            TableHeader.setWidths(new float[]{1});


                            // Text in First Cell
                            Phrase phrase1 = new Phrase(" Cash Receipt", headerFont2);
                            PdfPCell cell1 = new PdfPCell(phrase1);
                            cell1.setBorderColor(BaseColor.BLACK);
                            cell1.setBorderWidth(0f);
                            cell1.setPadding(5f);
                            cell1.setExtraParagraphSpace(3f);
                            cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            TableHeader.addCell(cell1);


                            PdfPTable spacer2 = new PdfPTable(1);
                            spacer2.getDefaultCell().setBorder(Rectangle.TOP);
                            spacer2.setWidthPercentage(100f);
                            spacer2.setHorizontalAlignment(Element.ALIGN_LEFT);
                            spacer2.setWidths(new float[]{1});


                            Phrase phrase222 = new Phrase("  ", headerFont);
                            PdfPCell cell222 = new PdfPCell(phrase222);
                            cell222.setBorderColor(BaseColor.BLACK);
                            cell222.setBorderWidth(0f);
                            cell222.setPadding(5f);
                            cell222.setExtraParagraphSpace(3f);
                            cell222.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell222.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            spacer2.addCell(cell222);

                            // The customer block is drawn as three stacked tables whose cell
                            // borders together make one box: top and left plus top and right here,
                            // left and right in BillTable2, and bottom and left in BillTable3.
                            // Changing one side on any cell leaves a gap in the frame.
                            PdfPTable BillTable = new PdfPTable(2);
                            BillTable.getDefaultCell().setBorder(Rectangle.TOP);
                            BillTable.setWidthPercentage(100f);
                            BillTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                            BillTable.setWidths(new float[]{1, 1});


                            // Text in First Cell
                            String particular = "Client Name : " + customer;
                            Phrase phrase2 = new Phrase(particular, headerFont);
                            PdfPCell cell2s = new PdfPCell(phrase2);
                            cell2s.setBorder(Rectangle.TOP | Rectangle.LEFT);
                            cell2s.setBorderColor(new BaseColor(0, 204, 204));
                            cell2s.setBorderWidth(1f);
                            cell2s.setPadding(5f);
                            cell2s.setExtraParagraphSpace(3f);
                            cell2s.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell2s.setVerticalAlignment(Element.ALIGN_LEFT);

                            String QQ = "Bill No : " + billNumber;
                            Phrase phrase3 = new Phrase(QQ, headerFont);
                            PdfPCell cell3s = new PdfPCell(phrase3);
                            cell3s.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                            cell3s.setBorderColor(new BaseColor(0, 204, 204));
                            cell3s.setBorderWidth(1f);
                            cell3s.setPadding(5f);
                            cell3s.setExtraParagraphSpace(3f);
                            cell3s.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell3s.setVerticalAlignment(Element.ALIGN_LEFT);

                            BillTable.addCell(cell2s);
                            BillTable.addCell(cell3s);


                            PdfPTable BillTable2 = new PdfPTable(2);
                            BillTable2.getDefaultCell().setBorder(Rectangle.TOP);
                            BillTable2.setWidthPercentage(100f);
                            BillTable2.setHorizontalAlignment(Element.ALIGN_LEFT);
                            BillTable2.setWidths(new float[]{1, 1});


                            // Text in First Cell
                            String particular1 = "Address : " + preferences.getString("address", "");
                            Phrase phrase4 = new Phrase(particular1, headerFont);
                            PdfPCell cell4s = new PdfPCell(phrase4);
                            cell4s.setBorder(Rectangle.LEFT);
                            cell4s.setBorderColor(new BaseColor(0, 204, 204));
                            cell4s.setBorderWidth(1f);
                            cell4s.setPadding(5f);
                            cell4s.setExtraParagraphSpace(3f);
                            cell4s.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell4s.setVerticalAlignment(Element.ALIGN_LEFT);

                            String QQ1 = "Sales Date : " + miti;
                            Phrase phrase5 = new Phrase(QQ1, headerFont);
                            PdfPCell cell5s = new PdfPCell(phrase5);
                            cell5s.setBorder(Rectangle.RIGHT);
                            cell5s.setBorderColor(new BaseColor(0, 204, 204));
                            cell5s.setBorderWidth(1f);
                            cell5s.setPadding(5f);
                            cell5s.setExtraParagraphSpace(3f);
                            cell5s.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell5s.setVerticalAlignment(Element.ALIGN_LEFT);

                            BillTable2.addCell(cell4s);
                            BillTable2.addCell(cell5s);

                            PdfPTable BillTable3 = new PdfPTable(1);
                            BillTable3.getDefaultCell().setBorder(Rectangle.TOP);
                            BillTable3.setWidthPercentage(100f);
                            BillTable3.setHorizontalAlignment(Element.ALIGN_LEFT);
                            BillTable3.setWidths(new float[]{1});


                            // The contact is read from the DTO directly rather than from the
                            // contactNo field copied before the task started.
                            String particular2 = "Contact : " + posReportDTO.getContactNumber();
                            Phrase phrase6 = new Phrase(particular2, headerFont);
                            PdfPCell cell6s = new PdfPCell(phrase6);
                            cell6s.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                            cell6s.setBorderColor(new BaseColor(0, 204, 204));
                            cell6s.setBorderWidth(1f);
                            cell6s.setPadding(5f);
                            cell6s.setExtraParagraphSpace(3f);
                            cell6s.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell6s.setVerticalAlignment(Element.ALIGN_LEFT);
                            BillTable3.addCell(cell6s);


                            Font headerFont3 = new Font(Font.FontFamily.HELVETICA, 16f, Font.NORMAL);
                            headerFont3.setColor(BaseColor.WHITE);
                            // Column weights 2:3:3:3:3 sum to 14, so S.N gets about 14.3% of the
                            // width and each other column about 21.4%. TableBody2 and TableTotal
                            // use the same weights so their columns line up under these headings.
                            PdfPTable TableBody = new PdfPTable(5);
                            TableBody.getDefaultCell().setBorder(Rectangle.BOX);
                            TableBody.setWidthPercentage(100f);
                            TableBody.setHorizontalAlignment(Element.ALIGN_LEFT);
                            TableBody.setWidths(new float[]{2, 3, 3, 3, 3});


                            // Text in First Cell
                            Phrase phrase16 = new Phrase("S.N", headerFont3);
                            PdfPCell cell16 = new PdfPCell(phrase16);
                            cell16.setBorderColor(BaseColor.WHITE);
                            cell16.setBackgroundColor(new BaseColor(0, 204, 204));
                            cell16.setBorderWidth(1f);
                            cell16.setPadding(5f);
                            cell16.setExtraParagraphSpace(3f);
                            cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase17 = new Phrase("Particular", headerFont3);
                            PdfPCell cell17 = new PdfPCell(phrase17);
                            cell17.setBorderColor(BaseColor.WHITE);
                            cell17.setBackgroundColor(new BaseColor(0, 204, 204));
                            cell17.setBorderWidth(1f);
                            cell17.setPadding(5f);
                            cell17.setExtraParagraphSpace(3f);
                            cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase18 = new Phrase("Qty", headerFont3);
                            PdfPCell cell18 = new PdfPCell(phrase18);
                            cell18.setBorderColor(BaseColor.WHITE);
                            cell18.setBackgroundColor(new BaseColor(0, 204, 204));
                            cell18.setBorderWidth(1f);
                            cell18.setPadding(5f);
                            cell18.setExtraParagraphSpace(3f);
                            cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase19 = new Phrase("Rate", headerFont3);
                            PdfPCell cell19 = new PdfPCell(phrase19);
                            cell19.setBorderColor(BaseColor.WHITE);
                            cell19.setBackgroundColor(new BaseColor(0, 204, 204));
                            cell19.setBorderWidth(1f);
                            cell19.setPadding(5f);
                            cell19.setExtraParagraphSpace(3f);
                            cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase20 = new Phrase("Amount", headerFont3);
                            PdfPCell cell20 = new PdfPCell(phrase20);
                            cell20.setBorderColor(BaseColor.WHITE);
                            cell20.setBackgroundColor(new BaseColor(0, 204, 204));
                            cell20.setBorderWidth(1f);
                            cell20.setPadding(5f);
                            cell20.setExtraParagraphSpace(3f);
                            cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            TableBody.addCell(cell16);
                            TableBody.addCell(cell17);
                            TableBody.addCell(cell18);
                            TableBody.addCell(cell19);
                            TableBody.addCell(cell20);

                            // The width, alignment and weight settings sit inside the loop, so
                            // they take effect only when there is at least one item. Each pass
                            // reapplies the same values.
                            PdfPTable TableBody2 = new PdfPTable(5);

                            Font headerFont4 = new Font(Font.FontFamily.HELVETICA, 13f, Font.NORMAL);
                            for (int i = 0; i < posReportDTO.getChildSalesDetailsDTOList().size(); i++) {
                                TableBody2.getDefaultCell().setBorder(Rectangle.BOX);
                                TableBody2.setWidthPercentage(100f);
                                TableBody2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                TableBody2.setWidths(new float[]{2, 3, 3, 3, 3});

                                // Item serials are 1-based and restart at 1 for every PDF.
                                String SN = String.valueOf(i + 1);
                                // Text in First Cell
                                Phrase phrasesn = new Phrase(SN, headerFont4);
                                PdfPCell cellsn = new PdfPCell(phrasesn);
                                cellsn.setBorderColor(new BaseColor(0, 204, 204));
                                cellsn.setBorderWidth(1f);
                                cellsn.setPadding(5f);
                                cellsn.setExtraParagraphSpace(3f);
                                cellsn.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cellsn.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                String itemName = posReportDTO.getChildSalesDetailsDTOList().get(i).getItemName();
                                Phrase phrasep = new Phrase(itemName, headerFont4);
                                PdfPCell cellp = new PdfPCell(phrasep);
                                cellp.setBorderColor(new BaseColor(0, 204, 204));
                                cellp.setBorderWidth(1f);
                                cellp.setPadding(5f);
                                cellp.setExtraParagraphSpace(3f);
                                cellp.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cellp.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                Double qty = posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity();
                                Phrase phraseqty = new Phrase(AppUtil.formattedAmounts(qty), headerFont4);
                                PdfPCell cellqty = new PdfPCell(phraseqty);
                                cellqty.setBorderColor(new BaseColor(0, 204, 204));
                                cellqty.setBorderWidth(1f);
                                cellqty.setPadding(5f);
                                cellqty.setExtraParagraphSpace(3f);
                                cellqty.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cellqty.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                Double rate = posReportDTO.getChildSalesDetailsDTOList().get(i).getSellingPrice();
                                Phrase phraserate = new Phrase(AppUtil.formattedAmounts(rate), headerFont4);
                                PdfPCell cellrate = new PdfPCell(phraserate);
                                cellrate.setBorderColor(new BaseColor(0, 204, 204));
                                cellrate.setBorderWidth(1f);
                                cellrate.setPadding(5f);
                                cellrate.setExtraParagraphSpace(3f);
                                cellrate.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cellrate.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                // Each line amount is quantity times selling price, recomputed
                                // here instead of read from the DTO. For example, 3.0 × 40.0 =
                                // 120.0, shown through AppUtil.formattedAmounts.
                                Double amount = posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity() * posReportDTO.getChildSalesDetailsDTOList().get(i).getSellingPrice();
                                Phrase phraseamt = new Phrase(AppUtil.formattedAmounts(amount), headerFont4);
                                PdfPCell cellamt = new PdfPCell(phraseamt);
                                cellamt.setBorderColor(new BaseColor(0, 186, 139));
                                cellamt.setBorderWidth(1f);
                                cellamt.setPadding(5f);
                                cellamt.setExtraParagraphSpace(3f);
                                cellamt.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cellamt.setVerticalAlignment(Element.ALIGN_RIGHT);

                                // Five cells per item fill exactly one row of the five-column
                                // table, which keeps every item on its own row.
                                TableBody2.addCell(cellsn);
                                TableBody2.addCell(cellp);
                                TableBody2.addCell(cellqty);
                                TableBody2.addCell(cellrate);
                                TableBody2.addCell(cellamt);
                            }


                            Font totalFont = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                            PdfPTable TableTotal = new PdfPTable(5);
                            TableTotal.getDefaultCell().setBorder(Rectangle.BOX);
                            TableTotal.setWidthPercentage(100f);
                            TableTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                            TableTotal.setWidths(new float[]{2, 3, 3, 3, 3});


                            Phrase phrase21 = new Phrase("", totalFont);
                            PdfPCell cell21 = new PdfPCell(phrase21);
                            cell21.setBorderColor(new BaseColor(0, 204, 204));
                            cell21.setBorderWidth(1f);
                            cell21.setPadding(5f);
                            cell21.setExtraParagraphSpace(3f);
                            cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase22 = new Phrase("Total ", totalFont);
                            PdfPCell cell22 = new PdfPCell(phrase22);
                            cell22.setBorderColor(new BaseColor(0, 204, 204));
                            cell22.setBorderWidth(1f);
                            cell22.setPadding(5f);
                            cell22.setExtraParagraphSpace(3f);
                            cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            // Total quantity is a plain sum over all items. For example, lines of
                            // 2.0 and 3.0 give 5.0, and an empty item list gives 0.
                            double quantity = 0;
                            for (int i = 0; i < posReportDTO.getChildSalesDetailsDTOList().size(); i++) {
                                quantity += posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity();
                            }

                            Phrase phrase23 = new Phrase(AppUtil.formattedAmounts(quantity), totalFont);
                            PdfPCell cell23 = new PdfPCell(phrase23);
                            cell23.setBorderColor(new BaseColor(0, 204, 204));
                            cell23.setBorderWidth(1f);
                            cell23.setPadding(5f);
                            cell23.setExtraParagraphSpace(3f);
                            cell23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell23.setVerticalAlignment(Element.ALIGN_RIGHT);

                            Phrase phrase24 = new Phrase("", totalFont);
                            PdfPCell cell24 = new PdfPCell(phrase24);
                            cell24.setBorderColor(new BaseColor(0, 204, 204));
                            cell24.setBorderWidth(1f);
                            cell24.setPadding(5f);
                            cell24.setExtraParagraphSpace(3f);
                            cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell24.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase25 = new Phrase("", totalFont);
                            PdfPCell cell25 = new PdfPCell(phrase25);
                            cell25.setBorderColor(new BaseColor(0, 204, 204));
                            cell25.setBorderWidth(1f);
                            cell25.setPadding(5f);
                            cell25.setExtraParagraphSpace(3f);
                            cell25.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell25.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase26 = new Phrase("", totalFont);
                            PdfPCell cell26 = new PdfPCell(phrase26);
                            cell26.setBorderColor(new BaseColor(0, 204, 204));
                            cell26.setBorderWidth(1f);
                            cell26.setPadding(5f);
                            cell26.setExtraParagraphSpace(3f);
                            cell26.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell26.setVerticalAlignment(Element.ALIGN_RIGHT);

                            // The items total is recomputed from quantity × price for each line.
                            // For example, 2 × 150 + 3 × 40 = 420. The separate grand total row
                            // below shows getBillAmount instead of this sum.
                            double amt = 0;
                            for (int i = 0; i < posReportDTO.getChildSalesDetailsDTOList().size(); i++) {
                                amt += posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity() * posReportDTO.getChildSalesDetailsDTOList().get(i).getSellingPrice();
                            }

                            Phrase phrase27 = new Phrase(AppUtil.formattedAmounts(amt), totalFont);
                            PdfPCell cell27 = new PdfPCell(phrase27);
                            cell27.setBorderColor(new BaseColor(0, 204, 204));
                            cell27.setBorderWidth(1f);
                            cell27.setPadding(5f);
                            cell27.setExtraParagraphSpace(3f);
                            cell27.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell27.setVerticalAlignment(Element.ALIGN_RIGHT);

                            // Exactly five cells are added, filling the one row in column order:
                            // blank, "Total", the quantity sum, blank and the amount sum.
                            TableTotal.addCell(cell21);
                            TableTotal.addCell(cell22);
                            TableTotal.addCell(cell23);
                            TableTotal.addCell(cell25);
                            TableTotal.addCell(cell27);


                            // The summary rows use weights 5.5:3.5:2, which sum to 11: about 50%
                            // blank space, 31.8% for the label and 18.2% for the value, so the
                            // values sit under the items' amount column area.
                            PdfPTable TableDiscount = new PdfPTable(3);
                            TableDiscount.getDefaultCell().setBorder(Rectangle.BOX);
                            TableDiscount.setWidthPercentage(100f);
                            TableDiscount.setHorizontalAlignment(Element.ALIGN_LEFT);
                            TableDiscount.setWidths(new float[]{5.5f, 3.5f, 2});


                            Phrase phrase30 = new Phrase("", totalFont);
                            PdfPCell cell30 = new PdfPCell(phrase30);
                            cell30.setBorderColor(new BaseColor(0, 204, 204));
                            // Only the left border is drawn on the blank cell, continuing the
                            // outer frame down the left side through the summary rows.
                            cell30.setBorder(Rectangle.LEFT);
                            cell30.setBorderWidth(1f);
                            cell30.setPadding(5f);
                            cell30.setExtraParagraphSpace(3f);
                            cell30.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell30.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase31 = new Phrase("Discount", totalFont);
                            PdfPCell cell31 = new PdfPCell(phrase31);
                            cell31.setBorderColor(new BaseColor(0, 204, 204));
                            cell31.setBorderWidth(1f);
                            cell31.setPadding(5f);
                            cell31.setExtraParagraphSpace(3f);
                            cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase32 = new Phrase(AppUtil.formattedAmounts(posReportDTO.getDiscountAmount()), totalFont);
                            PdfPCell cell32 = new PdfPCell(phrase32);
                            cell32.setBorderColor(new BaseColor(0, 204, 204));
                            cell32.setBorderWidth(1f);
                            cell32.setPadding(5f);
                            cell32.setExtraParagraphSpace(3f);
                            cell32.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell32.setVerticalAlignment(Element.ALIGN_RIGHT);

                            TableDiscount.addCell(cell30);
                            TableDiscount.addCell(cell31);
                            TableDiscount.addCell(cell32);


                            PdfPTable ReturnTable = new PdfPTable(3);
                            ReturnTable.getDefaultCell().setBorder(Rectangle.BOX);
                            ReturnTable.setWidthPercentage(100f);
                            ReturnTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                            ReturnTable.setWidths(new float[]{5.5f, 3.5f, 2});


                            Phrase phrase33 = new Phrase("", totalFont);
                            PdfPCell cell33 = new PdfPCell(phrase33);
                            cell33.setBorderColor(new BaseColor(0, 204, 204));
                            cell33.setBorder(Rectangle.LEFT);
                            cell33.setBorderWidth(1f);
                            cell33.setPadding(5f);
                            cell33.setExtraParagraphSpace(3f);
                            cell33.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell33.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase34 = new Phrase("Returned Amount", totalFont);
                            PdfPCell cell34 = new PdfPCell(phrase34);
                            cell34.setBorderColor(new BaseColor(0, 204, 204));
                            cell34.setBorderWidth(1f);
                            cell34.setPadding(5f);
                            cell34.setExtraParagraphSpace(3f);
                            cell34.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell34.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            // The returned amount and the tender amount below are read from the
                            // DTO and only formatted here.
                            Phrase phrase35 = new Phrase(AppUtil.formattedAmounts(posReportDTO.getReturningAmount()), totalFont);
                            PdfPCell cell35 = new PdfPCell(phrase35);
                            cell35.setBorderColor(new BaseColor(0, 204, 204));
                            cell35.setBorderWidth(1f);
                            cell35.setPadding(5f);
                            cell35.setExtraParagraphSpace(3f);
                            cell35.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell35.setVerticalAlignment(Element.ALIGN_RIGHT);

                            ReturnTable.addCell(cell33);
                            ReturnTable.addCell(cell34);
                            ReturnTable.addCell(cell35);


                            PdfPTable TenderTable = new PdfPTable(3);
                            TenderTable.getDefaultCell().setBorder(Rectangle.BOX);
                            TenderTable.setWidthPercentage(100f);
                            TenderTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                            TenderTable.setWidths(new float[]{5.5f, 3.5f, 2});


                            Phrase phrase36 = new Phrase("", totalFont);
                            PdfPCell cell36 = new PdfPCell(phrase36);
                            cell36.setBorderColor(new BaseColor(0, 204, 204));
                            cell36.setBorder(Rectangle.LEFT);
                            cell36.setBorderWidth(1f);
                            cell36.setPadding(5f);
                            cell36.setExtraParagraphSpace(3f);
                            cell36.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell36.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase37 = new Phrase("Tender Amount", totalFont);
                            PdfPCell cell37 = new PdfPCell(phrase37);
                            cell37.setBorderColor(new BaseColor(0, 204, 204));
                            cell37.setBorderWidth(1f);
                            cell37.setPadding(5f);
                            cell37.setExtraParagraphSpace(3f);
                            cell37.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell37.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase38 = new Phrase(AppUtil.formattedAmounts(posReportDTO.getTenderAmount()), totalFont);
                            PdfPCell cell38 = new PdfPCell(phrase38);
                            cell38.setBorderColor(new BaseColor(0, 204, 204));
                            cell38.setBorderWidth(1f);
                            cell38.setPadding(5f);
                            cell38.setExtraParagraphSpace(3f);
                            cell38.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell38.setVerticalAlignment(Element.ALIGN_RIGHT);

                            TenderTable.addCell(cell36);
                            TenderTable.addCell(cell37);
                            TenderTable.addCell(cell38);

                            PdfPTable GrandTotalTable = new PdfPTable(3);
                            GrandTotalTable.getDefaultCell().setBorder(Rectangle.BOX);
                            GrandTotalTable.setWidthPercentage(100f);
                            GrandTotalTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                            GrandTotalTable.setWidths(new float[]{5.5f, 3.5f, 2});


                            Phrase phrase39 = new Phrase("", totalFont);
                            PdfPCell cell39 = new PdfPCell(phrase39);
                            cell39.setBorderColor(new BaseColor(0, 204, 204));
                            // The blank cell of the grand total row adds a bottom border, but the
                            // AmtInWord and Remarks rows below also draw left and bottom borders,
                            // so the frame continues below it.
                            cell39.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                            cell39.setBorderWidth(1f);
                            cell39.setPadding(5f);
                            cell39.setExtraParagraphSpace(3f);
                            cell39.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell39.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase40 = new Phrase("Total", totalFont);
                            PdfPCell cell40 = new PdfPCell(phrase40);
                            cell40.setBorderColor(new BaseColor(0, 204, 204));
                            cell40.setBorderWidth(1f);
                            cell40.setPadding(5f);
                            cell40.setExtraParagraphSpace(3f);
                            cell40.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell40.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase41 = new Phrase(AppUtil.formattedAmounts(posReportDTO.getBillAmount()), totalFont);
                            PdfPCell cell41 = new PdfPCell(phrase41);
                            cell41.setBorderColor(new BaseColor(0, 204, 204));
                            cell41.setBorderWidth(1f);
                            cell41.setPadding(5f);
                            cell41.setExtraParagraphSpace(3f);
                            cell41.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell41.setVerticalAlignment(Element.ALIGN_RIGHT);

                            GrandTotalTable.addCell(cell39);
                            GrandTotalTable.addCell(cell40);
                            GrandTotalTable.addCell(cell41);

                            PdfPTable AmtInWord = new PdfPTable(3);
                            AmtInWord.getDefaultCell().setBorder(Rectangle.BOX);
                            AmtInWord.setWidthPercentage(100f);
                            AmtInWord.setHorizontalAlignment(Element.ALIGN_LEFT);
                            // Weights 5.5:3.5:5 sum to 14, giving the words cell about 35.7% of
                            // the width instead of the 18.2% used for numeric values, because the
                            // amount in words is much longer.
                            AmtInWord.setWidths(new float[]{5.5f, 3.5f, 5});


                            Phrase phrase42 = new Phrase("", totalFont);
                            PdfPCell cell42 = new PdfPCell(phrase42);
                            cell42.setBorderColor(new BaseColor(0, 204, 204));
                            cell42.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                            cell42.setBorderWidth(1f);
                            cell42.setPadding(5f);
                            cell42.setExtraParagraphSpace(3f);
                            cell42.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell42.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase43 = new Phrase("Amount in Words", totalFont);
                            PdfPCell cell43 = new PdfPCell(phrase43);
                            cell43.setBorderColor(new BaseColor(0, 204, 204));
                            cell43.setBorderWidth(1f);
                            cell43.setPadding(5f);
                            cell43.setExtraParagraphSpace(3f);
                            cell43.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell43.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase44 = new Phrase(posReportDTO.getAmountInWords(), totalFont);
                            PdfPCell cell44 = new PdfPCell(phrase44);
                            cell44.setBorderColor(new BaseColor(0, 204, 204));
                            cell44.setBorderWidth(1f);
                            cell44.setPadding(5f);
                            cell44.setExtraParagraphSpace(3f);
                            cell44.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell44.setVerticalAlignment(Element.ALIGN_RIGHT);

                            AmtInWord.addCell(cell42);
                            AmtInWord.addCell(cell43);
                            AmtInWord.addCell(cell44);

                            // Weights 1:5 give the remarks label about 16.7% of the width. The
                            // value cell shows the bill prefix held in billNumber.
                            PdfPTable Remarks = new PdfPTable(2);
                            Remarks.getDefaultCell().setBorder(Rectangle.BOX);
                            Remarks.setWidthPercentage(100f);
                            Remarks.setHorizontalAlignment(Element.ALIGN_LEFT);
                            Remarks.setWidths(new float[]{1, 5});


                            Phrase phrase45 = new Phrase("Remarks : ", totalFont);
                            PdfPCell cell45 = new PdfPCell(phrase45);
                            cell45.setBorderColor(new BaseColor(0, 204, 204));
                            cell45.setBorder(Rectangle.BOTTOM | Rectangle.LEFT);
                            cell45.setBorderWidth(1f);
                            cell45.setPadding(5f);
                            cell45.setExtraParagraphSpace(3f);
                            cell45.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell45.setVerticalAlignment(Element.ALIGN_LEFT);

                            String BillNo = "Bill " + " No. " + billNumber;
                            Phrase phrase46 = new Phrase(BillNo, totalFont);
                            PdfPCell cell46 = new PdfPCell(phrase46);
                            cell46.setBorderColor(new BaseColor(0, 204, 204));
                            cell46.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                            cell46.setBorderWidth(1f);
                            cell46.setPadding(5f);
                            cell46.setExtraParagraphSpace(3f);
                            cell46.setHorizontalAlignment(Element.ALIGN_LEFT);
                            cell46.setVerticalAlignment(Element.ALIGN_LEFT);


                            Remarks.addCell(cell45);
                            Remarks.addCell(cell46);

                            // Both spacer rows draw only left and right borders so the outer frame
                            // continues down the sides around the gap above the signature block.
                            PdfPTable spacer4 = new PdfPTable(2);
                            spacer4.getDefaultCell().setBorder(Rectangle.TOP);
                            spacer4.setWidthPercentage(100f);
                            spacer4.setHorizontalAlignment(Element.ALIGN_LEFT);
                            spacer4.setWidths(new float[]{1, 1});


                            Phrase phrase46s = new Phrase(" ", headerFont);
                            PdfPCell cell46s = new PdfPCell(phrase46s);
                            cell46s.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cell46s.setBorderColor(new BaseColor(0, 204, 204));
                            cell46s.setBorderWidth(1f);
                            cell46s.setPadding(5f);
                            cell46s.setExtraParagraphSpace(3f);
                            cell46s.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell46s.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase47s = new Phrase("", headerFont);
                            PdfPCell cell74s = new PdfPCell(phrase47s);
                            cell74s.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cell74s.setBorderColor(new BaseColor(0, 204, 204));
                            cell74s.setBorderWidth(1f);
                            cell74s.setPadding(5f);
                            cell74s.setExtraParagraphSpace(3f);
                            cell74s.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell74s.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            spacer4.addCell(cell46s);
                            spacer4.addCell(cell74s);

                            PdfPTable spacer5 = new PdfPTable(2);
                            spacer5.getDefaultCell().setBorder(Rectangle.TOP);
                            spacer5.setWidthPercentage(100f);
                            spacer5.setHorizontalAlignment(Element.ALIGN_LEFT);
                            spacer5.setWidths(new float[]{1, 1});


                            Phrase phrase48s = new Phrase(" ", headerFont);
                            PdfPCell cell48s = new PdfPCell(phrase48s);
                            cell48s.setBorderColor(new BaseColor(0, 204, 204));
                            cell48s.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cell48s.setBorderWidth(1f);
                            cell48s.setPadding(5f);
                            cell48s.setExtraParagraphSpace(3f);
                            cell48s.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell48s.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            Phrase phrase49s = new Phrase(" ", headerFont);
                            PdfPCell cell49s = new PdfPCell(phrase49s);
                            cell49s.setBorderColor(new BaseColor(0, 204, 204));
                            cell49s.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cell49s.setBorderWidth(1f);
                            cell49s.setPadding(5f);
                            cell49s.setExtraParagraphSpace(3f);
                            cell49s.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell49s.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            spacer5.addCell(cell48s);
                            spacer5.addCell(cell49s);

                            // The left signature cell shows the user's full name from the
                            // "spUserFullName" preference. The signbody row underneath closes the
                            // frame with bottom, left and right borders and places the receiver's
                            // label on the right.
                            PdfPTable sign = new PdfPTable(2);
                            sign.getDefaultCell().setBorder(Rectangle.TOP);
                            sign.setWidthPercentage(100f);
                            sign.setHorizontalAlignment(Element.ALIGN_LEFT);
                            sign.setWidths(new float[]{1, 1});

                            String name = preferences.getString("spUserFullName", "");
                            Phrase phrase48 = new Phrase(name, headerFont);
                            PdfPCell cell48 = new PdfPCell(phrase48);
                            cell48.setBorderColor(new BaseColor(0, 204, 204));
                            cell48.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cell48.setBorderWidth(1f);
                            cell48.setPadding(5f);
                            cell48.setExtraParagraphSpace(3f);
                            cell48.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell48.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase49 = new Phrase("", headerFont);
                            PdfPCell cell49 = new PdfPCell(phrase49);
                            cell49.setBorderColor(new BaseColor(0, 204, 204));
                            cell49.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            cell49.setBorderWidth(1f);
                            cell49.setPadding(5f);
                            cell49.setExtraParagraphSpace(3f);
                            cell49.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell49.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            sign.addCell(cell48);
                            sign.addCell(cell49);

                            PdfPTable signbody = new PdfPTable(2);
                            signbody.getDefaultCell().setBorder(Rectangle.TOP);
                            signbody.setWidthPercentage(100f);
                            signbody.setHorizontalAlignment(Element.ALIGN_LEFT);
                            signbody.setWidths(new float[]{1, 1});


                            Phrase phrase50 = new Phrase("", headerFont);
                            PdfPCell cell50 = new PdfPCell(phrase50);
                            cell50.setBorderColor(new BaseColor(0, 204, 204));
                            cell50.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                            cell50.setBorderWidth(1f);
                            cell50.setPadding(5f);
                            cell50.setExtraParagraphSpace(3f);
                            cell50.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell50.setVerticalAlignment(Element.ALIGN_MIDDLE);


                            Phrase phrase51 = new Phrase("Receiver's Sign & Seal", headerFont);
                            PdfPCell cell51 = new PdfPCell(phrase51);
                            cell51.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                            cell51.setBorderColor(new BaseColor(0, 204, 204));
                            cell51.setBorderWidth(1f);
                            cell51.setPadding(5f);
                            cell51.setExtraParagraphSpace(3f);
                            cell51.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell51.setVerticalAlignment(Element.ALIGN_MIDDLE);

                            signbody.addCell(cell50);
                            signbody.addCell(cell51);


                            Font headerFont5 = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                            headerFont5.setColor(new BaseColor(0, 204, 204));
                            // The footer table draws its single cell with zero border width, so it
                            // sits outside the framed receipt.
                            PdfPTable Table = new PdfPTable(1);
                            Table.getDefaultCell().setBorder(Rectangle.BOX);
                            Table.setWidthPercentage(100f);
                            Table.setHorizontalAlignment(Element.ALIGN_LEFT);
                            Table.setWidths(new float[]{1});


                            // Text in First Cell
                            Phrase phrase52 = new Phrase("Powered By - eCalculo | Northwind Systems Pvt. Ltd.", headerFont5);
                            PdfPCell cell52 = new PdfPCell(phrase52);
                            cell52.setBorderWidth(0f);
                            cell52.setPadding(5f);
                            cell52.setExtraParagraphSpace(3f);
                            cell52.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            cell52.setVerticalAlignment(Element.ALIGN_RIGHT);

                            Table.addCell(cell52);


                            // Add A Table To Document
                            document.add(headerTable);
                            document.add(spacer);
                            document.add(TableHeader);
                            document.add(spacer2);
                            document.add(BillTable);
                            document.add(BillTable2);
                            document.add(BillTable3);
                            document.add(TableBody);
                            document.add(TableBody2);
                            document.add(TableTotal);
                            document.add(TableDiscount);
                            document.add(ReturnTable);
                            document.add(TenderTable);
                            document.add(GrandTotalTable);
                            document.add(AmtInWord);
                            document.add(Remarks);
                            document.add(spacer4);
                            document.add(spacer5);
                            document.add(sign);
                            document.add(signbody);
                            document.add(Table);

                            // Closing the document flushes and finishes the file. It must happen
                            // before viewPdf, or the viewer would receive an incomplete PDF.
                            document.close();


                            // Back on the main thread, the dialog is dismissed and the viewer is
                            // started. Activities and dialogs cannot be touched from the disk IO
                            // thread.
                            AppExecutors.create().mainThread().execute(()->{

                                pdfDialog.dismiss();
                                viewPdf(file);
                            });

                        } catch (DocumentException e) {
                            e.printStackTrace();
                            pdfFailed();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            pdfFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                            pdfFailed();
                        }
                    });
                }
            }
        });



        // The record's current status is placed first so the spinner opens on it.
        // getPaymentStatus() must be non-null because equals is called on it. Any value other than
        // "Paid" or "Unpaid" leaves the list empty and the spinner shows nothing.
        List<String> spinnerArray1 = new ArrayList<>();
        if (posReportDTO.getPaymentStatus().equals("Paid")) {
            spinnerArray1.add("Paid");
            spinnerArray1.add("Unpaid");
        } else if (posReportDTO.getPaymentStatus().equals("Unpaid")) {
            spinnerArray1.add("Unpaid");
            spinnerArray1.add("Paid");
        }


        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerArray1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner_status.setAdapter(adapter1);
        holder.spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Records the item selected when the listener is created, which after setAdapter is
            // index 0, the record's current status.
            private Object shown = holder.spinner_status.getSelectedItem();

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android fires onItemSelected once for the initial selection after layout.
                // Comparing against shown skips that call and any reselection of the same value,
                // so a request is sent only when the user actually changes the status.
                Object selected = parent.getItemAtPosition(position);
                if (selected.equals(shown)) {
                    return;
                }
                // shown is updated before the request, so picking the same value again does not
                // resend it, even if the request fails.
                shown = selected;
                progressDialog.show();

                // The new values travel in the URL path. The body holds only one entry with an
                // empty key and value, and put can only throw here for a null key.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The path is built from the record id, the "organisationId" preference, and the
                // current values of both spinners. For example, id 42, organisation "7", "Paid"
                // and "CASH" end in ".../42/7/Paid/CASH". Each request therefore carries both
                // values, whichever spinner changed.
                APIRequest _ApiRequest = new APIRequest(Request.Method.PUT, APIs.paymentStatusUpdate + posReportDTO.getId() + "/" + preferences.getString("organisationId", "") + "/" +
                        holder.spinner_status.getSelectedItem() + "/" + holder.spinner_payment_method.getSelectedItem(), jsonObject, salesChallanResponse(), activityErrorListener(), context);
                requestQueue.add(_ApiRequest);
                AppUtil.customizeRequest(_ApiRequest);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The record's current method is put first, so the spinner opens on it.
        List<String> spinnerArray2 = new ArrayList<>();
        // The literal is compared first, so a null payment method does not throw and falls to the
        // else branch, which lists CASH first.
        if ("Esewa".equals(posReportDTO.getPaymentMethod())) {
            spinnerArray2.add("Esewa");
            spinnerArray2.add("CASH");
        } else {
            spinnerArray2.add("CASH");
            spinnerArray2.add("Esewa");
        }


        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerArray2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner_payment_method.setAdapter(adapter2);

        holder.spinner_payment_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same guard as the status spinner: the starting selection is recorded so that the
            // automatic first callback does not send an update.
            private Object shown = holder.spinner_payment_method.getSelectedItem();

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object selected = parent.getItemAtPosition(position);
                if (selected.equals(shown)) {
                    return;
                }
                shown = selected;
                progressDialog.show();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sends the same combined URL as the status listener, using both spinners' current
                // selections, with the same response and error listeners.
                APIRequest _ApiRequest = new APIRequest(Request.Method.PUT, APIs.paymentStatusUpdate + posReportDTO.getId() + "/" + preferences.getString("organisationId", "") + "/" +
                        holder.spinner_status.getSelectedItem() + "/" + holder.spinner_payment_method.getSelectedItem(), jsonObject, salesChallanResponse(), activityErrorListener(), context);
                requestQueue.add(_ApiRequest);
                AppUtil.customizeRequest(_ApiRequest);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Opens a popup with the record's header values, totals and an item list. The popup's
        // views are stored in the shared fields, which are re-pointed on each opening.
        holder.iVView.setOnClickListener(view -> {
            // Inflated with a null parent because the AlertDialog hosts the view, so no layout
            // parameters from a parent are applied.
            View viewGroup = inflater.inflate(R.layout.pos_report_view_layout, null);

            AlertDialog.Builder popBuilder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            popBuilder.setView(viewGroup);

            tVBillNo = viewGroup.findViewById(R.id.tVBillNo);
            tVTransactionDate = viewGroup.findViewById(R.id.tVTransactionDate);
            tVPaymentMethod = viewGroup.findViewById(R.id.tVPaymentMethod);
            tVContactNumber = viewGroup.findViewById(R.id.tVContactNumber);
            tVBillPrefix = viewGroup.findViewById(R.id.tVBillPrefix);
            rVDetails = viewGroup.findViewById(R.id.rVDetails);
            tVSubTotal = viewGroup.findViewById(R.id.tVSubTotal);
            tVDiscount = viewGroup.findViewById(R.id.tVDiscount);
            tVNonTaxableAmnt = viewGroup.findViewById(R.id.tVNonTaxableAmnt);
            tVTaxableAmnt = viewGroup.findViewById(R.id.tVTaxableAmnt);
            tVTenderAmt = viewGroup.findViewById(R.id.tVTenderAmnt);
            tVReturnAmt = viewGroup.findViewById(R.id.tVReturnAmnt);
            tVTotalAmt = viewGroup.findViewById(R.id.tVTotalAmount);
            tVCancel = viewGroup.findViewById(R.id.tVCancel);


            // The empty-string prefix converts numbers to text. A null DTO value appears as the
            // text "null".
            tVBillNo.setText("" + posReportDTO.getBillNo());
            tVTransactionDate.setText(posReportDTO.getSalesDateNepali());
            tVPaymentMethod.setText(posReportDTO.getPaymentMethod());
            tVContactNumber.setText(posReportDTO.getContactNumber());
            tVBillPrefix.setText(posReportDTO.getBillPrefix());
            tVDiscount.setText("" + posReportDTO.getDiscountAmount());
            // The non-taxable and taxable amount fields are cleared rather than filled from the
            // record.
            tVNonTaxableAmnt.setText("");
            tVTaxableAmnt.setText("");
            tVTenderAmt.setText("" + posReportDTO.getTenderAmount());
            tVReturnAmt.setText("" + posReportDTO.getReturningAmount());
            tVTotalAmt.setText("" + posReportDTO.getBillAmount());


            // Resetting the list here means the next opening starts with no rows. popDialog is
            // assigned further down, before show, so by the time this can be tapped it refers to
            // the current popup.
            tVCancel.setOnClickListener(view1 -> {
                inventoryInOutDetailLists = new ArrayList<>();
                popDialog.cancel();
            });

            // Each item becomes one row of the shared list through inventoryInOutList. The line
            // amount is computed as quantity × price, for example 2.0 × 150.0 = 300.0.
            for (int i = 0; i < posReportDTO.getChildSalesDetailsDTOList().size(); i++) {
                itemName = posReportDTO.getChildSalesDetailsDTOList().get(i).getItemName();
                quantity = posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity();
                rate = posReportDTO.getChildSalesDetailsDTOList().get(i).getSellingPrice();
                amount = posReportDTO.getChildSalesDetailsDTOList().get(i).getQuantity() * posReportDTO.getChildSalesDetailsDTOList().get(i).getSellingPrice();

                inventoryInOutList(itemName, quantity, rate, amount);

            }


            rVDetails.setLayoutManager(new LinearLayoutManager(context));
            // A new POSViewAdapter is created for each opening and wraps the shared list by
            // reference.
            posViewAdapter = new POSViewAdapter(context, inventoryInOutDetailLists);
            rVDetails.setAdapter(posViewAdapter);


            // A non-cancelable dialog ignores Back and outside taps, so the cancel text is the way
            // this layout offers to close it.
            popBuilder.setCancelable(false);
            popDialog = popBuilder.create();
            Window popWindow = popDialog.getWindow();
            // The window layout must be set after create(), which builds the window, and stretches
            // the popup to full width while its height wraps the content.
            popWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popWindow.setGravity(Gravity.CENTER);
            popDialog.show();
        });


    }

    /**
     * The listener expects a JSON object with a "status" key. An exact "SUCCESS" only dismisses
     * the progress dialog. Any other status shows the server's "message" in an info dialog. A
     * missing key throws JSONException and falls to the generic error dialog. In no case is the
     * spinner reset to its earlier value.
     */
    private Response.Listener<JSONObject> salesChallanResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.infoDialog(context, "Message", message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }


    /**
     * Network or HTTP failures dismiss the shared progress dialog first, then let
     * AppUtil.showErrorDialog present the Volley error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    /**
     * Turns one item into an InventoryInOutDTO by building JSON and parsing it with Gson, so the
     * keys must match that DTO's fields. The keys are reused: openingQuantity holds the quantity,
     * price holds the rate, and closingQuantity holds the line amount. For example, ("Tea", 2.0,
     * 150.0, 300.0) becomes
     * {"itemName":"Tea","openingQuantity":2.0,"price":150.0,"closingQuantity":300.0}.
     */
    private void inventoryInOutList(String name, Double opening, Double rate, Double amount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemName", name);
            jsonObject.put("openingQuantity", opening);
            jsonObject.put("price", rate);
            // org.json rejects NaN and infinite numbers with JSONException, so such an item is
            // caught below and left out of the list. A null value removes the key instead, leaving
            // that DTO field at its default.
            jsonObject.put("closingQuantity", amount);

            InventoryInOutDTO inventoryInOutDTO = gson.fromJson(jsonObject.toString(), InventoryInOutDTO.class);
            inventoryInOutDetailLists.add(inventoryInOutDTO);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Called from the disk IO thread, so both the dialog dismissal and the toast are posted to the
     * main thread.
     */
    private void pdfFailed() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            Toast.makeText(context, "Pdf could not be generated.", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return posReportDTOS.size();
    }

    /**
     * From API 23, storage permissions are granted at run time. Both are checked, and if either is
     * missing both are requested with code 1 and false is returned, since the answer arrives later
     * through the callback. Before API 23 they are granted at install, so true is returned
     * directly.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                // The cast requires the context to be an Activity. requestPermissions returns at
                // once and shows the system prompt asynchronously.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            System.out.println("below android M");
            return true;
        }
    }


    /**
     * Handles the answer to the request made in checkPermission. Success only logs, and the user
     * must tap the PDF icon again. A denial offers a dialog whose OK button calls checkPermission,
     * which asks again for whatever is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission granted");
                } else {
                    System.out.println("permission denied");
                    AlertDialog.Builder infoDialog = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                    infoDialog.setCancelable(false);
                    infoDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                    infoDialog.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    infoDialog.show();
                }
        }
    }


    /**
     * Looks up every row view once per inflated layout, so onBindViewHolder can reuse the
     * references without repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSN, tVMiti, tVDate, tVBillNo, tVCustomer, tVContactNumber, tVAmount;
        ImageView iVPrint, iVDelete, iVPdf, iVView;
        Spinner spinner_status, spinner_payment_method;
        LinearLayout lLDataLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVSN = itemView.findViewById(R.id.tVSN);
            tVMiti = itemView.findViewById(R.id.tVMiti);
            tVDate = itemView.findViewById(R.id.tVDate);
            tVBillNo = itemView.findViewById(R.id.tVBillNo);
            tVCustomer = itemView.findViewById(R.id.tVCustomer);
            tVContactNumber = itemView.findViewById(R.id.tVContactNumber);
            tVAmount = itemView.findViewById(R.id.tVAmount);
            iVPrint = itemView.findViewById(R.id.iVPrint);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            iVPdf = itemView.findViewById(R.id.iVPdf);
            iVView = itemView.findViewById(R.id.iVView);
            spinner_status = itemView.findViewById(R.id.spinner_status);
            spinner_payment_method = itemView.findViewById(R.id.spinner_payment_method);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);

        }
    }

    /**
     * Wraps the file in a content URI from the FileProvider whose authority is the package name
     * plus ".provider", which must match the provider declared in the manifest. getUriForFile
     * throws IllegalArgumentException for a file outside the provider's configured paths.
     */
    private void viewPdf(String file) {
        File pdfFile = new File(file);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces any earlier flags and grants read access, so the external viewer can
        // open the content URI. addFlags then adds CLEAR_TOP on top of it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }
}
