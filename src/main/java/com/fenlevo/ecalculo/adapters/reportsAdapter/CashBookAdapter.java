/*
 * Shows cash book lines as striped rows: serial number, Nepali date, voucher, account name,
 * formatted debit and credit amounts and the Dr/Cr marker. The list is used by reference. Each
 * bind sets every field of the row, so recycled rows carry nothing over.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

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
import com.fenlevo.ecalculo.dtos.CashBookDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;

/**
 * Lists the cash book lines of one account: date, voucher, other account, cash in, cash out and
 * the running balance, in the columns of the cash book PDF.
 */
public class CashBookAdapter extends RecyclerView.Adapter<CashBookAdapter.ViewHolder> {

    /**
     * Kept for the colour lookups in onBindViewHolder.
     */
    private Context context;
    private ArrayList<CashBookDTO> cashBookDTOList;
    private LayoutInflater inflater;

    public CashBookAdapter(Context context, ArrayList<CashBookDTO> cashBookDTOList) {
        this.context = context;
        this.cashBookDTOList = cashBookDTOList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_cash_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CashBookDTO cashBookDTO = cashBookDTOList.get(position);
        // Odd positions are gray and even ones white. Both colours are set every time because a
        // recycled row may still hold the other one. For example, the second line, at position 1,
        // is gray.
        holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, position % 2 == 1 ? R.color.gray : R.color.white));
        // Serial numbers count from 1 in list order and follow the position, so they shift when
        // rows are inserted or removed.
        holder.tVSN.setText(String.valueOf(position + 1));
        holder.tVDate.setText(cashBookDTO.getTransactionDateNepali());
        holder.tVVoucherNumber.setText(cashBookDTO.getVoucher());
        holder.tVAccount.setText(cashBookDTO.getAccountName());
        // Both amounts go through AppUtil.formattedAmounts; the date, voucher, account and drCr
        // strings are shown as they come.
        holder.tVDebitBalance.setText(AppUtil.formattedAmounts(cashBookDTO.getDebitBalance()));
        holder.tVCreditBalance.setText(AppUtil.formattedAmounts(cashBookDTO.getCreditBalance()));
        holder.tVDrCr.setText(cashBookDTO.getDrCr());
    }

    @Override
    public int getItemCount() {
        return cashBookDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVSN, tVDate, tVVoucherNumber, tVAccount, tVDebitBalance, tVCreditBalance, tVDrCr;
        LinearLayout lLDataLayout;

        /**
         * Each view is looked up once per holder; an id missing from row_cash_book leaves its
         * field null, and binding then fails.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVSN = itemView.findViewById(R.id.tVSN);
            tVDate = itemView.findViewById(R.id.tVDate);
            tVVoucherNumber = itemView.findViewById(R.id.tVVoucherNumber);
            tVAccount = itemView.findViewById(R.id.tVAccount);
            tVDebitBalance = itemView.findViewById(R.id.tVDebitBalance);
            tVCreditBalance = itemView.findViewById(R.id.tVCreditBalance);
            tVDrCr = itemView.findViewById(R.id.tVDrCr);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }
}
