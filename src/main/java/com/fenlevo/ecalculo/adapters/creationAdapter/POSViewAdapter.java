/*
 * Shows the lines of one POS sale in a RecyclerView, one row per line item with its name,
 * quantity, rate and amount. Each number passes through AppUtil.formattedAmounts. The list is read
 * by reference on every bind and count, so later changes to it appear only after the caller
 * notifies the adapter.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;

/**
 * The item lines of a POS sale in its detail popup: openingQuantity holds the quantity, price the
 * rate and closingQuantity the line amount.
 */
public class POSViewAdapter extends RecyclerView.Adapter<POSViewAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; the position passed to onBindViewHolder indexes straight into
     * it.
     */
    private ArrayList<InventoryInOutDTO> inventoryInOutDTOList;
    private LayoutInflater inflater;

    public POSViewAdapter(Context context, ArrayList<InventoryInOutDTO> inventoryInOutDTOList) {
        this.inventoryInOutDTOList = inventoryInOutDTOList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.recyclerview_pos_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every call sets all four text views, so a recycled holder never keeps the previous row's
        // text.
        InventoryInOutDTO dto = inventoryInOutDTOList.get(position);
        holder.tVItemName.setText(dto.getItemName());
        holder.tVQuantity.setText(AppUtil.formattedAmounts(dto.getOpeningQuantity()));
        holder.tVRate.setText(AppUtil.formattedAmounts(dto.getPrice()));
        holder.tVAmount.setText(AppUtil.formattedAmounts(dto.getClosingQuantity()));
    }

    @Override
    public int getItemCount() {
        return inventoryInOutDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVItemName, tVQuantity, tVRate, tVAmount;

        /**
         * Looks the four views up once per holder so binding does no findViewById calls; an id
         * missing from recyclerview_pos_view leaves its field null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVItemName = itemView.findViewById(R.id.tVItemName);
            tVQuantity = itemView.findViewById(R.id.tVQuantity);
            tVRate = itemView.findViewById(R.id.tVRate);
            tVAmount = itemView.findViewById(R.id.tVAmount);
        }
    }
}
