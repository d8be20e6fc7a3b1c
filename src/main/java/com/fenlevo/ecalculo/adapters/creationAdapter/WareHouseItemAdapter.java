package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.WarehouseDTO;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists warehouses by name for a picker. A tap reports the warehouse's name and id to the
 * listener.
 */
public class WareHouseItemAdapter extends RecyclerView.Adapter<WareHouseItemAdapter.ViewHolder> {
    private List<WarehouseDTO> warehouseDTOList;
    private WarehouseGroupSelectedListener listener;
    private LayoutInflater inflater;

    public WareHouseItemAdapter(Context context, List<WarehouseDTO> warehouseDTOList, WarehouseGroupSelectedListener listener) {
        this.warehouseDTOList = warehouseDTOList != null ? warehouseDTOList : new ArrayList<>();
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_single_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WarehouseDTO warehouseDTO = warehouseDTOList.get(position);
        holder.tVName.setText(warehouseDTO.getName());
        holder.tVName.setOnClickListener(v -> listener.onWarehouseGroupSelected(warehouseDTO.getName(), warehouseDTO.getId()));
    }

    @Override
    public int getItemCount() {
        return warehouseDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
