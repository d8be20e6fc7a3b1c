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
 * The party picker: one party a row; a tap hands its id, name, PAN and balance to the listener.
 */
public class OrderFromAdapter extends RecyclerView.Adapter<OrderFromAdapter.ViewHolder> {

    private List<OrderFromDTO> orderFromDTOS;
    private LayoutInflater inflater;
    private VendorSelectedListener listener;

    public OrderFromAdapter(Context context, List<OrderFromDTO> orderFromDTOS, VendorSelectedListener listener) {
        this.orderFromDTOS = orderFromDTOS;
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
        OrderFromDTO dto = orderFromDTOS.get(position);
        holder.tVName.setText(dto.getName());
        holder.tVName.setOnClickListener(view -> listener.onVendorSelected(dto.getId(), dto.getName(), dto.getPanNo(), dto.getBalance()));
    }

    @Override
    public int getItemCount() {
        return orderFromDTOS == null ? 0 : orderFromDTOS.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
