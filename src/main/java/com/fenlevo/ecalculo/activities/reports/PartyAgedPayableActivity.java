/*
 * Shows a party aged payable report for one as-of date held as yyyy-MM-dd text in tVAsOfDate.
 * Startup finds the views, builds the request queue, preferences, date format and progress dialog,
 * then fills the date field with today's date: English if the "Is English Date Enabled" preference
 * is set, otherwise converted to Nepali. Tapping the date row opens a platform picker or a Nepali
 * picker by that same preference, and each picker writes its choice back into the same text field.
 * Search reads that text and issues a Volley GET built from the stored organisation id and the
 * date. Gson turns each returned row into a DTO for the adapter.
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
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.hornet.dateconverter.Model;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.reportsAdapter.PartyOutstandingPayableAdapter;
import com.fenlevo.ecalculo.dtos.PartyOutstandingPayableDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class PartyAgedPayableActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tVCancel, tVTitle, tVAsOfDate;
    private LinearLayout lLAsOfDate;
    private Button buttonSearch;
    private HorizontalScrollView scrollMain;
    private RecyclerView rVPartyAgedPayable;

    /**
     * Created once in init and reused for every search request.
     */
    private RequestQueue requestQueue;
    /**
     * Reused by getValues. set(year, month, day) changes only the date fields and keeps the time
     * of day from creation, which df does not print anyway.
     */
    private Calendar calendar;
    private DateFormat df;
    /**
     * Shown when a request starts and dismissed in both the success and error callbacks.
     */
    private AlertDialog progressDialog;

    /**
     * Replaced with a new list, and a new adapter, on every search, so rows from an earlier search
     * never carry over.
     */
    private List<PartyOutstandingPayableDTO> partyOutstandingPayableDTOList;
    private PartyOutstandingPayableAdapter partyOutstandingPayableAdapter;

    /**
     * Same object as this; serves as the Context and as the click listener for the three views.
     */
    private PartyAgedPayableActivity activity = this;
    /**
     * Running sum of horizontal dx from the list's scroll listener. It is reset to 0 on search
     * because getParties installs a fresh layout manager that starts at the left edge.
     */
    private int scrollX = 0;
    /**
     * asOfDate holds the raw text read from tVAsOfDate. englishDate is only set in the English
     * branch of setDate.
     */
    private String asOfDate, englishDate;

    /**
     * Read for "Is English Date Enabled" and "organisationId".
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_aged_payable);
        init();
        // Must follow init, which assigns preferences and tVAsOfDate used here.
        setDate();
    }

    private void init() {
        tVAsOfDate = findViewById(R.id.tVAsOfDate);

        tVCancel = findViewById(R.id.tVCancel);
        tVTitle = findViewById(R.id.tVTitle);

        lLAsOfDate = findViewById(R.id.lLAsOfDate);

        scrollMain = findViewById(R.id.scrollMain);
        rVPartyAgedPayable = findViewById(R.id.rVPartyAgedPayable);

        buttonSearch = findViewById(R.id.buttonSearch);

        requestQueue = Volley.newRequestQueue(activity);
        calendar = Calendar.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        df = new SimpleDateFormat("yyyy-MM-dd");
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");

        tVTitle.setText("Party Aged Payable");

        // Keep the horizontal scroll view in step with the list's horizontal scrolling
        rVPartyAgedPayable.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolls of dx 30 and then -10 leave scrollX at 20, and the outer view
                // is moved to x = 20.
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
        buttonSearch.setOnClickListener(activity);
        lLAsOfDate.setOnClickListener(activity);
        tVCancel.setOnClickListener(activity);
    }

    private void setDate() {
        // The preference defaults to false, so the Nepali branch runs unless English dates were
        // turned on.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVAsOfDate.setText(englishDate);
        } else {
            Calendar mCal = Calendar.getInstance(TimeZone.getDefault());
            int englishYear = mCal.get(Calendar.YEAR);
            // Calendar months are 0-based, so one is added before the value is passed to the
            // converter.
            int englishMonth = mCal.get(Calendar.MONTH) + 1;
            int englishDay = mCal.get(Calendar.DAY_OF_MONTH);
            Model nepaliDate = new DateConverter().getNepaliDate(englishYear, englishMonth, englishDay);
            // The converted numbers are printed directly as yyyy-MM-dd, with the month made 1-based.
            String nepaliDateFinal = String.format(Locale.US, "%04d-%02d-%02d", nepaliDate.getYear(), nepaliDate.getMonth() + 1, nepaliDate.getDay());
            tVAsOfDate.setText(nepaliDateFinal);
        }
    }

    private void englishCalendarFrom() {
        DialogFragment datePickerFragmentFrom = new DatePickerFragmentFrom();
        datePickerFragmentFrom.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onClick(View v) {
        // A single handler serves all three views, so the branch is chosen by view id.
        switch (v.getId()) {
            case R.id.buttonSearch:
                // Clears the stored offset before the new layout manager replaces the old one.
                scrollX = 0;
                getValues();
                break;
            case R.id.tVCancel:
                onBackPressed();
                break;
            case R.id.lLAsOfDate:
                // Uses the same preference as setDate, so the picker matches the date style
                // already shown.
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;
        }
    }

    private void nepaliCalender() {
        DatePickerDialog linearDatePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar calendar = Calendar.getInstance();

        // The Nepali picker is shown in VERSION_1 style, and its result goes to
        // nepaliDateListener.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(nepaliDateListener);
        datePicker.setVersion(DatePickerDialog.Version.VERSION_1);
        datePicker.show(getSupportFragmentManager(), "");
    }

    // Converts the shown (Nepali) as-of date to an English date, then fetches the parties as of
    // the date as shown
    private void getValues() {
        asOfDate = tVAsOfDate.getText().toString();
        // Relies on fixed positions in yyyy-MM-dd text: "2080-05-12" gives year 2080, month 5, day
        // 12. Shorter text or non-digits throw at these calls.
        int year = Integer.parseInt(asOfDate.substring(0, 4));
        int month = Integer.parseInt(asOfDate.substring(5, 7));
        int day = Integer.parseInt(asOfDate.substring(8, 10));

        Model modelDate = new DateConverter().getEnglishDate(year, month, day);
        calendar.set(modelDate.getYear(), modelDate.getMonth(), modelDate.getDay());
        // This local asOfDate hides the field. The field still holds the raw text read above.
        String asOfDate = df.format(calendar.getTime());
        System.out.println("asOfDate::: " + asOfDate);
        // this.asOfDate is the field, so the request carries the text as read from tVAsOfDate.
        getParties(this.asOfDate);
    }

    /**
     * Lists the suppliers with their closing balances as of the date through
     * PartyOutstandingPayableAdapter.
     */
    private void getParties(String asOfDate) {
        progressDialog.show();
        partyOutstandingPayableDTOList = new ArrayList<>();
        partyOutstandingPayableAdapter = new PartyOutstandingPayableAdapter(activity, partyOutstandingPayableDTOList);
        // One column, with FixedGridLayoutManager doing the layout.
        FixedGridLayoutManager manager = new FixedGridLayoutManager();
        manager.setTotalColumnCount(1);
        rVPartyAgedPayable.setLayoutManager(manager);
        rVPartyAgedPayable.setAdapter(partyOutstandingPayableAdapter);

        // The URL is built as base + organisationId + "/" + date. With no stored id the middle
        // segment is empty.
        String url = APIs.partyAgedPayable + preferences.getString("organisationId", "") + "/" + asOfDate;
        APIRequest request = new APIRequest(Request.Method.GET, url, response -> {
            progressDialog.dismiss();
            try {
                // Only the exact status "SUCCESS" counts. Any other status shows the server's
                // "message" text.
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element of "data" is re-serialised and mapped by Gson onto
                        // PartyOutstandingPayableDTO.
                        partyOutstandingPayableDTOList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), PartyOutstandingPayableDTO.class));
                    }
                    // Called once, after all rows are added, so the list redraws a single time.
                    partyOutstandingPayableAdapter.notifyDataSetChanged();
                    // A successful reply with an empty "data" array still shows an info dialog.
                    if (partyOutstandingPayableDTOList.isEmpty()) {
                        AppUtil.infoDialog(activity, "Message", "List Not Found");
                    }
                } else {
                    AppUtil.showErrorTitleBox(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        }, error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        }, activity);
        requestQueue.add(request);
        // Called on the request after it has already been queued.
        AppUtil.customizeRequest(request);
    }

    /**
     * Callback for the Nepali picker. It writes year-MM-dd text into tVAsOfDate for getValues to
     * read.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialogL, int year, int month, int day) {
            // The picker's month is treated as 0-based: month 4 and day 7 become "05" and "07",
            // giving "2080-05-07". The year is not padded.
            month++;
            String monthString, dayString;
            NumberFormat formatter = new DecimalFormat("00");
            // DecimalFormat("00") zero-pads single digits. Values of 10 or more are printed as
            // they are, which gives the same two digits.
            if (month < 10) {
                monthString = formatter.format(month);
            } else {
                monthString = String.valueOf(month);
            }
            if (day < 10) {
                dayString = formatter.format(day);
            } else {
                dayString = String.valueOf(day);
            }
            String date = year + "-" + monthString + "-" + dayString;

            tVAsOfDate.setText(date);
        }
    };

    /**
     * English-mode date picker. It is a static nested class so the fragment manager can recreate
     * it without an outer instance.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Capped at today's time, so no future date can be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The platform picker reports 0-based months, so March arrives as 2 and is written as
            // "03".
            month++;
            String monthString, dayString;
            NumberFormat formatter = new DecimalFormat("00");
            if (month < 10) {
                monthString = formatter.format(month);
            } else {
                monthString = String.valueOf(month);
            }
            if (day < 10) {
                dayString = formatter.format(day);
            } else {
                dayString = String.valueOf(day);
            }
            String date = year + "-" + monthString + "-" + dayString;

            // Writes into the hosting activity's date field, the same view that getValues reads on
            // search.
            TextView textView = (TextView) getActivity().findViewById(R.id.tVAsOfDate);
            textView.setText(date);
        }
    }
}
