package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.OrderFromDTO;
import com.fenlevo.ecalculo.listeners.VendorSelectedListener;

import java.util.List;

/**
 * The party picker: one row per party; a tap hands on its id, name, address and opening balance.
 */
public class OrderFromAdapter extends RecyclerView.Adapter<OrderFromAdapter.ViewHolder> {

    private Context context;
    private List<OrderFromDTO> list;
    private VendorSelectedListener listener;
    private LayoutInflater inflater;

    public OrderFromAdapter(Context context, List<OrderFromDTO> list, VendorSelectedListener listener) {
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
        OrderFromDTO dto = list.get(position);
        holder.tVName.setText(dto.getName());
        holder.tVName.setOnClickListener(view -> listener.onVendorSelected(dto.getId(), dto.getName(), dto.getAddress(), dto.getOpeningBalance()));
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
