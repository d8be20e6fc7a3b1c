/*
 * Binds supplier transaction summary rows to a RecyclerView, each row showing a serial number,
 * account name, purchase, taxable and tax amounts, and opening and closing balances. Balances are
 * shown as a magnitude, and their sign is carried by color: debit color for negative values,
 * credit color otherwise.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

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
import com.fenlevo.ecalculo.dtos.SupplierTransactionSummaryDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

public class SupplierTransactionSummaryAdapter extends RecyclerView.Adapter<SupplierTransactionSummaryAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private AlertDialog dialog;
    private List<SupplierTransactionSummaryDTO> supplierTransactionSummaryDTOList;

    /**
     * Keeps the caller's list itself; later changes to it appear only after the owner notifies the
     * adapter.
     */
    public SupplierTransactionSummaryAdapter(Context context, List<SupplierTransactionSummaryDTO> supplierTransactionSummaryList) {
        this.context = context;
        this.supplierTransactionSummaryDTOList = supplierTransactionSummaryList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SupplierTransactionSummaryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_supplier_transaction_summary, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierTransactionSummaryAdapter.ViewHolder holder, int position) {

        SupplierTransactionSummaryDTO supplierTransactionSummaryDTO = supplierTransactionSummaryDTOList.get(position);

        // Alternating background: odd positions are gray and even positions white.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // One-based serial number.
        holder.tvSno.setText(Integer.toString(position + 1));

        holder.tvParty.setText(supplierTransactionSummaryDTO.getAccountName());
        holder.tvOpeningBalance.setText(Double.toString(supplierTransactionSummaryDTO.getOpeningBalance()));
        holder.tvPurchaseAmt.setText(Double.toString(supplierTransactionSummaryDTO.getPurchaseAmount()));
        holder.tvWithoutTax.setText(Double.toString(supplierTransactionSummaryDTO.getTaxableAmount()));
        holder.tvTax.setText(Double.toString(supplierTransactionSummaryDTO.getTaxAmount()));

        // A negative closing balance is flipped to positive and formatted with AppUtil in debit
        // color, e.g. -250.0 is formatted from 250.0. Zero and positive values use plain
        // Double.toString in credit color, so the two branches can differ in number style.
        if (supplierTransactionSummaryDTO.getClosingBalance() < 0) {
            holder.tvBalance.setTextColor(context.getColor(R.color.debitColor));
            holder.tvBalance.setText(AppUtil.formattedAmounts(supplierTransactionSummaryDTO.getClosingBalance() *- 1));
        } else {
            holder.tvBalance.setText(Double.toString(supplierTransactionSummaryDTO.getClosingBalance()));
            holder.tvBalance.setTextColor(context.getColor(R.color.creditColor));
        }

        // The opening balance follows the same rule, and this block sets its final text and color,
        // replacing the text set a few lines above.
        if (supplierTransactionSummaryDTO.getOpeningBalance() < 0) {
            holder.tvOpeningBalance.setTextColor(context.getColor(R.color.debitColor));
            holder.tvOpeningBalance.setText(AppUtil.formattedAmounts(supplierTransactionSummaryDTO.getOpeningBalance() * -1));
        } else {
            holder.tvOpeningBalance.setText(Double.toString(supplierTransactionSummaryDTO.getOpeningBalance()));
            holder.tvOpeningBalance.setTextColor(context.getColor(R.color.creditColor));
        }
    }

    @Override
    public int getItemCount() { return supplierTransactionSummaryDTOList.size(); }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvSno, tvParty, tvOpeningBalance, tvPurchaseAmt, tvWithoutTax, tvTax, tvBalance;
        LinearLayout lLDataLayout;
        ViewHolder(View view){
            super(view);
            tvSno = view.findViewById(R.id.tv_sn);
            tvParty = view.findViewById(R.id.tVPartyName);
            tvOpeningBalance =view.findViewById(R.id.tVOpeningBalance);
            tvPurchaseAmt = view.findViewById(R.id.tVPurchaseAmount);
            tvWithoutTax = view.findViewById(R.id.tVPurchaseAmountWithoutCharges);
            tvTax = view.findViewById(R.id.tVTaxAmount);
            tvBalance = view.findViewById(R.id.tVClosingBalance);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }
}
