/*
 * Shows a party aged receivable report for an as-of date the user picks. The date starts as today,
 * in Gregorian or Nepali form depending on a boolean preference, and tapping the date row opens
 * the matching picker, which writes yyyy-MM-dd text back into tVAsOfDate. That TextView is the
 * state shared between the pickers and the search: the search button reads it, requests the report
 * for the stored organisation id, parses each returned row with Gson and shows the rows in a
 * RecyclerView. Horizontal scrolling of the list is mirrored onto scrollMain through a running
 * offset.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class PartyAgedReceivableActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used both as the Context for Volley, preferences and dialogs and as the single click
     * listener for all three clickable views.
     */
    private PartyAgedReceivableActivity activity = PartyAgedReceivableActivity.this;

    private TextView tVAsOfDate, tVCancel, tVTitle, tVTotalAmount;

    private LinearLayout lLAsOfDate;

    private AlertDialog progressDialog;

    /**
     * Both are recreated on every search in getParties; the adapter holds this same list instance,
     * so rows added by the response handler appear after notifyDataSetChanged.
     */
    private List<PartyOutstandingPayableDTO> partyOutstandingPayableDTOList;
    private PartyOutstandingPayableAdapter partyOutstandingPayableAdapter;

    private HorizontalScrollView scrollMain;

    private RecyclerView rVPartyAgedReceivable;

    private Button buttonSearch;

    private RequestQueue requestQueue;

    private Calendar calendar;
    private SharedPreferences preferences;
    private DateFormat df;
    private String englishDate;

    /**
     * Running total of the list's horizontal scroll, reset to zero when a new search starts.
     */
    private int scrollX = 0;
    private String asOfDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_aged_receivable);
        init();
        // Runs after init because it needs preferences and tVAsOfDate, which init assigns.
        setDate();
    }

    private void init() {
        tVAsOfDate = findViewById(R.id.tVAsOfDate);
        tVCancel = findViewById(R.id.tVCancel);
        tVTitle = findViewById(R.id.tVTitle);
        tVTotalAmount = findViewById(R.id.tVTotalAmount);
        lLAsOfDate = findViewById(R.id.lLAsOfDate);
        scrollMain = findViewById(R.id.scrollMain);
        rVPartyAgedReceivable = findViewById(R.id.rVPartyAgedReceivable);
        buttonSearch = findViewById(R.id.buttonSearch);

        requestQueue = Volley.newRequestQueue(activity);

        calendar = Calendar.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        df = new SimpleDateFormat("yyyy-MM-dd");
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");

        tVTitle.setText("Party Aged Receivable");

        rVPartyAgedReceivable.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports only deltas, so they are summed to get an absolute position
                // for scrollTo: dx of 30 then -10 leaves scrollMain at 20. dy is ignored and
                // scrollMain stays at vertical offset 0.
                scrollX += dx;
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

        buttonSearch.setOnClickListener(activity);
        lLAsOfDate.setOnClickListener(activity);
        tVCancel.setOnClickListener(activity);

    }

    private void setDate() {

        // The flag defaults to false, so the Nepali branch is used unless the preference has been
        // set to true.
        if (preferences.getBoolean("Is English Date Enabled", false)) {

            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));

            tVAsOfDate.setText(englishDate);

        }
        else {

            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            int englishYear = c.get(Calendar.YEAR);
            int englishMonth = c.get(Calendar.MONTH);
            //Need to adjust +1 for current month
            englishMonth += 1;
            int englishDay = c.get(Calendar.DAY_OF_MONTH);

            DateConverter dateConverter = new DateConverter();
            // The converter is given a 1-based month, which is why the month was incremented
            // above.
            Model model = dateConverter.getNepaliDate(englishYear, englishMonth, englishDay);

            // The converted date is padded directly into "yyyy-MM-dd" text, since Nepali days can
            // exceed the length of a Gregorian month.
            String nepaliDate = String.format("%04d-%02d-%02d",
                    model.getYear(), model.getMonth() + 1, model.getDay());
            tVAsOfDate.setText(nepaliDate);

        }

    }

    private void englishCalendarFrom() {
        new PartyAgedReceivableActivity.DatePickerFragmentFrom().show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Being a static nested class it holds no reference to the activity, so it reaches the date
     * label through getActivity().findViewById rather than a field.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Caps the picker at the current moment, so a future as-of date cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            String engMonth = null;
            // The picker's month is zero-based; DecimalFormat("00") pads single digits, so month
            // index 8 becomes "09" while index 10 becomes "11". Days are padded the same way, 5
            // becoming "05".
            if ((month + 1) < 10) {
                engMonth = new DecimalFormat("00").format(month + 1);
            } else {
                engMonth = String.valueOf(month + 1);
            }

            String engDay = null;
            if ((dayOfMonth) < 10) {
                engDay = new DecimalFormat("00").format(dayOfMonth);
            } else {
                engDay = String.valueOf(dayOfMonth);
            }

            TextView tVFrom = getActivity().findViewById(R.id.tVAsOfDate);
            // Writes the fixed-width yyyy-MM-dd layout that getValues later slices by character
            // position.
            tVFrom.setText(year + "-" + engMonth + "-" + engDay);

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.buttonSearch:

                // getParties installs a new layout manager that starts at offset zero, so the
                // stored offset is cleared to keep scrollMain aligned with the fresh list.
                scrollX = 0;
                getValues();

                break;

            case R.id.lLAsOfDate:

                // Checks the same flag as setDate, so the picker matches the calendar of the date
                // already shown.
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }

                break;

            case R.id.tVCancel:
                onBackPressed();
                break;

        }

    }

    private void nepaliCalender() {

        DatePickerDialog fromDatePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);

        DateConverter dateConverter = new DateConverter();
        Calendar now = Calendar.getInstance();

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);

        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is zero-based, so index 0 becomes month 1 and is then padded to "01".
            int month = monthOfYear + 1;

            String nepMonth = null;
            if (month < 10) {
                nepMonth = new DecimalFormat("00").format(month);
            } else {
                nepMonth = String.valueOf(month);
            }

            String nepDay = null;
            if (dayOfMonth < 10) {
                nepDay = new DecimalFormat("00").format(dayOfMonth);
            } else {
                nepDay = String.valueOf(dayOfMonth);
            }

            // An anonymous inner instance, unlike the static fragment above, can write to the
            // activity's own field directly.
            tVAsOfDate.setText(year + "-" + nepMonth + "-" + nepDay);

        }
    };

    /**
     * Reads the as-of date text back into numbers and converts it to an English date with
     * DateConverter.getEnglishDate, then fetches the parties as of the date as shown.
     */
    private void getValues() {

        // The parsing below requires exactly yyyy-MM-dd text: characters 0-4 are the year, 5-7 the
        // month and 8-10 the day, so "09" in the month slot parses to 9. Shorter text throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException; neither is
        // caught here.
        asOfDate = tVAsOfDate.getText().toString();

        int fromYear = Integer.parseInt(asOfDate.substring(0, 4));
        int fromMonth = Integer.parseInt(asOfDate.substring(5, 7));
        int fromDay = Integer.parseInt(asOfDate.substring(8, 10));

        DateConverter dateConverter = new DateConverter();
        Model model = dateConverter.getEnglishDate(fromYear, fromMonth, fromDay);

        // Calendar.set takes a zero-based month and receives the model's month unchanged; the
        // shared calendar keeps the time of day it was created with, which df does not print.
        calendar.set(model.getYear(), model.getMonth(), model.getDay());

        String englishAsOfDate = df.format(calendar.getTime());

        System.out.println("asOfDate::: " + englishAsOfDate);
        getParties(asOfDate);
    }

    /**
     * Lists the customers with their closing balances as of the date through
     * PartyOutstandingPayableAdapter.
     */
    private void getParties(String asOfDate) {
        // Shown before the request is queued and dismissed first thing in both the success and the
        // error callback.
        progressDialog.show();
        // A fresh list and adapter per search discard the rows of any earlier search.
        partyOutstandingPayableDTOList = new ArrayList<>();
        partyOutstandingPayableAdapter = new PartyOutstandingPayableAdapter(activity, partyOutstandingPayableDTOList);
        FixedGridLayoutManager manager = new FixedGridLayoutManager();
        // The grid manager is set to a single column, so each party row spans the full grid width.
        manager.setTotalColumnCount(1);
        rVPartyAgedReceivable.setLayoutManager(manager);
        rVPartyAgedReceivable.setAdapter(partyOutstandingPayableAdapter);

        // The URL is the report base followed by the stored organisation id, a slash and the as-of
        // text.
        String url = APIs.partyAgedReceivable + preferences.getString("organisationId", "") + "/" + asOfDate;
        APIRequest request = new APIRequest(Request.Method.GET, url, response -> {
            progressDialog.dismiss();
            try {
                // Only an exact "SUCCESS" status is treated as data; any other status shows the
                // server's message field instead.
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is turned back into a JSON string and mapped by Gson
                        // onto the DTO, one row per element in server order.
                        partyOutstandingPayableDTOList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), PartyOutstandingPayableDTO.class));
                    }
                    partyOutstandingPayableAdapter.notifyDataSetChanged();
                    // A successful but empty result shows an info dialog so the user is not left
                    // looking at a blank grid.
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
            // Network and HTTP failures land here; the Volley error is passed to AppUtil for
            // display.
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        }, activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);

    }

}
