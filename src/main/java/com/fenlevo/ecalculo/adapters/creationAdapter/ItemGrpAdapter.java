package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ItemGroupDTO;
import com.fenlevo.ecalculo.listeners.ItemGroupSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists item groups by name for a picker, filtered by the search text. A tap reports the
 * item group's name and id to the listener.
 */
public class ItemGrpAdapter extends RecyclerView.Adapter<ItemGrpAdapter.ViewHolder> implements Filterable {
    private List<ItemGroupDTO> itemGroupDTOList;
    private List<ItemGroupDTO> filteredList;
    private ItemGroupSelectedListener listener;
    private LayoutInflater inflater;

    public ItemGrpAdapter(Context context, List<ItemGroupDTO> itemGroupDTOList, ItemGroupSelectedListener listener) {
        this.itemGroupDTOList = itemGroupDTOList != null ? itemGroupDTOList : new ArrayList<>();
        this.filteredList = this.itemGroupDTOList;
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
        ItemGroupDTO itemGroupDTO = filteredList.get(position);
        holder.tVName.setText(itemGroupDTO.getName());
        holder.tVName.setOnClickListener(v -> listener.onItemGroupSelected(itemGroupDTO.getName(), itemGroupDTO.getId()));
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ItemGroupDTO> found = new ArrayList<>();
                for (ItemGroupDTO itemGroupDTO : itemGroupDTOList) {
                    if (itemGroupDTO.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(itemGroupDTO);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<ItemGroupDTO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
