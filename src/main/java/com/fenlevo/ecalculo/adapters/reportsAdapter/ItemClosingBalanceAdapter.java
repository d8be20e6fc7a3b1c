/*
 * Shows each item's closing quantity, rate and closing value, one ItemClosingBalanceDTO per row,
 * in a RecyclerView table. onCreateViewHolder inflates the row layout and caches its views in a
 * ViewHolder. onBindViewHolder then formats the numbers with AppUtil.formattedAmounts and colors
 * the closing value by its sign. The list is held by reference and read on each bind and count.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ItemClosingBalanceDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

public class ItemClosingBalanceAdapter extends RecyclerView.Adapter<ItemClosingBalanceAdapter.ViewHolder> {
    private AlertDialog dialog;
    /**
     * Held as passed in; each bind and count reads it, so it must not be null.
     */
    private List<ItemClosingBalanceDTO> itemClosingBalanceDTOList;
    private Context context;


    private LayoutInflater inflater;


    /**
     * Caches the row's text views and the layout whose background alternates.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSN, tVItemName, tVUnit, tVClosingQty, tVRatePerUnit, tVClosingBalance;
        LinearLayout lLDataLayout;

        ViewHolder(View view) {
            super (view);
            tvSN = (TextView) view.findViewById(R.id.tVSerialNumber);
            tVItemName = (TextView) view.findViewById(R.id.tVItemName);
            tVUnit = (TextView) view.findViewById (R.id.tVUnit);
            tVClosingQty = (TextView) view.findViewById (R.id.tVClosingQty);
            tVRatePerUnit = (TextView) view.findViewById (R.id.tVRatePerUnit);
            tVClosingBalance = (TextView) view.findViewById (R.id.tVClosingBalance);
            lLDataLayout = (LinearLayout) view.findViewById(R.id.lLDataLayout);
        }
    }

    public ItemClosingBalanceAdapter(Context context, List<ItemClosingBalanceDTO> itemClosingBalanceDTOList) {
        this.context = context;
        this.itemClosingBalanceDTOList = itemClosingBalanceDTOList;
        // The inflater and all color lookups in binding use this context.
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public ItemClosingBalanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row gets its layout params from parent, but RecyclerView
        // adds it to the list itself.
        View view = inflater.inflate(R.layout.recyclerview_item_closing_balance, parent, false);
        ItemClosingBalanceAdapter.ViewHolder viewHolder = new ItemClosingBalanceAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemClosingBalanceAdapter.ViewHolder holder, final int position) {
        final ItemClosingBalanceDTO itemClosingBalanceDTO = itemClosingBalanceDTOList.get(position);

        // Set background color for even and odd rows
        if (position % 2 == 1) {
            // A recycled holder keeps its old background, so both branches set one; position 1 is
            // the second visible row.
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray)); // Even rows
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white)); // Odd rows
        }
        // Numbering follows the adapter position, so it shifts if the list is reordered.
        holder.tvSN.setText(Integer.toString(position+1));
        holder.tVItemName.setText(itemClosingBalanceDTO.getItemName());
        holder.tVUnit.setText(itemClosingBalanceDTO.getUnit());
        // All three numeric columns go through the same AppUtil formatter, unlike the raw
        // Double.toString used in the other report adapters.
        holder.tVClosingQty.setText(AppUtil.formattedAmounts(itemClosingBalanceDTO.getClosingQuantity()));
        holder.tVRatePerUnit.setText(AppUtil.formattedAmounts(itemClosingBalanceDTO.getPrice()));
        holder.tVClosingBalance.setText(AppUtil.formattedAmounts(itemClosingBalanceDTO.getClosingValue()));
        // Only a strictly negative value gets debitColor; for example -250 is shown in debitColor
        // while 0 and 250 both use creditColor.
        if(itemClosingBalanceDTO.getClosingValue() < 0){
            // The text color must be set in both branches, because a recycled view would otherwise
            // keep the color of its previous row.
            holder.tVClosingBalance.setTextColor(context.getColor(R.color.debitColor));
        }else{
            holder.tVClosingBalance.setTextColor(context.getColor(R.color.creditColor));
        }

    }

    @Override
    public int getItemCount() {
        // Row count equals list size; an empty list shows an empty table.
        return itemClosingBalanceDTOList.size();
    }
}
