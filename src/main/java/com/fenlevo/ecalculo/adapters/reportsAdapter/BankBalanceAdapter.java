/*
 * Shows bank accounts as alternating-colour table rows with a serial number, bank name, account
 * number, Dr/Cr marker, account type, branch, closing balance, debit and credit. Rows are inflated
 * from the constructor's inflater in onCreateViewHolder. The static ViewHolder looks up the row's
 * views once, and onBindViewHolder copies one BankBalanceDTO into them by position. getItemCount
 * ties the row count to the list size.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.BankBalanceDTO;

import java.util.List;

public class BankBalanceAdapter extends RecyclerView.Adapter<BankBalanceAdapter.ViewHolder> {

    private Context context;
    private List<BankBalanceDTO> bankBalanceDTOS;
    private LayoutInflater inflater;
    private AlertDialog dialog;

    public BankBalanceAdapter(Context context, List<BankBalanceDTO> bankBalanceDTOS) {
        this.context = context;
        this.bankBalanceDTOS = bankBalanceDTOS;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_bank_balance, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The lint suppression covers the number-to-text conversions below, which bypass string
     * resources and locale formatting.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankBalanceDTO bankBalanceDTO = bankBalanceDTOS.get(position);
        // Both branches set a colour so a recycled holder never keeps the stripe of the position
        // it was last bound to.
        if (position % 2 == 1) {
            // Set the background color for alternate items here
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            // Reset the background color for other items
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // 1-based display counter: position 0 shows "1".
        holder.tvSN.setText(Integer.toString(position + 1));
        holder.tVBankName.setText(bankBalanceDTO.getName());
        holder.tVAccountNumber.setText(bankBalanceDTO.getAccountNumber());
        holder.tVDrCr.setText(bankBalanceDTO.getDrCr());
        holder.tVAccountType.setText(bankBalanceDTO.getType());
        holder.tVBranch.setText(bankBalanceDTO.getBranch());
        // Double.toString has no fixed decimal count and switches to exponent form at ten million:
        // 1500.5 shows "1500.5", 10000000.0 shows "1.0E7".
        holder.tVAmount.setText(Double.toString(bankBalanceDTO.getClosingBalance() ));
        holder.tVDebit.setText(Double.toString(bankBalanceDTO.getDebit()));
        holder.tVCredit.setText(Double.toString(bankBalanceDTO.getCredit()));

    }

    @Override
    public int getItemCount() {
        return bankBalanceDTOS.size();
    }

    /**
     * Static nested holder, so it keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSN;
        TextView tVBankName;
        TextView tVAccountNumber;
        TextView tVDrCr;
        TextView tVAccountType;
        TextView tVBranch;
        TextView tVAmount;
        TextView tVDebit;
        TextView tVCredit;
        LinearLayout lLDataLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Some view ids differ from their field names (tVSerialNumber, tVDebitBalance,
            // tVCreditBalance), so renaming either side needs both the layout and this lookup kept
            // in step.
            tvSN = itemView.findViewById(R.id.tVSerialNumber);
            tVBankName = itemView.findViewById(R.id.tVBankName);
            tVAccountNumber = itemView.findViewById(R.id.tVAccountNumber);
            tVDrCr = itemView.findViewById(R.id.tVDrCr);
            tVAccountType = itemView.findViewById(R.id.tVAccountType);
            tVBranch = itemView.findViewById(R.id.tVBranch);
            tVAmount = itemView.findViewById(R.id.tVAmount);
            tVDebit = itemView.findViewById(R.id.tVDebitBalance);
            tVCredit = itemView.findViewById(R.id.tVCreditBalance);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);

        }
    }

}
