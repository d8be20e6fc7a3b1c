package com.fenlevo.ecalculo.adapters.transactionAdapter.entry;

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
import com.fenlevo.ecalculo.dtos.AccountMasterDTO;
import com.fenlevo.ecalculo.listeners.AccountMasterSelectedListener;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The account picker's list: each row shows an account and its closing balance; tapping a row
 * hands the account to the listener. getFilter() narrows the rows to names containing the text.
 */
public class AccountMasterAdapter extends RecyclerView.Adapter<AccountMasterAdapter.ViewHolder> implements Filterable {

    private LayoutInflater inflater;
    private List<AccountMasterDTO> accountMasterDTOList;
    private List<AccountMasterDTO> filteredList;
    private AccountMasterSelectedListener accountMasterSelectedListener;

    public AccountMasterAdapter(Context context, List<AccountMasterDTO> accountMasterDTOList, AccountMasterSelectedListener accountMasterSelectedListener, String mode) {
        this.inflater = LayoutInflater.from(context);
        this.accountMasterDTOList = accountMasterDTOList;
        this.filteredList = accountMasterDTOList;
        this.accountMasterSelectedListener = accountMasterSelectedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_account_master, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountMasterDTO accountMasterDTO = filteredList.get(position);
        holder.tVAccountName.setText(accountMasterDTO.getName());
        holder.tVClosingBalance.setText(AppUtil.formattedAmounts(accountMasterDTO.getClosingBalance()));
        holder.itemView.setOnClickListener(v -> accountMasterSelectedListener.onAccountSelected(
                accountMasterDTO.getName(), accountMasterDTO.getId(), accountMasterDTO.getClosingBalance()));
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
                List<AccountMasterDTO> found = new ArrayList<>();
                for (AccountMasterDTO accountMasterDTO : accountMasterDTOList) {
                    if (accountMasterDTO.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(accountMasterDTO);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<AccountMasterDTO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVAccountName, tVClosingBalance;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVAccountName = itemView.findViewById(R.id.tVAccountName);
            tVClosingBalance = itemView.findViewById(R.id.tVClosingBalance);
        }
    }
}
