/*
 * Shows a sales tax register: the user picks a 'From' and 'To' date and a search fetches matching
 * sales invoice rows from the server. The "Is English Date Enabled" preference decides whether the
 * platform Gregorian picker or a Nepali calendar picker is used. Both date fields start at today
 * in that calendar and afterwards hold yyyy-MM-dd text or the hint string. Search checks the text,
 * rebuilds the list and passes the field text through getValues to getLedger, whose Volley
 * listener fills the shared list and toggles the no-data panel. The selected state of the two date
 * layouts decides which field a picker writes to, so onClick sets it before opening a picker.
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
 * Acts as its own click listener, so one onClick handles cancel, both date fields and search; it
 * is also handed to the adapter as the EntryDeletedListener.
 */
public class SalesTaxRegisterActivity extends AppCompatActivity implements View.OnClickListener, EntryDeletedListener {

    private TextView tVTitle, tVTotal, tVCancel;
    private LinearLayout lLDateFrom, lLDateTo, lLNoData;
    private HorizontalScrollView scrollMain;
    private SharedPreferences preferences;

    /**
     * Alias of this, used where an anonymous listener or lambda needs the activity as Context or
     * listener.
     */
    private SalesTaxRegisterActivity activity = SalesTaxRegisterActivity.this;
    private TextView tVDateFrom, tVDateTo, tvShipDate;
    private Button buttonSearch;

    private DateFormat df;
    private Calendar calendar, calenderTemp1, calenderTemp2;
    /**
     * rDate holds the date hint text, and a field showing it counts as having no date chosen;
     * dateFrom and dateTo are the field texts captured at search time.
     */
    private String englishDate, rDate, dateFrom, dateTo, transactionType;
    private String currentFY;
    private RecyclerView rVItemCB;
    private SalesInvoiceViewAdapter salesInvoiceViewAdapter;
    private List<SalesPurchaseReportDTO> salesPurchaseReportDTOList;
    private AlertDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Running sum of the list's horizontal scroll deltas, to which scrollMain is scrolled so the
     * two stay aligned.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tax_register);

        // Order matters: init finds the views and reads the preferences that initRecyclerView and
        // setDate then use.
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

        transactionType = getIntent().getStringExtra("transactionType");

        // Parses the field text in onClick and formats the converted dates in getValues, so it
        // must match the yyyy-MM-dd text that setDate and the pickers write.
        df = new SimpleDateFormat("yyyy-MM-dd");
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();

        tVTitle.setText("Sales Tax Register");

        rVItemCB.addOnScrollListener(new RecyclerView.OnScrollListener() {
             @Override
             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);
                 // Only dx is used; deltas of 30 then -10 leave scrollX at 20, and scrollMain is
                 // moved to that offset.
                 scrollX = scrollX+dx;
                 scrollMain.scrollTo(scrollX, 0);
             }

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
                // The selected flag is how the pickers know which field to fill; clearing the
                // other one keeps a single target.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);

                if (preferences.getBoolean("Is English Date Enabled", false))
                    englishCalendarFrom();
                else
                    nepaliCalender();
                break;

            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);

                // Same picker as for 'From'; the flags set just above send its result to 'To'.
                if (preferences.getBoolean("Is English Date Enabled", false))
                    englishCalendarFrom();
                else
                    nepaliCalender();
                break;

            case R.id.buttonSearch:

                // Each search installs a fresh layout manager and adapter, so the tracked offset
                // restarts from zero.
                scrollX = 0;

                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();

                // A field still showing the hint has no date; only a missing 'From' gets a dialog,
                // and the search is skipped in both cases.
                if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {

                    if (dateFrom.equals(rDate)) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date in 'From' section!");
                        tVDateFrom.setText(rDate);
                    }

                } else {
                    Date date_from = null, date_to = null;

                    try {
                        // Both texts must be yyyy-MM-dd for parsing; a ParseException is only
                        // logged.
                        date_from = df.parse(dateFrom);
                        date_to = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date_from);

                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(date_to);

                    // Both fields hold zero-padded yyyy-MM-dd text in the same calendar, so
                    // comparing the text orders them correctly.
                    if (dateFrom.compareTo(dateTo) > 0) {
                        AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than " +
                                "the one selected in 'From' section!");
                        tVDateTo.setText(rDate);
                    } else {
                        // A fresh list and adapter drop the rows of any earlier search before
                        // getValues requests new ones.
                        initRecyclerView();
                        getValues();
                    }
                }
                break;
        }
    }

    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // Today's Gregorian date as yyyy-MM-dd, written to both fields so the default range is
            // a single day.
            englishDate = "" + android.text.format.DateFormat.format("yyyy-MM-dd", new Date());

            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);
        } else {
            final Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int mYear = c.get(Calendar.YEAR);
            // Calendar months are zero-based, so this holds the one-based month passed to
            // getNepaliDate.
            int mDay = c.get(Calendar.MONTH) + 1;
            int mdayofmonth = c.get(Calendar.DAY_OF_MONTH);

            com.hornet.dateconverter.Model models = new DateConverter().getNepaliDate(mYear, mDay, mdayofmonth);
            // The converted fields are laid out directly as yyyy-MM-dd, since a Nepali day may not
            // fit the same-index Gregorian month.
            final DecimalFormat decimalFormat = new DecimalFormat("00");
            // The code treats the model's month as zero-based, adding one, and pads month and day
            // to two digits; a model month of 3 and day of 7 give -04-07.
            String currentDate = models.getYear() + "-" + decimalFormat.format(models.getMonth() + 1)
                    + "-" + decimalFormat.format(models.getDay());

            tVDateFrom.setText(currentDate);
            tVDateTo.setText(currentDate);
        }
    }

    /**
     * Shows the Gregorian DialogFragment under the tag datePicker; the fragment writes back by
     * looking up the date views in its host activity.
     */
    private void englishCalendarFrom() {
        DatePickerFragmentFrom datepickerfrom = new DatePickerFragmentFrom();
        datepickerfrom.show(getSupportFragmentManager(), "datePicker");
    }

    private void nepaliCalender() {
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        final DateConverter dateConverter = new DateConverter();

        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog1 = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog1.setVersion(DatePickerDialog.Version.VERSION_1);
        // Shown in the library's VERSION_1 style; the chosen date arrives in nepaliDateListener.
        datePickerDialog1.show(getSupportFragmentManager(), "");
    }

    // English date picker that fills whichever of the 'From' / 'To' fields is selected
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today, and setMaxDate caps the picker at the current moment, so future
            // dates cannot be chosen.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog dateDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dateDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String dateSelected;
            // Platform picker months are zero-based, so one is added.
            int monthAdded = month + 1;
            final DecimalFormat decimalFormat = new DecimalFormat("00");

            // Every branch yields a two-digit month and day, because values of 10 or more print
            // unchanged with or without the pattern: month index 2 and day 5 give -03-05, month
            // index 10 and day 12 give -11-12.
            if (monthAdded < 10)
                if (day < 10)
                    dateSelected = year + "-" + decimalFormat.format(monthAdded) + "-" + decimalFormat.format(day);
                else
                    dateSelected = year + "-" + decimalFormat.format(monthAdded) + "-" + day;
            else if (day < 10)
                dateSelected = year + "-" + monthAdded + "-" + decimalFormat.format(day);
            else
                dateSelected = year + "-" + monthAdded + "-" + day;

            // The static fragment holds no reference to the activity's fields, so it finds both
            // date views through getActivity(); when the 'From' view is not selected the date goes
            // to 'To'.
            TextView txtViewFrom = getActivity().findViewById(R.id.tVDateFrom);
            TextView txtViewTo = getActivity().findViewById(R.id.tVDateTo);

            if (txtViewFrom.isSelected())
                txtViewFrom.setText(dateSelected);
            else
                txtViewTo.setText(dateSelected);
        }
    }

//    listener for the nepali date picker
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
            String dateSelected;

            // The month is treated as zero-based like the platform picker, so one is added;
            // padding follows the same two-digit rule.
            int monthAdded = month + 1;
            final DecimalFormat decimalFormat = new DecimalFormat("00");

            if (monthAdded < 10) {
                if (day < 10)
                    dateSelected = year + "-" + decimalFormat.format(monthAdded) + "-"
                            + decimalFormat.format(day);
                else
                    dateSelected = year + "-" + decimalFormat.format(monthAdded) + "-" + day;
            } else if (day < 10) {
                dateSelected = year + "-" + monthAdded + "-" + decimalFormat.format(day);
            } else {
                dateSelected = year + "-" + monthAdded + "-" + day;
            }

            // The two checks are independent, but onClick leaves exactly one layout selected
            // before the picker opens, so one field is written.
            if (lLDateFrom.isSelected())
                tVDateFrom.setText(dateSelected);
            if (lLDateTo.isSelected())
                tVDateTo.setText(dateSelected);
        }
    };

    /**
     * Reads both fields, converts each from the Nepali calendar to Gregorian with DateConverter,
     * checks the formatted results against the hint, then requests the report.
     */
    private void getValues() {

        dateFrom = tVDateFrom.getText().toString();
        dateTo = tVDateTo.getText().toString();

//            updating from date
        com.hornet.dateconverter.Model models1;
        String date1 = dateFrom;
        // Fixed positions require exact yyyy-MM-dd text: characters 0 to 3 are the year, 5 and 6
        // the month, 8 and 9 the day; shorter or non-numeric text makes substring or parseInt
        // throw.
        String mYear1 = date1.substring(0, 4);
        String mMonth1 = date1.substring(5, 7);
        String mDayOfMonth1 = date1.substring(8, 10);
        int myear1 = Integer.parseInt(mYear1);
        int mmonth1 = Integer.parseInt(mMonth1);
        int mdayofmonth1 = Integer.parseInt(mDayOfMonth1);

        models1 = new DateConverter().getEnglishDate(myear1, mmonth1, mdayofmonth1);
        // Calendar.set takes a zero-based month, matching how the model's month is read in
        // setDate; the time fields keep their current values, but df prints only the date.
        calenderTemp1.set(models1.getYear(), models1.getMonth(), models1.getDay());
        String getDateFrom = df.format(calenderTemp1.getTime());

//            updating to date
        com.hornet.dateconverter.Model models2;
        final String date2 = dateTo;
        System.out.println("toDate:: " + dateTo);
        final String mYear2 = date2.substring(0, 4);
        final String mMonth2 = date2.substring(5, 7);
        final String mDayOfMonth2 = date2.substring(8, 10);
        final int myear2 = Integer.parseInt(mYear2);
        final int mmonth2 = Integer.parseInt(mMonth2);
        final int mdayofmonth2 = Integer.parseInt(mDayOfMonth2);

        models2 = new DateConverter().getEnglishDate(myear2, mmonth2, mdayofmonth2);
        calenderTemp2.set(models2.getYear(), models2.getMonth(), models2.getDay());
        String getDateTo = df.format(calenderTemp2.getTime());

        // The formatted dates are compared with the hint text to catch a field that has no date.
        if (getDateFrom.equals(rDate) || getDateTo.equals(rDate)) {
            AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
        } else {
            initRecyclerView();
            // The request gets the field text in dateFrom and dateTo, not the converted strings.
            getLedger(dateFrom, dateTo);
        }

    }

    /**
     * Each call creates a new empty list and adapter; the response listener appends to this list
     * field and notifies this adapter, so the call must come before a request.
     */
    private void initRecyclerView() {
        salesPurchaseReportDTOList = new ArrayList<>();
        salesInvoiceViewAdapter = new SalesInvoiceViewAdapter("", activity, salesPurchaseReportDTOList, activity);
        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager();
        // The fixed grid manager is set to a single column.
        fixedGridLayoutManager.setTotalColumnCount(1);
        rVItemCB.setLayoutManager(fixedGridLayoutManager);
        rVItemCB.setAdapter(salesInvoiceViewAdapter);
    }

    private void getLedger(String fromDate, String toDate) {
        // Shown here and dismissed in the response and error listeners.
        progressDialog.show();

        // Slash-separated path after the base: organisationId (default empty), userId (default 0),
        // fromDate, toDate, then warehouseId (default 0), all read from preferences except the
        // dates.
        String url = APIs.salesInvoice +
                preferences.getString("organisationId", "") + "/" +
                preferences.getInt("userId", 0) + "/" +
                fromDate + "/" +
                toDate + "/" +
                preferences.getInt("warehouseId", 0);

        // The listeners come from response() and activityErrorListener(), and the activity is
        // passed along as well.
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, response(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
        AppUtil.customizeRequest(apiRequest);
    }

    private Response.Listener<JSONObject> response() {
        // Expects a status key; on "SUCCESS" it reads the data array, otherwise it shows the
        // message key's text.
        return response -> {

            System.out.println("response:: " + response);

            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each array element is turned back into JSON text and mapped by Gson onto
                        // SalesPurchaseReportDTO fields, then appended to the list the adapter was
                        // built with.
                        SalesPurchaseReportDTO salesRegisterReportDTO = new Gson().fromJson(jsonObject.toString(), SalesPurchaseReportDTO.class);
                        salesPurchaseReportDTOList.add(salesRegisterReportDTO);
                    }

                    // Rows present: the list and its scroll container are shown and the adapter
                    // refreshed; an empty data array shows the no-data panel instead.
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

    private Response.ErrorListener activityErrorListener() {
        // Network or HTTP failures close the progress dialog and hand the VolleyError to AppUtil
        // for display.
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();

            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Empty, so a deletion notice leaves the shown rows as they are.
     */
    @Override
    public void onEntryDeleted(int id) {

    }
}
