/*
 * Shows a flat list of ActionViewDTO records as table rows with a serial number, bill number,
 * customer, contact number, quantity, selling price and total. The RecyclerView asks
 * onCreateViewHolder for a new row, inflated with the inflater built in the constructor.
 * ViewHolder finds the row's child views once. onBindViewHolder then fills those views from the
 * list item at the given position, and getItemCount reports the list size. Row backgrounds
 * alternate by position, so the striping always follows the on-screen order rather than the data.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ActionViewDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

/**
 * One instance backs one RecyclerView; its row count and contents come straight from the list
 * passed in.
 */
public class ActionViewAdapter extends RecyclerView.Adapter<ActionViewAdapter.ViewHolder> {

    private SharedPreferences preferences;
    private Context context;
    private List<ActionViewDTO> actionViewDTOList;
    private LayoutInflater inflater;
    private Gson gson;
    private AlertDialog progressDialog, dialogPop, dialogPop1;
    private RequestQueue requestQueue;

    /**
     * The context must be able to inflate views and read default preferences, because both are
     * built here. The list is kept by reference, so later changes
     * only appear after a notify call.
     */
    public ActionViewAdapter(Context context, List<ActionViewDTO> actionViewDTOList) {
        this.context = context;
        this.actionViewDTOList = actionViewDTOList;
        this.inflater = LayoutInflater.from(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.gson = new Gson();
        // The dialog is built once per adapter from the constructor's context; nothing in the
        // binding path shows or dismisses it.
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.row_action_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions index the list directly, so the list must not shrink without a matching notify
        // call, or get throws IndexOutOfBoundsException.
        ActionViewDTO viewDTO = actionViewDTOList.get(position);
        // Serial numbers are 1-based display positions, not ids: position 0 shows "1", position 4
        // shows "5".
        holder.tVSNo.setText(String.valueOf(position + 1));
        // Concatenating with "" turns the bill number into text whatever its type; if the getter
        // returns a null object, the row shows "null".
        holder.tVBillNo.setText(viewDTO.getBillNo() + "");
        holder.tVCustomer.setText(viewDTO.getCustomerName());
        holder.tVContactNumber.setText(viewDTO.getContactNumber());
        // Quantity, price and total all go through AppUtil.formattedAmounts, so these three
        // columns share one number format.
        holder.tVSalesQty.setText(AppUtil.formattedAmounts(viewDTO.getSalesQty()));
        holder.tVSellingPrice.setText(AppUtil.formattedAmounts(viewDTO.getSellingPrice()));
        holder.tVTotal.setText(AppUtil.formattedAmounts(viewDTO.getTotal()));
        // Both branches set a colour because holders are recycled: a row first bound at odd
        // position 1 and later reused at position 2 would otherwise keep its gray background.
        if (position % 2 == 1) {
            // Set the background color for alternate items here
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            // Reset the background color for other items
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return actionViewDTOList.size();
    }

    /**
     * Inner (non-static) holder that caches the row's views so each bind is plain setText calls
     * with no repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo;
        TextView tVBillNo;
        TextView tVCustomer;
        TextView tVContactNumber;
        TextView tVSalesQty;
        TextView tVSellingPrice;
        TextView tVTotal;
        LinearLayout lLDataLayout;
        ImageView iVView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVSNo = (TextView) itemView.findViewById(R.id.tVSNo);
            tVBillNo = (TextView) itemView.findViewById(R.id.tVBillNo);
            tVCustomer = (TextView) itemView.findViewById(R.id.tVCustomer);
            tVContactNumber = (TextView) itemView.findViewById(R.id.tVContactNumber);
            tVSalesQty = (TextView) itemView.findViewById(R.id.tVSalesQty);
            tVSellingPrice = (TextView) itemView.findViewById(R.id.tVSellingPrice);
            tVTotal = (TextView) itemView.findViewById(R.id.tVTotal);
            lLDataLayout = (LinearLayout) itemView.findViewById(R.id.lLDataLayout);
        }
    }


}
