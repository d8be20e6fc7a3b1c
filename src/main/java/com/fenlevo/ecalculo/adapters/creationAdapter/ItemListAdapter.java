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

import java.util.List;

/**
 * The item picker: one item a row; a tap hands its name, id, unit and stock to the listener.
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
        return new ViewHolder(inflater.inflate(R.layout.list_single_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemListDTO dto = itemListDTOS.get(position);
        holder.tVName.setText(dto.getName());
        holder.tVName.setOnClickListener(view -> listener.onItemListSelected(dto.getName(), dto.getId(), dto.getUnitName(),
                dto.getClosingStock() != null ? dto.getClosingStock() : 0.0));
    }

    @Override
    public int getItemCount() {
        return itemListDTOS == null ? 0 : itemListDTOS.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
