/*
 * Shows inventory movement rows, one InventoryInOutDTO per row, in a RecyclerView table.
 * onCreateViewHolder inflates the row layout, the ViewHolder looks up its text views once, and
 * onBindViewHolder fills them from the list entry at the given position. The adapter keeps the
 * list it was given rather than a copy and reads it on every bind and count, so the caller must
 * notify the adapter after changing it. Rows are numbered from one and alternate gray and white.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;

import java.util.List;

public class InventoryInOutAdapter extends RecyclerView.Adapter<InventoryInOutAdapter.ViewHolder> {
    private AlertDialog dialog;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    private Context context;


    /**
     * Built once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater inflater;


    /**
     * Holds the row's views so each bind reuses these lookups instead of calling findViewById
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lLDataLayout;
        TextView tvSN, tvItemName, tVItemCode, tVUnit, tVOpening, tVIn, tVOut, tVClosing;
        ImageView iVAction;

        ViewHolder(View view) {
            super (view);
            tvSN = (TextView) view.findViewById(R.id.tVSerialNumber);
            tvItemName = (TextView) view.findViewById(R.id.tVItemName);
            tVItemCode = (TextView) view.findViewById(R.id.tVItemCode);
            tVUnit = (TextView) view.findViewById (R.id.tVUnit);
            tVOpening = (TextView) view.findViewById (R.id.tVOpening);
            tVIn = (TextView) view.findViewById (R.id.tVIn);
            tVOut = (TextView) view.findViewById (R.id.tVOut);
            tVClosing = (TextView) view.findViewById (R.id.tVClosing);
            lLDataLayout = (LinearLayout) view.findViewById(R.id.lLDataLayout);
        }
    }

    public InventoryInOutAdapter(Context context, List<InventoryInOutDTO> inventoryInOutDTOList) {
        this.context = context;
        this.inventoryInOutDTOList = inventoryInOutDTOList;
        // The inflater and the color lookups in onBindViewHolder both depend on this context.
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public InventoryInOutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params but lets
        // RecyclerView attach the row itself.
        View view = inflater.inflate(R.layout.recyclerview_inventory_in_out_report, parent, false);
        InventoryInOutAdapter.ViewHolder viewHolder = new InventoryInOutAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InventoryInOutAdapter.ViewHolder holder, final int position) {
        final InventoryInOutDTO inventoryInOutDTO = inventoryInOutDTOList.get(position);

        // Set background color for even and odd rows
        if (position % 2 == 1) {
            // Both branches must set a color, because a recycled holder keeps the background of
            // its last row; positions 1, 3 and 5 are the second, fourth and sixth rows on screen.
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray)); // Even rows
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white)); // Odd rows
        }
        // The serial number comes from the adapter position, not the DTO, so position 0 shows "1".
        holder.tvSN.setText(Integer.toString(position+1));
        holder.tvItemName.setText(inventoryInOutDTO.getItemName());
        holder.tVItemCode.setText(inventoryInOutDTO.getItemCode());
        holder.tVUnit.setText(inventoryInOutDTO.getUnit());
        // Double.toString does no rounding or grouping, so 12 shows as "12.0" and 1500000 as
        // "1500000.0".
        holder.tVOpening.setText(Double.toString(inventoryInOutDTO.getOpeningQuantity()));
        holder.tVIn.setText(Double.toString(inventoryInOutDTO.getInQuantity()));
        holder.tVOut.setText(Double.toString(inventoryInOutDTO.getOutQuantity()));
        holder.tVClosing.setText(Double.toString(inventoryInOutDTO.getClosingQuantity()));

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and onBindViewHolder is never called.
        return inventoryInOutDTOList.size();
    }
}
