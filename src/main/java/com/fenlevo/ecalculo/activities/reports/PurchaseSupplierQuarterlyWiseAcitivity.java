/*
 * Shows a purchase-supplier or sales-customer report in a single-column table backed by
 * QuarterlyAdapter. The "analysisReport" intent extra sets both the title and the report type, and
 * the title decides which of two endpoints is queried. Each URL is built from the organisation,
 * financial-year and warehouse IDs in shared preferences. Volley delivers the JSON, Gson turns
 * each element of its "data" array into a PurchaseProductWiseDTO, and each DTO is appended to the
 * list the adapter holds. The response then chooses between the table and a "no data" view, while
 * the header and total scroll views follow the list horizontally.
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
import com.fenlevo.ecalculo.adapters.reportsAdapter.QuarterlyAdapter;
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

public class PurchaseSupplierQuarterlyWiseAcitivity extends AppCompatActivity implements View.OnClickListener{
    private TextView tVTitle,tVCancelJournal,tVDateFrom, tVDateTo;
    private LinearLayout lLDateFrom, lLDateTo,lLNoData,lLViewPdf;
    private Button buttonSearch;
    /**
     * This activity, used for dialogs, Volley and preferences, and registered as the click
     * listener on each view in initListeners.
     */
    private PurchaseSupplierQuarterlyWiseAcitivity activity = PurchaseSupplierQuarterlyWiseAcitivity.this;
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
    private QuarterlyAdapter quarterlyAdapter;
    /**
     * Shared by reference with quarterlyAdapter. initRecyclerView always creates the two together,
     * and the response handler appends here before notifying.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private String voucher,transactionDate,chequeNumber,chequeDate,accountName,remarks,voucherNo;
    private TextView tVDebitTotal, tVCreditTotal;
    private TextView tVSales, tVSalesAmt, tVPurchaseAmt, tVPurchase;
    private Double debitAmount, creditAmount;
    private HorizontalScrollView scrollMain, scrollTotal;
    /**
     * Total horizontal scroll summed from the dx deltas and applied to both header scroll views.
     * Set back to 0 when the adapter is rebuilt.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_supplier_quarterly_wise_acitivity);

        // The request is queued inside init() before this list exists. Volley posts the response
        // to the main thread, so it runs only after onCreate finishes and the list and adapter are
        // in place.
        init();
        initRecyclerView();
    }

    private void init () {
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

        // The same extra feeds the title and transactionType, which the adapter receives. The
        // extra has to be present because text.equals is called on it.
        String text = getIntent().getStringExtra("analysisReport");
        transactionType = getIntent().getStringExtra("analysisReport");
        tVTitle.setText(text);

        // Only this exact, case-sensitive title takes the purchase path. Every other value uses
        // the sales-customer request.
        if (text.equals("Purchase Supplier Quarterly Wise")){

            getPurchaseProduct();
        }else {

            getSalesProduct();
        }

        // Keeps the header and total rows aligned with the list's horizontal scroll
        rVJournalBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Deltas are accumulated. For example, dx of 40 then -15 leaves scrollX at 25, and
                // both scroll views are set to x 25.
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

        // onClick only reacts to lLViewPdf and tVCancelJournal. The date rows and the search
        // button are registered but have no case in the switch.
        tVCancelJournal.setOnClickListener(activity);
        lLDateFrom.setOnClickListener(activity);
        lLDateTo.setOnClickListener(activity);
        lLViewPdf.setOnClickListener(activity);
        buttonSearch.setOnClickListener(activity);

    }

    private void initRecyclerView() {

        // A new empty list on each call replaces the previous one along with its adapter.
        purchaseProductWiseDTOS = new ArrayList<>();

        quarterlyAdapter = new QuarterlyAdapter(activity, purchaseProductWiseDTOS,transactionType);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();

        layoutManager.setTotalColumnCount(1);
        rVJournalBook.setLayoutManager(layoutManager);

        rVJournalBook.setAdapter(quarterlyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lLViewPdf:
                // Reset to 0 because the new adapter starts unscrolled. The rebuilt list is empty
                // and nothing is fetched, so no rows appear afterwards.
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
        // The URL uses the purchaseSupplierMonthlyWise base plus org/fy/warehouse. For example,
        // org "7", fy "2" and warehouse 4 give base + "7/2/4". With no saved preferences it is
        // base + "//0".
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
        // Runs on the main thread after the request succeeds. New rows are added to whatever the
        // list already holds.
        return response -> {
            System.out.println("response:: " + response);
            try {

                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each JSON element is turned back into text and bound to the DTO by Gson.
                        // Fields absent from the JSON keep their defaults.
                        PurchaseProductWiseDTO purchaseProductWiseDTO = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), PurchaseProductWiseDTO.class);

                        purchaseProductWiseDTOS.add(purchaseProductWiseDTO);
                    }

                    if (purchaseProductWiseDTOS.size() > 0) {

                        for (int i = 0; i < purchaseProductWiseDTOS.size(); i++) {
                            lLNoData.setVisibility(View.GONE);
                        }
                        // Makes the list and header visible. The totals scroll is hidden on both
                        // the filled and empty paths.
                        rVJournalBook.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.VISIBLE);
                        scrollTotal.setVisibility(View.GONE);
                        // A single notify after the loop, because the adapter reads this same
                        // list.
                        quarterlyAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        // When "data" is empty, the table, header and totals are hidden, the
                        // placeholder is shown and an info dialog opens.
                        lLNoData.setVisibility(View.VISIBLE);
                        scrollMain.setVisibility(View.GONE);
                        scrollTotal.setVisibility(View.GONE);
                        rVJournalBook.setVisibility(View.GONE);

                        AppUtil.infoDialog(this, "Message", "List Not Found");
                    }
                } else {
                    // Handles a status other than SUCCESS. A missing "message" throws and falls
                    // into the catch, which shows the generic dialog instead.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(activity, message);
                }

            } catch (JSONException e) {
                // Covers a missing or mistyped "status", "data", element or "message". The
                // progress dialog is dismissed before the generic error dialog appears.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            // Volley reports a network or HTTP failure here. The list and the views are left as
            // they were.
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }
}
