/*
 * Shows a trial balance as of one date, either as an on-screen list or as a PDF opened in an
 * outside viewer. The user picks the date with a Gregorian or a Nepali picker, chosen by the "Is
 * English Date Enabled" preference, and both pickers write yyyy-MM-dd text into tVAsOfDate. Search
 * and View PDF each start fresh by calling initRecyclerView, which replaces balanceSheetList and
 * the adapter. They then read that text and send a Volley GET built from saved organisation and
 * fiscal-year ids. The search response fills the shared list and the adapter. The PDF response
 * builds the file from the same list on a background executor, then returns to the main thread to
 * dismiss the progress box and open the file.
 */
package com.fenlevo.ecalculo.activities.reports;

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
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.reportsAdapter.BalanceSheetAdapter;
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
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click through the single onClick below, because init registers the activity itself
 * as the listener on the date row, search button, cancel text and PDF row.
 */
public class TrialBalanceClosingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the activity so that lambdas and anonymous classes can pass it as a Context or
     * listener without qualifying this.
     */
    private TrialBalanceClosingActivity activity = this;
    private RequestQueue requestQueue;
    private TextView tVAsOfDate,tVCancel,tVTitle,tVTotalAmount;
    private Button buttonSearch;
    private String asOfDate,dateFrom,dateTo,currentFY;
    private LinearLayout lLAsOfDate,lLNoData,lLViewPdf;
    private AlertDialog progressDialog;
    private SharedPreferences preferences;
    /**
     * The list is replaced on every initRecyclerView call. A response appends to whatever list the
     * field holds when the response arrives, and the PDF code reads the field the same way.
     */
    private List<BalanceSheet> balanceSheetList;
    private Calendar calendar;
    private BalanceSheetAdapter balanceSheetAdapters;
    private RecyclerView rvTrialBalanceClosing;
    private HorizontalScrollView scrollMain,scrollTotalMain;
    /**
     * Running sum of the RecyclerView's horizontal scroll deltas. Search and View PDF reset it to
     * 0 before reloading, so the mirrored header starts at the left edge again.
     */
    private int scrollX = 0;
    private String rDate,englishDate;
    private AlertDialog pdfDialog;
    /**
     * Parses the as-of text in onClick and formats the converted date in getValues and
     * getValuesPdf. Both uses rely on the yyyy-MM-dd layout that the pickers and setDate produce.
     */
    private DateFormat df;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init finds the views, initRecyclerView attaches an empty adapter, and
        // setDate fills tVAsOfDate with today before any click can read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_balance_closing);
        init();
        initRecyclerView();
        setDate();
    }

    /**
     * Finds the views and creates the request queue and both progress boxes once per activity.
     * Later handlers only show and dismiss these boxes and never recreate them.
     */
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
        rvTrialBalanceClosing = findViewById(R.id.rVTrialBalanceClosing);
        buttonSearch = findViewById(R.id.buttonSearch);
        requestQueue = Volley.newRequestQueue(activity);
        calendar = Calendar.getInstance();
        // Two separate boxes are kept: progressDialog covers the network wait and pdfDialog covers
        // the background PDF build. The PDF path dismisses the first before showing the second.
        pdfDialog = AppUtil.progressDialog(this, "Generating Pdf. Please wait..");
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        df = new SimpleDateFormat("yyyy-MM-dd");
        tVTitle.setText("Trial Balance Closing");
        // Keeps scrollMain in step with the list. Each onScrolled adds its dx to scrollX and
        // scrolls scrollMain to that absolute x. For example, deltas of 30 and then -10 leave
        // scrollMain at x = 20.
        rvTrialBalanceClosing.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * Every target shares the one onClick, which tells them apart by view id.
     */
    private void initListeners() {
        buttonSearch.setOnClickListener(activity);
        lLAsOfDate.setOnClickListener(activity);
        tVCancel.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /**
     * Sets the starting as-of text to today, in the calendar the preference selects. Only the
     * Gregorian branch also stores the text in englishDate.
     */
    private void setDate(){
        if (preferences.getBoolean("Is English Date Enabled",false)){
            // android.text.format.DateFormat formats today's date in the device time zone, giving
            // a zero-padded yyyy-MM-dd string.
            String currentDateTimeString = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            englishDate = currentDateTimeString;
            tVAsOfDate.setText(currentDateTimeString);
        }else{
            // Calendar.MONTH counts from 0, so one is added before the Gregorian year, month and
            // day are passed to the Nepali conversion.
            Calendar mcurrentDate = Calendar.getInstance(TimeZone.getDefault());
            int year = mcurrentDate.get(Calendar.YEAR);
            int month = mcurrentDate.get(Calendar.MONTH) + 1;
            int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            DateConverter dateConverter = new DateConverter();
            Model rDate = dateConverter.getNepaliDate(year, month, day);
            // The formatted month is one higher than rDate.getMonth(). For example, getMonth() of
            // 3 is printed as "04".
            String reportDate = String.format(Locale.US, "%04d-%02d-%02d", rDate.getYear(), rDate.getMonth() + 1, rDate.getDay());
            tVAsOfDate.setText(reportDate);
        }
    }

    /**
     * Shows the Gregorian picker as a fragment. The fragment writes its result straight into the
     * host's tVAsOfDate, so no callback to this activity is needed.
     */
    private void englishCalendarFrom(){
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Static nested dialog fragment that has no reference to the activity's fields. It reaches the
     * as-of view through getActivity() at the moment a date is set.
     */
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener{
        /**
         * Opens on today and caps the selectable range at today, so the as-of date cannot be in
         * the future.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // The cap is the current moment in milliseconds, taken from the same Calendar that
            // supplied the starting day.
            datePicker.setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month += 1;
            // DecimalFormat("00") gives two digits for values under 10, such as 7.0 becoming "07".
            // Values of 10 and above skip it and use String.valueOf.
            DecimalFormat mFormat= new DecimalFormat("00");
            String strMonth=null;
            if (month<10){
                strMonth = mFormat.format(Double.valueOf(month));
            }else{
                strMonth = String.valueOf(month);
            }
            String strDay=null;
            if (day<10){
                strDay = mFormat.format(Double.valueOf(day));
            }else{
                strDay = String.valueOf(day);
            }
            // The result keeps the yyyy-MM-dd layout that getValues cuts apart by fixed character
            // positions.
            String selectedDate = (year+"-"+strMonth+"-"+strDay);
            // This looks the view up in whatever activity hosts the fragment. It only works while
            // that activity's layout contains tVAsOfDate.
            TextView textView = (TextView)getActivity().findViewById(R.id.tVAsOfDate);
            textView.setText(selectedDate);
        }
    }



    /**
     * Routes all clicks. The two load actions first reset the scroll offset and swap in an empty
     * list, so rows from an earlier load never mix with the new response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Builds the PDF from a fresh fetch rather than from rows already on screen, because
            // initRecyclerView empties the list before the request is sent.
            case R.id.lLViewPdf:
                scrollX = 0;
                initRecyclerView();
                getValuesPdf();
                break;
            // Picks the picker on each click from the current preference value, so a change made
            // elsewhere takes effect without restarting this screen.
            case R.id.lLAsOfDate:
                if (preferences.getBoolean("Is English Date Enabled",false)){
                    englishCalendarFrom();
                }else{
                    nepaliCalender();
                }
                break;
            // Reads the as-of text shown at click time. getValues reads it again and sends that
            // same text to the server.
            case R.id.buttonSearch:
                scrollX = 0;
                asOfDate = tVAsOfDate.getText().toString();
                Date dt1 = null;
                // A ParseException is swallowed here, and dt1 then stays null.
                try {
                    dt1 = df.parse(asOfDate);
                } catch (ParseException e) {
                }
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(dt1);
                initRecyclerView();
                getValues();
                break;
            case R.id.tVCancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the Nepali picker in its VERSION_1 style. The picked date arrives in
     * nepaliDateListener, not in a return value.
     */
    private void nepaliCalender(){
        DatePickerDialog nepaliDate = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter converter = new DateConverter();
        Calendar calendar = Calendar.getInstance();
// General date of now.
        nepaliDate =
                DatePickerDialog.newInstance(
                        nepaliDateListener);
        // The style has to be set before show for the dialog to use it.
        nepaliDate.setVersion(DatePickerDialog.Version.VERSION_1);
        nepaliDate.show(getSupportFragmentManager(), "");
    }
    /**
     * Field-held listener for the Nepali picker. It writes into tVAsOfDate directly, because as an
     * inner instance it can reach the activity's views.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {

            // The picker's month is raised by one before printing, matching setDate. For example,
            // a picker month of 3 is printed as "04".
            month += 1;
            DecimalFormat mFormat= new DecimalFormat("00");
            String strMonth=null;
            if(month<10){
                strMonth = mFormat.format(Double.valueOf(month));
            }else{
                strMonth = String.valueOf(month);
            }
            String strDay=null;
            if (day<10){
                strDay = mFormat.format(Double.valueOf(day));
            }else{
                strDay = String.valueOf(day);
            }
            // Produces the same yyyy-MM-dd layout as the Gregorian picker, so the fixed-position
            // parsing in getValues works for either calendar.
            String selectedDate = (year+"-"+strMonth+"-"+strDay);
            tVAsOfDate.setText(selectedDate);
        }
    };
    /**
     * Cuts the as-of text into year, month and day by position: characters 0-4, 5-7 and 8-10. Text
     * shorter than ten characters makes substring throw, and a non-digit in any part makes
     * parseInt throw.
     */
    private void getValues(){
        asOfDate = tVAsOfDate.getText().toString();
        int year = Integer.parseInt(asOfDate.substring(0,4));
        int month = Integer.parseInt(asOfDate.substring(5,7));
        int day = Integer.parseInt(asOfDate.substring(8,10));
        DateConverter converter = new DateConverter();
        // The parts are read as a Nepali date and converted to Gregorian with DateConverter,
        // whatever calendar the preference selects.
        Model eDate = converter.getEnglishDate(year, month,day);
        // The converted parts go into the shared calendar field, and their formatted form is only
        // printed to standard output.
        calendar.set(eDate.getYear(), eDate.getMonth(), eDate.getDay());
        String englishAsOfDate = df.format(calendar.getTime());
        System.out.println("asOfDate::: "+englishAsOfDate);
        initRecyclerView();
        // The request gets the as-of text exactly as displayed, not the converted Gregorian
        // string.
        getLedger(asOfDate);
    }

    /**
     * Same date handling as getValues. The difference is at the end: the request is routed to
     * getLedgerPdf so that the response builds a file instead of filling the list.
     */
    private void getValuesPdf(){
        asOfDate = tVAsOfDate.getText().toString();
        int year = Integer.parseInt(asOfDate.substring(0,4));
        int month = Integer.parseInt(asOfDate.substring(5,7));
        int day = Integer.parseInt(asOfDate.substring(8,10));
        DateConverter converter = new DateConverter();
        Model eDate = converter.getEnglishDate(year, month,day);
        calendar.set(eDate.getYear(), eDate.getMonth(), eDate.getDay());
        String englishAsOfDate = df.format(calendar.getTime());
        System.out.println("asOfDate::: "+englishAsOfDate);
        initRecyclerView();
        // asOfDate is passed on so that the PDF response can print it in the heading row.
        getLedgerPdf(asOfDate);
    }

    /**
     * Resets the data: a new empty list, a new adapter wrapping that list, and a new layout
     * manager. Anything appended to balanceSheetList afterwards is what the adapter shows.
     */
    private void initRecyclerView(){
        balanceSheetList = new ArrayList<>();
        // The adapter holds this exact list object, so adding to balanceSheetList and then calling
        // notifyDataSetChanged updates the screen without passing the rows again.
        balanceSheetAdapters = new BalanceSheetAdapter((ArrayList<BalanceSheet>) balanceSheetList);
        rvTrialBalanceClosing.setAdapter(balanceSheetAdapters);
        rvTrialBalanceClosing.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Builds the URL as the trialBalance base, then organisationId, fyId and the as-of text,
     * joined by "/". A missing preference becomes an empty segment. For example, ids 7 and 3 with
     * text 2080-01-15 give base + "7/3/2080-01-15".
     */
    private void getLedger(String asOfDate) {
        progressDialog.show();
        String url = APIs.trialBalance + preferences.getString("organisationId","")
                +"/"+preferences.getString("fyId","")+"/"+asOfDate;
        APIRequest datesRequest = new APIRequest(Request.Method.GET, url, response(), activityErrorListener(),this);
        // The request is queued first and passed to AppUtil.customizeRequest afterwards, on the
        // same object.
        requestQueue.add(datesRequest);
        AppUtil.customizeRequest(datesRequest);
    }
    private void getLedgerPdf(String asOfDate) {
        progressDialog.show();
        String url = APIs.trialBalance + preferences.getString("organisationId","")
                +"/"+preferences.getString("fyId","")+"/"+asOfDate;
        APIRequest datesRequest = new APIRequest(Request.Method.GET, url, responsePdf(asOfDate), activityErrorListener(),this);
        requestQueue.add(datesRequest);
        AppUtil.customizeRequest(datesRequest);
    }
    /**
     * Success listener for the list view. Each element of "root" becomes one BalanceSheet row. The
     * visible views then switch between list mode and no-data mode depending on whether any row
     * arrived.
     */
    private Response.Listener<JSONObject> response() {
        return response -> {
            System.out.println("response:: "+response);
            try {
                // A missing "status" key throws JSONException, which ends in the catch below and
                // the something-wrong dialog.
                String status = response.getString("status");
                switch (status) {
                    case "SUCCESS":
                        // Rows are appended to the list in the order the server sends them, and
                        // the adapter shows them in that order.
                        JSONArray array = response.getJSONArray("root");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject root = array.getJSONObject(i);
                            // Each element is turned back into text and mapped by Gson onto
                            // BalanceSheet, so field names in the JSON must match that class for
                            // values to be filled in.
                            BalanceSheet balanceSheet = new Gson().fromJson(root.toString(), BalanceSheet.class);
                            balanceSheetList.add(balanceSheet);
                        }
                        // The size is checked after the loop, so an empty "root" array falls
                        // through to the no-data branch.
                        if (balanceSheetList.size() > 0) {
                            lLNoData.setVisibility(View.GONE);
                            rvTrialBalanceClosing.setVisibility(View.VISIBLE);
                            scrollMain.setVisibility(View.VISIBLE);
                            balanceSheetAdapters.notifyDataSetChanged();
                            progressDialog.dismiss();
                            // This break leaves the whole switch, skipping the no-data steps that
                            // follow.
                            break;
                        }
                        // Empty result: the list and header scroll views are hidden, the no-data
                        // layout is shown, and an info box says so.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rvTrialBalanceClosing.setVisibility(View.GONE);
                        AppUtil.infoDialog(activity, "Message", "List Not Found");
                        break;
                    // Any status other than SUCCESS is treated as a server-side failure, and the
                    // response's "message" text is shown. A missing "message" key throws and lands
                    // in the catch.
                    default:
                        progressDialog.dismiss();
                        String message = response.getString("message");
                        AppUtil.showErrorTitleBox(activity,message);
                        break;
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Success listener for the PDF path. It fills balanceSheetList as response() does. When rows
     * exist and the storage permissions are held, it lays out the document off the main thread and
     * then opens it.
     */
    private Response.Listener<JSONObject> responsePdf(String asOfDate) {
        return response -> {
            System.out.println("response:: "+response);
            try {
                String status = response.getString("status");
                switch (status) {
                    case "SUCCESS":
                        JSONArray array = response.getJSONArray("root");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject root = array.getJSONObject(i);
                            BalanceSheet balanceSheet = new Gson().fromJson(root.toString(), BalanceSheet.class);
                            balanceSheetList.add(balanceSheet);
                        }
                        // Rows are present. The network progress box closes here, before either
                        // the permission prompt or the PDF progress box appears.
                        if (balanceSheetList.size() > 0) {
                            progressDialog.dismiss();
                            // If the permissions are missing, checkPermission asks for them and
                            // returns false, and this pass builds no file. The user has to tap
                            // View PDF again after granting.
                            if (checkPermission()) {

                                pdfDialog.show();
                                // The document is written on the disk-I/O executor. Views and
                                // dialogs are touched again only through the main-thread executor
                                // in the success and catch blocks.
                                AppExecutors.create().diskIO().execute(() -> {
                                    Document document = new Document();
                                    // The file sits in the app's external files folder under a
                                    // fixed name, so each export replaces the previous one.
                                    String fileName = getExternalFilesDir(null).getAbsolutePath() + "/" + "Trial Balance " + " Report.pdf";
                                    try {
                                        // PdfWriter is bound to the document and the file stream
                                        // before open. Tables added after open are laid out in the
                                        // order of the document.add calls at the end.
                                        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(fileName));
                                        document.open();
                                        Font f = new Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD);
                                        //LOGO
                                        PdfPTable tableCompanyNameAndLogo = new PdfPTable(2);
                                        tableCompanyNameAndLogo.setWidthPercentage(100);
                                        tableCompanyNameAndLogo.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        tableCompanyNameAndLogo.setWidths(new float[]{2, 8});


                                        // Office name, address and contact number come from
                                        // preferences and are joined with line breaks into one
                                        // right-aligned cell. A missing key adds an empty line.
                                        String companyNameAndAddress = preferences.getString("spOfficeName", "") + "\n" +
                                                preferences.getString("spOfficeAddress", "") + "\n" + preferences.getString("spContactNumber", "");
                                        PdfPCell companyLogoCell = new PdfPCell();
                                        String url = preferences.getString("spOfficeLogo", "");
                                        System.out.println("url:"+ url);
                                        // Image.getInstance loads the logo from the location
                                        // stored in spOfficeLogo. If it throws BadElementException
                                        // or IOException, the cell stays empty but is still added,
                                        // so the PDF is built without a logo.
                                        try {
                                            AppExecutors.create().mainThread().execute(() -> {

                                            });
                                            getResources().getDrawable(R.drawable.company_profile_logo);
                                            // The logo is scaled to fit inside 80 by 80 points
                                            // while keeping its aspect ratio.
                                            Image image = Image.getInstance(url);
                                            image.scaleToFit(80f, 80f);
                                            companyLogoCell.addElement(image);
                                            companyLogoCell.setBorderWidth(0);
                                            companyLogoCell.setPadding(5);
                                            companyLogoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                            companyLogoCell.setVerticalAlignment(Element.ALIGN_LEFT);
                                        } catch (BadElementException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // The name block uses the 16-point bold Helvetica font f,
                                        // which is also used by the blank spacer cells below.
                                        Phrase phrQuoteTo = new Phrase(companyNameAndAddress, f);
                                        PdfPCell toAddressCell = new PdfPCell(phrQuoteTo);
                                        toAddressCell.setBorderWidth(0);
                                        toAddressCell.setPadding(5);
                                        toAddressCell.setExtraParagraphSpace(3f);
                                        toAddressCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        toAddressCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableCompanyNameAndLogo.addCell(companyLogoCell);
                                        tableCompanyNameAndLogo.addCell(toAddressCell);

                                        //NUMBER AND DATE
                                        PdfPTable tableNumberAndDate = new PdfPTable(2);
                                        tableNumberAndDate.getDefaultCell().setBorder(Rectangle.TOP);
                                        tableNumberAndDate.setWidthPercentage(100);
                                        tableNumberAndDate.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableNumberAndDate.setWidths(new float[]{1, 1});

                                        Phrase phrQuoteNumber = new Phrase("  ", f);
                                        PdfPCell quoteNumberCell = new PdfPCell(phrQuoteNumber);
                                        quoteNumberCell.setBorderColor(BaseColor.BLACK);
                                        quoteNumberCell.setBorderWidth(0);
                                        quoteNumberCell.setPadding(5);
                                        quoteNumberCell.setExtraParagraphSpace(3f);
                                        quoteNumberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        quoteNumberCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase phrQuoteDate = new Phrase("  ", f);
                                        PdfPCell quoteDateCell = new PdfPCell(phrQuoteDate);
                                        quoteDateCell.setBorderColor(BaseColor.BLACK);
                                        quoteDateCell.setBorderWidth(0);
                                        quoteDateCell.setPadding(5);
                                        quoteDateCell.setExtraParagraphSpace(3f);
                                        quoteDateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        quoteDateCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableNumberAndDate.addCell(quoteNumberCell);
                                        tableNumberAndDate.addCell(quoteDateCell);

                                        //HEADING, DATE TABLE
                                        Font f4 = new Font(Font.FontFamily.HELVETICA, 18f, Font.BOLD);
                                        f4.setColor(new BaseColor(0, 204, 204));
                                        PdfPTable tableHeadingDate = new PdfPTable(2);
                                        tableHeadingDate.getDefaultCell().setBorder(Rectangle.BOX);
                                        tableHeadingDate.setWidthPercentage(100);
                                        tableHeadingDate.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableHeadingDate.setWidths(new float[]{1, 1});

                                        // The left heading text is taken from the launching
                                        // intent's "journalNDebitCreditNote" extra.
                                        String int_date = getIntent().getStringExtra("journalNDebitCreditNote");

                                        Phrase phrHeading = new Phrase(int_date, f4);
                                        PdfPCell headingCell = new PdfPCell(phrHeading);
                                        headingCell.setBorderColor(BaseColor.BLACK);
                                        headingCell.setBorderWidth(0);
                                        headingCell.setPadding(5);
                                        headingCell.setExtraParagraphSpace(3f);
                                        headingCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        headingCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        // The date printed is the as-of text as it was displayed,
                                        // in whichever calendar was active.
                                        Phrase phrDate = new Phrase(asOfDate, f4);
                                        PdfPCell dateCell = new PdfPCell(phrDate);
                                        dateCell.setBorderColor(BaseColor.BLACK);
                                        dateCell.setBorderWidth(0);
                                        dateCell.setPadding(5);
                                        dateCell.setExtraParagraphSpace(3f);
                                        dateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        dateCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableHeadingDate.addCell(headingCell);
                                        tableHeadingDate.addCell(dateCell);

                                        //EMPTY SPACE FOR TABLE HEADER TITLE
                                        PdfPTable tableEmptySpace = new PdfPTable(1);
                                        tableEmptySpace.getDefaultCell().setBorder(Rectangle.TOP);
                                        tableEmptySpace.setWidthPercentage(100);
                                        tableEmptySpace.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableEmptySpace.setWidths(new float[]{1});

                                        Phrase phrempty = new Phrase("  ", f);
                                        PdfPCell emptyCell = new PdfPCell(phrempty);
                                        emptyCell.setBorderColor(BaseColor.BLACK);
                                        emptyCell.setBorderWidth(0);
                                        emptyCell.setPadding(5);
                                        emptyCell.setExtraParagraphSpace(3f);
                                        emptyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        emptyCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableEmptySpace.addCell(emptyCell);

                                        //TABLE HEADER TITLE
                                        Font f6 = new Font(Font.FontFamily.HELVETICA, 16f, Font.NORMAL);
                                        f6.setColor(BaseColor.WHITE);
                                        PdfPTable tableTitle = new PdfPTable(3);
                                        tableTitle.getDefaultCell().setBorder(Rectangle.BOX);
                                        tableTitle.setWidthPercentage(100);
                                        tableTitle.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableTitle.setWidths(new float[]{3, 3, 3});
                                        Phrase particularPhrase = new Phrase("Particular", f6);
                                        PdfPCell particularCell = new PdfPCell(particularPhrase);
                                        particularCell.setBorderColor(BaseColor.WHITE);
                                        particularCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                        particularCell.setBorderWidth(1);
                                        particularCell.setPadding(5);
                                        particularCell.setExtraParagraphSpace(3f);
                                        particularCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        particularCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase debitPhrase = new Phrase("Debit Balance", f6);
                                        PdfPCell debitBalCell = new PdfPCell(debitPhrase);
                                        debitBalCell.setBorderColor(BaseColor.WHITE);
                                        debitBalCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                        debitBalCell.setBorderWidth(1);
                                        debitBalCell.setPadding(5);
                                        debitBalCell.setExtraParagraphSpace(3f);
                                        debitBalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        debitBalCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase creditPhrase = new Phrase("Credit Balance", f6);
                                        PdfPCell creditBalCell = new PdfPCell(creditPhrase);
                                        creditBalCell.setBorderColor(BaseColor.WHITE);
                                        creditBalCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                        creditBalCell.setBorderWidth(1);
                                        creditBalCell.setPadding(5);
                                        creditBalCell.setExtraParagraphSpace(3f);
                                        creditBalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        creditBalCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableTitle.addCell(particularCell);
                                        tableTitle.addCell(debitBalCell);
                                        tableTitle.addCell(creditBalCell);
                                        //DETAIL TABLE
                                        PdfPTable tableParticular = new PdfPTable(3);
                                        Font f2 = new Font(Font.FontFamily.HELVETICA, 13f, Font.NORMAL);
                                        // The table settings inside the loop are the same on every
                                        // pass, so the result is the same as setting them once.
                                        for (int k = 0; k < balanceSheetList.size(); k++) {
                                            tableParticular.getDefaultCell().setBorder(Rectangle.BOX);
                                            tableParticular.setWidthPercentage(100);
                                            tableParticular.setHorizontalAlignment(Element.ALIGN_LEFT);
                                            tableParticular.setWidths(new float[]{3, 3, 3});

                                            // Each row takes its name, debit and credit from the
                                            // entry's getData() object and formats both amounts
                                            // through AppUtil.formattedAmounts.
                                            String particularName = balanceSheetList.get(k).getData().getName();
                                            Phrase particularNamePhrase = new Phrase(particularName, f2);
                                            PdfPCell particularNameCell = new PdfPCell(particularNamePhrase);
                                            particularNameCell.setBorderColor(new BaseColor(0, 204, 204));
                                            particularNameCell.setBorderWidth(1);
                                            particularNameCell.setPadding(5);
                                            particularNameCell.setExtraParagraphSpace(3f);
                                            particularNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            particularNameCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            // The debit and credit values are boxed Doubles and
                                            // are passed to formattedAmounts as they are.
                                            Double debBal = balanceSheetList.get(k).getData().getDebitBalance();
                                            String debtBal = AppUtil.formattedAmounts(debBal);
                                            Phrase debitPhra = new Phrase(debtBal, f2);
                                            PdfPCell debitCell = new PdfPCell(debitPhra);
                                            debitCell.setBorderColor(new BaseColor(0, 204, 204));
                                            debitCell.setBorderWidth(1);
                                            debitCell.setPadding(5);
                                            debitCell.setExtraParagraphSpace(3f);
                                            debitCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            debitCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                            Double credBal = balanceSheetList.get(k).getData().getCreditBalance();
                                            String credtBal = AppUtil.formattedAmounts(credBal);
                                            Phrase creditPhra = new Phrase(credtBal, f2);
                                            PdfPCell creditCell = new PdfPCell(creditPhra);
                                            creditCell.setBorderColor(new BaseColor(0, 204, 204));
                                            creditCell.setBorderWidth(1);
                                            creditCell.setPadding(5);
                                            creditCell.setExtraParagraphSpace(3f);
                                            creditCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            creditCell.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                            tableParticular.addCell(particularNameCell);
                                            tableParticular.addCell(debitCell);
                                            tableParticular.addCell(creditCell);
                                        }

                                        //TOTAL TABLE
                                        double totalDebitBalance = 0;
                                        Font f3 = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                                        PdfPTable tableTotal = new PdfPTable(3);
                                        tableTotal.getDefaultCell().setBorder(Rectangle.BOX);
                                        tableTotal.setWidthPercentage(100);
                                        tableTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableTotal.setWidths(new float[]{3, 3, 3});

                                        Phrase particularTotalPhrase = new Phrase("Total ", f3);
                                        PdfPCell particularTotalCell = new PdfPCell(particularTotalPhrase);
                                        particularTotalCell.setBorderColor(new BaseColor(0, 204, 204));
                                        particularTotalCell.setBorderWidth(1);
                                        particularTotalCell.setPadding(5);
                                        particularTotalCell.setExtraParagraphSpace(3f);
                                        particularTotalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        particularTotalCell.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        // Adding a Double to a double unboxes it, so a null
                                        // balance throws NullPointerException here. That exception
                                        // is caught by the generic catch and ends in the
                                        // something-wrong dialog.
                                        for (int l = 0; l < balanceSheetList.size(); l++) {
                                            totalDebitBalance = totalDebitBalance + balanceSheetList.get(l).getData().getDebitBalance();
                                        }

                                        double totalClosingBalance = 0;

                                        for (int l = 0; l < balanceSheetList.size(); l++) {
                                            totalClosingBalance = totalClosingBalance + balanceSheetList.get(l).getData().getCreditBalance();
                                        }

                                        // Both totals pass through the same formatting helper as
                                        // the rows, so totals and rows look alike.
                                        Phrase debitTotalPhrase = new Phrase(AppUtil.formattedAmounts(totalDebitBalance), f3);
                                        PdfPCell debitTotalCell = new PdfPCell(debitTotalPhrase);
                                        debitTotalCell.setBorderColor(new BaseColor(0, 204, 204));
                                        debitTotalCell.setBorderWidth(1);
                                        debitTotalCell.setPadding(5);
                                        debitTotalCell.setExtraParagraphSpace(3f);
                                        debitTotalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        debitTotalCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase creditTotalPhrase = new Phrase(AppUtil.formattedAmounts((totalClosingBalance)), f3);
                                        PdfPCell creditTotalCell = new PdfPCell(creditTotalPhrase);
                                        creditTotalCell.setBorderColor(new BaseColor(0, 204, 204));
                                        creditTotalCell.setBorderWidth(1);
                                        creditTotalCell.setPadding(5);
                                        creditTotalCell.setExtraParagraphSpace(3f);
                                        creditTotalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        creditTotalCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableTotal.addCell(particularTotalCell);
                                        tableTotal.addCell(debitTotalCell);
                                        tableTotal.addCell(creditTotalCell);


                                        //EMPTY TABLE
                                        PdfPTable tableSpace = new PdfPTable(2);
                                        tableSpace.getDefaultCell().setBorder(Rectangle.TOP);
                                        tableSpace.setWidthPercentage(100);
                                        tableSpace.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableSpace.setWidths(new float[]{1, 1});


                                        Phrase phrNum = new Phrase("", f);
                                        PdfPCell numQuoteNumberCell = new PdfPCell(phrNum);
                                        numQuoteNumberCell.setBorderColor(new BaseColor(0, 204, 204));
                                        // Adding the border constants combines their bits into one
                                        // mask, because each side is a separate flag.
                                        numQuoteNumberCell.setBorder(Rectangle.BOTTOM + Rectangle.LEFT + Rectangle.RIGHT);
                                        numQuoteNumberCell.setBorderWidth(1);
                                        numQuoteNumberCell.setPadding(5);
                                        numQuoteNumberCell.setExtraParagraphSpace(3f);
                                        numQuoteNumberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        numQuoteNumberCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        Phrase phrNumVal = new Phrase("", f);
                                        PdfPCell quoteNumberValCell = new PdfPCell(phrNumVal);
                                        quoteNumberValCell.setBorder(Rectangle.BOTTOM + Rectangle.LEFT + Rectangle.RIGHT);
                                        quoteNumberValCell.setBorderColor(new BaseColor(0, 204, 204));
                                        quoteNumberValCell.setBorderWidth(1);
                                        quoteNumberValCell.setPadding(5);
                                        quoteNumberValCell.setExtraParagraphSpace(3f);
                                        quoteNumberValCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        quoteNumberValCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        tableSpace.addCell(numQuoteNumberCell);
                                        tableSpace.addCell(quoteNumberValCell);

                                        Font f7 = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                                        f7.setColor(new BaseColor(0, 204, 204));
                                        // Footer row with right-aligned teal text and no border.
                                        PdfPTable tableBottomWords = new PdfPTable(1);
                                        tableBottomWords.getDefaultCell().setBorder(Rectangle.BOX);
                                        tableBottomWords.setWidthPercentage(100);
                                        tableBottomWords.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        tableBottomWords.setWidths(new float[]{1});

                                        Phrase irdPhrase = new Phrase("Powered By - eCalculo | Acme Softworks Co.", f7);
                                        PdfPCell irdCell = new PdfPCell(irdPhrase);
                                        irdCell.setBorderWidth(0);
                                        irdCell.setPadding(5);
                                        irdCell.setExtraParagraphSpace(3f);
                                        irdCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        irdCell.setVerticalAlignment(Element.ALIGN_RIGHT);

                                        tableBottomWords.addCell(irdCell);


                                        // The add order fixes the top-to-bottom layout: header,
                                        // spacer, heading, spacer, titles, rows, totals, bottom
                                        // line and footer.
                                        document.add(tableCompanyNameAndLogo);
                                        document.add(tableNumberAndDate);
                                        document.add(tableHeadingDate);
                                        document.add(tableEmptySpace);
                                        document.add(tableTitle);
                                        document.add(tableParticular);
                                        document.add(tableTotal);
                                        document.add(tableSpace);
                                        document.add(tableBottomWords);

                                        // Closing the document finishes the PDF and releases the
                                        // file, which has to happen before another app is asked to
                                        // open it.
                                        document.close();

                                        // Dialog and activity calls are sent back to the main
                                        // thread, because this code runs on the disk executor.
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
                                // Shown when checkPermission returns false, which happens while
                                // the permission request is pending. No file is made in this pass.
                                AppUtil.showErrorTitleBox(this, "Sorry, No Details to create Pdf File.");
                            }
                            break;
                        }
                        // An empty result on the PDF path shows the no-data layout but, unlike the
                        // list path, opens no info box.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rvTrialBalanceClosing.setVisibility(View.GONE);
                        break;
                    // Non-SUCCESS statuses are handled the same way as in response().
                    default:
                        progressDialog.dismiss();
                        String message = response.getString("message");
                        AppUtil.showErrorTitleBox(activity,message);
                        break;
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }



    /**
     * Opens the finished PDF through a content URI, so the viewer app reads the file through this
     * app's provider instead of a raw file path.
     */
    private void viewPdf(String fileName) {
        File file = new File(fileName);
        // The authority must match a FileProvider entry for this package with the ".provider"
        // suffix, and that entry's paths must cover the external files folder. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "application/pdf");
        // The read grant lets the receiving app open the content URI for the lifetime of that
        // activity.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when both external-storage permissions are held, or on versions before
     * runtime permissions. Otherwise it starts the request and returns false right away, before
     * the user answers.
     */
    private boolean checkPermission() {
        // Before API 23, permissions listed in the manifest are granted at install time, so there
        // is nothing to check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            // Both permissions must be granted. If either one is missing, both are requested
            // again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // Request code 1 is the value onRequestPermissionsResult switches on. The answer
                // arrives later, asynchronously.
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        } else {
            // Older platforms take the install-time grant as given.
            System.out.println("below android M");
            return true;
        }
    }

    /**
     * Handles the answer to the request made in checkPermission. A grant only logs a message; the
     * PDF is built on the user's next View PDF tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant needs the first and second results to both be PERMISSION_GRANTED.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission granted");
                } else {
                    System.out.println("permission denied");
                    // The box is dismissed only through its buttons: OK asks again, and Cancel
                    // closes it without asking.
                    AlertDialog.Builder alBox = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                    alBox.setCancelable(false);
                    alBox.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                    alBox.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                    alBox.show();
                }
                break;
        }
    }

    /**
     * Shared Volley error listener for both requests. It closes the progress box and hands the
     * VolleyError to AppUtil.showErrorDialog, so a failed request leaves the list and no-data
     * views as they were.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

}
