/*
 * Shows a customer's orders for a date range entered as Nepali (Bikram Sambat) dates. On start
 * both date fields get today's Nepali date and that day's orders are requested; after that the
 * user picks dates in a Nepali date picker and presses search. Each request is a Volley GET whose
 * URL is built from stored ids and the two date strings. The JSON reply is turned into
 * SalesOrderDTO items with Gson and appended to the list the adapter reads. A progress dialog
 * opens with each request and every reply or error path closes it.
 */
package com.fenlevo.ecalculo.activities.customer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.fenlevo.ecalculo.activities.customer.adapter.CustomerOrderAdapter;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.dtos.SalesOrderDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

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

public class CustomerOrderReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used both as the Context for dialogs and Volley and as the click listener for the views
     * wired up in initListeners.
     */
    private CustomerOrderReportActivity activity = this;

    /**
     * rDate holds the date hint text from resources; a date field showing exactly this text is
     * treated as having no date selected.
     */
    private String mainTitle, currentFY, dateFrom, dateTo, rDate, transactionType;
    private TextView tVTitle, tVDateFrom, tVDateTo, tVTotal, tVCancelSalesInvoice;
    private TextView tvShipDate, tVCustomer;
    private LinearLayout lLNoData, lLDateFrom, lLDateTo;
    private RecyclerView rVSalesOrder;
    private HorizontalScrollView scrollMain;
    private Button buttonSearch;
    private DateFormat df;

    private Calendar calendar, calenderTemp1, calenderTemp2;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;

    private List<SalesOrderDTO> salesOrderDTOList;
    private CustomerOrderAdapter salesOrderAdapter;

    /**
     * Running total of horizontal scroll in pixels, copied onto the header each time the list
     * scrolls; onClick resets it to 0 before each search.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_view);

        // Order matters: init reads transactionType before initRecyclerView passes it to the
        // adapter, and checkAndSetDates needs the views, queue and preferences that init creates.
        init();
        initRecyclerView();
        checkAndSetDates();
    }

    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVTotal = findViewById(R.id.tVTotal);
        tVCancelSalesInvoice = findViewById(R.id.tVCancelSalesInvoice);
        rVSalesOrder = findViewById(R.id.rVSalesOrder);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tvShipDate = findViewById(R.id.tVShipDate);
        tVCustomer = findViewById(R.id.tVCustomer);
        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);


        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);

        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);

        progressDialog = AppUtil.progressDialog(activity, "Please wait...");

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        calendar = Calendar.getInstance();

        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();

        // Read from the "salesInvoice" extra and handed to CustomerOrderAdapter; null when the
        // starting Intent has no such extra.
        transactionType = getIntent().getStringExtra("salesInvoice");
        tVTitle.setText("Purchase Order Report");

        // Keep the header row scrolled in step with the list
        rVSalesOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is the change since the last callback, so the offsets are summed to get an
                // absolute position for scrollTo.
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
        tVCancelSalesInvoice.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    /**
     * Also called before every search so that a fresh empty list and adapter replace the old ones;
     * without this, results from earlier searches would stay, because the reply handler only
     * appends to salesOrderDTOList.
     */
    private void initRecyclerView() {
        salesOrderDTOList = new ArrayList<>();
        salesOrderAdapter = new CustomerOrderAdapter(activity, salesOrderDTOList, transactionType);

        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        // One column, so each order takes one row.
        fixedGridLayoutManager.setTotalColumnCount(1);

        rVSalesOrder.setLayoutManager(fixedGridLayoutManager);

        rVSalesOrder.setAdapter(salesOrderAdapter);
    }

    private void checkAndSetDates() {
        Calendar calendarTimeZone = Calendar.getInstance(TimeZone.getDefault());
        int englishYear = calendarTimeZone.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month the converter is
        // given.
        int englishMonth = calendarTimeZone.get(Calendar.MONTH) + 1;
        int day = calendarTimeZone.get(Calendar.DATE);

        Model date = new DateConverter().getNepaliDate(englishYear, englishMonth, day);
        NumberFormat f = new DecimalFormat("00");

        // The converter's month is shifted by one before printing, and DecimalFormat("00") pads to
        // two digits, giving a fixed yyyy-MM-dd shape that getValues later cuts up by character
        // position.
        String nDate = date.getYear() + "-" + f.format(date.getMonth() + 1) + "-" + f.format(date.getDay());
        tVDateFrom.setText(nDate);
        tVDateTo.setText(nDate);

        // The first report is requested with the Nepali date string itself, the same form
        // getValues sends.
        getOrderReport(nDate, nDate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tVCancelSalesInvoice:
                startActivity(new Intent(activity, CustomerDashBoardActivity.class));
                break;

            case R.id.lLDateFrom:
                // Only one of the two layouts is marked selected; nepaliDateListener uses that
                // flag to choose which field receives the picked date.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                nepaliCalender();
                break;

            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                nepaliCalender();
                break;

            case R.id.buttonSearch:
                // Each search makes a new adapter whose list starts unscrolled, so the header
                // offset is reset to match.
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();

                Date date1 = null, date2 = null;

                if (!dateFrom.equals(rDate) && !dateTo.equals(rDate)) {
                    try {
                        date1 = df.parse(dateFrom);
                        date2 = df.parse(dateTo);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar calFrom = Calendar.getInstance();
                    calFrom.setTime(date1);

                    Calendar calTo = Calendar.getInstance();
                    calTo.setTime(date2);

                    // Plain string comparison is enough because both values are zero-padded
                    // yyyy-MM-dd. Example: "2080-01-15" against "2080-01-09" gives a positive
                    // result, so the To field is cleared back to the hint and an error is shown.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                        tVDateTo.setText(rDate);

                    } else {
                        getValues();
                    }
                } else if (dateFrom.equals(rDate)) {
                    AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                    tVDateFrom.setText(rDate);
                }
                break;
        }
    }


    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear arrives zero-based; e.g. year 2080, monthOfYear 0, dayOfMonth 5 gives
            // "2080-01-05".
            int BS_month = monthOfYear + 1;
            String sDate;
            NumberFormat f = new DecimalFormat("00");

            // Values below 10 get a leading zero; two-digit values come out unchanged, so the
            // string always has the shape getValues expects.
            sDate = year + "-" + ((BS_month < 10) ? f.format(BS_month) : String.valueOf(BS_month)) + "-" + ((dayOfMonth < 10) ? f.format(dayOfMonth) : String.valueOf(dayOfMonth));
            if (lLDateFrom.isSelected()) {
                tVDateFrom.setText(sDate);
            }
            if (lLDateTo.isSelected()) {
                tVDateTo.setText(sDate);
            }
        }
    };

    private void nepaliCalender() {
        DatePickerDialog.newInstance(nepaliDateListener);

        new DateConverter();
        Calendar.getInstance();

        // Shown through the fragment manager, and the chosen date comes back through
        // nepaliDateListener.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);


        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");

    }

    private void getValues() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();

        // Fixed substring positions assume the yyyy-MM-dd text written by checkAndSetDates or the
        // picker. For example, "2080-01-05" yields 2080, 1 and 5.
        int fromYear = Integer.parseInt(dateFrom.substring(0, 4));
        int fromMonth = Integer.parseInt(dateFrom.substring(5, 7));
        int fromDay = Integer.parseInt(dateFrom.substring(8, 10));
        Model fromEnglishDate = new DateConverter().getEnglishDate(fromYear, fromMonth, fromDay);
        // The converted fields are passed straight into Calendar.set, whose month argument is
        // zero-based. The calendar's time of day is kept from when it was created in init.
        calenderTemp1.set(fromEnglishDate.getYear(), fromEnglishDate.getMonth(), fromEnglishDate.getDay());
        String fDate = df.format(calenderTemp1.getTime());

        System.out.println("toDate:: " + dateTo);
        String toYearText = dateTo.substring(0, 4);
        String toMonthText = dateTo.substring(5, 7);
        String toDayText = dateTo.substring(8, 10);
        int toYear = Integer.parseInt(toYearText);
        int toMonth = Integer.parseInt(toMonthText);
        int toDay = Integer.parseInt(toDayText);
        Model toEnglishDate = new DateConverter().getEnglishDate(toYear, toMonth, toDay);
        calenderTemp2.set(toEnglishDate.getYear(), toEnglishDate.getMonth(), toEnglishDate.getDay());
        String tDate = df.format(calenderTemp2.getTime());


        // The converted fDate and tDate are used only in this check; the request itself is sent
        // with the Nepali field text.
        if (!fDate.equals(rDate) && !tDate.equals(rDate)) {
            initRecyclerView();
            getOrderReport(dateFrom, dateTo);
        } else {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        }

    }

    private void getOrderReport(String dateFrom, String dateTo) {
        // Every branch of the reply and error listeners dismisses this dialog.
        progressDialog.show();

        // URL path segments in order: organisation id (string, default "0"), user id, from date,
        // to date, warehouse id (ints, default 0).
        String constraints = APIs.customerOrderReport +
                preferences.getString("organisationId", "0") + "/" +
                preferences.getInt("userId", 0) + "/" +
                dateFrom + "/" +
                dateTo + "/" +
                preferences.getInt("warehouseId", 0);

        APIRequest apiRequest = new APIRequest(Request.Method.GET, constraints, salesInvoiceResponse(), activityErrorListener(), this);
        requestQueue.add(apiRequest);
        // Request settings are applied after the request is already in the queue.
        AppUtil.customizeRequest(apiRequest);
    }

    private Response.Listener<JSONObject> salesInvoiceResponse() {
        return response -> {

            System.out.println("response:: " + response);
            try {
                String status = response.getString("status");

                // Any status other than "SUCCESS" shows the server's "message" text; a missing
                // "status", "data" or "message" key throws JSONException and falls through to the
                // generic dialog.
                if (status.equals("SUCCESS")) {
                    String convertToJsonArray = response.getJSONArray("data").toString();
                    JSONArray jsonArray = new JSONArray(convertToJsonArray);

                    // Each array element goes through its JSON text and Gson into a SalesOrderDTO,
                    // which is appended to the list the adapter holds.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String convertToJSONObject = jsonArray.getJSONObject(i).toString();
                        Gson gson = new Gson();
                        SalesOrderDTO recoOrderDTO = gson.fromJson(convertToJSONObject, SalesOrderDTO.class);

                        salesOrderDTOList.add(recoOrderDTO);
                    }
                    // An empty "data" array hides both the list and header and shows the no-data
                    // panel instead.
                    if (salesOrderDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVSalesOrder.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        salesOrderAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVSalesOrder.setVisibility(View.GONE);
                    }
                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Network or HTTP failures close the progress dialog and show the Volley error to the user.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

}
