/*
 * Displays one sales or purchase document built entirely from its launching Intent's extras, with
 * no network call. Header fields and totals go into text views, and the header label reads
 * Customer or Supplier depending on transactionType. The lines arrive as a serialized list of
 * TaxRegisterDTO lines and are reshaped into the bean type the details adapter reads before that
 * adapter is attached.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.reportsAdapter.SalesOrderViewDetailsAdapter;
import com.fenlevo.ecalculo.dtos.SalesOrderDTO;
import com.fenlevo.ecalculo.dtos.TaxRegisterDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderReportViewActivity extends AppCompatActivity{

    private SalesOrderReportViewActivity activity = this;
    private TextView tVOrderNo, tVTransactionDate, tVTotalAmount, tVReferenceNo, tVCustomer, tVAddress, tVtypeNo,
    tVSubTotal, tVDiscount, tVNonTaxableAmnt, tVTaxableAmnt, tVlabel;
    private RecyclerView rVDetails;
    private SalesOrderViewDetailsAdapter salesOrderViewDetailsAdapter;
    private LinearLayout lLNoData, lLFinalDetails;
    private HorizontalScrollView scrollMain;
    /**
     * Running horizontal offset summed from the list's scroll deltas and mirrored onto scrollMain.
     */
    private int scrollX = 0;
    private SharedPreferences preferences;
    private View rootView;
    private AlertDialog progressDialog;

    /**
     * id comes from the "id" extra, with a default of 0, and is handed to the details adapter.
     */
    private Integer orderNo, id;
    private String date, store, customer, address, referenceNo, transactionType, type;
    private Double subtotal, billAmount, discount, nonTaxableAmount, taxableAmount;
    /**
     * Filled by getIntentData and read by initRecyclerView; the extra must be present, since the
     * loop iterates over it.
     */
    private ArrayList<TaxRegisterDTO.InventoryInOutDetailList> inventoryInOutDetailLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_report_view);

        // init must come first because getIntentData writes to views. initRecyclerView reads the
        // lines that getIntentData sets.
        init();
        getIntentData();
        initRecyclerView();
    }

    /**
     * Shows the document's lines, each as the item bean the details adapter reads: id is the
     * item, availableQty the quantity and openingRate the rate, as in the list screens' views.
     */
    private void initRecyclerView(){
        List<SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean> lines = new ArrayList<>();
        for (TaxRegisterDTO.InventoryInOutDetailList line : inventoryInOutDetailLists) {
            // Gson copies these properties onto the bean fields with the same names; bean fields
            // that are not listed keep their default values.
            JsonObject bean = new JsonObject();
            bean.addProperty("id", line.getItemMaster().getId());
            bean.addProperty("name", line.getItemMaster().getName());
            bean.addProperty("unitName", line.getItemMaster().getUnitName());
            bean.addProperty("availableQty", line.getQuantity());
            bean.addProperty("openingRate", line.getRate());
            lines.add(new Gson().fromJson(bean, SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean.class));
        }
        salesOrderViewDetailsAdapter = new SalesOrderViewDetailsAdapter(activity, lines, id);
        rVDetails.setLayoutManager(new LinearLayoutManager(activity));
        rVDetails.setAdapter(salesOrderViewDetailsAdapter);
    }

    private void init(){
        rVDetails = findViewById(R.id.rVDetails);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        lLFinalDetails = findViewById(R.id.lLFinalDetails);
        tVOrderNo = findViewById(R.id.tVOrderNumber);
        tVTransactionDate = findViewById(R.id.tVTransactionDate);
        tVTotalAmount = findViewById(R.id.tVTotalAmount);
        tVReferenceNo = findViewById(R.id.tVReferenceNo);
        tVCustomer = findViewById(R.id.tVCustomer);
        tVAddress = findViewById(R.id.tVAddress);
        tVSubTotal = findViewById(R.id.tVSubTotal);
        tVDiscount = findViewById(R.id.tVDiscount);
        tVNonTaxableAmnt = findViewById(R.id.tVNonTaxableAmnt);
        tVTaxableAmnt = findViewById(R.id.tVTaxableAmnt);
        rootView = findViewById(R.id.rootView);
        tVtypeNo = findViewById(R.id.tVtypeNo);
        tVlabel = findViewById(R.id.tVLabel);

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        rVDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is relative, so it is summed into an absolute offset for scrollTo, keeping
                // scrollMain aligned with the list.
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void getIntentData(){
        // The key, including its trailing colon, must match the sender's exactly; a missing extra
        // gives 0.
        orderNo = getIntent().getIntExtra("Order No:", 0);
        referenceNo = getIntent().getStringExtra("referenceNo");
        date = getIntent().getStringExtra("date");
        store = getIntent().getStringExtra("store");
        customer = getIntent().getStringExtra("customer");
        address = getIntent().getStringExtra("address");
        id = getIntent().getIntExtra("id", 0);
        inventoryInOutDetailLists = (ArrayList<TaxRegisterDTO.InventoryInOutDetailList>) getIntent().getSerializableExtra("inventoryInOutDetailLists");
        // Absent amount extras default to 0.00, which setData then shows as a formatted zero.
        subtotal = getIntent().getDoubleExtra("subtotal", 0.00);
        billAmount = getIntent().getDoubleExtra("totalBill", 0.00);
        discount = getIntent().getDoubleExtra("discount", 0.00);
        nonTaxableAmount = getIntent().getDoubleExtra("non_taxable_amount", 0.00);
        taxableAmount = getIntent().getDoubleExtra("taxable_amount", 0.00);
        type = getIntent().getStringExtra("typeNo");
        transactionType = getIntent().getStringExtra("transactionType");
        // The transactionType extra must be present because equals is called on it; any other
        // value leaves the label's layout text unchanged.
        if(transactionType.equals("Sales Invoice View")){
            tVlabel.setText("Customer");
        }else if(transactionType.equals("Purchase Invoice View")){
            tVlabel.setText("Supplier");
        }
        // Called here so the views are filled only after every extra has been read.
        setData();
    }

    private void setData(){
        tVTransactionDate.setText(date);
        tVReferenceNo.setText(referenceNo);
        tVCustomer.setText(customer);
        tVtypeNo.setText(type);
        // A null or empty address shows "--" so the field is never blank.
        if(address != null && !address.isEmpty()) {
            tVAddress.setText(address);
        }else{
            tVAddress.setText("--");
        }
        // getIntExtra always returns a value, so orderNo is never null when it is unboxed here.
        tVOrderNo.setText(Integer.toString(orderNo));
        tVSubTotal.setText(AppUtil.formattedAmounts(subtotal));
        tVDiscount.setText(AppUtil.formattedAmounts(discount));
        tVNonTaxableAmnt.setText(AppUtil.formattedAmounts(nonTaxableAmount));
        tVTaxableAmnt.setText(AppUtil.formattedAmounts(taxableAmount));
        tVTotalAmount.setText(AppUtil.formattedAmounts(billAmount));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
