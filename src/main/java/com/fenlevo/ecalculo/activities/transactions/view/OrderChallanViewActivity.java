/*
 * Base for the order and challan list screens: subclasses supply the purchase title, the
 * endpoints, the DTO class and the adapter, and this class runs the screen. onCreate reads the
 * "salesInvoice" extra as both title and kind, builds one list and adapter, and sets both dates to
 * today. Search sends a GET request, and the JSON rows it returns are parsed into T and handed to
 * the adapter through resetList. The list made in initRecyclerView lasts as long as the activity:
 * responses clear and refill it, and onEntryDeleted removes from it when the adapter reports a
 * deleted row.
 */
package com.fenlevo.ecalculo.activities.transactions.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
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
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sales or purchase order or challan list (extra "salesInvoice" = the list's title) between
 * two dates, each row with the actions of the subclass's adapter. rootView holds the printer
 * fragment. Subclasses give the purchase title, the endpoints, the DTO and the adapter.
 */
public abstract class OrderChallanViewActivity<T, A extends RecyclerView.Adapter<?>> extends AppCompatActivity implements View.OnClickListener, EntryDeletedListener {

    private OrderChallanViewActivity<T, A> activity = this;

    private RecyclerView rVList;

    private TextView tVTitle, tVDateFrom, tVDateTo, tVCustomer, tVCancel;

    private LinearLayout lLDateFrom, lLDateTo, lLNoData;

    private Button buttonSearch;

    private SharedPreferences preferences;

    private A adapter;

    private List<T> list;

    /**
     * The "salesInvoice" extra. It is the title shown and, when compared with purchaseTitle, the
     * switch between the purchase and sales lists.
     */
    private String transactionType;

    private RequestQueue requestQueue;

    private AlertDialog progressDialog;

    /** The "salesInvoice" extra that opens the purchase list; any other opens the sales one. */
    protected abstract String purchaseTitle();

    /** The endpoint of the purchase or the sales list, before organisation, user and dates. */
    protected abstract String url(boolean purchase);

    /**
     * The class Gson parses each response row into.
     */
    protected abstract Class<T> type();

    /**
     * Called once, from initRecyclerView. The adapter gets the same list instance that this class
     * later clears, refills and removes from.
     */
    protected abstract A adapter(List<T> list, String transactionType);

    /** Hands the changed list to the adapter. */
    protected abstract void resetList(A adapter, List<T> list);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_challan_view);
        // init must run first, because it reads transactionType and preferences, which
        // initRecyclerView and setDates use.
        init();
        initRecyclerView();
        setDates();
    }

    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVDateFrom = findViewById(R.id.tVDateFrom);
        tVDateTo = findViewById(R.id.tVDateTo);
        tVCustomer = findViewById(R.id.tVCustomer);
        tVCancel = findViewById(R.id.tVCancel);
        lLDateFrom = findViewById(R.id.lLDateFrom);
        lLDateTo = findViewById(R.id.lLDateTo);
        lLNoData = findViewById(R.id.lLNoData);
        rVList = findViewById(R.id.rVList);
        buttonSearch = findViewById(R.id.buttonSearch);
        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        transactionType = getIntent().getStringExtra("salesInvoice");
        tVTitle.setText(transactionType);
        // The party column reads "Supplier" only when the extra equals the subclass's purchase
        // title exactly; any other value, null included, gives "Customer".
        tVCustomer.setText(purchaseTitle().equals(transactionType) ? "Supplier" : "Customer");
        tVCancel.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        adapter = adapter(list, transactionType);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        layoutManager.setTotalColumnCount(1);
        rVList.setLayoutManager(layoutManager);
        rVList.setAdapter(adapter);
    }

    /**
     * Both dates start at today: Gregorian in English mode, else Bikram Sambat.
     */
    private void setDates() {
        Calendar calendar = Calendar.getInstance();
        String today;
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // Calendar's MONTH counts from 0, as format expects: in March MONTH is 2 and format
            // writes "03".
            today = format(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // The converter is given the month counted from 1.
            Model model = new DateConverter().getNepaliDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            today = format(model.getYear(), model.getMonth(), model.getDay());
        }
        tVDateFrom.setText(today);
        tVDateTo.setText(today);
    }

    /**
     * yyyy-MM-dd from a month counted from 0.
     */
    private static String format(int year, int month, int day) {
        // Locale.US keeps the digits ASCII and the widths fixed, so the strings compare in date
        // order. For example, format(2024, 2, 5) gives "2024-03-05".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonSearch) {
            String dateFrom = tVDateFrom.getText().toString();
            String dateTo = tVDateTo.getText().toString();
            // A lexicographic compare of fixed-width yyyy-MM-dd strings matches date order. No
            // hint check is needed, since setDates always fills both fields.
            if (dateFrom.compareTo(dateTo) > 0) {
                AppUtil.infoDialog(activity, "Error!", "Please select a date earlier than the one selected in 'From' section!");
            } else {
                getList(dateFrom, dateTo);
            }
        } else if (view.getId() == R.id.lLDateFrom) {
            pickDate(tVDateFrom);
        } else if (view.getId() == R.id.lLDateTo) {
            pickDate(tVDateTo);
        } else if (view.getId() == R.id.tVCancel) {
            onBackPressed();
        }
    }

    private void pickDate(TextView target) {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            Calendar calendar = Calendar.getInstance();
            // The platform picker opens on today rather than on the field's date, and it reports a
            // month counted from 0, as format expects.
            new android.app.DatePickerDialog(activity, (view, year, month, day) -> target.setText(format(year, month, day)),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            // Each picker's callback captures its own target field, so no selection state is kept
            // between the click and the pick.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    (view, year, monthOfYear, dayOfMonth) -> target.setText(format(year, monthOfYear, dayOfMonth)));
            datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
            datePickerDialog.show(getSupportFragmentManager(), "");
        }
    }

    private void getList(String dateFrom, String dateTo) {
        progressDialog.show();
        // Path order is endpoint, organisationId, userId, from date, to date; userId falls back to
        // 0 when it was never saved.
        String url = url(purchaseTitle().equals(transactionType))
                + preferences.getString("organisationId", "") +
                "/" + preferences.getInt("userId", 0) +
                "/" + dateFrom +
                "/" + dateTo;
        // Both listeners dismiss the progress dialog, so whichever one Volley calls closes it.
        APIRequest request = new APIRequest(Request.Method.GET, url, listResponse(), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private Response.Listener<JSONObject> listResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    // Cleared in place rather than replaced, because the adapter holds this same
                    // list instance.
                    list.clear();
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        list.add(new Gson().fromJson(data.getJSONObject(i).toString(), type()));
                    }
                    // An empty result shows only the no-data view; otherwise only the list shows.
                    lLNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    rVList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    resetList(adapter, list);
                } else {
                    // A failed status leaves the earlier rows on screen.
                    AppUtil.showErrorTitleBox(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                // A missing status, data or message field ends up here.
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    @Override
    public void onEntryDeleted(int position) {
        // position must index this list as the adapter sees it, from 0 to size minus 1.
        list.remove(position);
        resetList(adapter, list);
    }
}
