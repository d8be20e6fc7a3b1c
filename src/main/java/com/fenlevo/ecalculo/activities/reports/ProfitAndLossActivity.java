/*
 * Shows a profit-and-loss or trading report for one as-of date and can export it as a PDF that
 * opens in an external viewer. The user picks the date with a Gregorian or Nepali picker, chosen
 * by a stored preference, and the text of tVAsOfDate is the only place that date is kept between
 * steps. Searching or exporting first replaces the shared list and adapter through
 * initRecyclerView. It then reads that text, picks the endpoint from an intent extra and sends a
 * Volley GET whose listener appends the parsed BalanceSheet rows. The PDF listeners build an iText
 * document on a disk thread from that same list and hand the file to viewPdf on the main thread.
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
import com.android.volley.VolleyError;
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
 * One screen that is its own click listener, so the four clickable views share one onClick that
 * dispatches by view id. Its state lives in fields that init fills once and that each search
 * replaces or rereads.
 */
public class ProfitAndLossActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners below can pass it as Context and as click
     * listener without writing ProfitAndLossActivity.this.
     */
    private ProfitAndLossActivity activity=this;
    private TextView tVAsOfDate, tVCancel,tVTitle,tVTotalAmount;
    private LinearLayout lLAsOfDate,lLNoData,lLViewPdf;
    private RecyclerView rVProfitAndLoss;
    private RequestQueue requestQueue;
    /**
     * Rows shown by the list and read by the PDF builders. balanceSheetAdapters holds this same
     * object, so appending here and then calling notifyDataSetChanged updates the screen.
     * initRecyclerView replaces both together, and that is how an earlier search is discarded.
     */
    private List<BalanceSheet> balanceSheetList;
    private ClosingBalanceAdapter balanceSheetAdapters;
    /**
     * progressDialog covers each network request and is dismissed in the response and error
     * listeners. pdfDialog covers only the disk-thread PDF build and is dismissed on the main
     * thread, either by the success post or by showPdfError.
     */
    private AlertDialog progressDialog, pdfDialog;
    private HorizontalScrollView scrollMain,scrollTotalMain;
    /**
     * Running horizontal offset built up from the list's scroll deltas and applied to scrollMain
     * as an absolute position. It is set back to 0 before each reload, because a newly created
     * adapter starts unscrolled.
     */
    private int scrollX = 0;
    private Button buttonSearch;
    private Calendar calendar;
    /**
     * Pattern yyyy-MM-dd, the same layout that the pickers and setDate write into tVAsOfDate. It
     * parses that text on search and formats the converted date in getValues and getValuesPdf.
     */
    private DateFormat df;
    /**
     * asOfDate is refreshed from the text of tVAsOfDate each time a request is built. rDate and
     * englishDate hold the starting date that setDate puts on screen, in the Nepali case and the
     * Gregorian case respectively.
     */
    private String dateFrom, dateTo, asOfDate,currentFY,rDate,englishDate,text;
    /**
     * Default shared preferences. They supply the date-system flag, the organisation and
     * fiscal-year ids placed in request URLs, and the office name, address, phone and logo URL
     * printed in PDF headers.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_and_loss);
        // The order matters. init finds the views and opens preferences, initRecyclerView needs
        // rVProfitAndLoss from init, and setDate needs both preferences and tVAsOfDate.
        init();
        initRecyclerView();
        setDate();
    }

    private void init() {
        tVAsOfDate = findViewById(R.id.tVAsOfDate);
        tVCancel=findViewById(R.id.tVCancel);
        tVTitle=findViewById(R.id.tVTitle);
        tVTotalAmount=findViewById(R.id.tVTotalAmount);
        lLAsOfDate=findViewById(R.id.lLAsOfDate);
        lLNoData=findViewById(R.id.lLNoData);
        lLViewPdf=findViewById(R.id.lLViewPdf);
        scrollMain=findViewById(R.id.scrollMain);
        scrollTotalMain=findViewById(R.id.scrollTotalMain);
        rVProfitAndLoss=findViewById(R.id.rVProfitandLoss);
        buttonSearch=findViewById(R.id.buttonSearch);
        // One request queue per activity instance; every report request below is added to it.
        requestQueue = Volley.newRequestQueue(activity);
        calendar = Calendar.getInstance();
        // Whatever is written to the title here is replaced later, because setDate sets tVTitle
        // from the extra of the launching intent.
        tVTitle.setText(text);
        // Both dialogs are built once here and reused for every search and export; afterwards they
        // are only shown and dismissed, never rebuilt.
        pdfDialog= AppUtil.progressDialog(this,"Generating Pdf. Please wait..");
        progressDialog= AppUtil.progressDialog(activity,"Please wait...");
        preferences= PreferenceManager.getDefaultSharedPreferences(activity);
        df= new SimpleDateFormat("yyyy-MM-dd");
        tVTitle.setText(text);
        // keep the horizontal scroll of the container in step with the list
        rVProfitAndLoss.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled reports deltas, not positions, so they are summed. Scrolling right by
                // 30 and then back by 10 leaves scrollX at 20, and scrollMain is moved to x 20.
                // The vertical delta dy plays no part.
                scrollX=scrollX+dx;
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
        // All four targets use the activity itself as listener; onClick tells them apart with
        // v.getId().
        buttonSearch.setOnClickListener(activity);
        lLAsOfDate.setOnClickListener(activity);
        tVCancel.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);

    }

    /**
     * Puts today's date on screen in the calendar system chosen by the "Is English Date Enabled"
     * preference, which defaults to false and so selects Nepali. It also copies the intent extra
     * keyed "Profit And Loss" into the title. That same extra later decides whether the
     * profit-and-loss endpoint or the trading endpoint is called.
     */
    private void setDate() {

        boolean isEnglish =preferences.getBoolean("Is English Date Enabled", false);
        if (isEnglish) {
            Date date= new Date();
            // The platform formatter with pattern yyyy-MM-dd gives a zero-padded ten-character
            // string, which is the fixed layout that getValues slices by position.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", date ));
            tVAsOfDate.setText(englishDate);
            String stringExtra=getIntent().getStringExtra("Profit And Loss");
            if (stringExtra.equals("Profit And Loss")){
                tVTitle.setText(stringExtra);
            }else {
                tVTitle.setText(stringExtra);
            }
        } else {
            // Calendar.MONTH counts from 0, so one is added before a 1-based month is handed to
            // getNepaliDate together with the year and day.
            Calendar today = Calendar.getInstance(TimeZone.getDefault());
            int yearA = today.get(Calendar.YEAR);
            int monthA = today.get(Calendar.MONTH) + 1;
            int dayA = today.get(Calendar.DAY_OF_MONTH);
            DateConverter dateConverter = new DateConverter();
            Model nepaliDate = dateConverter.getNepaliDate(yearA, monthA, dayA);
            // The converted date is printed field by field as yyyy-MM-dd, because a Nepali day can
            // be past the end of the Gregorian month with the same index. Its month counts from 0.
            rDate=nepaliDate.getYear() + "-" + new DecimalFormat("00").format(nepaliDate.getMonth() + 1) + "-" + new DecimalFormat("00").format(nepaliDate.getDay());


            // The text shown here keeps the ten-character yyyy-MM-dd positions: month index 0 is
            // printed as "01" and day 5 as "05".
            tVAsOfDate.setText(rDate);
            String stringExtra=getIntent().getStringExtra("Profit And Loss");
            if (stringExtra.equals("Profit And Loss")){
                tVTitle.setText(stringExtra);
            }else {
                tVTitle.setText(stringExtra);
            }
        }


    }

    /**
     * Shows the Gregorian picker fragment. The fragment writes its result into tVAsOfDate itself,
     * so nothing comes back to this method.
     */
    private void englishCalendarFrom() {
        DialogFragment nepaliDatePickerDialog = new DatePickerFragmentFrom();
        nepaliDatePickerDialog.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Dispatch for the shared click listener. Cancel leaves the screen and the date row opens a
     * picker. Search and PDF export both start a fresh fetch; export differs only in which
     * response listener is chosen later.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()){
            case R.id.tVCancel:
                onBackPressed();
                break;
            case R.id.buttonSearch:
                // A new adapter starts at offset 0, so the mirrored horizontal offset is cleared
                // to match it.
                scrollX = 0;
                asOfDate = tVAsOfDate.getText().toString();
                Date date = null;
                try {
                    date = df.parse(asOfDate);
                } catch (ParseException e) {

                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Must run before getValues. The response listeners only append to
                // balanceSheetList, so without a fresh list the new rows would follow the rows of
                // the previous search.
                initRecyclerView();
                getValues();
                break;
            case  R.id.lLAsOfDate:
                // Uses the same preference key and default as setDate, so the picker matches the
                // calendar system of the date already on screen.
                if (preferences.getBoolean("Is English Date Enabled",false)){
                    englishCalendarFrom();
                }else {
                    nepaliCalender();
                }
                break;

            case R.id.lLViewPdf:
                // The PDF is built from balanceSheetList as this fetch fills it. The list is
                // therefore reset and the report is requested again, rather than reusing the rows
                // already on screen.
                scrollX = 0;
                initRecyclerView();
                getValuesPdf();
                break;
        }

    }

    private void nepaliCalender(){
        DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar instance = Calendar.getInstance();
        // The dialog reports the chosen date to nepaliDateListener, which writes it into
        // tVAsOfDate. setVersion selects the library's VERSION_1 layout.
        DatePickerDialog dp = DatePickerDialog.newInstance(nepaliDateListener);
        dp.setVersion(DatePickerDialog.Version.VERSION_1);
        dp.show(getSupportFragmentManager(), "");
    }
    /**
     * Slices tVAsOfDate by fixed positions: 0 to 4 for the year, 5 to 7 for the month and 8 to 10
     * for the day. The text must therefore be exactly yyyy-MM-dd with zero padding, which is the
     * layout every writer of that view produces. Shorter text makes substring throw
     * StringIndexOutOfBoundsException, and non-digits make parseInt throw NumberFormatException.
     */
    private void getValues() {


        asOfDate = tVAsOfDate.getText().toString();
        String myYearF = asOfDate.substring(0, 4);
        String myMonthF = asOfDate.substring(5, 7);
        String myDayF = asOfDate.substring(8, 10);

        int yearF = Integer.parseInt(myYearF);
        int monthF = Integer.parseInt(myMonthF);
        int dayF = Integer.parseInt(myDayF);

        DateConverter dateConverter = new DateConverter();
        // The parts go through DateConverter.getEnglishDate, and the result is formatted with df
        // and printed. The request below is sent with asOfDate as displayed.
        Model eDate = dateConverter.getEnglishDate(yearF, monthF, dayF);

        calendar.set(eDate.getYear(), eDate.getMonth(), eDate.getDay());
        String englishAsOfDate = df.format(calendar.getTime());

        System.out.println("asOfDate::: "+englishAsOfDate);
        // An exact match on "Profit And Loss" selects the profit-and-loss endpoint; any other
        // extra value selects the trading report.
        String stringExtra=getIntent().getStringExtra("Profit And Loss");
        if (stringExtra.equals("Profit And Loss")){
            getLedger(asOfDate);
        }else {
            getLedgerTrading(asOfDate);
        }
    }
    /**
     * Receives the Nepali picker result. monthOfYear counts from 0, so it is raised by one, and a
     * month or day below 10 is padded. monthOfYear 2 with day 7 gives "03" and "07", while 11 with
     * 15 gives "12" and "15". The padding keeps the positions that getValues slices.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            CharSequence nowDate = year + "-" + (((monthOfYear + 1) < 10) ? new DecimalFormat("00").format(monthOfYear + 1) : String.valueOf(monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? new DecimalFormat("00").format(dayOfMonth) : String.valueOf(dayOfMonth));
            tVAsOfDate.setText(nowDate);
        }
    };
    /**
     * Gregorian picker as a static nested DialogFragment, so the fragment manager can recreate it
     * without a reference to the outer activity. It reaches the activity through getActivity()
     * instead.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The picker starts at today and caps the selectable date at today, so a future as-of
            // date cannot be chosen.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yearA, int monthA, int dayA) {
            // Same padding as nepaliDateListener: monthA 0 with dayA 9 gives "01" and "09", and
            // monthA 9 gives "10" unpadded.
            String nowDate = yearA + "-" + (((monthA + 1) < 10) ? new DecimalFormat("00").format(monthA + 1) : String.valueOf(monthA + 1)) + "-" + ((dayA < 10) ? new DecimalFormat("00").format(dayA) : String.valueOf(dayA));
            // Finds the date view through the hosting activity by id. That is how the result
            // reaches ProfitAndLossActivity without any callback interface.
            TextView tvDate = getActivity().findViewById(R.id.tVAsOfDate);
            tvDate.setText(nowDate);
        }
    }

    /**
     * Same date slicing and endpoint choice as getValues, but it routes to the request methods
     * whose listeners also build a PDF after filling the list.
     */
    private void getValuesPdf() {


        asOfDate = tVAsOfDate.getText().toString();
        String myYearF = asOfDate.substring(0, 4);
        String myMonthF = asOfDate.substring(5, 7);
        String myDayF = asOfDate.substring(8, 10);

        int yearF = Integer.parseInt(myYearF);
        int monthF = Integer.parseInt(myMonthF);
        int dayF = Integer.parseInt(myDayF);

        DateConverter dateConverter = new DateConverter();
        Model eDate = dateConverter.getEnglishDate(yearF, monthF, dayF);

        calendar.set(eDate.getYear(), eDate.getMonth(), eDate.getDay());
        String englishAsOfDate = df.format(calendar.getTime());

        System.out.println("asOfDate::: "+englishAsOfDate);
        String stringExtra=getIntent().getStringExtra("Profit And Loss");
        if (stringExtra.equals("Profit And Loss")){
            getLedgerPdf(asOfDate);
        }else {
            getLedgerTradingPdf(asOfDate);
        }
    }

    /**
     * Called from the disk thread when PDF creation fails. The dismiss and the error box are
     * posted to the main thread, because dialogs may only be touched there.
     */
    private void showPdfError() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(ProfitAndLossActivity.this, "Sorry, the Pdf File could not be created.");
        });
    }

    /**
     * Creates a new empty list, a new adapter over it and a new layout manager. The listeners
     * append to whatever balanceSheetList currently refers to, so calling this before each fetch
     * is what clears the previous results.
     */
    private void initRecyclerView() {
        balanceSheetList = new ArrayList<>();

        balanceSheetAdapters = new ClosingBalanceAdapter(balanceSheetList);
        rVProfitAndLoss.setAdapter(balanceSheetAdapters);
        rVProfitAndLoss.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Shows the progress dialog and sends a GET to the profit-and-loss base URL, followed by
     * organisationId, fyId and the date joined with "/". A missing preference leaves an empty
     * segment: organisation "7" with no fiscal year gives "7//" before the date. Success goes to
     * response() and failure to activityErrorListener(), and each of them dismisses the dialog.
     */
    private void getLedger(String asOfDate) {

        progressDialog.show();
        String URL = APIs.profitLoss+preferences.getString( "organisationId", "")+"/"+preferences.getString("fyId", "")+
                "/"+asOfDate;

        APIRequest apiRequest = new APIRequest(Request.Method.GET, URL, response(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }
    /**
     * Same URL as getLedger. The date is also captured by responsePdf, so the PDF heading shows
     * the requested date even if the picker changes it before the response arrives.
     */
    private void getLedgerPdf(String asOfDate) {

        progressDialog.show();
        String URL = APIs.profitLoss+preferences.getString( "organisationId", "")+"/"+preferences.getString("fyId", "")+
                "/"+asOfDate;

        APIRequest apiRequest = new APIRequest(Request.Method.GET, URL, responsePdf(asOfDate), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Trading counterpart of getLedger: the same path segments under the tradingReport base, with
     * the same list-filling listener.
     */
    private void getLedgerTrading(String asOfDate) {

        progressDialog.show();
        String URL = APIs.tradingReport+preferences.getString( "organisationId", "")+"/"+preferences.getString("fyId", "")+
                "/"+asOfDate;

        APIRequest apiRequest = new APIRequest(Request.Method.GET, URL, response(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }
    /**
     * Trading counterpart of getLedgerPdf. responseTradingPdf prints one row per top-level item
     * instead of one per child item.
     */
    private void getLedgerTradingPdf(String asOfDate) {

        progressDialog.show();
        String URL = APIs.tradingReport+preferences.getString( "organisationId", "")+"/"+preferences.getString("fyId", "")+
                "/"+asOfDate;

        APIRequest apiRequest = new APIRequest(Request.Method.GET, URL, responseTradingPdf(asOfDate), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    /**
     * Listener for on-screen searches. A "SUCCESS" status appends every element of "root", parsed
     * by Gson into BalanceSheet, and then shows either the list or the no-data view. Any other
     * status shows the server's "message". A missing status, root or message key, or a non-object
     * element, throws JSONException and ends in the generic error dialog.
     */
    private Response.Listener<JSONObject> response() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);

                try {
                    String resStatus = response.getString("status");
                    if (resStatus.equals("SUCCESS")) {
                        JSONArray root = response.getJSONArray("root");
                        for (int i = 0; i < root.length(); i++) {
                            Gson gson = new Gson();
                            BalanceSheet data = gson.fromJson(root.getJSONObject(i).toString(), BalanceSheet.class);
                            balanceSheetList.add(data);
                        }
                        // Zero rows after a successful call counts as empty data, not as an error:
                        // the list and its scroll container are hidden and lLNoData is shown.
                        if (balanceSheetList.size() > 0) {

                            lLNoData.setVisibility(View.GONE);
                            rVProfitAndLoss.setVisibility(View.VISIBLE);
                            scrollMain.setVisibility(View.VISIBLE);
                            balanceSheetAdapters.notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            lLNoData.setVisibility(View.VISIBLE);
                            rVProfitAndLoss.setVisibility(View.GONE);
                            scrollMain.setVisibility(View.GONE);

                        }


                    } else {
                        // The progress dialog is dismissed before the server message is read, so
                        // it is already closed when a missing "message" key jumps to the catch
                        // below.
                        progressDialog.dismiss();
                        String responseMsg = response.getString("message");
                        AppUtil.showErrorTitleBox(activity, responseMsg);

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    AppUtil.somethingWrongDialog(activity);
                }
            }
        };
    }


    /**
     * Does what response() does and then, if rows are present and storage permission is held,
     * writes the profit-and-loss PDF. When checkPermission returns false it has already issued the
     * permission request. No file is written in that case, and the user must export again once
     * permission is granted.
     */
    private Response.Listener<JSONObject> responsePdf(String asOfDate) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);

                try {
                    String resStatus = response.getString("status");
                    if (resStatus.equals("SUCCESS")) {
                        JSONArray root = response.getJSONArray("root");
                        for (int i = 0; i < root.length(); i++) {
                            Gson gson = new Gson();
                            BalanceSheet data = gson.fromJson(root.getJSONObject(i).toString(), BalanceSheet.class);
                            balanceSheetList.add(data);
                        }
                        if (balanceSheetList.size() > 0) {

                            lLNoData.setVisibility(View.GONE);
                            rVProfitAndLoss.setVisibility(View.VISIBLE);
                            scrollMain.setVisibility(View.VISIBLE);
                            balanceSheetAdapters.notifyDataSetChanged();
                            progressDialog.dismiss();

                            // The on-screen list is already updated at this point, so the report
                            // stays visible whether or not the PDF step runs.
                            if (checkPermission()) {
                                pdfDialog.show();
                                // Building and writing the document runs on the disk executor,
                                // which keeps file I/O off the main thread. Each UI step inside is
                                // posted back through mainThread().
                                AppExecutors.create().diskIO().execute(() -> {
                                    Document document = new Document();
                                    // Location to save
                                    String pdfPath = getExternalFilesDir(null).getAbsolutePath() +"/"+"Profit Loss Report"+".pdf";

                                    try {
                                        // The writer must be attached before open(), and open()
                                        // must come before any add(); adding to an unopened
                                        // document throws DocumentException.
                                        PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                                        document.open();
                                        Font font = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                                        // header details..
                                        PdfPTable table = new PdfPTable(2);
                                        table.setWidthPercentage(100);
                                        table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        // Relative widths 2 and 8 give the logo cell 20% and the
                                        // company details 80% of the full page width set just
                                        // above.
                                        table.setWidths(new float[]{2, 8});
                                        // A missing preference key yields an empty line, so the
                                        // block still has three lines.
                                        String companyDetails = preferences.getString("spOfficeName","") + "\n"
                                                + preferences.getString("spOfficeAddress","") + "\n"
                                                + preferences.getString("spContactNumber","");

                                        PdfPCell firstCell = new PdfPCell();
                                        String url = preferences.getString("spOfficeLogo","");
                                        System.out.println("url:" + url);
                                        try {
                                            AppExecutors.create().mainThread().execute(() ->
                                                    Toast.makeText(ProfitAndLossActivity.this, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show());
                                            getResources().getDrawable(R.drawable.company_profile_logo);

                                            // Loads the logo from the stored URL and fits it
                                            // inside an 80 by 80 point box, keeping its
                                            // proportions: a 160 by 40 image becomes 80 by 20. If
                                            // loading fails, the catches below leave firstCell
                                            // with no image and its default border, and the header
                                            // row is still added.
                                            Image image = Image.getInstance(url);
                                            image.scaleToFit(80, 80);
                                            firstCell.addElement(image);
                                            firstCell.setBorderWidth(0);
                                            firstCell.setPadding(5);
                                            firstCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                            firstCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                        } catch (BadElementException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        Phrase phrase5 = new Phrase(companyDetails, font);
                                        // Company details sit right-aligned and borderless in the
                                        // wide second column, in the 16 point bold font.
                                        PdfPCell result = new PdfPCell(phrase5);
                                        result.setBorderWidth(0);
                                        result.setPadding(5);
                                        result.setExtraParagraphSpace(3);
                                        result.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        result.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table.addCell(firstCell);
                                        table.addCell(result);

                                        // Spacer row: two blank cells with zero border width
                                        // separate the header from the report heading.
                                        PdfPTable table5 = new PdfPTable(2);
                                        table5.getDefaultCell().setBorder(Rectangle.TOP);
                                        table5.setWidthPercentage(100);
                                        table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table5.setWidths(new float[]{1, 1});


                                        Phrase phrase11 = new Phrase("  ", font);
                                        PdfPCell firstCell11 = new PdfPCell(phrase11);
                                        firstCell11.setBorderColor(BaseColor.BLACK);
                                        firstCell11.setBorderWidth(0);
                                        firstCell11.setPadding(5);
                                        firstCell11.setExtraParagraphSpace(3);
                                        firstCell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        Phrase phrase12 = new Phrase("  ", font);
                                        PdfPCell firstCell12 = new PdfPCell(phrase12);
                                        firstCell12.setBorderColor(BaseColor.BLACK);
                                        firstCell12.setBorderWidth(0);
                                        firstCell12.setPadding(5);
                                        firstCell12.setExtraParagraphSpace(3);
                                        firstCell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table5.addCell(firstCell11);
                                        table5.addCell(firstCell12);


                                        // Teal bold 18 point font, used for both the heading text
                                        // and the date on the same row.
                                        Font font5 = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                        font5.setColor(new BaseColor(0, 204, 204));


                                        // data title
                                        PdfPTable table2 = new PdfPTable(2);
                                        table2.getDefaultCell().setBorder(Rectangle.BOX);
                                        table2.setWidthPercentage(100);
                                        table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table2.setWidths(new float[]{1, 1});

                                        // The heading text comes from the intent extra
                                        // "journalNDebitCreditNote", not from the title shown on
                                        // screen.
                                        String nameVoucher= getIntent().getStringExtra("journalNDebitCreditNote");
                                        Phrase phrase = new Phrase(nameVoucher, font5);
                                        PdfPCell firstCell2 = new PdfPCell(phrase);
                                        firstCell2.setBorderColor(BaseColor.BLACK);
                                        firstCell2.setBorderWidth(0);
                                        firstCell2.setPadding(5);
                                        firstCell2.setExtraParagraphSpace(3);
                                        firstCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        firstCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        // Uses the date captured when the request was made, not
                                        // the current text of the date view.
                                        Phrase phrase7 = new Phrase(asOfDate, font5);
                                        PdfPCell firstCell4 = new PdfPCell(phrase7);
                                        firstCell4.setBorderColor(BaseColor.BLACK);
                                        firstCell4.setBorderWidth(0);
                                        firstCell4.setPadding(5);
                                        firstCell4.setExtraParagraphSpace(3);
                                        firstCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        firstCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table2.addCell(firstCell2);
                                        table2.addCell(firstCell4);


                                        // A second blank single-column spacer, placed before the
                                        // column titles.
                                        PdfPTable table7 = new PdfPTable(1);
                                        table7.getDefaultCell().setBorder(Rectangle.TOP);
                                        table7.setWidthPercentage(100);
                                        table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table7.setWidths(new float[]{1});

                                        Phrase phrase13 = new Phrase("  ", font);
                                        PdfPCell firstCell13 = new PdfPCell(phrase13);
                                        firstCell13.setBorderColor(BaseColor.BLACK);
                                        firstCell13.setBorderWidth(0);
                                        firstCell13.setPadding(5);
                                        firstCell13.setExtraParagraphSpace(3);
                                        firstCell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        table7.addCell(firstCell13);


                                        // White text on a teal background with white borders makes
                                        // the column-title row stand out from the teal-bordered
                                        // body rows.
                                        Font font6 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                        font6.setColor(BaseColor.WHITE);
                                        // Title row..
                                        PdfPTable table3 = new PdfPTable(2);
                                        table3.getDefaultCell().setBorder(Rectangle.BOX);
                                        table3.setWidthPercentage(100);
                                        table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        // Equal weights 3 and 3 give two half-width columns. The
                                        // body and total tables use the same weights, so their
                                        // columns line up under these titles.
                                        table3.setWidths(new float[]{3, 3});

                                        Phrase phrase2 = new Phrase("Particular", font6);
                                        PdfPCell firstCell3 = new PdfPCell(phrase2);
                                        firstCell3.setBorderColor(BaseColor.WHITE);
                                        firstCell3.setBackgroundColor(new BaseColor(0, 204, 204));
                                        firstCell3.setBorderWidth(1);
                                        firstCell3.setPadding(5);
                                        firstCell3.setExtraParagraphSpace(3);
                                        firstCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        Phrase phrase4 = new Phrase("Closing Balance", font6);
                                        PdfPCell firstCell5 = new PdfPCell(phrase4);
                                        firstCell5.setBorderColor(BaseColor.WHITE);
                                        firstCell5.setBackgroundColor(new BaseColor(0, 204, 204));
                                        firstCell5.setBorderWidth(1);
                                        firstCell5.setPadding(5);
                                        firstCell5.setExtraParagraphSpace(3);
                                        firstCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table3.addCell(firstCell3);
                                        table3.addCell(firstCell5);

                                        // Created once outside the loop, so every body row lands
                                        // in this one two-column table and two cells make a row.
                                        PdfPTable table4 = new PdfPTable(2);
                                        Font font2 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                        // Rows come only from the child items of each top-level
                                        // BalanceSheet; the top-level entries themselves get no
                                        // row. The null test sits in the loop condition and
                                        // short-circuits, so an item with no child list adds
                                        // nothing. The table settings inside are applied again for
                                        // each row with the same values.
                                        for (int i = 0; i < balanceSheetList.size(); i++) {


                                            for(int p=0;balanceSheetList.get(i).getChildList() != null && p<balanceSheetList.get(i).getChildList().size();p++){
                                                if (balanceSheetList.get(i).getChildList() != null &&balanceSheetList.get(i).getChildList().size() != 0) {

                                            table4.getDefaultCell().setBorder(Rectangle.BOX);
                                            table4.setWidthPercentage(100);
                                            table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                            table4.setWidths(new float[]{3, 3});

                                            String name = balanceSheetList.get(i).getChildList().get(p).getData().getName();

                                            Phrase phrase8 = new Phrase(name, font2);
                                            PdfPCell firstCell6 = new PdfPCell(phrase8);
                                            firstCell6.setBorderColor(new BaseColor(0, 204, 204));
                                            firstCell6.setBorderWidth(1);
                                            firstCell6.setPadding(5);
                                            firstCell6.setExtraParagraphSpace(3);
                                            firstCell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            firstCell6.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                            // Closing balance of the child entry, printed in the
                                            // second column through AppUtil.formattedAmounts.
                                            Double cloginbal=balanceSheetList.get(i).getChildList().get(p).getData().getClosingBalance();

                                            Phrase phrase6 = new Phrase(AppUtil.formattedAmounts(cloginbal), font2);
                                            PdfPCell firstCell7 = new PdfPCell(phrase6);
                                            firstCell7.setBorderColor(new BaseColor(0, 204, 204));
                                            firstCell7.setBorderWidth(1);
                                            firstCell7.setPadding(5);
                                            firstCell7.setExtraParagraphSpace(3);
                                            firstCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                            firstCell7.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                            table4.addCell(firstCell6);
                                            table4.addCell(firstCell7);
                                        }
                                        }
                                        }


                                        // Total row in bold 14 point text with the same 3 and 3
                                        // weights as the columns above.
                                        PdfPTable table6 = new PdfPTable(2);
                                        Font font3 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                        table6.getDefaultCell().setBorder(Rectangle.BOX);
                                        table6.setWidthPercentage(100);
                                        table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table6.setWidths(new float[]{3, 3});

                                        Phrase phrase20 = new Phrase("Total ", font3);
                                        PdfPCell firstCell18 = new PdfPCell(phrase20);
                                        firstCell18.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell18.setBorderWidth(1);
                                        firstCell18.setPadding(5);
                                        firstCell18.setExtraParagraphSpace(3);
                                        firstCell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell18.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        // The total adds the closing balances of the top-level
                                        // items, not of the child rows printed above. Top-level
                                        // values of 1500.0 and -200.0 print 1300.0, whatever their
                                        // children hold.
                                        double  totalBalance = 0;
                                        for (int i = 0; i < balanceSheetList.size(); i++) {

                                            totalBalance +=balanceSheetList.get(i).getData().getClosingBalance();
                                        }
                                        Phrase phrase19 = new Phrase(AppUtil.formattedAmounts(totalBalance), font3);
                                        PdfPCell firstCell19 = new PdfPCell(phrase19);
                                        firstCell19.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell19.setBorderWidth(1);
                                        firstCell19.setPadding(5);
                                        firstCell19.setExtraParagraphSpace(3);
                                        firstCell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell19.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table6.addCell(firstCell18);
                                        table6.addCell(firstCell19);



                                        // Two empty cells with teal left, right and bottom borders
                                        // only; they draw the lower edge of the frame under the
                                        // total row.
                                        PdfPTable table8 = new PdfPTable(2);
                                        table8.getDefaultCell().setBorder(Rectangle.TOP);
                                        table8.setWidthPercentage(100);
                                        table8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table8.setWidths(new float[]{1, 1});

                                        Phrase phrase21 = new Phrase("", font);
                                        PdfPCell firstCell20 = new PdfPCell(phrase21);
                                        firstCell20.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell20.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                                        firstCell20.setBorderWidth(1);
                                        firstCell20.setPadding(5);
                                        firstCell20.setExtraParagraphSpace(3);
                                        firstCell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell20.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        Phrase phrase22 = new Phrase("", font);
                                        PdfPCell firstCell21 = new PdfPCell(phrase22);
                                        firstCell21.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                                        firstCell21.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell21.setBorderWidth(1);
                                        firstCell21.setPadding(5);
                                        firstCell21.setExtraParagraphSpace(3);
                                        firstCell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell21.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        table8.addCell(firstCell20);
                                        table8.addCell(firstCell21);


                                        Font font7 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                        font7.setColor(new BaseColor(0, 204, 204));
                                        // footer..
                                        PdfPTable table9 = new PdfPTable(1);
                                        // Footer: one borderless, right-aligned cell in teal bold
                                        // text.
                                        table9.getDefaultCell().setBorder(Rectangle.BOX);
                                        table9.setWidthPercentage(100);
                                        table9.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table9.setWidths(new float[]{1});
                                        String appUrl="Powered By - "+"eCalculo"+" | "+"Acme Solutions Co.";
                                        Phrase phrase23 = new Phrase(appUrl, font7);
                                        PdfPCell appName = new PdfPCell(phrase23);
                                        appName.setBorderWidth(0);
                                        appName.setPadding(5);
                                        appName.setExtraParagraphSpace(3);
                                        appName.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        appName.setVerticalAlignment(Element.ALIGN_RIGHT);
                                        table9.addCell(appName);


                                        // The order of these add calls is the top-to-bottom order
                                        // on the page: header, spacer, heading with date, spacer,
                                        // column titles, rows, total, closing border, footer.
                                        document.add(table);
                                        document.add(table5);
                                        document.add(table2);
                                        document.add(table7);
                                        document.add(table3);
                                        document.add(table4);
                                        document.add(table6);
                                        document.add(table8);
                                        document.add(table9);



                                        // close() finishes and flushes the file. It must complete
                                        // before the viewer starts, which is why viewPdf is posted
                                        // only after it.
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
                            } else {
                                // Reached when checkPermission returned false and its permission
                                // request is still pending.
                                AppUtil.showErrorTitleBox(ProfitAndLossActivity.this, "Sorry, No Details to create Pdf File.");
                            }
                        } else {
                            progressDialog.dismiss();
                            lLNoData.setVisibility(View.VISIBLE);
                            rVProfitAndLoss.setVisibility(View.GONE);
                            scrollMain.setVisibility(View.GONE);
                        }


                    } else {
                        progressDialog.dismiss();
                        String responseMsg = response.getString("message");
                        AppUtil.showErrorTitleBox(activity, responseMsg);

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    AppUtil.somethingWrongDialog(activity);
                }
            }
        };
    }


    /**
     * Trading version of responsePdf, with the same parsing, permission step, layout and
     * threading. It writes to its own file and prints one body row per top-level item rather than
     * one per child.
     */
    private Response.Listener<JSONObject> responseTradingPdf(String asOfDate) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);

                try {
                    String resStatus = response.getString("status");
                    if (resStatus.equals("SUCCESS")) {
                        JSONArray root = response.getJSONArray("root");
                        for (int i = 0; i < root.length(); i++) {
                            Gson gson = new Gson();
                            BalanceSheet data = gson.fromJson(root.getJSONObject(i).toString(), BalanceSheet.class);
                            balanceSheetList.add(data);
                        }
                        if (balanceSheetList.size() > 0) {

                            lLNoData.setVisibility(View.GONE);
                            rVProfitAndLoss.setVisibility(View.VISIBLE);
                            scrollMain.setVisibility(View.VISIBLE);
                            balanceSheetAdapters.notifyDataSetChanged();
                            progressDialog.dismiss();

                            if (checkPermission()) {
                                // pdfDialog is opened on the main thread before the disk task
                                // starts, and only the posts from that task close it.
                                pdfDialog.show();
                                AppExecutors.create().diskIO().execute(() -> {
                                    Document document = new Document();
                                    // Location to save
                                    String pdfPath = getExternalFilesDir(null).getAbsolutePath() +"/"+"Trading  Report"+".pdf";

                                    try {
                                        PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                                        document.open();
                                        Font font = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                                        // header details..
                                        PdfPTable table = new PdfPTable(2);
                                        table.setWidthPercentage(100);
                                        table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        table.setWidths(new float[]{2, 8});
                                        String companyDetails = preferences.getString("spOfficeName","") + "\n"
                                                + preferences.getString("spOfficeAddress","") + "\n"
                                                + preferences.getString("spContactNumber","");

                                        PdfPCell firstCell = new PdfPCell();
                                        String url = preferences.getString("spOfficeLogo","");
                                        System.out.println("url:" + url);
                                        try {
                                            AppExecutors.create().mainThread().execute(() -> {});
                                            getResources().getDrawable(R.drawable.company_profile_logo);

                                            Image image = Image.getInstance(url);
                                            image.scaleToFit(80, 80);
                                            firstCell.addElement(image);
                                            firstCell.setBorderWidth(0);
                                            firstCell.setPadding(5);
                                            firstCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                            firstCell.setVerticalAlignment(Element.ALIGN_LEFT);

                                        } catch (BadElementException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        Phrase phrase5 = new Phrase(companyDetails, font);
                                        PdfPCell result = new PdfPCell(phrase5);
                                        result.setBorderWidth(0);
                                        result.setPadding(5);
                                        result.setExtraParagraphSpace(3);
                                        result.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        result.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table.addCell(firstCell);
                                        table.addCell(result);

                                        PdfPTable table5 = new PdfPTable(2);
                                        table5.getDefaultCell().setBorder(Rectangle.TOP);
                                        table5.setWidthPercentage(100);
                                        table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table5.setWidths(new float[]{1, 1});


                                        Phrase phrase11 = new Phrase("  ", font);
                                        PdfPCell firstCell11 = new PdfPCell(phrase11);
                                        firstCell11.setBorderColor(BaseColor.BLACK);
                                        firstCell11.setBorderWidth(0);
                                        firstCell11.setPadding(5);
                                        firstCell11.setExtraParagraphSpace(3);
                                        firstCell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        Phrase phrase12 = new Phrase("  ", font);
                                        PdfPCell firstCell12 = new PdfPCell(phrase12);
                                        firstCell12.setBorderColor(BaseColor.BLACK);
                                        firstCell12.setBorderWidth(0);
                                        firstCell12.setPadding(5);
                                        firstCell12.setExtraParagraphSpace(3);
                                        firstCell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table5.addCell(firstCell11);
                                        table5.addCell(firstCell12);


                                        Font font5 = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                        font5.setColor(new BaseColor(0, 204, 204));


                                        // data title
                                        PdfPTable table2 = new PdfPTable(2);
                                        table2.getDefaultCell().setBorder(Rectangle.BOX);
                                        table2.setWidthPercentage(100);
                                        table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table2.setWidths(new float[]{1, 1});

                                        String nameVoucher= getIntent().getStringExtra("journalNDebitCreditNote");
                                        Phrase phrase = new Phrase(nameVoucher, font5);
                                        PdfPCell firstCell2 = new PdfPCell(phrase);
                                        firstCell2.setBorderColor(BaseColor.BLACK);
                                        firstCell2.setBorderWidth(0);
                                        firstCell2.setPadding(5);
                                        firstCell2.setExtraParagraphSpace(3);
                                        firstCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        firstCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        Phrase phrase7 = new Phrase(asOfDate, font5);
                                        PdfPCell firstCell4 = new PdfPCell(phrase7);
                                        firstCell4.setBorderColor(BaseColor.BLACK);
                                        firstCell4.setBorderWidth(0);
                                        firstCell4.setPadding(5);
                                        firstCell4.setExtraParagraphSpace(3);
                                        firstCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        firstCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table2.addCell(firstCell2);
                                        table2.addCell(firstCell4);


                                        PdfPTable table7 = new PdfPTable(1);
                                        table7.getDefaultCell().setBorder(Rectangle.TOP);
                                        table7.setWidthPercentage(100);
                                        table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table7.setWidths(new float[]{1});

                                        Phrase phrase13 = new Phrase("  ", font);
                                        PdfPCell firstCell13 = new PdfPCell(phrase13);
                                        firstCell13.setBorderColor(BaseColor.BLACK);
                                        firstCell13.setBorderWidth(0);
                                        firstCell13.setPadding(5);
                                        firstCell13.setExtraParagraphSpace(3);
                                        firstCell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        table7.addCell(firstCell13);


                                        Font font6 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                        font6.setColor(BaseColor.WHITE);
                                        // Title row..
                                        PdfPTable table3 = new PdfPTable(2);
                                        table3.getDefaultCell().setBorder(Rectangle.BOX);
                                        table3.setWidthPercentage(100);
                                        table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table3.setWidths(new float[]{3, 3});

                                        Phrase phrase2 = new Phrase("Particular", font6);
                                        PdfPCell firstCell3 = new PdfPCell(phrase2);
                                        firstCell3.setBorderColor(BaseColor.WHITE);
                                        firstCell3.setBackgroundColor(new BaseColor(0, 204, 204));
                                        firstCell3.setBorderWidth(1);
                                        firstCell3.setPadding(5);
                                        firstCell3.setExtraParagraphSpace(3);
                                        firstCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        Phrase phrase4 = new Phrase("Closing Balance", font6);
                                        PdfPCell firstCell5 = new PdfPCell(phrase4);
                                        firstCell5.setBorderColor(BaseColor.WHITE);
                                        firstCell5.setBackgroundColor(new BaseColor(0, 204, 204));
                                        firstCell5.setBorderWidth(1);
                                        firstCell5.setPadding(5);
                                        firstCell5.setExtraParagraphSpace(3);
                                        firstCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table3.addCell(firstCell3);
                                        table3.addCell(firstCell5);

                                        PdfPTable table4 = new PdfPTable(2);
                                        Font font2 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                        for (int i = 0; i < balanceSheetList.size(); i++) {



                                                // One row per top-level item, holding its name and
                                                // its closing balance; the table settings are
                                                // applied again with each row.
                                                table4.getDefaultCell().setBorder(Rectangle.BOX);
                                                table4.setWidthPercentage(100);
                                                table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                                table4.setWidths(new float[]{3, 3});

                                                String name = balanceSheetList.get(i).getData().getName();

                                                Phrase phrase8 = new Phrase(name, font2);
                                                PdfPCell firstCell6 = new PdfPCell(phrase8);
                                                firstCell6.setBorderColor(new BaseColor(0, 204, 204));
                                                firstCell6.setBorderWidth(1);
                                                firstCell6.setPadding(5);
                                                firstCell6.setExtraParagraphSpace(3);
                                                firstCell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                                firstCell6.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                                Double cloginbal=balanceSheetList.get(i).getData().getClosingBalance();

                                                Phrase phrase6 = new Phrase(AppUtil.formattedAmounts(cloginbal), font2);
                                                PdfPCell firstCell7 = new PdfPCell(phrase6);
                                                firstCell7.setBorderColor(new BaseColor(0, 204, 204));
                                                firstCell7.setBorderWidth(1);
                                                firstCell7.setPadding(5);
                                                firstCell7.setExtraParagraphSpace(3);
                                                firstCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                                firstCell7.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                                table4.addCell(firstCell6);
                                                table4.addCell(firstCell7);


                                                if (balanceSheetList.get(i).getChildList() != null &&balanceSheetList.get(i).getChildList().size() != 0) {
                                                   for(int d=0;d<balanceSheetList.get(i).getChildList().size();d++){
                                                   }
                                                }


                                        }


                                        PdfPTable table6 = new PdfPTable(2);
                                        Font font3 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                        table6.getDefaultCell().setBorder(Rectangle.BOX);
                                        table6.setWidthPercentage(100);
                                        table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table6.setWidths(new float[]{3, 3});

                                        Phrase phrase20 = new Phrase("Total ", font3);
                                        PdfPCell firstCell18 = new PdfPCell(phrase20);
                                        firstCell18.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell18.setBorderWidth(1);
                                        firstCell18.setPadding(5);
                                        firstCell18.setExtraParagraphSpace(3);
                                        firstCell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell18.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        // Here the total adds the same values printed in the rows,
                                        // so it matches them: rows of 400.0 and 250.5 give 650.5.
                                        double  totalBalance = 0;
                                        for (int i = 0; i < balanceSheetList.size(); i++) {

                                            totalBalance +=balanceSheetList.get(i).getData().getClosingBalance();
                                        }
                                        Phrase phrase19 = new Phrase(AppUtil.formattedAmounts(totalBalance), font3);
                                        PdfPCell firstCell19 = new PdfPCell(phrase19);
                                        firstCell19.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell19.setBorderWidth(1);
                                        firstCell19.setPadding(5);
                                        firstCell19.setExtraParagraphSpace(3);
                                        firstCell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell19.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                        table6.addCell(firstCell18);
                                        table6.addCell(firstCell19);



                                        PdfPTable table8 = new PdfPTable(2);
                                        table8.getDefaultCell().setBorder(Rectangle.TOP);
                                        table8.setWidthPercentage(100);
                                        table8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table8.setWidths(new float[]{1, 1});

                                        Phrase phrase21 = new Phrase("", font);
                                        PdfPCell firstCell20 = new PdfPCell(phrase21);
                                        firstCell20.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell20.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                                        firstCell20.setBorderWidth(1);
                                        firstCell20.setPadding(5);
                                        firstCell20.setExtraParagraphSpace(3);
                                        firstCell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell20.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        Phrase phrase22 = new Phrase("", font);
                                        PdfPCell firstCell21 = new PdfPCell(phrase22);
                                        firstCell21.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                                        firstCell21.setBorderColor(new BaseColor(0, 204, 204));
                                        firstCell21.setBorderWidth(1);
                                        firstCell21.setPadding(5);
                                        firstCell21.setExtraParagraphSpace(3);
                                        firstCell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        firstCell21.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                        table8.addCell(firstCell20);
                                        table8.addCell(firstCell21);


                                        Font font7 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                        font7.setColor(new BaseColor(0, 204, 204));
                                        // footer..
                                        PdfPTable table9 = new PdfPTable(1);
                                        table9.getDefaultCell().setBorder(Rectangle.BOX);
                                        table9.setWidthPercentage(100);
                                        table9.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table9.setWidths(new float[]{1});
                                        String appUrl="Powered By - "+"eCalculo"+" | "+"Acme Solutions Co.";
                                        Phrase phrase23 = new Phrase(appUrl, font7);
                                        PdfPCell appName = new PdfPCell(phrase23);
                                        appName.setBorderWidth(0);
                                        appName.setPadding(5);
                                        appName.setExtraParagraphSpace(3);
                                        appName.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        appName.setVerticalAlignment(Element.ALIGN_RIGHT);
                                        table9.addCell(appName);


                                        document.add(table);
                                        document.add(table5);
                                        document.add(table2);
                                        document.add(table7);
                                        document.add(table3);
                                        document.add(table4);
                                        document.add(table6);
                                        document.add(table8);
                                        document.add(table9);



                                        document.close();
                                        // Posted only after close() returns, so the viewer is
                                        // handed a complete file and the wait dialog closes at the
                                        // same moment.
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
                            } else {
                                AppUtil.showErrorTitleBox(ProfitAndLossActivity.this, "Sorry, No Details to create Pdf File.");
                            }
                        } else {
                            progressDialog.dismiss();
                            lLNoData.setVisibility(View.VISIBLE);
                            rVProfitAndLoss.setVisibility(View.GONE);
                            scrollMain.setVisibility(View.GONE);
                        }


                    } else {
                        progressDialog.dismiss();
                        String responseMsg = response.getString("message");
                        AppUtil.showErrorTitleBox(activity, responseMsg);

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    AppUtil.somethingWrongDialog(activity);
                }
            }


        };
    }

    /**
     * Shares the file through FileProvider, whose authority is the package name plus ".provider".
     * getUriForFile throws IllegalArgumentException when the file lies outside the provider's
     * configured paths. The read-grant flag lets the receiving viewer open the content URI.
     * ActivityNotFoundException, thrown when no app handles application/pdf, is caught and
     * reported with a toast.
     */
    private void viewPdf(String pdfPath) {
        File file = new File(pdfPath);
       Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

        // open the pdf in an external viewer
        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
        pdfOpenIntent.setDataAndType(path, "application/pdf");
        // setFlags replaces any existing flags and addFlags then adds CLEAR_TOP, so both flags end
        // up set.
        pdfOpenIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfOpenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(pdfOpenIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true when both storage permissions are granted, or below Android M, where they are
     * granted at install. Otherwise it requests both with request code 1 and returns false at
     * once. The answer arrives later in onRequestPermissionsResult, so callers treat false as "not
     * now".
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("above or equals android M");
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
            } else {
                System.out.println("no write permission");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        } else {
            System.out.println("below android M");
        }
        return true;
    }

    /**
     * Handles request code 1 from checkPermission. Both results must be granted, and indexes 0 and
     * 1 follow the order of the requested array, write then read. On refusal a non-cancelable box
     * offers OK, which calls checkPermission and so asks again, or Cancel. A grant does not resume
     * an export; the user starts it again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission granted");
                } else {
                    System.out.println("permission denied");
                    AlertDialog.Builder alertBox = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                    alertBox.setCancelable(false);
                    alertBox.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                    alertBox.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                    alertBox.show();
                }
                break;
        }
    }
    /**
     * Shared failure handler for all four report requests. It prints the error, dismisses the
     * progress dialog and leaves the message to AppUtil.showErrorDialog. pdfDialog is never open
     * at this stage, because PDF work starts only after a successful response.
     */
    private Response.ErrorListener activityErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                AppUtil.showErrorDialog(activity, error);
            }
        };
    }
}
