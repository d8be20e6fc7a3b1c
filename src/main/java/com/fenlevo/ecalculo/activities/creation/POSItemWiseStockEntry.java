/*
 * Shows one of three stock screens, chosen by the "data" intent extra, by fetching item stock rows
 * from the server and listing them in a single-column grid. The extra is used three ways: as the
 * title, as the mode that hides columns, and as the adapter's transaction type. init sends the GET
 * request before initRecyclerView creates the list and adapter. This works because Volley delivers
 * the response on the main thread, so the listener runs only after onCreate returns. Each outcome
 * dismisses the progress dialog: a SUCCESS status fills the list or shows the empty view, and any
 * other status, malformed JSON or a network error shows a dialog.
 */
package com.fenlevo.ecalculo.activities.creation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemClosingStockAdapter;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.dtos.POSClosingStockDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSItemWiseStockEntry extends AppCompatActivity {

    private POSItemWiseStockEntry activity = this;

    /**
     * Handed to the adapter by reference, so rows appended by the response listener appear once
     * notifyDataSetChanged runs; it is never cleared.
     */
    private List<POSClosingStockDTO> posClosingStockDTOList;

    private ItemClosingStockAdapter itemClosingStockAdapter;
    private SharedPreferences preferences;

    private AlertDialog progressDialog;
    /**
     * Holds the same extra as the title and is passed to the adapter, so it must be set before
     * initRecyclerView builds the adapter.
     */
    private String transactionType;

    LinearLayout lLNoData;
    private TextView tVCancel, tVTitle, tVClosingStock, tVInStock, tVPurchaseRate, tVSalesRate;
    private RecyclerView rVPOSEntry;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_o_s_item_wise_stock_entry);

        // init must run first because it sets transactionType, which initRecyclerView gives to the
        // adapter.
        init();

        initRecyclerView();
    }

    private void initRecyclerView() {

        posClosingStockDTOList = new ArrayList<>();

        // The cast succeeds only because the list was just created as an ArrayList.
        itemClosingStockAdapter = new ItemClosingStockAdapter(POSItemWiseStockEntry.this, (ArrayList<POSClosingStockDTO>) posClosingStockDTOList, transactionType);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        // One column makes the fixed grid behave as a vertical list.
        layoutManager.setTotalColumnCount(1);
        rVPOSEntry.setLayoutManager(layoutManager);
        rVPOSEntry.setAdapter(itemClosingStockAdapter);
    }

    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVCancel = findViewById(R.id.tVCancel);
        lLNoData = findViewById(R.id.lLNoData);
        rVPOSEntry = findViewById(R.id.rVPOSEntry);
        tVInStock = findViewById(R.id.tVInStock);
        requestQueue = Volley.newRequestQueue(activity);
        tVPurchaseRate = findViewById(R.id.tVPurchaseRate);
        tVSalesRate = findViewById(R.id.tVSalesRate);
        tVClosingStock = findViewById(R.id.tVClosingStock);

        progressDialog = AppUtil.progressDialog(POSItemWiseStockEntry.this, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(POSItemWiseStockEntry.this);
        String data = getIntent().getStringExtra("data");
        transactionType = getIntent().getStringExtra("data");
        tVTitle.setText(data);

        // The screen mode decides which columns are shown
        if (data.equals("POS Closing Stock")) {
            // Each known mode sends the same request and differs only in hidden headers; for
            // example, "Item Wise Stock Management" keeps closing stock and in stock and hides
            // both rates. Any other string sends no request.
            getReportClosing();
            tVInStock.setVisibility(View.GONE);
            tVSalesRate.setVisibility(View.GONE);
            tVPurchaseRate.setVisibility(View.GONE);
        } else if (data.equals("Item Wise Stock Management")) {
            getReportClosing();
            tVSalesRate.setVisibility(View.GONE);
            tVPurchaseRate.setVisibility(View.GONE);
        } else if (data.equals("Item Sales And Purchase Rate")) {
            getReportClosing();
            tVInStock.setVisibility(View.GONE);
            tVClosingStock.setVisibility(View.GONE);
        }

        tVCancel.setOnClickListener(view -> onBackPressed());
    }

    private void getReportClosing() {
        progressDialog.show();
        // The path segments are organisationId/fyId/warehouseId; if none is stored, the URL ends
        // in "//0".
        String url = APIs.posItemClosingStock + preferences.getString("organisationId", "") + "/" +
                preferences.getString("fyId", "") + "/" + preferences.getInt("warehouseId", 0);

        APIRequest request = new APIRequest(Request.Method.GET, url,
                stockResponse(), activityErrorListener(), POSItemWiseStockEntry.this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private Response.Listener<JSONObject> stockResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray array = response.getJSONArray("data");
                    // Gson maps each JSON object to a DTO; an empty array leaves the list empty
                    // and falls to the no-data branch.
                    for (int i = 0; i < array.length(); i++) {

                        POSClosingStockDTO posClosingStockDTO = new Gson().fromJson(array.getJSONObject(i).toString(), POSClosingStockDTO.class);
                        posClosingStockDTOList.add(posClosingStockDTO);

                    }
                    // Emptiness is checked on the whole list, so rows added by an earlier call
                    // would also count.
                    if (posClosingStockDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVPOSEntry.setVisibility(View.VISIBLE);
                        itemClosingStockAdapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        lLNoData.setVisibility(View.VISIBLE);
                        rVPOSEntry.setVisibility(View.GONE);
                    }
                } else {
                    progressDialog.dismiss();
                    // A non-success reply without a "message" key throws here and lands in the
                    // generic error dialog below.
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(POSItemWiseStockEntry.this, message);
                }

            } catch (JSONException e) {
                // Dismissing here keeps the spinner from staying up when a key is missing or
                // mistyped.
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            // Network and HTTP failures come here instead of the response listener, so the dialog
            // must also be dismissed on this path.
            progressDialog.dismiss();
            AppUtil.showErrorDialog(POSItemWiseStockEntry.this, error);
        };
    }
}
