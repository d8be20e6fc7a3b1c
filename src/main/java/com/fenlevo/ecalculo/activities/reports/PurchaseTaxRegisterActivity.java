/*
 * Shows a purchase tax register for a chosen date range. The user picks From and To dates with
 * either a Gregorian or a Nepali picker, chosen by the "Is English Date Enabled" preference, and
 * both fields start at today in that calendar. Search checks the pair and asks the server for the
 * purchase invoices in that range. Each search builds a fresh list and adapter, and the Volley
 * response fills that list and refreshes the grid, or shows a no-data panel or an error dialog.
 * Which field a picker writes to is carried by the selected state set on the two date layouts just
 * before the picker opens.
 */
package com.fenlevo.ecalculo.activities.reports;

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

public class PurchaseTaxRegisterActivity extends AppCompatActivity implements View.OnClickListener,
        EntryDeletedListener {

    /**
     * Kept so the anonymous listeners and lambdas can pass the activity as both Context and
     * listener.
     */
    private PurchaseTaxRegisterActivity activity = this;
    private TextView tVTitle, tVDateFrom, tVDateTo, tVTotal, tVCancel, tvShipDate;
    private RecyclerView rVItemCB;
    /**
     * rDate holds the hint text; a date field that still shows it has no date picked yet.
     */
    private String dateFrom, dateTo, englishDate, transactionType, currentFY, rDate;
    private LinearLayout lLNoData, lLDateTo, lLDateFrom;
    private HorizontalScrollView scrollMain;
    private Button buttonSearch;
    /**
     * Running horizontal offset, built from the grid's scroll deltas and mirrored onto scrollMain;
     * reset to 0 on each search.
     */
    private int scrollX = 0;
    /**
     * Shared by reference with the current adapter, so the response's appends only appear if this
     * is the same instance the adapter was built with.
     */
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    /**
     * calenderTemp1 and calenderTemp2 are reused by getValues to hold the Gregorian forms of the
     * From and To dates.
     */
    private Calendar calendar, calenderTemp1, calenderTemp2;
    private DateFormat df;
    private SalesInvoiceViewAdapter salesInvoiceViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_tax_register);
        // init must run first, since it binds the views and sets transactionType and preferences,
        // which initRecyclerView and setDate read.
        init();
        initRecyclerView();
        setDate();
    }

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
        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);

        // One pattern serves both parsing the picked text in onClick and formatting the converted
        // dates in getValues; both pickers produce text in this zero-padded form.
        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();
        transactionType = "";
        tVTitle.setText("Purchase Tax Register");

        rVItemCB.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is relative, so it is summed to give the absolute position that scrollTo
                // needs, keeping scrollMain aligned with the grid.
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

    private void initListeners() {
        tVCancel.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tVCancel:
                onBackPressed();
                break;

            case R.id.lLDateFrom:
                // The selected flags mark which field the picker result goes to; exactly one of
                // the two layouts is selected before any picker opens.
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
                // Both fields use the same pickers; only the selected flags set above tell them
                // apart.
                if (preferences.getBoolean("Is English Date Enabled", false))
                    englishCalendarFrom();
                else
                    nepaliCalender();
                break;

            case R.id.buttonSearch:
                // The search builds a new adapter that starts at offset 0, so the mirrored offset
                // starts again from 0.
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();
                // While either field still shows the hint, no request is sent; a message appears
                // only when the From field is the one unset.
                if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
                    if (dateFrom.equals(rDate)) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }
                } else {
                    Date df1 = null;
                    Date df2 = null;
                    try {
                        df1 = df.parse(dateFrom);
                        df2 = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(df1);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(df2);
                    // Comparing zero-padded yyyy-MM-dd strings character by character orders them
                    // by date, e.g. month "09" sorts before "10" because '0' < '1'. Equal dates
                    // pass and are searched.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!",
                                "Please select a date earlier than the one selected in 'From' section!");
                        tVDateTo.setText(rDate);
                    } else {
                        // A fresh list and adapter mean the new results replace the previous
                        // search's rows instead of being appended to them.
                        initRecyclerView();
                        getValues();
                    }
                }
                break;
        }
    }

    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            Date currentDate = new Date();
            // Today's date in the device's default time zone, as yyyy-MM-dd.
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", currentDate));
            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);
        } else {
            Calendar currentCalendar = Calendar.getInstance(TimeZone.getDefault());
            int year = currentCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so one is added before the Gregorian date goes to the
            // converter, e.g. index 2 is passed as 3.
            int month = currentCalendar.get(Calendar.MONTH) + 1;
            int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
            DateConverter converter = new DateConverter();
            Model date = converter.getNepaliDate(year, month, day);
            int nepaliYear = date.getYear();
            int nepaliMonth = date.getMonth();
            int nepaliDay = date.getDay();
            // The Nepali year, month and day are printed directly as yyyy-MM-dd, since a Nepali
            // day may not fit the same-index Gregorian month. The month is zero-based.
            NumberFormat nf = new DecimalFormat("00");
            String nepaliDate = nepaliYear + "-" + nf.format(nepaliMonth + 1) + "-" + nf.format(nepaliDay);
            tVDateFrom.setText(nepaliDate);
            tVDateTo.setText(nepaliDate);
        }
    }

    /**
     * A static nested fragment, so the framework can recreate it without an outer instance; it
     * reaches the screen's views only through getActivity().
     */
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog =
                    new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Limits the pick to today or earlier.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The picker's month counts from 0; after the increment month 0 becomes 1 and prints
            // as "01", and day 7 prints as "07". Each of the four branches yields a two-digit
            // month and day.
            month += 1;
            String date;
            NumberFormat nf = new DecimalFormat("00");
            if (month < 10) {
                if (dayOfMonth < 10) {
                    date = year + "-" + nf.format(month) + "-" + nf.format(dayOfMonth);
                } else {
                    date = year + "-" + nf.format(month) + "-" + dayOfMonth;
                }
            } else {
                if (dayOfMonth < 10) {
                    date = year + "-" + month + "-0" + dayOfMonth;
                } else {
                    date = year + "-" + month + "-" + dayOfMonth;
                }
            }
            TextView dateFrom = getActivity().findViewById(R.id.tVDateFrom);
            TextView dateTo = getActivity().findViewById(R.id.tVDateTo);

            // The From view gets the date only when it is selected; in any other case the date
            // goes to To.
            if (dateFrom.isSelected()) {
                dateFrom.setText(date);
            } else {
                dateTo.setText(date);
            }
        }
    }

    private void englishCalendarFrom() {
        // Used for both the From and the To field; the selected flags set in onClick decide which
        // one is written.
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void nepaliCalender() {
        DatePickerDialog newFragment = DatePickerDialog.newInstance(nepaliDateListener);
        new DateConverter();
        Calendar currentDate = Calendar.getInstance();
        DatePickerDialog newFragment1 = DatePickerDialog.newInstance(nepaliDateListener);
        // Only newFragment1 is shown, styled as the library's VERSION_1 picker, with results
        // delivered to nepaliDateListener.
        newFragment1.setVersion(DatePickerDialog.Version.VERSION_1);
        newFragment1.show(getSupportFragmentManager(), "");
    }

    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(com.hornet.dateconverter.DatePicker.DatePickerDialog view, int year,
                              int monthOfYear, int dayOfMonth) {
            String date;
            NumberFormat nf = new DecimalFormat("00");
            // Same zero-padding as the Gregorian picker, e.g. month index 3 becomes "04" and day 9
            // becomes "09".
            monthOfYear += 1;
            if (monthOfYear < 10) {
                if (dayOfMonth < 10) {
                    date = year + "-" + nf.format(monthOfYear) + "-" + nf.format(dayOfMonth);
                } else {
                    date = year + "-" + nf.format(monthOfYear) + "-" + dayOfMonth;
                }
            } else {
                if (dayOfMonth < 10) {
                    date = year + "-" + monthOfYear + "-" + nf.format(dayOfMonth);
                } else {
                    date = year + "-" + monthOfYear + "-" + dayOfMonth;
                }
            }
            // Two separate checks; since onClick selects exactly one layout before opening the
            // picker, exactly one field is written.
            if (lLDateFrom.isSelected()) {
                tVDateFrom.setText(date);
            }
            if (lLDateTo.isSelected()) {
                tVDateTo.setText(date);
            }
        }
    };

    private void getValues() {
        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();
        String temp1Date, temp2Date;
        // The offsets 0–4, 5–7 and 8–10 assume zero-padded yyyy-MM-dd text; text in any other
        // shape makes substring or parseInt throw.
        int year = Integer.parseInt(dateFrom.substring(0, 4));
        int month = Integer.parseInt(dateFrom.substring(5, 7));
        int day = Integer.parseInt(dateFrom.substring(8, 10));
        DateConverter converterTemp1 = new DateConverter();
        // The picked values are run through the converter's Nepali-to-Gregorian call, then set
        // into calenderTemp1 and formatted with df.
        Model dateEnglish = converterTemp1.getEnglishDate(year, month, day);
        int yearTemp1 = dateEnglish.getYear();
        int monthTemp1 = dateEnglish.getMonth();
        int dayTemp1 = dateEnglish.getDay();
        // set changes only the date fields, and df formats only the date part, so the time kept
        // from creation does not affect temp1Date.
        calenderTemp1.set(yearTemp1, monthTemp1, dayTemp1);
        temp1Date = df.format(calenderTemp1.getTime());

        System.out.println("toDate:: " + dateTo);
        String yearTo = dateTo.substring(0, 4);
        String monthTo = dateTo.substring(5, 7);
        String dayTo = dateTo.substring(8, 10);
        int nyear = Integer.parseInt(yearTo);
        int nmonth = Integer.parseInt(monthTo);
        int nday = Integer.parseInt(dayTo);
        DateConverter converterTemp2 = new DateConverter();
        Model dateEnglishTo = converterTemp2.getEnglishDate(nyear, nmonth, nday);
        int yearTemp2 = dateEnglishTo.getYear();
        int monthTemp2 = dateEnglishTo.getMonth();
        int dayTemp2 = dateEnglishTo.getDay();
        calenderTemp2.set(yearTemp2, monthTemp2, dayTemp2);
        temp2Date = df.format(calenderTemp2.getTime());

        // temp1Date and temp2Date feed only this check; getLedger is given the field text exactly
        // as shown.
        if (temp1Date.equals(rDate) || temp2Date.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            initRecyclerView();
            getLedger(dateFrom, dateTo);
        }
    }

    private void initRecyclerView() {
        salesPurchaseReportDTOList = new ArrayList<>();
        // An empty transactionType goes to the adapter, and the grid has a single column.
        salesInvoiceViewAdapter = new SalesInvoiceViewAdapter(transactionType, activity, salesPurchaseReportDTOList,
                activity);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        layoutManager.setTotalColumnCount(1);
        rVItemCB.setLayoutManager(layoutManager);
        rVItemCB.setAdapter(salesInvoiceViewAdapter);
    }

    private void getLedger(String dateFrom, String dateTo) {
        progressDialog.show();
        // The path is the purchaseInvoice base, then organisation id, user id, From and To;
        // missing preferences give "" and 0.
        String url = APIs.purchaseInvoice + preferences.getString("organisationId", "")
                + "/" + preferences.getInt("userId", 0)
                + "/" + dateFrom
                + "/" + dateTo;

        // Both the response and the error listener dismiss progressDialog on every path they take.
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, url, response(), activityErrorListener(), activity);
        requestQueue.add(jsonObjectRequest);
        AppUtil.customizeRequest(jsonObjectRequest);
    }

    private Response.Listener<JSONObject> response() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                // getString throws JSONException when "status" is absent, which the catch below
                // turns into the generic dialog.
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each array element is turned back into text and mapped by Gson onto
                        // SalesPurchaseReportDTO, then appended to the list the adapter shows.
                        SalesPurchaseReportDTO salesPurchaseReportDTO = new Gson()
                                .fromJson(jsonObject.toString(), SalesPurchaseReportDTO.class);
                        salesPurchaseReportDTOList.add(salesPurchaseReportDTO);
                    }
                    if (salesPurchaseReportDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVItemCB.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        salesInvoiceViewAdapter.notifyDataSetChanged();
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
                    // Any status other than SUCCESS shows the server's "message" field; if that
                    // field is absent the JSONException path runs instead.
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

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            // Volley calls this for network and HTTP errors; the progress dialog is closed before
            // the error dialog appears.
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Required by EntryDeletedListener, since the adapter is given this activity as its listener;
     * a deletion leaves this screen unchanged.
     */
    @Override
    public void onEntryDeleted(int position) {

    }
}
