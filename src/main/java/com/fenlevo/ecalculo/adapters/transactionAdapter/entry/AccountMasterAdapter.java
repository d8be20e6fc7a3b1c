/*
 * Shows accounts in a RecyclerView and narrows them by name. The full list stays in
 * accountMasterDTOList, while filteredList is what rows, count and clicks read. getFilter() scans
 * the full list for names containing the search text, ignoring case. publishResults then swaps
 * filteredList and redraws everything.
 */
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
import java.util.Locale;

/**
 * The account picker's list: name and closing balance of each account, narrowed by the search
 * text through getFilter(). Tapping a row hands the account to the listener.
 */
public class AccountMasterAdapter extends RecyclerView.Adapter<AccountMasterAdapter.ViewHolder> implements Filterable {

    private List<AccountMasterDTO> accountMasterDTOList;
    /**
     * Starts as the very same list object as accountMasterDTOList; each filter result replaces it
     * rather than editing it.
     */
    private List<AccountMasterDTO> filteredList;
    private AccountMasterSelectedListener listener;
    private LayoutInflater inflater;

    /**
     * type is the caller's mode ("journalEntry" from the journal screen, "" from the cash book);
     * the list looks the same in both.
     */
    public AccountMasterAdapter(Context context, List<AccountMasterDTO> accountMasterDTOList, AccountMasterSelectedListener listener, String type) {
        this.accountMasterDTOList = accountMasterDTOList;
        this.filteredList = accountMasterDTOList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_account_master, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads filteredList, so positions refer to the filtered view, not the full list.
        AccountMasterDTO accountMasterDTO = filteredList.get(position);
        holder.tVAccountName.setText(accountMasterDTO.getName());
        holder.tVClosingBalance.setText(AppUtil.formattedAmounts(accountMasterDTO.getClosingBalance()));
        // The click lambda captures this row's DTO, so a tap reports the account bound here with
        // its name, id and closing balance.
        holder.itemView.setOnClickListener(view -> listener.onAccountSelected(accountMasterDTO.getName(),
                accountMasterDTO.getId(), accountMasterDTO.getClosingBalance()));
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
                // Matching is a case-insensitive substring test using the default locale;
                // searching "cas" keeps "Cash" and "Petty Cash" but drops "Bank".
                String text = constraint.toString().toLowerCase(Locale.getDefault());
                List<AccountMasterDTO> found = new ArrayList<>();
                // Always filters from the full list, so narrowing and then widening the search
                // brings back accounts that an earlier search dropped.
                for (AccountMasterDTO accountMasterDTO : accountMasterDTOList) {
                    if (accountMasterDTO.getName().toLowerCase(Locale.getDefault()).contains(text)) {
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
                // Filter runs performFiltering on a worker thread and publishResults on the main
                // thread, so filteredList changes only here, on the UI thread.
                filteredList = (List<AccountMasterDTO>) results.values;
                // The whole list is redrawn because the result may differ from the old one at any
                // position.
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVAccountName, tVClosingBalance;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVAccountName = itemView.findViewById(R.id.tVAccountName);
            tVClosingBalance = itemView.findViewById(R.id.tVClosingBalance);
        }
    }
}
