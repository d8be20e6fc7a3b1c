/*
 * Fills a RecyclerView with one row per PurchaseProductWiseDTO for a product-wise purchase or
 * sales report. onCreateViewHolder inflates the row layout, and the nested ViewHolder looks up its
 * cells once. onBindViewHolder then copies one DTO's group, item, code, unit and formatted
 * quantity and amount figures into those cells each time a row is shown. The transactionType given
 * to the constructor decides, for every row, whether the first quantity and amount columns read
 * the sales or the purchase getters.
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

public class PurchaseProductAdapter extends RecyclerView.Adapter<PurchaseProductAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself is kept, not a copy, so row count and row content are read from it
     * on every call; changes to it appear only after the RecyclerView is told to refresh.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private LayoutInflater inflater;
    private AlertDialog dialog;
    /**
     * Compared against exact text in onBindViewHolder, and equals is called on it, so it must not
     * be null.
     */
    private String transactionType;

    public PurchaseProductAdapter(Context context, List<PurchaseProductWiseDTO> purchaseProductWiseDTOS, String transactionType) {
        this.context = context;
        this.purchaseProductWiseDTOS = purchaseProductWiseDTOS;
        this.inflater = LayoutInflater.from(context);
        this.transactionType = transactionType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the layout's width and height params resolve against it.
        View view = inflater.inflate(R.layout.recyclerview_purchase_product, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final PurchaseProductWiseDTO purchaseProductWiseDTO = purchaseProductWiseDTOS.get(position);
        // Odd positions get gray and even ones white, which stripes the rows. Both branches set a
        // color because a recycled holder keeps the color from its previous position; for example,
        // position 0 is white, 1 gray and 2 white.
        if (position % 2 == 1) {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.gray));
        } else {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The serial number is 1-based and follows the adapter position, not anything in the DTO:
        // position 0 shows 1, and position 4 shows 5.
        viewHolder.tVSerialNumber.setText(Integer.toString(position + 1));
        viewHolder.tVGroup.setText(purchaseProductWiseDTO.getGroupName());
        viewHolder.tVItemName.setText(purchaseProductWiseDTO.getItemName());
        viewHolder.tVItemCode.setText(purchaseProductWiseDTO.getItemCode());
        viewHolder.tVUnit.setText(purchaseProductWiseDTO.getUnit());

        // Only the exact string "Sales Product Wise" selects sales figures; any other value,
        // including a null-free but differently worded label, falls back to the purchase getters.
        if (transactionType.equals("Sales Product Wise")) {
            viewHolder.tVPurchase.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getSalesQty()));
            viewHolder.tVPurchaseAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getSalesAmount()));
        } else {
            viewHolder.tVPurchase.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getPurchaseQty()));
            viewHolder.tVPurchaseAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getPurchaseAmount()));
        }
        // Return and net columns read the same getters whatever transactionType is.
        viewHolder.tVReturnQty.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getReturnQty()));
        viewHolder.tVReturnAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getReturnAmount()));
        viewHolder.tVNetAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getNetAmount()));
        viewHolder.tVNetQty.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getNetQty()));
    }

    @Override
    public int getItemCount() {
        return purchaseProductWiseDTOS.size();
    }

    /**
     * Each cell is looked up once when the holder is created, so binding does no view searches; an
     * id missing from recyclerview_purchase_product leaves its field null, and binding then
     * throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVSerialNumber, tVGroup, tVItemName, tVItemCode, tVUnit, tVPurchase, tVPurchaseAmt, tVReturnQty, tVReturnAmt, tVNetAmt, tVNetQty;
        LinearLayout lLDataLayout;

        ViewHolder(View ItemView) {
            super(ItemView);

            tVSerialNumber = (TextView) ItemView.findViewById(R.id.tVSerialNumber);
            tVGroup = (TextView) ItemView.findViewById(R.id.tVGroup);
            tVItemName = (TextView) ItemView.findViewById(R.id.tVItemName);
            tVItemCode = (TextView) ItemView.findViewById(R.id.tVItemCode);
            tVUnit = (TextView) ItemView.findViewById(R.id.tVUnit);
            tVPurchase = (TextView) ItemView.findViewById(R.id.tVPurchase);
            tVPurchaseAmt = (TextView) ItemView.findViewById(R.id.tVPurchaseAmt);
            tVReturnQty = (TextView) ItemView.findViewById(R.id.tVReturnQty);
            tVReturnAmt = (TextView) ItemView.findViewById(R.id.tVReturnAmt);
            lLDataLayout = (LinearLayout) ItemView.findViewById(R.id.lLDataLayout);
            tVNetQty = (TextView) ItemView.findViewById(R.id.tVNetQty);
            tVNetAmt = (TextView) ItemView.findViewById(R.id.tVNetAmt);
        }
    }
}
