/*
 * Shows the item and service lines of an entry: serial number, product or service name, quantity,
 * unit, rate and sub-total, on alternating gray and white rows. The list is read by reference on
 * each bind. The adapter has no click handling and no way to replace the list, so the caller
 * updates it in place and notifies.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.entry;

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
import com.fenlevo.ecalculo.dtos.AddItemServiceDTO;

import java.util.List;

/**
 * The item/service lines of an entry screen as returned by the add item/service screen: product,
 * quantity, unit, rate and sub-total, striped like the other entry rows.
 */
public class AddItemServiceAdapter extends RecyclerView.Adapter<AddItemServiceAdapter.ViewHolder> {

    /**
     * Used only to resolve the stripe colours.
     */
    private Context context;
    private List<AddItemServiceDTO> addItemServiceDTOS;
    private LayoutInflater inflater;

    public AddItemServiceAdapter(Context context, List<AddItemServiceDTO> addItemServiceDTOS) {
        this.context = context;
        this.addItemServiceDTOS = addItemServiceDTOS;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_add_item_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddItemServiceDTO dto = addItemServiceDTOS.get(position);
        // Both colours are set because holders are recycled; without the else branch, a row reused
        // from position 1 would stay gray at position 2.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // Serial numbers come from the position and start at 1, so row 0 shows "1".
        holder.tVSerialNumber.setText(Integer.toString(position + 1));
        holder.tVProduct.setText(dto.getProductServiceName());
        // Quantity, unit, rate and sub-total are shown as the DTO holds them, without amount
        // formatting.
        holder.tVQuantity.setText(dto.getQuantity());
        holder.tVUnit.setText(dto.getUnit());
        holder.tVRate.setText(dto.getRate());
        holder.tVSubTotal.setText(dto.getSubTotal());
    }

    @Override
    public int getItemCount() {
        return addItemServiceDTOS.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSerialNumber, tVProduct, tVQuantity, tVUnit, tVRate, tVSubTotal;
        LinearLayout lLDataLayout;

        /**
         * The row views come from row_add_item_service by id, once per holder.
         */
        ViewHolder(@NonNull View view) {
            super(view);
            tVSerialNumber = view.findViewById(R.id.tVSerialNumber);
            tVProduct = view.findViewById(R.id.tVProduct);
            tVQuantity = view.findViewById(R.id.tVQuantity);
            tVUnit = view.findViewById(R.id.tVUnit);
            tVRate = view.findViewById(R.id.tVRate);
            tVSubTotal = view.findViewById(R.id.tVSubTotal);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }
}
