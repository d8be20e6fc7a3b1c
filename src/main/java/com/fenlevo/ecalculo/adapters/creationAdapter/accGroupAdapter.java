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
import com.fenlevo.ecalculo.dtos.AccountGroupDTO;
import com.fenlevo.ecalculo.listeners.AccountGroupSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists account groups by name for a picker, filtered by the search text. A tap reports the
 * group's name and id to the listener.
 */
public class accGroupAdapter extends RecyclerView.Adapter<accGroupAdapter.ViewHolder> implements Filterable {
    private List<AccountGroupDTO> accountGroupDTOList;
    private List<AccountGroupDTO> filteredList;
    private AccountGroupSelectedListener listener;
    private LayoutInflater inflater;

    public accGroupAdapter(Context context, List<AccountGroupDTO> accountGroupDTOList, AccountGroupSelectedListener listener) {
        this.accountGroupDTOList = accountGroupDTOList != null ? accountGroupDTOList : new ArrayList<>();
        this.filteredList = this.accountGroupDTOList;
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
        AccountGroupDTO accountGroupDTO = filteredList.get(position);
        holder.tVName.setText(accountGroupDTO.getName());
        holder.tVName.setOnClickListener(v -> listener.onAccountGroupSelected(accountGroupDTO.getName(), accountGroupDTO.getId()));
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
                List<AccountGroupDTO> found = new ArrayList<>();
                for (AccountGroupDTO accountGroupDTO : accountGroupDTOList) {
                    if (accountGroupDTO.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(accountGroupDTO);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<AccountGroupDTO>) results.values;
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
