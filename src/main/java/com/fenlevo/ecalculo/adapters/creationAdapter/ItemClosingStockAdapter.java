/*
 * Lists items with their closing stock and lets the user type an in-stock quantity, a purchase
 * rate or a sales rate on each row, sending every edit to the server as it is typed. The
 * constructor's transactionType string decides which columns a row shows. onBindViewHolder fills a
 * row and attaches a text watcher to each editable field. Each change then goes through
 * submitStock, submitPurchase or submitSalesRate, and each of these builds a PUT request on the
 * shared Volley queue. Replies arrive at Response, ResponsePurchaseSales or the shared error
 * listener, which close the progress dialog and show a result dialog.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.POSClosingStockDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemClosingStockAdapter extends RecyclerView.Adapter<ItemClosingStockAdapter.ViewHolder>{
    private Context context;
    /**
     * salesRate and purchaseRate hold the text of the other rate field, read just before a rate
     * request is built. Every rate edit overwrites them.
     */
    private String transactionType,itemName,salesRate,purchaseRate;
    private LayoutInflater inflater;
    private AlertDialog progressDialog;
    private Gson gson;
    private RequestQueue requestQueue;
    /**
     * Default shared preferences. submitStock reads organisationId, userId and fyId from them to
     * build its URL.
     */
    private SharedPreferences preferences;
    private int itemId;
    private List<POSClosingStockDTO> closingStockDTOList;

    public ItemClosingStockAdapter(Context context, List<POSClosingStockDTO> closingStockDTOList,String transactionType) {
        this.context = context;
        this.closingStockDTOList = closingStockDTOList;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(context);
        // One Volley queue for each adapter, shared by every request this adapter sends.
        requestQueue = Volley.newRequestQueue(context);
        gson = new Gson();
        // Created once here and dismissed by the response and error listeners.
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_pos_itemwise_stock_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemClosingStockAdapter.ViewHolder holder, int position) {
        if (position % 2 == 1)
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        else
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        POSClosingStockDTO pDTO = closingStockDTOList.get(position);
        holder.tVSN.setText(String.valueOf(position + 1));
        holder.tVName.setText(pDTO.getItemName());
        holder.tVCode.setText(pDTO.getItemCode());
        holder.tVUnit.setText(pDTO.getUnit());
        holder.tVClosingStock.setText(AppUtil.formattedAmounts(pDTO.getTotalClosingStockSum()));
        // The rate fields are cleared on each bind so that a recycled row does not show the
        // previous item's rates.
        holder.tVPurchaseRate.setText("");
        holder.tVSalesRate.setText("");

        // transactionType must be non-null. "POS Closing Stock" leaves only the closing-stock
        // column of the three, "Item Wise Stock Management" hides both rates, and "Item Sales And
        // Purchase Rate" hides the in-stock and closing-stock fields. Any other value hides
        // nothing here.
        if(transactionType.equals("POS Closing Stock")){
            holder.tVInStock.setVisibility(View.GONE);
            holder.tVSalesRate.setVisibility(View.GONE);
            holder.tVPurchaseRate.setVisibility(View.GONE);
        }else if(transactionType.equals("Item Wise Stock Management")){
            holder.tVSalesRate.setVisibility(View.GONE);
            holder.tVPurchaseRate.setVisibility(View.GONE);
        }else if(transactionType.equals("Item Sales And Purchase Rate")){
            holder.tVInStock.setVisibility(View.GONE);
            holder.tVClosingStock.setVisibility(View.GONE);
        }

        // afterTextChanged runs after every change to the field, so each keystroke sends its own
        // PUT carrying the whole current text. The DTO captured here supplies the item id and
        // name.
        holder.tVInStock.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                submitStock(s,pDTO.getItemId(),pDTO.getItemName());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int j, int k) {

            }
        });

        holder.tVSalesRate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // The sales rate just typed goes into the URL as text, while the purchase rate
                    // is read from its field and parsed. If that field is empty or not a number,
                    // Double.valueOf throws and no request is sent.
                    purchaseRate = holder.tVPurchaseRate.getText().toString();
                    submitSalesRate(s,pDTO.getItemId(),Double.valueOf(purchaseRate));
                }catch (NumberFormatException e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int j, int k) {

            }
        });

        holder.tVPurchaseRate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
              try{
                  // This mirrors the sales-rate watcher. The sales-rate field must parse as a
                  // double, or the purchase-rate edit is dropped without a request.
                  salesRate = holder.tVSalesRate.getText().toString();
                  submitPurchase(s,pDTO.getItemId(),Double.valueOf(salesRate));
              }catch (NumberFormatException e){

              }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int j, int k) {

            }
        });
    }

    /**
     * The path carries the item id, then the purchase rate as typed, then the sales rate as a
     * Double. For example, itemId 12, typed 50 and a sales rate of 60 give .../12/50/60.0.
     */
    private void submitPurchase(CharSequence s, int itemId, Double salesRate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest request = new APIRequest(Request.Method.PUT, APIs.updatePurchaseAndSalesRate +itemId+"/"+s+"/"+salesRate,
                jsonObject,ResponsePurchaseSales(), activityErrorListener(),context);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Both rate requests use this listener. Only a SUCCESS status shows a message; any other
     * status stays silent, and a reply without a status key is ignored.
     */
    private Response.Listener<JSONObject> ResponsePurchaseSales() {
        return response -> {
            System.out.println("response:: "+response);
            progressDialog.dismiss();
            try {
                if(response.getString("status").equals("SUCCESS")){
                    AppUtil.infoDialog(context, "Message", "Item rate is updated successfully");
                }
            } catch (JSONException ignored) {

            }
        };
    }

    /**
     * Uses the same endpoint and the same rate order as submitPurchase, purchase then sales. Here
     * the typed text is the sales rate, so a purchase rate of 50 and a typed 60 give
     * .../12/50.0/60.
     */
    private void submitSalesRate(CharSequence s, int itemId, Double purchaseRate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest request = new APIRequest(Request.Method.PUT, APIs.updatePurchaseAndSalesRate +itemId+"/"+purchaseRate+"/"+s,
                jsonObject,ResponsePurchaseSales(), activityErrorListener(),context);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * Sends the typed text as inStockQty for itemId. The URL is scoped by organisationId, userId
     * and fyId from preferences, and the defaults given here are used when a key is absent.
     */
    private void submitStock(Editable s,int itemId,String itemName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", itemId);
            jsonObject.put("inStockQty", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest request = new APIRequest(Request.Method.PUT, APIs.posItemWiseStockEntry + preferences.getString("organisationId", "") + "/"
                + preferences.getInt("userId", 0)+ "/"
                + preferences.getString("fyId", ""), jsonObject, Response(itemName), activityErrorListener(), context);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    /**
     * itemName is captured for each request, so the success message names the item whose stock was
     * sent.
     */
    private Response.Listener<JSONObject> Response(String itemName) {
        return response -> {
            System.out.println("response:: "+response);
            progressDialog.dismiss();
            try {
                if(response.getString("status").equals("SUCCESS")){
                    AppUtil.infoDialog(context, "Message", "Stock of item "+itemName+" is updated successfully");
                }
            } catch (JSONException ignored) {

            }
        };
    }

    /**
     * Every request in this adapter uses this listener: it logs the Volley error, closes the
     * progress dialog and shows the error through AppUtil.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    @Override
    public int getItemCount() {
        return closingStockDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Some rows hide some of these views, depending on transactionType, but every one of them
         * is looked up for every row.
         */
        TextView tVSN, tVName, tVCode, tVUnit, tVClosingStock,tVInStock,tVPurchaseRate,tVSalesRate;
        LinearLayout lLDataLayout;
        public ViewHolder(View view) {
            super(view);
            tVSN = view.findViewById(R.id.tVSN);
            tVName = view.findViewById(R.id.tVName);
            tVCode = view.findViewById(R.id.tVCode);
            tVUnit = view.findViewById(R.id.tVUnit);
            tVClosingStock = view.findViewById(R.id.tVClosingStock);
            tVInStock = view.findViewById(R.id.tVInStock);
            tVPurchaseRate = view.findViewById(R.id.tVPurchaseRate);
            tVSalesRate = view.findViewById(R.id.tVSalesRate);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }
}
