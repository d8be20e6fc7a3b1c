/*
 * Collects order rows from the signed-in customer and posts them as one order. onCreate runs init
 * to bind the views and create the lists, adapter and queue, then getItem fetches the item choices
 * asynchronously and setDate fills in today's date. Choosing an item in the populateItem dialog
 * fills the form through onItemListSelected. addRow appends a display row to inventoryInOutDTOList
 * and a matching submit row to entryArraySubmit. The edit and delete callbacks from AddAdapter
 * remove both at the same index. saveOrder sends entryArraySubmit with session values from the
 * default SharedPreferences and clears the rows on success.
 */
package com.fenlevo.ecalculo.activities.transactions.entry;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.Model;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.creationAdapter.AddAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemListAdapter;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's purchase order entry, started from the customer home (extra role=from_customer).
 * The signed-in customer picks items with quantity and rate into rows, as on the challan entry
 * screen, and saves them as an order of today for the customer's own account.
 */
public class SalesOrderActivity extends AppCompatActivity implements View.OnClickListener, ItemListSelectedListener, EntryEditedListener, EntryDeletedListener {
    private SalesOrderActivity activity = SalesOrderActivity.this;
    private TextView tvTitle, tVDate, tVItem, tVAdd, tVCancelSalesInvoice, tVSaveSalesInvoice;
    private TextInputEditText etUnit, eTQTY, eTRate, eTReferenceNumber;
    private RecyclerView rVCurrentStocks;
    private AlertDialog itemGroup;

    private AddAdapter addAdapter;
    /**
     * Filled by itemListResponse, replaced on each response and left empty when the status is not
     * "SUCCESS".
     */
    private List<ItemListDTO> itemListGroupDTOS;
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    /**
     * The rows sent on save, kept in step with inventoryInOutDTOList: one {itemId, quantity, rate}
     * per shown row.
     */
    private JSONArray entryArraySubmit;
    /**
     * Id of the item last chosen in the dialog or restored by onEntryEdited; addRow copies it into
     * the submit row.
     */
    private Integer itemId;
    /**
     * Name of that same item, compared with existing rows so one item is not added twice.
     */
    private String checkItemName = "";

    private RequestQueue requestQueue;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;
    private LayoutInflater inflater;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order);
        // init must run first: it assigns the views, preferences and queue that the following
        // calls use.
        init();
        tvTitle.setText("Purchase Order Entry");
        // The item list arrives later, in itemListResponse, while the date below is set at once.
        getItem();
        setDate();
    }

    private void init() {
        tvTitle = findViewById(R.id.tvTitle);
        tVDate = findViewById(R.id.tVDate);
        tVItem = findViewById(R.id.tVItem);
        tVAdd = findViewById(R.id.tVAdd);
        tVCancelSalesInvoice = findViewById(R.id.tVCancelSalesInvoice);
        tVSaveSalesInvoice = findViewById(R.id.tVSaveSalesInvoice);
        etUnit = findViewById(R.id.eTUnit);
        eTQTY = findViewById(R.id.eTQTY);
        eTRate = findViewById(R.id.eTRate);
        eTReferenceNumber = findViewById(R.id.eTReferenceNo);
        rVCurrentStocks = findViewById(R.id.rVCurrentStock);
        gson = new Gson();
        inventoryInOutDTOList = new ArrayList<>();
        entryArraySubmit = new JSONArray();
        inflater = LayoutInflater.from(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);
        rVCurrentStocks.setLayoutManager(new LinearLayoutManager(activity));
        addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
        rVCurrentStocks.setAdapter(addAdapter);

        tVItem.setOnClickListener(activity);
        tVAdd.setOnClickListener(activity);
        tVCancelSalesInvoice.setOnClickListener(activity);
        tVSaveSalesInvoice.setOnClickListener(activity);
    }

    /**
     * Today as yyyy-MM-dd, in the calendar the "Is English Date Enabled" preference chooses.
     */
    private void setDate() {
        // True prints the device's Gregorian date directly; the default false takes the converter
        // branch.
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            tVDate.setText(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()).toString());
        } else {
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added before the year, month and day go to
            // the converter.
            Model today = new DateConverter().getNepaliDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            // Locale.US keeps the digits ASCII and zero-padded; the model's month is printed plus
            // one.
            tVDate.setText(String.format(Locale.US, "%04d-%02d-%02d", today.getYear(), today.getMonth() + 1, today.getDay()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tVItem) {
            populateItem(itemListGroupDTOS);
        } else if (id == R.id.tVAdd) {
            addRow();
        } else if (id == R.id.tVSaveSalesInvoice) {
            saveOrder();
        } else if (id == R.id.tVCancelSalesInvoice) {
            finish();
        }
    }

    private void addRow() {
        String qty = eTQTY.getText().toString();
        String rate = eTRate.getText().toString();
        // A row needs a chosen item (the label no longer reads "Select") and non-empty quantity
        // and rate.
        if (tVItem.getText().toString().equals("Select") || qty.equals("") || rate.equals("")) {
            AppUtil.infoDialog(activity, "Message", "Please select all fields");
            return;
        }
        for (InventoryInOutDTO dto : inventoryInOutDTOList) {
            // The duplicate check compares names with the last chosen item, not ids.
            if (dto.getItemName().equals(checkItemName)) {
                AppUtil.infoDialog(activity, "Message", "Item is already in the list");
                return;
            }
        }
        JSONObject row = new JSONObject();
        JSONObject submit = new JSONObject();
        try {
            row.put("unitName", etUnit.getText().toString());
            row.put("itemName", tVItem.getText().toString());
            row.put("openingQuantity", qty);
            row.put("price", rate);
            // The display row's closingQuantity carries quantity times rate, e.g. 3 and 12.5 give
            // 37.5; non-numeric text throws NumberFormatException, and then nothing is added and
            // the form keeps its values.
            row.put("closingQuantity", Double.parseDouble(qty) * Double.parseDouble(rate));
            submit.put("itemId", itemId);
            submit.put("quantity", qty);
            submit.put("rate", rate);
        } catch (JSONException | NumberFormatException e) {
            AppUtil.infoDialog(activity, "Message", "Please enter valid quantity and rate");
            return;
        }
        // Both lists grow together, so index i names the same item in each; edit, delete and save
        // all rely on that.
        inventoryInOutDTOList.add(gson.fromJson(row.toString(), InventoryInOutDTO.class));
        entryArraySubmit.put(submit);
        addAdapter.resetList(inventoryInOutDTOList);
        // The form resets so the next row starts from a new selection; checkItemName keeps the old
        // name until another item is picked.
        tVItem.setText(R.string.select);
        etUnit.setText("");
        eTQTY.setText("");
        eTRate.setText("");
    }

    private void saveOrder() {
        // An order needs at least one row.
        if (inventoryInOutDTOList.isEmpty()) {
            AppUtil.infoDialog(activity, "Message", "No items");
            return;
        }
        progressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("fiscalYearId", preferences.getString("fyId", ""));
            object.put("inventoryInOutDetailList", entryArraySubmit);
            // Order date and ship date are both the date setDate put on screen.
            object.put("purchaseSalesDate", tVDate.getText().toString());
            object.put("shipDate", tVDate.getText().toString());
            object.put("referenceNumber", eTReferenceNumber.getText().toString());
            // warehouseId is read as an int and fiscalYearId as a string, the types
            // LoginSplashActivity stored; a JSONException while building the body is only printed.
            object.put("warehouseId", preferences.getInt("warehouseId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path ends in organisation id, "/" and user id, e.g. organisation "A1" and user 7
        // give saveCustomerOrder + "A1/7".
        String url = APIs.saveCustomerOrder + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0);
        APIRequest saveOrderRequest = new APIRequest(Request.Method.POST, url, object, saveOrderResponse(), activityErrorListener(), this);
        requestQueue.add(saveOrderRequest);
        AppUtil.customizeRequest(saveOrderRequest);
    }

    private Response.Listener<JSONObject> saveOrderResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                if ("SUCCESS".equals(response.getString("status"))) {
                    AppUtil.infoDialog(activity, "Message", "Sucessfully Saved");
                    // New empty containers replace the old ones and the adapter is handed the new
                    // list; the item, unit, quantity and rate fields are already empty after the
                    // last add.
                    inventoryInOutDTOList = new ArrayList<>();
                    entryArraySubmit = new JSONArray();
                    addAdapter.resetList(inventoryInOutDTOList);
                    eTReferenceNumber.setText("");
                } else {
                    AppUtil.showErrorTitleBox(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    //API call for items
    private void getItem() {
        progressDialog.show();
        // Path segments: organisation id, fiscal year id, a literal 0 and the warehouse id, joined
        // by slashes.
        String url = APIs.salesOrderItemList + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/0/" + preferences.getInt("warehouseId", 0);
        APIRequest itemListRequest = new APIRequest(Request.Method.GET, url, itemListResponse(), activityErrorListener(), this);
        requestQueue.add(itemListRequest);
    }

    private Response.Listener<JSONObject> itemListResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                // Reset on every response, so a failed load leaves an empty list instead of
                // earlier items.
                itemListGroupDTOS = new ArrayList<>();
                if ("SUCCESS".equals(response.getString("status"))) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        itemListGroupDTOS.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ItemListDTO.class));
                    }
                } else {
                    AppUtil.somethingWrongDialog(activity);
                }
            } catch (JSONException e) {
                // A parse error is only printed; the list keeps the items read before it.
                e.printStackTrace();
            }
        };
    }

    //item pop up
    private void populateItem(List<ItemListDTO> list) {
        View itemListView = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView listView = itemListView.findViewById(R.id.rVItemList);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(new ItemListAdapter(activity, list, activity));
        // A new dialog is built on every tap; the field keeps it so onItemListSelected can dismiss
        // it.
        itemGroup = new AlertDialog.Builder(activity).setView(itemListView).create();
        itemGroup.show();
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    @Override
    public void onItemListSelected(String itemName, int id, String itemUnit, Double currentStock) {
        tVItem.setText(itemName);
        etUnit.setText(itemUnit);
        itemId = id;
        checkItemName = itemName;
        itemGroup.dismiss();
    }

    /**
     * The row goes back into the form, to be changed and added again.
     */
    @Override
    public void onEntryEdited(int position) {
        InventoryInOutDTO dto = inventoryInOutDTOList.get(position);
        // Item id, quantity and rate are read back from the submit row at the same index, as
        // originally typed.
        itemId = entryArraySubmit.optJSONObject(position).optInt("itemId");
        checkItemName = dto.getItemName();
        tVItem.setText(dto.getItemName());
        etUnit.setText(dto.getUnitName());
        eTQTY.setText(entryArraySubmit.optJSONObject(position).optString("quantity"));
        eTRate.setText(entryArraySubmit.optJSONObject(position).optString("rate"));
        // Deleting the row last means re-adding the same item afterwards passes the duplicate-name
        // check.
        onEntryDeleted(position);
    }

    @Override
    public void onEntryDeleted(int position) {
        inventoryInOutDTOList.remove(position);
        // The same index is removed from both lists so the display and submit rows stay aligned.
        entryArraySubmit.remove(position);
        addAdapter.resetList(inventoryInOutDTOList);
    }
}
