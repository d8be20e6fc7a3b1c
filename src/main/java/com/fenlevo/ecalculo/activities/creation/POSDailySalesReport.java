/*
 * Shows a per-item POS daily sales summary for one chosen date, and can export the same rows as a
 * PDF. onCreate binds the views, builds an empty list and adapter, and fills the date label with
 * today's date in Gregorian or Nepali form, depending on a preference. The search and PDF clicks
 * both read that label, rebuild the list and send the same GET request. The two response listeners
 * parse rows into the shared posReportDTOS list; the PDF listener then writes Report.pdf on a disk
 * thread and opens it in a viewer on the main thread. The running offset scrollX keeps the header
 * strip aligned with the list as it scrolls sideways.
 */
package com.fenlevo.ecalculo.activities.creation;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.reportsAdapter.POSDailySalesAdapter;
import com.fenlevo.ecalculo.adapters.transactionAdapter.view.SalesInvoiceViewAdapter;
import com.fenlevo.ecalculo.dtos.POSDailySalesDTO;
import com.fenlevo.ecalculo.dtos.SalesPurchaseReportDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener. Every view registered in initListeners reaches onClick,
 * which picks its branch by view id, so a new clickable view needs both a registration and a case
 * there.
 */
public class POSDailySalesReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shown while a report request is in flight. Each success, empty, error and parse-failure
     * branch of the response listeners and activityErrorListener dismisses it.
     */
    private AlertDialog progressDialog;
    private TextView tVTitle;
    private TextView tVCancelSalesInvoice;
    private TextView tVTotal;
    private TextView tVCustomer;
    /**
     * The single date the user sees. It is both where the pickers and checkAndSetDates write and
     * the only input read when searching or exporting.
     */
    private TextView tVDateTo;


    private LinearLayout lLDateTo;
    private LinearLayout lLViewPdf;
    private LinearLayout lLNoData;
    /**
     * Header strip that the list's scroll listener moves by code, so that column headings stay
     * over their columns.
     */
    private HorizontalScrollView scrollMain;

    private RecyclerView rVPosEntry;
    /**
     * Backing list handed to the adapter. initRecyclerView replaces it with a fresh empty list,
     * and each response listener appends to whichever list is current when the response arrives.
     */
    private List<POSDailySalesDTO> posReportDTOS;
    private POSDailySalesAdapter posReportAdapter;
    private Button buttonSearch;
    /**
     * Dismissed on the main thread after the PDF file is written, just before the viewer is
     * opened.
     */
    private AlertDialog pdfDialog;

    /**
     * Gregorian year-month-day pattern, the same fixed-width layout that the pickers and
     * checkAndSetDates write into tVDateTo.
     */
    private DateFormat df;
    private Calendar calendar;
    /**
     * Hint text from resources. A search whose label still equals it is treated as "no date
     * chosen" and sends nothing.
     */
    private String rDate;
    private String currentDate;
    private String englishDate;
    /**
     * calenderTemp1 receives today's converted Nepali date in checkAndSetDates. calenderTemp2
     * receives the Gregorian date that getValues and getValuesPdf convert back from the label.
     */
    private Calendar calenderTemp2, calenderTemp1;
    private SharedPreferences preferences;
    private SalesInvoiceViewAdapter salesInvoiceViewAdapter;
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;


    private RequestQueue requestQueue;
    /**
     * Explicit reference to this activity for use inside anonymous listener classes, where a bare
     * this would mean the listener object.
     */
    private POSDailySalesReport activity = POSDailySalesReport.this;
    /**
     * Last label text read before a request. The PDF title row prints this value, so it must be
     * set before posResponsePdf runs.
     */
    private String dateTo;
    private String currentFY;
    /**
     * Running sum of the list's horizontal scroll deltas, in pixels. It is set back to 0 whenever
     * the list is rebuilt, so the header starts at the left edge again.
     */
    private int scrollX = 0;
    private String transactionType;

    /**
     * The order matters. init binds the views and preferences that checkAndSetDates reads, and
     * initRecyclerView needs rVPosEntry from init before it can attach the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_o_s_daily_sales_report);
        init();
        initRecyclerView();
        checkAndSetDates();
    }


    /**
     * Must run before every other method here, because later steps dereference the views,
     * preferences, dialogs, calendars and request queue created in it.
     */
    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVTotal = findViewById(R.id.tVTotal);
        tVCancelSalesInvoice = findViewById(R.id.tVCancelSalesInvoice);
        rVPosEntry = findViewById(R.id.rVPOSEntry);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tVCustomer = findViewById(R.id.tVCustomer);
        lLViewPdf = findViewById(R.id.lLViewPdf);
        lLDateTo = findViewById(R.id.lLDateTo);
        // Kept so that onClick can tell a label still showing the hint from one holding a real
        // date.
        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);
        df = new SimpleDateFormat("yyyy-MM-dd");
        // One Volley queue for the whole activity; both the search request and the PDF request are
        // added to it.
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        pdfDialog = AppUtil.progressDialog(this, "Generating Pdf. Please wait..");
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();

        tVTitle.setText("POS Daily Sales Summary Report");

        // keep the header row scrolled in step with the list
        rVPosEntry.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled reports only deltas, so adding them up gives the list's absolute
                // offset. For example, scrolling 120 px right and then 40 px left leaves scrollX
                // at 80, and the header is moved to x = 80.
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();
    }

    /**
     * Every listener is the activity itself, so each of these ids must have a matching case in
     * onClick or the click falls to the default branch.
     */
    private void initListeners() {
        tVCancelSalesInvoice.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /**
     * Replaces the list and adapter instead of clearing them, so a new fetch starts from no rows.
     * A new layout manager also starts at offset 0, which matches scrollX being reset by the
     * callers.
     */
    private void initRecyclerView() {
        posReportDTOS = new ArrayList<>();
        // The cast holds because posReportDTOS was created as an ArrayList on the line above.
        posReportAdapter = new POSDailySalesAdapter(activity, (ArrayList<POSDailySalesDTO>) posReportDTOS);
        FixedGridLayoutManager linearLayoutManager = new FixedGridLayoutManager();
        rVPosEntry.setLayoutManager(linearLayoutManager);
        rVPosEntry.setAdapter(posReportAdapter);

    }

    private void checkAndSetDates() {
        // The stored flag chooses the calendar. When the key is absent, false selects the Nepali
        // branch below.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // Android's DateFormat formats today's Gregorian date in the same zero-padded
            // year-month-day layout that getValues later slices by position.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new java.util.Date()));
            tVDateTo.setText(englishDate);

        } else {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 passes a 1-based month to getNepaliDate.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            Model nepDate = new DateConverter().getNepaliDate(year, month, day);
            // The model's month is stored as it comes, while the label adds 1 to it, so the month
            // in the model is handled as zero-based here.
            calenderTemp1.set(nepDate.getYear(), nepDate.getMonth(), nepDate.getDay());
            // "00" pads single digits: a model month of 0 becomes "01" and day 7 becomes "07".
            // This keeps the label ten characters long for the substring parsing in getValues.
            NumberFormat formatter = new DecimalFormat("00");
            currentDate = nepDate.getYear() + "-" + formatter.format(nepDate.getMonth() + 1) + "-" + formatter.format(nepDate.getDay());
            tVDateTo.setText(currentDate);
        }
    }



    /**
     * Builds the GET path from the stored ids and the date, in this order: organisation,
     * fiscal-year id, date, user, warehouse. A missing string preference becomes an empty segment
     * and a missing int becomes 0. For example, org "5", fy "2", user 9 and no warehouse give base
     * + "5/2/<date>/9/0". Success goes to posResponse and failure to activityErrorListener.
     */
    private void getPosReport(String date) {
        progressDialog.show();
        final String requestUrl = APIs.posDailySalesSummaryReport + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "") + "/" + date + "/" + preferences.getInt("userId", 0)+"/"+preferences.getInt("warehouseId",0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, requestUrl, posResponse(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Only an exact status of "SUCCESS" is read as data; any other status shows the server's
     * "message" text. A missing "status", "data" or "message" key raises JSONException, which
     * closes the progress dialog and shows the generic error dialog.
     */
    private Response.Listener<JSONObject> posResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson g = new Gson();
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        // Each array element is turned back into JSON text and mapped by Gson onto
                        // POSDailySalesDTO, so the response field names must match the DTO's
                        // fields.
                        POSDailySalesDTO posDTO = g.fromJson(jobj.toString(), POSDailySalesDTO.class);

                        // Appends to the same list the adapter holds, which is why
                        // notifyDataSetChanged below is enough to show the rows.
                        posReportDTOS.add(posDTO);
                    }

                    // A SUCCESS response with an empty data array counts as no data: the list and
                    // header are hidden and the no-data panel is shown.
                    if (posReportDTOS.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        posReportAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.GONE);
                        AppUtil.showErrorTitleBox(activity, "List Not Found");
                    }

                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();

                AppUtil.somethingWrongDialog(activity);
            }
        };
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSearch:
                // The list is rebuilt inside getValues, so the header offset is reset to match the
                // new layout manager at position 0.
                scrollX = 0;
                progressDialog.show();

                dateTo = tVDateTo.getText().toString();
                // The label still holding the hint means no date has been picked, so this branch
                // sends no request.
                if (dateTo.equals(rDate)) {

                } else {
                    Date date = null;
                    try {
                        date = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar.getInstance().setTime(date);
                    // getValues reads the label again, converts it, gives the adapter a fresh
                    // empty list, and only then sends the request.
                    getValues();
                }

                break;
            case R.id.lLDateTo:
                // nepaliDateListener writes the picked date only while this layout is selected, so
                // the flag has to be set before the picker opens.
                lLDateTo.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarTo();
                } else {
                    nepaliCalender();
                }
                break;
            case R.id.tVCancelSalesInvoice:
                onBackPressed();
                break;
            case R.id.lLViewPdf:
                scrollX = 0;
                // Empties the rows before the PDF fetch, so the document lists only this
                // response's rows. getValuesPdf rebuilds the list once more just before its
                // request.
                initRecyclerView();
                getValuesPdf();
                break;
            default:
                break;

        }
    }


    /**
     * Shows the platform date picker as a dialog fragment. Its onDateSet writes straight into
     * tVDateTo on the host activity.
     */
    private void englishCalendarTo() {
        DialogFragment newFragment = new POSDailySalesReport.DatePickerFragmentTo();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Public and static so that the fragment manager can recreate it from its class alone. For
     * that reason it holds no outer instance and reaches the label through getActivity().
     */
    public static class DatePickerFragmentTo extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The maximum date is the current moment, so days after today cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run from 0 to 11, so adding 1 gives the calendar month. For
            // example, month index 8 becomes 9 and is padded to "09", and day 4 becomes "04".
            month = month + 1;
            NumberFormat formatter = new DecimalFormat("00");
            String monthNew, dayNew;

            // Padding is applied only below 10. From 10 upward the plain digits are already two
            // characters, so both branches give a fixed-width part.
            monthNew = (month < 10) ? formatter.format(month) : String.valueOf(month);
            dayNew = (day < 10) ? formatter.format(day) : String.valueOf(day);
            String s = year + "-" + monthNew + "-" + dayNew;
            // Looked up by id on the host activity, because this static class cannot see the
            // activity's tVDateTo field.
            TextView tVDateTo = (TextView) getActivity().findViewById(R.id.tVDateTo);
            tVDateTo.setText(s);
        }
    }


    /**
     * Same steps as getValues, but ends in the PDF request. The label must be in year-month-day
     * form: characters 0–3, 5–6 and 8–9 are parsed. A label under ten characters throws
     * StringIndexOutOfBoundsException and non-digit parts throw NumberFormatException; neither is
     * caught here.
     */
    private void getValuesPdf() {
        dateTo = tVDateTo.getText().toString();

        df.format(calenderTemp1.getTime());
        System.out.println("toDate:: " + dateTo);

        String nepaliYearTo = dateTo.substring(0, 4);
        String nepaliMonthTo = dateTo.substring(5, 7);
        String nepaliDayTo = dateTo.substring(8, 10);
        int yearTo = Integer.parseInt(nepaliYearTo);
        int monthTo = Integer.parseInt(nepaliMonthTo);
        int dayTo = Integer.parseInt(nepaliDayTo);
        // The label is read as a Nepali date and converted to Gregorian into calenderTemp2.
        // getPosReportPdf itself is passed the label text, not the converted value.
        Model modelEnglishTo = new DateConverter().getEnglishDate(yearTo, monthTo, dayTo);
        calenderTemp2.set(modelEnglishTo.getYear(), modelEnglishTo.getMonth(), modelEnglishTo.getDay());

        df.format(calenderTemp2.getTime());

        initRecyclerView();

        getPosReportPdf(dateTo);


    }



    /**
     * Uses the same URL layout and error listener as getPosReport; only the response listener
     * differs.
     */
    private void getPosReportPdf(String date) {
        progressDialog.show();
        final String requestUrl = APIs.posDailySalesSummaryReport + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "") + "/" + date + "/" + preferences.getInt("userId", 0)+"/"+preferences.getInt("warehouseId",0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, requestUrl, posResponsePdf(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Parses rows exactly as posResponse does. When at least one row exists, it builds a PDF of
     * stacked tables: header, spacer, title and date, spacer, column headings, item rows, total
     * row, a blank bordered row, and a footer line.
     */
    private Response.Listener<JSONObject> posResponsePdf() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson g = new Gson();
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        POSDailySalesDTO posDTO = g.fromJson(jobj.toString(), POSDailySalesDTO.class);

                        posReportDTOS.add(posDTO);
                    }

                    if (posReportDTOS.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        posReportAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                        // iText layout and file writing run on the disk executor so that the UI
                        // thread keeps responding. Views are touched again only inside the
                        // main-thread post at the end.
                        AppExecutors.create().diskIO().execute(() -> {
                            Document document = new Document();
                            // Fixed file name in app-specific external storage. FileOutputStream
                            // truncates an existing file, so each export replaces the previous
                            // Report.pdf.
                            String file = getExternalFilesDir(null).getAbsolutePath()+"/Report.pdf";
                            try {

                                // The writer has to be attached to the document before open(), and
                                // content can be added only between open() and close().
                                PdfWriter.getInstance(document, new FileOutputStream(file));
                                document.open();
                                Font company = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                                PdfPTable table = new PdfPTable(2);
                                table.setWidthPercentage(100);
                                table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                // Relative widths 2:8 give the logo 20% of the page width and the
                                // company text 80%.
                                table.setWidths(new float[]{2, 8});
                                // Office name, address and contact number come from preferences,
                                // one per line. An absent key leaves that line blank.
                                String comInfo = preferences.getString("spOfficeName", "")
                                        + "\n" + preferences.getString("spOfficeAddress", "")
                                        + "\n" + preferences.getString("spContactNumber", "");

                                PdfPCell logoCell = new PdfPCell();
                                // The stored logo value is passed straight to Image.getInstance,
                                // which takes a URL or a file path string.
                                String url = preferences.getString("spOfficeLogo", "");
                                System.out.println("url:" + url);
                                try {
                                    AppExecutors.create().mainThread().execute(() -> {

                                    });
                                    Image image = Image.getInstance(url);
                                    // scaleToFit keeps the aspect ratio and shrinks the image to
                                    // fit inside 80 by 80 points.
                                    image.scaleToFit(80, 80);
                                    logoCell.addElement(image);
                                    logoCell.setBorderWidth(0);
                                    logoCell.setPadding(5);
                                    logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    logoCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                } catch (BadElementException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Phrase comAddress = new Phrase(comInfo, company);
                                PdfPCell rightCell = new PdfPCell(comAddress);
                                rightCell.setBorderWidth(0);
                                rightCell.setPadding(5);
                                rightCell.setExtraParagraphSpace(3);
                                rightCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                rightCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table.addCell(logoCell);
                                table.addCell(rightCell);

                                // Two blank cells with zero border width; they serve only as
                                // vertical space under the header.
                                PdfPTable table1 = new PdfPTable(2);
                                table1.getDefaultCell().setBorder(1);
                                table1.setWidthPercentage(100);
                                table1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table1.setWidths(new float[]{1, 1});

                                Phrase phrase = new Phrase("  ", company);
                                PdfPCell leftCell = new PdfPCell(phrase);
                                leftCell.setBorderColor(BaseColor.BLACK);
                                leftCell.setBorderWidth(0);
                                leftCell.setPadding(5);
                                leftCell.setExtraParagraphSpace(3);
                                leftCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                leftCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase1 = new Phrase("  ", company);
                                PdfPCell rightCell1 = new PdfPCell(phrase1);
                                rightCell1.setBorderColor(BaseColor.BLACK);
                                rightCell1.setBorderWidth(0);
                                rightCell1.setPadding(5);
                                rightCell1.setExtraParagraphSpace(3);
                                rightCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                rightCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table1.addCell(leftCell);
                                table1.addCell(rightCell1);

                                // One font is shared by the title text and the date cell, so the
                                // two stay the same size and colour.
                                Font journalNDebitCnText = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                journalNDebitCnText.setColor(new BaseColor(0, 204, 204));
                                PdfPTable table2 = new PdfPTable(2);
                                table2.getDefaultCell().setBorder(Rectangle.BOX);
                                table2.setWidthPercentage(100);
                                table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table2.setWidths(new float[]{1, 1});
                                // The title text is the string extra named journalNDebitCreditNote
                                // that the caller puts on the launching intent.
                                String journalNDebitCreditNote = getIntent().getStringExtra("journalNDebitCreditNote");
                                Phrase journalCN = new Phrase(journalNDebitCreditNote, journalNDebitCnText);
                                PdfPCell leftCell2 = new PdfPCell(journalCN);
                                leftCell2.setBorderColor(BaseColor.BLACK);
                                leftCell2.setBorderWidth(0);
                                leftCell2.setPadding(5);
                                leftCell2.setExtraParagraphSpace(3);
                                leftCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                leftCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                // dateTo holds the label text read when the export began, so the
                                // printed date matches the request.
                                Phrase dateValue = new Phrase(dateTo, journalNDebitCnText);
                                PdfPCell rightCell2 = new PdfPCell(dateValue);
                                rightCell2.setBorderColor(BaseColor.BLACK);
                                rightCell2.setBorderWidth(0);
                                rightCell2.setPadding(5);
                                rightCell2.setExtraParagraphSpace(3);
                                rightCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                rightCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table2.addCell(leftCell2);
                                table2.addCell(rightCell2);

                                // Single-column blank row that separates the title from the column
                                // headings.
                                PdfPTable table12 = new PdfPTable(1);
                                table12.getDefaultCell().setBorder(1);
                                table12.setWidthPercentage(100);
                                table12.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table12.setWidths(new float[]{1});

                                Phrase phrase3 = new Phrase("  ", company);
                                PdfPCell leftCell3 = new PdfPCell(phrase3);
                                leftCell3.setBorderColor(BaseColor.BLACK);
                                leftCell3.setBorderWidth(0);
                                leftCell3.setPadding(5);
                                leftCell3.setExtraParagraphSpace(3);
                                leftCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                leftCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table12.addCell(leftCell3);

                                Font heading = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                heading.setColor(BaseColor.WHITE);
                                PdfPTable table3 = new PdfPTable(5);
                                table3.getDefaultCell().setBorder(Rectangle.BOX);
                                table3.setWidthPercentage(100);
                                table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                // Five columns with relative widths 1:3:2:2:3, 11 parts in total,
                                // so Item Name gets 3/11, about 27% of the width. table4 and
                                // table5 use the same array, so rows and totals line up under
                                // these headings.
                                table3.setWidths(new float[]{1, 3, 2, 2, 3});


                                Phrase srno = new Phrase("S.N", heading);
                                PdfPCell capsNo = new PdfPCell(srno);
                                capsNo.setBorderColor(BaseColor.WHITE);
                                capsNo.setBackgroundColor(new BaseColor(0, 204, 204));
                                capsNo.setBorderWidth(1);
                                capsNo.setPadding(5);
                                capsNo.setExtraParagraphSpace(3);
                                capsNo.setHorizontalAlignment(Element.ALIGN_CENTER);
                                capsNo.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase productName = new Phrase("Item Name", heading);
                                PdfPCell captionPN = new PdfPCell(productName);
                                captionPN.setBorderColor(BaseColor.WHITE);
                                captionPN.setBackgroundColor(new BaseColor(0, 204, 204));
                                captionPN.setBorderWidth(1);
                                captionPN.setPadding(5);
                                captionPN.setExtraParagraphSpace(3);
                                captionPN.setHorizontalAlignment(Element.ALIGN_CENTER);
                                captionPN.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase itemCode = new Phrase("Item Code", heading);
                                PdfPCell caption = new PdfPCell(itemCode);
                                caption.setBorderColor(BaseColor.WHITE);
                                caption.setBackgroundColor(new BaseColor(0, 204, 204));
                                caption.setBorderWidth(1);
                                caption.setPadding(5);
                                caption.setExtraParagraphSpace(3);
                                caption.setHorizontalAlignment(Element.ALIGN_CENTER);
                                caption.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase unitName = new Phrase("Unit", heading);
                                PdfPCell captionUP = new PdfPCell(unitName);
                                captionUP.setBorderColor(BaseColor.WHITE);
                                captionUP.setBackgroundColor(new BaseColor(0, 204, 204));
                                captionUP.setBorderWidth(1);
                                captionUP.setPadding(5);
                                captionUP.setExtraParagraphSpace(3);
                                captionUP.setHorizontalAlignment(Element.ALIGN_CENTER);
                                captionUP.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase captionSalesQty = new Phrase("Sales Qty", heading);
                                PdfPCell captionSQ = new PdfPCell(captionSalesQty);
                                captionSQ.setBorderColor(BaseColor.WHITE);
                                captionSQ.setBackgroundColor(new BaseColor(0, 204, 204));
                                captionSQ.setBorderWidth(1);
                                captionSQ.setPadding(5);
                                captionSQ.setExtraParagraphSpace(3);
                                captionSQ.setHorizontalAlignment(Element.ALIGN_CENTER);
                                captionSQ.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table3.addCell(capsNo);
                                table3.addCell(captionPN);
                                table3.addCell(caption);
                                table3.addCell(captionUP);
                                table3.addCell(captionSQ);


                                int i = 0;
                                PdfPTable table4 = new PdfPTable(5);
                                Font bodyFont = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);
                                // Each pass adds exactly five cells, which PdfPTable wraps into
                                // one row. The serial number is i + 1, so rows count from 1.
                                while (i < posReportDTOS.size()) {
                                    table4.getDefaultCell().setBorder(Rectangle.BOX);
                                    table4.setWidthPercentage(100);
                                    table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table4.setWidths(new float[]{1, 3, 2, 2, 3});

                                    String s = String.valueOf(i + 1);
                                    Phrase srno2 = new Phrase(s, bodyFont);
                                    PdfPCell capsNo2 = new PdfPCell(srno2);
                                    capsNo2.setBorderColor(new BaseColor(0, 204, 204));
                                    capsNo2.setBorderWidth(1);
                                    capsNo2.setPadding(5);
                                    capsNo2.setExtraParagraphSpace(3);
                                    capsNo2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    capsNo2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    String s1 = posReportDTOS.get(i).getItemName();
                                    Phrase productName2 = new Phrase(s1, bodyFont);
                                    PdfPCell captionPN2 = new PdfPCell(productName2);
                                    captionPN2.setBorderColor(new BaseColor(0, 204, 204));
                                    captionPN2.setBorderWidth(1);
                                    captionPN2.setPadding(5);
                                    captionPN2.setExtraParagraphSpace(3);
                                    captionPN2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    captionPN2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    String s2 = posReportDTOS.get(i).getItemCode();
                                    Phrase itemCode2 = new Phrase(s2, bodyFont);
                                    PdfPCell caption2 = new PdfPCell(itemCode2);
                                    caption2.setBorderColor(new BaseColor(0, 204, 204));
                                    caption2.setBorderWidth(1);
                                    caption2.setPadding(5);
                                    caption2.setExtraParagraphSpace(3);
                                    caption2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    caption2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    String s3 = posReportDTOS.get(i).getUnitName();
                                    Phrase unitName2 = new Phrase(s3, bodyFont);
                                    PdfPCell captionUP2 = new PdfPCell(unitName2);
                                    captionUP2.setBorderColor(new BaseColor(0, 204, 204));
                                    captionUP2.setBorderWidth(1);
                                    captionUP2.setPadding(5);
                                    captionUP2.setExtraParagraphSpace(3);
                                    captionUP2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    captionUP2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The quantity goes through AppUtil.formattedAmounts, the same
                                    // formatting the total below uses.
                                    Double s4 = posReportDTOS.get(i).getSalesQty();
                                    Phrase captionSalesQty2 = new Phrase(AppUtil.formattedAmounts(s4), bodyFont);
                                    PdfPCell captionSQ2 = new PdfPCell(captionSalesQty2);
                                    captionSQ2.setBorderColor(new BaseColor(0, 204, 204));
                                    captionSQ2.setBorderWidth(1);
                                    captionSQ2.setPadding(5);
                                    captionSQ2.setExtraParagraphSpace(3);
                                    captionSQ2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    captionSQ2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table4.addCell(capsNo2);
                                    table4.addCell(captionPN2);
                                    table4.addCell(caption2);
                                    table4.addCell(captionUP2);
                                    table4.addCell(captionSQ2);

                                    i++;
                                }

                                // The total row leaves every cell blank except the "Total" label
                                // and the summed quantity, and uses the same five widths as the
                                // item rows.
                                Font footer = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                PdfPTable table5 = new PdfPTable(5);

                                table5.getDefaultCell().setBorder(Rectangle.BOX);
                                table5.setWidthPercentage(100);
                                table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table5.setWidths(new float[]{1, 3, 2, 2, 3});

                                Phrase srno8 = new Phrase("", footer);
                                PdfPCell capsNo8 = new PdfPCell(srno8);
                                capsNo8.setBorderColor(new BaseColor(0, 204, 204));
                                capsNo8.setBorderWidth(1);
                                capsNo8.setPadding(5);
                                capsNo8.setExtraParagraphSpace(3);
                                capsNo8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                capsNo8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase productName8 = new Phrase("Total ", footer);
                                PdfPCell captionPN8 = new PdfPCell(productName8);
                                captionPN8.setBorderColor(new BaseColor(0, 204, 204));
                                captionPN8.setBorderWidth(1);
                                captionPN8.setPadding(5);
                                captionPN8.setExtraParagraphSpace(3);
                                captionPN8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                captionPN8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase itemCode8 = new Phrase("", footer);
                                PdfPCell caption8 = new PdfPCell(itemCode8);
                                caption8.setBorderColor(new BaseColor(0, 204, 204));
                                caption8.setBorderWidth(1);
                                caption8.setPadding(5);
                                caption8.setExtraParagraphSpace(3);
                                caption8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                caption8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase unitName8 = new Phrase("", footer);
                                PdfPCell captionUP8 = new PdfPCell(unitName8);
                                captionUP8.setBorderColor(new BaseColor(0, 204, 204));
                                captionUP8.setBorderWidth(1);
                                captionUP8.setPadding(5);
                                captionUP8.setExtraParagraphSpace(3);
                                captionUP8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                captionUP8.setVerticalAlignment(Element.ALIGN_RIGHT);

                                // Adds up every row's sales quantity. For example, rows of 2.5, 4
                                // and 1 give 7.5, which is then formatted like the row values.
                                double qty = 0;

                                for (int j = 0; j < posReportDTOS.size(); j++) {
                                    qty = qty + posReportDTOS.get(j).getSalesQty();
                                }


                                Phrase salesQty8 = new Phrase(AppUtil.formattedAmounts(qty), footer);
                                PdfPCell captionSQ8 = new PdfPCell(salesQty8);
                                captionSQ8.setBorderColor(new BaseColor(0, 204, 204));
                                captionSQ8.setBorderWidth(1);
                                captionSQ8.setPadding(5);
                                captionSQ8.setExtraParagraphSpace(3);
                                captionSQ8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                captionSQ8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table5.addCell(capsNo8);
                                table5.addCell(captionPN8);
                                table5.addCell(caption8);
                                table5.addCell(captionUP8);
                                table5.addCell(captionSQ8);


                                // Two empty cells, each with its own border mask and width set
                                // below, forming a bordered blank row beneath the totals.
                                PdfPTable table6 = new PdfPTable(2);
                                table6.getDefaultCell().setBorder(1);
                                table6.setWidthPercentage(100);
                                table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table6.setWidths(new float[]{1, 1});

                                Phrase phraseEmp = new Phrase("", company);
                                PdfPCell leftCell1 = new PdfPCell(phraseEmp);
                                leftCell1.setBorderColor(new BaseColor(0, 204, 204));
                                leftCell1.setBorder(8 | 4 | 2);
                                leftCell1.setBorderWidth(1);
                                leftCell1.setPadding(5);
                                leftCell1.setExtraParagraphSpace(3);
                                leftCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                leftCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phraseAuth = new Phrase("", company);
                                PdfPCell rightCell7 = new PdfPCell(phraseAuth);
                                rightCell7.setBorder(8 | 4 | 2);
                                rightCell7.setBorderColor(new BaseColor(0, 204, 204));
                                rightCell7.setBorderWidth(1);
                                rightCell7.setPadding(5);
                                rightCell7.setExtraParagraphSpace(3);
                                rightCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                rightCell7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table6.addCell(leftCell1);
                                table6.addCell(rightCell7);

                                Font sign = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                sign.setColor(new BaseColor(0, 204, 204));
                                PdfPTable table7 = new PdfPTable(1);
                                table7.getDefaultCell().setBorder(Rectangle.BOX);
                                table7.setWidthPercentage(100);
                                table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                table7.setWidths(new float[]{1});

                                // Fixed footer text, right-aligned in a borderless single-column
                                // table.
                                Phrase signature = new Phrase("Powered By - Sample App | Example Company Pvt. Ltd.", sign);
                                PdfPCell cell2 = new PdfPCell(signature);
                                cell2.setBorderWidth(0);
                                cell2.setPadding(5);
                                cell2.setExtraParagraphSpace(3);
                                cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cell2.setVerticalAlignment(Element.ALIGN_RIGHT);

                                table7.addCell(cell2);

                                // Tables appear in the PDF in exactly the order they are added
                                // here.
                                document.add(table);
                                document.add(table1);
                                document.add(table2);
                                document.add(table12);
                                document.add(table3);
                                document.add(table4);
                                document.add(table5);
                                document.add(table6);
                                document.add(table7);

                                // close() finishes writing the file. Opening the viewer only after
                                // it ensures the viewer reads a complete document.
                                document.close();
                                // Dismissing a dialog and starting an activity must happen on the
                                // main thread, so both are posted there from the disk thread.
                                AppExecutors.create().mainThread().execute(() -> {
                                    pdfDialog.dismiss();
                                    viewPdf(file);
                                });
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });


                    } else {
                        // The empty-result branch behaves as in posResponse: no PDF is built, and
                        // the no-data panel and message are shown.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.GONE);
                        AppUtil.showErrorTitleBox(activity, "List Not Found");
                    }

                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();

                AppUtil.somethingWrongDialog(activity);
            }
        };
    }


    /**
     * Same label parsing as getValuesPdf, with the same length and digit preconditions. It gives
     * the adapter a fresh list before the request, so the response fills only new rows, and it
     * finishes in getPosReport.
     */
    private void getValues() {
        dateTo = tVDateTo.getText().toString();

        df.format(calenderTemp1.getTime());
        System.out.println("toDate:: " + dateTo);

        String nepaliYearTo = dateTo.substring(0, 4);
        String nepaliMonthTo = dateTo.substring(5, 7);
        String nepaliDayTo = dateTo.substring(8, 10);
        int yearTo = Integer.parseInt(nepaliYearTo);
        int monthTo = Integer.parseInt(nepaliMonthTo);
        int dayTo = Integer.parseInt(nepaliDayTo);
        Model modelEnglishTo = new DateConverter().getEnglishDate(yearTo, monthTo, dayTo);
        calenderTemp2.set(modelEnglishTo.getYear(), modelEnglishTo.getMonth(), modelEnglishTo.getDay());

        df.format(calenderTemp2.getTime());

        initRecyclerView();

        getPosReport(dateTo);


    }





    /**
     * Shared by both report requests. Any Volley failure closes the progress dialog and hands the
     * error to AppUtil.showErrorDialog.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();

            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Opens the Nepali date picker in its VERSION_1 style. The chosen date arrives in
     * nepaliDateListener.
     */
    private void nepaliCalender() {
        DatePickerDialog.newInstance(nepaliDateListener);
        new DateConverter();
        Calendar.getInstance();

        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }


    /**
     * Formats the date the same way DatePickerFragmentTo.onDateSet does: the month index plus 1,
     * and two-digit padding for month and day. It writes the result only while lLDateTo is
     * selected, which onClick sets before opening the picker.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
            month = month + 1;
            NumberFormat formatter = new DecimalFormat("00");
            String monthNew, dayNew;

            monthNew = (month < 10) ? formatter.format(month) : String.valueOf(month);
            dayNew = (dayOfMonth < 10) ? formatter.format(dayOfMonth) : String.valueOf(dayOfMonth);
            String s = year + "-" + monthNew + "-" + dayNew;
            if (lLDateTo.isSelected()) {
                tVDateTo.setText(s);
            }

        }
    };

    /**
     * Runtime permission checks apply from Android M onward. On earlier versions manifest
     * permissions are granted at install, so true is returned directly. When a permission is
     * missing, the method asks for both and returns false; the answer arrives later in
     * onRequestPermissionsResult under request code 1.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            int writePermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermissionGranted == PackageManager.PERMISSION_GRANTED && readPermissionGranted == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                // Asks for write and read together. grantResults will follow this order, with
                // write at index 0 and read at index 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            System.out.println("below android M");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 matches checkPermission. Both entries must be granted, write at
                // index 0 and read at index 1, in the order they were requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission granted");
                } else {
                    System.out.println("permission denied");
                    // The box is dismissed only through its buttons: OK asks for the permissions
                    // again, and Cancel closes it without asking.
                    AlertDialog.Builder builder = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                    builder.show();
                }
                break;

            default:
                break;
        }
    }



    /**
     * Wraps the file in a content URI from FileProvider. The authority, the package name plus
     * ".provider", must match a provider declared in the manifest whose paths cover the app's
     * external files directory.
     */
    private void viewPdf(String file) {

        File ii = new File(file);

        Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", ii);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);


        sendIntent.setDataAndType(path, "application/pdf");
        // The read grant lets the receiving viewer open the content URI without needing storage
        // permission of its own.
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(sendIntent);
        }
        catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


}
