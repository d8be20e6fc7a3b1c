/*
 * Shows the item rows of one sales order in a RecyclerView, and opens a details dialog when a
 * row's view icon is tapped. The click handler resets the shared detail list and sends a GET
 * request built from the stored organisation id, the adapter-wide mainId and the row's item id,
 * then shows the dialog. The response listener later fills that list and attaches an
 * ActionViewAdapter to the dialog's RecyclerView. The dialog views, the detail list and the
 * progress dialog are fields shared by every click, so a reply writes into the RecyclerView of the
 * dialog opened most recently.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ActionViewDTO;
import com.fenlevo.ecalculo.dtos.SalesOrderDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the item rows of one sales order. Each row's view icon opens a dialog that loads detail
 * entries from the server for the order passed in here and the row's own item.
 */
public class SalesOrderViewDetailsAdapter extends RecyclerView.Adapter<SalesOrderViewDetailsAdapter.ViewHolder> {

    private Context context;
    private List<SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean> inventoryInOutDetailLists;
    private LayoutInflater inflater;
    private ActionViewAdapter actionViewAdapter;
    private SharedPreferences preferences;
    private Gson gson;
    private RequestQueue requestQueue;
    /**
     * Holds the detail rows for the open dialog; it is replaced with a new empty list on each
     * click and on Cancel, and the response listener appends to it.
     */
    private List<ActionViewDTO> actionViewDTOList;
    /**
     * Reassigned on every click to the RecyclerView inside the newly inflated dialog; the response
     * listener reads it when the reply arrives, not when the request was sent.
     */
    private RecyclerView rVDetails;
    private TextView tVCancel;
    /**
     * progressDialog is built once in the constructor and shown or dismissed around every request;
     * detailsDialog holds the dialog from the latest click so Cancel can close it.
     */
    private AlertDialog dialogPop, progressDialog, detailsDialog;
    private int mainId;


    /**
     * mainId is fixed for the whole adapter; each row's view icon asks for the item its bean
     * carries as id. The request queue and progress dialog are created once and reused for every
     * click.
     */
    public SalesOrderViewDetailsAdapter(Context context,
                                        List<SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean> inventoryInOutDetailLists, int mainId) {
        this.context = context;
        this.inventoryInOutDetailLists = inventoryInOutDetailLists;
        inflater = LayoutInflater.from(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        requestQueue = Volley.newRequestQueue(context);
        gson = new Gson();
        actionViewDTOList = new ArrayList<>();
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        this.mainId = mainId;
    }

    @NonNull
    @Override
    public SalesOrderViewDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_sales_view_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SalesOrderViewDetailsAdapter.ViewHolder holder, int position) {
        SalesOrderDTO.InventoryInOutDetailListBean.ItemMasterBean inventoryInOutDetailListBean = inventoryInOutDetailLists.get(position);

        // Serial numbers are one-based: position 0 shows 1.
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tvItemName.setText(inventoryInOutDetailListBean.getName());
        holder.tVQuantity.setText(String.valueOf(inventoryInOutDetailListBean.getAvailableQty()));
        holder.tVUnit.setText(inventoryInOutDetailListBean.getUnitName());
        double rate = inventoryInOutDetailListBean.getOpeningRate();
        holder.tVRate.setText(Double.toString(rate));
        double total;
        total = inventoryInOutDetailListBean.getClosingStock();
        // The displayed row total is opening rate times available quantity, e.g. rate 12.5 and
        // quantity 4 show 50.0.
        double totalClosing = inventoryInOutDetailListBean.getOpeningRate() * inventoryInOutDetailListBean.getAvailableQty();
        holder.tVTotal.setText(Double.toString(totalClosing));

        // A new dialog view is inflated on each click, and the bean captured here supplies the
        // item id for the request.
        holder.iVView.setOnClickListener(view -> {
            View view1 = inflater.inflate(R.layout.layout_view_details, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            alertDialog.setView(view1);
            rVDetails = view1.findViewById(R.id.rVDetails);
            tVCancel = view1.findViewById(R.id.tVCancel);

            // Cancel discards the loaded rows before closing the dialog.
            tVCancel.setOnClickListener(view2 -> {
                actionViewDTOList = new ArrayList<>();
                detailsDialog.cancel();
            });
            // Start from an empty list so rows from a previously dismissed dialog are not repeated
            actionViewDTOList = new ArrayList<>();
            // The request is sent before the dialog is created; the response only needs rVDetails,
            // which was assigned just above, so the new dialog's list can receive the rows.
            getPurchaseInvoiceView(inventoryInOutDetailListBean.getId());
            alertDialog.setCancelable(true);
            detailsDialog = alertDialog.create();
            // The window size is set after create() and before show(): full width, with the height
            // following the content.
            Window window = detailsDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            detailsDialog.show();
        });

        // Odd positions get gray and even positions white, so rows alternate starting with white
        // at the top.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return inventoryInOutDetailLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo, tVQuantity, tvItemName, tVRate, tVTotal, tVUnit;
        ImageView iVView;
        LinearLayout lLDataLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVSNo = itemView.findViewById(R.id.tVSNo);
            tvItemName = itemView.findViewById(R.id.tVItemName);
            tVQuantity = itemView.findViewById(R.id.tVQuantity);
            tVRate = itemView.findViewById(R.id.tVRate);
            tVTotal = itemView.findViewById(R.id.tVTotal);
            tVUnit = itemView.findViewById(R.id.tVUnit);
            iVView = itemView.findViewById(R.id.iVView);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }

    /**
     * Builds the URL as base path, organisation id, mainId and item id joined by slashes; e.g.
     * organisation 7, mainId 15 and item 42 give base + "7/15/42". The progress dialog shown here
     * is dismissed by the response or error listener.
     */
    private void getPurchaseInvoiceView(int itemId) {
        progressDialog.show();
        String getStockStatement = APIs.posSalesDetail
                + preferences.getString("organisationId", "")
                + "/" + mainId
                + "/" + itemId;
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, getStockStatement, salesInvoiceResponse(), activityErrorListener(), context);
        requestQueue.add(jsonObjectRequest);
        AppUtil.customizeRequest(jsonObjectRequest);
    }

    /**
     * Expects a JSON object with a status field; on SUCCESS, each element of data is converted
     * with Gson into an ActionViewDTO and appended to the shared list.
     */
    private Response.Listener<JSONObject> salesInvoiceResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                String status = response.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        ActionViewDTO actionViewDTO = new Gson().
                                fromJson(jsonObject.toString(), ActionViewDTO.class);
                        actionViewDTOList.add(actionViewDTO);
                    }

                    // With no rows, the dialog stays open with an empty list; the progress dialog
                    // is dismissed on every path through this listener.
                    if (actionViewDTOList.size() > 0) {
                        rVDetails.setLayoutManager(new LinearLayoutManager(context));
                        actionViewAdapter = new ActionViewAdapter(context, actionViewDTOList);
                        rVDetails.setAdapter(actionViewAdapter);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    // Any other status shows the server's message; a missing status, data or
                    // message field throws JSONException, which leads to the generic error dialog
                    // below.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(context, message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Network or HTTP failures dismiss the progress dialog and pass the Volley error to the shared
     * error dialog.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }
}
