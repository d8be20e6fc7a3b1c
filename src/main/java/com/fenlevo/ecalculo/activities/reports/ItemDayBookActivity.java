/*
 * Shows an item day book report for a chosen date range, either as a scrolling list or as a
 * generated PDF. On start, both date fields hold today's date, either Gregorian or converted
 * through DateConverter.getNepaliDate depending on a saved preference, and the pickers write
 * zero-padded yyyy-MM-dd text back into them. The search button and the PDF row validate that
 * text, rebuild the list and adapter, and send a GET request built from saved organisation and
 * fiscal-year ids. The JSON reply is parsed into DTOs that fill one shared list. On the PDF path
 * that list is also laid out as iText tables on a disk thread, written to the app's external files
 * folder and opened through a FileProvider, provided storage permissions are held.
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
import com.fenlevo.ecalculo.adapters.reportsAdapter.ItemDayAdapter;
import com.fenlevo.ecalculo.dtos.ItemDayBookDTO;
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
 * Serves as the click listener for the views it wires up, so onClick branches on view id. The
 * on-screen rows and the PDF rows both come from itemDayBookDTOList, which initRecyclerView
 * replaces before each request.
 */
public class ItemDayBookActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Self reference passed as the Context for dialogs, requests and the adapter, and as the click
     * listener.
     */
    private ItemDayBookActivity activity = ItemDayBookActivity.this;

    private TextView tVDateFrom;
    private TextView tVDateTo;
    private TextView tVTitle;
    private TextView tVTotal;
    private TextView tVCancel;
    private TextView tvShipDate;
    private LinearLayout lLNoData;
    private LinearLayout lLDateTo;
    private LinearLayout lLDateFrom;
    private LinearLayout lLViewPdf;
    private HorizontalScrollView scrollMain;
    private RecyclerView rVItemCB;
    private Button buttonSearch ;

    /**
     * Shown while a report request is in flight. Each success, empty, server-error, JSON-error and
     * network-error branch below dismisses it.
     */
    private AlertDialog progressDialog;
    /**
     * Shown only while the PDF is being written. It is dismissed on the main thread, either just
     * before the viewer opens or in onPdfFailed.
     */
    private AlertDialog pdfDialog;
    private ItemDayAdapter itemDayAdapter;

    private RequestQueue requestQueue;
    /**
     * Rows for the current range. Responses append to it, so it must be the fresh list from
     * initRecyclerView or results from earlier searches would pile up.
     */
    private List<ItemDayBookDTO> itemDayBookDTOList;

    /**
     * Scratch calendars reused by getValues and getValuesPdf to hold the converted From and To
     * dates. set(y, m, d) keeps the time-of-day fields from creation, and the date-only format
     * ignores them.
     */
    private Calendar calenderTemp1;
    private Calendar calenderTemp2;

    private Calendar calendar;
    private String dateFrom;
    private String dateTo;
    private String englishDate;
    private String currentFY;
    /**
     * Date hint text from resources. A field holding exactly this text counts as not chosen, and
     * the range checks write it back into a field they reject.
     */
    private String rDate;
    /**
     * Parses and formats plain yyyy-MM-dd text with no time part. It is used for the parse in
     * onClick and for formatting the converted calendars.
     */
    private DateFormat df;

    /**
     * Default shared preferences supply the calendar-mode flag, the organisation and fiscal-year
     * ids for the URL, and the office name, address and contact shown in the PDF header.
     */
    private SharedPreferences preferences;

    /**
     * Running horizontal offset of the list, kept so the outer HorizontalScrollView can follow it.
     * It is reset to 0 when a search or PDF request starts, which is when the list is rebuilt.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_day_book);
        // Order matters here. init finds the views and creates the preferences, queue and dialogs;
        // initRecyclerView needs rVItemCB from it; setDate reads preferences and writes into the
        // date fields.
        init();
        initRecyclerView();
        setDate();
    }

    /**
     * Creates a new empty list and a new adapter bound to it, then attaches both, so old rows
     * disappear from view. It runs on creation, again once the range passes validation in onClick,
     * and once more inside getValues and getValuesPdf. The FixedGridLayoutManager is given a total
     * column count of 1.
     */
    private void initRecyclerView() {
        itemDayBookDTOList = new ArrayList<>();
        itemDayAdapter = new ItemDayAdapter(activity, itemDayBookDTOList);
        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        fixedGridLayoutManager.setTotalColumnCount(1);
        rVItemCB.setLayoutManager(fixedGridLayoutManager);
        rVItemCB.setAdapter(itemDayAdapter);
    }

    /**
     * Looks up views, builds the shared helpers and installs the scroll sync and click listeners.
     * It must run before any other method here touches these fields.
     */
    private void init(){
        tVTitle = findViewById(R.id.tVTitle);

        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVTotal = findViewById(R.id.tVTotal);
        tVCancel = findViewById(R.id.tVCancel);
        rVItemCB = findViewById(R.id.rVItemDB);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tvShipDate = findViewById(R.id.tVShipDate);

        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        lLViewPdf = findViewById(R.id.lLViewPdf);
        rDate = getString(R.string.dateHint);

        buttonSearch = findViewById(R.id.buttonSearch);

        df = new SimpleDateFormat("yyyy-MM-dd");
        // One Volley queue per activity instance, reused for every report request.
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        pdfDialog = AppUtil.progressDialog(activity, "Generating Pdf. Please wait..");

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        calendar = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        tVTitle.setText("Item Day Book");

        // Keeps the outer horizontal scroll view aligned with the list. Each dx delta is added to
        // scrollX and the outer view jumps to that total; dy is ignored. Example: scrolls of +30
        // then -10 give scrollX 20 and scrollTo(20, 0).
        rVItemCB.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

        initListeners();
    }

    /**
     * Every listener set here is the activity itself, so both date rows, search, PDF and cancel
     * all go through onClick.
     */
    private void initListeners(){
        tVCancel.setOnClickListener(activity);

        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);

        buttonSearch.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /**
     * Fills both ends of the range with today, so a search works without opening a picker. The
     * flag key must match the one read in onClick; when the flag is false or absent, today's
     * Gregorian date goes through DateConverter first.
     */
    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)){
            // android.text.format.DateFormat.format returns a CharSequence, hence String.valueOf.
            // The pattern gives the same yyyy-MM-dd layout that the substring parsing and text
            // comparison expect.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);
        } else {
            String dateNow;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH) + 1;
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            Model nepaliDate = new DateConverter().getNepaliDate(yy, mm, dd);
            // The converted day is written as yyyy-MM-dd text directly. The month is zero-based,
            // so +1 gives the month number shown.
            NumberFormat f = new DecimalFormat("00");
            // Example: year YYYY, month value 3 and day 5 give "YYYY-04-05". The "00" padding
            // keeps month and day two digits wide, which the fixed-position parsing and the text
            // comparison depend on.
            dateNow = nepaliDate.getYear() + "-" + f.format(nepaliDate.getMonth() + 1) + "-" + f.format(nepaliDate.getDay());

            tVDateFrom.setText(dateNow);
            tVDateTo.setText(dateNow);
        }
    }

    /**
     * Shows the platform date picker for both the From and the To tap. The fragment itself decides
     * which field gets the date by reading selection state.
     */
    private void englishCalendarFrom(){
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tVCancel:
                onBackPressed();
                break;
            // The PDF row and the search button share the same validation. They differ only in
            // which fetch method runs at the end.
            case R.id.lLViewPdf:
            case R.id.buttonSearch:
                // Restarts the horizontal offset, because the list is rebuilt below.
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();
                // A field still showing the hint blocks the request. Only the From case shows a
                // message; when only To holds the hint, the tap ends here with no dialog.
                if (dateFrom.equals(rDate) || dateTo.equals(rDate)){
                    if (dateFrom.equals(rDate)){
                        AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }
                } else {
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        // Both strings go through df. On a ParseException the stack trace is
                        // printed and the date stays null.
                        date1 = df.parse(dateFrom);
                        date2 = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date1);
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(date2);
                    // Both fields hold zero-padded yyyy-MM-dd text in the same calendar, so the
                    // text order is the date order. Equal From and To dates are accepted as a
                    // one-day range.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        // Example: From "YYYY-04-15" and To "YYYY-04-02" first differ at index 8,
                        // '1' against '0', so compareTo is positive. The dialog shows and To is
                        // reset to the hint.
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                        tVDateTo.setText(rDate);
                    } else {
                        // Gives a fresh list and adapter before the fetch. view.getId() then picks
                        // the list fetch for the search button and the PDF fetch for the PDF row.
                        initRecyclerView();
                        if (view.getId() == R.id.buttonSearch) getValues();
                        else getValuesPdf();
                    }
                }
                break;

            case R.id.lLDateFrom :
                // Selection state records which field the next picked date goes to. The two
                // layouts are set opposite each other, so the library picker's listener writes
                // only one field.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                // The calendar-mode flag chooses between the platform picker and the DateConverter
                // library picker.
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;
            // Same as the From case with the selection reversed, so the same pickers fill the To
            // field instead.
            case R.id.lLDateTo :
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
     * Shows the library's date picker in its VERSION_1 style, with nepaliDateListener receiving
     * the result, under an empty fragment tag.
     */
    private void nepaliCalender(){
        DatePickerDialog dpd = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Writes the picked date as yyyy-MM-dd into whichever date row's layout is selected.
     * monthOfYear is zero-based, hence the +1. Example: year YYYY, monthOfYear 3 and day 7 give
     * "YYYY-04-07"; months and days of 10 or more are written unchanged.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            String date = "";
            int month=monthOfYear+1;
            NumberFormat f = new DecimalFormat("00");
            String mm = month<10?(f.format(month)):String.valueOf(month);
            String dd = dayOfMonth<10?(f.format(dayOfMonth)):String.valueOf(dayOfMonth);
            String yy = String.valueOf(year);
            date = yy+"-"+mm+"-"+dd;
            if (lLDateFrom.isSelected()){
                tVDateFrom.setText(date);
            }
            if (lLDateTo.isSelected()){
                tVDateTo.setText(date);
            }
        }
    };

    /**
     * Re-reads both fields, runs each through DateConverter.getEnglishDate and formats the results
     * into yearStart and yearEnd. Those two strings are only compared with the hint; the request
     * receives the field text unchanged. The text is sliced this way in both calendar modes.
     */
    private void getValues(){
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        // Fixed-position slicing assumes the yyyy-MM-dd layout: at least 10 characters, with
        // digits at 0-3, 5-6 and 8-9. Example: "YYYY-04-15" gives the year digits, 4 and 15. A
        // shorter string throws StringIndexOutOfBoundsException and non-digits throw
        // NumberFormatException; neither is caught here.
        String fy1_1_1Temp = dateFrom.substring(0, 4);
        String fy1_1_2Temp = dateFrom.substring(5,7);
        String fy1_1_3Temp = dateFrom.substring(8,10);
        int fy1_1_1 = Integer.parseInt(fy1_1_1Temp);
        int fy1_1_2 = Integer.parseInt(fy1_1_2Temp);
        int fy1_1_3 = Integer.parseInt(fy1_1_3Temp);
        DateConverter dConverter1 = new DateConverter();
        Model model = dConverter1.getEnglishDate(fy1_1_1, fy1_1_2, fy1_1_3);
        // Calendar.set treats its month argument as zero-based, and the model's month is passed in
        // exactly as the converter returns it.
        calenderTemp1.set(model.getYear(), model.getMonth(), model.getDay());
        String yearStart = df.format(calenderTemp1.getTime());
        System.out.println("toDate:: "+dateTo);

        String fy2_1_1Temp = dateTo.substring(0, 4);
        String fy2_1_2Temp = dateTo.substring(5,7);
        String fy2_1_3Temp = dateTo.substring(8,10);

        int fy2_1_1 = Integer.parseInt(fy2_1_1Temp);
        int fy2_1_2 = Integer.parseInt(fy2_1_2Temp);
        int fy2_1_3 = Integer.parseInt(fy2_1_3Temp);
        DateConverter dConverter2 = new DateConverter();
        Model model2 = dConverter2.getEnglishDate(fy2_1_1, fy2_1_2, fy2_1_3);
        calenderTemp2.set(model2.getYear(), model2.getMonth(), model2.getDay());
        String yearEnd = df.format(calenderTemp2.getTime());
        // Compares the formatted converted dates with the hint text. A match shows the dialog and
        // skips the request.
        if (yearStart.equals(rDate) || yearEnd.equals(rDate)){
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            // Rebuilds the list once more right before the request, so the response fills an empty
            // list held by the adapter now attached.
            initRecyclerView();
            getLedger(dateFrom, dateTo);
        }
    }

    /**
     * Same slicing, conversion and hint check as getValues. Only the final call differs: it
     * fetches for the PDF instead of the list alone.
     */
    private void getValuesPdf(){
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();

        String fy1_1_1Temp = dateFrom.substring(0, 4);
        String fy1_1_2Temp = dateFrom.substring(5,7);
        String fy1_1_3Temp = dateFrom.substring(8,10);
        int fy1_1_1 = Integer.parseInt(fy1_1_1Temp);
        int fy1_1_2 = Integer.parseInt(fy1_1_2Temp);
        int fy1_1_3 = Integer.parseInt(fy1_1_3Temp);
        DateConverter dConverter1 = new DateConverter();
        Model model = dConverter1.getEnglishDate(fy1_1_1, fy1_1_2, fy1_1_3);
        calenderTemp1.set(model.getYear(), model.getMonth(), model.getDay());
        String yearStart = df.format(calenderTemp1.getTime());
        System.out.println("toDate:: "+dateTo);

        String fy2_1_1Temp = dateTo.substring(0, 4);
        String fy2_1_2Temp = dateTo.substring(5,7);
        String fy2_1_3Temp = dateTo.substring(8,10);

        int fy2_1_1 = Integer.parseInt(fy2_1_1Temp);
        int fy2_1_2 = Integer.parseInt(fy2_1_2Temp);
        int fy2_1_3 = Integer.parseInt(fy2_1_3Temp);
        DateConverter dConverter2 = new DateConverter();
        Model model2 = dConverter2.getEnglishDate(fy2_1_1, fy2_1_2, fy2_1_3);
        calenderTemp2.set(model2.getYear(), model2.getMonth(), model2.getDay());
        String yearEnd = df.format(calenderTemp2.getTime());
        if (yearStart.equals(rDate) || yearEnd.equals(rDate)){
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            initRecyclerView();
            getLedgerPdf(dateFrom, dateTo);
        }
    }

    /**
     * Shows the progress dialog and queues a GET whose path is the itemDayBook base followed by
     * organisation id, fiscal-year id, from and to, joined by slashes. Example: ids "7" and "3"
     * with the range YYYY-04-01 to YYYY-04-15 give base + "7/3/YYYY-04-01/YYYY-04-15". Missing ids
     * fall back to empty text and leave empty path segments. Success goes to response(), failures
     * to activityErrorListener().
     */
    private void getLedger(String dateFrom, String dateTo){
        progressDialog.show();
        String url = APIs.itemDayBook + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateTo;
        APIRequest request = new APIRequest(Request.Method.GET, url, response(), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Same URL and progress handling as getLedger. The range is also captured by responsePdf so it
     * can be printed in the PDF title row.
     */
    private void getLedgerPdf(String dateFrom, String dateTo){
        progressDialog.show();
        String url = APIs.itemDayBook + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/" + dateFrom + "/" + dateTo;
        APIRequest request = new APIRequest(Request.Method.GET, url, responsePdf(dateFrom, dateTo), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Parses the reply as response() does. Then, when rows exist and checkPermission returns true,
     * it builds the PDF off the main thread. A non-empty result is also shown in the list whether
     * or not a file is written. When checkPermission returns false it has just asked for the
     * permissions, an error box is shown and nothing is written, so the PDF row must be tapped
     * again after granting.
     */
    private Response.Listener<JSONObject> responsePdf(String dateFrom, String dateTo){
        return response -> {
            System.out.println("response:: "+response);
            try {
                // Only the exact status text SUCCESS counts; any other status shows the server's
                // message field. A missing status, data or message key throws JSONException and
                // ends in the generic error dialog.
                if (response.getString("status").equals("SUCCESS")){
                    JSONArray array = response.getJSONArray("data");
                    // Each array element is turned back into text and mapped by Gson onto
                    // ItemDayBookDTO. Elements are appended in server order, which is also the S.N
                    // order in the PDF.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ItemDayBookDTO dto = new Gson().fromJson(object.toString(), ItemDayBookDTO.class);
                        itemDayBookDTOList.add(dto);
                    }

                    if (itemDayBookDTOList.size() > 0){
                        // checkPermission may start a permission request and return false; in that
                        // case the else branch below runs instead of the export.
                        if (checkPermission()) {
                            pdfDialog.show();
                            // The document is built on the disk-I/O executor. Each toast,
                            // dismissal and viewer launch from inside it is posted back through
                            // the main-thread executor.
                            AppExecutors.create().diskIO().execute(() -> {

                                Document document = new Document();
                                // Fixed file name in the app's external files folder.
                                // FileOutputStream truncates an existing file, so each export
                                // replaces the previous one.
                                String outPath = this.getExternalFilesDir(null).getAbsolutePath() + "/" + "Item Day Ledger.pdf";
                                try {
                                    //create the pdf writer for the document
                                    PdfWriter.getInstance(document, new FileOutputStream(outPath));
                                    //open the document
                                    document.open();

                                    //company head design
                                    Font font = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                                    // Header table with the logo cell and the office details cell
                                    // at a 2:6 width ratio, so the logo takes a quarter of the
                                    // page width and the text three quarters.
                                    PdfPTable table = new PdfPTable(2);
                                    table.setWidthPercentage(100);
                                    table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    table.setWidths(new float[]{2.0f, 6.0f});

                                    //Company Details
                                    String organization = preferences.getString("spOfficeName", "")+ "\n" +
                                            preferences.getString("spOfficeAddress", "")+ "\n"
                                            + preferences.getString("spContactNumber", "");
                                    // Logo cell. If the image step throws one of the caught
                                    // exceptions it stays empty, but it is still added, so the
                                    // header row keeps two cells.
                                    PdfPCell cell = new PdfPCell();
                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:"+url);
                                    //the bundled default logo is always used
                                    try {
                                        // This code runs on the disk executor, so the toast has to
                                        // be posted to the main thread.
                                        AppExecutors.create().mainThread().execute(() -> {
                                            Toast.makeText(activity, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();
                                        });
                                        // The drawable becomes PNG bytes because iText's
                                        // Image.getInstance takes encoded image data, not an
                                        // Android Bitmap. The cast assumes the resource decodes to
                                        // a BitmapDrawable; a ClassCastException is not caught
                                        // here and falls through to the outer catch-all.
                                        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.company_profile_logo)).getBitmap();
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        Image companyLogo = Image.getInstance(stream.toByteArray());
                                        // scaleToFit keeps the aspect ratio while fitting the
                                        // image within 80 by 80 points.
                                        companyLogo.scaleToFit(80f, 80f);
                                        cell.addElement(companyLogo);
                                        cell.setBorderWidth(0.0f);
                                        cell.setPadding(5f);
                                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell.setVerticalAlignment(2);
                                    }catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Office name, address and contact number, each on its own
                                    // line. Missing preferences print as empty lines.
                                    Phrase par1 = new Phrase(organization, font);
                                    PdfPCell cell2 = new PdfPCell(par1);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(2);

                                    // Cells fill a PdfPTable left to right, so adding the logo
                                    // first places it in the narrow left column.
                                    table.addCell(cell);
                                    table.addCell(cell2);

                                    //spacer row
                                    PdfPTable table1 = new PdfPTable(2);
                                    // Two empty cells with zero border width add vertical space
                                    // between the header and the title row. The default-cell
                                    // border set here applies only to cells added as text or
                                    // phrases, not to the PdfPCell objects added below.
                                    table1.getDefaultCell().setBorder(Rectangle.TOP);
                                    table1.setWidthPercentage(100);
                                    table1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table1.setWidths(new float[]{1.0f, 1.0f});

                                    par1 = new Phrase("  ", font);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.BLACK);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table1.addCell(cell2);

                                    par1 = new Phrase("  ", font);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.BLACK);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table1.addCell(cell2);

                                    //Report details on center table design
                                    Font font1 = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                    // Title font colour. The same RGB value is reused for the
                                    // column-header backgrounds and the row borders.
                                    font1.setColor(new BaseColor(0,204,204));
                                    // Title row: the report name on the left and the range on the
                                    // right, in two equal columns.
                                    PdfPTable table2 = new PdfPTable(2);
                                    table2.getDefaultCell().setBorder(Rectangle.BOX);
                                    table2.setWidthPercentage(100);
                                    table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table2.setWidths(new float[]{1.0f, 1.0f});

                                    par1 = new Phrase("Item Day  Book ", font1);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.BLACK);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table2.addCell(cell2);

                                    // Range printed as from/to, for example
                                    // "YYYY-04-01/YYYY-04-15", using the same text that was sent
                                    // in the request.
                                    String dateString = dateFrom + "/" + dateTo;

                                    par1 = new Phrase(dateString, font1);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.BLACK);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table2.addCell(cell2);

                                    // A single empty cell that adds space before the column
                                    // header.
                                    PdfPTable table3 = new PdfPTable(1);
                                    table3.getDefaultCell().setBorder(Rectangle.TOP);
                                    table3.setWidthPercentage(100);
                                    table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table3.setWidths(new float[]{1.0f});

                                    par1 = new Phrase("  ", font);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.BLACK);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table3.addCell(cell2);

                                    Font font2 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                    font2.setColor(BaseColor.WHITE);
                                    // Column header with nine columns at weights 2 followed by
                                    // eight 3s, 26 in total. S.N gets 2/26, about 7.7% of the
                                    // width, and each other column 3/26, about 11.5%. The row and
                                    // totals tables use the same weights so their columns line up.
                                    PdfPTable table4 = new PdfPTable(9);
                                    table4.getDefaultCell().setBorder(Rectangle.BOX);
                                    table4.setWidthPercentage(100);
                                    table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table4.setWidths(new float[]{2.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});

                                    //1st section header
                                    // 1st header column
                                    par1 = new Phrase("S.N", font2);
                                    // The header cells share one style: white text and white
                                    // borders on the filled background, centred both ways.
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    // 2nd header column
                                    par1 = new Phrase("Date", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    // The header labels in this order must match the order of the
                                    // values written for each row below.
                                    par1 = new Phrase("Account Type", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    par1 = new Phrase("Particular", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    par1 = new Phrase("Item Details", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    par1 = new Phrase("Qty", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    par1 = new Phrase("Unit", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    par1 = new Phrase("Price", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    par1 = new Phrase("Amount", font2);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(BaseColor.WHITE);
                                    cell2.setBackgroundColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table4.addCell(cell2);

                                    int i = 0;
                                    //dynamic rows, one per entry
                                    PdfPTable tableSub1 = new PdfPTable(9);

                                    Font font3 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                    // Each loop pass writes exactly nine cells, which fills one
                                    // row of the nine-column table. The table-level settings are
                                    // reapplied on each pass with the same values. S.N is i + 1,
                                    // so the first row prints 1.
                                    for (i = 0; i < itemDayBookDTOList.size(); i++) {
                                        tableSub1.getDefaultCell().setBorder(Rectangle.BOX);
                                        tableSub1.setWidthPercentage(100);
                                        tableSub1.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableSub1.setWidths(new float[]{2.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});

                                        String snn = "" + (i + 1);
                                        par1 = new Phrase(snn, font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,204,204));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        tableSub1.addCell(cell2);

                                        // The Date column uses the DTO's nepaliDate value as
                                        // received, not the range text typed by the user.
                                        String nepaliDate = itemDayBookDTOList.get(i).getNepaliDate();

                                        par1 = new Phrase(nepaliDate, font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,204,204));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        tableSub1.addCell(cell2);

                                        // The Account Type column is filled from voucherType, and
                                        // Particular from partyName.
                                        String voucherType = itemDayBookDTOList.get(i).getVoucherType();

                                        par1 = new Phrase(voucherType, font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,204,204));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        tableSub1.addCell(cell2);

                                        String particular = itemDayBookDTOList.get(i).getPartyName();

                                        par1 = new Phrase(particular, font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,204,204));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        tableSub1.addCell(cell2);

                                        String itemDetails = itemDayBookDTOList.get(i).getItemName();

                                        par1 = new Phrase(itemDetails, font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,204,204));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        tableSub1.addCell(cell2);

                                        // Qty shows the closing quantity, formatted through
                                        // AppUtil.formattedAmounts like the price and amount
                                        // columns.
                                        Double qty = itemDayBookDTOList.get(i).getClosingQuantity();

                                        par1 = new Phrase(AppUtil.formattedAmounts(qty), font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,204,204));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        tableSub1.addCell(cell2);

                                        String unit = itemDayBookDTOList.get(i).getUnit();

                                        // From the Unit column on, cells switch to right alignment
                                        // and a different border colour.
                                        par1 = new Phrase(unit, font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,186,139));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell2.setVerticalAlignment(2);
                                        tableSub1.addCell(cell2);

                                        Double price = itemDayBookDTOList.get(i).getPrice();

                                        par1 = new Phrase(AppUtil.formattedAmounts(price), font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,186,139));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell2.setVerticalAlignment(2);
                                        tableSub1.addCell(cell2);


                                        // The Amount column holds the DTO's closing value, which
                                        // the totals row sums again below.
                                        Double net = itemDayBookDTOList.get(i).getClosingValue();

                                        par1 = new Phrase(AppUtil.formattedAmounts(net), font3);
                                        cell2 = new PdfPCell(par1);
                                        cell2.setBorderColor(new BaseColor(0,186,139));
                                        cell2.setBorderWidth(1.0f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3.0f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell2.setVerticalAlignment(2);
                                        tableSub1.addCell(cell2);
                                    }

                                    Font font4 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);

                                    // Totals row, again nine cells in the same weights: a blank,
                                    // the Total label, four blanks, a single-space cell, then the
                                    // summed price and summed closing value under the Price and
                                    // Amount headers.
                                    PdfPTable table7 = new PdfPTable(9);
                                    table7.getDefaultCell().setBorder(Rectangle.BOX);
                                    table7.setWidthPercentage(100);
                                    table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table7.setWidths(new float[]{2.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});

                                    //totals row, 1st column
                                    par1 = new Phrase("", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table7.addCell(cell2);

                                    // totals row 2nd col.
                                    par1 = new Phrase("Total ", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table7.addCell(cell2);

                                    // totals row 3rd col.
                                    par1 = new Phrase("", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table7.addCell(cell2);

                                    double totalInQty = 0d;
                                    for (int j = 0; j < itemDayBookDTOList.size(); j++) {
                                        totalInQty = totalInQty + itemDayBookDTOList.get(j).getInQuantity();
                                    }

                                    par1 = new Phrase("", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table7.addCell(cell2);

                                    par1 = new Phrase("", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table7.addCell(cell2);

                                    par1 = new Phrase("", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table7.addCell(cell2);

                                    par1 = new Phrase(" ", font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(2);
                                    table7.addCell(cell2);

                                    // Adds up each row's price as stored. Example: prices 100 and
                                    // 250.5 give 350.5, which is then formatted.
                                    double totalPrice = 0d;
                                    for (int j = 0; j < itemDayBookDTOList.size(); j++) {
                                        totalPrice = totalPrice + itemDayBookDTOList.get(j).getPrice();
                                    }
                                    par1 = new Phrase(AppUtil.formattedAmounts(totalPrice), font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(2);
                                    table7.addCell(cell2);

                                    // Adds up the closing values shown in the Amount column, so
                                    // this total matches the column above it.
                                    double totalValue = 0d;
                                    for (int j = 0; j < itemDayBookDTOList.size(); j++) {
                                        totalValue = totalValue + itemDayBookDTOList.get(j).getClosingValue();
                                    }
                                    par1 = new Phrase(AppUtil.formattedAmounts(totalValue), font4);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(2);
                                    table7.addCell(cell2);

                                    // Two empty cells with only bottom, left and right borders
                                    // close off the table body.
                                    PdfPTable table8 = new PdfPTable(2);
                                    table8.getDefaultCell().setBorder(Rectangle.TOP);
                                    table8.setWidthPercentage(100);
                                    table8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table8.setWidths(new float[]{1.0f, 1.0f});

                                    par1 = new Phrase("", font);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table8.addCell(cell2);

                                    par1 = new Phrase("", font);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                    cell2.setBorderColor(new BaseColor(0,204,204));
                                    cell2.setBorderWidth(1.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    table8.addCell(cell2);

                                    //footer
                                    Font font6 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                    font6.setColor(new BaseColor(0,204,204));
                                    // Footer with one right-aligned, borderless line of text.
                                    PdfPTable table6 = new PdfPTable(1);
                                    table6.getDefaultCell().setBorder(Rectangle.BOX);
                                    table6.setWidthPercentage(100);
                                    table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table6.setWidths(new float[]{1.0f});

                                    par1 = new Phrase("Powered By - Sample Books | Example Software Co.", font6);
                                    cell2 = new PdfPCell(par1);
                                    cell2.setBorderWidth(0.0f);
                                    cell2.setPadding(5f);
                                    cell2.setExtraParagraphSpace(3.0f);
                                    cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cell2.setVerticalAlignment(2);
                                    table6.addCell(cell2);

                                    // Tables are added top to bottom in this order.
                                    // document.close() finishes and flushes the file, so viewing
                                    // must wait until after it.
                                    document.add(table);
                                    document.add(table1);
                                    document.add(table2);
                                    document.add(table3);
                                    document.add(table4);
                                    document.add(tableSub1);
                                    document.add(table7);
                                    document.add(table8);
                                    document.add(table6);
                                    document.close();
                                    // Dismissing the dialog and launching the viewer both touch
                                    // the UI, so they are posted to the main thread once the file
                                    // is complete.
                                    AppExecutors.create().mainThread().execute(() -> {
                                        pdfDialog.dismiss();
                                        viewPdf(outPath);
                                    });
                                } catch (DocumentException e) {
                                    // Document, file and any other exception during the build all
                                    // end in onPdfFailed; the stack trace is only printed.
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
                        // Reached when checkPermission returned false and a permission request is
                        // already showing.
                        AppUtil.showErrorTitleBox(this, "Sorry, No Details to create Pdf File.");
                    }
                        // For a non-empty result the list is shown as well, whatever happens with
                        // the PDF; the export keeps running on its own thread while this runs.
                        lLNoData.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        itemDayAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        // An empty result shows the no-data panel and hides the list, without the
                        // info dialog that response() shows.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.GONE);
                    }

                } else {
                    // Server-reported failure: the reply's message field is shown as it is.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e) {
                // Covers a missing or mistyped status, data or message key in the reply.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Fills the shared list from the reply and switches between the list and the no-data panel.
     * The progress dialog is dismissed on each branch.
     */
    private Response.Listener<JSONObject> response(){
        return response -> {
            System.out.println("response:: "+response);
            try {
                if (response.getString("status").equals("SUCCESS")){
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ItemDayBookDTO dto = new Gson().fromJson(object.toString(), ItemDayBookDTO.class);
                        itemDayBookDTOList.add(dto);
                    }

                    // Rows were appended to the list the adapter already holds, so
                    // notifyDataSetChanged is enough to show them.
                    if (itemDayBookDTOList.size() > 0){
                        lLNoData.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        itemDayAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        AppUtil.infoDialog(activity, "Message", "List Not Found");
                        rVItemCB.setVisibility(View.GONE);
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
     * Error handler shared by both fetches. A network or HTTP failure dismisses the progress
     * dialog and hands the Volley error to AppUtil.showErrorDialog.
     */
    private Response.ErrorListener activityErrorListener(){
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Static, so the framework can recreate it; it reaches the activity's views only through
     * getActivity() and ids. The picker opens on today.
     */
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The maximum is the current instant, so dates after today cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        /**
         * Formats like the library picker's listener, with the zero-based month shifted by one.
         * Example: year YYYY, month 0 and day 9 give "YYYY-01-09".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = "";
            int m = month + 1;
            NumberFormat f = new DecimalFormat("00");
            String mm = m < 10 ? (f.format(m)) : String.valueOf(m);
            String dd = day < 10 ? (f.format(day)) : String.valueOf(day);
            String yy = String.valueOf(year);
            date = yy + "-" + mm + "-" + dd;
            // Both fields are looked up by id through the host activity. The From field gets the
            // date when tVDateFrom reports selected; otherwise the date goes to To.
            TextView tvselll = getActivity().findViewById(R.id.tVDateFrom);
            TextView tv = getActivity().findViewById(R.id.tVDateTo);
            if (tvselll.isSelected()) {
                tvselll.setText(date);
            } else {
                tv.setText(date);
            }
        }
    }

    /**
     * Called from the disk executor, so the dismissal and the toast are posted to the main thread.
     */
    private void onPdfFailed() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            Toast.makeText(activity, "Could not create Pdf File.", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Wraps the file in a content URI from FileProvider under the authority package name plus
     * ".provider". getUriForFile throws IllegalArgumentException when no configured provider path
     * covers the file. The viewing app is granted read access to that URI.
     */
    private void viewPdf(String outPath) {
        File file = new File(outPath);
        Uri path = FileProvider.getUriForFile(this,
                getPackageName()+".provider", file);

        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        shareIntent.setDataAndType(path, "application/pdf");
        // setFlags comes first because it overwrites all flags; addFlags then adds the clear-top
        // flag on top of the read grant.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // If no installed app handles ACTION_VIEW for application/pdf, the
        // ActivityNotFoundException is caught and a toast is shown instead.
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when both write and read external storage are granted, or on devices below
     * API 23. Otherwise it requests both and returns false at once, before the user answers.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                // Request code 1 is the value onRequestPermissionsResult matches on.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            System.out.println("below android M");
            // Before API 23 these permissions are granted at install time, so no runtime check is
            // made.
            return true;
        }
    }

    /**
     * Handles only request code 1. Both results must be granted, and their order follows the array
     * passed in checkPermission: write, then read. A grant only logs; it does not resume the
     * export.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // permission was granted
                System.out.println("permission granted");
            } else {
                // permission denied: explain and ask again
                System.out.println("permission denied");
                // The dialog is dismissed only through its buttons: OK asks for the permissions
                // again, and Cancel closes it without asking.
                AlertDialog.Builder alertDialog = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    // checkPermission requests both permissions again when either is still
                    // missing. A further denial runs this handler again and brings the dialog
                    // back.
                    checkPermission();
                });
                alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            }
        }
    }
}
