/*
 * Shows one register type's voucher lines between two dates. onCreate reads the type, builds the
 * views and an empty list and adapter, then fills both date fields with today. Tapping a date
 * field opens a Gregorian or Bikram Sambat picker, chosen by the saved preference, and the picked
 * date is written back as yyyy-MM-dd. Search checks the two dates, then getRegister builds a fresh
 * list and adapter and sends a GET request. registerResponse fills the list and shows either the
 * rows or the no-data view. The progress dialog is shown when the request goes out and is
 * dismissed by whichever listener answers.
 */
package com.fenlevo.ecalculo.activities.transactions.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.transactionAdapter.view.JournalViewAdapter;
import com.fenlevo.ecalculo.dtos.JournalViewDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The journal, payment, receipt and cash-withdrawal registers: the voucher lines of one type
 * between two dates, one row a line, through JournalViewAdapter. The extra "transactionType" is
 * the register type the adapter takes: "jou", "pay", "rec" or "cashWithDrawRegister".
 */
public class JournalViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The activity itself: it is the context for dialogs, Volley and APIRequest, and the click
     * listener for every tappable view.
     */
    private JournalViewActivity activity = this;

    private RecyclerView rVJournalView;

    private TextView tVTitle, tVDateFrom, tVDateTo, tVCancelJournalView;

    private LinearLayout lLDateFrom, lLDateTo, lLNoData;

    private HorizontalScrollView scrollMain;

    private Button buttonSearch;

    private SharedPreferences preferences;

    private RequestQueue requestQueue;

    private AlertDialog progressDialog;

    private JournalViewAdapter journalViewAdapter;

    private List<JournalViewDTO> journalViewDTOList;

    /**
     * rDate is the date hint text and marks a date field that holds no chosen date.
     * transactionType is the register type from the intent, and it becomes part of the request
     * path.
     */
    private String rDate, transactionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_view);

        // Order matters: init sets transactionType and preferences, which initRecyclerView hands
        // to the adapter and checkAndSetDates reads.
        init();
        initRecyclerView();
        checkAndSetDates();
    }

    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVCancelJournalView = findViewById(R.id.tVCancelJournalView);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        lLDateTo = findViewById(R.id.lLDateTo);
        lLNoData = findViewById(R.id.lLNoData);
        scrollMain = findViewById(R.id.scrollMain);
        rVJournalView = findViewById(R.id.rVJournalView);
        buttonSearch = findViewById(R.id.buttonSearch);
        rDate = getString(R.string.dateHint);
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        transactionType = getIntent().getStringExtra("transactionType");
        // Any type other than the three codes, such as "cashWithDrawRegister", falls to the
        // default title.
        switch (transactionType) {
            case "jou":
                tVTitle.setText("Journal Register");
                break;
            case "pay":
                tVTitle.setText("Payment Register");
                break;
            case "rec":
                tVTitle.setText("Receipt Register");
                break;
            default:
                tVTitle.setText("Cash Withdraw Register");
                break;
        }

        tVCancelJournalView.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    private void initRecyclerView() {
        journalViewDTOList = new ArrayList<>();
        journalViewAdapter = new JournalViewAdapter(activity, journalViewDTOList, transactionType);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        // One column, so each adapter row takes the full width as a single line.
        layoutManager.setTotalColumnCount(1);
        rVJournalView.setLayoutManager(layoutManager);
        rVJournalView.setAdapter(journalViewAdapter);
    }

    /**
     * Both dates start at today: the Gregorian date in English mode, else today in Bikram Sambat.
     */
    private void checkAndSetDates() {
        String today;
        // The same preference key chooses the picker in pickDate, so the starting dates and the
        // picked dates use one calendar.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            today = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
        } else {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // Calendar counts months from 0, so one is added before the converter gets the month.
            Model nepDate = new DateConverter().getNepaliDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            // format adds one to the month it is given, the same rule it applies to the Nepali
            // picker's monthOfYear.
            today = format(nepDate.getYear(), nepDate.getMonth(), nepDate.getDay());
        }
        tVDateFrom.setText(today);
        tVDateTo.setText(today);
    }

    /** yyyy-MM-dd from a year, a month counted from 0 and a day. */
    private static String format(int year, int month0, int day) {
        // Example: format(2080, 0, 5) pads month 1 and day 5 to two digits, giving "2080-01-05".
        // The fixed width is what lets onClick compare dates as strings.
        DecimalFormat formatter = new DecimalFormat("00");
        return year + "-" + formatter.format(month0 + 1) + "-" + formatter.format(day);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSearch:
                String dateFrom = tVDateFrom.getText().toString();
                String dateTo = tVDateTo.getText().toString();
                // A field that still shows the hint has no date chosen, so no request is sent.
                if (dateFrom.equals(rDate) || dateTo.equals(rDate)) {
                    AppUtil.infoDialog(activity, "Error!", "Please select 'From' and 'To' dates");
                } else if (dateFrom.compareTo(dateTo) > 0) {
                    AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
                    // Only To is reset to the hint, so the next search stays blocked until a new
                    // To date is picked.
                    tVDateTo.setText(rDate);
                } else {
                    getRegister(dateFrom, dateTo);
                }
                break;
            case R.id.lLDateFrom:
                // The selected flags record which field is being picked; nepaliDateListener reads
                // lLDateFrom's flag to know where to write.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                pickDate(tVDateFrom);
                break;
            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                pickDate(tVDateTo);
                break;
            case R.id.tVCancelJournalView:
                onBackPressed();
                break;
        }
    }

    private void pickDate(TextView tVDate) {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // The Gregorian picker fragment is handed the target field directly, so it needs no
            // selection flag.
            new JournalViewAdapter.DatePickerFragmentFrom(tVDate).show(getSupportFragmentManager(), "datePicker");
        } else {
            // The Bikram Sambat picker shares one listener for both fields, so it depends on the
            // flags set in onClick.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
            datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
            datePickerDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Writes into From when lLDateFrom is selected, else into To; monthOfYear goes through format,
     * which adds one.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = (view, year, monthOfYear, dayOfMonth) -> {
        if (lLDateFrom.isSelected()) {
            tVDateFrom.setText(format(year, monthOfYear, dayOfMonth));
        } else {
            tVDateTo.setText(format(year, monthOfYear, dayOfMonth));
        }
    };

    private void getRegister(String dateFrom, String dateTo) {
        progressDialog.show();
        // A fresh list and adapter for each search, so rows of an earlier search never mix in.
        initRecyclerView();
        // Path order is organisationId, fyId, register type, from date, to date; a preference that
        // was never saved leaves an empty segment.
        String url = APIs.voucherRegister + preferences.getString("organisationId", "") +
                "/" + preferences.getString("fyId", "") +
                "/" + transactionType +
                "/" + dateFrom +
                "/" + dateTo;
        // registerResponse and activityErrorListener each dismiss the progress dialog shown above,
        // so whichever one Volley calls closes it.
        APIRequest request = new APIRequest(Request.Method.GET, url, registerResponse(), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private Response.Listener<JSONObject> registerResponse() {
        return response -> {
            // Dismissed first, so the dialog closes on success, on a server error and on a parse
            // failure alike.
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    // Rows are appended to a list that is empty, because getRegister built a new
                    // one before the request.
                    for (int i = 0; i < data.length(); i++) {
                        journalViewDTOList.add(new Gson().fromJson(data.getJSONObject(i).toString(), JournalViewDTO.class));
                    }
                    // The adapter is told of the change only when rows arrived; with none, the
                    // no-data view replaces the scroll view and the list.
                    if (journalViewDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        scrollMain.setVisibility(View.VISIBLE);
                        rVJournalView.setVisibility(View.VISIBLE);
                        journalViewAdapter.notifyDataSetChanged();
                    } else {
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        rVJournalView.setVisibility(View.GONE);
                    }
                } else {
                    // Any status other than "SUCCESS" shows the server's message and leaves the
                    // views as they were.
                    AppUtil.showErrorTitleBox(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            // Called on a network or HTTP failure; the progress dialog closes before the error
            // dialog shows.
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }
}
