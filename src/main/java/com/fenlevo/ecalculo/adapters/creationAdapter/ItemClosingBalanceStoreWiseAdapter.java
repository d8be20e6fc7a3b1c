/*
 * Shows a read-only table of per-item closing stock, one row for each DTO in the list passed to
 * the constructor, numbered from one and striped gray and white. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its views in ViewHolder, then calls
 * onBindViewHolder to fill those views from the DTO at that position. The list is read in place,
 * so its current size sets the row count.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ItemClosingBalanceStoreWiseDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

public class ItemClosingBalanceStoreWiseAdapter extends RecyclerView.Adapter<ItemClosingBalanceStoreWiseAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private AlertDialog dialog;
    /**
     * Rows are read from this list by position. The constructor keeps the reference it is given,
     * so later changes to the list show only after the adapter is notified.
     */
    private List<ItemClosingBalanceStoreWiseDTO> purchaseProductWiseDTOS;

    public ItemClosingBalanceStoreWiseAdapter(Context context,List<ItemClosingBalanceStoreWiseDTO> purchaseProductWiseDTOS) {
        this.context = context;
        this.purchaseProductWiseDTOS = purchaseProductWiseDTOS;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemClosingBalanceStoreWiseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_closing_balance_storewise, parent, false);
        return new ItemClosingBalanceStoreWiseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemClosingBalanceStoreWiseAdapter.ViewHolder holder, int position) {
        ItemClosingBalanceStoreWiseDTO pDTO = purchaseProductWiseDTOS.get(position);
        // Odd positions are gray and even ones white, so position 0 is white and position 1 is
        // gray. Both branches set a colour because a recycled row keeps whatever colour it was
        // last given.
        if (position % 2 == 1)
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        else
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The serial number is the position plus one, so the first row shows 1.
        holder.tVSN.setText(Integer.toString(position+1));
        holder.tVName.setText(pDTO.getItemName());
        holder.tVCode.setText(pDTO.getItemCode());
        holder.tVUnit.setText(pDTO.getUnit());
        holder.tVClosingStock.setText(AppUtil.formattedAmounts(pDTO.getTotalClosingStockSum()));
    }

    @Override
    public int getItemCount() {
        return purchaseProductWiseDTOS.size();
    }

    /**
     * Finds each row's views once, when the row is inflated, so binding only has to set text and
     * colour.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSN, tVName, tVCode, tVUnit, tVClosingStock;
        LinearLayout lLDataLayout;
        ViewHolder(View view) {
            super(view);
            tVSN = view.findViewById(R.id.tVSN);
            tVName = view.findViewById(R.id.tVName);
            tVCode = view.findViewById(R.id.tVCode);
            tVUnit = view.findViewById(R.id.tVUnit);
            tVClosingStock = view.findViewById(R.id.tVClosingStock);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }
}
