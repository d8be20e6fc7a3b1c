package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

/**
 * The item picker: one row per item with its stock; a tap hands the item's name, id, unit and
 * stock to the listener. The list may still be null when the picker opens before the items load.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {

    private List<ItemListDTO> itemListDTOS;
    private LayoutInflater inflater;
    private ItemListSelectedListener listener;

    public ItemListAdapter(Context context, List<ItemListDTO> itemListDTOS, ItemListSelectedListener listener) {
        this.itemListDTOS = itemListDTOS;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_single_line, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemListDTO dto = itemListDTOS.get(position);
        Double stock = dto.getAvailableQty() == null ? 0.0 : dto.getAvailableQty();
        holder.tVName.setText(dto.getName() + "  (" + AppUtil.formattedAmounts(stock) + " " + dto.getUnitName() + ")");
        holder.itemView.setOnClickListener(view -> listener.onItemListSelected(dto.getName(), dto.getId(), dto.getUnitName(), stock));
    }

    @Override
    public int getItemCount() {
        return itemListDTOS == null ? 0 : itemListDTOS.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        ViewHolder(@NonNull View view) {
            super(view);
            tVName = (TextView) view;
        }
    }
}
