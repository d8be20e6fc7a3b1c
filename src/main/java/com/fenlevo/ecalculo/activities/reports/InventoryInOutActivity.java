/*
 * Shows an inventory in/out report for a chosen date range, either as an on-screen list or as a
 * PDF opened in an outside viewer. The user picks 'From' and 'To' dates in a Nepali or a Gregorian
 * picker; a stored preference decides which. onClick checks the dates, resets the list through
 * initRecyclerView, and passes control to getValues or getValuesPdf. Those send a Volley GET built
 * from the stored organisation and fiscal-year ids. The response listeners parse the 'data' array
 * into inventoryInOutDTOList, which the adapter shares, and then either refresh the list or, for
 * the PDF, build the document on a disk thread and open it from the main thread.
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
import com.fenlevo.ecalculo.adapters.reportsAdapter.InventoryInOutAdapter;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.ByteArrayOutputStream;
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
 * Activity that handles its own clicks: every tappable view registers this instance as its
 * OnClickListener, and onClick dispatches on view id.
 */
public class InventoryInOutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * List of report rows; in the layout its id is rVItemDB.
     */
    private RecyclerView rVItemCB;

    /**
     * The two date rows also serve as selection markers: whichever one has setSelected(true)
     * receives the next date picked in the Nepali picker.
     */
    private LinearLayout lLDateFrom, lLDateTo, lLNoData, lLViewPdf;

    private TextView tvShipDate, tVDateFrom, tVDateTo, tVTitle, tVTotal;

    /**
     * getValues and getValuesPdf reuse calenderTemp1 and calenderTemp2 to hold the converted From
     * and To dates; because they are fields, each call overwrites the previous values.
     */
    private Calendar calenderTemp1, calenderTemp2, calendar;

    private Button buttonSearch;

    private TextView tVCancel;

    /**
     * The last dates read from the two date views, always in the yyyy-MM-dd text shown on screen;
     * they are sent to the server unconverted.
     */
    private String dateFrom, dateTo;

    /**
     * Hint text from R.string.dateHint; a date view holding exactly this text counts as having no
     * date chosen.
     */
    private String rDate;

    /**
     * Pattern yyyy-MM-dd, matching the text that both pickers and setDate write, so the shown
     * dates parse with it.
     */
    private DateFormat df;

    /**
     * Default shared preferences. They supply the date-mode flag, the organisation and fiscal-year
     * ids, and the company details printed in the PDF.
     */
    private SharedPreferences preferences;

    private InventoryInOutAdapter inventoryInOutAdapter;

    /**
     * Backing list shared with inventoryInOutAdapter. initRecyclerView replaces both together, and
     * the response listeners append to whichever list is current when they run.
     */
    private List<InventoryInOutDTO> inventoryInOutDTOList;

    /**
     * One Volley queue for the life of the activity, created in init.
     */
    private RequestQueue requestQueue;

    /**
     * progressDialog covers the network call; pdfDialog stays up on its own while the PDF is
     * written on the disk thread.
     */
    private AlertDialog progressDialog, pdfDialog;

    /**
     * Separate horizontal scroll container kept in step with the list's horizontal scrolling; it
     * is shown and hidden together with the list.
     */
    private HorizontalScrollView scrollMain;

    private String englishDate;

    private String currentFY;

    /**
     * Reference to this activity for use inside anonymous classes, where 'this' would mean the
     * inner object.
     */
    private InventoryInOutActivity activity = this;

    /**
     * Running horizontal offset in pixels, built from the list's scroll deltas and mirrored onto
     * scrollMain; it is reset to 0 before each new search.
     */
    private int scrollX = 0;

    /**
     * Receives dates from the Nepali picker and writes them to whichever date row is marked
     * selected; onClick marks exactly one row before opening the picker.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

            // The picker reports a zero-based month, so 1 is added before formatting.
            int month = monthOfYear + 1;
            DecimalFormat formatter = new DecimalFormat("00");

            // Builds a zero-padded yyyy-MM-dd string; for example, year 2080, monthOfYear 2 and
            // day 7 give 2080-03-07. For values of 10 and above, both branches give the same
            // digits.
            String todaysDate = year + "-" + ((month < 10) ? formatter.format(month) : String.valueOf(month)) + "-" + ((dayOfMonth < 10) ? formatter.format(dayOfMonth) : String.valueOf(dayOfMonth));

            // The two checks are independent; only the row that onClick marked selected is
            // updated.
            if (lLDateFrom.isSelected()) {
                tVDateFrom.setText(todaysDate);
            }

            if (lLDateTo.isSelected()) {
                tVDateTo.setText(todaysDate);
            }
        }
    };

    /**
     * Order matters: init must find the views before initRecyclerView attaches the adapter, and
     * setDate fills the date views last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_in_out);

        init();
        initRecyclerView();
        setDate();
    }

    /**
     * Creates a fresh empty list and a new adapter over it, dropping any earlier results. It runs
     * before every fetch so that a new response does not append to old rows.
     */
    private void initRecyclerView() {
        inventoryInOutDTOList = new ArrayList<>();
        // The cast succeeds only because the list was just created as an ArrayList.
        inventoryInOutAdapter = new InventoryInOutAdapter(activity, (ArrayList<InventoryInOutDTO>) inventoryInOutDTOList);
        FixedGridLayoutManager manager = new FixedGridLayoutManager();
        manager.setTotalColumnCount(1);
        rVItemCB.setLayoutManager(manager);
        rVItemCB.setAdapter(inventoryInOutAdapter);
    }

    /**
     * Looks up every view and builds the shared helpers: date format, request queue, both dialogs,
     * preferences and calendars. It then wires the scroll sync and the click listeners.
     */
    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVTotal = findViewById(R.id.tVTotal);
        tVCancel = findViewById(R.id.tVCancel);
        rVItemCB = findViewById(R.id.rVItemDB);

        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tvShipDate = findViewById(R.id.tVShipDate);
        lLViewPdf = findViewById(R.id.lLViewPdf);

        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);

        rDate = getString(R.string.dateHint);

        buttonSearch = findViewById(R.id.buttonSearch);
        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);
        // Both dialogs are created once here and later shown or dismissed; they are not recreated
        // for each request.
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        pdfDialog = AppUtil.progressDialog(activity, "Generating Pdf. Please wait..");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        calendar = Calendar.getInstance();

        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();

        tVTitle.setText("Inventory In Out Report");
        // Keeps scrollMain horizontally aligned with the list. Each dx the list scrolls is added
        // to scrollX, and scrollMain is moved to that absolute offset; for example, scrolls of 40
        // then -15 leave scrollMain at x = 25.
        rVItemCB.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();
    }

    /**
     * Every tappable view routes to onClick, where lLViewPdf and buttonSearch share the same
     * validation path.
     */
    private void initListeners() {
        tVCancel.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /**
     * Fills both date views with today's date: Gregorian when the 'Is English Date Enabled'
     * preference is true, Nepali otherwise. The preference defaults to false, so Nepali is the
     * default.
     */
    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {

            // android.text.format.DateFormat formats the current time in the device's time zone as
            // yyyy-MM-dd.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);

        } else {

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so 1 is added to give the converter a 1-based month.
            int month = calendar.get(Calendar.MONTH) + 1;
            int addToDate = calendar.get(Calendar.DAY_OF_MONTH);

            DateConverter dateConverter = new DateConverter();
            // The converter turns today's Gregorian date into its Nepali equivalent, which is then
            // written directly in the same yyyy-MM-dd shape as the picker output. Its month is
            // zero-based.
            Model mm = dateConverter.getNepaliDate(year, month, addToDate);
            int currentYear = mm.getYear();
            int currentMonth = mm.getMonth();
            int currentDayOfMonth = mm.getDay();

            DecimalFormat formatter = new DecimalFormat("00");
            // Only the month is offset; the day is used as returned. For example, year 2080, month
            // 3 and day 5 give 2080-04-05.
            String newDate = currentYear + "-" + formatter.format(currentMonth + 1) + "-" + formatter.format(currentDayOfMonth);

            tVDateFrom.setText(newDate);
            tVDateTo.setText(newDate);
        }
    }

    /**
     * Opens the Gregorian picker fragment for both the From and To rows; the fragment itself
     * decides which view to fill.
     */
    private void englishCalendarFrom() {
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Dispatches on view id. Search and PDF share one validation path and differ only in the final
     * call; each date row sets the selection markers before opening a picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tVCancel:
                onBackPressed();
                break;

            case R.id.buttonSearch:
            case R.id.lLViewPdf:
                // Resetting the mirrored scroll offset matches the fresh list that
                // initRecyclerView is about to create.
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();

                // If either date is still the hint, nothing is fetched; a message appears only
                // when the From date is the one missing.
                if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
                    if (dateFrom.equals(rDate)) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }
                } else {

                    Date strDate = null, dateTo1 = null;
                    try {
                        strDate = df.parse(dateFrom);
                        dateTo1 = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar cDateFrom = Calendar.getInstance();
                    cDateFrom.setTime(strDate);
                    Calendar cDateTo = Calendar.getInstance();
                    cDateTo.setTime(dateTo1);

                    // Dates are compared as text. Because both are zero-padded yyyy-MM-dd, text
                    // order equals date order: 2080-01-09 against 2080-01-10 differs first at the
                    // ninth character, where '0' < '1', so From is earlier and the search goes on.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                        // On a reversed range, only the To view is reset to the hint; From keeps
                        // its value.
                        tVDateTo.setText(rDate);
                    } else {
                        // Clears previous results before the fetch; getValues and getValuesPdf
                        // call initRecyclerView again just before their request.
                        initRecyclerView();
                        if (v.getId() == R.id.buttonSearch) getValues();
                        else getValuesPdf();
                    }
                }
                break;

            case R.id.lLDateFrom:
                // Exactly one row is marked selected so the picker listener knows which view to
                // write.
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
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;
        }
    }

    /**
     * Shows the Nepali date picker in the library's VERSION_1 style, with nepaliDateListener as
     * its callback.
     */
    private void nepaliCalender() {
        DatePickerDialog adp = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Reads the two dates, converts each from Nepali to Gregorian with DateConverter, and formats
     * the results. These formatted values only decide whether to fetch; the request itself gets
     * the dates as they appear on screen.
     */
    private void getValues() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();

        // Assumes the yyyy-MM-dd layout: characters 0-4, 5-7 and 8-10 give year, month and day, so
        // 2080-04-15 gives 2080, 4 and 15. Shorter or non-numeric text throws before any request
        // is made.
        int date1 = Integer.parseInt(dateFrom.substring(0, 4));
        int date2 = Integer.parseInt(dateFrom.substring(5, 7));
        int date3 = Integer.parseInt(dateFrom.substring(8, 10));
        Model mm = new DateConverter().getEnglishDate(date1, date2, date3);
        // The calendar keeps the time of day from when it was created; only the date parts are set
        // here.
        calenderTemp1.set(mm.getYear(), mm.getMonth(), mm.getDay());
        String dateFromNew = df.format(calenderTemp1.getTime());

        System.out.println("toDate:: " + dateTo);

        String date4 = dateTo.substring(0, 4);
        String date5 = dateTo.substring(5, 7);
        String date6 = dateTo.substring(8, 10);

        int d1 = Integer.parseInt(date4);
        int d2 = Integer.parseInt(date5);
        int d3 = Integer.parseInt(date6);

        DateConverter dateConverter = new DateConverter();
        Model d = dateConverter.getEnglishDate(d1, d2, d3);

        calenderTemp2.set(d.getYear(), d.getMonth(), d.getDay());
        String updatedDateTo = df.format(calenderTemp2.getTime());

        // The formatted dates are compared with the hint text; if either matches, the user is
        // asked to pick both dates.
        if (dateFromNew.equals(rDate) || updatedDateTo.equals(rDate))
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        else {
            initRecyclerView();
            getLedger(dateFrom, dateTo);
        }
    }

    /**
     * Same steps as getValues, but it ends in getLedgerPdf so that the response builds a PDF.
     */
    private void getValuesPdf() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();

        int date1 = Integer.parseInt(dateFrom.substring(0, 4));
        int date2 = Integer.parseInt(dateFrom.substring(5, 7));
        int date3 = Integer.parseInt(dateFrom.substring(8, 10));
        Model mm = new DateConverter().getEnglishDate(date1, date2, date3);
        calenderTemp1.set(mm.getYear(), mm.getMonth(), mm.getDay());
        String dateFromNew = df.format(calenderTemp1.getTime());

        System.out.println("toDate:: " + dateTo);

        String date4 = dateTo.substring(0, 4);
        String date5 = dateTo.substring(5, 7);
        String date6 = dateTo.substring(8, 10);

        int d1 = Integer.parseInt(date4);
        int d2 = Integer.parseInt(date5);
        int d3 = Integer.parseInt(date6);

        DateConverter dateConverter = new DateConverter();
        Model d = dateConverter.getEnglishDate(d1, d2, d3);

        calenderTemp2.set(d.getYear(), d.getMonth(), d.getDay());
        String updatedDateTo = df.format(calenderTemp2.getTime());

        if (dateFromNew.equals(rDate) || updatedDateTo.equals(rDate))
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        else {
            initRecyclerView();
            getLedgerPdf(dateFrom, dateTo);
        }
    }

    /**
     * Shows progress and queues a GET for the report. The path is the API prefix followed by
     * organisationId/from/to/fyId from preferences: ids 12 and 5 with dates 2080-01-01 and
     * 2080-01-30 give prefix + 12/2080-01-01/2080-01-30/5. A missing id becomes an empty segment.
     */
    private void getLedger(String dateFrom, String dateTo) {
        progressDialog.show();

        String url = APIs.inventoryInout + preferences.getString("organisationId", "") + "/" + dateFrom + "/" + dateTo + "/" + preferences.getString("fyId", "");
        APIRequest request = new APIRequest(Request.Method.GET, url, response(), activityErrorListener(), this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Same request as getLedger, but with the PDF listener, which receives the two dates for the
     * report header.
     */
    private void getLedgerPdf(String dateFrom, String dateTo) {
        progressDialog.show();

        String url = APIs.inventoryInout + preferences.getString("organisationId", "") + "/" + dateFrom + "/" + dateTo + "/" + preferences.getString("fyId", "");
        APIRequest request = new APIRequest(Request.Method.GET, url, responsePdf(dateFrom, dateTo), activityErrorListener(), this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Builds a listener that parses the response into the shared list. If there are rows and
     * storage permission is held, it then writes and opens the PDF. The on-screen list is
     * refreshed in the same pass, often before the PDF is finished.
     */
    private Response.Listener<JSONObject> responsePdf(String dateFrom, String dateTo) {
        return response -> {
            System.out.println("response:: " + response);
            try {
                // Any status other than SUCCESS shows the response's message instead. A missing
                // status or message key throws JSONException, which is handled at the bottom.
                if (response.getString("status").equals("SUCCESS")) {

                    // Rows are appended to the list that initRecyclerView created just before the
                    // request.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Gson maps each array element, re-serialised to a string, onto
                        // InventoryInOutDTO.
                        InventoryInOutDTO inventoryInOutDTO = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), InventoryInOutDTO.class);
                        inventoryInOutDTOList.add(inventoryInOutDTO);
                    }

                    if (inventoryInOutDTOList.size() > 0) {

                        // checkPermission may start a permission request and return false. In that
                        // case no PDF is written now, the error box below is shown, and the user
                        // must tap the PDF row again after granting.
                        if (checkPermission()) {
                            pdfDialog.show();
                            // From here the work runs on the disk executor, off the main thread;
                            // every UI change inside it is posted back through mainThread().
                            AppExecutors.create().diskIO().execute(() -> {

                                Document document = new Document();

                                // The file goes into the app's own external files directory under
                                // a fixed name, so each export replaces the previous one.
                                final String filePath = this.getExternalFilesDir(null).getAbsolutePath() + "/InventoryInOut Ledger.pdf";

                                try {
                                    String pdfPath = filePath;
                                    PdfWriter.getInstance(document, new FileOutputStream(filePath));
                                    document.open();

                                    // Style value 1 is Font.BOLD in iText, so this is 16-point
                                    // bold Helvetica.
                                    Font f1 = new Font(Font.FontFamily.HELVETICA, 16.0f, 1);
                                    // Top band of two columns in a 2:6 ratio: the logo takes a
                                    // quarter of the width, and the company name, address and
                                    // phone are stacked on the right.
                                    PdfPTable table1 = new PdfPTable(2);
                                    table1.setWidthPercentage(100);
                                    table1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    table1.setWidths(new float[]{2, 6});
                                    String companyName = preferences.getString("spOfficeName", "");
                                    String companyAddress = preferences.getString("spOfficeAddress", "");
                                    String companyNumber = preferences.getString("spContactNumber", "");
                                    // Name, address and number come from preferences and are
                                    // joined with newlines; a missing value leaves a blank line.
                                    String p = companyName + "\n" + companyAddress + "\n" + companyNumber;
                                    PdfPCell pdfPCell6 = new PdfPCell();
                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:" + url);

                                    // The default logo is always used
                                    try {

                                        // A Toast must be shown from the main thread, so it is
                                        // posted there.
                                        AppExecutors.create().mainThread().execute(() -> {
                                            Toast.makeText(this, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();
                                        });
                                        Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.company_profile_logo)).getBitmap();
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        // The drawable is re-encoded as PNG bytes for
                                        // Image.getInstance, then scaled to fit within 80 by 80
                                        // points while keeping its aspect ratio.
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        Image companyImage = Image.getInstance(stream.toByteArray());
                                        companyImage.scaleToFit(80, 80);
                                        pdfPCell6.addElement(companyImage);

                                        pdfPCell6.setBorderWidth(0);
                                        pdfPCell6.setPadding(5);
                                        pdfPCell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        pdfPCell6.setVerticalAlignment(Element.ALIGN_RIGHT);
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Phrase phrase45 = new Phrase(p, f1);
                                    PdfPCell pdfPCell7 = new PdfPCell(phrase45);
                                    pdfPCell7.setBorderWidth(0);
                                    pdfPCell7.setPadding(5);
                                    pdfPCell7.setExtraParagraphSpace(3);
                                    pdfPCell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    pdfPCell7.setVerticalAlignment(Element.ALIGN_RIGHT);
                                    table1.addCell(pdfPCell6);
                                    table1.addCell(pdfPCell7);

                                    // Blank two-cell spacer row with zero borders.
                                    PdfPTable pdfPTable6 = new PdfPTable(2);
                                    pdfPTable6.getDefaultCell().setBorder(Rectangle.TOP);
                                    pdfPTable6.setWidthPercentage(100);
                                    pdfPTable6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable6.setWidths(new float[]{1, 1});

                                    Phrase phrase69 = new Phrase("  ", f1);
                                    PdfPCell cell69 = new PdfPCell(phrase69);
                                    cell69.setBorderColor(BaseColor.BLACK);
                                    cell69.setBorderWidth(0);
                                    cell69.setPadding(5);
                                    cell69.setExtraParagraphSpace(3);
                                    cell69.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell69.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase691 = new Phrase("  ", f1);
                                    PdfPCell cell691 = new PdfPCell(phrase691);
                                    cell691.setBorderColor(BaseColor.BLACK);
                                    cell691.setBorderWidth(0);
                                    cell691.setPadding(5);
                                    cell691.setExtraParagraphSpace(3);
                                    cell691.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell691.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable6.addCell(cell69);
                                    pdfPTable6.addCell(cell691);

                                    // Title row: the report name on the left and the From/To range
                                    // on the right, both in 18-point bold teal.
                                    Font f4 = new Font(Font.FontFamily.HELVETICA, 18.0f, 1);
                                    f4.setColor(new BaseColor(0, 204, 204));
                                    PdfPTable headerTable = new PdfPTable(2);
                                    headerTable.getDefaultCell().setBorder(Rectangle.BOX);
                                    headerTable.setWidthPercentage(100);
                                    headerTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    headerTable.setWidths(new float[]{1, 1});

                                    Phrase phraseHeader = new Phrase("Inventory In Out Report", f4);
                                    PdfPCell headerCell = new PdfPCell(phraseHeader);
                                    headerCell.setBorderColor(BaseColor.BLACK);
                                    headerCell.setBorderWidth(0);
                                    headerCell.setPadding(5);
                                    headerCell.setExtraParagraphSpace(3);
                                    headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The range shows the on-screen dates joined by a slash, for
                                    // example 2080-01-01/2080-01-30.
                                    String p5 = dateFrom + "/" + dateTo;
                                    Phrase phrase100 = new Phrase(p5, f4);
                                    PdfPCell cell100 = new PdfPCell(phrase100);
                                    cell100.setBorderColor(BaseColor.BLACK);
                                    cell100.setBorderWidth(0);
                                    cell100.setPadding(5);
                                    cell100.setExtraParagraphSpace(3);
                                    cell100.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell100.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    headerTable.addCell(headerCell);
                                    headerTable.addCell(cell100);
                                    PdfPTable dateTable = new PdfPTable(1);
                                    dateTable.getDefaultCell().setBorder(Rectangle.TOP);
                                    dateTable.setWidthPercentage(100);
                                    dateTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    dateTable.setWidths(new float[]{1});

                                    Phrase phrase69DateTable = new Phrase("  ", f1);
                                    PdfPCell cell69DateTable = new PdfPCell(phrase69DateTable);
                                    cell69DateTable.setBorderColor(BaseColor.BLACK);
                                    cell69DateTable.setBorderWidth(0);
                                    cell69DateTable.setPadding(5);
                                    cell69DateTable.setExtraParagraphSpace(3);
                                    cell69DateTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell69DateTable.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    dateTable.addCell(cell69DateTable);
                                    Font f5 = new Font(Font.FontFamily.HELVETICA, 16.0f, Font.NORMAL);
                                    f5.setColor(BaseColor.WHITE);
                                    // Column header row of eight columns weighted 2,3,3,3,3,3,3,3:
                                    // S.N gets 2/23 of the width (about 9%) and each other column
                                    // 3/23 (about 13%). Headers are white text on teal.
                                    PdfPTable discripTable = new PdfPTable(8);
                                    discripTable.getDefaultCell().setBorder(Rectangle.BOX);
                                    discripTable.setWidthPercentage(100);
                                    discripTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    discripTable.setWidths(new float[]{2, 3, 3, 3, 3, 3, 3, 3});

                                    Phrase phraseBorderTop = new Phrase("S.N", f5);
                                    PdfPCell borderTop = new PdfPCell(phraseBorderTop);
                                    borderTop.setBorderColor(BaseColor.WHITE);
                                    borderTop.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop.setBorderWidth(1);
                                    borderTop.setPadding(5);
                                    borderTop.setExtraParagraphSpace(3);
                                    borderTop.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop1 = new Phrase("Item Name", f5);
                                    PdfPCell borderTop1 = new PdfPCell(phraseBorderTop1);
                                    borderTop1.setBorderColor(BaseColor.WHITE);
                                    borderTop1.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop1.setBorderWidth(1);
                                    borderTop1.setPadding(5);
                                    borderTop1.setExtraParagraphSpace(3);
                                    borderTop1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop2 = new Phrase("Item Code", f5);
                                    PdfPCell borderTop2 = new PdfPCell(phraseBorderTop2);
                                    borderTop2.setBorderColor(BaseColor.WHITE);
                                    borderTop2.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop2.setBorderWidth(1);
                                    borderTop2.setPadding(5);
                                    borderTop2.setExtraParagraphSpace(3);
                                    borderTop2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop3 = new Phrase("Unit", f5);
                                    PdfPCell borderTop3 = new PdfPCell(phraseBorderTop3);
                                    borderTop3.setBorderColor(BaseColor.WHITE);
                                    borderTop3.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop3.setBorderWidth(1);
                                    borderTop3.setPadding(5);
                                    borderTop3.setExtraParagraphSpace(3);
                                    borderTop3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop4 = new Phrase("Opening", f5);
                                    PdfPCell borderTop4 = new PdfPCell(phraseBorderTop4);
                                    borderTop4.setBorderColor(BaseColor.WHITE);
                                    borderTop4.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop4.setBorderWidth(1);
                                    borderTop4.setPadding(5);
                                    borderTop4.setExtraParagraphSpace(3);
                                    borderTop4.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop5 = new Phrase("In", f5);
                                    PdfPCell borderTop5 = new PdfPCell(phraseBorderTop5);
                                    borderTop5.setBorderColor(BaseColor.WHITE);
                                    borderTop5.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop5.setBorderWidth(1);
                                    borderTop5.setPadding(5);
                                    borderTop5.setExtraParagraphSpace(3);
                                    borderTop5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop6 = new Phrase("Out", f5);
                                    PdfPCell borderTop6 = new PdfPCell(phraseBorderTop6);
                                    borderTop6.setBorderColor(BaseColor.WHITE);
                                    borderTop6.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop6.setBorderWidth(1);
                                    borderTop6.setPadding(5);
                                    borderTop6.setExtraParagraphSpace(3);
                                    borderTop6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phraseBorderTop7 = new Phrase("Closing", f5);
                                    PdfPCell borderTop7 = new PdfPCell(phraseBorderTop7);
                                    borderTop7.setBorderColor(BaseColor.WHITE);
                                    borderTop7.setBackgroundColor(new BaseColor(0, 204, 204));
                                    borderTop7.setBorderWidth(1);
                                    borderTop7.setPadding(5);
                                    borderTop7.setExtraParagraphSpace(3);
                                    borderTop7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    borderTop7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    discripTable.addCell(borderTop);
                                    discripTable.addCell(borderTop1);
                                    discripTable.addCell(borderTop2);
                                    discripTable.addCell(borderTop3);
                                    discripTable.addCell(borderTop4);
                                    discripTable.addCell(borderTop5);
                                    discripTable.addCell(borderTop6);
                                    discripTable.addCell(borderTop7);
                                    // One table holds every data row. Each loop pass adds eight
                                    // cells in header order, and PdfPTable wraps every eight cells
                                    // into a new row.
                                    PdfPTable descTable = new PdfPTable(8);
                                    Font f6 = new Font(Font.FontFamily.HELVETICA, 13.0f, Font.NORMAL);
                                    for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                                        // The table settings are re-applied on every pass with the
                                        // same values.
                                        descTable.getDefaultCell().setBorder(Rectangle.BOX);
                                        descTable.setWidthPercentage(100);
                                        descTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        descTable.setWidths(new float[]{2, 3, 3, 3, 3, 3, 3, 3});

                                        // The serial number is 1-based.
                                        Phrase desc0 = new Phrase((i + 1) + "", f6);
                                        PdfPCell descBorder0 = new PdfPCell(desc0);
                                        descBorder0.setBorderColor(new BaseColor(0, 204, 204));
                                        descBorder0.setBorderWidth(1);
                                        descBorder0.setPadding(5);
                                        descBorder0.setExtraParagraphSpace(3);
                                        descBorder0.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        descBorder0.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase desc1 = new Phrase(inventoryInOutDTOList.get(i).getItemName(), f6);
                                        PdfPCell descBorder1 = new PdfPCell(desc1);
                                        descBorder1.setBorderColor(new BaseColor(0, 204, 204));
                                        descBorder1.setBorderWidth(1);
                                        descBorder1.setPadding(5);
                                        descBorder1.setExtraParagraphSpace(3);
                                        descBorder1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        descBorder1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        String s = inventoryInOutDTOList.get(i).getItemCode();
                                        Phrase desc3 = new Phrase(s, f6);
                                        PdfPCell descBorder3 = new PdfPCell(desc3);
                                        descBorder3.setBorderColor(new BaseColor(0, 204, 204));
                                        descBorder3.setBorderWidth(1);
                                        descBorder3.setPadding(5);
                                        descBorder3.setExtraParagraphSpace(3);
                                        descBorder3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        descBorder3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase desc2 = new Phrase(inventoryInOutDTOList.get(i).getUnit(), f6);
                                        PdfPCell descBorder2 = new PdfPCell(desc2);
                                        descBorder2.setBorderColor(new BaseColor(0, 204, 204));
                                        descBorder2.setBorderWidth(1);
                                        descBorder2.setPadding(5);
                                        descBorder2.setExtraParagraphSpace(3);
                                        descBorder2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        descBorder2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Double opening = inventoryInOutDTOList.get(i).getOpeningQuantity();
                                        Phrase desc4 = new Phrase(AppUtil.formattedAmounts(opening), f6);
                                        PdfPCell descBorder4 = new PdfPCell(desc4);
                                        descBorder4.setBorderColor(new BaseColor(0, 204, 204));
                                        descBorder4.setBorderWidth(1);
                                        descBorder4.setPadding(5);
                                        descBorder4.setExtraParagraphSpace(3);
                                        descBorder4.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        descBorder4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Double in = inventoryInOutDTOList.get(i).getInQuantity();
                                        Phrase desc5 = new Phrase(AppUtil.formattedAmounts(in), f6);
                                        PdfPCell descBorder5 = new PdfPCell(desc5);
                                        // The numeric In, Out and Closing cells use a greener
                                        // border and right alignment, unlike the centred columns
                                        // before them.
                                        descBorder5.setBorderColor(new BaseColor(0, 186, 139));
                                        descBorder5.setBorderWidth(1);
                                        descBorder5.setPadding(5);
                                        descBorder5.setExtraParagraphSpace(3);
                                        descBorder5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        descBorder5.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        Double out = inventoryInOutDTOList.get(i).getOutQuantity();
                                        Phrase desc6 = new Phrase(AppUtil.formattedAmounts(out), f6);
                                        PdfPCell descBorder6 = new PdfPCell(desc6);
                                        descBorder6.setBorderColor(new BaseColor(0, 186, 139));
                                        descBorder6.setBorderWidth(1);
                                        descBorder6.setPadding(5);
                                        descBorder6.setExtraParagraphSpace(3);
                                        descBorder6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        descBorder6.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        // The Closing column reads getClosingValue, and the total
                                        // below sums that same getter.
                                        Double closing = inventoryInOutDTOList.get(i).getClosingValue();
                                        Phrase desc7 = new Phrase(AppUtil.formattedAmounts(closing), f6);
                                        PdfPCell descBorder7 = new PdfPCell(desc7);
                                        descBorder7.setBorderColor(new BaseColor(0, 186, 139));
                                        descBorder7.setBorderWidth(1);
                                        descBorder7.setPadding(5);
                                        descBorder7.setExtraParagraphSpace(3);
                                        descBorder7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        descBorder7.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        descTable.addCell(descBorder0);
                                        descTable.addCell(descBorder1);
                                        descTable.addCell(descBorder3);
                                        descTable.addCell(descBorder2);
                                        descTable.addCell(descBorder4);
                                        descTable.addCell(descBorder5);
                                        descTable.addCell(descBorder6);
                                        descTable.addCell(descBorder7);
                                    }
                                    // Totals row in 14-point bold: a blank, 'Total ', two blanks,
                                    // then the sums of opening, in, out and closing.
                                    Font f8 = new Font(Font.FontFamily.HELVETICA, 14.0f, Font.BOLD);
                                    PdfPTable totalTable = new PdfPTable(8);
                                    totalTable.getDefaultCell().setBorder(Rectangle.BOX);
                                    totalTable.setWidthPercentage(100);
                                    totalTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    totalTable.setWidths(new float[]{2, 3, 3, 3, 3, 3, 3, 3});

                                    Phrase dTotal0 = new Phrase("", f8);
                                    PdfPCell descTotal0 = new PdfPCell(dTotal0);
                                    descTotal0.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal0.setBorderWidth(1);
                                    descTotal0.setPadding(5);
                                    descTotal0.setExtraParagraphSpace(3);
                                    descTotal0.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    descTotal0.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase dTotal1 = new Phrase("Total ", f8);
                                    PdfPCell descTotal1 = new PdfPCell(dTotal1);
                                    descTotal1.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal1.setBorderWidth(1);
                                    descTotal1.setPadding(5);
                                    descTotal1.setExtraParagraphSpace(3);
                                    descTotal1.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    descTotal1.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase dTotal2 = new Phrase("", f8);
                                    PdfPCell descTotal2 = new PdfPCell(dTotal2);
                                    descTotal2.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal2.setBorderWidth(1);
                                    descTotal2.setPadding(5);
                                    descTotal2.setExtraParagraphSpace(3);
                                    descTotal2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    descTotal2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // Each total is a plain sum over the list, then formatted by
                                    // AppUtil.formattedAmounts; for example, Out quantities 2.5, 0
                                    // and 4 give 6.5.
                                    double totalOut = 0.0;
                                    for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                                        totalOut = totalOut + inventoryInOutDTOList.get(i).getOutQuantity();
                                    }

                                    Phrase dTotal5 = new Phrase(AppUtil.formattedAmounts(totalOut), f8);
                                    PdfPCell descTotal5 = new PdfPCell(dTotal5);
                                    descTotal5.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal5.setBorderWidth(1);
                                    descTotal5.setPadding(5);
                                    descTotal5.setExtraParagraphSpace(3);
                                    descTotal5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    descTotal5.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    double totalFinalClose = 0.0;
                                    for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                                        totalFinalClose = totalFinalClose + inventoryInOutDTOList.get(i).getClosingValue();
                                    }

                                    Phrase dTotal6 = new Phrase(AppUtil.formattedAmounts(totalFinalClose), f8);
                                    PdfPCell descTotal6 = new PdfPCell(dTotal6);
                                    descTotal6.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal6.setBorderWidth(1);
                                    descTotal6.setPadding(5);
                                    descTotal6.setExtraParagraphSpace(3);
                                    descTotal6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    descTotal6.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    double totalIn = 0.0;
                                    for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                                        totalIn = totalIn + inventoryInOutDTOList.get(i).getInQuantity();
                                    }

                                    Phrase dTotal7 = new Phrase(AppUtil.formattedAmounts(totalIn), f8);
                                    PdfPCell descTotal7 = new PdfPCell(dTotal7);
                                    descTotal7.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal7.setBorderWidth(1);
                                    descTotal7.setPadding(5);
                                    descTotal7.setExtraParagraphSpace(3);
                                    // Unlike the other three totals, the In total is centred.
                                    descTotal7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    descTotal7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase dTotal8 = new Phrase("", f8);
                                    PdfPCell descTotal8 = new PdfPCell(dTotal8);
                                    descTotal8.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal8.setBorderWidth(1);
                                    descTotal8.setPadding(5);
                                    descTotal8.setExtraParagraphSpace(3);
                                    descTotal8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    descTotal8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    double totalFinal = 0.0;
                                    for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                                        totalFinal = totalFinal + inventoryInOutDTOList.get(i).getOpeningQuantity();
                                    }

                                    Phrase dTotal4 = new Phrase(AppUtil.formattedAmounts(totalFinal), f8);
                                    PdfPCell descTotal4 = new PdfPCell(dTotal4);
                                    descTotal4.setBorderColor(new BaseColor(0, 204, 204));
                                    descTotal4.setBorderWidth(1);
                                    descTotal4.setPadding(5);
                                    descTotal4.setExtraParagraphSpace(3);
                                    descTotal4.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    descTotal4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // Columns: S.N, Total, Item Code, Unit, Opening, In, Out, Closing
                                    totalTable.addCell(descTotal0);
                                    totalTable.addCell(descTotal1);
                                    totalTable.addCell(descTotal2);
                                    totalTable.addCell(descTotal8);
                                    totalTable.addCell(descTotal4);
                                    totalTable.addCell(descTotal7);
                                    totalTable.addCell(descTotal5);
                                    totalTable.addCell(descTotal6);
                                    // A two-cell strip with only left, right and bottom borders
                                    // closes off the table above it.
                                    PdfPTable pdfPTable7 = new PdfPTable(2);
                                    pdfPTable7.getDefaultCell().setBorder(Rectangle.TOP);
                                    pdfPTable7.setWidthPercentage(100);
                                    pdfPTable7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable7.setWidths(new float[]{1, 1});

                                    Phrase phrase69more = new Phrase("", f1);
                                    PdfPCell cell69more = new PdfPCell(phrase69more);
                                    cell69more.setBorderColor(new BaseColor(0, 204, 204));
                                    cell69more.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                                    cell69more.setBorderWidth(1);
                                    cell69more.setPadding(5);
                                    cell69more.setExtraParagraphSpace(3);
                                    cell69more.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell69more.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    Phrase phrase69moremore = new Phrase("", f1);
                                    PdfPCell cell69moremore = new PdfPCell(phrase69moremore);
                                    cell69moremore.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                                    cell69moremore.setBorderColor(new BaseColor(0, 204, 204));
                                    cell69moremore.setBorderWidth(1);
                                    cell69moremore.setPadding(5);
                                    cell69moremore.setExtraParagraphSpace(3);
                                    cell69moremore.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell69moremore.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    pdfPTable7.addCell(cell69more);
                                    pdfPTable7.addCell(cell69moremore);

                                    Font f1242 = new Font(Font.FontFamily.HELVETICA, 14.0f, Font.BOLD);
                                    f1242.setColor(new BaseColor(0, 204, 204));
                                    PdfPTable pdfPTable47 = new PdfPTable(1);
                                    pdfPTable47.getDefaultCell().setBorder(Rectangle.BOX);
                                    pdfPTable47.setWidthPercentage(100);
                                    pdfPTable47.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    pdfPTable47.setWidths(new float[]{1});

                                    // Footer line in 14-point bold teal, right-aligned.
                                    Phrase phrase47455 = new Phrase("Powered By - eCalculo | Acme Solutions", f1242);
                                    PdfPCell cell47678 = new PdfPCell(phrase47455);
                                    cell47678.setBorderWidth(0);
                                    cell47678.setPadding(5);
                                    cell47678.setExtraParagraphSpace(3);
                                    cell47678.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell47678.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    pdfPTable47.addCell(cell47678);

                                    // Tables are added in page order: company band, spacer, title,
                                    // spacer, column headers, rows, totals, closing strip and
                                    // footer.
                                    document.add(table1);
                                    document.add(pdfPTable6);
                                    document.add(headerTable);
                                    document.add(dateTable);
                                    document.add(discripTable);
                                    document.add(descTable);
                                    document.add(totalTable);
                                    document.add(pdfPTable7);
                                    document.add(pdfPTable47);

                                    // close() finishes writing the file, so it must come before
                                    // the viewer is launched.
                                    document.close();

                                    // Back on the main thread, the PDF dialog is dismissed and the
                                    // file is handed to an outside viewer.
                                    AppExecutors.create().mainThread().execute(() -> {
                                        pdfDialog.dismiss();
                                        viewPdf(pdfPath);
                                    });

                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    onPdfFailed();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    onPdfFailed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onPdfFailed();
                                }
                            });
                        } else {
                            AppUtil.showErrorTitleBox(this, "Sorry, No Details to create Pdf File.");
                        }

                        // These lines run right after the background task starts, so the list is
                        // shown and progressDialog dismissed while the PDF may still be building.
                        lLNoData.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        inventoryInOutAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    } else {
                        // An empty result hides the list and shows the no-data view; unlike
                        // response(), it shows no message dialog.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.GONE);
                    }

                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e) {
                // A missing or mistyped JSON key ends up here: the progress dialog is dismissed
                // and a generic error dialog is shown.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Listener for the on-screen search. It parses the response the same way as responsePdf, then
     * either refreshes the adapter or shows the no-data view with a 'List Not Found' message.
     */
    private Response.Listener<JSONObject> response() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                if (response.getString("status").equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        InventoryInOutDTO inventoryInOutDTO = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), InventoryInOutDTO.class);
                        inventoryInOutDTOList.add(inventoryInOutDTO);
                    }

                    if (inventoryInOutDTOList.size() > 0) {

                        lLNoData.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        // The adapter holds the same list object that the rows were appended to,
                        // so notifying it is enough to show them.
                        inventoryInOutAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.GONE);
                        AppUtil.infoDialog(activity, "Message", "List Not Found");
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
     * Handles Volley's network or HTTP failures: it dismisses the progress dialog and passes the
     * error to AppUtil.showErrorDialog. pdfDialog is shown only after a successful response, so it
     * is not open at this stage.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Dismisses the PDF progress dialog on the main thread and tells the user the file was not
     * created.
     */
    private void onPdfFailed() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            Toast.makeText(this, "Could not create Pdf File.", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Opens the PDF in another app through a FileProvider content URI. The authority is the
     * package name plus '.provider'; it must match a provider declared for the app, or
     * getUriForFile throws.
     */
    private void viewPdf(String pdfPath) {
        File pdfFile = new File(pdfPath);
        Uri myPickerTmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(myPickerTmpUri, "application/pdf");
        // The read grant lets the receiving viewer open the content URI without storage permission
        // of its own.
        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles application/pdf; the user gets a toast instead
            // of a crash.
            e.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when both storage permissions are held, or when the device is below Android 6,
     * where they are granted at install. Otherwise it requests both under request code 1 and
     * returns false at once; the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            int writePermissionCheck =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermissionCheck =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermissionCheck == PackageManager.PERMISSION_GRANTED
                    && readPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 1);
                return false;
            }
        } else {
            System.out.println("below android M");
            return true;
        }
    }

    /**
     * Handles the answer to request code 1. grantResults follows the order of the request array,
     * write first and read second. On denial, a dialog explains the need, and its OK button calls
     * checkPermission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Both entries must be granted for this branch to pass.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");
                AlertDialog.Builder alertBox = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                // Not cancelable, so the dialog is left only through its buttons: OK asks for the
                // permissions again, and Cancel closes it without asking.
                alertBox.setCancelable(false);
                alertBox.setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                            checkPermission();
                        }
                );
                alertBox.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                alertBox.show();
            }
        }
    }

    /**
     * Gregorian date picker shown for both rows. It looks up the target views by id in the host
     * activity, so the host's layout must contain tVDateFrom and tVDateTo.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Future dates cannot be chosen, because the maximum is set to the current moment.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The platform picker's month is zero-based; for example, month 11 and day 3 become 12
            // and 03.
            int month1 = month + 1;
            DecimalFormat formatter = new DecimalFormat("00");

            String todaysDate = year + "-" + ((month1 < 10) ? formatter.format(month1) : String.valueOf(month1)) + "-" + ((day < 10) ? formatter.format(day) : String.valueOf(day));
            TextView tVDateFrom = getActivity().findViewById(R.id.tVDateFrom);
            TextView tVDateTo = getActivity().findViewById(R.id.tVDateTo);

            // Writes to From when the From text view reports selected, otherwise to To; onClick
            // sets the selection on the enclosing rows before opening this picker.
            if (tVDateFrom.isSelected()) {
                tVDateFrom.setText(todaysDate);
            } else {
                tVDateTo.setText(todaysDate);
            }
        }
    }

}
