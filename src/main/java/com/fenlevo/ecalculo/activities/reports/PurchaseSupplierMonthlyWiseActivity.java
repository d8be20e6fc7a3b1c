/*
 * Shows a purchase-supplier or sales-customer report as a one-column table. The title and the
 * report type both come from the "analysisReport" intent extra. That title chooses which endpoint
 * is called. The URL adds the organisation, financial year and warehouse IDs stored in shared
 * preferences. Volley fetches the JSON, Gson maps each element of its "data" array to a
 * PurchaseProductWiseDTO, and each DTO is appended to the list the PurchaseProductMonthlyAdapter
 * was built on. The response then switches between the table and the "no data" view, and the
 * header and total rows follow the list's horizontal scroll.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.reportsAdapter.PurchaseProductMonthlyAdapter;
import com.fenlevo.ecalculo.dtos.PurchaseProductWiseDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSupplierMonthlyWiseActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tVTitle,tVCancelJournal,tVDateFrom, tVDateTo;
    private LinearLayout lLDateFrom, lLDateTo,lLNoData,lLViewPdf;
    private Button buttonSearch;
    /**
     * Reference to this activity, used as the context for dialogs and requests and as the click
     * listener for every registered view.
     */
    private PurchaseSupplierMonthlyWiseActivity activity = PurchaseSupplierMonthlyWiseActivity.this;
    private DateFormat df;
    private Calendar calendar;
    private AlertDialog pdfDialog;
    private String rDate;
    private String currentFY, dateFrom, dateTo, englishDate,transactionType;
    private RecyclerView rVJournalBook;
    private AlertDialog progressDialog;
    private RequestQueue requestQueue;
    private SharedPreferences preferences;
    private Calendar calenderTemp2, calenderTemp1;
    private PurchaseProductMonthlyAdapter purchaseProductAdapter;
    /**
     * The adapter holds this same list by reference. The response handler appends to it and then
     * notifies the adapter. initRecyclerView replaces both the list and the adapter together, so
     * they always stay paired.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private String voucher,transactionDate,chequeNumber,chequeDate,accountName,remarks,voucherNo;
    private TextView tVDebitTotal, tVCreditTotal;
    private TextView tVSales, tVSalesAmt, tVPurchaseAmt, tVPurchase;
    private Double debitAmount, creditAmount;
    private HorizontalScrollView scrollMain, scrollTotal;
    /**
     * Running horizontal offset built from the RecyclerView's dx deltas and copied onto both
     * header scroll views. It is reset to 0 whenever the adapter is rebuilt.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_supplier_monthly_wise);

        // init() queues the request before initRecyclerView() creates the list. This works because
        // Volley delivers responses on the main thread, which can only happen after onCreate
        // returns, when the list and adapter already exist.
        init();
        initRecyclerView();
    }

    private void init() {
        tVTitle = (TextView) findViewById(R.id.tVTitle);
        tVDateFrom = (TextView) findViewById(R.id.tVDateFrom);
        tVDateTo = (TextView) findViewById(R.id.tVDateTo);
        tVCancelJournal = (TextView) findViewById(R.id.tVCancelJournal);
        rVJournalBook = (RecyclerView) findViewById(R.id.rVJournalBook);
        tVDebitTotal = (TextView) findViewById(R.id.tVDebitTotal);
        tVCreditTotal = (TextView) findViewById(R.id.tVCreditTotal);
        scrollMain = (HorizontalScrollView) findViewById(R.id.scrollMain);
        scrollTotal = (HorizontalScrollView) findViewById(R.id.scrollTotal);
        tVPurchase = (TextView) findViewById(R.id.tVPurchase);
        tVPurchaseAmt = (TextView) findViewById(R.id.tVPurchaseAmt);

        lLDateTo = (LinearLayout) findViewById(R.id.lLDateTo);
        lLDateFrom = (LinearLayout) findViewById(R.id.lLDateFrom);
        lLNoData = (LinearLayout) findViewById(R.id.lLNoData);
        lLViewPdf = (LinearLayout) findViewById(R.id.lLViewPdf);

        rDate = getString(R.string.dateHint);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        df = new SimpleDateFormat("yyyy-MM-dd");
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        pdfDialog = AppUtil.progressDialog(this, "Generating Pdf. Please wait..");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);

        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        calenderTemp1 = Calendar.getInstance();

        // The title and transactionType are read from the same extra, and transactionType is
        // passed on to the adapter. The extra must be present, because text.equals is called on it
        // below.
        String text = getIntent().getStringExtra("analysisReport");
        transactionType = getIntent().getStringExtra("analysisReport");
        tVTitle.setText(text);

        // An exact, case-sensitive match selects the purchase-supplier endpoint. Any other title
        // goes to the sales-customer endpoint.
        if (text.equals("Purchase Supplier Monthly Wise")){

            getPurchaseProduct();
        }else {
            getSalesProduct();
        }

        // Keeps the header and total rows aligned with the list's horizontal scroll
        rVJournalBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dx is a change since the last callback, so the values are summed. For example,
                // scrolling by 30 and then by -10 gives scrollX 20, and both scroll views are
                // moved to x 20.
                scrollX = scrollX + dx;

                scrollMain.scrollTo(scrollX, 0);
                scrollTotal.scrollTo(scrollX, 0);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initListeners();

    }

    private void initListeners() {

        // onClick only has cases for lLViewPdf and tVCancelJournal. Clicks on the date rows and
        // the search button reach the switch and do nothing.
        tVCancelJournal.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);

    }

    private void initRecyclerView() {

        // Creates a new empty list on every call, so the previous adapter and its rows are
        // discarded.
        purchaseProductWiseDTOS = new ArrayList<>();

        purchaseProductAdapter = new PurchaseProductMonthlyAdapter(activity, purchaseProductWiseDTOS,transactionType);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();

        layoutManager.setTotalColumnCount(1);
        rVJournalBook.setLayoutManager(layoutManager);

        rVJournalBook.setAdapter(purchaseProductAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lLViewPdf:
                // Resets the offset because the rebuilt adapter starts at the left edge. The new
                // list is empty and no request is sent, so the table shows no rows until another
                // response arrives.
                scrollX = 0;
                initRecyclerView();
                break;

            case R.id.tVCancelJournal:
                onBackPressed();
                break;

        }
    }

    private void getPurchaseProduct() {

        progressDialog.show();
        // The URL is the endpoint base followed by org/fy/warehouse. For example, org "12", fy "3"
        // and warehouse 5 give base + "12/3/5". Missing preferences give base + "//0".
        String url = APIs.purchaseSupplierMonthlyWise + preferences.getString("organisationId", "")+"/"+preferences.getString("fyId","")+"/"+preferences.getInt("warehouseId",0);
        APIRequest request = new APIRequest(
                Request.Method.GET,
                url,
                Response(),
                activityErrorListener(),
                this
        );
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private void getSalesProduct(){

        progressDialog.show();
        String url = APIs.salesCustomerMonthlyWise + preferences.getString("organisationId", "")+"/"+preferences.getString("fyId","")+"/"+preferences.getInt("warehouseId",0);
        APIRequest request = new APIRequest(
                Request.Method.GET,
                url,
                Response(),
                activityErrorListener(),
                this
        );
        requestQueue.add(request);
        AppUtil.customizeRequest(request);

    }

    private Response.Listener<JSONObject> Response() {
        // Runs on the main thread. Parsed rows are appended without clearing the list first, so
        // any rows already in the list stay ahead of them.
        return response -> {
            System.out.println("response:: " + response);
            try {

                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each element is turned back into a string and mapped by Gson. Fields
                        // missing from the JSON keep their Java default values.
                        PurchaseProductWiseDTO purchaseProductWiseDTO = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), PurchaseProductWiseDTO.class);

                        purchaseProductWiseDTOS.add(purchaseProductWiseDTO);
                    }

                    if (purchaseProductWiseDTOS.size() > 0) {

                        for (int i = 0; i < purchaseProductWiseDTOS.size(); i++) {
                            lLNoData.setVisibility(View.GONE);
                        }
                        // Shows the list and the header scroll. scrollTotal is hidden in both
                        // branches, so the scroll listener is moving a hidden view.
                        rVJournalBook.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        scrollTotal.setVisibility(View.GONE);
                        // The adapter holds this same list, so a single notify after all the
                        // additions refreshes every row.
                        purchaseProductAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        // An empty "data" array hides every table view, shows the placeholder and
                        // opens an info dialog.
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        scrollTotal.setVisibility(View.GONE);
                        rVJournalBook.setVisibility(View.GONE);

                        AppUtil.infoDialog(this, "Message", "List Not Found");
                    }
                } else {
                    // Handles any status other than SUCCESS. If "message" is missing, getString
                    // throws and the catch below shows the generic dialog instead.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }

            } catch (JSONException e) {
                // Reached when "status", "data", an element or "message" is missing or has the
                // wrong type. The progress dialog is closed first so it does not stay on screen.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            // Handles a network or HTTP failure. The list and the views keep their current state.
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }
}
