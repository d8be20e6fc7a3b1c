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
 * The item picker: one row per item; a tap hands on its name, id, unit and current stock.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {

    private Context context;
    private List<ItemListDTO> list;
    private ItemListSelectedListener listener;
    private LayoutInflater inflater;

    public ItemListAdapter(Context context, List<ItemListDTO> list, ItemListSelectedListener listener) {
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
        ItemListDTO dto = list.get(position);
        holder.tVName.setText(dto.getName());
        holder.tVName.setOnClickListener(view -> listener.onItemListSelected(dto.getName(), dto.getId(), dto.getUnitName(), dto.getClosingStock()));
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
