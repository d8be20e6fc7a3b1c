/*
 * Lists item day-book entries, one ItemDayBookDTO per row, in a RecyclerView table.
 * onCreateViewHolder inflates the row layout and its ViewHolder caches every column's view.
 * onBindViewHolder copies the entry's two date strings, voucher type, party, item, quantity, unit,
 * price and amount into those views. The list given to the constructor is kept as is and read on
 * every bind and count.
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
import com.fenlevo.ecalculo.dtos.ItemDayBookDTO;

import java.util.List;

public class ItemDayAdapter extends RecyclerView.Adapter<ItemDayAdapter.ViewHolder> {
    private AlertDialog dialog;
    /**
     * Read on every bind and count and never copied, so the caller's changes appear only after the
     * adapter is notified.
     */
    private List<ItemDayBookDTO> itemDayBookDTOList;
    private Context context;


    private LayoutInflater inflater;


    /**
     * Looked up once per inflated row, then reused for every position that row is bound to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSN, tvNepaliDate,tvEnglishDate, tVType, tVParticular, tVItem, tVQty, tVUnit, tVPrice, tVAmount;
        ImageView iVAction;
        LinearLayout lLDataLayout;

        ViewHolder(View view) {
            super (view);
            tvSN = (TextView) view.findViewById(R.id.tVSerialNumber);
            tvNepaliDate = (TextView) view.findViewById(R.id.tVNepaliDate);
            tvEnglishDate = (TextView) view.findViewById (R.id.tVEnglishDate);
            tVType = (TextView) view.findViewById (R.id.tVType);
            tVParticular = (TextView) view.findViewById (R.id.tVParticular);
            tVItem = (TextView) view.findViewById (R.id.tVItem);
            tVQty = (TextView) view.findViewById (R.id.tVQty);
            tVUnit = (TextView) view.findViewById (R.id.tVUnit);
            tVPrice = (TextView) view.findViewById (R.id.tVPrice);
            tVAmount = (TextView) view.findViewById (R.id.tVAmount);
            lLDataLayout = (LinearLayout) view.findViewById(R.id.lLDataLayout);
        }
    }

    /**
     * The context must be valid for inflating rows and resolving the gray and white colors.
     */
    public ItemDayAdapter(Context context, List<ItemDayBookDTO> itemDayBookDTOList) {
        this.context = context;
        this.itemDayBookDTOList = itemDayBookDTOList;
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public ItemDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so attachToRoot is false while parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.recyclerview_item_day_book, parent, false);
        ItemDayAdapter.ViewHolder viewHolder = new ItemDayAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemDayAdapter.ViewHolder holder, final int position) {
        final ItemDayBookDTO itemDayBookDTO = itemDayBookDTOList.get(position);

       // Check if the current position is odd
        if (position % 2 == 1) {
            // Positions 1, 3 and 5 (second, fourth and sixth rows) get gray; the else branch
            // resets recycled rows to white.
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray)); // Even rows
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white)); // Odd rows
        }        holder.tvSN.setText(Integer.toString(position+1));
        // Both date strings are shown exactly as the DTO holds them; no conversion between
        // calendars happens here.
        holder.tvNepaliDate.setText(itemDayBookDTO.getNepaliDate());
        holder.tvEnglishDate.setText(itemDayBookDTO.getDate());
        // The Type column shows the voucher type and the Particular column the party name.
        holder.tVType.setText(itemDayBookDTO.getVoucherType());
        holder.tVParticular.setText(itemDayBookDTO.getPartyName());
        holder.tVItem.setText(itemDayBookDTO.getItemName());
        // The Qty and Amount columns show the DTO's closing quantity and closing value.
        holder.tVQty.setText(Double.toString(itemDayBookDTO.getClosingQuantity()));
        holder.tVUnit.setText(itemDayBookDTO.getUnit());
        // Double.toString prints the raw value, such as "45.5" or "1.0E7" for ten million, with no
        // rounding.
        holder.tVPrice.setText(Double.toString(itemDayBookDTO.getPrice()));
        holder.tVAmount.setText(Double.toString(itemDayBookDTO.getClosingValue()));

    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list renders no rows.
        return itemDayBookDTOList.size();
    }
}
