package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.WarehouseListDTO;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;

import java.util.List;

/**
 * The store picker: one store a row; a tap hands its name and id to the listener.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private List<WarehouseListDTO> warehouseListDTOS;
    private LayoutInflater inflater;
    private WarehouseGroupSelectedListener listener;

    public StoreAdapter(Context context, List<WarehouseListDTO> warehouseListDTOS, WarehouseGroupSelectedListener listener) {
        this.warehouseListDTOS = warehouseListDTOS;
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
        WarehouseListDTO dto = warehouseListDTOS.get(position);
        holder.tVName.setText(dto.getName());
        holder.tVName.setOnClickListener(view -> listener.onWarehouseGroupSelected(dto.getName(), dto.getId()));
    }

    @Override
    public int getItemCount() {
        return warehouseListDTOS == null ? 0 : warehouseListDTOS.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
