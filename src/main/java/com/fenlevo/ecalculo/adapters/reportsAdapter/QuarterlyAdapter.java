/*
 * Renders a quarterly report as one RecyclerView row per PurchaseProductWiseDTO, with four
 * descriptive cells, four quarter figures and a total. onCreateViewHolder inflates
 * recyclerview_purchase_quarterly, and the ViewHolder caches its cells. onBindViewHolder fills
 * them for the row at a position. The constructor's transactionType decides whether the
 * descriptive cells show account details or product details; the quarter and total cells are
 * filled the same way for every type.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.PurchaseProductWiseDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

public class QuarterlyAdapter extends RecyclerView.Adapter<QuarterlyAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is used as-is; its size is the row count.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private LayoutInflater inflater;
    private AlertDialog dialog;
    /**
     * Checked against two exact labels in onBindViewHolder, and equals is called on it, so it must
     * not be null.
     */
    private String transactionType;

    public QuarterlyAdapter(Context context, List<PurchaseProductWiseDTO> purchaseProductWiseDTOS, String transactionType) {
        this.context = context;
        this.purchaseProductWiseDTOS = purchaseProductWiseDTOS;
        this.inflater = LayoutInflater.from(context);
        this.transactionType = transactionType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.recyclerview_purchase_quarterly, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final PurchaseProductWiseDTO purchaseProductWiseDTO = purchaseProductWiseDTOS.get(position);
        // Odd positions get gray and even positions get white; both are set because holders are
        // reused across positions.
        if (position % 2 == 1) {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.gray));
        } else {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // Only the two supplier or customer labels select account columns, and every other value,
        // including an unknown one, takes the product branch.
        if (transactionType.equals("Purchase Supplier Quarterly Wise") || transactionType.equals("Sales Customer Quarterly Wise")) {
            // The group, item-name and item-code cells are reused for account name, contact number
            // and address; concatenation turns a null into the text null.
            viewHolder.tVGroup.setText("" + purchaseProductWiseDTO.getAccountName());
            viewHolder.tVItemName.setText("" + purchaseProductWiseDTO.getContactNumber());
            viewHolder.tVItemCode.setText("" + purchaseProductWiseDTO.getAddress());
            // GONE drops the unit cell from layout so it takes no space in account rows.
            viewHolder.tVUnit.setVisibility(View.GONE);
        } else {
            viewHolder.tVGroup.setText(purchaseProductWiseDTO.getGroupName());
            viewHolder.tVItemName.setText(purchaseProductWiseDTO.getItemName());
            viewHolder.tVItemCode.setText(purchaseProductWiseDTO.getItemCode());
            viewHolder.tVUnit.setText(purchaseProductWiseDTO.getUnit());
        }
        // Q1 to Q4 fill the four quarter cells in order, each formatted by
        // AppUtil.formattedAmounts; the total is read from getTotal, not added up here.
        viewHolder.tVQuarter1.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getQ1()));
        viewHolder.tVQuarter2.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getQ2()));
        viewHolder.tVQuarter3.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getQ3()));
        viewHolder.tVQuarter4.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getQ4()));
        viewHolder.tVTotal.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getTotal()));
    }

    @Override
    public int getItemCount() {
        return purchaseProductWiseDTOS.size();
    }

    /**
     * Cells are found once per holder in recyclerview_purchase_quarterly; a missing id leaves a
     * null field, and binding throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVGroup, tVItemName, tVItemCode, tVUnit, tVQuarter1, tVQuarter2, tVQuarter3, tVQuarter4, tVTotal;
        LinearLayout lLDataLayout;

        ViewHolder(View ItemView) {
            super(ItemView);

            tVGroup = (TextView) ItemView.findViewById(R.id.tVGroup);
            tVItemName = (TextView) ItemView.findViewById(R.id.tVItemName);
            tVItemCode = (TextView) ItemView.findViewById(R.id.tVItemCode);
            tVUnit = (TextView) ItemView.findViewById(R.id.tVUnit);
            tVQuarter1 = (TextView) ItemView.findViewById(R.id.tVQuarter1);
            tVQuarter2 = (TextView) ItemView.findViewById(R.id.tVQuarter2);
            tVQuarter3 = (TextView) ItemView.findViewById(R.id.tVQuarter3);
            tVQuarter4 = (TextView) ItemView.findViewById(R.id.tVQuarter4);
            tVTotal = (TextView) ItemView.findViewById(R.id.tVTotal);
            lLDataLayout = (LinearLayout) ItemView.findViewById(R.id.lLDataLayout);
        }
    }
}
