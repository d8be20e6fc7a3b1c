/*
 * Shows a cash book for one chosen account over a From/To date range, either as an on-screen list
 * or as a PDF file that is then opened in a viewer. onCreate binds the views, sets both date
 * fields to today (Gregorian or Nepali, depending on a preference) and fetches the account list.
 * The user then picks an account in a searchable dialog and picks the dates. A search or PDF click
 * runs the shared checks in onClick, reads the dates through getValues or getValuesPdf, and sends
 * a GET request whose listener fills cashBookDTOList. The PDF listener then builds the document on
 * a disk executor and opens it. accountId, clientName, cashBookDTOList and the progress dialog are
 * shared across these steps, so an account has to be selected before either query runs.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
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
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.reportsAdapter.CashBookAdapter;
import com.fenlevo.ecalculo.adapters.transactionAdapter.entry.AccountMasterAdapter;
import com.fenlevo.ecalculo.dtos.AccountMasterDTO;
import com.fenlevo.ecalculo.dtos.CashBookDTO;
import com.fenlevo.ecalculo.listeners.AccountMasterSelectedListener;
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
 * The activity is its own click handler for every clickable view and its own
 * AccountMasterSelectedListener, so the account dialog reports a choice straight back to
 * onAccountSelected.
 */
public class CashBookReportActivity extends AppCompatActivity implements View.OnClickListener, AccountMasterSelectedListener {

    /**
     * tVDateFrom and tVDateTo hold the chosen dates as yyyy-MM-dd text. Later steps read that text
     * back by fixed character positions, so it must stay in that shape. tVAccountName shows the
     * chosen account, and onClick reads it to tell whether one has been picked.
     */
    private TextView tVDateFrom,tVDateTo, tVCancelCashBook, tVTitle, tVAccountName ;
    /**
     * Horizontal scroll container that onScrolled drives by hand, so its content follows the
     * list's sideways scrolling.
     */
    private HorizontalScrollView scrollMain;
    private FrameLayout viewSelectItem;
    /**
     * lLDateFrom and lLDateTo carry the selected flag that tells the date pickers which field to
     * fill. lLNoData is shown in place of the list when a query returns no rows.
     */
    private LinearLayout lLDateFrom, lLDateTo, lLNoData, lLViewPdf;
    private RecyclerView rVCashBook;
    private Button buttonSearch;
    private LayoutInflater inflater;

    /**
     * calenderTemp1 and calenderTemp2 are reused by every getValues and getValuesPdf call. Only
     * year, month and day are set on them, so the time of day from their creation in init stays.
     */
    private Calendar calenderTemp1, calenderTemp2, calendar;

    /**
     * rDate holds the date hint text. It marks a date field that has not been filled, so any field
     * whose text equals it is treated as empty. dateFrom and dateTo are overwritten from the text
     * fields on each search.
     */
    private String rDate, dateFrom, dateTo, englishDate, clientName;

    /**
     * progressDialog covers the network requests. pdfDialog is a separate dialog that stays up
     * while the file is written, which lets the two be dismissed on different paths.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;
    private androidx.appcompat.app.AlertDialog pdfDialog;

    /**
     * Set to this in the constructor, so lambdas and anonymous listeners can reach the activity
     * without a qualified this.
     */
    private CashBookReportActivity activity;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    /**
     * Parses and formats plain yyyy-MM-dd text. It is used to check the order of the typed dates
     * and to format the converted Gregorian dates.
     */
    private DateFormat df;

    private CashBookAdapter cashBookAdapter;
    private AccountMasterAdapter accountMasterAdapter;

    /**
     * Rows of the current query. initRecyclerView replaces this list before each query, and the
     * response listeners append to the new one, so results from earlier searches do not pile up.
     */
    private List<CashBookDTO> cashBookDTOList;
    /**
     * Created and filled only by accountListResponse. It is what the account dialog lists.
     */
    private List<AccountMasterDTO> accountMasterDTOList;

    /**
     * Kept in a field so onAccountSelected can close the dialog that produced the choice.
     */
    private AlertDialog accountMasterDialog;

    /**
     * Set only in onAccountSelected. It becomes one path segment of the cash book URL.
     */
    private int accountId;
    /**
     * Running horizontal offset of the list. It is built up from scroll deltas and reset to zero
     * on each new search.
     */
    private int scrollX = 0;

    /**
     * Stores a self-reference for use inside callbacks. Android creates the activity through this
     * no-argument constructor.
     */
    public CashBookReportActivity() {
        this.activity=this;
    }

    /**
     * Sets up the screen in a fixed order. init binds the views and preferences that the later
     * steps read, initRecyclerView needs rVCashBook from init, and checkAndSetDates needs the
     * preferences and date views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_book_report);

        init();
        initRecyclerView();
        checkAndSetDates();

        // Starts loading accounts at once, so the list is ready when the user opens the account
        // dialog. progressDialog stays up until the response or an error arrives.
        getAccountList();
    }

    /**
     * Binds every view, builds the two progress dialogs and the request queue, and creates the
     * calendars and the date format. Everything else in the class depends on these fields being
     * set first.
     */
    private void init(){
        tVDateFrom                  = findViewById(R.id.tVDateFrom);
        tVDateTo                    = findViewById(R.id.tVDateTo);
        tVCancelCashBook            = findViewById(R.id.tVCancelCashBook);
        tVTitle                     = findViewById(R.id.tVTitle);
        tVAccountName               = findViewById(R.id.tVAccountName);
        viewSelectItem              = findViewById(R.id.viewSelectItem);
        scrollMain                  = findViewById(R.id.scrollMain);
        rVCashBook                  = findViewById(R.id.rVCashBook);
        lLDateTo                    = findViewById(R.id.lLDateTo);
        lLDateFrom                  = findViewById(R.id.lLDateFrom);
        lLNoData                    = findViewById(R.id.lLNoData);
        lLViewPdf                   = findViewById(R.id.lLViewPdf);
        inflater                    = LayoutInflater.from(activity);
        buttonSearch                = findViewById(R.id.buttonSearch);
        // Both dialogs are created once here and reused. The PDF path shows pdfDialog on its own,
        // so the file step can report progress after progressDialog has been dismissed.
        progressDialog              = AppUtil.progressDialog(activity, "Please wait...");
        pdfDialog                   = AppUtil.progressDialog( this, "Generating Pdf. Please wait.." );
        preferences                 = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue                = Volley.newRequestQueue(activity);
        calendar                    = Calendar.getInstance();
        calenderTemp2               = Calendar.getInstance();
        calenderTemp1               = Calendar.getInstance();
        // The hint string from resources. Empty date fields are recognised by comparing their text
        // with it.
        rDate                       = getString(R.string.dateHint);
        // Pattern yyyy-MM-dd with no time part, which is the same shape the pickers write into the
        // date fields.
        df                          = new SimpleDateFormat("yyyy-MM-dd");

        tVTitle.setText("Cash Book");

        // Keeps the separately scrolling container in line with the list. The list reports
        // horizontal movement as deltas, and the container is scrolled to their running sum.
        rVCashBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dx is the change since the last callback, not an absolute position. Deltas of 30
                // and then 20 give scrollX 50, and the container is scrolled to x = 50.
                scrollX+=dx;
                scrollMain.scrollTo(scrollX,0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();
    }

    /**
     * Routes every clickable view to the single onClick switch, which tells them apart by view id.
     */
    private void initListeners(){
        lLDateTo.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        tVCancelCashBook.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
        viewSelectItem.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
    }

    /**
     * Creates a new empty list and a new adapter for it, then attaches them. onClick and getValues
     * call this before each query, so old rows vanish and the next response fills an empty list.
     */
    @SuppressLint("SetTextI18n")
    private void initRecyclerView() {
        cashBookDTOList = new ArrayList<>();
        // The cast is needed because the adapter constructor takes an ArrayList. The list was
        // created as an ArrayList just above, so the cast holds.
        cashBookAdapter=new CashBookAdapter(activity, (ArrayList<CashBookDTO>) cashBookDTOList);

        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        // One column is set on the grid layout manager, so each cash book entry takes one full
        // row.
        fixedGridLayoutManager.setTotalColumnCount(1);
        rVCashBook.setLayoutManager(fixedGridLayoutManager);
        rVCashBook.setAdapter(cashBookAdapter);
    }

    /**
     * Fills both date fields with today's date, so a search can run without opening a picker. The
     * preference flag picks Gregorian or Nepali text, and both fields always get the same value.
     */
    private void checkAndSetDates(){
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // Gregorian branch: today's date is formatted straight to yyyy-MM-dd and written into
            // both fields.
            englishDate =  String.valueOf( android.text.format.DateFormat.format("yyyy-MM-dd", new Date()) );
            tVDateFrom.setText(englishDate);
            tVDateTo.setText( englishDate );
        } else {
            // Calendar.MONTH is zero-based, so one is added before the conversion. A Calendar
            // month index of 2 is passed as 3.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // getNepaliDate takes the one-based Gregorian year, month and day and returns a Model
            // with the Nepali equivalent.
            Model model = new DateConverter().getNepaliDate(year, month, day);
            // The text is built from the converter's values directly, taking its month as
            // zero-based, so a BS day beyond the Gregorian month length is kept as it is.
            final DecimalFormat formatter = new DecimalFormat("00");

            String dateFromNepali = model.getYear() + "-" + formatter.format(model.getMonth() + 1) + "-" + formatter.format(model.getDay());
            tVDateFrom.setText(dateFromNepali);
            tVDateTo.setText(dateFromNepali);
        }
    }

    /**
     * Opens the Gregorian picker fragment. It serves both the From and the To field, and the
     * fragment works out which one to fill.
     */
    private void englishCalendarFrom(){
        DialogFragment newFragmentFrom = new DatePickerFragmentFrom();
        newFragmentFrom.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * A public static nested DialogFragment, so the fragment manager can rebuild it by itself
     * after a configuration change. It holds no reference to the outer activity and finds the
     * target views through getActivity().
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The latest selectable day is the current moment, so future dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        /**
         * The platform picker gives a zero-based month, so one is added before formatting. Month
         * index 2 becomes 3 and prints as "03", and day 7 prints as "07". Single-digit values are
         * zero-padded, so the result always has the fixed width that getValues later slices by
         * position.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            month = month + 1;
            final DecimalFormat formatter = new DecimalFormat("00");
            String monthInTwoDigits = "";

            if (month < 10) {
                monthInTwoDigits = formatter.format(month);
            } else {
                monthInTwoDigits = String.valueOf(month);
            }

            String currentDate = year + "-" + monthInTwoDigits + "-" + (day < 10 ? formatter.format(day) : String.valueOf(day));

            // The target views are looked up on the host activity, because this static fragment
            // cannot reach the outer class's fields.
            TextView tVFromDate = getActivity().findViewById(R.id.tVDateFrom);
            TextView tVToDate = getActivity().findViewById(R.id.tVDateTo);

            // The From text view's selected flag decides the target. When it is not selected, the
            // date goes to the To field, so To is the fallback.
            if(tVFromDate.isSelected()){
                tVFromDate.setText(currentDate);
            }else{
                tVToDate.setText(currentDate);
            }
        }
    }

    /**
     * One handler for all clickable views. The PDF and search actions share validation and differ
     * only in which fetch runs at the end.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        switch (view.getId()){
            // lLViewPdf deliberately falls through into the search case, so both actions get the
            // same account and date checks.
            case R.id.lLViewPdf:
            case R.id.buttonSearch:
                // A new query rebuilds the list, so the accumulated horizontal offset is cleared
                // to match a list that starts scrolled to the left.
                scrollX=0;
                // The account label is changed only by onAccountSelected. While it still reads
                // "----", no account has been chosen and accountId has not been set, so the
                // request is blocked.
                if(tVAccountName.getText().toString().equals("----")){
                    AppUtil.showErrorTitleBox(activity, "Please Select an account to view Ledger");
                }else {
                    dateFrom = tVDateFrom.getText().toString();
                    dateTo = tVDateTo.getText().toString();
                    // A field still showing the hint has never been filled. The first such field
                    // in From, To order gets its own message and is written back to the hint.
                    if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
                        System.out.println("here...............");
                        if (dateFrom.equals(rDate)) {
                            AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                            tVDateFrom.setText(rDate);
                        } else {
                            AppUtil.infoDialog(activity, "Error!", "Please select a date in 'To' section!");
                            tVDateTo.setText(rDate);
                        }
                    } else {

                        Date dateFrom2 = null;
                        Date dateTo2 = null;

                        // A parse failure is only printed, and the checks below go on to compare
                        // the raw text.
                        try {
                            dateFrom2 = df.parse(dateFrom);
                            dateTo2 = df.parse(dateTo);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(dateFrom2);

                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(dateTo2);

                        // Both fields hold zero-padded yyyy-MM-dd text, so the text order is the
                        // date order. Equal From and To dates pass and a single day can be
                        // queried. Only a From later than To is rejected, and then the To field
                        // is reset to the hint.
                        if (dateFrom.compareTo(dateTo) > 0) {
                            // The To field is reset to the hint, so the user must pick To again
                            // before a retry passes the checks.
                            AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                            tVDateTo.setText(rDate);
                        } else {
                            // The list and adapter are replaced before either fetch, so the
                            // response appends to a fresh empty list. The view id then picks the
                            // on-screen query or the PDF query.
                            initRecyclerView();
                            if (view.getId() == R.id.buttonSearch) getValues();
                            else getValuesPdf();
                        }
                    }
                }
                break;

            // Cancel leaves the screen the same way the system back action does.
            case R.id.tVCancelCashBook:
                onBackPressed();
                break;

            // Opens the account chooser over whatever accountMasterDTOList holds at this moment.
            case R.id.viewSelectItem:
                populateAccountMaster(accountMasterDTOList);
                break;


            // Marks To as the target before opening a picker, because both pickers read these
            // selected flags when a date is set. From is unselected first, so only one field is
            // ever the target.
            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;

            // Same as the To case with the roles swapped. The preference again decides between the
            // Gregorian and Nepali pickers.
            case R.id.lLDateFrom:
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;
        }
    }

    /**
     * Reads the same fields and runs the same conversion and hint check as getValues, but ends in
     * the PDF request instead of the list request.
     */
    private void getValuesPdf() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        // Relies on the fixed yyyy-MM-dd layout: characters 0–3 are the year, 5–6 the month and
        // 8–9 the day. onClick has already turned away hint text, so these slices hold digits.
        int initialFromYear = Integer.parseInt(dateFrom.substring(0, 4));
        int initialFromMonth = Integer.parseInt(dateFrom.substring(5, 7));
        int initialFromDay = Integer.parseInt(dateFrom.substring(8, 10));

        // Converts the entered date with getEnglishDate. set then changes only year, month and day
        // on the reused calendar before it is formatted back to text.
        Model model = new DateConverter().getEnglishDate(initialFromYear, initialFromMonth, initialFromDay);
        calenderTemp1.set(model.getYear(), model.getMonth(), model.getDay());

        String dateFromEnglish = df.format(calenderTemp1.getTime());

        String year = dateTo.substring(0, 4);
        String month = dateTo.substring(5, 7);
        String day = dateTo.substring(8, 10);

        int initialToYear = Integer.parseInt(year);
        int initialToMonth = Integer.parseInt(month);
        int initialToDay = Integer.parseInt(day);

        Model model2 = new DateConverter().getEnglishDate(initialToYear, initialToMonth, initialToDay);
        calenderTemp2.set(model2.getYear(), model2.getMonth(), model2.getDay());

        String dateToEnglish = df.format(calenderTemp2.getTime());

        // Compares the formatted converted dates with the hint text and only then fires the
        // request.
        if (dateFromEnglish.equals(rDate) || dateToEnglish.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            initRecyclerView();
            // The request is given dateFrom and dateTo as read from the text fields. The converted
            // strings are used only in the check above.
            getCashBookPdf(dateFrom, dateTo);
        }

    }

    /**
     * Builds the cash book URL from organisation id, fiscal year id, account id and both dates,
     * each followed by a slash. A missing preference leaves an empty segment. The dates are also
     * captured by the listener, so the PDF can print them.
     */
    private void getCashBookPdf(String dateFrom, String dateTo) {
        progressDialog.show();
        String url = APIs.cashBook
                + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/"
                + accountId + "/"
                + dateFrom + "/"
                + dateTo + "/";

        // dateFrom and dateTo are passed into the listener factory, so the PDF title shows the
        // range this request asked for even if the fields change before it returns.
        APIRequest request = new APIRequest(Request.Method.GET, url,
                ledgerInquiryPdfResponse(dateFrom, dateTo), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Handles the PDF query. It fills cashBookDTOList from the data array, writes a PDF of those
     * rows when storage permission is held, opens the result, and also shows the rows in the
     * on-screen list.
     */
    @SuppressLint("SetTextI18n")
    private Response.Listener<JSONObject> ledgerInquiryPdfResponse(String dateFrom, String dateTo) {
        return response -> {

            System.out.println("response:: "+response);

            try {
                // getString throws JSONException when the key is missing, which falls to the
                // generic error dialog at the bottom. Only the exact text SUCCESS counts as
                // success.
                if (response.getString("status").equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("data");

                    // Each element of data is turned back into JSON text and mapped to a
                    // CashBookDTO by Gson, then appended in server order, which is also the order
                    // of the PDF rows.
                    for (int i = 0; i <jsonArray.length(); i++){

                        Gson gson = new Gson();
                        CashBookDTO dto=gson.fromJson(jsonArray.getJSONObject(i).toString(), CashBookDTO.class);
                        cashBookDTOList.add(dto);
                    }

                    // With no rows, no file is written and the empty-state layout is shown in
                    // place of the list.
                    if (cashBookDTOList.size() > 0) {
                        // checkPermission returns false when it had to ask for permissions. In
                        // that case no file is written now, and the user must start the PDF action
                        // again after granting.
                        if (checkPermission()) {
                            pdfDialog.show();


                            // The whole document is built and written inside this task. Any dialog
                            // or view change from here is posted back through mainThread(), as the
                            // calls further down do.
                            AppExecutors.create().diskIO().execute(()->{

                                Document document = new Document();
                                // Uses the app's own folder on external storage and a fixed file
                                // name, so each export overwrites the previous file.
                                String outPath = getExternalFilesDir(null).getAbsolutePath() + "/Cash Book Ledger.pdf";

                                try {
                                    // The writer must be attached to the document before open,
                                    // because open starts output to the stream.
                                    PdfWriter.getInstance(document, new FileOutputStream(outPath));
                                    document.open();


                                    Font font = new Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD);
                                    // Two-column header. Widths 2:6 give the logo cell a quarter
                                    // of the page width and the office details the other three
                                    // quarters.
                                    PdfPTable table = new PdfPTable(2);
                                    table.setWidthPercentage(100f);
                                    table.setHorizontalAlignment(1);
                                    table.setWidths(new float[]{2f, 6f});

                                    // The office name, address and contact number come from
                                    // preferences, one per line. A missing value leaves an empty
                                    // line.
                                    Phrase phraseRight ;
                                    //Creating a phrase of meta data in right side of the table
                                    phraseRight = new Phrase(preferences.getString("spOfficeName", "") + "\n" +
                                            preferences.getString("spOfficeAddress", "") + "\n" +
                                            preferences.getString("spContactNumber", ""), font);

                                    //creating a left cell and adding logo of organisation
                                    PdfPCell cellLeft = new PdfPCell();

                                    // The stored logo value is only read and printed. The image
                                    // that goes into the cell always comes from the bundled
                                    // drawable below.
                                    String url = preferences.getString("spOfficeLogo", "");
                                    System.out.println("url:"+ url);

                                    try {

                                        // Toasts must be shown on the main thread, so the notice
                                        // is posted there from this background task.
                                        AppExecutors.create().mainThread().execute(()-> {
                                            Toast.makeText(CashBookReportActivity.this, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();
                                        });

                                        // Loads the bundled logo as a bitmap and encodes it to PNG
                                        // bytes, because iText's Image.getInstance takes encoded
                                        // image data, not an Android Bitmap.
                                        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.company_profile_logo)).getBitmap();
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        // PNG is lossless, so the quality value 100 has no effect
                                        // on the output.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                                        Image img2 = Image.getInstance(stream.toByteArray());
                                        // scaleToFit keeps the aspect ratio while fitting inside
                                        // an 80 by 80 point box.
                                        img2.scaleToFit(80f, 80);
                                        cellLeft.addElement(img2);
                                        // A zero border width keeps the header cells free of grid
                                        // lines.
                                        cellLeft.setBorderWidth(0);
                                        cellLeft.setPadding(5f);
                                        cellLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cellLeft.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    //creating meta cell
                                    PdfPCell cellRight = new PdfPCell(phraseRight);
                                    // Right-aligned and borderless, so the office details sit
                                    // against the right margin of the header.
                                    cellRight.setBorderWidth(0);
                                    cellRight.setPadding(5f);
                                    cellRight.setExtraParagraphSpace(3f);
                                    cellRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    cellRight.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);


                                    //Adding cell to this table and further adding this table to main document
                                    table.addCell(cellLeft);
                                    // Cells fill a PdfPTable row by row, left to right, so adding
                                    // the logo first puts it in the narrow left column.
                                    table.addCell(cellRight);

                                    //Creating blank table for demarcation
                                    PdfPTable table2 = new PdfPTable(2);
                                    // The default-cell border applies only to cells the table
                                    // makes from raw text. Cells added as PdfPCell objects keep
                                    // their own settings, and here those have width 0.
                                    table2.getDefaultCell().setBorder(Rectangle.TOP);
                                    table2.setWidthPercentage(100f);
                                    table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table2.setWidths(new float[]{1f, 1f});

                                    // A pair of blank borderless cells gives vertical space
                                    // between the header and the title line.
                                    Phrase phraseBlank = new Phrase("  ", font);

                                    PdfPCell cellBlank = new PdfPCell(phraseBlank);
                                    cellBlank.setBorderColor(BaseColor.BLACK);
                                    cellBlank.setBorderWidth(0);
                                    cellBlank.setPadding(5f);
                                    cellBlank.setExtraParagraphSpace(3f);
                                    cellBlank.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellBlank.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    Phrase phraseBlank2 = new Phrase("  ", font);

                                    PdfPCell cellBlank2 = new PdfPCell(phraseBlank2);
                                    cellBlank2.setBorderColor(BaseColor.BLACK);
                                    cellBlank2.setBorderWidth(0);
                                    cellBlank2.setPadding(5f);
                                    cellBlank2.setExtraParagraphSpace(3f);
                                    cellBlank2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellBlank2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    // Both blank cells fill the table's only row, which completes
                                    // the spacer.
                                    table2.addCell(cellBlank);
                                    table2.addCell(cellBlank2);


                                    // Creating period table
                                    Font period = new Font(Font.FontFamily.HELVETICA, 18f, Font.BOLD);
                                    // The larger bold font, colored with the same RGB value as the
                                    // column headers, is used for both parts of the title line.
                                    period.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable clientTable = new PdfPTable(2);
                                    clientTable.getDefaultCell().setBorder(Rectangle.BOX);
                                    clientTable.setWidthPercentage(100f);
                                    clientTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    clientTable.setWidths(new float[]{1f, 1f});

                                    // clientName is the name set by onAccountSelected. onClick
                                    // blocks the query until an account is chosen, so it is filled
                                    // when this runs.
                                    Phrase clientPhrase = new Phrase("Cash Book of " + clientName ,period);

                                    PdfPCell clientCell = new PdfPCell(clientPhrase);
                                    clientCell.setBorderColor(BaseColor.BLACK);
                                    clientCell.setBorderWidth(0);
                                    clientCell.setPadding(5f);
                                    clientCell.setExtraParagraphSpace(3f);
                                    clientCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    clientCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    // Prints the requested range as From and To joined by a slash,
                                    // in the same text the user picked.
                                    Phrase datePhrase = new Phrase(dateFrom+"/"+dateTo,period);

                                    PdfPCell dateCell = new PdfPCell(datePhrase);
                                    dateCell.setBorderColor(BaseColor.BLACK);
                                    dateCell.setBorderWidth(0);
                                    dateCell.setPadding(5f);
                                    dateCell.setExtraParagraphSpace(3f);
                                    dateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    dateCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    clientTable.addCell(clientCell);
                                    clientTable.addCell(dateCell);


                                    //creating blank table
                                    PdfPTable table3 = new PdfPTable(1);
                                    // A one-column spacer between the title line and the column
                                    // headers, built the same way as the earlier blank table.
                                    table3.getDefaultCell().setBorder(Rectangle.TOP);
                                    table3.setWidthPercentage(100f);
                                    table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table3.setWidths(new float[]{ 1f});

                                    Phrase phraseBlank3 = new Phrase("  ", font);
                                    PdfPCell cellBlank3 = new PdfPCell(phraseBlank3);
                                    cellBlank3.setBorderColor(BaseColor.BLACK);
                                    cellBlank3.setBorderWidth(0);
                                    cellBlank3.setPadding(5f);
                                    cellBlank3.setExtraParagraphSpace(3f);
                                    cellBlank3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellBlank3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                                    table3.addCell(cellBlank3);

                                    //creating phrase for other columns
                                    Font columnNameFont = new Font(Font.FontFamily.HELVETICA, 16f, Font.NORMAL);
                                    // White text on colored header cells. The same font is shared
                                    // by all seven header cells.
                                    columnNameFont.setColor(BaseColor.WHITE);

                                    // Creating table
                                    PdfPTable table4 = new PdfPTable(7);
                                    table4.getDefaultCell().setBorder(Rectangle.BOX);
                                    table4.setWidthPercentage(100f);
                                    table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    // Relative widths summing to 16: S.N gets 1/16, Date, Account
                                    // and the first amount column 3/16 each, and the other three
                                    // 2/16 each. table5 and tableTotal use the same array, so
                                    // their columns line up with these headers.
                                    table4.setWidths(new float[]{1f, 3f, 2f, 3f, 3f, 2f, 2f});


                                    //S. N. column
                                    Phrase snPhrase = new Phrase("S.N", columnNameFont);

                                    // Every header cell is built with the same color, padding and
                                    // centring. Only the label changes from cell to cell.
                                    PdfPCell snCell = new PdfPCell(snPhrase);
                                    snCell.setBorderColor(BaseColor.WHITE);
                                    snCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                    snCell.setBorderWidth(1f);
                                    snCell.setPadding(5f);
                                    snCell.setExtraParagraphSpace(3f);
                                    snCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    snCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    //Transaction Date column
                                    Phrase datePhrase3 = new Phrase("Date", columnNameFont);

                                    PdfPCell dateCell3 = new PdfPCell(datePhrase3);
                                    dateCell3.setBorderColor(BaseColor.WHITE);
                                    dateCell3.setBackgroundColor(new BaseColor(0, 204, 204));
                                    dateCell3.setBorderWidth(1f);
                                    dateCell3.setPadding(5f);
                                    dateCell3.setExtraParagraphSpace(3f);
                                    dateCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    dateCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    //Voucher No. column
                                    Phrase voucherPhrase = new Phrase("Voucher No", columnNameFont);

                                    PdfPCell voucherCell = new PdfPCell(voucherPhrase);
                                    voucherCell.setBorderColor(BaseColor.WHITE);
                                    voucherCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                    voucherCell.setBorderWidth(1f);
                                    voucherCell.setPadding(5f);
                                    voucherCell.setExtraParagraphSpace(3f);
                                    voucherCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    voucherCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);



                                    //Account column
                                    Phrase accountPhrase = new Phrase("Account", columnNameFont);

                                    PdfPCell accountCell = new PdfPCell(accountPhrase);
                                    accountCell.setBorderColor(BaseColor.WHITE);
                                    accountCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                    accountCell.setBorderWidth(1f);
                                    accountCell.setPadding(5f);
                                    accountCell.setExtraParagraphSpace(3f);
                                    accountCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    accountCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    // The Dr-Cr header is built here, but it is added to the table
                                    // last, so it becomes the seventh column after Cash In and
                                    // Cash Out.
                                    Phrase drCrphrase = new Phrase("Dr-Cr", columnNameFont);

                                    PdfPCell drCrCell = new PdfPCell(drCrphrase);
                                    drCrCell.setBorderColor(BaseColor.WHITE);
                                    drCrCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                    drCrCell.setBorderWidth(1f);
                                    drCrCell.setPadding(5f);
                                    drCrCell.setExtraParagraphSpace(3f);
                                    drCrCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    drCrCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    //Debit Balance column
                                    Phrase debitPhrase = new Phrase("Cash In", columnNameFont);

                                    // Cash In is filled from getDebitBalance and Cash Out from
                                    // getCreditBalance in the row loop.
                                    PdfPCell debitCell = new PdfPCell(debitPhrase);
                                    debitCell.setBorderColor(BaseColor.WHITE);
                                    debitCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                    debitCell.setBorderWidth(1f);
                                    debitCell.setPadding(5f);
                                    debitCell.setExtraParagraphSpace(3f);
                                    debitCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    debitCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    //Credit Balance column
                                    Phrase creditPhrase = new Phrase("Cash Out", columnNameFont);

                                    PdfPCell creditCell = new PdfPCell(creditPhrase);
                                    creditCell.setBorderColor(BaseColor.WHITE);
                                    creditCell.setBackgroundColor(new BaseColor(0, 204, 204));
                                    creditCell.setBorderWidth(1f);
                                    creditCell.setPadding(5f);
                                    creditCell.setExtraParagraphSpace(3f);
                                    creditCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    creditCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    // The order of these seven addCell calls sets the column
                                    // order: S.N, Date, Voucher No, Account, Cash In, Cash Out,
                                    // Dr-Cr. The row loop and the totals row must add their cells
                                    // in the same order.
                                    table4.addCell(snCell);
                                    table4.addCell(dateCell3);
                                    table4.addCell(voucherCell);
                                    table4.addCell(accountCell);
                                    table4.addCell(debitCell);
                                    table4.addCell(creditCell);
                                    table4.addCell(drCrCell);


                                    // Creating table  for displaying items
                                    PdfPTable table5 = new PdfPTable(7);

                                    //creating font
                                    Font font10 = new Font(Font.FontFamily.HELVETICA, 13f, Font.NORMAL);
                                    // One pass per entry, adding seven cells per pass, so table5
                                    // gets exactly one full row for each cash book entry.
                                    for (int i = 0; i < cashBookDTOList.size(); i++) {


                                        // These table-level settings are applied on every pass
                                        // with the same values, so the result matches setting them
                                        // once before the loop.
                                        table5.getDefaultCell().setBorder(Rectangle.BOX);
                                        table5.setWidthPercentage(100f);
                                        table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                        table5.setWidths(new float[]{1f, 3f, 2f, 3f, 3f, 2f, 2f});

                                        //Creating cell of s.n. column
                                        String sn3 = (i + 1) + "";
                                        // Serial numbers are the list position plus one, so they
                                        // start at 1.
                                        Phrase snPhrase3 = new Phrase(sn3, font10);

                                        PdfPCell snCell3 = new PdfPCell(snPhrase3);
                                        snCell3.setBorderColor(new BaseColor(0, 204, 204));
                                        snCell3.setBorderWidth(1f);
                                        snCell3.setPadding(5f);
                                        snCell3.setExtraParagraphSpace(3f);
                                        snCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        snCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                                        //Creating cell of Transaction Date column
                                        String txnDate = cashBookDTOList.get(i).getTransactionDateNepali();
                                        // The date column prints the Nepali transaction date text
                                        // exactly as the server sent it.
                                        Phrase phrase22 = new Phrase(txnDate, font10);

                                        PdfPCell cell8 = new PdfPCell(phrase22);
                                        cell8.setBorderColor(new BaseColor(0, 204, 204));
                                        cell8.setBorderWidth(1f);
                                        cell8.setPadding(5f);
                                        cell8.setExtraParagraphSpace(3f);
                                        cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell8.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                        //Creating cell of Voucher Num. column
                                        String voucherNumb = cashBookDTOList.get(i).getVoucher();
                                        // Voucher, account and Dr-Cr cells print the DTO strings
                                        // as they are, centred in their columns.
                                        Phrase phrase2 = new Phrase(voucherNumb, font10);

                                        PdfPCell cell2 = new PdfPCell(phrase2);
                                        cell2.setBorderColor(new BaseColor(0, 204, 204));
                                        cell2.setBorderWidth(1f);
                                        cell2.setPadding(5f);
                                        cell2.setExtraParagraphSpace(3f);
                                        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                        //Creating cell of Account Column
                                        String accountName = cashBookDTOList.get(i).getAccountName();
                                        Phrase phrase3 = new Phrase(accountName, font10);

                                        PdfPCell cell3 = new PdfPCell(phrase3);
                                        cell3.setBorderColor(new BaseColor(0, 204, 204));
                                        cell3.setBorderWidth(1f);
                                        cell3.setPadding(5f);
                                        cell3.setExtraParagraphSpace(3f);
                                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        cell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);



                                        //Creating cell of DrCr Column
                                        String drCr = cashBookDTOList.get(i).getDrCr();
                                        Phrase drCrPhrase = new Phrase(drCr, font10);

                                        PdfPCell drCrPdf = new PdfPCell(drCrPhrase);
                                        drCrPdf.setBorderColor(new BaseColor(0, 204, 204));
                                        drCrPdf.setBorderWidth(1f);
                                        drCrPdf.setPadding(5f);
                                        drCrPdf.setExtraParagraphSpace(3f);
                                        drCrPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                                        drCrPdf.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);



                                        //Creating cell of Debit Balance column
                                        Double debitBalance = cashBookDTOList.get(i).getDebitBalance();
                                        // Amounts go through AppUtil.formattedAmounts, so the PDF
                                        // uses the same number format as that helper gives
                                        // elsewhere.
                                        Phrase phrase5 = new Phrase(AppUtil.formattedAmounts(debitBalance), font10);

                                        PdfPCell cell5 = new PdfPCell(phrase5);
                                        // The two amount columns get their own border color,
                                        // different from the other cells, and are right-aligned so
                                        // the digits line up.
                                        cell5.setBorderColor(new BaseColor(0, 186, 139));
                                        cell5.setBorderWidth(1f);
                                        cell5.setPadding(5f);
                                        cell5.setExtraParagraphSpace(3f);
                                        cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell5.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);

                                        //Creating cell of Credit Balance column
                                        Double creditBalance = cashBookDTOList.get(i).getCreditBalance();
                                        Phrase phrase6 = new Phrase(AppUtil.formattedAmounts(creditBalance), font10);

                                        PdfPCell cell6 = new PdfPCell(phrase6);
                                        cell6.setBorderColor(new BaseColor(0, 186, 139));
                                        cell6.setBorderWidth(1f);
                                        cell6.setPadding(5f);
                                        cell6.setExtraParagraphSpace(3f);
                                        cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                        cell6.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);

                                        // Added in the header order. drCrPdf comes after the two
                                        // amount cells, so it lands under Dr-Cr.
                                        table5.addCell(snCell3);
                                        table5.addCell(cell8);
                                        table5.addCell(cell2);
                                        table5.addCell(cell3);
                                        table5.addCell(cell5);
                                        table5.addCell(cell6);
                                        table5.addCell(drCrPdf);
                                    }


                                    //Creating total row
                                    Font totalName = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);

                                    // Creating total table
                                    PdfPTable tableTotal = new PdfPTable(7);
                                    // The totals sit in a separate seven-column table with the
                                    // same widths, so each total falls under its matching column.
                                    tableTotal.getDefaultCell().setBorder(Rectangle.BOX);
                                    tableTotal.setWidthPercentage(100f);
                                    tableTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    tableTotal.setWidths(new float[]{1f, 3f, 2f, 3f, 3f, 2f, 2f});


                                    //S. N. column
                                    Phrase totalPhrase = new Phrase("", totalName);

                                    // Blank first cell, so the word Total lines up under the Date
                                    // header and the S.N column stays empty.
                                    PdfPCell totalCell = new PdfPCell(totalPhrase);
                                    totalCell.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell.setBorderWidth(1f);
                                    totalCell.setPadding(5f);
                                    totalCell.setExtraParagraphSpace(3f);
                                    totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    totalCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                                    //Total column
                                    Phrase totalPhrase2 = new Phrase("Total ", totalName);

                                    PdfPCell totalCell2 = new PdfPCell(totalPhrase2);
                                    totalCell2.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell2.setBorderWidth(1f);
                                    totalCell2.setPadding(5f);
                                    totalCell2.setExtraParagraphSpace(3f);
                                    totalCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    totalCell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                                    Phrase totalPhrase3 = new Phrase("", totalName);

                                    PdfPCell totalCell3 = new PdfPCell(totalPhrase3);
                                    totalCell3.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell3.setBorderWidth(1f);
                                    totalCell3.setPadding(5f);
                                    totalCell3.setExtraParagraphSpace(3f);
                                    totalCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    totalCell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                                    // Adds up the debit amount of every row. Rows of 100 and 50
                                    // give a Cash In total of 150.
                                    double totalDebitBalance = 0;
                                    for (int x = 0; x < cashBookDTOList.size(); x++) {
                                        double debitBalance = cashBookDTOList.get(x).getDebitBalance();
                                        totalDebitBalance += debitBalance;
                                    }

                                    // The sum goes through the same formatter as the row amounts,
                                    // so totals and rows look alike.
                                    Phrase totalPhrase6 = new Phrase(AppUtil.formattedAmounts(totalDebitBalance), totalName);

                                    PdfPCell totalCell6 = new PdfPCell(totalPhrase6);
                                    totalCell6.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell6.setBorderWidth(1f);
                                    totalCell6.setPadding(5f);
                                    totalCell6.setExtraParagraphSpace(3f);
                                    totalCell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    totalCell6.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);

                                    //Total credit column
                                    double totalCreditBalance = 0 ;
                                    // Same summing for the credit amounts. It reads the same list,
                                    // so it covers exactly the rows printed above.
                                    for (int k = 0; k < cashBookDTOList.size(); k++) {
                                        double creditBalance = cashBookDTOList.get(k).getCreditBalance();
                                        totalCreditBalance  += creditBalance;
                                    }

                                    Phrase totalPhrase7 = new Phrase(AppUtil.formattedAmounts(totalCreditBalance), totalName);

                                    PdfPCell totalCell7 = new PdfPCell(totalPhrase7);
                                    totalCell7.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell7.setBorderWidth(1f);
                                    totalCell7.setPadding(5f);
                                    totalCell7.setExtraParagraphSpace(3f);
                                    totalCell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    totalCell7.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);


                                    Phrase totalPhrase8 = new Phrase("", totalName);

                                    PdfPCell totalCell8 = new PdfPCell(totalPhrase8);
                                    totalCell8.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell8.setBorderWidth(1f);
                                    totalCell8.setPadding(5f);
                                    totalCell8.setExtraParagraphSpace(3f);
                                    totalCell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    totalCell8.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                                    Phrase totalPhrase9 = new Phrase("", totalName);

                                    PdfPCell totalCell9 = new PdfPCell(totalPhrase9);
                                    totalCell9.setBorderColor(new BaseColor(0, 204, 204));
                                    totalCell9.setBorderWidth(1f);
                                    totalCell9.setPadding(5f);
                                    totalCell9.setExtraParagraphSpace(3f);
                                    totalCell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    totalCell9.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    // The order is blank, Total, blank, blank, debit total, credit
                                    // total, blank. That puts the two sums in the fifth and sixth
                                    // columns, under Cash In and Cash Out, with the Dr-Cr column
                                    // left empty.
                                    tableTotal.addCell(totalCell);
                                    tableTotal.addCell(totalCell2);
                                    tableTotal.addCell(totalCell3);
                                    tableTotal.addCell(totalCell9);
                                    tableTotal.addCell(totalCell6);
                                    tableTotal.addCell(totalCell7);
                                    tableTotal.addCell(totalCell8);


                                    //Creating blank table for demarcation
                                    PdfPTable table62 = new PdfPTable(2);
                                    // Two empty cells whose side and bottom borders close the grid
                                    // beneath the totals row.
                                    table62.getDefaultCell().setBorder(Rectangle.TOP);
                                    table62.setWidthPercentage(100f);
                                    table62.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    table62.setWidths(new float[]{1f, 1f});

                                    Phrase phraseBlank5 = new Phrase("", font);

                                    PdfPCell cellBlank5 = new PdfPCell(phraseBlank5);
                                    cellBlank5.setBorderColor(new BaseColor(0, 204, 204));
                                    // Bottom, left and right are drawn, and top is left off,
                                    // because the totals row above already draws that edge.
                                    cellBlank5.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                    cellBlank5.setBorderWidth(1f);
                                    cellBlank5.setPadding(5f);
                                    cellBlank5.setExtraParagraphSpace(3f);
                                    cellBlank5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellBlank5.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    Phrase phraseBlank6= new Phrase("", font);

                                    PdfPCell cellBlank6 = new PdfPCell(phraseBlank6);
                                    cellBlank6.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
                                    cellBlank6.setBorderColor(new BaseColor(0, 204, 204));
                                    cellBlank6.setBorderWidth(1f);
                                    cellBlank6.setPadding(5f);
                                    cellBlank6.setExtraParagraphSpace(3f);
                                    cellBlank6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    cellBlank6.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


                                    table62.addCell(cellBlank5);
                                    table62.addCell(cellBlank6);



                                    // Creating footer table
                                    Font footer2 = new Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD);
                                    // The footer uses a bold font in the header color and sits
                                    // alone in a one-column table.
                                    footer2.setColor(new BaseColor(0, 204, 204));

                                    PdfPTable powerBy = new PdfPTable(1);
                                    powerBy.getDefaultCell().setBorder(Rectangle.BOX);
                                    powerBy.setWidthPercentage(100f);
                                    powerBy.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    powerBy.setWidths(new float[]{1f});

                                    // The footer text is fixed and does not depend on any
                                    // preference.
                                    Phrase powerPhrase = new Phrase("Powered By - eCalculo | Northwind Labs Co.",footer2);

                                    PdfPCell powerCell = new PdfPCell(powerPhrase);
                                    powerCell.setBorderWidth(0);
                                    powerCell.setPadding(5f);
                                    powerCell.setExtraParagraphSpace(3f);
                                    powerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    powerCell.setVerticalAlignment(PdfPCell.ALIGN_RIGHT);


                                    // The single right-aligned, borderless cell makes up the whole
                                    // footer row.
                                    powerBy.addCell(powerCell);

                                    //Final Add
                                    document.add(table);
                                    // Tables are added in reading order: office header, spacer,
                                    // title, spacer, column headers, rows, totals, closing border,
                                    // footer. Changing this order changes the page layout.
                                    document.add(table2);
                                    document.add(clientTable);
                                    document.add(table3);
                                    document.add(table4);
                                    document.add(table5);
                                    document.add(tableTotal);
                                    document.add(table62);
                                    document.add(powerBy);
                                    // close writes out the rest of the file. The viewer is opened
                                    // only after this call, so it never reads a half-written file.
                                    document.close();

                                    // Dismissing the dialog and starting the viewer touch the UI,
                                    // so both are posted to the main thread.
                                    AppExecutors.create().mainThread().execute(()-> {
                                        pdfDialog.dismiss();
                                        viewPdf(outPath);
                                    });

                                } catch (DocumentException e) {
                                    // Every failure while building or writing ends in onPdfFailed,
                                    // which closes pdfDialog and shows the generic error dialog on
                                    // the main thread.
                                    e.printStackTrace();
                                    onPdfFailed();
                                }catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    onPdfFailed();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    onPdfFailed();
                                }

                            });
                        } else {
                            // Reached when checkPermission returned false. No file is written, but
                            // the rows are still shown by the lines that follow.
                            AppUtil.showErrorTitleBox(this, "Sorry, No Details to create Pdf File.");
                        }
                        // Runs on both permission outcomes. The rows are shown on screen whether
                        // or not a PDF is being written, and progressDialog is closed here while
                        // pdfDialog covers the file step.
                        lLNoData.setVisibility(View.GONE);
                        rVCashBook.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        cashBookAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        // Empty result for the PDF action: the empty-state layout replaces the
                        // list and no message dialog is shown.
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVCashBook.setVisibility(View.GONE);
                    }
                } else {
                    // Any status other than SUCCESS shows the server's message field. That field
                    // must be present, or the JSONException branch runs instead.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }

            } catch (JSONException e) {
                // Covers missing or wrongly typed JSON fields. The progress dialog is closed so
                // the screen does not stay blocked.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Called from inside the background PDF task, so both UI calls are posted to the main thread.
     */
    private void onPdfFailed() {
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.somethingWrongDialog(activity);
        });
    }

    /**
     * Requests the account list for the stored organisation and user. A missing userId is sent as
     * 0.
     */
    private void getAccountList() {
        progressDialog.show();
        String url = APIs.allAccountMasterListForTransaction + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0);
        APIRequest request = new APIRequest(Request.Method.GET, url, accountListResponse(), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Replaces accountMasterDTOList with the accounts in the response. The progress dialog is
     * closed first, so it goes away on every path, parse failures included.
     */
    private Response.Listener<JSONObject> accountListResponse() {
        return response -> {
            System.out.println("response:: "+response);
            progressDialog.dismiss();
            try {
                // A new list is made before the status check, so a failed response leaves an empty
                // list, not the earlier one.
                accountMasterDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++){

                        Gson gson = new Gson();
                        AccountMasterDTO dto = gson.fromJson(jsonArray.getJSONObject(i).toString(), AccountMasterDTO.class);
                        accountMasterDTOList.add(dto);
                    }

                } else {
                    // A non-success status shows the generic dialog and leaves the account list
                    // empty.
                    AppUtil.somethingWrongDialog(activity);
                }

            } catch (JSONException e) {
                // A parse failure here is only printed, and no dialog is shown for it.
                e.printStackTrace();
            }
        };
    }

    /**
     * Builds a new chooser dialog on every call, with a fresh adapter over the given list. The
     * search field filters that adapter, and a tap on an account reaches onAccountSelected through
     * the listener argument.
     */
    private void populateAccountMaster(List<AccountMasterDTO> list) {
        View view = inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = view.findViewById(R.id.eTSearchAccountGroup);
        RecyclerView rVAccountGroup = view.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(activity));
        // The activity is passed twice, once as the context and once as the
        // AccountMasterSelectedListener that receives the chosen account.
        accountMasterAdapter = new AccountMasterAdapter(activity, list, activity, "");
        rVAccountGroup.setAdapter(accountMasterAdapter);
        accountMasterSearchListener(eTSearchAccountGroup);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
        // Kept in a field so onAccountSelected can dismiss this dialog.
        accountMasterDialog = builder.create();
        accountMasterDialog.show();
    }

    /**
     * Each text change sends the whole current query to the adapter's Filter, so results follow
     * every keystroke and deleting text widens the list again.
     */
    private void accountMasterSearchListener(EditText searchBar) {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The check guards against a change arriving when no adapter has been made yet.
                if (accountMasterAdapter != null) {
                    accountMasterAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Opens the Nepali date picker. Its listener writes zero-padded yyyy-MM-dd text into whichever
     * date field is marked selected.
     */
    @SuppressLint("SetTextI18n")
    private void nepaliCalender(){
        // Runs when the user confirms a date. The month arrives zero-based and is shifted by one,
        // in the same way as the Gregorian picker.
        DatePickerDialog.OnDateSetListener dob = (view, year, month, day) -> {

            // Month index 0 becomes 1 and is padded to "01". Days under 10 are padded the same way
            // below, so the text keeps the fixed positions that getValues slices.
            month = month + 1;
            final DecimalFormat formatter = new DecimalFormat("00");
            String monthInTwoDigits = "";

            if (month < 10) {
                monthInTwoDigits = formatter.format(month);
            } else {
                monthInTwoDigits = String.valueOf(month);
            }

            String currentDate = year + "-" + monthInTwoDigits + "-" + (day < 10 ? formatter.format(day) : String.valueOf(day));

            // The selected flags set in onClick pick the target field, and onClick always leaves
            // exactly one of the two selected.
            if(lLDateFrom.isSelected()){
                tVDateFrom.setText(currentDate);
            }
            if(lLDateTo.isSelected()){
                tVDateTo.setText(currentDate);
            }
        };

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dob);
        DateConverter dateConverter = new DateConverter();
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(dob);

        // Picks the picker's version 1 layout before showing it.
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show( getSupportFragmentManager(), "");
    }

    /**
     * Reads both fields by fixed positions, converts them with getEnglishDate, checks the
     * formatted results against the hint, then rebuilds the list and fires the on-screen query.
     */
    private void getValues() {

        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        int initialFromYear = Integer.parseInt(dateFrom.substring(0, 4));
        int initialFromMonth = Integer.parseInt(dateFrom.substring(5, 7));
        int initialFromDay = Integer.parseInt(dateFrom.substring(8, 10));

        Model model = new DateConverter().getEnglishDate(initialFromYear, initialFromMonth, initialFromDay);
        calenderTemp1.set(model.getYear(), model.getMonth(), model.getDay());

        String dateFromEnglish = df.format(calenderTemp1.getTime());

        String year = dateTo.substring(0, 4);
        String month = dateTo.substring(5, 7);
        String day = dateTo.substring(8, 10);

        int initialToYear = Integer.parseInt(year);
        int initialToMonth = Integer.parseInt(month);
        int initialToDay = Integer.parseInt(day);

        Model model2 = new DateConverter().getEnglishDate(initialToYear, initialToMonth, initialToDay);
        calenderTemp2.set(model2.getYear(), model2.getMonth(), model2.getDay());

        String dateToEnglish = df.format(calenderTemp2.getTime());

        // The formatted converted dates are compared with the hint text before the request is
        // sent.
        if (dateFromEnglish.equals(rDate) || dateToEnglish.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            initRecyclerView();
            // The request receives dateFrom and dateTo as read from the text fields.
            getCashBook(dateFrom, dateTo);
        }

    }

    /**
     * Sends the same URL as getCashBookPdf. The only difference is the listener, which fills the
     * on-screen list instead of writing a file.
     */
    private void getCashBook(String dateFrom, String dateTo) {
        progressDialog.show();
        String url = APIs.cashBook
                + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/"
                + accountId + "/"
                + dateFrom + "/"
                + dateTo + "/";

        APIRequest request = new APIRequest(Request.Method.GET, url,
                ledgerInquiryResponse(), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Appends the returned entries to cashBookDTOList and refreshes the adapter, or shows the
     * empty state with a message when no rows come back.
     */
    private Response.Listener<JSONObject> ledgerInquiryResponse() {
        return response -> {
            System.out.println("response:: "+response);

            try {
                if (response.getString("status").equals("SUCCESS")) {

                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i <jsonArray.length(); i++){

                        Gson gson = new Gson();
                        CashBookDTO dto=gson.fromJson(jsonArray.getJSONObject(i).toString(), CashBookDTO.class);
                        // Rows are appended to the list created by the last initRecyclerView call,
                        // which starts empty for each search.
                        cashBookDTOList.add(dto);
                    }

                    // notifyDataSetChanged redraws every row, which is needed because the adapter
                    // got no item-level notifications while the list was filled.
                    if (cashBookDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVCashBook.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        cashBookAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVCashBook.setVisibility(View.GONE);
                        // Unlike the PDF path, an empty on-screen result also shows an info
                        // dialog.
                        AppUtil.infoDialog(activity, "Message", "List Not Found");
                    }
                } else {
                    // The server's message is shown for any non-success status, and the list is
                    // left as it was.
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
     * Shared by all three requests. It closes progressDialog and passes the Volley error to
     * AppUtil.showErrorDialog. pdfDialog is never open while a request is pending, so this dialog
     * is the only one to close.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Called by the account chooser. It stores the account id for the URL and the name for the
     * label and the PDF title, then closes the chooser. The closing balance is only printed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onAccountSelected(String name, int id, double closingBalance) {

        System.out.println("name::: "+name);
        System.out.println("id::: "+id);
        System.out.println("closing::: "+closingBalance);

        tVAccountName.setText(name);
        accountId = id;
        clientName = name;

        // accountMasterDialog is set by populateAccountMaster, which opened the chooser that calls
        // back here.
        accountMasterDialog.dismiss();

    }

    /**
     * Opens the written PDF in an external viewer through a content URI, because apps cannot be
     * handed a file path under the app's storage.
     */
    private void viewPdf(String path) {

        File file = new File(path);
        // The authority must match a FileProvider declared in the app manifest, and the file must
        // lie under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        // setFlags replaces all flags, so it has to come before addFlags. Swapping the two would
        // drop the read grant the viewer needs to open the URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If the target activity is already in the task, the activities above it are cleared and
        // that one receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // startActivity throws ActivityNotFoundException when no installed app handles
        // application/pdf. A short toast is shown then, and the file stays on disk.
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();        }
    }

    /**
     * Returns true when both storage permissions are held, and always on versions below Android
     * 6.0, where permissions are granted at install time. Otherwise it starts the system request
     * with code 1 and returns false at once, because the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        /*Asking for permission if android version is above or equal to Marshmallow*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            System.out.println("above or equals android M");
            // Both write and read must be granted. Holding only one still triggers the request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                /*Calling explicit permission asking dialog*/
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                // The request is asynchronous, so false tells the caller to skip writing the PDF
                // now.
                return false;
            }
        } else {
            System.out.println("below android M");
        }
        // Below Android 6.0 no runtime check is needed, so the method reports permission as
        // granted.
        return true;
    }


    /**
     * Handles the answer to the request made in checkPermission, matched by request code 1. A
     * grant is only logged, and the user starts the PDF action again themselves.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Results come in the order the permissions were requested, so index 0 is write and
            // index 1 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");
                //Creating dialog for asking user to give required permission
                androidx.appcompat.app.AlertDialog.Builder alertBox = AppUtil.getAlertBox(this, "Info!", "Please allow required permissions");
                // The dialog cannot be dismissed by tapping outside or pressing back, so the user
                // has to choose one of its two buttons.
                alertBox.setCancelable(false);
                // Pressing OK asks again, and Cancel closes the dialog without asking.
                alertBox.setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    checkPermission();
                });
                alertBox.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                alertBox.show();
            }
        }
    }



}
