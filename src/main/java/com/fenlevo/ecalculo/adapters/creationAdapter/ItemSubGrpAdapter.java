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
import com.fenlevo.ecalculo.dtos.ItemSubGroupDTO;
import com.fenlevo.ecalculo.listeners.ItemSubGroupSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists item sub-groups by name for a picker, filtered by the search text. A tap reports the
 * item sub-group's name and id to the listener.
 */
public class ItemSubGrpAdapter extends RecyclerView.Adapter<ItemSubGrpAdapter.ViewHolder> implements Filterable {
    private List<ItemSubGroupDTO> itemSubGroupDTOList;
    private List<ItemSubGroupDTO> filteredList;
    private ItemSubGroupSelectedListener listener;
    private LayoutInflater inflater;

    public ItemSubGrpAdapter(Context context, List<ItemSubGroupDTO> itemSubGroupDTOList, ItemSubGroupSelectedListener listener) {
        this.itemSubGroupDTOList = itemSubGroupDTOList != null ? itemSubGroupDTOList : new ArrayList<>();
        this.filteredList = this.itemSubGroupDTOList;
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
        ItemSubGroupDTO itemSubGroupDTO = filteredList.get(position);
        holder.tVName.setText(itemSubGroupDTO.getName());
        holder.tVName.setOnClickListener(v -> listener.onItemSubGroupSelected(itemSubGroupDTO.getName(), itemSubGroupDTO.getId()));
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
                List<ItemSubGroupDTO> found = new ArrayList<>();
                for (ItemSubGroupDTO itemSubGroupDTO : itemSubGroupDTOList) {
                    if (itemSubGroupDTO.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(itemSubGroupDTO);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<ItemSubGroupDTO>) results.values;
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
