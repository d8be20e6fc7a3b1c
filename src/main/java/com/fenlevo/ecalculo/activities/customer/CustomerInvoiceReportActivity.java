/*
 * Shows a customer invoice report for a date range picked in the Nepali calendar, loading the rows
 * from a server and listing them in a one-column grid. On creation it fills both date fields with
 * today's Nepali date and requests that single day's report. After that, the From and To panels
 * open a Nepali date picker, and the search button checks the range and requests the report again.
 * The two date text views hold the dates as zero-padded yyyy-MM-dd strings, and they are the state
 * shared by the click handler, the picker listener and getValues. Each request shows a progress
 * dialog that every branch of the success and error listeners dismisses.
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
import com.fenlevo.ecalculo.activities.customer.adapter.CustomerInvoiceViewAdapter;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.dtos.SalesPurchaseReportDTO;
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

/**
 * One onClick serves the four views registered in initListeners, and the view id picks the action.
 */
public class CustomerInvoiceReportActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rVSalesInvoice;
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;
    private TextView tVDateFrom, tVTitle, tVDateTo, tVTotal, tVCancelSalesInvoice,  tVCustomer;
    private CustomerInvoiceViewAdapter salesInvoiceViewAdapter;
    private Button buttonSearch;
    private DateFormat df;
    private CustomerInvoiceReportActivity activity = this;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    private SharedPreferences preferences;
    private HorizontalScrollView scrollMain;
    private LinearLayout lLNoData;
    private String currentFY, dateFrom, dateTo, currentDate;
    private Calendar calendar, calenderTemp1, calenderTemp2;
    /**
     * Running horizontal offset, built by adding up every dx the recycler reports.
     */
    private int scrollX = 0;
    private LinearLayout lLDateFrom, lLDateTo;
    /**
     * Hint text from resources; a date field showing exactly this text counts as having no date
     * chosen.
     */
    private String rDate, transactionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_view);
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
        rVSalesInvoice = findViewById(R.id.rVSalesInvoice);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        tVCustomer = findViewById(R.id.tVCustomer);
        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);
        // Same yyyy-MM-dd shape as the strings shown in the date fields, so it can parse them.
        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();
        transactionType = getIntent().getStringExtra("salesInvoice");
        tVTitle.setText("Purchase Invoice Report");
        // Each horizontal scroll of the recycler is mirrored onto scrollMain, so the two stay at
        // the same x offset.
        rVSalesInvoice.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        tVCancelSalesInvoice.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    /**
     * A new list and adapter are built on every call, so calling it again drops the rows of any
     * earlier search.
     */
    private void initRecyclerView() {
        salesPurchaseReportDTOList = new ArrayList<>();
        salesInvoiceViewAdapter = new CustomerInvoiceViewAdapter(transactionType, activity, salesPurchaseReportDTOList);
        FixedGridLayoutManager gridLayoutManager = new FixedGridLayoutManager();
        gridLayoutManager.setTotalColumnCount(1);
        rVSalesInvoice.setLayoutManager(gridLayoutManager);
        rVSalesInvoice.setAdapter(salesInvoiceViewAdapter);
    }

    private void checkAndSetDates() {
        Calendar calendar_nepali = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.MONTH counts from zero, so one is added to get the 1 to 12 month the converter
        // is given.
        int eng_year = calendar_nepali.get(Calendar.YEAR);
        int eng_month = calendar_nepali.get(Calendar.MONTH) + 1;
        int eng_date = calendar_nepali.get(Calendar.DATE);
        DateConverter converter = new DateConverter();
        Model birthdayInNepaliModel = converter.getNepaliDate(eng_year, eng_month, eng_date);
        // The Nepali date is rendered directly as yyyy-MM-dd, since its days may exceed a Gregorian month's.
        NumberFormat f = new DecimalFormat("00");
        // The Model month gets one added before padding, so a month of 3 and day 7 in year 2080
        // give "2080-04-07".
        String strDate = birthdayInNepaliModel.getYear() + "-" + f.format(birthdayInNepaliModel.getMonth() + 1) + "-" + f.format(birthdayInNepaliModel.getDay());
        tVDateFrom.setText(strDate);
        tVDateTo.setText(strDate);
        currentDate = strDate;
        transactionType = getIntent().getStringExtra("salesInvoice");
            // On first load both ends of the range are today, so only that day's invoices are
            // requested.
            getInvoiceView(strDate, strDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSearch:
                // A new search starts the list from its left edge, so the mirrored offset starts
                // again from zero.
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();
                // The range is checked only when neither field still shows the hint text.
                if(!dateFrom.equals(rDate) && !dateTo.equals(rDate)) {
                    Date strFromDate = null, strToDate = null;
                    try {
                        strFromDate = df.parse(dateFrom);
                        strToDate = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar FromDate = Calendar.getInstance();
                    FromDate.setTime(strFromDate);
                    Calendar toDate = Calendar.getInstance();
                    toDate.setTime(strToDate);

                    // Zero-padded yyyy-MM-dd strings sort in date order, so a string compare is
                    // enough: "2080-10-01" is greater than "2080-09-15" because '1' beats '0' at
                    // index 5.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                        // The To field goes back to the hint, so the user has to pick it again
                        // before searching.
                        tVDateTo.setText(rDate);
                    } else {
                        getValues();
                    }
                } else {
                    if(dateFrom.equals(rDate)) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }
                }
                break;
            case R.id.lLDateFrom:
                // The selected flag tells nepaliDateListener which field gets the picked date;
                // onClick selects only one panel at a time.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                nepaliCalender();
                break;
            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                nepaliCalender();
                break;
            case R.id.tVCancelSalesInvoice:
                startActivity(new Intent(this, CustomerDashBoardActivity.class));
                break;
        }
    }

    private void nepaliCalender() {
        // Shows the version 1 Nepali picker; the chosen date reaches nepaliDateListener, which
        // writes it into the selected panel's text view.
        DatePickerDialog dpd = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar calender_pre = Calendar.getInstance(); //gets localtime
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    private void getInvoiceView(String dateFrom, String dateTo) {
        progressDialog.show();
        // The path is organisation, user, from date, to date and warehouse, taken from preferences
        // with "0" or 0 as defaults. For example, organisation "5", user 12, dates 2080-09-01 to
        // 2080-09-15 and warehouse 3 give base + "5/12/2080-09-01/2080-09-15/3".
        String url = APIs.customerInvoiceReport + preferences.getString("organisationId", "0") +
                "/" +  preferences.getInt("userId", 0)  + "/" + dateFrom + "/" + dateTo + "/" + preferences.getInt("warehouseId", 0);
        APIRequest request = new APIRequest(Request.Method.GET, url, salesInvoiceResponse(), activityErrorListener(), this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
            // The picker's month is treated as zero-based and shifted to 1 to 12 to match the date
            // fields.
            month = month + 1;
            String monthSelected, daySelected;
            NumberFormat f = new DecimalFormat("00");
            // Values below 10 are padded, so year 2080, month 8 (9 after the shift) and day 5 give
            // "2080-09-05".
            if (month < 10) {
                monthSelected = f.format(month);
            } else {
                monthSelected = String.valueOf(month);
            }
            if (day < 10) {
                daySelected = f.format(day);
            } else {
                daySelected = String.valueOf(day);
            }
            String dateSelected = year + "-" + monthSelected + "-" + daySelected;
            if (lLDateFrom.isSelected())
                tVDateFrom.setText(dateSelected);

            if (lLDateTo.isSelected())
                tVDateTo.setText(dateSelected);
        }
    };

    private void getValues() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        // These fixed offsets need the field to hold a four-digit year in yyyy-MM-dd form, as the
        // picker and checkAndSetDates write it.
        String year = dateFrom.substring(0, 4);
        String month = dateFrom.substring(5, 7);
        String day = dateFrom.substring(8, 10);
        int year_Int = Integer.parseInt(year);
        int month_Int = Integer.parseInt(month);
        int day_Int = Integer.parseInt(day);
        DateConverter converter = new DateConverter();
        Model birthdayInNepaliModel = converter.getEnglishDate(year_Int, month_Int, day_Int);
        // The Gregorian parts from the converter go straight into Calendar.set, which treats its
        // month argument as zero-based.
        calenderTemp1.set(birthdayInNepaliModel.getYear(), birthdayInNepaliModel.getMonth(), birthdayInNepaliModel.getDay());
        String fromDate = df.format(calenderTemp1.getTime());
        System.out.println("toDate:: " + dateTo);
        String year1 = dateTo.substring(0, 4);
        String month1 = dateTo.substring(5, 7);
        String day1 = dateTo.substring(8, 10);
        int year_Int1 = Integer.parseInt(year1);
        int month_Int1 = Integer.parseInt(month1);
        int day_Int1 = Integer.parseInt(day1);
        DateConverter converter1 = new DateConverter();
        Model birthdayInNepaliModel1 = converter1.getEnglishDate(year_Int1, month_Int1, day_Int1);
        calenderTemp2.set(birthdayInNepaliModel1.getYear(), birthdayInNepaliModel1.getMonth(), birthdayInNepaliModel1.getDay());
        String toDate = df.format(calenderTemp2.getTime());
        // The formatted Gregorian strings are compared with the hint text before any request is
        // sent.
        if (fromDate.equals(rDate) || toDate.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            // Gives the response an empty list to fill, so the new rows replace the old ones
            // instead of being added after them.
            initRecyclerView();
            // The request is sent the Nepali date strings as shown in the fields, not the
            // Gregorian strings worked out above.
            getInvoiceView(dateFrom, dateTo);
        }
    }

    private Response.Listener<JSONObject> salesInvoiceResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                {
                    // Only the exact status "SUCCESS" leads to parsing; any other status gets the
                    // generic error dialog.
                    if (response.getString("status").equals("SUCCESS")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            Gson gson = new Gson();
                            SalesPurchaseReportDTO salesPurchaseReportDTO = gson.fromJson(object.toString(), SalesPurchaseReportDTO.class);
                            // Rows go into whatever list the field refers to when the response
                            // arrives, which is the list the current adapter holds.
                            salesPurchaseReportDTOList.add(salesPurchaseReportDTO);
                        }
                        // An empty data array shows the no-data panel and the server's message
                        // instead of the grid.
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
                            String message = response.getString("message");
                            AppUtil.showErrorTitleBox(activity, message);
                        }
                    } else {
                        progressDialog.dismiss();
                        AppUtil.somethingWrongDialog(activity);
                    }
                }
            } catch (JSONException e) {
                // Bad JSON, such as a missing status, data or message key, also dismisses the
                // progress dialog so it never stays on screen.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Network and HTTP failures dismiss the progress dialog and pass the Volley error to AppUtil
     * for display.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }
}
