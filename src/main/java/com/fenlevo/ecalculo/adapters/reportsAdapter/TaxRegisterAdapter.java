/*
 * Binds tax register rows to a RecyclerView, one bill per row, taking every shown field from the
 * object returned by the DTO's getDatum(). Each row shows a serial number, both ship date fields,
 * bill number, customer and address, and the subtotal, non-taxable, taxable, VAT and total amounts
 * as Double.toString text.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.TaxRegisterDTO;

import java.util.List;

public class TaxRegisterAdapter extends RecyclerView.Adapter<TaxRegisterAdapter.ViewHolder> {
    private Context context;
    private AlertDialog dialog;
    private List<TaxRegisterDTO> taxRegisterDTOList;
    private LayoutInflater inflater;

    /**
     * Stores the caller's list directly; getItemCount and binding read it each time they run.
     */
    public TaxRegisterAdapter(Context context, List<TaxRegisterDTO> taxRegisterList) {
        this.context = context;
        this.taxRegisterDTOList= taxRegisterList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TaxRegisterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_tax_register_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaxRegisterAdapter.ViewHolder holder, int position) {
        TaxRegisterDTO srnTxnReportListBean = taxRegisterDTOList.get(position);
        // Alternating background starting with white at the top: odd positions are gray.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // One-based serial number.
        holder.tvSN.setText(Integer.toString(position +1));
        holder.tVMiti.setText(srnTxnReportListBean.getDatum().getShipDateNepali());
        holder.tVDate.setText(srnTxnReportListBean.getDatum().getShipDate());
        // The bill number is shown through intValue(), so the text carries no decimal part; a null
        // bill number throws NullPointerException here.
        holder.tVBillNo.setText(String.valueOf(srnTxnReportListBean.getDatum().getBillNo().intValue()));
        holder.tVCustomer.setText(srnTxnReportListBean.getDatum().getAccountName());
        holder.tVAddress.setText(srnTxnReportListBean.getDatum().getAddress());
        // Amounts use Double.toString, so e.g. 1500 shows as 1500.0, with no grouping or rounding.
        holder.tVSubTotal.setText(Double.toString(srnTxnReportListBean.getDatum().getSubTotalAmount()));
        holder.tVNonTaxable.setText(Double.toString(srnTxnReportListBean.getDatum().getNonTaxableAmount()));
        holder.tVTaxable.setText(Double.toString(srnTxnReportListBean.getDatum().getTaxableAmount()));
        holder.tVVat.setText(Double.toString(srnTxnReportListBean.getDatum().getVatAmount()));
        holder.tVTotal.setText(Double.toString(srnTxnReportListBean.getDatum().getTotalBillAmount()));
    }

    @Override
    public int getItemCount() {return taxRegisterDTOList.size();}

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvSN,tVMiti,tVDate,tVBillNo,tVCustomer,tVAddress,tVSubTotal, tVNonTaxable,tVTaxable,tVVat,tVTotal;
        LinearLayout lLDataLayout;
        ImageView iVAction;

        /**
         * Looks up each text view and the row layout once for every inflated row.
         */
        ViewHolder(View view){
            super(view);
            tvSN = view.findViewById(R.id.tVSerialNumber);
            tVMiti = view.findViewById(R.id.tVMiti);
            tVDate = view.findViewById(R.id.tVDate);
            tVBillNo = view.findViewById(R.id.tVBillNo);
            tVCustomer = view.findViewById(R.id.tVCustomer);
            tVAddress = view.findViewById(R.id.tVAddress);
            tVSubTotal = view.findViewById(R.id.tVSubTotal);
            tVNonTaxable = view.findViewById(R.id.tVNonTaxable);
            tVTaxable = view.findViewById(R.id.tVTaxable);
            tVVat = view.findViewById(R.id.tVVat);
            tVTotal = view.findViewById(R.id.tVTotal);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }
}
