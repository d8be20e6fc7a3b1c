/*
 * Lets the user pick an item, enter quantity and rate, and return the choice to the calling screen
 * as String extras. onCreate starts getItem, which loads the store's items into itemListGroupDTOS.
 * Tapping the item field opens a dialog listing those items, and onItemListSelected fills in the
 * name and unit and closes it. A shared text watcher keeps the total equal to quantity times rate.
 * Save checks the fields before setResult and finish.
 */
package com.fenlevo.ecalculo.activities.creation;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemListAdapter;
import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks one item with quantity and rate for the screen that started it for a result; returns the
 * String extras product, qty, unit, rate and total.
 */
public class AddItemServiceActivity extends AppCompatActivity implements ItemListSelectedListener {

    private AddItemServiceActivity activity = this;
    private TextView tVItem;
    private TextInputEditText etUnit, eTQTY, eTRate, etTotal;
    /**
     * A platform AlertDialog, unlike the AndroidX progress dialog. It is kept so
     * onItemListSelected can dismiss the picker that populateItem opened.
     */
    private AlertDialog itemGroup;
    /**
     * Stays null until the first item reply arrives, and is replaced with a fresh list on every
     * reply.
     */
    private List<ItemListDTO> itemListGroupDTOS;
    private RequestQueue requestQueue;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_service);
        tVItem = findViewById(R.id.tVItem);
        etUnit = findViewById(R.id.eTUnit);
        eTQTY = findViewById(R.id.eTQTY);
        eTRate = findViewById(R.id.eTRate);
        etTotal = findViewById(R.id.eTTotal);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // A single watcher is attached to both quantity and rate, so a change to either recomputes
        // the total. It only writes the total field, which it does not watch, so no update loop
        // occurs.
        TextWatcher totalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unparseable text counts as 0. Quantity "2" with an empty rate gives 0, and
                // quantity "2" with rate "12.5" gives 25 before AppUtil.formattedAmounts formats
                // it.
                etTotal.setText(AppUtil.formattedAmounts(number(eTQTY) * number(eTRate)));
            }
        };
        eTQTY.addTextChangedListener(totalWatcher);
        eTRate.addTextChangedListener(totalWatcher);
        tVItem.setOnClickListener(v -> populateItem());
        findViewById(R.id.tVCancel).setOnClickListener(v -> finish());
        findViewById(R.id.tVSave).setOnClickListener(v -> returnItem());
        getItem();
    }

    /**
     * Parses the field as a double and falls back to 0 for empty or non-numeric text instead of
     * throwing.
     */
    private static double number(TextView field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void returnItem() {
        // The item field must no longer read "Select", and quantity and rate must not be empty.
        // Unit and total are not checked.
        if (tVItem.getText().toString().equals("Select") || eTQTY.getText().toString().equals("")
                || eTRate.getText().toString().equals("")) {
            AppUtil.infoDialog(activity, "Message", "Please select all fields");
            return;
        }
        Intent data = new Intent();
        data.putExtra("product", tVItem.getText().toString());
        data.putExtra("qty", eTQTY.getText().toString());
        data.putExtra("unit", etUnit.getText().toString());
        data.putExtra("rate", eTRate.getText().toString());
        // The total is the formatted text shown on screen, not a recomputed number. Every extra is
        // a String.
        data.putExtra("total", etTotal.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    //API call for items
    private void getItem() {
        progressDialog.show();
        // The path holds organisation, fiscal year, a fixed 0 segment and the int warehouseId.
        // Missing keys give "" or 0.
        String url = APIs.salesOrderItemList + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/0/" + preferences.getInt("warehouseId", 0);
        APIRequest itemListRequest = new APIRequest(Request.Method.GET, url, itemListResponse(), errorListener(), this);
        requestQueue.add(itemListRequest);
    }

    private Response.Listener<JSONObject> itemListResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                if ("SUCCESS".equals(response.getString("status"))) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        itemListGroupDTOS.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ItemListDTO.class));
                    }
                } else {
                    // A non-success status leaves the item list empty and shows a generic dialog
                    // instead of the server's message.
                    AppUtil.somethingWrongDialog(activity);
                }
            } catch (JSONException e) {
                // A parse error is only logged. Rows added before it stay in the list.
                e.printStackTrace();
            }
        };
    }

    /**
     * Builds a new dialog on every tap from the current item list, so it shows the latest reply.
     */
    private void populateItem() {
        View itemListView = getLayoutInflater().inflate(R.layout.entry_item_list, null);
        RecyclerView listView = itemListView.findViewById(R.id.rVItemList);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(new ItemListAdapter(activity, itemListGroupDTOS, activity));
        itemGroup = new AlertDialog.Builder(activity).setView(itemListView).create();
        itemGroup.show();
    }

    private Response.ErrorListener errorListener() {
        return error -> {
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    @Override
    public void onItemListSelected(String itemName, int id, String unit, Double stock) {
        // Only the name and unit are used; id and stock are ignored. Quantity and rate are left
        // alone, so the total does not change.
        tVItem.setText(itemName);
        etUnit.setText(unit);
        itemGroup.dismiss();
    }
}
