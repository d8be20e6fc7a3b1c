/*
 * Shows the bank lines of a withdrawal entry, each with bank name, amount, cheque number and
 * cheque date, plus edit and delete icons. Taps pass the row's current index to the listeners. The
 * caller owns the list and must notify the adapter after changing it.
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
import com.fenlevo.ecalculo.dtos.AddBankDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;

import java.util.List;

/**
 * The bank lines of a cash withdrawal, each with edit and delete actions that report the line's
 * position to the listeners.
 */
public class AddCashWithdrawlAdapter extends RecyclerView.Adapter<AddCashWithdrawlAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held by reference and never replaced here, so the caller edits this same list and then calls
     * a notify method.
     */
    private List<AddBankDTO> addBankDTOList;
    private EntryEditedListener entryEditedListener;
    private EntryDeletedListener entryDeletedListener;

    public AddCashWithdrawlAdapter(Context context, List<AddBankDTO> addBankDTOList, EntryEditedListener entryEditedListener, EntryDeletedListener entryDeletedListener) {
        this.inflater = LayoutInflater.from(context);
        this.addBankDTOList = addBankDTOList;
        this.entryEditedListener = entryEditedListener;
        this.entryDeletedListener = entryDeletedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_add_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every bind sets all four texts and both click listeners, so a recycled holder keeps
        // nothing from its previous line.
        AddBankDTO addBankDTO = addBankDTOList.get(position);
        holder.tVBankName.setText(addBankDTO.getBankName());
        // Unlike AddAccountsAdapter, the amount is shown as the DTO holds it, with no AppUtil
        // formatting.
        holder.tVAmount.setText(addBankDTO.getAmount());
        holder.tVChequeNumber.setText(addBankDTO.getChequeNumber());
        holder.tVChequeDate.setText(addBankDTO.getChequeDate());
        // The index is read at tap time, not bind time, so it stays current after earlier rows are
        // removed; it is RecyclerView.NO_POSITION (-1) if the row has no current adapter position.
        holder.iVEdit.setOnClickListener(v -> entryEditedListener.onEntryEdited(holder.getAdapterPosition()));
        holder.iVDelete.setOnClickListener(v -> entryDeletedListener.onEntryDeleted(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return addBankDTOList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVBankName, tVAmount, tVChequeNumber, tVChequeDate;
        ImageView iVEdit, iVDelete;

        /**
         * Views are found once per holder in row_add_bank; a missing id leaves its field null.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVBankName = itemView.findViewById(R.id.tVBankName);
            tVAmount = itemView.findViewById(R.id.tVAmount);
            tVChequeNumber = itemView.findViewById(R.id.tVChequeNumber);
            tVChequeDate = itemView.findViewById(R.id.tVChequeDate);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
        }
    }
}
