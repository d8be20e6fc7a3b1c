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
import com.fenlevo.ecalculo.dtos.AccountSubGroupDTO;
import com.fenlevo.ecalculo.listeners.AccountSubGroupSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists account sub-groups by name for a picker, filtered by the search text. A tap reports the
 * sub-group's name and id to the listener.
 */
public class accSubGroupAdapter extends RecyclerView.Adapter<accSubGroupAdapter.ViewHolder> implements Filterable {
    private List<AccountSubGroupDTO> accountSubGroupDTOList;
    private List<AccountSubGroupDTO> filteredList;
    private AccountSubGroupSelectedListener listener;
    private LayoutInflater inflater;

    public accSubGroupAdapter(Context context, List<AccountSubGroupDTO> accountSubGroupDTOList, AccountSubGroupSelectedListener listener) {
        this.accountSubGroupDTOList = accountSubGroupDTOList != null ? accountSubGroupDTOList : new ArrayList<>();
        this.filteredList = this.accountSubGroupDTOList;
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
        AccountSubGroupDTO accountSubGroupDTO = filteredList.get(position);
        holder.tVName.setText(accountSubGroupDTO.getName());
        holder.tVName.setOnClickListener(v -> listener.onAccountSubGroupSelected(accountSubGroupDTO.getName(), accountSubGroupDTO.getId()));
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
                List<AccountSubGroupDTO> found = new ArrayList<>();
                for (AccountSubGroupDTO accountSubGroupDTO : accountSubGroupDTOList) {
                    if (accountSubGroupDTO.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(accountSubGroupDTO);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<AccountSubGroupDTO>) results.values;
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
