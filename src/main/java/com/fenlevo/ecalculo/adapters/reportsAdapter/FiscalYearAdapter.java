/*
 * Lists fiscal years as alternating-colour table rows. Each row shows a name, the start, end and
 * transaction-start dates (each with its Nepali-named counterpart) and the current-fiscal-year
 * flag. onCreateViewHolder inflates a row with the constructor's inflater, and ViewHolder finds
 * the row's views once. onBindViewHolder copies the FiscalYearDTO at that position into the views.
 * Row count always equals the list size, and the list is read by position on every bind.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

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
import com.fenlevo.ecalculo.dtos.FiscalYearDTO;

import java.util.List;

public class FiscalYearAdapter extends RecyclerView.Adapter<FiscalYearAdapter.ViewHolder> {

    private Context context;
    private List<FiscalYearDTO> fiscalYearDTOS;
    private LayoutInflater inflater;

    public FiscalYearAdapter(Context context, List<FiscalYearDTO> fiscalYearDTOS) {
        this.context = context;
        this.fiscalYearDTOS = fiscalYearDTOS;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_fiscal_year, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Colour is set on every bind, not once per holder, because recycled holders move between
        // odd and even positions.
        if (position % 2 == 1) {
            // Set the background color for alternate items here
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            // Reset the background color for other items
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Positions index the list directly, so the list must not change size without a notify
        // call.
        FiscalYearDTO fiscalYearDTO = fiscalYearDTOS.get(position);
        // 1-based display number: position 2 shows "3".
        holder.tVSN.setText(Integer.toString(position + 1));
        holder.tVName.setText(fiscalYearDTO.getName());
        holder.tVStartDate.setText(fiscalYearDTO.getStartDate());
        holder.tVStartDateNepali.setText(fiscalYearDTO.getStartDateNepali());
        holder.tVEndDate.setText(fiscalYearDTO.getEndDate());
        holder.tVEndDateNepali.setText(fiscalYearDTO.getEndDateNepali());
        holder.tVTxnStartDate.setText(fiscalYearDTO.getTransactionStartDate());
        // The transaction-start view pair is fed from getTransactionStartDate and
        // getTransactionDateNepali, which are named differently.
        holder.tVTxnStartDateNepali.setText(fiscalYearDTO.getTransactionDateNepali());
        // The flag is shown as the literal text "true" or "false", not as a label or icon.
        holder.tVFiscalYear.setText(Boolean.toString(fiscalYearDTO.getCurrentFiscalYear()) );
    }

    @Override
    public int getItemCount() {
        return fiscalYearDTOS.size();
    }

    /**
     * Caches the row's views at inflation so each bind only sets their text and background.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSN;
        TextView tVName;
        TextView tVStartDate;
        TextView tVStartDateNepali;
        TextView tVEndDate;
        TextView tVEndDateNepali;
        TextView tVTxnStartDate;
        TextView tVTxnStartDateNepali;
        TextView tVFiscalYear;
        ImageView iVEdit, iVDelete;
        LinearLayout lLDataLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVSN = itemView.findViewById(R.id.tVSN);
            tVName = itemView.findViewById(R.id.tVName);
            tVStartDate = itemView.findViewById(R.id.tVStartDate);
            tVStartDateNepali = itemView.findViewById(R.id.tVStartDateNepali);
            tVEndDate = itemView.findViewById(R.id.tVEndDate);
            tVEndDateNepali = itemView.findViewById(R.id.tVEndDateNepali);
            tVTxnStartDate = itemView.findViewById(R.id.tVTxnStartDate);
            tVTxnStartDateNepali = itemView.findViewById(R.id.tVTxnStartDateNepali);
            tVFiscalYear = itemView.findViewById(R.id.tVFiscalYear);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }
}
