/*
 * Shows the journal lines being entered: account, formatted debit and credit, and narration, with
 * edit and delete icons. The adapter never changes the list itself. The listeners get the tapped
 * row's index, and the caller edits its list, then calls resetList or a notify method so the rows
 * follow.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.AddAccountsDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

/**
 * The lines of a journal voucher being entered or edited, each with edit and delete actions that
 * report the line's position to the listeners.
 */
public class AddAccountsAdapter extends RecyclerView.Adapter<AddAccountsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Shared with the caller by reference; resetList replaces it with whatever list is passed.
     */
    private List<AddAccountsDTO> addAccountsDTOList;
    private EntryEditedListener entryEditedListener;
    private EntryDeletedListener entryDeletedListener;

    public AddAccountsAdapter(Context context, List<AddAccountsDTO> addAccountsDTOList, EntryEditedListener entryEditedListener, EntryDeletedListener entryDeletedListener) {
        this.inflater = LayoutInflater.from(context);
        this.addAccountsDTOList = addAccountsDTOList;
        this.entryEditedListener = entryEditedListener;
        this.entryDeletedListener = entryDeletedListener;
    }

    /**
     * Swaps in a new list and redraws all rows; the list is not copied, so later edits to it need
     * another notify.
     */
    public void resetList(List<AddAccountsDTO> addAccountsDTOList) {
        this.addAccountsDTOList = addAccountsDTOList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_add_accounts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddAccountsDTO addAccountsDTO = addAccountsDTOList.get(position);
        holder.tVAccountName.setText(addAccountsDTO.getAccountName());
        // Both amounts are formatted by AppUtil.formattedAmounts; the narration is shown as
        // stored.
        holder.tVDebitAmount.setText(AppUtil.formattedAmounts(addAccountsDTO.getDebitAmount()));
        holder.tVCreditAmount.setText(AppUtil.formattedAmounts(addAccountsDTO.getCreditAmount()));
        holder.tVNarration.setText(addAccountsDTO.getNarration());
        // getAdapterPosition is read at tap time instead of capturing position, so the index stays
        // right after rows above were removed without rebinding this one. During a pending change
        // it can be RecyclerView.NO_POSITION (-1), which the listener receives as is.
        holder.iVEdit.setOnClickListener(v -> entryEditedListener.onEntryEdited(holder.getAdapterPosition()));
        holder.iVDelete.setOnClickListener(v -> entryDeletedListener.onEntryDeleted(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return addAccountsDTOList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVAccountName, tVDebitAmount, tVCreditAmount, tVNarration;
        ImageView iVEdit, iVDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ids differ from the field names: they are tVAccount, tVDebit, tVCredit and
            // tVRemarks in row_add_accounts.
            tVAccountName = itemView.findViewById(R.id.tVAccount);
            tVDebitAmount = itemView.findViewById(R.id.tVDebit);
            tVCreditAmount = itemView.findViewById(R.id.tVCredit);
            tVNarration = itemView.findViewById(R.id.tVRemarks);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
        }
    }
}
