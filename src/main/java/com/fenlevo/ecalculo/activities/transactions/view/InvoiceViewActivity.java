/*
 * Lists sales, purchase or return invoices for a date range chosen on screen, with the invoice
 * kind taken from the "salesInvoice" intent extra. Dates are picked either on the Gregorian
 * calendar or on the Nepali calendar, depending on the "Is English Date Enabled" preference. A
 * search checks both date fields and rebuilds the list and adapter. It then sends one Volley GET
 * request to the endpoint for the invoice kind. The shared response listener fills the list, and
 * the adapter reports deletions back through onEntryDeleted. A horizontal container is scrolled to
 * follow the list's sideways scrolling.
 */
package com.fenlevo.ecalculo.activities.transactions.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.transactionAdapter.view.SalesInvoiceViewAdapter;
import com.fenlevo.ecalculo.dtos.SalesPurchaseReportDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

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
 * Acts as the click listener for its own views, and as the deletion listener handed to the
 * adapter.
 */
public class InvoiceViewActivity extends AppCompatActivity implements View.OnClickListener, EntryDeletedListener {

    /**
     * Holds the activity itself, so lambdas and inner listeners can pass it as Context or listener
     * without qualifying this.
     */
    private InvoiceViewActivity activity = this;

    private RecyclerView rVSalesInvoice;

    /**
     * tVDateFrom and tVDateTo hold the chosen dates as yyyy-MM-dd text, and a search reads its
     * range only from them.
     */
    private TextView tVTitle, tVDateFrom, tVDateTo, tVCustomer, tVTotal, tVCancelSalesInvoice;

    private SharedPreferences preferences;

    /**
     * calenderTemp1 and calenderTemp2 are reused on every search to turn converted dates into
     * text.
     */
    private Calendar calendar, calenderTemp1, calenderTemp2;

    private LinearLayout lLDateFrom, lLDateTo, lLNoData;

    private SalesInvoiceViewAdapter salesInvoiceViewAdapter;

    private DateFormat df;

    /**
     * rDate holds the hint text that marks an unset date field, and transactionType is passed to
     * the adapter.
     */
    private String rDate, dateFrom, dateTo, currentFY, currentDate, englishDate, transactionType;

    /**
     * Shared by reference with the adapter, and replaced with a new empty list each time
     * initRecyclerView runs.
     */
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;

    private Button buttonSearch;

    private RequestQueue requestQueue;

    private AlertDialog progressDialog;

    private HorizontalScrollView scrollMain;

    /**
     * Running horizontal offset added up from RecyclerView scroll deltas, and set back to 0 on
     * search, on each parsed item and on delete.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_view);

        // init must run first, because it sets transactionType and the views that initRecyclerView
        // and checkAndSetDates use.
        init();
        initRecyclerView();
        checkAndSetDates();
    }

    private void init(){
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVTotal = findViewById(R.id.tVTotal);
        tVCancelSalesInvoice = findViewById(R.id.tVCancelSalesInvoice);
        rVSalesInvoice = findViewById(R.id.rVSalesInvoice);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tVCustomer = findViewById(R.id.tVCustomer);
        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);
        // Pattern used to parse the date fields on search and to format converted dates, so every
        // field must hold this exact shape.
        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);
        // One progress dialog is shown by every request method and dismissed on every response,
        // failure and error path.
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();
        // Both values come from the same extra, which also selects the column label and the
        // endpoint later on.
        String invoiceType = getIntent().getStringExtra("salesInvoice");
        transactionType = getIntent().getStringExtra("salesInvoice");
        tVTitle.setText(invoiceType);
        rVSalesInvoice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // keep the horizontal container in step with the list's horizontal scroll
                scrollX+=dx;
                // The container is moved to the summed offset and not by dx, so it stays aligned
                // after several scroll events.
                scrollMain.scrollTo(scrollX,0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();
    }

    private void initListeners(){
        tVCancelSalesInvoice.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    private void initRecyclerView(){
        salesPurchaseReportDTOList = new ArrayList<>();
        salesInvoiceViewAdapter = new SalesInvoiceViewAdapter(transactionType, activity, salesPurchaseReportDTOList, activity);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        // A single column makes the grid manager lay out one row per invoice.
        layoutManager.setTotalColumnCount(1);
        rVSalesInvoice.setLayoutManager(layoutManager);
        rVSalesInvoice.setAdapter(salesInvoiceViewAdapter);
    }

    /**
     * Fills both date fields with today, on the calendar the preference selects, and sets the
     * party column label: "Supplier" for the purchase kinds and "Customer" for the sales kinds.
     */
    private void checkAndSetDates(){
        if(preferences.getBoolean("Is English Date Enabled", false)){

            // With the English calendar, today is written directly as yyyy-MM-dd, for example
            // 2024-03-07.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);
            String invoiceType = getIntent().getStringExtra("salesInvoice");

            // Any other extra value leaves the label unchanged, and a missing extra makes equals
            // throw.
            if(invoiceType.equals("Purchase Invoice View")){
                tVCustomer.setText("Supplier");
            }
            else  if(invoiceType.equals("Sales Invoice View")){
                tVCustomer.setText("Customer");
            }
            else  if(invoiceType.equals("Sales Return/Credit Note")){
                tVCustomer.setText("Customer");
            }
            else  if(invoiceType.equals("Purchase Return/Debit Note")){
                tVCustomer.setText("Supplier");
            }
        }
        else {
            // With the Nepali calendar, today's Gregorian date is converted and written in the
            // same yyyy-MM-dd shape.
            DateConverter converter = new DateConverter();
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to give the converter months 1 to
            // 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);

            Model today = converter.getNepaliDate(year, month, day);
            DecimalFormat dFormat = new DecimalFormat("00");
            // Month and day are padded to two digits, so a converted month of 2 (shown as 3) and
            // day 5 become "…-03-05".
            currentDate = today.getYear() + "-" + dFormat.format(today.getMonth() + 1) + "-" + dFormat.format(today.getDay());
            tVDateFrom.setText(currentDate);
            tVDateTo.setText(currentDate);
            String invoiceType = getIntent().getStringExtra("salesInvoice");

            if(invoiceType.equals("Purchase Invoice View")){
                tVCustomer.setText("Supplier");
            }
            else  if(invoiceType.equals("Sales Invoice View")){
                tVCustomer.setText("Customer");
            }
            else  if(invoiceType.equals("Sales Return/Credit Note")){
                tVCustomer.setText("Customer");
            }
            else  if(invoiceType.equals("Purchase Return/Debit Note")){
                tVCustomer.setText("Supplier");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Buttons route here. A search validates the range, the date rows open the matching
        // picker, and cancel goes back.
        switch (view.getId()) {
            case R.id.buttonSearch:
                // Resets the tracked offset, since a search replaces the list and its scroll
                // position.
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();

                Date dateTemp1 = null, dateTemp2 = null;

                // Only when neither field still shows the hint are the dates parsed and compared.
                if (!dateFrom.equals(rDate) && !dateTo.equals(rDate)) {

                    try {
                        dateTemp1 = df.parse(dateFrom);
                        dateTemp2 = df.parse(dateTo);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(dateTemp1);
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(dateTemp2);

                    // Both fields hold zero-padded yyyy-MM-dd text, so the text order is the date
                    // order. Equal dates pass. A 'To' earlier than 'From' is reset to the hint,
                    // which forces a fresh pick before the next search.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                        tVDateTo.setText(rDate);
                    } else {
                        getValues();
                    }
                } else {
                    // If only the To field holds the hint, this branch shows nothing and no
                    // request is sent.
                    if(dateFrom.equals(rDate)){
                        AppUtil.infoDialog(activity,
                                "Error!",
                                "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }
                }
                break;
            case R.id.lLDateFrom:
                // The selected flags tell nepaliDateListener which field to fill, so they must be
                // set before the picker opens.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                if(preferences.getBoolean("Is English Date Enabled",false)){
                    englishCalendarFrom();
                }
                else {
                    nepaliCalender();
                }
                break;
            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                if(preferences.getBoolean("Is English Date Enabled", false)){
                    englishCalendarTo();
                }
                else {
                    nepaliCalender();
                }
                break;
            case R.id.tVCancelSalesInvoice:
                onBackPressed();
                break;
        }
    }

    private void englishCalendarFrom(){
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void englishCalendarTo(){
        DialogFragment newFragment = new DatePickerFragmentTo();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Opens the Nepali date picker, which delivers the picked date to nepaliDateListener. That
     * listener uses the row selection set in onClick to choose the target field.
     */
    private void nepaliCalender(){
        DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter converter = new DateConverter();
        Calendar calendar = Calendar.getInstance(); // get current date
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Gregorian picker for the To field, opened on today's date. It writes its result straight
     * into the host activity's view.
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

            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Today is the latest date the picker offers.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            // Create a new instance of DatePickerDialog and return it
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month = month+1;
            DecimalFormat mFormat= new DecimalFormat("00");
            DecimalFormat dFormat= new DecimalFormat("00");

            // Example: 2024, month 2 (zero-based, so 3 after the shift), day 7 gives "2024-03-07".
            // The ternary and DecimalFormat("00") both pad to two digits.
            String date = year+"-"+(month<10?mFormat.format(month):String.valueOf(month))
                    +"-"+(day<10?dFormat.format(day):String.valueOf(day));
            // The view is found by id in the host activity, so the fragment must be shown from a
            // layout that holds tVDateTo.
            TextView tVDateTo = getActivity().findViewById(R.id.tVDateTo);
            tVDateTo.setText(date);
        }
    }

    /**
     * Gregorian picker for the From field, the same as the To picker except for the target view.
     */
    public static class DatePickerFragmentFrom extends DialogFragment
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
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month = month+1;
            DecimalFormat mFormat= new DecimalFormat("00");
            DecimalFormat dFormat= new DecimalFormat("00");

            String date = year+"-"+(month<10?mFormat.format(month):String.valueOf(month))
                    +"-"+(day<10?dFormat.format(day):String.valueOf(day));
            TextView tVDateFrom = getActivity().findViewById(R.id.tVDateFrom);
            tVDateFrom.setText(date);
        }
    }

    /**
     * Receives dates from the Nepali picker, shifts the month up by one and pads it the same way
     * as the Gregorian pickers.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear = monthOfYear+1;
            DecimalFormat mFormat= new DecimalFormat("00");
            DecimalFormat dFormat= new DecimalFormat("00");

            String date = year+"-" +(monthOfYear<10?mFormat.format(monthOfYear):String.valueOf(monthOfYear))
                    +"-"+(dayOfMonth<10?dFormat.format(dayOfMonth):String.valueOf(dayOfMonth));
            // The two checks are independent, and onClick always marks exactly one row as
            // selected.
            if(lLDateFrom.isSelected()) {
                tVDateFrom.setText(date);
            }

            if(lLDateTo.isSelected()) {
                tVDateTo.setText(date);
            }
        }
    };

    /**
     * Sales invoices are the only kind whose URL ends with the warehouse id. Missing preferences
     * fall back to "" and 0 in the path.
     */
    private void getInvoiceView(String dateFrom, String dateTo){
        progressDialog.show();
        String url = APIs.salesInvoice + preferences.getString("organisationId", "") +
                "/"+preferences.getInt("userId", 0) +
                "/"+ dateFrom +
                "/"+ dateTo+
                "/"+ preferences.getInt("warehouseId", 0);
        APIRequest salesInvoice = new APIRequest(Request.Method.GET, url,
                salesInvoiceResponse(), activityErrorListener(), this);
        // The request is queued first and then passed to AppUtil.customizeRequest.
        requestQueue.add(salesInvoice);
        AppUtil.customizeRequest(salesInvoice);
    }

    /**
     * Purchase, sales return and purchase return requests build the same organisation/user/from/to
     * path on their own base URL, and all of them use one shared response listener.
     */
    private void getPurchaseInvoiceView(String dateFrom, String dateTo){
        progressDialog.show();
        String url = APIs.purchaseInvoice + preferences.getString("organisationId", "") +
                "/"+preferences.getInt("userId", 0) +
                "/"+ dateFrom +
                "/"+ dateTo;
        APIRequest salesInvoice = new APIRequest(Request.Method.GET, url,
                salesInvoiceResponse(), activityErrorListener(), this);
        requestQueue.add(salesInvoice);
        AppUtil.customizeRequest(salesInvoice);
    }

    private void getSalesReturnInvoiceView(String dateFrom, String dateTo){
        progressDialog.show();
        String url = APIs.salesReturn + preferences.getString("organisationId", "") +
                "/"+preferences.getInt("userId", 0) +
                "/"+ dateFrom +
                "/"+ dateTo;
        APIRequest salesInvoice = new APIRequest(Request.Method.GET, url,
                salesInvoiceResponse(), activityErrorListener(), this);
        requestQueue.add(salesInvoice);
        AppUtil.customizeRequest(salesInvoice);
    }

    private void getPurchaseReturnInvoiceView(String dateFrom, String dateTo){
        progressDialog.show();
        String url = APIs.purchaseReturn + preferences.getString("organisationId", "") +
                "/"+preferences.getInt("userId", 0) +
                "/"+ dateFrom +
                "/"+ dateTo;
        APIRequest salesInvoice = new APIRequest(Request.Method.GET, url,
                salesInvoiceResponse(), activityErrorListener(), this);
        requestQueue.add(salesInvoice);
        AppUtil.customizeRequest(salesInvoice);
    }

    /**
     * Reads both fields, converts each one to Gregorian, checks the results and starts the request
     * for the current invoice kind.
     */
    private void getValues(){
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();

        int year, month, day;

        // The fixed substrings need yyyy-MM-dd text. For example, "2080-04-15" gives year 2080,
        // month 4 and day 15.
        year = Integer.parseInt(dateFrom.substring(0,4));
        month = Integer.parseInt(dateFrom.substring(5,7));
        day = Integer.parseInt(dateFrom.substring(8,10));

        DateConverter converter2 = new DateConverter();
        // The field text is passed to getEnglishDate whatever the date preference says.
        Model dateFromModel = converter2.getEnglishDate(year, month, day);
        calenderTemp1.set(dateFromModel.getYear(), dateFromModel.getMonth(), dateFromModel.getDay());
        String convertedFrom = df.format(calenderTemp1.getTime());

        System.out.println("toDate:: "+dateTo);
        year = Integer.parseInt(dateTo.substring(0,4));
        month = Integer.parseInt(dateTo.substring(5,7));
        day = Integer.parseInt(dateTo.substring(8,10));

        DateConverter converter3 = new DateConverter();
        Model dateToModel = converter3.getEnglishDate(year, month, day);
        calenderTemp2.set(dateToModel.getYear(), dateToModel.getMonth(), dateToModel.getDay());
        String convertedTo = df.format(calenderTemp2.getTime());


        // The converted strings are only compared with the hint, and the request is sent with the
        // unconverted field text.
        if (!convertedFrom.equals(rDate) && !convertedTo.equals(rDate)) {
            // A fresh list and adapter are set up before the request, so results from a previous
            // search are not kept.
            initRecyclerView();
            String invoiceType = getIntent().getStringExtra("salesInvoice");

            if(invoiceType.equals("Purchase Invoice View")){
                getPurchaseInvoiceView(dateFrom, dateTo);
            }
            else  if(invoiceType.equals("Sales Invoice View")){
                getInvoiceView(dateFrom, dateTo);
            }
            else  if(invoiceType.equals("Sales Return/Credit Note")){
                getSalesReturnInvoiceView(dateFrom, dateTo);
            }
            else  if(invoiceType.equals("Purchase Return/Debit Note")){
                getPurchaseReturnInvoiceView(dateFrom, dateTo);
            }

        } else {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        }
    }

    /**
     * Handles every invoice request. On "SUCCESS" it turns each element of "data" into a DTO with
     * Gson and shows the list or the empty-state layout. Otherwise it shows the server's
     * "message".
     */
    private Response.Listener<JSONObject> salesInvoiceResponse(){
        return response -> {
            System.out.println("response:: "+response);
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    // Items are appended to the list the adapter already holds, and the adapter is
                    // notified once after the loop.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject temp = data.getJSONObject(i);
                        SalesPurchaseReportDTO salesPurchaseReportDTO = new Gson().fromJson(temp.toString(),SalesPurchaseReportDTO.class);
                        salesPurchaseReportDTOList.add(salesPurchaseReportDTO);
                        scrollX = 0;
                    }
                    // An empty "data" array hides the list and container and shows the no-data
                    // layout.
                    if (salesPurchaseReportDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVSalesInvoice.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        salesInvoiceViewAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVSalesInvoice.setVisibility(View.GONE);
                    }
                } else {
                    // Any status other than "SUCCESS" shows the "message" field, which must exist
                    // or the JSON exception path runs.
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
     * Volley network or server errors dismiss the progress dialog and pass the error to AppUtil
     * for display.
     */
    private Response.ErrorListener activityErrorListener(){
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Called by the adapter after an entry is removed. It drops the item at that adapter position
     * from the shared list and hands the list back through resetList.
     */
    @Override
    public void onEntryDeleted(int position) {
        scrollX = 0;
        salesPurchaseReportDTOList.remove(position);
        System.out.println("list:::: "+salesPurchaseReportDTOList.toString());
        salesInvoiceViewAdapter.resetList(salesPurchaseReportDTOList);
    }
}
