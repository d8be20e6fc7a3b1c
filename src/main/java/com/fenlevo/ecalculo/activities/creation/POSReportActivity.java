/*
 * Shows one of two reports for the dates typed into the screen's date fields, and can also write
 * that report to a PDF and open it. The first is a point-of-sale report over a date range. The
 * second is an unsettled-sales report for one day, which can also be settled. The intent extra
 * "postype" picks the mode in init, and it is read again before each request. Dates are entered as
 * yyyy-MM-dd text through an English or a Nepali picker, chosen by a stored preference, and every
 * search, PDF and settle action reads them back from the two date text views. Each Volley response
 * appends parsed rows to posReportDTOS, which initRecyclerView replaces before a search or PDF
 * fetch; the PDF builders write that list to Report.pdf on a background executor and then open it
 * in a viewer from the main thread.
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
import androidx.annotation.Nullable;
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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.reportsAdapter.POSReportAdapter;
import com.fenlevo.ecalculo.adapters.transactionAdapter.view.SalesInvoiceViewAdapter;
import com.fenlevo.ecalculo.dtos.POSReportDTO;
import com.fenlevo.ecalculo.dtos.SalesPurchaseReportDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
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
 * The activity is its own View.OnClickListener, so initListeners registers this one object on
 * every clickable view, and onClick tells the views apart by their ids.
 */
public class POSReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One Volley queue, created in init and shared by every report, PDF and settle request made
     * from this screen.
     */
    private RequestQueue requestQueue;
    /**
     * Alias of this, passed as the Context, the click listener and the dialog owner throughout,
     * including inside anonymous classes where a bare this would refer to the inner object
     * instead.
     */
    private POSReportActivity activity = this;
    /**
     * Shown while a request is in flight. The response listeners and activityErrorListener dismiss
     * it on each of their outcomes, so a new request path has to dismiss it too or it stays on
     * screen.
     */
    private AlertDialog progressDialog;
    /**
     * Kept apart from progressDialog because it covers the background PDF write, which goes on
     * after progressDialog has already been dismissed on the main thread.
     */
    private AlertDialog pdfDialog;
    private SharedPreferences preferences;
    /**
     * Pattern for the zero-padded yyyy-MM-dd text that the pickers and checkAndSetDates put into
     * the date fields.
     */
    private SimpleDateFormat df;
    /**
     * Copied from the two date text views on each search, PDF or settle action. The PDF builders
     * read these fields, not method parameters, for the range line in the page header.
     */
    private String dateFrom, dateTo;
    /**
     * Rows of the current report. The response listeners only ever append to it, so
     * initRecyclerView must install a fresh list before each fetch, or rows from the previous
     * fetch would be shown and printed again.
     */
    private List<POSReportDTO> posReportDTOS;
    private POSReportAdapter posReportAdapter;
    private DatePicker datePicker;
    private Calendar calendar;
    private int year, month, day;
    private String currentDate, currentDateNepali;
    private String miti, date;
    private TextView tVTitle, tVDateFrom, tVDateTo, tVCancelSalesInvoice, tVTotal, tVCustomer;
    private RecyclerView rVPosEntry;
    private HorizontalScrollView scrollMain;
    private int id, billNumber;
    private String billNo, contactNo, newContact, englishDate;
    private Double amount;
    private String transactionType, customer, currentFY, rDate;
    private LinearLayout lLDateFrom, lLDateTo, lLNoData, lLViewPdf;
    private SalesInvoiceViewAdapter salesInvoiceViewAdapter;
    private Calendar calenderTemp2;
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;
    /**
     * Running total of the horizontal deltas reported by the list's scroll listener, used to place
     * the header scroll view at the same offset. It is set back to 0 whenever a list is reloaded.
     */
    private int scrollX = 0;
    private Button buttonSearch, buttonSettle;
    private TextView tVFrom;


    /**
     * The order of these calls matters: init binds the views and loads preferences,
     * initRecyclerView needs rVPosEntry from init, and checkAndSetDates needs both preferences and
     * the date text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_o_s_entry);
        init();
        initRecyclerView();
        checkAndSetDates();
    }

    /**
     * Binds the views and creates the request queue, both dialogs and the preferences handle. It
     * then sets up the screen for the mode named by the "postype" extra, and only after that wires
     * the click listeners.
     */
    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVTotal = findViewById(R.id.tVTotal);
        tVCancelSalesInvoice = findViewById(R.id.tVCancelSalesInvoice);
        rVPosEntry = findViewById(R.id.rVPOSEntry);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tVCustomer = findViewById(R.id.tVCustomer);
        lLViewPdf = findViewById(R.id.lLViewPdf);
        tVFrom = findViewById(R.id.tVFrom);
        // Created once here and reused for every PDF export; it is shown and dismissed around each
        // background write.
        pdfDialog = AppUtil.progressDialog(this, "Generating Pdf. Please wait..");

        DatePickerDialog datePickerDialog = new DatePickerDialog();
        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        // Placeholder text for a date field that has no date. The search, PDF and settle checks
        // treat a field whose text equals this string as empty.
        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);
        buttonSettle = findViewById(R.id.buttonSettle);
        // Zero-padded fields keep every date string the same length, which both this parser and
        // the text comparison in onClick depend on.
        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        // Default shared preferences hold the organisationId, fyId, userId and warehouseId used in
        // the request paths, the office details printed on the PDF, and the English-date switch.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();

        // The launching intent must carry "postype": equals is called on it directly, so a missing
        // extra throws a NullPointerException here. Only the exact text "Pos Report" selects the
        // ranged report; any other value selects the unsettled mode.
        String posType = getIntent().getStringExtra("postype");

        // In the ranged report both date rows stay visible and settling is hidden. In unsettled
        // mode the To row is hidden and settling is offered, which fits that mode's requests,
        // since they send the From date in both date slots.
        if (posType.equals("Pos Report")){
            buttonSettle.setVisibility(View.GONE);
            tVFrom.setText("From");
        } else {
            lLDateTo.setVisibility(View.GONE);
            buttonSettle.setVisibility(View.VISIBLE);
        }
        // The raw "postype" text doubles as the screen title, so the mode test above and the title
        // shown always come from the same string.
        tVTitle.setText(posType);

        // keep the horizontal header scroll in step with the list
        rVPosEntry.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // dx is the change since the previous callback, so adding it to scrollX gives the
            // list's total horizontal offset. For example, scrolls of 40 and then -15 leave
            // scrollX at 25, and the header scroll view is moved to 25 as well.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX = scrollX + dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Called last, once every view it registers has been found above; setOnClickListener on a
        // view that was not found would throw.
        initListeners();
    }

    /**
     * Sends the cancel label, both date rows, the search and settle buttons and the PDF row to
     * onClick.
     */
    private void initListeners() {
        tVCancelSalesInvoice.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
        buttonSettle.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /**
     * Replaces both the row list and the adapter, so any rows from an earlier fetch disappear from
     * the screen and from later PDFs. It runs once at start-up and again before each search or PDF
     * fetch.
     */
    private void initRecyclerView() {
        posReportDTOS = new ArrayList<>();
        posReportAdapter = new POSReportAdapter(activity, posReportDTOS);
        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        rVPosEntry.setLayoutManager(fixedGridLayoutManager);
        rVPosEntry.setAdapter(posReportAdapter);
    }

    /**
     * Fills both date fields with today's date in the calendar the user has chosen. The preference
     * defaults to false, so the Nepali calendar is used unless English dates have been turned on.
     */
    private void checkAndSetDates() {
        boolean isEnglish = preferences.getBoolean("Is English Date Enabled", false);
        if (isEnglish) { // english
            // android.text.format.DateFormat formats the current instant in the device's time
            // zone. The same text goes into both fields, so the first search covers just today.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);
        } else { // nepali
            // get current nepali date
            final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            final int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added before the 1-based Gregorian month is
            // handed to the converter. For example, index 4 is passed as 5.
            final int month = calendar.get(Calendar.MONTH) + 1;
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            DateConverter dateConverter = new DateConverter();
            // The converter turns the Gregorian year, month and day into a Nepali date model,
            // which the next lines format.
            Model model = dateConverter.getNepaliDate(year, month, day);
            // The Nepali year, month and day are formatted directly as yyyy-MM-dd, since a Nepali
            // day may not fit the same-index Gregorian month. The month is zero-based.
            DecimalFormat formatter = new DecimalFormat("00");
            // For example, a model month of 8 and a model day of 3 become "09" and "03", so the
            // string has the same length as any other date in the fields.
            currentDateNepali = model.getYear() + "-" + formatter.format(model.getMonth() + 1) + "-" + formatter.format(model.getDay());
            tVDateFrom.setText(currentDateNepali);
            tVDateTo.setText(currentDateNepali);
            // currentDate is set only on this Nepali path; the English path leaves it unset.
            currentDate = currentDateNepali;
        }
    }

    /**
     * Fetches the unsettled rows for one day. The From date fills both date slots of the path, in
     * keeping with the hidden To row in this mode. Rows reach posResponse, the same listener the
     * ranged report uses.
     */
    private void getUnsettleSalesReport(String dateFrom, String dateTo) {
        progressDialog.show();
        // The path after APIs.posUnsettleReport holds, separated by slashes, the stored
        // organisationId, the fyId, the From date twice, the userId and the warehouseId. Missing
        // preferences become "" or 0; for example, with no userId stored, that segment reads 0.
        String url = APIs.posUnsettleReport + preferences.getString("organisationId", "") +
                "/" + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateFrom + "/" + preferences.getInt("userId", 0) + "/" + preferences.getInt("warehouseId", 0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, posResponse(), activityErrorListener(), this);
        // Adding the request to the queue starts it asynchronously. Volley delivers the response
        // or the error on the main thread, so the listeners may touch views directly.
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Fetches the ranged POS report. The literal "All" segment sits between the To date and the
     * userId; for example, organisationId "5", fyId "2", userId 9 and warehouseId 1 give the tail
     * 5/2/<from>/<to>/All/9/1.
     */
    private void getPosReport(String dateFrom, String dateTo) {
        progressDialog.show();
        String url = APIs.posReport + preferences.getString("organisationId", "") +
                "/" + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateTo + "/All/" + preferences.getInt("userId", 0) + "/" + preferences.getInt("warehouseId", 0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, posResponse(), activityErrorListener(), this);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Shared by both on-screen fetches. It maps each element of "data" onto a POSReportDTO and
     * appends it to posReportDTOS, then shows either the rows or the no-data layout.
     */
    private Response.Listener<JSONObject> posResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                // getString throws a JSONException when "status" is absent, which lands in the
                // catch below and shows the generic error. Any status text other than "SUCCESS"
                // shows the server's "message" instead.
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Each array element is turned back into JSON text and mapped by Gson onto
                    // POSReportDTO. JSON fields with no matching DTO field are ignored, and DTO
                    // fields missing from the JSON keep their default values.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        POSReportDTO posReportDTO = new Gson().fromJson(jsonObject.toString(), POSReportDTO.class);
                        // Appends to the list that initRecyclerView handed to the adapter, so the
                        // caller must have reset the list before starting the request.
                        posReportDTOS.add(posReportDTO);
                    }
                    // An empty "data" array still counts as a successful call, just with nothing
                    // to show: the list and the header scroll are hidden, the no-data layout
                    // appears, and a "List Not Found" box is shown.
                    if (posReportDTOS.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        // The adapter is notified once, after every row has been added, rather
                        // than once per row.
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
                    String massage = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, massage);
                }
            } catch (JSONException e) {
                // This catch covers a missing "status", "data" or "message" key and a non-object
                // array element; each of these ends with the generic error dialog.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }


    /**
     * Single click handler for the six views registered in initListeners, chosen by view id. Each
     * date row first marks itself selected and the other unselected, because the Nepali picker
     * writes its result into whichever row is selected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSearch:
                // The list is about to be rebuilt with a new adapter, so the header offset starts
                // again from the left edge.
                scrollX = 0;
                progressDialog.show();
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();

                // A placeholder in either field stops the search and closes the progress dialog;
                // when the From field is the empty one, a prompt is shown as well.
                if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
                    progressDialog.hide();
                    if (dateFrom.equals(rDate)) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }
                } else {
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = df.parse(dateFrom);
                        date2 = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date1);

                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(date2);

                    // Both fields hold zero-padded yyyy-MM-dd text, so the text order is the date
                    // order. A From equal to To passes. Only a From later than To is rejected, and
                    // then To is put back to the placeholder.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                        tVDateTo.setText(rDate);
                        progressDialog.hide();
                    } else {

                        // A fresh list and adapter are installed so the listener's appends start
                        // from empty. getValues also calls initRecyclerView before it requests, so
                        // the list is empty either way.
                        initRecyclerView();
                        getValues();
                    }
                }
                break;
            // Settling does not reset or reload the rows shown. Its outcome is reported only in a
            // dialog, by settleUnsettleResponse or by activityErrorListener.
            case R.id.buttonSettle:
                scrollX = 0;
                progressDialog.show();
                getValuesSettle();
                break;
            // The selected flags tell nepaliDateListener which field to fill. The English pickers
            // each write to one fixed field and never read these flags.
            case R.id.lLDateFrom:
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;
            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarTo();
                } else {
                    nepaliCalender();
                }
                break;
            // The PDF path clears the rows first, because posPDFResponse appends the fetched rows
            // to the same list that it then prints and shows.
            case R.id.lLViewPdf:
                scrollX = 0;
                initRecyclerView();
                getValuesPdf();
                break;
            case R.id.tVCancelSalesInvoice:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the Gregorian picker bound to the From field. The fragment writes its result into
     * tVDateFrom on its own, so nothing here waits for a result.
     */
    private void englishCalendarFrom() {
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Same as englishCalendarFrom, but the fragment it shows writes into tVDateTo.
     */
    private void englishCalendarTo() {
        DialogFragment newFragment = new DatePickerFragmentTo();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }


    /**
     * Checks both fields for the placeholder, then fetches the current mode's rows with a listener
     * that also builds the PDF. The mode is read again from the intent at this point, not from a
     * stored field.
     */
    private void getValuesPdf() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            String posType = getIntent().getStringExtra("postype");
            if (posType.equals("Pos Report")) {
                getPosReportPDF(dateFrom, dateTo);
            } else {
                getUnsettleSalesReportPDF(dateFrom, dateTo);
            }
        }
    }

    /**
     * Same path as getUnsettleSalesReport, with the From date in both date slots, but the response
     * goes to unsettlePDFResponse, which prints the rows as well as showing them.
     */
    private void getUnsettleSalesReportPDF(String dateFrom, String dateTo) {
        progressDialog.show();
        String url = APIs.posUnsettleReport + preferences.getString("organisationId", "") +
                "/" + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateFrom + "/" + preferences.getInt("userId", 0) + "/" + preferences.getInt("warehouseId", 0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, unsettlePDFResponse(), activityErrorListener(), this);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Same path as getPosReport, including the "All" segment, but the response goes to
     * posPDFResponse.
     */
    private void getPosReportPDF(String dateFrom, String dateTo) {
        progressDialog.show();
        String url = APIs.posReport + preferences.getString("organisationId", "") +
                "/" + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateTo + "/All/" + preferences.getInt("userId", 0) + "/" + preferences.getInt("warehouseId", 0);
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, posPDFResponse(), activityErrorListener(), this);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Parses the rows the way posResponse does. If storage permission is held, it writes the rows
     * to a PDF on the disk executor and opens the file; it also shows the rows in the list at once
     * on the main thread.
     */
    private Response.Listener<JSONObject> posPDFResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        POSReportDTO posReportDTO = new Gson().fromJson(jsonObject.toString(), POSReportDTO.class);
                        posReportDTOS.add(posReportDTO);
                    }
                    if (posReportDTOS.size() > 0) {
                        // checkPermission returns false right after raising the system request,
                        // without waiting for the answer. On that path no PDF is made here, and
                        // onRequestPermissionsResult does not start one either, so the user has to
                        // tap the PDF row again.
                        if (checkPermission()) {
                            // Shown on the main thread before the job is handed off; the job
                            // dismisses it through the main-thread executor when it finishes or
                            // fails.
                            pdfDialog.show();
                            // Everything inside this block runs off the main thread. The only UI
                            // work it does goes through AppExecutors' mainThread() executor,
                            // either directly or through showPdfError.
                            AppExecutors.create().diskIO().execute(() -> {
                                // user has write permission
                                Document document = new Document();
                                // write to the app's external files directory
                                String pdfPath = getExternalFilesDir(null).getAbsolutePath() + "/Report.pdf";

                                try {
                                    // Binds the writer to the file before open(). The
                                    // FileOutputStream truncates any earlier Report.pdf, so each
                                    // export replaces the last one.
                                    PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                                    document.open();

                                    // add contents
                                    Font myFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);

                                    // create a table for logo image
                                    PdfPTable itable = new PdfPTable(2);
                                    itable.setWidthPercentage(100);
                                    itable.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    // The header row gives the logo 2 parts of the width and the
                                    // office block 8 parts, which is 20% and 80% of the full-width
                                    // table.
                                    itable.setWidths(new float[]{2f, 8f});

                                    // The office name, address and contact number from
                                    // preferences, one per line; a key that is absent leaves its
                                    // line empty.
                                    String adress = preferences.getString("spOfficeName", "") + "\n" +
                                            preferences.getString("spOfficeAddress", "") + "\n" + preferences.getString("spContactNumber", "");

                                    PdfPCell cell4 = new PdfPCell();
                                    // The logo location is the stored spOfficeLogo string, passed
                                    // as it is to Image.getInstance below.
                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:" + url);
                                    try {
                                        AppExecutors.create().mainThread().execute(() -> {
                                        });
                                        // If loading the logo throws, the exception is only
                                        // logged. cell4 is still added below as an empty cell, so
                                        // the address stays in the second column of the header.
                                        Image image = Image.getInstance(url);
                                        // scaleToFit keeps the aspect ratio while fitting an 80 by
                                        // 80 point box; for example, a 400 by 200 image is drawn
                                        // at 80 by 40.
                                        image.scaleToFit(80, 80);
                                        cell4.addElement(image);
                                        cell4.setBorderWidth(0);
                                        cell4.setPadding(5f);
                                        cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell4.setVerticalAlignment(Element.ALIGN_LEFT);
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    Phrase phrase3 = new Phrase(adress, myFont);
                                    // The office block is bold 16-point text, right-aligned, with
                                    // zero border width, so only the text shows.
                                    PdfPCell cell5 = new PdfPCell(phrase3);
                                    cell5.setBorderWidth(0);
                                    cell5.setPadding(5f);
                                    cell5.setExtraParagraphSpace(3f);
                                    cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    itable.addCell(cell4);
                                    itable.addCell(cell5);

                                    PdfPTable ntable = new PdfPTable(2);
                                    ntable.getDefaultCell().setBorder(1);
                                    ntable.setWidthPercentage(100); // table width
                                    ntable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    // Two blank cells with zero border width, used only as
                                    // vertical space between the header and the title line.
                                    ntable.setWidths(new float[]{1f, 1f});
                                    Phrase phrase4 = new Phrase("  ", myFont);
                                    PdfPCell cell6 = new PdfPCell(phrase4);
                                    cell6.setBorderColor(BaseColor.BLACK);
                                    cell6.setBorderWidth(0);
                                    cell6.setPadding(5f);
                                    cell6.setExtraParagraphSpace(3f);
                                    cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase5 = new Phrase("  ", myFont);
                                    PdfPCell cell7 = new PdfPCell(phrase5);
                                    cell7.setBorderColor(BaseColor.BLACK);
                                    cell7.setBorderWidth(0);
                                    cell7.setPadding(5f);
                                    cell7.setExtraParagraphSpace(3f);
                                    cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    ntable.addCell(cell6);
                                    ntable.addCell(cell7);


                                    Font trialNewFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                    // Accent-coloured 18-point bold font, shared by the report
                                    // title and the date range on the line below.
                                    trialNewFont.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable dtable = new PdfPTable(2);
                                    dtable.getDefaultCell().setBorder(15);
                                    dtable.setWidthPercentage(100); // table width
                                    dtable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    dtable.setWidths(new float[]{1f, 1f});

                                    // The title comes from the "journalNDebitCreditNote" extra of
                                    // the launching intent, not from "postype", so the caller has
                                    // to supply both.
                                    String report = getIntent().getStringExtra("journalNDebitCreditNote");

                                    Phrase phrase6 = new Phrase(report, trialNewFont);
                                    PdfPCell cell8 = new PdfPCell(phrase6);
                                    cell8.setBorderColor(BaseColor.BLACK);
                                    cell8.setBorderWidth(0);
                                    cell8.setPadding(5f);
                                    cell8.setExtraParagraphSpace(3f);
                                    cell8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // Shows the From and To field text as "<from> / <to>", read
                                    // from the fields at the moment the background job reaches
                                    // this line.
                                    String fromTo = dateFrom + " / " + dateTo;
                                    Phrase fromToNDate = new Phrase(fromTo, trialNewFont);
                                    PdfPCell cell9 = new PdfPCell(fromToNDate);
                                    cell9.setBorderColor(BaseColor.BLACK);
                                    cell9.setBorderWidth(0);
                                    cell9.setPadding(5f);
                                    cell9.setExtraParagraphSpace(3f);
                                    cell9.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    dtable.addCell(cell8);
                                    dtable.addCell(cell9);

                                    // A single blank full-width cell, giving space above the
                                    // column headings.
                                    PdfPTable table1 = new PdfPTable(1);
                                    table1.getDefaultCell().setBorder(1);
                                    table1.setWidthPercentage(100); // table width
                                    table1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table1.setWidths(new float[]{1f});
                                    Phrase phrase7 = new Phrase("  ", myFont);
                                    PdfPCell cell10 = new PdfPCell(phrase7);
                                    cell10.setBorderColor(BaseColor.BLACK);
                                    cell10.setBorderWidth(0);
                                    cell10.setPadding(5f);
                                    cell10.setExtraParagraphSpace(3f);
                                    cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table1.addCell(cell10);

                                    Font tableHeadingFont = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                    // White heading text, set against the accent background that
                                    // each heading cell sets.
                                    tableHeadingFont.setColor(BaseColor.WHITE);

                                    PdfPTable table2 = new PdfPTable(7);
                                    table2.getDefaultCell().setBorder(15);
                                    table2.setWidthPercentage(100); // table width
                                    table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    // Seven columns weighted 1:3:2:2:3:2:2 out of 15, so S.N takes
                                    // about 6.7% of the width while Miti and Customer take 20%
                                    // each. table3 and table4 repeat the same array so that their
                                    // columns line up under these headings.
                                    table2.setWidths(new float[]{1.0f, 3.0f, 2.0f, 2.0f, 3.0f, 2.0f, 2.0f});
                                    Phrase phrase8 = new Phrase("S.N", tableHeadingFont);
                                    PdfPCell cell11 = new PdfPCell(phrase8);
                                    cell11.setBorderColor(BaseColor.WHITE);
                                    cell11.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell11.setBorderWidth(1);
                                    cell11.setPadding(5f);
                                    cell11.setExtraParagraphSpace(3f);
                                    cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiParticular = new Phrase("Date", tableHeadingFont);
                                    PdfPCell cell12 = new PdfPCell(tiParticular);
                                    cell12.setBorderColor(BaseColor.WHITE);
                                    cell12.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell12.setBorderWidth(1);
                                    cell12.setPadding(5f);
                                    cell12.setExtraParagraphSpace(3f);
                                    cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiPrice = new Phrase("Bill No", tableHeadingFont);
                                    PdfPCell cell13 = new PdfPCell(tiPrice);
                                    cell13.setBorderColor(BaseColor.WHITE);
                                    cell13.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell13.setBorderWidth(1);
                                    cell13.setPadding(5f);
                                    cell13.setExtraParagraphSpace(3f);
                                    cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiUnit = new Phrase("Customer", tableHeadingFont);
                                    PdfPCell cell14 = new PdfPCell(tiUnit);
                                    cell14.setBorderColor(BaseColor.WHITE);
                                    cell14.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell14.setBorderWidth(1);
                                    cell14.setPadding(5f);
                                    cell14.setExtraParagraphSpace(3f);
                                    cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiTranType = new Phrase("Contact Number", tableHeadingFont);
                                    PdfPCell cell15 = new PdfPCell(tiTranType);
                                    cell15.setBorderColor(BaseColor.WHITE);
                                    cell15.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell15.setBorderWidth(1);
                                    cell15.setPadding(5f);
                                    cell15.setExtraParagraphSpace(3f);
                                    cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiBilledQty = new Phrase("Amount", tableHeadingFont);
                                    PdfPCell cell16 = new PdfPCell(tiBilledQty);
                                    cell16.setBorderColor(BaseColor.WHITE);
                                    cell16.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell16.setBorderWidth(1);
                                    cell16.setPadding(5f);
                                    cell16.setExtraParagraphSpace(3f);
                                    cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiCurrBal = new Phrase("Miti", tableHeadingFont);
                                    PdfPCell cell21 = new PdfPCell(tiCurrBal);
                                    cell21.setBorderColor(BaseColor.WHITE);
                                    cell21.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell21.setBorderWidth(1);
                                    cell21.setPadding(5f);
                                    cell21.setExtraParagraphSpace(3f);
                                    cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The cells are added in column order S.N, Miti, Date, Bill
                                    // No, Customer, Contact Number, Amount. cell21 is placed
                                    // second even though it was built last, so that Miti lines up
                                    // with the Nepali sales date in the rows.
                                    table2.addCell(cell11);
                                    table2.addCell(cell21);
                                    table2.addCell(cell12);
                                    table2.addCell(cell13);
                                    table2.addCell(cell14);
                                    table2.addCell(cell15);
                                    table2.addCell(cell16);

                                    // All data rows go into one seven-column table; the seven
                                    // cells added for each entry fill exactly one row.
                                    PdfPTable table3 = new PdfPTable(7);
                                    Font tableEntryFont = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                    // size() > 0 was checked before the job started, so at least
                                    // one data row is written.
                                    for (int i = 0; i < posReportDTOS.size(); i++) {

                                        table3.getDefaultCell().setBorder(15);
                                        table3.setWidthPercentage(100); // table width
                                        table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table3.setWidths(new float[]{1.0f, 3.0f, 2.0f, 2.0f, 3.0f, 2.0f, 2.0f});
                                        // Serial numbers count from 1: the first entry, i = 0, is
                                        // printed as 1.
                                        String sn = String.valueOf(i + 1);
                                        Phrase phraser1 = new Phrase(sn, tableEntryFont);
                                        PdfPCell cell17 = new PdfPCell(phraser1);
                                        cell17.setBorderColor(new BaseColor(0, 204, 204));
                                        cell17.setBorderWidth(1);
                                        cell17.setPadding(5f);
                                        cell17.setExtraParagraphSpace(3f);
                                        cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        // Going by the getters, the cells hold the Nepali sales
                                        // date, the sales date, the bill prefix, the customer
                                        // name, the contact number and the bill amount, in the
                                        // heading order set above.
                                        String particular = posReportDTOS.get(i).getSalesDateNepali();
                                        Phrase phraser2 = new Phrase(particular, tableEntryFont);
                                        PdfPCell cell18 = new PdfPCell(phraser2);
                                        cell18.setBorderColor(new BaseColor(0, 204, 204));
                                        cell18.setBorderWidth(1);
                                        cell18.setPadding(5f);
                                        cell18.setExtraParagraphSpace(3f);
                                        cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String rate = posReportDTOS.get(i).getSalesDate();
                                        Phrase phraser3 = new Phrase(rate, tableEntryFont);
                                        PdfPCell cell19 = new PdfPCell(phraser3);
                                        cell19.setBorderColor(new BaseColor(0, 204, 204));
                                        cell19.setBorderWidth(1);
                                        cell19.setPadding(5f);
                                        cell19.setExtraParagraphSpace(3f);
                                        cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String unit = posReportDTOS.get(i).getBillPrefix();
                                        Phrase phraser4 = new Phrase(unit, tableEntryFont);
                                        PdfPCell cell20 = new PdfPCell(phraser4);
                                        cell20.setBorderColor(new BaseColor(0, 204, 204));
                                        cell20.setBorderWidth(1);
                                        cell20.setPadding(5f);
                                        cell20.setExtraParagraphSpace(3f);
                                        cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String type = posReportDTOS.get(i).getCustomerName();
                                        Phrase phraser5 = new Phrase(type, tableEntryFont);
                                        PdfPCell cell22 = new PdfPCell(phraser5);
                                        cell22.setBorderColor(new BaseColor(0, 204, 204));
                                        cell22.setBorderWidth(1);
                                        cell22.setPadding(5f);
                                        cell22.setExtraParagraphSpace(3f);
                                        cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String bilQty = posReportDTOS.get(i).getContactNumber();
                                        Phrase phraser6 = new Phrase(bilQty, tableEntryFont);
                                        PdfPCell cell23 = new PdfPCell(phraser6);
                                        cell23.setBorderColor(new BaseColor(0, 186, 139));
                                        cell23.setBorderWidth(1);
                                        cell23.setPadding(5f);
                                        cell23.setExtraParagraphSpace(3f);
                                        cell23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell23.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        Double freeQty = posReportDTOS.get(i).getBillAmount();
                                        // The amount is formatted with AppUtil.formattedAmounts,
                                        // the same helper used for the total below, so the rows
                                        // and the total are written alike.
                                        Phrase phraser7 = new Phrase(AppUtil.formattedAmounts(freeQty), tableEntryFont);
                                        PdfPCell cell24 = new PdfPCell(phraser7);
                                        cell24.setBorderColor(new BaseColor(0, 186, 139));
                                        cell24.setBorderWidth(1);
                                        cell24.setPadding(5f);
                                        cell24.setExtraParagraphSpace(3f);
                                        cell24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell24.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        table3.addCell(cell17);
                                        table3.addCell(cell18);
                                        table3.addCell(cell19);
                                        table3.addCell(cell20);
                                        table3.addCell(cell22);
                                        table3.addCell(cell23);
                                        table3.addCell(cell24);
                                    }

                                    Font tableEntryFont2 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);


                                    // A one-row totals table with the same seven column weights,
                                    // so the sum sits directly under the Amount column.
                                    PdfPTable table4 = new PdfPTable(7);
                                    table4.getDefaultCell().setBorder(15);
                                    table4.setWidthPercentage(100); // table width
                                    table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table4.setWidths(new float[]{1.0f, 3.0f, 2.0f, 2.0f, 3.0f, 2.0f, 2.0f});

                                    Phrase phraseBal1 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell26 = new PdfPCell(phraseBal1);
                                    cell26.setBorderColor(new BaseColor(0, 204, 204));
                                    cell26.setBorderWidth(1);
                                    cell26.setPadding(5f);
                                    cell26.setExtraParagraphSpace(3f);
                                    cell26.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell26.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase byBalance4 = new Phrase("Total ", tableEntryFont2);
                                    PdfPCell cell29 = new PdfPCell(byBalance4);
                                    cell29.setBorderColor(new BaseColor(0, 204, 204));
                                    cell29.setBorderWidth(1);
                                    cell29.setPadding(5f);
                                    cell29.setExtraParagraphSpace(3f);
                                    cell29.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell29.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBal2 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell50 = new PdfPCell(phraseBal2);
                                    cell50.setBorderColor(new BaseColor(0, 204, 204));
                                    cell50.setBorderWidth(1);
                                    cell50.setPadding(5f);
                                    cell50.setExtraParagraphSpace(3f);
                                    cell50.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell50.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBal3 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell28 = new PdfPCell(phraseBal3);
                                    cell28.setBorderColor(new BaseColor(0, 204, 204));
                                    cell28.setBorderWidth(1);
                                    cell28.setPadding(5f);
                                    cell28.setExtraParagraphSpace(3f);
                                    cell28.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell28.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    Phrase phraseBal4 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell46 = new PdfPCell(phraseBal4);
                                    cell46.setBorderColor(new BaseColor(0, 204, 204));
                                    cell46.setBorderWidth(1);
                                    cell46.setPadding(5f);
                                    cell46.setExtraParagraphSpace(3f);
                                    cell46.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell46.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBal5 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell47 = new PdfPCell(phraseBal5);
                                    cell47.setBorderColor(new BaseColor(0, 204, 204));
                                    cell47.setBorderWidth(1);
                                    cell47.setPadding(5f);
                                    cell47.setExtraParagraphSpace(3f);
                                    cell47.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell47.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // Sums the bill amount of every row as a double; for example,
                                    // 120.5 and 79.5 give 200.0. Each Double is unboxed, so a null
                                    // amount throws a NullPointerException, which the catch
                                    // (Exception) below turns into the PDF error dialog.
                                    double amount = 0;

                                    for (int k = 0; k < posReportDTOS.size(); k++) {
                                        amount = amount + posReportDTOS.get(k).getBillAmount();
                                    }

                                    Phrase byBalance5 = new Phrase(AppUtil.formattedAmounts(amount), tableEntryFont2);
                                    PdfPCell cell49 = new PdfPCell(byBalance5);
                                    cell49.setBorderColor(new BaseColor(0, 204, 204));
                                    cell49.setBorderWidth(1);
                                    cell49.setPadding(5f);
                                    cell49.setExtraParagraphSpace(3f);
                                    cell49.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell49.setVerticalAlignment(Element.ALIGN_RIGHT);


                                    // The cells are placed so that "Total " sits under Miti and
                                    // the sum under Amount, with empty cells in the other five
                                    // columns.
                                    table4.addCell(cell26);
                                    table4.addCell(cell29);
                                    table4.addCell(cell50);
                                    table4.addCell(cell47);
                                    table4.addCell(cell46);
                                    table4.addCell(cell28);
                                    table4.addCell(cell49);

                                    // Two empty cells in the accent border colour, placed between
                                    // the totals row and the footer line.
                                    PdfPTable table5 = new PdfPTable(2);
                                    table5.getDefaultCell().setBorder(1);
                                    table5.setWidthPercentage(100); // table width
                                    table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table5.setWidths(new float[]{1f, 1f});
                                    Phrase phrase23 = new Phrase("", myFont);
                                    PdfPCell cellr1 = new PdfPCell(phrase23);
                                    cellr1.setBorderColor(new BaseColor(0, 204, 204));
                                    cellr1.setBorder(14);
                                    cellr1.setBorderWidth(1);
                                    cellr1.setPadding(5f);
                                    cellr1.setExtraParagraphSpace(3f);
                                    cellr1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellr1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase24 = new Phrase("", myFont);
                                    PdfPCell cellr2 = new PdfPCell(phrase24);
                                    cellr2.setBorder(14);
                                    cellr2.setBorderColor(new BaseColor(0, 204, 204));
                                    cellr2.setBorderWidth(1);
                                    cellr2.setPadding(5f);
                                    cellr2.setExtraParagraphSpace(3f);
                                    cellr2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellr2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table5.addCell(cellr1);
                                    table5.addCell(cellr2);

                                    Font trialNewFont1 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                    trialNewFont1.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable ctable = new PdfPTable(1);
                                    ctable.getDefaultCell().setBorder(15);
                                    ctable.setWidthPercentage(100); // table width
                                    ctable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    ctable.setWidths(new float[]{1f});

                                    // A fixed footer line in the accent colour, right-aligned with
                                    // zero border width.
                                    Phrase phrasec = new Phrase("Powered By - DemoApp | Demo Company Pvt. Ltd.", trialNewFont1);
                                    PdfPCell cellc = new PdfPCell(phrasec);
                                    cellc.setBorderWidth(0);
                                    cellc.setPadding(5f);
                                    cellc.setExtraParagraphSpace(3f);
                                    cellc.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cellc.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    ctable.addCell(cellc);
                                    // The tables are added in page order: office header, spacer,
                                    // title and range, spacer, column headings, rows, total,
                                    // closing row, footer. Changing the order of these calls
                                    // changes the layout of the page.
                                    document.add(itable);
                                    document.add(ntable);
                                    document.add(dtable);
                                    document.add(table1);
                                    document.add(table2);
                                    document.add(table3);
                                    document.add(table4);
                                    document.add(table5);
                                    document.add(ctable);

                                    // close() finishes writing the file. The viewer is launched
                                    // only after that, through the main-thread executor, because
                                    // dialogs and startActivity must run on the main thread.
                                    document.close();
                                    AppExecutors.create().mainThread().execute(() -> {
                                        pdfDialog.dismiss();
                                        viewPdf(pdfPath);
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
                            // These lines run on the main thread as soon as the job is queued,
                            // possibly while it is still writing. The rows appear in the list and
                            // progressDialog closes, while pdfDialog stays up until the job ends.
                            lLNoData.setVisibility(View.GONE);
                            rVPosEntry.setVisibility(View.VISIBLE);
                            scrollMain.setVisibility(View.VISIBLE);
                            posReportAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            // Permission was just requested, so only the progress dialog is closed
                            // here; the rows are neither shown nor printed.
                            progressDialog.dismiss();
                        }
                    } else {
                        // An empty "data" array produces no PDF; the screen switches to the
                        // no-data layout instead.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.GONE);
                        AppUtil.showErrorTitleBox(activity, "List Not Found");
                    }
                } else {
                    progressDialog.dismiss();
                    String massage = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, massage);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Line for line the same as posPDFResponse, but fed by the unsettled-sales fetch. A change to
     * the page layout has to be made in both builders, or the two exports will drift apart.
     */
    private Response.Listener<JSONObject> unsettlePDFResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        POSReportDTO posReportDTO = new Gson().fromJson(jsonObject.toString(), POSReportDTO.class);
                        posReportDTOS.add(posReportDTO);
                    }
                    if (posReportDTOS.size() > 0) {

                        // As in posPDFResponse, a false result here means the permission request
                        // has just been raised, and nothing restarts this export after the user
                        // answers.
                        if (checkPermission()) {
                            pdfDialog.show();
                            AppExecutors.create().diskIO().execute(() -> {
                                // user has write permission
                                Document document = new Document();
                                // write to the app's external files directory
                                String pdfPath = getExternalFilesDir(null).getAbsolutePath() + "/Report.pdf";

                                try {
                                    // Writes to the same Report.pdf path as the ranged export, so
                                    // whichever export ran last is the file on disk.
                                    PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                                    document.open();

                                    // add contents
                                    Font myFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);

                                    // create a table for logo image
                                    PdfPTable itable = new PdfPTable(2);
                                    itable.setWidthPercentage(100);
                                    itable.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    itable.setWidths(new float[]{2f, 8f});

                                    String adress = preferences.getString("spOfficeName", "") + "\n" +
                                            preferences.getString("spOfficeAddress", "") + "\n" + preferences.getString("spContactNumber", "");

                                    PdfPCell cell4 = new PdfPCell();
                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:" + url);
                                    try {
                                        AppExecutors.create().mainThread().execute(() -> {
                                        });
                                        Image image = Image.getInstance(url);
                                        image.scaleToFit(80, 80);
                                        cell4.addElement(image);
                                        cell4.setBorderWidth(0);
                                        cell4.setPadding(5f);
                                        cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        cell4.setVerticalAlignment(Element.ALIGN_LEFT);
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    Phrase phrase3 = new Phrase(adress, myFont);
                                    PdfPCell cell5 = new PdfPCell(phrase3);
                                    cell5.setBorderWidth(0);
                                    cell5.setPadding(5f);
                                    cell5.setExtraParagraphSpace(3f);
                                    cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    itable.addCell(cell4);
                                    itable.addCell(cell5);

                                    PdfPTable ntable = new PdfPTable(2);
                                    ntable.getDefaultCell().setBorder(1);
                                    ntable.setWidthPercentage(100); // table width
                                    ntable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    ntable.setWidths(new float[]{1f, 1f});
                                    Phrase phrase4 = new Phrase("  ", myFont);
                                    PdfPCell cell6 = new PdfPCell(phrase4);
                                    cell6.setBorderColor(BaseColor.BLACK);
                                    cell6.setBorderWidth(0);
                                    cell6.setPadding(5f);
                                    cell6.setExtraParagraphSpace(3f);
                                    cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase5 = new Phrase("  ", myFont);
                                    PdfPCell cell7 = new PdfPCell(phrase5);
                                    cell7.setBorderColor(BaseColor.BLACK);
                                    cell7.setBorderWidth(0);
                                    cell7.setPadding(5f);
                                    cell7.setExtraParagraphSpace(3f);
                                    cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    ntable.addCell(cell6);
                                    ntable.addCell(cell7);


                                    Font trialNewFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                    trialNewFont.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable dtable = new PdfPTable(2);
                                    dtable.getDefaultCell().setBorder(15);
                                    dtable.setWidthPercentage(100); // table width
                                    dtable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    dtable.setWidths(new float[]{1f, 1f});

                                    // Uses the same title extra as the ranged report, so the
                                    // caller decides the heading for both modes.
                                    String report = getIntent().getStringExtra("journalNDebitCreditNote");

                                    Phrase phrase6 = new Phrase(report, trialNewFont);
                                    PdfPCell cell8 = new PdfPCell(phrase6);
                                    cell8.setBorderColor(BaseColor.BLACK);
                                    cell8.setBorderWidth(0);
                                    cell8.setPadding(5f);
                                    cell8.setExtraParagraphSpace(3f);
                                    cell8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // In unsettled mode the To row is hidden, but tVDateTo still
                                    // holds the value set by checkAndSetDates or by an earlier
                                    // pick, and that value is what prints after the slash.
                                    String fromTo = dateFrom + " / " + dateTo;
                                    Phrase fromToNDate = new Phrase(fromTo, trialNewFont);
                                    PdfPCell cell9 = new PdfPCell(fromToNDate);
                                    cell9.setBorderColor(BaseColor.BLACK);
                                    cell9.setBorderWidth(0);
                                    cell9.setPadding(5f);
                                    cell9.setExtraParagraphSpace(3f);
                                    cell9.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    dtable.addCell(cell8);
                                    dtable.addCell(cell9);

                                    PdfPTable table1 = new PdfPTable(1);
                                    table1.getDefaultCell().setBorder(1);
                                    table1.setWidthPercentage(100); // table width
                                    table1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table1.setWidths(new float[]{1f});
                                    Phrase phrase7 = new Phrase("  ", myFont);
                                    PdfPCell cell10 = new PdfPCell(phrase7);
                                    cell10.setBorderColor(BaseColor.BLACK);
                                    cell10.setBorderWidth(0);
                                    cell10.setPadding(5f);
                                    cell10.setExtraParagraphSpace(3f);
                                    cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table1.addCell(cell10);

                                    Font tableHeadingFont = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                    tableHeadingFont.setColor(BaseColor.WHITE);

                                    PdfPTable table2 = new PdfPTable(7);
                                    table2.getDefaultCell().setBorder(15);
                                    table2.setWidthPercentage(100); // table width
                                    table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table2.setWidths(new float[]{1.0f, 3.0f, 2.0f, 2.0f, 3.0f, 2.0f, 2.0f});
                                    Phrase phrase8 = new Phrase("S.N", tableHeadingFont);
                                    PdfPCell cell11 = new PdfPCell(phrase8);
                                    cell11.setBorderColor(BaseColor.WHITE);
                                    cell11.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell11.setBorderWidth(1);
                                    cell11.setPadding(5f);
                                    cell11.setExtraParagraphSpace(3f);
                                    cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiParticular = new Phrase("Date", tableHeadingFont);
                                    PdfPCell cell12 = new PdfPCell(tiParticular);
                                    cell12.setBorderColor(BaseColor.WHITE);
                                    cell12.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell12.setBorderWidth(1);
                                    cell12.setPadding(5f);
                                    cell12.setExtraParagraphSpace(3f);
                                    cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiPrice = new Phrase("Bill No", tableHeadingFont);
                                    PdfPCell cell13 = new PdfPCell(tiPrice);
                                    cell13.setBorderColor(BaseColor.WHITE);
                                    cell13.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell13.setBorderWidth(1);
                                    cell13.setPadding(5f);
                                    cell13.setExtraParagraphSpace(3f);
                                    cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiUnit = new Phrase("Customer", tableHeadingFont);
                                    PdfPCell cell14 = new PdfPCell(tiUnit);
                                    cell14.setBorderColor(BaseColor.WHITE);
                                    cell14.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell14.setBorderWidth(1);
                                    cell14.setPadding(5f);
                                    cell14.setExtraParagraphSpace(3f);
                                    cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiTranType = new Phrase("Contact Number", tableHeadingFont);
                                    PdfPCell cell15 = new PdfPCell(tiTranType);
                                    cell15.setBorderColor(BaseColor.WHITE);
                                    cell15.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell15.setBorderWidth(1);
                                    cell15.setPadding(5f);
                                    cell15.setExtraParagraphSpace(3f);
                                    cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiBilledQty = new Phrase("Amount", tableHeadingFont);
                                    PdfPCell cell16 = new PdfPCell(tiBilledQty);
                                    cell16.setBorderColor(BaseColor.WHITE);
                                    cell16.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell16.setBorderWidth(1);
                                    cell16.setPadding(5f);
                                    cell16.setExtraParagraphSpace(3f);
                                    cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase tiCurrBal = new Phrase("Miti", tableHeadingFont);
                                    PdfPCell cell21 = new PdfPCell(tiCurrBal);
                                    cell21.setBorderColor(BaseColor.WHITE);
                                    cell21.setBackgroundColor(new BaseColor(0, 204, 204));
                                    cell21.setBorderWidth(1);
                                    cell21.setPadding(5f);
                                    cell21.setExtraParagraphSpace(3f);
                                    cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table2.addCell(cell11);
                                    table2.addCell(cell21);
                                    table2.addCell(cell12);
                                    table2.addCell(cell13);
                                    table2.addCell(cell14);
                                    table2.addCell(cell15);
                                    table2.addCell(cell16);

                                    // Filled in the same column order as table2, with the same
                                    // 1:3:2:2:3:2:2 weights applied inside the loop.
                                    PdfPTable table3 = new PdfPTable(7);
                                    Font tableEntryFont = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                    for (int i = 0; i < posReportDTOS.size(); i++) {

                                        table3.getDefaultCell().setBorder(15);
                                        table3.setWidthPercentage(100); // table width
                                        table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table3.setWidths(new float[]{1.0f, 3.0f, 2.0f, 2.0f, 3.0f, 2.0f, 2.0f});
                                        String sn = String.valueOf(i + 1);
                                        Phrase phraser1 = new Phrase(sn, tableEntryFont);
                                        PdfPCell cell17 = new PdfPCell(phraser1);
                                        cell17.setBorderColor(new BaseColor(0, 204, 204));
                                        cell17.setBorderWidth(1);
                                        cell17.setPadding(5f);
                                        cell17.setExtraParagraphSpace(3f);
                                        cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String particular = posReportDTOS.get(i).getSalesDateNepali();
                                        Phrase phraser2 = new Phrase(particular, tableEntryFont);
                                        PdfPCell cell18 = new PdfPCell(phraser2);
                                        cell18.setBorderColor(new BaseColor(0, 204, 204));
                                        cell18.setBorderWidth(1);
                                        cell18.setPadding(5f);
                                        cell18.setExtraParagraphSpace(3f);
                                        cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String rate = posReportDTOS.get(i).getSalesDate();
                                        Phrase phraser3 = new Phrase(rate, tableEntryFont);
                                        PdfPCell cell19 = new PdfPCell(phraser3);
                                        cell19.setBorderColor(new BaseColor(0, 204, 204));
                                        cell19.setBorderWidth(1);
                                        cell19.setPadding(5f);
                                        cell19.setExtraParagraphSpace(3f);
                                        cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String unit = posReportDTOS.get(i).getBillPrefix();
                                        Phrase phraser4 = new Phrase(unit, tableEntryFont);
                                        PdfPCell cell20 = new PdfPCell(phraser4);
                                        cell20.setBorderColor(new BaseColor(0, 204, 204));
                                        cell20.setBorderWidth(1);
                                        cell20.setPadding(5f);
                                        cell20.setExtraParagraphSpace(3f);
                                        cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String type = posReportDTOS.get(i).getCustomerName();
                                        Phrase phraser5 = new Phrase(type, tableEntryFont);
                                        PdfPCell cell22 = new PdfPCell(phraser5);
                                        cell22.setBorderColor(new BaseColor(0, 204, 204));
                                        cell22.setBorderWidth(1);
                                        cell22.setPadding(5f);
                                        cell22.setExtraParagraphSpace(3f);
                                        cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String bilQty = posReportDTOS.get(i).getContactNumber();
                                        Phrase phraser6 = new Phrase(bilQty, tableEntryFont);
                                        PdfPCell cell23 = new PdfPCell(phraser6);
                                        cell23.setBorderColor(new BaseColor(0, 186, 139));
                                        cell23.setBorderWidth(1);
                                        cell23.setPadding(5f);
                                        cell23.setExtraParagraphSpace(3f);
                                        cell23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell23.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        Double freeQty = posReportDTOS.get(i).getBillAmount();
                                        Phrase phraser7 = new Phrase(AppUtil.formattedAmounts(freeQty), tableEntryFont);
                                        PdfPCell cell24 = new PdfPCell(phraser7);
                                        cell24.setBorderColor(new BaseColor(0, 186, 139));
                                        cell24.setBorderWidth(1);
                                        cell24.setPadding(5f);
                                        cell24.setExtraParagraphSpace(3f);
                                        cell24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell24.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        table3.addCell(cell17);
                                        table3.addCell(cell18);
                                        table3.addCell(cell19);
                                        table3.addCell(cell20);
                                        table3.addCell(cell22);
                                        table3.addCell(cell23);
                                        table3.addCell(cell24);
                                    }

                                    Font tableEntryFont2 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);


                                    PdfPTable table4 = new PdfPTable(7);
                                    table4.getDefaultCell().setBorder(15);
                                    table4.setWidthPercentage(100); // table width
                                    table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table4.setWidths(new float[]{1.0f, 3.0f, 2.0f, 2.0f, 3.0f, 2.0f, 2.0f});

                                    Phrase phraseBal1 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell26 = new PdfPCell(phraseBal1);
                                    cell26.setBorderColor(new BaseColor(0, 204, 204));
                                    cell26.setBorderWidth(1);
                                    cell26.setPadding(5f);
                                    cell26.setExtraParagraphSpace(3f);
                                    cell26.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell26.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase byBalance4 = new Phrase("Total ", tableEntryFont2);
                                    PdfPCell cell29 = new PdfPCell(byBalance4);
                                    cell29.setBorderColor(new BaseColor(0, 204, 204));
                                    cell29.setBorderWidth(1);
                                    cell29.setPadding(5f);
                                    cell29.setExtraParagraphSpace(3f);
                                    cell29.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell29.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBal2 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell50 = new PdfPCell(phraseBal2);
                                    cell50.setBorderColor(new BaseColor(0, 204, 204));
                                    cell50.setBorderWidth(1);
                                    cell50.setPadding(5f);
                                    cell50.setExtraParagraphSpace(3f);
                                    cell50.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell50.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBal3 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell28 = new PdfPCell(phraseBal3);
                                    cell28.setBorderColor(new BaseColor(0, 204, 204));
                                    cell28.setBorderWidth(1);
                                    cell28.setPadding(5f);
                                    cell28.setExtraParagraphSpace(3f);
                                    cell28.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell28.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    Phrase phraseBal4 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell46 = new PdfPCell(phraseBal4);
                                    cell46.setBorderColor(new BaseColor(0, 204, 204));
                                    cell46.setBorderWidth(1);
                                    cell46.setPadding(5f);
                                    cell46.setExtraParagraphSpace(3f);
                                    cell46.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell46.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBal5 = new Phrase("", tableEntryFont2);
                                    PdfPCell cell47 = new PdfPCell(phraseBal5);
                                    cell47.setBorderColor(new BaseColor(0, 204, 204));
                                    cell47.setBorderWidth(1);
                                    cell47.setPadding(5f);
                                    cell47.setExtraParagraphSpace(3f);
                                    cell47.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell47.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The same plain double sum as in the ranged export; a null
                                    // amount ends in showPdfError through the catch below.
                                    double amount = 0;

                                    for (int k = 0; k < posReportDTOS.size(); k++) {
                                        amount = amount + posReportDTOS.get(k).getBillAmount();
                                    }

                                    Phrase byBalance5 = new Phrase(AppUtil.formattedAmounts(amount), tableEntryFont2);
                                    PdfPCell cell49 = new PdfPCell(byBalance5);
                                    cell49.setBorderColor(new BaseColor(0, 204, 204));
                                    cell49.setBorderWidth(1);
                                    cell49.setPadding(5f);
                                    cell49.setExtraParagraphSpace(3f);
                                    cell49.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell49.setVerticalAlignment(Element.ALIGN_RIGHT);


                                    table4.addCell(cell26);
                                    table4.addCell(cell29);
                                    table4.addCell(cell50);
                                    table4.addCell(cell47);
                                    table4.addCell(cell46);
                                    table4.addCell(cell28);
                                    table4.addCell(cell49);

                                    PdfPTable table5 = new PdfPTable(2);
                                    table5.getDefaultCell().setBorder(1);
                                    table5.setWidthPercentage(100); // table width
                                    table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table5.setWidths(new float[]{1f, 1f});
                                    Phrase phrase23 = new Phrase("", myFont);
                                    PdfPCell cellr1 = new PdfPCell(phrase23);
                                    cellr1.setBorderColor(new BaseColor(0, 204, 204));
                                    cellr1.setBorder(14);
                                    cellr1.setBorderWidth(1);
                                    cellr1.setPadding(5f);
                                    cellr1.setExtraParagraphSpace(3f);
                                    cellr1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellr1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase24 = new Phrase("", myFont);
                                    PdfPCell cellr2 = new PdfPCell(phrase24);
                                    cellr2.setBorder(14);
                                    cellr2.setBorderColor(new BaseColor(0, 204, 204));
                                    cellr2.setBorderWidth(1);
                                    cellr2.setPadding(5f);
                                    cellr2.setExtraParagraphSpace(3f);
                                    cellr2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellr2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table5.addCell(cellr1);
                                    table5.addCell(cellr2);

                                    Font trialNewFont1 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                    trialNewFont1.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable ctable = new PdfPTable(1);
                                    ctable.getDefaultCell().setBorder(15);
                                    ctable.setWidthPercentage(100); // table width
                                    ctable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    ctable.setWidths(new float[]{1f});

                                    Phrase phrasec = new Phrase("Powered By - DemoApp | Demo Company Pvt. Ltd.", trialNewFont1);
                                    PdfPCell cellc = new PdfPCell(phrasec);
                                    cellc.setBorderWidth(0);
                                    cellc.setPadding(5f);
                                    cellc.setExtraParagraphSpace(3f);
                                    cellc.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cellc.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    ctable.addCell(cellc);
                                    // The same page order as the ranged export, so both documents
                                    // look alike apart from their rows and title.
                                    document.add(itable);
                                    document.add(ntable);
                                    document.add(dtable);
                                    document.add(table1);
                                    document.add(table2);
                                    document.add(table3);
                                    document.add(table4);
                                    document.add(table5);
                                    document.add(ctable);

                                    document.close();
                                    // Runs only after close() has returned, so the viewer receives
                                    // a complete file.
                                    AppExecutors.create().mainThread().execute(() -> {
                                        pdfDialog.dismiss();
                                        viewPdf(pdfPath);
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
                            // The fetched rows are shown on screen while the file is still being
                            // written in the background.
                            lLNoData.setVisibility(View.GONE);
                            rVPosEntry.setVisibility(View.VISIBLE);
                            scrollMain.setVisibility(View.VISIBLE);
                            posReportAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVPosEntry.setVisibility(View.GONE);
                        AppUtil.showErrorTitleBox(activity, "List Not Found");
                    }
                } else {
                    progressDialog.dismiss();
                    String massage = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, massage);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Called from the disk executor, so it moves to the main thread before touching any dialog. It
     * closes pdfDialog and shows the generic failure dialog.
     */
    private void showPdfError() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.somethingWrongDialog(activity);
        });
    }

    /**
     * Reads both fields, installs an empty list and adapter, and starts the fetch for the current
     * mode. In unsettled mode dateFrom is passed for both arguments, which fits the single visible
     * date row.
     */
    private void getValues() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        initRecyclerView();
        String posType = getIntent().getStringExtra("postype");
        if (posType.equals("Pos Report")) {
            getPosReport(dateFrom, dateTo);
        } else {
            getUnsettleSalesReport(dateFrom, dateFrom);
        }
    }

    /**
     * Reads both fields and, when neither holds the placeholder, posts the settle request for the
     * From date only.
     */
    private void getValuesSettle() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        // Same date checks as getValuesPdf.
        if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            settleUnsettleReport(dateFrom, dateFrom);
        }
    }

    /**
     * A POST whose path order differs from the report URLs: organisationId, userId, fyId, then the
     * From date twice. For example, organisationId "5", userId 9 and fyId "2" give the tail
     * 5/9/2/<from>/<from>.
     */
    private void settleUnsettleReport(String dateFrom, String dateTo) {
        String url = APIs.posSettleUnsettleReport + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0)
                + "/" + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateFrom;
        // The body is an empty JSON object; every parameter travels in the path.
        JSONObject jsonObject = new JSONObject();
        APIRequest apiRequest = new APIRequest(Request.Method.POST, url, jsonObject, settleUnsettleResponse(), activityErrorListener(), this);
        requestQueue.add(apiRequest);
    }

    /**
     * Reads "message" before checking the status, so both outcomes can show it. If "message" is
     * missing, getString throws and the generic error dialog appears even when the status was
     * SUCCESS.
     */
    private Response.Listener<JSONObject> settleUnsettleResponse() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String massage = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    progressDialog.dismiss();

                    // The success dialog cannot be cancelled by tapping outside it; OK simply
                    // dismisses it, and the rows on screen are not reloaded.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle("SUCCESS");
                    alertDialog.setMessage(massage);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    alertDialog.show();

                } else {
                    progressDialog.dismiss();
                    AppUtil.infoDialog(activity, "Error!", massage);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * One error listener shared by every request on this screen. It logs the Volley error, closes
     * the progress dialog and hands the error to AppUtil.showErrorDialog.
     */
    private Response.ErrorListener activityErrorListener() {
        return e -> {
            e.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, e);
        };
    }

    /**
     * Runtime permissions exist from Android M on; below that the manifest grants them at install
     * time, so true is returned without asking. From M on, both write and read storage must be
     * granted. Otherwise both are requested with code 1, which onRequestPermissionsResult checks,
     * and false is returned at once, before the user answers.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");

            // check if user has write permission
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else { // does not have permission, request it
                System.out.println("no write permission");
                // The order of this array sets the order of grantResults: index 0 is the write
                // permission and index 1 is the read permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { // below android M
            System.out.println("below android M");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // runs when user returns from permission request
        if (requestCode == 1) {
            // A grant is only logged; the export the user asked for is not resumed, so they must
            // tap the PDF row again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");
                // The dialog is dismissed only through its buttons: OK asks for the permissions
                // again, and Cancel closes it without asking.
                AlertDialog.Builder builder = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Runs checkPermission again, which raises the system request once more if
                    // either permission is still missing.
                    checkPermission();
                });
                builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                builder.show();
            }
        }
    }

    /**
     * Opens the file in an external viewer through a content URI. The authority, the package name
     * plus ".provider", must match a FileProvider the app declares whose paths cover the external
     * files directory; otherwise getUriForFile throws an IllegalArgumentException.
     */
    private void viewPdf(String path) {
        File file = new File(path);
        Uri path1 = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setDataAndType(path1, "application/pdf");
        // The read grant lets the receiving app open the content URI, which it could not read
        // through a plain file path.
        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gregorian picker for the To field, used when the English-date preference is on. It opens on
     * today and its maximum date is set to now, so later days cannot be picked.
     */
    public static class DatePickerFragmentTo extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        /**
         * DatePicker months count from 0, so 1 is added, and values below 10 get a leading zero;
         * for example, month index 2 and day 5 become "03" and "05". The result is written
         * straight into the activity's tVDateTo, found through getActivity().
         */
        @Override
        public void onDateSet(DatePicker datePicker, int i, int month, int dayOfMonth) {
            month = month + 1;
            String formattedMonth = String.valueOf(month);
            String formattedDay = String.valueOf(dayOfMonth);
            DecimalFormat decimalFormat = new DecimalFormat("00");

            if (month < 10) {
                formattedMonth = decimalFormat.format(month);
            }
            if (dayOfMonth < 10) {
                formattedDay = decimalFormat.format(dayOfMonth);
            }

            TextView DateTo = getActivity().findViewById(R.id.tVDateTo);
            String date = i + "-" + formattedMonth + "-" + formattedDay;
            DateTo.setText(date);
        }
    }

    /**
     * The From counterpart of DatePickerFragmentTo, with the same cap at today. It writes into
     * tVDateFrom instead.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        /**
         * Padding keeps every date the same length, which the text comparison of From and To in
         * onClick relies on. Without padding, a month written as "-9-" would sort after "-10-"
         * because '9' is greater than '1'.
         */
        @Override
        public void onDateSet(DatePicker datePicker, int i, int month, int dayOfMonth) {
            month = month + 1;

            String formattedMonth = String.valueOf(month);
            String formattedDay = String.valueOf(dayOfMonth);
            DecimalFormat decimalFormat = new DecimalFormat("00");

            if (month < 10) {
                formattedMonth = decimalFormat.format(month);
            }
            if (dayOfMonth < 10) {
                formattedDay = decimalFormat.format(dayOfMonth);
            }

            TextView DateFrom = getActivity().findViewById(R.id.tVDateFrom);
            String date = i + "-" + formattedMonth + "-" + formattedDay;
            DateFrom.setText(date);
        }
    }

    /**
     * Opens the Nepali date picker in its VERSION_1 style. The chosen date goes to
     * nepaliDateListener, which picks the field to fill from the selected flags that onClick set
     * on the date rows.
     */
    private void nepaliCalender() {
        DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar calendar1 = Calendar.getInstance();
        DatePickerDialog datePickerDialog =
                DatePickerDialog.newInstance(
                        nepaliDateListener
                );
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Converts the picker's zero-based month to 1-based and zero-pads both month and day, giving
     * yyyy-MM-dd in the Nepali calendar. Only the row whose selected flag is set receives the
     * date; onClick sets exactly one of the two rows before opening the picker.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            String formattedMonth = String.valueOf(monthOfYear + 1);
            String formattedDay = String.valueOf(dayOfMonth);
            DecimalFormat decimalFormat = new DecimalFormat("00");

            // For example, monthOfYear 11 gives 12, which needs no padding, while a dayOfMonth of
            // 4 becomes "04".
            int month = monthOfYear + 1;

            if (month < 10) {
                formattedMonth = decimalFormat.format(month);
            }
            if (dayOfMonth < 10) {
                formattedDay = decimalFormat.format(dayOfMonth);
            }

            String formattedDate = year + "-" + formattedMonth + "-" + formattedDay;

            if (lLDateFrom.isSelected()) {
                tVDateFrom.setText(formattedDate);
            }

            if (lLDateTo.isSelected()) {
                tVDateTo.setText(formattedDate);
            }
        }
    };

    /**
     * Only calls the default back behaviour. The cancel label's click goes through this method, so
     * the label and the system back button close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
