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
 * The store picker: one row per store; a tap hands on its name and id.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private Context context;
    private List<WarehouseListDTO> list;
    private WarehouseGroupSelectedListener listener;
    private LayoutInflater inflater;

    public StoreAdapter(Context context, List<WarehouseListDTO> list, WarehouseGroupSelectedListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_single_line, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WarehouseListDTO dto = list.get(position);
        holder.tVName.setText(dto.getName());
        holder.tVName.setOnClickListener(view -> listener.onWarehouseGroupSelected(dto.getName(), dto.getId()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
