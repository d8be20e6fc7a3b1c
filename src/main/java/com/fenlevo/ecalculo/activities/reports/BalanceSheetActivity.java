/*
 * Shows a balance sheet as of a date picked on the Gregorian or Nepali calendar, and can export it
 * as a PDF. The tVAsOfDate label is the shared input: setDate fills it with today, the pickers
 * overwrite it, and the search and PDF clicks read it back. Each of those clicks rebuilds
 * balanceSheetList and its adapter, then sends a Volley GET whose listener appends parsed rows and
 * switches between the list and the no-data view. The PDF listener then reads that list on a
 * background executor to build iText tables, saves the file and opens it in a viewer on the main
 * thread.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.fenlevo.ecalculo.adapters.reportsAdapter.ClosingBalanceAdapter;
import com.fenlevo.ecalculo.dtos.BalanceSheet;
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
 * Acts as its own click listener: initListeners registers this object on four views, and onClick
 * tells them apart by view id. A new clickable view therefore needs both a registration there and
 * a case in the switch.
 */
public class BalanceSheetActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same object as this; kept so anonymous classes and listeners can pass the activity as a
     * Context without qualifying this.
     */
    private BalanceSheetActivity activity = BalanceSheetActivity.this;
    private TextView tVAsOfDate, tVCancel, tVTitle, tVTotalAmount;
    private Button buttonSearch;
    private RecyclerView rvTrialBalanceClosing;
    private RequestQueue requestQueue;
    /**
     * Rows of the current result. The adapter, both response listeners and the PDF builder all
     * work on this one list. It is replaced in initRecyclerView rather than cleared, and the
     * listeners only append to it.
     */
    private List<BalanceSheet> balanceSheetList;
    private DateFormat df;
    private ClosingBalanceAdapter balanceSheetAdapters;
    private String dateFrom;
    private String dateTo;
    /**
     * Shown when a request starts and dismissed in every branch of the response and error
     * listeners, so any new path through those listeners must dismiss it as well.
     */
    private AlertDialog progressDialog;
    private HorizontalScrollView scrollMain, scrollTotalMain;
    private Calendar calendar;
    private String asOfDate, rDate, currentFY, englishDate;
    private LinearLayout lLAsOfDate, lLNoData, lLViewPdf;
    /**
     * Running sum of the list's horizontal scroll deltas, mirrored onto scrollMain. It is reset to
     * 0 before each new fetch so the mirrored offset starts over with each result.
     */
    private int scrollX = 0;

    /**
     * Default shared preferences. Read here for the date-mode flag, the organisation and
     * fiscal-year ids in the URL, and the office name, address, phone and logo printed in the PDF.
     */
    private SharedPreferences preferences;
    private Bitmap bitmap;
    /**
     * Separate progress dialog for the background PDF build. It is shown after the fetch dialog
     * closes and dismissed on the main thread when writing ends or fails.
     */
    private AlertDialog pdfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet);

        // init must run first, because it looks up the views, preferences and date format that
        // initRecyclerView and setDate use.
        init();
        initRecyclerView();
        setDate();
    }

    /*initializing recycler view*/
    private void initRecyclerView() {
        // Builds a new list and adapter instead of clearing the old ones. It is called before each
        // search and PDF fetch, so rows from an earlier response are dropped rather than mixed
        // with the new ones. The cast holds because the list is created as an ArrayList on this
        // line.
        balanceSheetList = new ArrayList<>();
        balanceSheetAdapters = new ClosingBalanceAdapter((ArrayList<BalanceSheet>) balanceSheetList);
        rvTrialBalanceClosing.setAdapter(balanceSheetAdapters);
        rvTrialBalanceClosing.setLayoutManager(new LinearLayoutManager(this));
    }

    private void init() {
        tVAsOfDate = findViewById(R.id.tVAsOfDate);
        tVCancel = findViewById(R.id.tVCancel);
        tVTitle = findViewById(R.id.tVTitle);
        tVTotalAmount = findViewById(R.id.tVTotalAmount);
        lLAsOfDate = findViewById(R.id.lLAsOfDate);
        lLNoData = findViewById(R.id.lLNoData);
        lLViewPdf = findViewById(R.id.lLViewPdf);
        scrollMain = findViewById(R.id.scrollMain);
        scrollTotalMain = findViewById(R.id.scrollTotalMain);
        rvTrialBalanceClosing = findViewById(R.id.rvBalanceSheet);
        buttonSearch = findViewById(R.id.buttonSearch);

        // One Volley queue for the activity; both fetch paths add their requests to it.
        requestQueue = Volley.newRequestQueue(activity);
        calendar = Calendar.getInstance();
        // Both dialogs are built once here and reused for every request, so later code only shows
        // and dismisses them.
        pdfDialog = AppUtil.progressDialog(this, "Generating Pdf. Please wait..");
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Parses and formats the as-of text as yyyy-MM-dd. setDate and both pickers write the
        // label in this same shape, which the fixed-position parsing in getValues also depends on.
        df = new SimpleDateFormat("yyyy-MM-dd");

        tVTitle.setText("Balance Sheet");

        // Keeps scrollMain aligned with horizontal scrolling of the list. Each dx is added to
        // scrollX, and scrollMain is scrolled to that total. For example, scrolls of 30 and then
        // -10 pixels leave scrollMain at x = 20.
        rvTrialBalanceClosing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollX = scrollX + dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();
    }

    private void initListeners() {
        // All four views share this activity as their listener, and onClick routes them by id.
        buttonSearch.setOnClickListener(activity);
        lLAsOfDate.setOnClickListener(activity);
        tVCancel.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /*Populating today's date in 'yyyy-MM-dd' format*/
    private void setDate() {

        // The flag chooses the calendar for the screen. The same key decides here which today is
        // shown and, in onClick, which picker opens, so the initial value and later picks come
        // from the same calendar.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // Gregorian mode: today's device date, zero-padded by the format pattern.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVAsOfDate.setText(englishDate);
        } else {
            // Nepali mode: today's Gregorian year, one-based month and day are handed to the
            // converter, which returns the matching Nepali date.
            Calendar ca = Calendar.getInstance(TimeZone.getDefault());
            int currentYear = ca.get(Calendar.YEAR);
            int currentMonth = ca.get(Calendar.MONTH) + 1;
            int currentDate = ca.get(Calendar.DATE);
            Model model = new DateConverter().getNepaliDate(currentYear, currentMonth, currentDate);
            // The converted date is formatted directly as yyyy-MM-dd, since a Nepali day may not
            // fit the same-index Gregorian month. The converter's month is zero-based.
            DecimalFormat nf = new DecimalFormat("00");
            // For example, a converted model with month index 0 and day 5 is written as the year
            // followed by -01-05.
            String from = model.getYear() + "-" + nf.format(model.getMonth() + 1) + "-" + nf.format(model.getDay());
            tVAsOfDate.setText(from);
        }
    }

    private void setDatePDF() {
        // Takes whatever date text the label holds, in the calendar currently selected, and starts
        // the PDF fetch with it unchanged.
        dateFrom = tVAsOfDate.getText().toString();
        getLedgerPdf(dateFrom);
    }

    /*To show date in calendar*/
    public static class DatePickerFragmentFrom extends androidx.fragment.app.DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        /**
         * Gregorian picker hosted as a static nested DialogFragment, so it holds no reference to
         * an activity instance and reaches the label through getActivity() instead. The dialog
         * opens on today's date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it

            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Caps selection at the current moment, so future dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The platform picker reports months zero-based. Adding one and padding single digits
            // gives the label's yyyy-MM-dd shape; for example, month index 2 and day 7 become 03
            // and 07.
            month = month + 1;
            DecimalFormat nf = new DecimalFormat("00");
            String dateStr = year + "-" +
                    (month < 10 ? nf.format(month) : String.valueOf(month)) +
                    "-" +
                    (day < 10 ? nf.format(day) : String.valueOf(day));
            // Writes straight into the hosting activity's label without touching its fields. The
            // value is read back from the label on the next search or PDF click.
            TextView textView = getActivity().findViewById(R.id.tVAsOfDate);
            textView.setText(dateStr);
        }
    }

    // Handling click events
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSearch:
                // Search path: clear the mirrored scroll offset, read the label, replace the list,
                // then fetch.
                scrollX = 0;
                asOfDate = tVAsOfDate.getText().toString();
                Date date = null;
                try {
                    date = df.parse(asOfDate);
                } catch (ParseException e) {

                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                // Must come before getValues. The response listener appends to balanceSheetList,
                // so without a new list the earlier result would stay on screen with the new rows
                // after it.
                initRecyclerView();
                getValues();
                break;

            case R.id.lLAsOfDate:
                // Opens the picker that matches the calendar setDate used, keyed on the same
                // preference.
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;

            case R.id.lLViewPdf:
                // PDF path: the same reset and list replacement as search. The fetch goes to
                // responsePdf, which fills the list and then writes the file.
                scrollX = 0;
                initRecyclerView();
                setDatePDF();
                break;

            case R.id.tVCancel:
                // Leaves the screen through the normal back handling.
                BalanceSheetActivity.this.onBackPressed();
                break;
        }
    }

    /*To show nepali date in calendar*/
    private void nepaliCalender() {

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar currentDate = Calendar.getInstance();
        // Library Nepali picker in its VERSION_1 style. Its selection arrives in
        // nepaliDateListener, which writes the label.
        DatePickerDialog dpd = DatePickerDialog.newInstance(nepaliDateListener);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.show(getSupportFragmentManager(), "");
    }

    /*To show date in calendar*/
    private void englishCalendarFrom() {
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Receives the Nepali picker's choice. As with the platform picker, the month arrives
     * zero-based, so one is added before padding. The result replaces the label text, and nothing
     * is fetched until a click.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear = monthOfYear + 1;
            DecimalFormat nf = new DecimalFormat("00");
            String dateStr = year + "-" + (monthOfYear < 10 ? nf.format(monthOfYear) :
                    String.valueOf(monthOfYear)) + "-"
                    + (dayOfMonth < 10 ? nf.format(dayOfMonth) : String.valueOf(dayOfMonth));

            tVAsOfDate.setText(dateStr);
        }
    };

    /*Converting the selected Nepali date to English date and loading the balance sheet*/
    private void getValues() {

        asOfDate = tVAsOfDate.getText().toString();
        // Relies on the label being exactly yyyy-MM-dd: characters 0-3 are the year, 5-6 the month
        // and 8-9 the day. Shorter text throws StringIndexOutOfBoundsException and non-digits
        // throw NumberFormatException; neither is caught here.
        int tempYears = Integer.parseInt(asOfDate.substring(0, 4));
        int tempMonths = Integer.parseInt(asOfDate.substring(5, 7));
        int tempDays = Integer.parseInt(asOfDate.substring(8, 10));

        DateConverter dateConverter = new DateConverter();

        // Converts the three parts, read as a Nepali year, month and day, into a Gregorian model.
        // That model is copied into the shared calendar field and then formatted with df.
        Model model = dateConverter.getEnglishDate(tempYears, tempMonths, tempDays);

        calendar.set(model.getYear(), model.getMonth(), model.getDay());

        String englishAsOfDate = df.format(calendar.getTime());

        System.out.println("asOfDate::: " + englishAsOfDate);

        // The request is sent with the label text read above, in the form the picker produced.
        getLedger(asOfDate);
    }

    /*API for getting Balance Sheet*/
    private void getLedger(String asOfDate) {
        // Dismissed by whichever listener handles the reply.
        progressDialog.show();

        // The URL is APIs.balanceSheet followed by the organisation id, fiscal-year id and as-of
        // date, joined by slashes. A missing preference leaves an empty segment between two
        // slashes.
        String url = APIs.balanceSheet + preferences.getString("organisationId", "") + "/" +
                preferences.getString("fyId", "") + "/" + asOfDate;

        // A successful reply goes to response(), which fills the on-screen list; failures go to
        // activityErrorListener().
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, response(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);

        AppUtil.customizeRequest(apiRequest);
    }

    private void getLedgerPdf(String asOfDate) {
        progressDialog.show();

        String url = APIs.balanceSheet + preferences.getString("organisationId", "") + "/" +
                preferences.getString("fyId", "") + "/" + asOfDate;

        // Same URL as getLedger; only the success listener differs. It is given asOfDate so the
        // PDF title can print the date that was requested.
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, responsePdf(asOfDate), activityErrorListener(), activity);
        requestQueue.add(apiRequest);

        AppUtil.customizeRequest(apiRequest);
    }

    /*Getting Response from API*/
    private Response.Listener<JSONObject> response() {
        // Listener for the screen-only fetch. The reply must carry a status string. Only the exact
        // value SUCCESS is read as a result; any other status shows the server's message text.
        return response -> {
            System.out.println("response:: " + response);

            try {
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("root");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element of the root array is turned back into a string, mapped by
                        // Gson onto BalanceSheet and appended. An empty array adds nothing and
                        // ends in the no-data branch.
                        BalanceSheet balanceSheet = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BalanceSheet.class);
                        balanceSheetList.add(balanceSheet);
                    }

                    // With rows: show the list and scroll area, hide the no-data view and tell the
                    // adapter its backing list changed. Without rows: the reverse.
                    if (balanceSheetList.size() > 0) { // for visibility changing
                        lLNoData.setVisibility(View.GONE);
                        rvTrialBalanceClosing.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);

                        balanceSheetAdapters.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rvTrialBalanceClosing.setVisibility(View.GONE);
                    }

                } else {
                    // Non-success status: the message key must be present; if it is absent,
                    // getString throws and the catch below takes over.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e) {
                // A missing status or root key throws JSONException. The handler closes the
                // progress dialog and shows a generic error dialog.
                progressDialog.dismiss();

                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.Listener<JSONObject> responsePdf(String asOfDate) {
        // Same parsing and visibility handling as response(). When rows arrive, it also writes a
        // PDF from them.
        return response -> {
            System.out.println("response:: " + response);

            try {
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("root");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BalanceSheet balanceSheet = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BalanceSheet.class);
                        balanceSheetList.add(balanceSheet);
                    }

                    if (balanceSheetList.size() > 0) { // for visibility changing
                        lLNoData.setVisibility(View.GONE);
                        rvTrialBalanceClosing.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);

                        balanceSheetAdapters.notifyDataSetChanged();
                        progressDialog.dismiss();

                        // Returns false while storage permissions are still being requested. The
                        // request is asynchronous and nothing here restarts the export afterwards,
                        // so after granting, the user must tap the PDF view again.
                        if (checkPermission()) {
                            pdfDialog.show();
                            // Layout and file writing run on the disk executor so the main thread
                            // stays responsive. Dialogs, toasts and the viewer are reached only
                            // through the main-thread executor.
                            AppExecutors.create().diskIO().execute(() -> {
                                Document document = new Document();
                                // Fixed name in the app-specific external files directory, so each
                                // export overwrites the previous file.
                                String fileName = getExternalFilesDir(null).getAbsolutePath() + "/BalanceSheet Report.pdf";

                                try {
                                    // The writer binds the document to the output stream and must
                                    // exist before open() is called.
                                    PdfWriter.getInstance(document, new FileOutputStream(fileName));
                                    document.open();

                                    Font fontHeaderLarge = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);

                                    // Header row: the logo cell and contact cell in a 2:8 width
                                    // ratio, i.e. 20% and 80% of the full table width.
                                    PdfPTable table = new PdfPTable(2);
                                    table.setWidthPercentage(100);
                                    table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    float[] columnWidtha = new float[]{2f, 8f};
                                    table.setWidths(columnWidtha);

                                    // Office name, address and phone from preferences, one per
                                    // line; missing keys give empty lines.
                                    String contactDetail = preferences.getString("spOfficeName", "") + "\n" +
                                            preferences.getString("spOfficeAddress", "") + "\n" +
                                            preferences.getString("spContactNumber", "");
                                    PdfPCell pcell1 = new PdfPCell();

                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:" + url);


                                    try {
                                        AppExecutors.create().mainThread().execute(() -> Toast.makeText(this, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show());
                                        getResources().getDrawable(R.drawable.company_profile_logo);
                                        new BitmapDrawable(getResources(), bitmap);

                                        // Loads the logo from the stored spOfficeLogo value. If
                                        // loading throws BadElementException or IOException, the
                                        // catches below leave pcell1 empty, and the header still
                                        // gets both cells.
                                        Image image = Image.getInstance(url);
                                        image.scaleToFit(80, 80);

                                        pcell1.addElement(image);
                                        pcell1.setBorderWidth(0);
                                        pcell1.setPadding(5);
                                        pcell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        pcell1.setVerticalAlignment(Element.ALIGN_LEFT);

                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    // Contact block, right-aligned in the wide column.
                                    Phrase phrase1 = new Phrase(contactDetail, fontHeaderLarge);
                                    PdfPCell pcell2 = new PdfPCell(phrase1);
                                    pcell2.setBorderWidth(0);
                                    pcell2.setPadding(5);
                                    pcell2.setExtraParagraphSpace(3);
                                    pcell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    pcell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table.addCell(pcell1);
                                    table.addCell(pcell2);


                                    // Blank two-cell row that spaces the header from the title.
                                    PdfPTable table2 = new PdfPTable(2);
                                    table2.getDefaultCell().setBorder(1);
                                    table2.setWidthPercentage(100);
                                    table2.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha2 = new float[]{1f, 1f};
                                    table2.setWidths(columnWidtha2);

                                    Phrase phrase3 = new Phrase("  ", fontHeaderLarge);
                                    PdfPCell pcell5 = new PdfPCell(phrase3);
                                    pcell5.setBorderColor(BaseColor.BLACK);
                                    pcell5.setBorderWidth(0);
                                    pcell5.setPadding(5);
                                    pcell5.setExtraParagraphSpace(3);
                                    pcell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase totalPhrase6 = new Phrase("  ", fontHeaderLarge);
                                    PdfPCell pcell6 = new PdfPCell(totalPhrase6);
                                    pcell6.setBorderColor(BaseColor.BLACK);
                                    pcell6.setBorderWidth(0);
                                    pcell6.setPadding(5);
                                    pcell6.setExtraParagraphSpace(3);
                                    pcell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table2.addCell(pcell5);
                                    table2.addCell(pcell6);


                                    /* Add title*/
                                    Font fontHeaderLargeHead = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                    // Accent colour shared by the title text, column-header
                                    // backgrounds, row borders and footer text.
                                    fontHeaderLargeHead.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable table3 = new PdfPTable(2);
                                    table3.getDefaultCell().setBorder(15);
                                    table3.setWidthPercentage(100);
                                    table3.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha3 = new float[]{1f, 1f};
                                    table3.setWidths(columnWidtha3);

                                    // The report title comes from the launching intent's
                                    // journalNDebitCreditNote extra and is printed on the left;
                                    // the requested date is printed on the right.
                                    String journalNDebitCreditNote = getIntent().getStringExtra("journalNDebitCreditNote");

                                    Phrase phrase4 = new Phrase(journalNDebitCreditNote, fontHeaderLargeHead);
                                    PdfPCell pcell7 = new PdfPCell(phrase4);
                                    pcell7.setBorderColor(BaseColor.BLACK);
                                    pcell7.setBorderWidth(0);
                                    pcell7.setPadding(5);
                                    pcell7.setExtraParagraphSpace(3);
                                    pcell7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pcell7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase totalPhrase8 = new Phrase(asOfDate, fontHeaderLargeHead);
                                    PdfPCell pcell8 = new PdfPCell(totalPhrase8);
                                    pcell8.setBorderColor(BaseColor.BLACK);
                                    pcell8.setBorderWidth(0);
                                    pcell8.setPadding(5);
                                    pcell8.setExtraParagraphSpace(3);
                                    pcell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    pcell8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table3.addCell(pcell7);
                                    table3.addCell(pcell8);

                                    // One-column blank row that spaces the title from the column
                                    // headers.
                                    PdfPTable table4 = new PdfPTable(1);
                                    table4.getDefaultCell().setBorder(1);
                                    table4.setWidthPercentage(100);
                                    table4.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha5 = new float[]{1f};
                                    table4.setWidths(columnWidtha5);

                                    Phrase phrase5 = new Phrase("  ", fontHeaderLarge);
                                    PdfPCell pcell9 = new PdfPCell(phrase5);
                                    pcell9.setBorderColor(BaseColor.BLACK);
                                    pcell9.setBorderWidth(0);
                                    pcell9.setPadding(5);
                                    pcell9.setExtraParagraphSpace(3);
                                    pcell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell9.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table4.addCell(pcell9);

                                    /* Heading */
                                    Font fontHeader = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                    fontHeader.setColor(BaseColor.WHITE);

                                    // Column headers in two equal-width columns, with white text
                                    // on the accent background.
                                    PdfPTable table5 = new PdfPTable(2);
                                    table5.getDefaultCell().setBorder(15);
                                    table5.setWidthPercentage(100);
                                    table5.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha4 = new float[]{3f, 3f};
                                    table5.setWidths(columnWidtha4);

                                    Phrase phrase6 = new Phrase("Particular", fontHeader);
                                    PdfPCell pcell10 = new PdfPCell(phrase6);
                                    pcell10.setBorderColor(BaseColor.WHITE);
                                    pcell10.setBackgroundColor(new BaseColor(0, 204, 204));
                                    pcell10.setBorderWidth(1);
                                    pcell10.setPadding(5);
                                    pcell10.setExtraParagraphSpace(3);
                                    pcell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell10.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase7 = new Phrase("Closing Balance", fontHeader);
                                    PdfPCell pcell11 = new PdfPCell(phrase7);
                                    pcell11.setBorderColor(BaseColor.WHITE);
                                    pcell11.setBackgroundColor(new BaseColor(0, 204, 204));
                                    pcell11.setBorderWidth(1);
                                    pcell11.setPadding(5);
                                    pcell11.setExtraParagraphSpace(3);
                                    pcell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table5.addCell(pcell10);
                                    table5.addCell(pcell11);

                                    // Data table: two cells per child entry, filled by the loop
                                    // below.
                                    PdfPTable table6 = new PdfPTable(2);

                                    /* Adding Items*/
                                    Font fontTable = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                    // Only children are printed, in list order. A top-level entry
                                    // with a null or empty child list adds no rows. For example,
                                    // parents holding 2 and 3 children give 5 rows, or 10 cells.
                                    for (int i = 0; i < balanceSheetList.size(); i++) {

                                        for (int j = 0; balanceSheetList.get(i).getChildList() != null && j < balanceSheetList.get(i).getChildList().size(); j++) {
                                            if (balanceSheetList.get(i).getChildList() != null && balanceSheetList.get(i).getChildList().size() != 0) {
                                                table6.getDefaultCell().setBorder(15);
                                                table6.setWidthPercentage(100);
                                                table6.setHorizontalAlignment(Element.ALIGN_LEFT);

                                                float[] columnWidtha10 = new float[]{3f, 3f};
                                                table6.setWidths(columnWidtha10);

                                                // The child's name goes on the left, and its closing
                                                // balance, formatted by AppUtil.formattedAmounts, on
                                                // the right.
                                                String name = balanceSheetList.get(i).getChildList().get(j).getData().getName();

                                                Phrase phrase8 = new Phrase(name, fontTable);
                                                PdfPCell pcell12 = new PdfPCell(phrase8);
                                                pcell12.setBorderColor(new BaseColor(0, 204, 204));
                                                pcell12.setBorderWidth(1);
                                                pcell12.setPadding(5);
                                                pcell12.setExtraParagraphSpace(3);
                                                pcell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                                pcell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                                Double credit = balanceSheetList.get(i).getChildList().get(j).getData().getClosingBalance();

                                                Phrase phrase9 = new Phrase(AppUtil.formattedAmounts(credit), fontTable);
                                                PdfPCell pcell13 = new PdfPCell(phrase9);
                                                pcell13.setBorderColor(new BaseColor(0, 204, 204));
                                                pcell13.setBorderWidth(1);
                                                pcell13.setPadding(5);
                                                pcell13.setExtraParagraphSpace(3);
                                                pcell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                                pcell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                                table6.addCell(pcell12);
                                                table6.addCell(pcell13);
                                            }
                                        }
                                    }


                                    /* Total Row*/
                                    Font fontTotalData = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);

                                    PdfPTable table8 = new PdfPTable(2);
                                    table8.getDefaultCell().setBorder(15);
                                    table8.setWidthPercentage(100);
                                    table8.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha8 = new float[]{3f, 3f};
                                    table8.setWidths(columnWidtha8);

                                    Phrase phrase148 = new Phrase("Total ", fontTotalData);
                                    PdfPCell pcell38 = new PdfPCell(phrase148);
                                    pcell38.setBorderColor(new BaseColor(0, 204, 204));
                                    pcell38.setBorderWidth(1);
                                    pcell38.setPadding(5);
                                    pcell38.setExtraParagraphSpace(3);
                                    pcell38.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell38.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The total adds the closing balances of the top-level
                                    // entries, not those of the printed children. For example,
                                    // top-level balances of 1500.0 and -200.0 give 1300.0.
                                    double grandClosingBalTotal = 0;
                                    for (int k = 0; k < balanceSheetList.size(); k++) {
                                        grandClosingBalTotal = grandClosingBalTotal + balanceSheetList.get(k).getData().getClosingBalance();
                                    }

                                    Phrase totalPhrase09 = new Phrase(AppUtil.formattedAmounts(grandClosingBalTotal), fontTotalData);
                                    PdfPCell pcell59 = new PdfPCell(totalPhrase09);
                                    pcell59.setBorderColor(new BaseColor(0, 204, 204));
                                    pcell59.setBorderWidth(1);
                                    pcell59.setPadding(5);
                                    pcell59.setExtraParagraphSpace(3);
                                    pcell59.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell59.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    table8.addCell(pcell38);
                                    table8.addCell(pcell59);

                                    // Empty bordered two-cell row placed after the total.
                                    PdfPTable table9 = new PdfPTable(2);
                                    table9.getDefaultCell().setBorder(1);
                                    table9.setWidthPercentage(100);
                                    table9.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha9 = new float[]{1f, 1f};
                                    table9.setWidths(columnWidtha9);

                                    Phrase phrase33 = new Phrase("", fontHeaderLarge);
                                    PdfPCell pcell64 = new PdfPCell(phrase33);
                                    pcell64.setBorderColor(new BaseColor(0, 204, 204));
                                    pcell64.setBorder(14);
                                    pcell64.setBorderWidth(1);
                                    pcell64.setPadding(5);
                                    pcell64.setExtraParagraphSpace(3);
                                    pcell64.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell64.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase totalPhrase23 = new Phrase("", fontHeaderLarge);
                                    PdfPCell pcell56 = new PdfPCell(totalPhrase23);
                                    pcell56.setBorder(14);
                                    pcell56.setBorderColor(new BaseColor(0, 204, 204));
                                    pcell56.setBorderWidth(1);
                                    pcell56.setPadding(5);
                                    pcell56.setExtraParagraphSpace(3);
                                    pcell56.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    pcell56.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                    table9.addCell(pcell64);
                                    table9.addCell(pcell56);

                                    /* Footer */
                                    Font fontFooter = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                    fontFooter.setColor(new BaseColor(0, 204, 204));

                                    // Single right-aligned footer line in the accent colour.
                                    PdfPTable table10 = new PdfPTable(1);
                                    table10.getDefaultCell().setBorder(15);
                                    table10.setWidthPercentage(100);
                                    table10.setHorizontalAlignment(Element.ALIGN_LEFT);

                                    float[] columnWidtha10 = new float[]{1f};
                                    table10.setWidths(columnWidtha10);

                                    Phrase phrase11 = new Phrase("Powered By - eCalculo | Sample Softworks Co.", fontFooter);
                                    PdfPCell footerCell = new PdfPCell(phrase11);
                                    footerCell.setBorderWidth(0);
                                    footerCell.setPadding(5);
                                    footerCell.setExtraParagraphSpace(3);
                                    footerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    footerCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    table10.addCell(footerCell);

                                    // Page order follows these add calls. close() finishes the
                                    // file before it is handed to a viewer.
                                    document.add(table);
                                    document.add(table2);
                                    document.add(table3);
                                    document.add(table4);
                                    document.add(table5);
                                    document.add(table6);
                                    document.add(table8);
                                    document.add(table9);
                                    document.add(table10);
                                    document.close();

                                    // Back on the main thread: close the PDF dialog, then open the
                                    // finished file.
                                    AppExecutors.create().mainThread().execute(() -> {
                                        pdfDialog.dismiss();
                                        viewPdf(fileName);
                                    });
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    AppExecutors.create().mainThread().execute(() -> { pdfDialog.dismiss(); AppUtil.somethingWrongDialog(activity); });
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    AppExecutors.create().mainThread().execute(() -> { pdfDialog.dismiss(); AppUtil.somethingWrongDialog(activity); });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppExecutors.create().mainThread().execute(() -> { pdfDialog.dismiss(); AppUtil.somethingWrongDialog(activity); });
                                }
                            });
                        } else {
                            // Reached when the permissions are missing and checkPermission has
                            // just requested them.
                            AppUtil.showErrorTitleBox(this, "Sorry, No Details to create Pdf File.");
                        }

                    } else {
                        // No rows: the same no-data view as the screen fetch, and no file is
                        // written.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rvTrialBalanceClosing.setVisibility(View.GONE);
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

    /*if there is error in API getting error response*/
    private Response.ErrorListener activityErrorListener() {
        // Network or HTTP failures from either fetch land here. The listener closes the progress
        // dialog and shows the Volley error.
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Hands the saved PDF to another app for display.
     */
    private void viewPdf(String fileName) {

        File file = new File(fileName);
        // Another app needs a content URI to open this file. The authority, the package name plus
        // .provider, must match a FileProvider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri data = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, "application/pdf");
        // Grants the receiving viewer read access to this one URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On API 23 and above, returns true only if both external-storage read and write are granted;
     * otherwise it requests both with request code 1 and returns false. Older versions grant these
     * at install time, so it returns true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            System.out.println("below android M");
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the request made in checkPermission, matched by request code 1. grantResults
        // follows the order the permissions were requested, write then read, and both must be
        // granted.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission granted");
                } else {
                    System.out.println("permission denied");

                    // When either permission is refused, a notice explains that the permissions
                    // are required.
                    AlertDialog.Builder builder = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                    // The dialog is dismissed only through its buttons: OK requests the permissions
                    // again, and Cancel closes it without asking.
                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

                    builder.show();
                }
                break;
        }
    }
}
