/*
 * Shows a supplier-wise purchase report or a customer-wise sales report for a date range, fetched
 * from a server and listed in a RecyclerView; the "analysisReport" intent extra picks which one.
 * onCreate binds the views, builds an empty list and adapter, and fills both date fields with
 * today's date in the Gregorian or the Nepali calendar, depending on a preference. Tapping a date
 * field marks it selected and opens the matching picker, and the picker's callback writes into the
 * selected field. Search checks the dates, rebuilds the list and adapter, and getValues sends a
 * Volley GET. The response listener parses the rows into the shared list and shows either the list
 * or the no-data view.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.preference.PreferenceManager;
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
import com.fenlevo.ecalculo.adapters.reportsAdapter.PurchaseSupplierWiseAdapter;
import com.fenlevo.ecalculo.dtos.PurchaseProductWiseDTO;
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

public class PurchaseSupplierActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Explicit reference to this activity, used as the Context and as the click listener wherever
     * a lambda or inner class would otherwise rebind this.
     */
    private PurchaseSupplierActivity activity = this;
    private TextView tVTitle,tVDateFrom,tVDateTo,tVCancelJournal,tVDebitTotal,tVCreditTotal,tVPurchaseAmt,tVSalesAmt ;
    private TextView tVSales,tVPurchase;
    private String dateFrom,dateTo,accountName,voucherNo,remarks,transactionDate,voucher,chequeNumber,chequeDate;
    private Double debitAmount,creditAmount;
    private RecyclerView rVJournalBook;
    private LinearLayout lLViewPdf,lLDateFrom,lLDateTo,lLNoData;
    private HorizontalScrollView scrollMain,scrollTotal;
    /**
     * Backing list shared by reference with the adapter, so rows appended by the response listener
     * appear after notifyDataSetChanged; initRecyclerView replaces it with a new empty list.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private RequestQueue requestQueue;
    private PurchaseSupplierWiseAdapter purchaseSupplierWiseAdapter;
    private SharedPreferences preferences;
    private AlertDialog progressDialog,pdfDialog;
    private Button buttonSearch;
    private String currentFY,transactionType;
    /**
     * Running horizontal offset of the list, summed from scroll deltas and copied onto scrollMain
     * and scrollTotal; it is reset to 0 whenever a new adapter starts from the left edge.
     */
    private int scrollX=0;
    /**
     * calenderTemp1 and calenderTemp2 are reused across getValues calls, so only year, month and
     * day are overwritten each time and the other fields keep the time of day from creation.
     */
    private Calendar calendar,calenderTemp1,calenderTemp2;
    private DateFormat df;
    /**
     * rDate holds the date hint text and serves as the marker for an empty date field in the
     * search checks.
     */
    private String englishDate,rDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_supplier);

        // init must run first, because it sets transactionType and rVJournalBook, which
        // initRecyclerView uses, and preferences, which checkAndSetDates reads.
        init();
        initRecyclerView();
        checkAndSetDates();
    }

    private void init()
    {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVCancelJournal = findViewById(R.id.tVCancelJournal);
        rVJournalBook = findViewById(R.id.rVJournalBook);
        tVDebitTotal = findViewById(R.id.tVDebitTotal);
        tVCreditTotal = findViewById(R.id.tVCreditTotal);
        scrollMain = findViewById(R.id.scrollMain);
        scrollTotal = findViewById(R.id.scrollTotal);
        // The Purchase label and amount fields are bound to the tVSales and tVSalesAmt ids, and
        // init relabels them for either report type.
        tVPurchase = findViewById(R.id.tVSales);
        tVPurchaseAmt = findViewById(R.id.tVSalesAmt);
        lLDateTo = findViewById(R.id.lLDateTo);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        lLNoData = findViewById(R.id.lLNoData);
        lLViewPdf = findViewById(R.id.lLViewPdf);
        rDate = getString(R.string.dateHint);
        buttonSearch = findViewById(R.id.buttonSearch);
        // Pattern used both to parse the shown dates on search and to format the converted dates
        // in getValues.
        df = new SimpleDateFormat("yyyy-MM-dd");

        progressDialog = AppUtil.progressDialog(activity,"Please wait...");
        pdfDialog = AppUtil.progressDialog(this,"Generating Pdf. Please wait..");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);
        calendar = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();


        // The same extra serves as the visible title, as the type passed to the adapter, and again
        // in getValues to choose the purchase or sales endpoint.
        String title = getIntent().getStringExtra("analysisReport");
        transactionType =  getIntent().getStringExtra("analysisReport");
        tVTitle.setText(title);
        // Only the exact text "Purchase Supplier Wise" yields purchase labels; any other title
        // falls to the sales labels.
        if(title.equals("Purchase Supplier Wise"))
        {
            tVPurchaseAmt.setText("Purchase Amt");
            tVPurchase.setText("Purchase");
        }
        else
        {
            tVPurchaseAmt.setText("Sales Amt");
            tVPurchase.setText("Sales");
        }

        rVJournalBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
                scrollTotal.scrollTo(scrollX,0);
            }
        });
        
        initListeners();
    }

    private void initListeners()
    {
        tVCancelJournal.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    private void initRecyclerView()
    {
        purchaseProductWiseDTOS = new ArrayList<>();
        purchaseSupplierWiseAdapter = new PurchaseSupplierWiseAdapter(activity,purchaseProductWiseDTOS,transactionType);
        FixedGridLayoutManager manager = new FixedGridLayoutManager();
        // One column is set on the custom layout manager; the horizontal layout is then driven by
        // the scroll listener above.
        manager.setTotalColumnCount(1);
        rVJournalBook.setLayoutManager(manager);
        rVJournalBook.setAdapter(purchaseSupplierWiseAdapter);
    }

    private void checkAndSetDates()
    {
        // The preference key "Is English Date Enabled" decides between Gregorian and Nepali dates,
        // here and in onClick, and it defaults to Nepali when unset.
        if (preferences.getBoolean("Is English Date Enabled", false))
        {
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDateFrom.setText(englishDate);
            tVDateTo.setText(englishDate);
        }
        else {
            TimeZone timeZone = TimeZone.getDefault();
            final Calendar calender = Calendar.getInstance(timeZone);
            int currentyear = calender.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added before it goes to the converter; the
            // converter's month is then written back with +1 and zero-padded, for example index 0
            // and day 5 in year 2080 give "2080-01-05".
            int currentmonth = calender.get(Calendar.MONTH) + 1;
            int currentdate = calender.get(Calendar.DATE);
            DateConverter dateConverter = new DateConverter();
            Model model = dateConverter.getNepaliDate(currentyear, currentmonth, currentdate);
            NumberFormat nf = new DecimalFormat("00");
            String nepaliDate = model.getYear() + "-" + nf.format(model.getMonth() + 1) + "-" + nf.format(model.getDay());
            tVDateFrom.setText(nepaliDate);
            tVDateTo.setText(nepaliDate);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.tVCancelJournal:
                onBackPressed();
                break;

            case R.id.lLDateFrom:
                // The selected flag on the two date layouts records which field the Nepali picker
                // callback should fill.
                lLDateFrom.setSelected(true);
                lLDateTo.setSelected(false);
                if (preferences.getBoolean("Is English Date Enabled", false))
                {
                    englishCalendarFrom();
                }
                else
                {
                    nepaliCalender();
                }
                break;

            case R.id.lLDateTo:
                lLDateFrom.setSelected(false);
                lLDateTo.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false))
                {
                    // Both date fields open the same Gregorian picker; DatePickerFragment decides
                    // on its own which text view receives the date.
                    englishCalendarFrom();
                }
                else
                {
                    nepaliCalender();
                }
                break;

            case R.id.lLViewPdf:
                // Resets the offset and rebuilds an empty adapter, which clears the rows shown on
                // screen.
                scrollX = 0;
                initRecyclerView();
                break;

            case R.id.buttonSearch:
                scrollX = 0;
                dateFrom = tVDateFrom.getText().toString();
                dateTo = tVDateTo.getText().toString();
                // When only the To field still shows the hint, neither branch runs and the click
                // does nothing.
                if(!dateFrom.equals(rDate)  && !dateTo.equals(rDate))
                {
                    Date beginDate = null,endDate = null;
                    try {
                        beginDate = df.parse(dateFrom);
                        endDate = df.parse(dateTo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(beginDate);
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(endDate);
                    // Plain string comparison works as date order because both dates are
                    // zero-padded yyyy-MM-dd; for example "2080-02-01".compareTo("2080-01-15") is
                    // positive, so From is after To and To is reset to the hint.
                    if (dateFrom.compareTo(dateTo) > 0)
                    {
                        AppUtil.infoDialog(activity,"Error!","Please select a date earlier than the one selected in 'From' section!");
                        tVDateTo.setText(rDate);
                        break;
                    }
                    // A fresh list and adapter are built before the request, so rows from an
                    // earlier search are not mixed with the new response.
                    initRecyclerView();
                    getValues();
                }
                else if(dateFrom.equals(rDate))
                {
                    AppUtil.infoDialog(activity,"Error!","Please select a date in 'From' section!");
                    tVDateFrom.setText(rDate);
                }
                break;
        }
    }

    private void getPurchaseProduct(String dateFrom, String dateTo)
    {
        progressDialog.show();
        // The URL is the endpoint base, then the organisationId preference (empty if unset), then
        // from and to, separated by slashes; the dates are the strings passed in, exactly as shown
        // on screen.
        String url = APIs.purchaseSupplierWise+preferences.getString("organisationId","")+"/"+dateFrom+"/"+dateTo;
        APIRequest request = new APIRequest(Request.Method.GET, url, Response(), activityErrorListener(), this);
        requestQueue.add(request);
        // customizeRequest runs after the request is queued, on the same request object.
        AppUtil.customizeRequest(request);
    }
    private void getSalesProduct(String dateFrom, String dateTo)
    {
        progressDialog.show();
        String url = APIs.salesCustomerWise+preferences.getString("organisationId","")+"/"+dateFrom+"/"+dateTo;
        APIRequest request = new APIRequest(Request.Method.GET, url, Response(), activityErrorListener(), this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }
    private Response.Listener<JSONObject> Response()
    {
        return response -> {
            System.out.println("response:: "+response);
            JSONObject jsonObject = response;
            try {
                // Only a "status" of exactly "SUCCESS" is treated as data; any other status shows
                // the server's "message" text.
                if (jsonObject.getString("status").equals("SUCCESS"))
                {
                    JSONArray data = jsonObject.getJSONArray("data");
                    for(int i=0;i<data.length();i++)
                    {
                        // Each element of "data" is re-serialised to a string and mapped by Gson
                        // onto PurchaseProductWiseDTO fields by name.
                        Gson gson = new Gson();
                        PurchaseProductWiseDTO purchaseProductWiseDTO = gson.fromJson(data.getJSONObject(i).toString(), PurchaseProductWiseDTO .class);
                        purchaseProductWiseDTOS.add(purchaseProductWiseDTO);
                    }
                    if(purchaseProductWiseDTOS.size()>0)
                    {
                        for (int i=0;i<purchaseProductWiseDTOS.size();i++) {
                            lLNoData.setVisibility(View.GONE);
                        }

                        rVJournalBook.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        // The totals row stays hidden in both outcomes; only scrollMain follows
                        // the list's visibility.
                        scrollTotal.setVisibility(View.GONE);
                        purchaseSupplierWiseAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                    else
                    {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        scrollTotal.setVisibility(View.GONE);
                        rVJournalBook.setVisibility(View.GONE);
                        AppUtil.infoDialog(this,"Message","List Not Found");
                    }
                }
                else
                {
                    progressDialog.dismiss();
                    String message = jsonObject.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }
    private void englishCalendarFrom() {
        DialogFragment newFragment;
        newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(),"datePicker");
    }
    private void nepaliCalender() {
        DatePickerDialog.OnDateSetListener listener = nepaliDateListener;
        DatePickerDialog.newInstance(listener);
        DateConverter dateconverter = new DateConverter();
        final Calendar calendar = Calendar.getInstance();
        // The picker is built from nepaliDateListener and shown with VERSION_1 styling; the empty
        // tag means it is not looked up later.
        DatePickerDialog dpDialog = DatePickerDialog.newInstance(listener);
        dpDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        dpDialog.show(getSupportFragmentManager(), "");
    }
    @SuppressLint("SetTextI18n")
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            // The picker's month is zero-based, so it is shifted before formatting; for example
            // month 8 and day 3 become "09" and "03", giving year-09-03.
            month = month + 1;
            NumberFormat nf = new DecimalFormat("00");
            String dateselected = String.valueOf(year) + "-" + (month < 10 ? nf.format(month) : String.valueOf(month)) + "-" + (day < 10 ? nf.format(day) : String.valueOf(day));
            // Writes to whichever date layout onClick marked as selected; the two flags are set
            // exclusively, so one field changes.
            if (lLDateFrom.isSelected())
                tVDateFrom.setText(dateselected);
            if (lLDateTo.isSelected())
                tVDateTo.setText(dateselected);
        }
    };
    /**
     * Static nested fragment with no constructor arguments, so the fragment manager can recreate
     * it; it reaches the activity's views through getActivity().
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The maximum date is now, so future days cannot be chosen in the Gregorian picker.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            month = month + 1;
            NumberFormat nf = new DecimalFormat("00");
            String dateselected = String.valueOf(year) + "-" + (month < 10 ? nf.format(month) : String.valueOf(month)) + "-" + (day < 10 ? nf.format(day) : String.valueOf(day));
            TextView tVDateFrom = getActivity().findViewById(R.id.tVDateFrom);
            TextView tVDateTo = getActivity().findViewById(R.id.tVDateTo);
            // Checks the selected flag of the From text view, not the From layout that onClick
            // marks; when that flag is not set, the date goes to the To field.
            if (tVDateFrom.isSelected())
                tVDateFrom.setText(dateselected);
            else
                tVDateTo.setText(dateselected);
        }
    }
    private void getValues()
    {
        dateFrom = tVDateFrom.getText().toString();
        dateTo =  tVDateTo.getText().toString();
        // Fixed substrings assume yyyy-MM-dd; for example "2080-04-15" gives year 2080, month 04
        // and day 15, and any shorter text throws StringIndexOutOfBoundsException.
        String year = dateFrom.substring(0, 4);
        String month = dateFrom.substring(5, 7);
        String day = dateFrom.substring(8, 10);
        DateConverter dateConverter = new DateConverter();
        // Each date is run through the Nepali-to-English converter and formatted with df; the
        // results are only compared with the hint below and are not sent to the server.
        Model model = dateConverter.getEnglishDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        // Calendar.set treats its month argument as zero-based, so the formatted result depends on
        // the month numbering that the converter's Model returns.
        calenderTemp1.set(model.getYear(), model.getMonth(), model.getDay());
        String resultDateEnglish = df.format(calenderTemp1.getTime());

        System.out.println("toDate:: "+dateTo);
        String year1 = dateTo.substring(0, 4);
        String month1 = dateTo.substring(5, 7);
        String day1 = dateTo.substring(8, 10);
        DateConverter dateConverter1 = new DateConverter();
        Model model1 = dateConverter1.getEnglishDate(Integer.parseInt(year1), Integer.parseInt(month1), Integer.parseInt(day1));
        calenderTemp2.set(model1.getYear(), model1.getMonth(), model1.getDay());
        String resultDateEnglish1 = df.format(calenderTemp2.getTime());

        // Both converted dates must differ from the hint; the request then uses the dateFrom and
        // dateTo strings as read from the screen.
        if (!resultDateEnglish.equals(rDate) && !resultDateEnglish1.equals(rDate)) {
            if (getIntent().getStringExtra("analysisReport").equals("Purchase Supplier Wise")) {
                getPurchaseProduct(dateFrom,dateTo);
            }
            else
            {
                getSalesProduct(dateFrom,dateTo);
            }
        }
        else
        {
            AppUtil.infoDialog(activity,"Error!","Please select 'From' and 'To' dates");
        }
    }
    private Response.ErrorListener activityErrorListener() {
        // Volley calls this on network, HTTP or parse failure; the progress dialog is closed first
        // so it does not stay over the error dialog.
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity,error);
        };
    }
}
